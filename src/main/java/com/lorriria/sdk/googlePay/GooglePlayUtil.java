package com.lorriria.sdk.googlePay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.lorriria.sdk.util.LogUtil;
import com.lorriria.sdk.util.Purchase;
import com.lorriria.sdk.util.SkuDetails;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play in-app purchases. A purchase counts only when its signature verifies against the public key from
 * googleInit; it then goes out on EventBus, 2 for a new purchase and 3 for a restored one, and is posted again every
 * RETRY_MS until the server's answer cancels the looper.
 */
public class GooglePlayUtil {
    private static final String TAG = "GooglePlayUtil";
    public static final int REQUEST_CODE = 10001;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final long RETRY_MS = 10000;
    // Static, so the answer cancels them through whichever instance ModoUtil holds by then.
    private static final Handler NOTIFY_PAY = new Handler(Looper.getMainLooper());
    private static final Handler SDK_SIGN = new Handler(Looper.getMainLooper());

    private final IInAppBillingService mService = new IInAppBillingService();
    private final String mPublicKey;
    private final List<String> mSkuList;
    private final Map<String, SkuDetails> mSkuDetails = new HashMap<>();

    public GooglePlayUtil(Context context, String base64PublicKey, List<String> skuList) {
        mPublicKey = base64PublicKey;
        mSkuList = skuList;
    }

    /**
     * Opens the purchase page; the order id travels as the developer payload. The result comes back through
     * onActivityResult with REQUEST_CODE.
     */
    public void buy(Activity activity, Context context, String orderUuid, String productId) {
        activity.startActivityForResult(mService.getBuyIntent(context.getPackageName(), productId, orderUuid), REQUEST_CODE);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getIntExtra("RESPONSE_CODE", 1) != 0) {
            LogUtil.i(TAG, "no purchase, result " + resultCode);
            return true;
        }
        Purchase purchase = verify(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
        if (purchase != null) {
            loop(NOTIFY_PAY, 2, purchase);
        }
        return true;
    }

    /**
     * Reads the SKU details first, so a subscriber of 3 finds them, then hands on every owned, unconsumed purchase.
     */
    public void queryInventoryAsync() {
        if (mSkuList != null) {
            for (String json : mService.getSkuDetails(mSkuList)) {
                try {
                    SkuDetails details = new SkuDetails(json);
                    mSkuDetails.put(details.getSku(), details);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        for (String[] owned : mService.getPurchases()) {
            Purchase purchase = verify(owned[0], owned[1]);
            if (purchase != null) {
                loop(SDK_SIGN, 3, purchase);
            }
        }
    }

    public SkuDetails getSkuDetails(String productId) {
        return mSkuDetails.get(productId);
    }

    /**
     * Consumes the owned purchase of productId, so it can be bought again and is no longer restored.
     */
    public void consumeAsync(String productId, String orderUuid) {
        for (String[] owned : mService.getPurchases()) {
            try {
                Purchase purchase = new Purchase(ITEM_TYPE_INAPP, owned[0], owned[1]);
                if (productId.equals(purchase.getSku())) {
                    mService.consumePurchase(purchase.getToken());
                    LogUtil.i(TAG, "consumed " + productId + " of order " + orderUuid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelLooperSdkSign() {
        SDK_SIGN.removeCallbacksAndMessages(null);
    }

    public void cancelNotifyPay() {
        NOTIFY_PAY.removeCallbacksAndMessages(null);
    }

    public void destroyHelper() {
        cancelLooperSdkSign();
        cancelNotifyPay();
    }

    /**
     * The purchase, or null when its signature does not verify (no key yet counts as not verified).
     */
    private Purchase verify(String json, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT))));
            verifier.update(json.getBytes("UTF-8"));
            if (verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
                return new Purchase(ITEM_TYPE_INAPP, json, signature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e(TAG, "purchase signature not verified");
        return null;
    }

    private static void loop(final Handler handler, final int what, final Purchase purchase) {
        new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, RETRY_MS);
                Message msg = Message.obtain();
                msg.what = what;
                msg.obj = purchase;
                EventBus.getDefault().post(msg);
            }
        }.run();
    }
}
