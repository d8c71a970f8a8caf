/*
 * Face authentication response holding the authentication result, its error message and the
 * business serial number, all as Strings with plain accessors.
 */
package com.soldeza.faceverify.data;

public class ResponseFaceAuthBean {
    //返回报文
    private String authResult;      //认证结果
    /**
     * Stays null unless a caller or parser sets it.
     */
    private String errorMsg;        //认证错误信息
    private String businessSerialNumber;    //业务流水号

    public String getAuthResult() {
        return authResult;
    }

    public String getBusinessSerialNumber() {
        return businessSerialNumber;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setAuthResult(String authResult) {
        this.authResult = authResult;
    }

    public void setBusinessSerialNumber(String businessSerialNumber) {
        this.businessSerialNumber = businessSerialNumber;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
