/*
 * Gson sets the fields by name. A reply without a code leaves code at 0, so such a reply is never
 * taken for a 200 success.
 */
package com.soldeza.faceverify.network;

/**
 * The servers' reply envelope: a code (200 on success), a message and the data.
 */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
