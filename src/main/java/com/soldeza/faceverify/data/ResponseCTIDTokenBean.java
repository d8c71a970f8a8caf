/*
 * Gson target whose field matches the reply's access_token key verbatim.
 */
package com.soldeza.faceverify.data;

public class ResponseCTIDTokenBean {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
