/*
 * Hosts the React Native component named agreement and turns its events into PolicyCallBack calls.
 * open() stores the callback in a static field before starting the activity, so a later open()
 * replaces it. Events arrive through the overridden onEventMainThread. When what is 17, the data
 * is parsed as a JSON object, its event field picks the callback to run, and the page then
 * finishes.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonParser;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

/**
 * RN 协议页面
 */


public class ModoReactPolicyActivity extends ModoReactBaseActivity {

    private static PolicyActivity.PolicyCallBack mPolicyCallBack;

    public static void open(Context context, PolicyActivity.PolicyCallBack callBack) {
        Intent intent = new Intent(context, ModoReactPolicyActivity.class);
        mPolicyCallBack = callBack;
        startActivity(context, intent);
    }

    @Override
    protected void onEventMainThread(int what, Object data) {
        if (17 == what) {
            String info = data.toString();
            // data must be a JSON object with a string event field; any other event value leaves
            // the page open.
            switch (new JsonParser().parse(info).getAsJsonObject().get("event").getAsString()) {
                case POLICY_AGREE:
                    mPolicyCallBack.confirm(true);
                    finish();
                    break;
                case POLICY_CLOSE:
                    // Closing and rejecting both pass false, while agreeing passes true.
                    mPolicyCallBack.look(false);
                    finish();
                    break;
                case POLICY_REJECT:
                    mPolicyCallBack.cancel(false);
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
                return getLaunchBundle();
            }

            @Override
            protected ReactRootView createRootView() {
                // A gesture-handler root view, so React Native gesture components work on this
                // page.
                return new RNGestureHandlerEnabledRootView(ModoReactPolicyActivity.this);
            }
        };
    }

    @Override
    protected String getMainComponentName() {
        return "agreement";
    }
}
