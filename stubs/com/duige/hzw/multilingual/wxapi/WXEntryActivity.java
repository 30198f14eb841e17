// Stand-in for the WeChat sign-in entry: wxLogin opens WeChat's sign-in page as a plain Intent. A run delivers
// WeChat's reply by starting this activity with extras "errCode" (0 = signed in) and "resp" (the token reply JSON with
// openid, access_token, unionid), or "errStr"; it reaches the screens on EventBus as 100009 (JSON) or 100010 (status).
package com.duige.hzw.multilingual.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static IWXAPI getIWXAPIInstance(Context context) {
        return new IWXAPI(APP_ID);
    }

    public static void wxLogin(Activity activity, IWXAPI api) {
        if (!api.sendAuthReq(activity, "snsapi_userinfo", String.valueOf(System.currentTimeMillis()))) {
            post(100010, "WeChat is not installed");
        }
    }

    private static void post(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        EventBus.getDefault().post(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int errCode = getIntent().getIntExtra("errCode", -2);
        String resp = getIntent().getStringExtra("resp");
        if (errCode == 0 && resp != null) {
            post(100009, resp);
        } else {
            String errStr = getIntent().getStringExtra("errStr");
            post(100010, errStr != null ? errStr : "errCode " + errCode);
        }
        finish();
    }
}
