/*
 * Offers one static, stateless Retrofit callback that only logs the outcome. It logs the server's
 * msg when a body arrives, the HTTP status code when none does, and the error message on a network
 * or conversion failure.
 */
package com.lorriria.sdk.presenter;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FbBindPresenter {
    private static final String TAG = "FbBindPresenter";

    /**
     * Answer to recordFbBind. The record is only reported to; its outcome is logged.
     */
    public static Callback<ModoBaseJson> fbCallback = new Callback<ModoBaseJson>() {
        @Override
        public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
            // Retrofit gives a null body for a non-2xx answer, so the status code is logged in its
            // place.
            ModoBaseJson body = response.body();
            LogUtil.i(TAG, "recordFbBind: " + (body == null ? response.code() : body.getMsg()));
        }

        @Override
        public void onFailure(Call<ModoBaseJson> call, Throwable t) {
            LogUtil.e(TAG, "recordFbBind failed: " + t.getMessage());
        }
    };
}
