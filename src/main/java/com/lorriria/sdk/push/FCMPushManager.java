package com.lorriria.sdk.push;

import android.content.Context;
import android.os.Message;

import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Push state: the badge count, and the doJsReady reply that the push token is later sent with.
 */
public class FCMPushManager {
    private static final FCMPushManager INSTANCE = new FCMPushManager();
    private int mBadgeCount;
    private Map<String, Object> mExtraData;

    public static FCMPushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Subscribes to the game's topic and fetches the push token, which goes out as EventBus 35 like a new token from
     * FCMMessagingService.onNewToken.
     */
    public void init(Context context, String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Message msg = Message.obtain();
                msg.what = 35;
                msg.obj = task.getResult();
                EventBus.getDefault().post(msg);
            }
        });
    }

    public synchronized int incrementBadgeCount() {
        return ++mBadgeCount;
    }

    public synchronized void setBadgeCount(int count) {
        mBadgeCount = count;
    }

    public Map<String, Object> getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Map<String, Object> extraData) {
        mExtraData = extraData;
    }
}
