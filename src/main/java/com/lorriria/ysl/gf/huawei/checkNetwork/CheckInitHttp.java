/*
 * Probes three hosts when it is constructed and reports whether each one answered, as an Adjust
 * enable or disable event. The constructor starts all three GET requests at once through
 * BaseHttp's client. Each request is enqueued asynchronously, so construction returns before any
 * result, and the reports arrive later on OkHttp worker threads in no fixed order. Nothing is
 * returned to the caller; the Adjust events are the only output.
 */
package com.lorriria.ysl.gf.huawei.checkNetwork;

import com.lorriria.ysl.gf.huawei.adjust.AdjustUtil;
import com.lorriria.ysl.gf.huawei.http.BaseHttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class CheckInitHttp {

    private final String TAG = CheckInitHttp.class.getSimpleName();

    private CheckFinishCallback mCheckFinishCallback;

    private AdjustUtil mAdjustUtil;

    public interface CheckFinishCallback{
        void isNetEnable(boolean isNetEnable);
    }

    private String[] checkUrls = {"https://proxyapi.studio.example/","https://proxysdk.studio.example/index.html",
    "http://hk.studio.example/index-egret-google.html"};

    private boolean isNetEnable = true;

    private int mRequestTimes = 0;

    public CheckInitHttp(AdjustUtil adjustUtil){
        // The AdjustUtil must be assigned before the checks start, because their callbacks call
        // it.
        mAdjustUtil = adjustUtil;
        checkEgretGoogle();
        checkModoCn();
        checkModoCnIndex();
    }

    private void checkEgretGoogle(){
        baseCheck(checkUrls[2], new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAdjustUtil.egretGoogleDisable();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only exactly 200 counts as reachable. A 204, 404 or 500 reply is reported the
                // same way as a network failure in onFailure.
                if (200 == response.code()){
                    mAdjustUtil.egretGoogleEnable();
                }else {
                    mAdjustUtil.egretGoogleDisable();
                }
                // Closing releases the response and its connection. onFailure has no response to
                // close.
                response.close();
            }
        });
    }

    private void checkModoCn(){
        baseCheck("https://api.studio.example/", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAdjustUtil.modoCnDisable();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (200 == response.code()){
                    mAdjustUtil.modoCnEnable();
                }else {
                    mAdjustUtil.modoCnDisable();
                }
                response.close();
            }
        });
    }

    private void checkModoCnIndex(){
        baseCheck("https://sdk.studio.example/index.html", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAdjustUtil.modoCnIndexDisable();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (200 == response.code()){
                    mAdjustUtil.modoCnIndexEnable();
                }else {
                    mAdjustUtil.modoCnIndexDisable();
                }
                response.close();
            }
        });
    }

    /**
     * Sends a plain GET with no extra headers. enqueue runs the call on OkHttp's dispatcher and
     * delivers the result to the callback on a background thread.
     */
    private void baseCheck(String url,Callback callback){
        Request request = new Request.Builder().url(url).get().build();
        BaseHttp.getOkHttpClient().newCall(request).enqueue(callback);
    }

}
