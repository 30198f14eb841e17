package com.lorriria.sdk.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.lorriria.sdk.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Google UMP consent. showUmp with type 0 opens the consent form. Other types ask for the consent state and answer on
 * EventBus 96 with the type itself when the form should open, so only the screen that asked opens it: 1 (after
 * login, MainActivity) only while consent is still required, 2 (RN "showUMP", the user asked) whenever a form exists.
 */
public class AdmobUmp {
    private static final String TAG = "AdmobUmp";
    private static AdmobUmp mInstance;
    private final ConsentInformation mConsentInformation;

    private AdmobUmp(Context context) {
        mConsentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static synchronized AdmobUmp getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdmobUmp(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * The consent state is refreshed at every start; nothing is shown here.
     */
    public void init(Activity activity) {
        mConsentInformation.requestConsentInfoUpdate(activity, () ->
                LogUtil.i(TAG, "consent status " + mConsentInformation.getConsentStatus()));
    }

    public void showUmp(Activity activity, int type) {
        if (type == 0) {
            UserMessagingPlatform.loadConsentForm(activity, form -> form.show(activity, () ->
                    LogUtil.i(TAG, "consent form closed, status " + mConsentInformation.getConsentStatus())));
            return;
        }
        mConsentInformation.requestConsentInfoUpdate(activity, () -> {
            boolean required = mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
            if (mConsentInformation.isConsentFormAvailable() && (type == 2 || required)) {
                Message msg = Message.obtain();
                msg.what = 96;
                msg.obj = type;
                EventBus.getDefault().post(msg);
            }
        });
    }
}
