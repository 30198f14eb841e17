/*
 * Sends the pack server's single call, clientLog, through one lazily made instance. Its Retrofit
 * service is also built on the first call, with Gson and the shared BaseHttp client. clientLog
 * only enqueues the call, so the answer reaches the given callback asynchronously.
 */
package com.lorriria.sdk.http;

import android.content.Context;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.contents.ModoUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Calls on the pack server, ModoUtil.getBasePackUrl(). Built on first use, like ModoLoginHttp.
 */
public class ModoPackHttp {
    private static ModoPackHttp mInstance;
    private PackService mPackService;

    interface PackService {
        @FormUrlEncoded
        @POST("pack/clientLog")
        Call<ModoBaseJson> clientLog(@Field("clientLog") String clientLog);
    }

    private ModoPackHttp() {
    }

    public static ModoPackHttp getInstance() {
        if (mInstance == null) {
            mInstance = new ModoPackHttp();
        }
        return mInstance;
    }

    /**
     * The base url is read once, when the service is built; a later change to ModoUtil's pack url
     * does not reach a service that already exists.
     */
    private PackService getService(Context context) {
        if (mPackService == null) {
            mPackService = new Retrofit.Builder()
                    .baseUrl(ModoUtil.getBasePackUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(BaseHttp.getOkHttpClient(context))
                    .build()
                    .create(PackService.class);
        }
        return mPackService;
    }

    public void clientLog(Context context, String clientLog, Callback<ModoBaseJson> callback) {
        getService(context).clientLog(clientLog).enqueue(callback);
    }
}
