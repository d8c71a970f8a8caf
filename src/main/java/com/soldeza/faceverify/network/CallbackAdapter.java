/*
 * Wraps a Retrofit Callback so that responses pass through unchanged, while every failure is
 * rewritten before it reaches the wrapped callback.
 */
package com.soldeza.faceverify.network;

import android.util.Log;

import com.soldeza.faceverify.utils.Utils;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallbackAdapter<T> implements Callback<T> {
    private Callback<T> callback;
    private static final String TAG = "CallbackAdapter";
    private static final String NETWORK_DISCONNECTED_MESSAGE = "网络不给力，请检查网络设置";
    private static final String SOCKET_TIME_OUT_MESSAGE = "无法连接到服务器";
    public CallbackAdapter(Callback<T> callback) {
        // The delegate is required to be non-null here, so onFailure and onResponse can forward to
        // it without checks.
        this.callback = Utils.requireNonNull(callback, "callback is null");
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Throwable throwable;
        // A cancelled call becomes the disconnected message with a NetworkException cause. Every
        // other failure, whatever t was, is logged and then reported as a socket timeout, so the
        // wrapped callback never receives the original throwable.
        if (call.isCanceled()) {
            NetworkException e = new NetworkException(NETWORK_DISCONNECTED_MESSAGE);
            throwable = new Throwable(NETWORK_DISCONNECTED_MESSAGE, e);
        } else {
            Log.e(TAG," error = " + t.getMessage());
            SocketTimeoutException e = new SocketTimeoutException(SOCKET_TIME_OUT_MESSAGE);
            throwable = new Throwable(SOCKET_TIME_OUT_MESSAGE, e);
        }
        callback.onFailure(call,throwable);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        callback.onResponse(call,response);
    }
}
