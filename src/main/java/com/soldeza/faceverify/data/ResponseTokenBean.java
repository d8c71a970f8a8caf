package com.soldeza.faceverify.data;

/**
 * Token response. The token is stored in the field Authorization and the expiry in expires_in,
 * exposed as getAccess_token and getExpired.
 */
public class ResponseTokenBean {
    private String Authorization;
    private int expires_in;

    public String getAccess_token() {
        return Authorization;
    }

    public int getExpired() {
        return expires_in;
    }

    public void setAccess_token(String access_token) {
        this.Authorization = access_token;
    }

    public void setExpired(int expired) {
        this.expires_in = expired;
    }
}
