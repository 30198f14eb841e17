/*
 * Creates one OkHttp client on first request and hands every caller that same instance.
 */
package com.lorriria.sdk.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the SDK's Retrofit services.
 */
public class BaseHttp {
    private static OkHttpClient mClient;

    /**
     * Synchronized, so two first calls at once cannot build two clients. The context argument
     * plays no part in building the client.
     */
    public static synchronized OkHttpClient getOkHttpClient(Context context) {
        if (mClient == null) {
            // Allows 15 seconds to connect and 30 seconds for each read and each write.
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return mClient;
    }
}
