/*
 * Shows a full-screen notice in the shared message layout, with text chosen by an int extra set in
 * open(); the button only closes the page.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorriria.sdk.R;

/**
 * Anti-addiction notice: 1 play time used up, 2 night hours, otherwise the general rules.
 */
public class ModoAntiAddictionActivity extends Activity {

    private static final String TYPE = "type";

    /**
     * The type travels in the Intent, so it is still there if the activity is recreated.
     */
    public static void open(Context context, int type) {
        context.startActivity(new Intent(context, ModoAntiAddictionActivity.class).putExtra(TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_screen_message);
        // A missing extra reads as 0, which, like any value other than 1 or 2, selects the general
        // rules text.
        int type = getIntent().getIntExtra(TYPE, 0);
        ((TextView) findViewById(R.id.modo_msg_title_tv)).setText(R.string.modo_anti_title);
        ((TextView) findViewById(R.id.modo_msg_content_tv)).setText(type == 1 ? R.string.modo_anti_time
                : type == 2 ? R.string.modo_anti_night : R.string.modo_anti_tip);
        findViewById(R.id.modo_msg_btn).setOnClickListener(v -> finish());
    }
}
