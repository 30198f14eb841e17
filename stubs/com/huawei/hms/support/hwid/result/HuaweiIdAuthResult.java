// Stand-in for the Huawei ID sign-in page result, read from JSON
// {"statusCode":0,"openId":..,"unionId":..,"displayName":..,"avatarUri":..,"accessToken":..}; code 0 signs the account in.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private Status status;
    private AuthHuaweiId huaweiId;

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        status = new Status(o.getInt("statusCode"));
        if (status.getStatusCode() == 0) {
            huaweiId = new AuthHuaweiId(o.optString("openId"), o.optString("unionId"), o.optString("displayName"),
                    o.optString("avatarUri", null), o.optString("accessToken"));
            // A code-0 result also stores the account in HuaweiIdAuthManager.authResult, a static
            // field the HMS SDK does not have.
            HuaweiIdAuthManager.authResult = huaweiId;
        }
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthHuaweiId getHuaweiId() {
        return huaweiId;
    }
}
