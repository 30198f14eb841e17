/*
 * Sends log records without waiting for an outcome. It passes every field unchanged to the
 * PostLogHttp singleton, together with a callback whose success and failure handlers do nothing,
 * so callers never learn whether the record reached the server.
 */
package com.lorriria.sdk.postLog;

import android.content.Context;

import com.lorriria.sdk.bean.ModoBaseJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 日志发送服务器
 */
public class PostLogUtil {
    public static void postLog(Context context, String appId, String gameUrl,
                               String platform, String networkType, String packageVersion,
                               String phoneSystemVersion, String phoneSystemLang,
                               String deviceName, String memoryState, String otherMsg, String deviceId, String errorMsg) {
        PostLogHttp.getInstance().postLog(context, appId, gameUrl, platform,
                networkType, packageVersion, phoneSystemVersion, phoneSystemLang,
                deviceName, memoryState, otherMsg, deviceId, errorMsg, new Callback<ModoBaseJson>() {
                    // Empty, so error status codes and any response body are ignored as well.
                    @Override
                    public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                    }

                    // Network failures are dropped silently and the record is not sent again.
                    @Override
                    public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                    }
                });
    }
}
