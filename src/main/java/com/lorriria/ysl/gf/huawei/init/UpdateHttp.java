/*
 * Asks the update server for this app's update info. getUpdate builds a Retrofit client on the
 * shared OkHttp client with Gson conversion, binds UpdateService to it and queues the call
 * asynchronously, so the result reaches only the caller's callback.
 */
package com.lorriria.ysl.gf.huawei.init;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.ysl.gf.huawei.http.BaseHttp;
import com.lorriria.ysl.gf.huawei.update.AppUpdateBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateHttp {
    public static final String BASE_URL ="https://update-server.example/";

    /**
     * 获取游戏更新
     *
     * @param appId    我们平台的游戏id
     * @param clid     平台id
     * @param callback
     */
    public static void getUpdate(String appId, Integer clid, final Callback<ModoBaseJson<AppUpdateBean>> callback) {
        // A new Retrofit instance is built on every call. The base URL ends in a slash, which
        // Retrofit requires.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(BaseHttp.getOkHttpClient());

        Retrofit retrofit = builder.build();
        UpdateService httpService = retrofit.create(UpdateService.class);
        Call<ModoBaseJson<AppUpdateBean>> call = httpService.getInfo(appId, clid);
        // enqueue returns at once; on Android, Retrofit delivers the callback on the main thread
        // by default.
        call.enqueue(callback);

    }
}
