// Stand-in for the Huawei IAP client: answers unpaid. The purchase page is a plain Intent whose result a run supplies
// through onActivityResult (extras "returnCode", default 60000 = cancelled, "inAppPurchaseData", "inAppDataSignature").
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IapClient {
    /** Owned, unconsumed purchases (purchase JSON). Empty unless a test adds one or a page result reports a payment. */
    public static final List<String> OWNED = Collections.synchronizedList(new ArrayList<>());

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent page = new Intent("com.huawei.hms.iap.PURCHASE")
                .putExtra("productId", req.getProductId())
                .putExtra("priceType", req.getPriceType())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return new Task<>(new PurchaseIntentResult(new Status(0, page)), null);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>(OWNED);
        // The stand-in does not sign, so each signature is empty.
        return new Task<>(new OwnedPurchasesResult(data, new ArrayList<>(Collections.nCopies(data.size(), ""))), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        OWNED.removeIf(data -> {
            try {
                return req.getPurchaseToken().equals(new InAppPurchaseData(data).getPurchaseToken());
            } catch (JSONException e) {
                return false;
            }
        });
        return new Task<>(new ConsumeOwnedPurchaseResult(), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        PurchaseResultInfo info = new PurchaseResultInfo(data.getIntExtra("returnCode", 60000),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
        // A paid consumable stays owned until it is consumed.
        if (info.getReturnCode() == 0 && info.getInAppPurchaseData() != null) {
            OWNED.add(info.getInAppPurchaseData());
        }
        return info;
    }
}
