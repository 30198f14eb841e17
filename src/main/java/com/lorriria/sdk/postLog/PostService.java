package com.lorriria.sdk.postLog;

import com.lorriria.sdk.bean.ModoBaseJson;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The log server's upload, under PostLogHttp's base url.
 */
public interface PostService {
    @POST("log/postLog")
    Call<ModoBaseJson> postLog(@Body RequestBody body);
}
