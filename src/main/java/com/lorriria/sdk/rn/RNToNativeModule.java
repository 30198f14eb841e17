package com.lorriria.sdk.rn;

import android.os.Message;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.greenrobot.eventbus.EventBus;

/**
 * Function：rn 发送到原生. The script's JSON goes to the open React Native screen as EventBus what 17.
 */
public class RNToNativeModule extends ReactContextBaseJavaModule {

    public RNToNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNToNativeModule";
    }

    @ReactMethod
    public void sendMsg(String json) {
        Message message = new Message();
        message.what = 17;
        message.obj = json;
        EventBus.getDefault().post(message);
    }
}
