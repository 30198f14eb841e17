package com.lorriria.sdk.presenter;

import android.util.Log;

import com.lorriria.sdk.bean.ModoBaseJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FbBindPresenter {

    /**
     * Answer to recordFbBind. The record is only reported to; its outcome is logged.
     */
    public static Callback<ModoBaseJson> fbcallback = new Callback<ModoBaseJson>() {
        @Override
        public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
            ModoBaseJson body = response.body();
            Log.i("FbBindPresenter", "recordFbBind: " + (body == null ? response.code() : body.getMsg()));
        }

        @Override
        public void onFailure(Call<ModoBaseJson> call, Throwable t) {
            Log.e("FbBindPresenter", "recordFbBind failed: " + t.getMessage());
        }
    };
}
