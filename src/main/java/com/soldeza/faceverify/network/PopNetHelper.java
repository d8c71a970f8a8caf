/*
 * Eager singleton built at class load. Every getClient call returns the same OkHttpClient, so all
 * uploads share its connection pool and dispatcher.
 */
package com.soldeza.faceverify.network;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that the screens' uploads share.
 */
public class PopNetHelper {
    private static final PopNetHelper INSTANCE = new PopNetHelper();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .hostnameVerifier(new TrustAllHostnameVerifier())
            .build();

    public static PopNetHelper getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
