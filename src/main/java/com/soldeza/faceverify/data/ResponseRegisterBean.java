package com.soldeza.faceverify.data;

/**
 * Registration response holding the document id, phone number, base64 photo template, an int
 * comparison result and a status, each behind a plain getter and setter.
 */
public class ResponseRegisterBean {
    //返回报文
    private String zpid;            //证件唯一标识
    private String phoneNumber;     //电话号码
    private String ctidBase64Code;  //现场照片模板
    /**
     * An int, so it reads 0 when never set and can never be null, unlike the String form in
     * ResponseDownloadBean.
     */
    private int captchaState;    //人证比对结果
    private String status;          //状态

    public int getCaptchaState() {
        return captchaState;
    }

    public String getCtidBase64Code() {
        return ctidBase64Code;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getZpid() {
        return zpid;
    }

    public void setCaptchaState(int captchaState) {
        this.captchaState = captchaState;
    }

    public void setCtidBase64Code(String ctidBase64Code) {
        this.ctidBase64Code = ctidBase64Code;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.phoneNumber = PhoneNumber;
    }

    public void setStatus(String Status) {
        this.status = Status;
    }

    public void setZpid(String zpid) {
        this.zpid = zpid;
    }
}
