// Stand-in for Google Play's in-app billing service (the Play Store app): answers unpaid. Nothing is owned and no SKU
// has details unless a test adds them; the purchase page is a plain Intent whose result a run supplies through
// onActivityResult (extras RESPONSE_CODE, absent = 1 cancelled, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE); only a
// test's own call to pay() makes a payment.
package com.android.vending.billing;

import android.content.Intent;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IInAppBillingService {
    /** Owned, unconsumed purchases: {purchase JSON, signature}. */
    public static final List<String[]> OWNED = Collections.synchronizedList(new ArrayList<>());
    /** SKU details JSON by SKU (productId, price, price_currency_code, title); the stand-in has no catalogue. */
    public static final Map<String, String> SKU_DETAILS = Collections.synchronizedMap(new HashMap<>());

    public Intent getBuyIntent(String packageName, String sku, String developerPayload) {
        return new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("packageName", packageName)
                .putExtra("sku", sku)
                .putExtra("developerPayload", developerPayload);
    }

    public List<String[]> getPurchases() {
        return new ArrayList<>(OWNED);
    }

    public List<String> getSkuDetails(List<String> skus) {
        List<String> details = new ArrayList<>();
        for (String sku : skus) {
            if (SKU_DETAILS.containsKey(sku)) {
                details.add(SKU_DETAILS.get(sku));
            }
        }
        return details;
    }

    public void consumePurchase(String purchaseToken) throws JSONException {
        synchronized (OWNED) {
            for (String[] purchase : new ArrayList<>(OWNED)) {
                if (purchaseToken.equals(new JSONObject(purchase[0]).optString("purchaseToken"))) {
                    OWNED.remove(purchase);
                }
            }
        }
    }

    /**
     * Test-only: the user pays on the purchase page. The purchase is signed with the test's key (standing in for
     * Google's, whose public half the game server hands out), becomes owned, and the page's result data is returned.
     */
    public static Intent pay(Intent page, PrivateKey key) throws Exception {
        String data = new JSONObject()
                .put("orderId", "GPA." + UUID.randomUUID())
                .put("packageName", page.getStringExtra("packageName"))
                .put("productId", page.getStringExtra("sku"))
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", page.getStringExtra("developerPayload"))
                .put("purchaseToken", UUID.randomUUID().toString())
                .toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key);
        signer.update(data.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        OWNED.add(new String[]{data, signature});
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }
}
