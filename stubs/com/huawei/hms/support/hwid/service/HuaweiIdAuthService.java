// Stand-in for the Huawei ID sign-in service: silent sign-in always fails with an ApiException; the sign-in page is a
// plain Intent whose result a run supplies as JSON in extra "HUAWEIID_SIGNIN_RESULT" (see HuaweiIdAuthResult).
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    public Task<AuthHuaweiId> silentSignIn() {
        return new Task<>(null, new ApiException(new Status(1)));
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }
}
