/*
 * Holds only a device-id helper and the login callback interface; it is not an Android activity.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.util.SPUtil;

import java.util.UUID;

public class ModoMainActivity {

    // Stable per device: ANDROID_ID, else a UUID kept in preferences.
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // Reached only when ANDROID_ID is empty; the saved UUID then keeps the id the same
            // across launches.
            id = SPUtil.getInstance(context).getString("modoDeviceId");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SPUtil.getInstance(context).putString("modoDeviceId", id);
            }
        }
        return id;
    }

    /**
     * Login outcomes: success carries the user info, while fail, initFail and showUmp carry
     * nothing.
     */
    public interface ModoLoginCallback {
        void success(ModoUserinfo userinfo);

        void fail();

        void initFail();

        void showUmp();
    }
}
