/*
 * Two-way callback: onSuccess receives the OkHttp Response, and onError receives nothing.
 */
package com.soldeza.faceverify.network;

import okhttp3.Response;

public interface PopNetCallback {

    void onSuccess(Response response);

    void onError();

}
