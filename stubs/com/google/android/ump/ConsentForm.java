// Stand-in for Google's UMP consent form: showing it stands for the user giving consent, then it is dismissed.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation.status = ConsentInformation.ConsentStatus.OBTAINED;
        listener.onConsentFormDismissed();
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed();
    }
}
