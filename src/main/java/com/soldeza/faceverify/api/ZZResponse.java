/*
 * Plain result holder with public fields: a numeric code, message, reason and device token.
 */
package com.soldeza.faceverify.api;

public class ZZResponse {

    public int code;
    public String msg;
    public String reason;
    public String deviceToken;

}
