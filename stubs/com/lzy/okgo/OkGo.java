// Replacement for OkGo: init records the application context; this project downloads with OkHttp directly.
package com.lzy.okgo;

import android.app.Application;

public class OkGo {

    private static OkGo sInstance;
    private Application mContext;

    public static synchronized OkGo getInstance() {
        if (sInstance == null) {
            sInstance = new OkGo();
        }
        return sInstance;
    }

    public OkGo init(Application app) {
        mContext = app;
        return this;
    }
}
