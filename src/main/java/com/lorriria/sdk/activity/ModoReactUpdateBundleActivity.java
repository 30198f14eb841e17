/*
 * Shows an RN bundle-update screen, registered as the "evaluation" component, and watches how long
 * it stays open. onCreate schedules a two-minute timer that sends a client log, and finish()
 * cancels that timer. As a result, the log goes out only if finish() has not been called within
 * 120 s. The static callback from open() runs when RN reports updateBundleClose.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonParser;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

/**
 * RN bundle 文件更新
 */


public class ModoReactUpdateBundleActivity extends ModoReactBaseActivity {

    private static UpdateBundleCallBack mUpdateBundleCallBack;

    private Runnable mRunnableTimer;
    private Handler mHandler;

    public static void open(Context context, UpdateBundleCallBack callBack) {
        Intent intent = new Intent(context, ModoReactUpdateBundleActivity.class);
        mUpdateBundleCallBack = callBack;
        startActivity(context, intent);
    }

    @Override
    protected void onEventMainThread(int what, Object data) {
        if (17 == what) {
            String info = data.toString();
            switch (new JsonParser().parse(info).getAsJsonObject().get("event").getAsString()) {
                case "updateBundleClose":
                    // The null check lets open() be called without a callback.
                    if (null != mUpdateBundleCallBack) {
                        mUpdateBundleCallBack.close();
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                // No extra props are added; RN receives only the base launch bundle.
                return getLaunchBundle();
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ModoReactUpdateBundleActivity.this);
            }
        };
    }

    @Override
    protected String getMainComponentName() {
        return "evaluation";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRunnableTimer = () -> {
            sendClientLog("RN Bundle Update more than 2 minutes");

        };

        // The Handler is created in onCreate, so it posts to the main thread's looper.
        mHandler = new Handler();
        // 更新超过 2 分钟时上报日志
        mHandler.postDelayed(mRunnableTimer, 120 * 1000);
    }

    @Override
    public void finish() {
        super.finish();
        // The guard covers finish() being called before onCreate has set up the timer.
        if (mHandler != null && mRunnableTimer != null) {
            mHandler.removeCallbacks(mRunnableTimer);
        }
    }

    public interface UpdateBundleCallBack {
        void close();
    }
}
