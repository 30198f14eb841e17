// Stand-in for Firebase Analytics: nothing is sent; every logged event is kept in LOGGED so a run can read it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    /** Logged events in order: event name and its parameters (null when logged without). */
    public static final List<Pair<String, Bundle>> LOGGED = Collections.synchronizedList(new ArrayList<>());
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        LOGGED.add(new Pair<>(name, params));
    }
}
