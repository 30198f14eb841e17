package com.lorriria.sdk.activity;

import android.app.Activity;
import android.os.Message;

import com.lorriria.sdk.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the SDK's plain screens. Subclasses register on EventBus themselves; the base unregisters.
 */
public class ModoBasicActivity extends Activity {

    // Title bar: the left icon goes back.
    protected void basicInit() {
        findViewById(R.id.modo_left_iv).setOnClickListener(v -> finish());
    }

    // 100001: close the real-name form.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        if (msg.what == 100001) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
