/*
 * Shows the RN "strongUp" update prompt and maps the user's choice back to the caller. open()
 * launches the prompt only when the stored "noMoreUpdate" value differs from the current version
 * and ModoUtil.isIsLookUpdate() is false, and it returns whether it launched. The two continue
 * choices call the static OnResult. The update choice instead posts the stored object as message
 * code 18 and leaves the page open.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonParser;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.SPUtil;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.greenrobot.eventbus.EventBus;

/**
 * RN 更新提示界面
 */


public class ModoReactUpdateActivity extends ModoReactBaseActivity {

    public static Object mObject;
    public static OnResult mOnResult;

    public static boolean open(Context context, Object object, OnResult onResult) {
        // Example: with "2.1" stored under noMoreUpdate and ModoUtil reporting "2.1", open returns
        // false. With "2.0" stored and the look-update flag false, the page starts and open
        // returns true.
        if (!SPUtil.getInstance(context).getString("noMoreUpdate").equals(ModoUtil.getGoogleVersion()) && !ModoUtil.isIsLookUpdate()) {
            mObject = object;
            mOnResult = onResult;
            startActivity(context, new Intent(context, ModoReactUpdateActivity.class));
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onEventMainThread(int what, Object data) {
        if (what == 17) {
            String info = data.toString();
            switch (new JsonParser().parse(info).getAsJsonObject().get("event").getAsString()) {
                case "strongUpGo":
                    // This does not finish the page; the object given to open() travels as the
                    // message obj.
                    Message message = new Message();
                    message.what = 18;
                    message.obj = mObject;
                    EventBus.getDefault().post(message);
                    break;
                case "noMoreUpdate":
                    // Storing the current version suppresses the prompt for this version only, so
                    // a different version string lets open() launch it again.
                    SPUtil.getInstance(this).putString("noMoreUpdate", ModoUtil.getGoogleVersion());
                    if (mOnResult != null) {
                        mOnResult.chooseContinue();
                    }
                    finish();
                    break;
                case "updateClose":
                    if (mOnResult != null) {
                        mOnResult.chooseContinue();
                    }
                    // Unlike noMoreUpdate, closing stores nothing and sets the ModoUtil flag
                    // instead, so open() keeps returning false while that flag stays true.
                    ModoUtil.setIsLookUpdate(true);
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
                bundle.putString("version", "v" + ModoUtil.getGoogleVersion());
                // updateType is "strong" only when ModoUtil.isForceUpdate() is true, and "weak"
                // otherwise.
                bundle.putString("updateType", ModoUtil.isForceUpdate() ? "strong" : "weak");
                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ModoReactUpdateActivity.this);
            }
        };
    }

    @Override
    protected String getMainComponentName() {
        return "strongUp";
    }

    public interface OnResult {
        void chooseContinue();
    }
}
