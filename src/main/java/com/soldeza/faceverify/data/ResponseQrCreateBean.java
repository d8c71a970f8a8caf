/*
 * Response of QR code creation holding the document id, a random number, the QR image stream, its
 * width and the encoded content, all as Strings behind plain getters and setters.
 */
package com.soldeza.faceverify.data;

public class ResponseQrCreateBean {
    //响应报文
    private String zpid;            //证件唯一标识
    private String randomNum;       //随机数
    private String imageStream;     //二维码图片信息流
    /**
     * Width is a String, so callers must parse it before using it as a number.
     */
    private String width;           //二维码图片宽度
    /**
     * Unlike the image stream, this holds the encoded content itself.
     */
    private String codeContent;     //二维码内容

    public String getCodeContent() {
        return codeContent;
    }

    public String getImageStream() {
        return imageStream;
    }

    public String getRandomNum() {
        return randomNum;
    }

    public String getWidth() {
        return width;
    }

    public String getZpid() {
        return zpid;
    }

    public void setCodeContent(String codeContent) {
        this.codeContent = codeContent;
    }

    public void setImageStream(String imageStream) {
        this.imageStream = imageStream;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setZpid(String zpid) {
        this.zpid = zpid;
    }
}
