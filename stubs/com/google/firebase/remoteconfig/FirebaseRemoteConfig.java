// Stand-in for Firebase Remote Config: no server here. It answers from the defaults XML it was given
// (<defaultsMap><entry><key/><value/></entry>), overridden by what a test puts in SERVER and a fetch activates.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    /** Values the stand-in server hands out on fetch; empty unless a test adds some. */
    public static final Map<String, String> SERVER = new HashMap<>();
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            // The real SDK finds the app through its own init; the stand-in asks the process for it.
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            XmlResourceParser parser = app.getResources().getXml(resourceId);
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if ("value".equals(parser.getName()) && key != null) {
                    defaults.put(key, parser.nextText());
                }
            }
            parser.close();
            return new Task<>(null, null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    /** Activates what SERVER holds; the result tells whether any value was activated. */
    public Task<Boolean> fetchAndActivate() {
        active.putAll(SERVER);
        return new Task<>(!SERVER.isEmpty(), null);
    }

    public boolean getBoolean(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
