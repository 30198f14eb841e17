/*
 * Shows the RN "popup" component, passing the popup type given to open() in as a launch prop, and
 * reports the close or reload events it sends back through a callback. Both the type and the
 * callback are static, so they are set before the activity starts, and a later open() replaces
 * them.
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
 * RN 弹窗
 */


public class ModoReactPopupActivity extends ModoReactBaseActivity {

    private static String popupType;
    private static PopupCallBack mPopupCallBack;
    public static final String clearCache = "cache";

    public static void open(Context context, String popup, PopupCallBack callBack) {
        Intent intent = new Intent(context, ModoReactPopupActivity.class);
        popupType = popup;
        mPopupCallBack = callBack;
        context.startActivity(intent);
    }

    @Override
    protected void onEventMainThread(int what, Object data) {
        // Only code-17 RN events are handled; the "event" field of their JSON picks the action.
        if (17 == what) {
            String info = data.toString();
            switch (new JsonParser().parse(info).getAsJsonObject().get("event").getAsString()) {
                case "popupClose":
                    // On close, the callback runs at once while finish() is delayed 500 ms on a
                    // Handler bound to the calling thread's looper; reload, by contrast, finishes
                    // immediately.
                    mPopupCallBack.close();
                    new Handler().postDelayed(() -> {
                        finish();
                    }, 500);
                    break;
                case "reload":
                    mPopupCallBack.reload();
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
                Bundle bundle = getLaunchBundle();
                // popupType is read when RN launches, so it holds whatever the most recent open()
                // stored.
                bundle.putString("popupType", popupType);
                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ModoReactPopupActivity.this);
            }
        };
    }

    @Override
    protected String getMainComponentName() {
        return "popup";
    }

    public interface PopupCallBack {
        void close();

        void reload();
    }
}
