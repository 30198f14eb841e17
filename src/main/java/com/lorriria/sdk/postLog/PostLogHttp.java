/*
 * Uploads one diagnostic log record as JSON through Retrofit. getInstance returns a singleton that
 * is created lazily. On the first postLog, that singleton builds one Retrofit instance on the
 * shared OkHttp client from BaseHttp and one PostService proxy, and it reuses both afterwards.
 * postLog puts its string arguments into a JSON object, sends it as a UTF-8 JSON request body and
 * enqueues the call, so the caller's Callback receives the outcome asynchronously.
 */
package com.lorriria.sdk.postLog;

import android.content.Context;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.http.BaseHttp;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PostLogHttp {

    /**
     * Created without synchronization on the first getInstance call.
     */
    private static PostLogHttp mInstance;
    private Retrofit mRetrofit;
    private PostService mPostService;

    private PostLogHttp() {
    }

    public static PostLogHttp getInstance() {
        if (mInstance == null) {
            mInstance = new PostLogHttp();
        }
        return mInstance;
    }

    private Retrofit getRetrofit(Context context) {
        // Built with the Context from the first call; the Context passed on later calls is not
        // used to rebuild it.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl("https://log.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(BaseHttp.getOkHttpClient(context))
                    .build();
        }
        return mRetrofit;
    }

    private PostService getService(Context context) {
        if (mPostService == null) {
            Retrofit retrofit = getRetrofit(context);
            mPostService = retrofit.create(PostService.class);
        }
        return mPostService;
    }

    public void postLog(Context context, String appId, String gameUrl,
                        String platform, String networkType, String packageVersion,
                        String phoneSystemVersion, String phoneSystemLang,
                        String deviceName, String memoryState, String otherMsg, String deviceId, String errorMsg, Callback<ModoBaseJson> callback) {
        // A null argument leaves its key out of the body, because JSONObject.put with a null value
        // removes that mapping.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", appId);
            jsonObject.put("gameUrl", gameUrl);
            jsonObject.put("platform", platform);
            jsonObject.put("networkType", networkType);
            jsonObject.put("packageVersion", packageVersion);
            jsonObject.put("phoneSystemVersion", phoneSystemVersion);
            jsonObject.put("phoneSystemLang", phoneSystemLang);
            jsonObject.put("deviceName", deviceName);
            jsonObject.put("memoryState", memoryState);
            jsonObject.put("otherMsg", otherMsg);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("errorMsg", errorMsg);
        } catch (JSONException e) {
            // Whatever was put before the failure is still sent.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        Call<ModoBaseJson> call = getService(context).postLog(body);
        // enqueue returns at once, and Retrofit's default executor on Android delivers the
        // callback on the main thread.
        call.enqueue(callback);
    }
}
