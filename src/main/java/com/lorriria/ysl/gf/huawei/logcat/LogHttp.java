/*
 * Uploads one entry's errorMsg through the shared SDK HTTP client and only writes the outcome to
 * the Android log; the caller gets no result.
 */
package com.lorriria.ysl.gf.huawei.logcat;

import android.content.Context;
import android.util.Log;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.http.ModoLoginHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogHttp {

    public static void uploadLogcat(Context context, SendBean sendBean) {
        ModoLoginHttp.getInstance().uploadLogcat(context, sendBean.errorMsg
                , new Callback<ModoBaseJson>() {
                    @Override
                    public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                        // Runs for any HTTP reply, including error status codes. Only network or
                        // conversion failures reach onFailure.
                        Log.e("LogHttp", "onResponse():" + sendBean.errorMsg);
                    }

                    @Override
                    public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                        Log.e("LogHttp", "onFailure():" + t.getMessage());
                    }
                });
    }
}
