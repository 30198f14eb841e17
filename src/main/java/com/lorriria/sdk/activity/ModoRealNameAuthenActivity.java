/*
 * A native real-name verification form. It collects a name and an ID string, checks them locally,
 * and hands them with the SDK token to ModoRealNameAuthenPresenter. The presenter reports back
 * through the AuthCallback methods this activity implements: loading on and off, success and
 * failure. Other parts of the SDK learn of the outcome through EventBus messages: 100004 after
 * success, and 100001 then 100005 when the close icon is tapped.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriria.sdk.R;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.presenter.ModoRealNameAuthenPresenter;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证界面
 */


public class ModoRealNameAuthenActivity extends ModoBasicActivity implements View.OnClickListener, ModoRealNameAuthenPresenter.AuthCallback {

    private ImageView modo_left_iv, modo_right_iv;
    private TextView modo_title_tv;
    private Button modo_auth_submit_btn;
    private EditText modo_real_name_et, modo_ids_et;

    private ModoRealNameAuthenPresenter mPresenter;

    public static void open(Context context) {
        Intent intent = new Intent(context, ModoRealNameAuthenActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        setContentView(R.layout.modo_activity_authen);

        basicInit();

        init();

        // The presenter is created after the listeners are set, but clicks cannot arrive before
        // onCreate returns, so auth() always finds it set.
        mPresenter = new ModoRealNameAuthenPresenter(this);
    }

    private void init() {
        modo_right_iv = findViewById(R.id.modo_right_iv);
        modo_right_iv.setOnClickListener(this);

        modo_auth_submit_btn = findViewById(R.id.modo_auth_submit_btn);
        modo_auth_submit_btn.setOnClickListener(this);

        modo_real_name_et = findViewById(R.id.modo_real_name_et);
        modo_ids_et = findViewById(R.id.modo_ids_et);
    }

    @Override
    public void onClick(View view) {
        // The close icon does not call finish() here; it only posts the two messages, first 100001
        // and then 100005.
        if (view.getId() == R.id.modo_right_iv) {
            // close authen windows
            Message message = Message.obtain();
            message.what = 100001;
            EventBus.getDefault().post(message);

            // close modo windows
            Message messageTemp = Message.obtain();
            messageTemp.what = 100005;
            EventBus.getDefault().post(messageTemp);

        } else if (view.getId() == R.id.modo_auth_submit_btn) {
            auth();
        }
    }

    private void auth() {
        // Each field is trimmed first, so input made only of spaces counts as empty and shows its
        // toast. The checks run in the order name, ID, token, and the first one that fails returns
        // without calling the presenter.
        String real_name = modo_real_name_et.getText().toString().trim();
        if (real_name.length() <= 0) {
            showMessage(getResources().getString(R.string.modo_auth_name_null));

            return;
        }

        String ids = modo_ids_et.getText().toString().trim();
        if (ids.length() <= 0) {
            showMessage(getResources().getString(R.string.modo_auth_ids_null));

            return;
        }

        String modo_token = ModoUtil.getToken();
        if (TextUtils.isEmpty(modo_token)) {
            showMessage(getResources().getString(R.string.modo_token_null));

            return;
        }

        // The trimmed values and the current token are passed on; the result arrives later through
        // authSuccess or authFailed.
        mPresenter.auth(this, modo_token, real_name, ids);
    }

    private void showMessage(String msg) {
        ToastUtil.showMsg(this, msg);
    }

    @Override
    public void showLoading() {
        //显示dialog
        LoadingUtil.showLoading(this);
    }

    @Override
    public void dismissLoading() {
        //关闭dialog
        LoadingUtil.dismiss(this);
    }

    @Override
    public void authSuccess(String msg) {
        // On success the given message is shown, code 100004 is posted and the page closes; on
        // failure only the message is shown and the form stays open for another try.
        showMessage(msg);

        Message message = Message.obtain();
        message.what = 100004;
        EventBus.getDefault().post(message);

        finish();
    }

    @Override
    public void authFailed(String msg) {
        showMessage(msg);
    }
}
