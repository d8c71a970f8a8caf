/*
 * Unchecked exception that CallbackAdapter uses as the cause when a call is cancelled.
 */
package com.soldeza.faceverify.network;

public class NetworkException extends RuntimeException {
    public NetworkException() {
        super();
    }

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}
