/*
 * Packs the name and ID number into one JSON object and sends its text with the app id and the
 * user token through ModoLoginHttp.auth. showLoading runs before the request goes out. Every
 * outcome calls dismissLoading first, then exactly one of authSuccess or authFailed. Status 0 in
 * the body gives authSuccess with the server message; otherwise authFailed gets the server
 * message, the HTTP code when there is no body, or the failure's message.
 */
package com.lorriria.sdk.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the real-name form to the server. Loading is shown for the request and every answer
 * reaches the callback on the main thread.
 */
public class ModoRealNameAuthenPresenter {
    private final AuthCallback mCallback;

    public ModoRealNameAuthenPresenter(AuthCallback callback) {
        mCallback = callback;
    }

    public interface AuthCallback {
        void showLoading();

        void dismissLoading();

        void authSuccess(String msg);

        void authFailed(String msg);
    }

    /**
     * The name and ID number travel together as the JSON text of authToken.
     */
    public void auth(Context context, String token, String realName, String idNumber) {
        JSONObject authToken = new JSONObject();
        // A null realName or idNumber makes put drop that key rather than store it, so the server
        // then receives an object without that field.
        try {
            authToken.put("realName", realName);
            authToken.put("idNumber", idNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The handler is bound to the main looper, so it works whichever thread Retrofit runs its
        // callbacks on.
        final Handler main = new Handler(Looper.getMainLooper());
        mCallback.showLoading();
        ModoLoginHttp.getInstance().auth(context, ModoUtil.getAppid(), token, authToken.toString(), new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                // Retrofit gives a null body for a non-2xx reply, so a 500 answer ends in
                // authFailed("HTTP 500").
                final ModoBaseJson body = response.body();
                main.post(() -> {
                    mCallback.dismissLoading();
                    if (body != null && body.isSuccess()) {
                        mCallback.authSuccess(body.getMsg());
                    } else {
                        mCallback.authFailed(body != null ? body.getMsg() : "HTTP " + response.code());
                    }
                });
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                main.post(() -> {
                    mCallback.dismissLoading();
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of passing null on.
                    mCallback.authFailed(String.valueOf(t.getMessage()));
                });
            }
        });
    }
}
