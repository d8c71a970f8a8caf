package com.soldeza.faceverify.data;

/**
 * Save response holding a live status, a code and a message. liveStatus is an Integer, so it stays
 * null until set.
 */
public class ResponseSaveBean {

    private Integer liveStatus;
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public Integer getLiveStatus() {
        return liveStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLiveStatus(Integer liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
