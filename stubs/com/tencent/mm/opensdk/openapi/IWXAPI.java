// Stand-in for the WeChat SDK handle: sendAuthReq opens WeChat's sign-in page as a plain Intent; its reply comes back
// through WXEntryActivity.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class IWXAPI {
    private final String appId;

    public IWXAPI(String appId) {
        this.appId = appId;
    }

    /** Returns false when there is no WeChat to take the request. */
    public boolean sendAuthReq(Activity activity, String scope, String state) {
        try {
            activity.startActivity(new Intent("com.tencent.mm.AUTH")
                    .putExtra("appId", appId).putExtra("scope", scope).putExtra("state", state));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
