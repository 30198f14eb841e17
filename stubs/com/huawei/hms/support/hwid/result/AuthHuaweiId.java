// Stand-in for a signed-in Huawei account: the fields a sign-in page result carries.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    public final String openId;
    public final String unionId;
    public final String displayName;
    public final String avatarUri;
    public final String accessToken;

    public AuthHuaweiId(String openId, String unionId, String displayName, String avatarUri, String accessToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.displayName = displayName;
        this.avatarUri = avatarUri;
        this.accessToken = accessToken;
    }
}
