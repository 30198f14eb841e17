// Stand-in for Google's UMP consent information: no consent server. Consent is required until the form has been
// shown (the stand-in user consents there); an update always succeeds and a form is always available.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    static int status = ConsentStatus.REQUIRED;

    public void requestConsentInfoUpdate(Activity activity, OnConsentInfoUpdateSuccessListener onSuccess) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return status;
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    public interface ConsentStatus {
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }
}
