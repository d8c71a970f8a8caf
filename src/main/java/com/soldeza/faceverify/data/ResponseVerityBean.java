package com.soldeza.faceverify.data;

/**
 * Verification response with a status, a base64 JPEG of the authenticated face and a business
 * serial number. The serial-number field and its accessors share the spelling businsess, so their
 * names match each other.
 */
public class ResponseVerityBean {
    /**
     * 返回状态
     */
    private String status;

    /**
     * 人脸图像的认证后的jpeg base64编码图片字符串
     */
    private String ctidBase64Code;

    /**
     * 业务流水号
     */
    private String businsessSerialNumber;

    public String getBusinsessSerialNumber() {
        return businsessSerialNumber;
    }

    public String getCtidBase64Code() {
        return ctidBase64Code;
    }

    public String getStatus() {
        return status;
    }

    public void setBusinsessSerialNumber(String businsessSerialNumber) {
        this.businsessSerialNumber = businsessSerialNumber;
    }

    public void setCtidBase64Code(String ctidBase64Code) {
        this.ctidBase64Code = ctidBase64Code;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
