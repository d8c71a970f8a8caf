package com.soldeza.faceverify.data;

/**
 * Declares no fields or methods, so it carries no data.
 */
public class ResponseQrVerifyBean {
}
