package com.lorriria.ysl.gf.huawei.logcat;

import android.content.Context;
import android.util.Log;

/**
 * Each entry becomes its own HTTP request. destroy has nothing to release.
 */
public class LogcatHttpImpl implements ISendLog {
    private static final String TAG = LogcatHttpImpl.class.getSimpleName();
    private Context mContext;

    public LogcatHttpImpl(Context context) {
        mContext = context;
    }

    @Override
    public void send(SendBean sendBean) {
        LogHttp.uploadLogcat(mContext, sendBean);
    }

    @Override
    public void destroy() {
        Log.e(TAG, "destory");
    }
}
