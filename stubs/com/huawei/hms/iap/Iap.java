// Stand-in for the Huawei IAP entry point (no store here, see IapClient).
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {
    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
