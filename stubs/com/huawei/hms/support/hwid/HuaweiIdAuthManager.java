// Stand-in for the Huawei ID sign-in entry point (no Huawei account service here, see HuaweiIdAuthService).
package com.huawei.hms.support.hwid;

import android.app.Activity;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    /** Account of the last successful sign-in page result; the games stand-in answers with it. A test may reset it. */
    public static volatile AuthHuaweiId authResult;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }
}
