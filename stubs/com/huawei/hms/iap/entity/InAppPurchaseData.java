// Stand-in for the Huawei IAP purchase data: read from the purchase JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private JSONObject json;

    public InAppPurchaseData(String data) { try {
        json = new JSONObject(data); } catch (JSONException e) { throw new RuntimeException(e); }
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }
}
