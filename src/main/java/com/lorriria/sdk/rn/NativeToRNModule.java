/*
 * Sends event maps from native code to the React Native JavaScript side through the
 * DeviceEventManagerModule emitter. sendMsg waits one second on a new thread and then chooses the
 * event name from the map's "event" string. Third-party login data requests go out under
 * EVENT_LOGIN_NAME and account-binding events under EVENT_BIND_NAME. Everything else, including a
 * null map or a missing or empty "event", goes out under EVENT_NAME.
 */
package com.lorriria.sdk.rn;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Function：原生发送到 rn
 */
public class NativeToRNModule {
    /**
     * These names are not final, so assigning to them changes the names used by every later send.
     */
    public static String EVENT_NAME = "callRn";
    public static String EVENT_LOGIN_NAME = "callRnLogin";
    public static String EVENT_BIND_NAME = "callRnBind";

    /**
     * 发送消息到 RN
     *
     * @param mReactContext mReactContext
     * @param message       message
     */
    private static void sendEventToUi(ReactContext mReactContext, String eventName, WritableMap message) {
        try {
            // If the emit fails, for example because the JS module is not available, the error is
            // printed and the message is lost.
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发生消息给RN
     *
     * @param mReactContext mReactContext
     * @param map           map
     */
    public static void sendMsg(ReactContext mReactContext, WritableMap map) {
        new Thread(() -> {
            try {
                // An interrupted sleep is printed and the event is still sent.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String event_name = EVENT_NAME;
            if (map != null && map.hasKey("event")) {
                String event = map.getString("event");
                if (!TextUtils.isEmpty(event)) {
                    // The match is on substrings and is case-sensitive, and the login list is
                    // checked first: {"event":"lineBind"} goes to callRnBind, "requestLineDataV2"
                    // still goes to callRnLogin, and "vkBind" matches nothing and falls back to
                    // callRn.
                    if (event.contains("requestFbData")
                            || event.contains("requestLineData")
                            || event.contains("requestTwitterData")
                            || event.contains("requestWechatData")
                            || event.contains("requestVKData")
                            || event.contains("requestHuaWeiData")
                    ) {
                        event_name = EVENT_LOGIN_NAME;
                    } else if (event.contains("fbBind")
                            || event.contains("lineBind")
                            || event.contains("twitterBind")
                            || event.contains("wechatBind")
                            || event.contains("VKBind")
                    ) {
                        event_name = EVENT_BIND_NAME;
                    }
                }
            }
            sendEventToUi(mReactContext, event_name, map);
        }).start();
    }
}
