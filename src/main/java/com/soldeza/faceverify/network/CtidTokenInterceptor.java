/*
 * OkHttp interceptor that adds a bearer Authorization header from SessionState.ctidToken and a
 * JSON Content-Type to every request, then returns the response rebuilt around its own body.
 */
package com.soldeza.faceverify.network;

import android.content.Context;

import app.session.SessionState;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CtidTokenInterceptor implements Interceptor {
    private static final String TAG = "CtidTokenInterceptor";

    private Context mContext;
    private List<String> mMethod;


    public CtidTokenInterceptor() {
    }

    public CtidTokenInterceptor(Context context, List<String> method) {
        mContext = context;
        mMethod = method;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The token is read on each request, so an updated SessionState value applies to later
        // calls. addHeader appends to any existing values rather than replacing them.
        builder.addHeader("Authorization", "Bearer " + SessionState.ctidToken).
                addHeader("Content-Type", "application/json");
        Response response = chain.proceed(builder.build());
        return response.newBuilder().body(response.body()).build();
    }

}
