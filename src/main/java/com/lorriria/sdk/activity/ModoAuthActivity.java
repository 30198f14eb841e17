/*
 * Shows the real-name prompt in the message layout and passes the result of the form to the
 * callback given to open(). The callback is kept in a static field, so each open() replaces the
 * one from the previous call. While it exists, the activity listens on the default EventBus for
 * Message objects, and it unregisters in onDestroy.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.lorriria.sdk.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Real-name prompt; its button opens the form (ModoRealNameAuthenActivity), whose results come back on EventBus.
 */
public class ModoAuthActivity extends Activity {

    private static ModoAuthCallback mModoAuthCallback;

    public static void open(Context context, String clid, ModoAuthCallback callback) {
        mModoAuthCallback = callback;
        context.startActivity(new Intent(context, ModoAuthActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here in onCreate, before the button can open the form, so no result
        // from the form is missed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.modo_screen_message);
        ((TextView) findViewById(R.id.modo_msg_title_tv)).setText(R.string.modo_auth_title);
        ((TextView) findViewById(R.id.modo_msg_content_tv)).setText(R.string.modo_auth_content);
        TextView btn = findViewById(R.id.modo_msg_btn);
        btn.setText(R.string.modo_auth_go);
        // The form opens on top of this prompt; the prompt closes itself only on code 100004 or
        // 100005.
        btn.setOnClickListener(v -> ModoRealNameAuthenActivity.open(this));
    }

    // 100004: verified; 100001: form closed unverified; 100005: close this page.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 100004:
                mModoAuthCallback.authSuc();
                finish();
                break;
            case 100001:
                // Unlike 100004, this case does not finish, so the prompt stays up and the user
                // can open the form again.
                mModoAuthCallback.authFail();
                break;
            case 100005:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public interface ModoAuthCallback {
        void authSuc();

        void authFail();
    }
}
