/*
 * Download response bean whose every field is a String: document id, phone number, base64 on-site
 * photo template, person-document comparison result and status, each with a plain getter and
 * setter.
 */
package com.soldeza.faceverify.data;

public class ResponseDownloadBean {
    //返回报文
    private String zpid;            //验证通过后的证件唯一标识
    private String phoneNumber;     //电话号码
    private String ctidBase64Code;  //现场照片模板
    /**
     * Held as a String here, while ResponseRegisterBean holds a same-named field as an int.
     */
    private String captchaState;    //人证比对结果
    private String status;          //状态

    public String getCaptchaState() {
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

    public void setCaptchaState(String captchaState) {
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
