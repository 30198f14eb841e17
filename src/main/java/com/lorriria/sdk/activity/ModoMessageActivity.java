/*
 * Shows a title, a text and one button using values that open() keeps in static fields. Each
 * open() therefore overwrites what an earlier page that has not yet been created would show.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorriria.sdk.R;

/**
 * Message page: a title, a text and one button.
 */
public class ModoMessageActivity extends Activity {

    /**
     * Read in onCreate, so open() must set them before the activity starts.
     */
    private static String mTitle, mContent;
    private static View.OnClickListener mListener;

    public static void open(Context context, String title, String content, View.OnClickListener listener) {
        mTitle = title;
        mContent = content;
        mListener = listener;
        context.startActivity(new Intent(context, ModoMessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_screen_message);
        ((TextView) findViewById(R.id.modo_msg_title_tv)).setText(mTitle);
        ((TextView) findViewById(R.id.modo_msg_content_tv)).setText(mContent);
        findViewById(R.id.modo_msg_btn).setOnClickListener(v -> {
            // The page finishes first and the listener runs afterwards, so the listener runs while
            // this page is already closing.
            finish();
            mListener.onClick(v);
        });
    }
}
