package com.lorriria.sdk.hw;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Keeps the Huawei account of the last successful sign-in.
 */
public class SignInCenter {
    private static final SignInCenter INSTANCE = new SignInCenter();
    private AuthHuaweiId authHuaweiId;

    public static SignInCenter get() {
        return INSTANCE;
    }

    public void updateAuthHuaweiId(AuthHuaweiId authHuaweiId) {
        this.authHuaweiId = authHuaweiId;
    }
}
