// Stand-in for LINE login: the login page is a plain Intent whose result a run supplies (see LineLoginResult).
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

public class LineLoginApi {
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent("com.linecorp.linesdk.LOGIN").putExtra("channelId", channelId).putExtra("lineAppAuth", true);
    }

    public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent("com.linecorp.linesdk.LOGIN").putExtra("channelId", channelId).putExtra("lineAppAuth", false);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        return new LineLoginResult(data);
    }
}
