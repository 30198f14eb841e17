/*
 * Reuses the conversation page's WebView and back handling. open() stores the callback statically,
 * so only the latest caller is told when the page closes.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;

import com.lorriria.sdk.callback.OpenCenterCallback;

/**
 * User-center web page; its callback hears when the page closes.
 */
public class ModoUserCenterWebviewActivity extends ModoConversationWebviewActivity {

    private static OpenCenterCallback mOpenCenterCallback;

    public static void open(Context context, String url, OpenCenterCallback callback) {
        mOpenCenterCallback = callback;
        context.startActivity(new Intent(context, ModoUserCenterWebviewActivity.class).putExtra(URL, url));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // open() may be given a null callback; in that case nothing is told.
        if (mOpenCenterCallback != null) {
            mOpenCenterCallback.close();
        }
    }
}
