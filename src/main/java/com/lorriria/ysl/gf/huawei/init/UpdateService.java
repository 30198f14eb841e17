/*
 * Retrofit binding for the update lookup: a POST with no body, with appId and clid sent as URL
 * query parameters.
 */
package com.lorriria.ysl.gf.huawei.init;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.ysl.gf.huawei.update.AppUpdateBean;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UpdateService {

    /**
     * The leading slash resolves the path from the host root.
     */
    @POST("/android/apk/info")
    Call<ModoBaseJson<AppUpdateBean>> getInfo(@Query("appId") String appId, @Query("clid") Integer clid);


}
