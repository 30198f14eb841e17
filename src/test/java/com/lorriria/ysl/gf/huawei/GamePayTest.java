/*
 * Tests the Huawei in-app purchase path. modoPay asks PublisherServer for an order at
 * /sdk/orderInitRN, then opens the purchase page with that order id as developerPayload. A paid
 * result is posted to /sdk/orderHWList and then consumed, which removes it from the static
 * IapClient.OWNED list. At game start, owned purchases are looked up again and delivered against
 * the order number stored in SPUtil. OWNED is shared static state, so it is emptied before and
 * after each test. The MainThreadRetrofit shadow makes Retrofit callbacks run on the main looper,
 * where the activity code expects them.
 */
package com.lorriria.ysl.gf.huawei;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.IapClient;

import org.junit.After;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameLoginTest.MainThreadRetrofit.class)
public class GamePayTest {
    /**
     * A purchase with purchaseState 0, the only state the tests expect to be delivered.
     */
    static final String PAID = "{\"productId\":\"gem1\",\"purchaseToken\":\"pt1\",\"purchaseState\":0}";

    @Before
    public void setUp() {
        Harness.server();
        EgretNativeAndroid.last = null;
        IapClient.OWNED.clear();
    }

    @After
    public void tearDown() {
        EgretNativeAndroid.last = null;
        IapClient.OWNED.clear();
    }

    /** The page the activity started for a result, by its action. */
    static Intent page(Activity a, String action) {
        // Polls for up to 20 s through the activities started for a result and returns the intent
        // of the first one with the given action. Non-matching entries are consumed along the way.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        assertTrue("no " + action, Harness.until(() -> {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
                if (action.equals(r.intent.getAction())) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        }, 20000));
        return found[0].intent;
    }

    /**
     * Waits for up to 10 s for at least n delivery requests, then returns all of them even if the
     * wait timed out, so the caller's size assert reports the shortfall. With n = 0 it returns at
     * once.
     */
    static List<Map<String, String>> delivered(int n) {
        Harness.until(() -> PublisherServer.requests("/sdk/orderHWList").size() >= n, 10000);
        return PublisherServer.requests("/sdk/orderHWList");
    }

    /**
     * Builds a purchase-page result the way the activity reads it: a returnCode plus the purchase
     * JSON.
     */
    static Intent result(int code, String data) {
        return new Intent().putExtra("returnCode", code).putExtra("inAppPurchaseData", data);
    }

    // Job 6: modoPay → server order (a failed one is told and the next pay goes on) → Huawei purchase page (order id as
    // payload) → paid → delivery → consumed.
    @Test
    public void payOrdersPurchasesDeliversAndConsumes() {
        MainActivity main = Harness.game();
        String pay = "{\"cp_order_id\":\"cp1\",\"openid\":\"o1\",\"appid\":\"a1\",\"order_name\":\"Gems\","
                + "\"order_amount\":\"0.99\",\"currency\":\"USD\",\"timestamp\":\"1700000000\",\"product_id\":\"gem1\"}";
        // The first order request fails once. The test expects the order_empty toast and checks
        // that the next modoPay still goes on to the purchase page.
        PublisherServer.fail("/sdk/orderInitRN", 1);
        Harness.j2n("modoPay", pay);
        String failed = main.getString(com.lorriria.sdk.R.string.order_empty);
        assertTrue(Harness.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10000));
        Harness.j2n("modoPay", pay);
        Intent page = page(main, "com.huawei.hms.iap.PURCHASE");
        assertEquals("gem1", page.getStringExtra("productId"));
        String order = page.getStringExtra("developerPayload");
        assertTrue(order.startsWith("ord"));
        // Two order requests show that the failed one was made and that the second pay sent a
        // fresh one.
        assertEquals(2, PublisherServer.requests("/sdk/orderInitRN").size());

        shadowOf(main).receiveResult(page, Activity.RESULT_OK, result(0, PAID));
        String body = delivered(1).get(0).get("body");
        // Delivery must pair the server's order id (from the payload) with the purchase token from
        // the result.
        assertTrue(body, body.contains("\"orderUuid\":\"" + order + "\"") && body.contains("\"purchaseToken\":\"pt1\""));
        // Consumption is seen as the purchase leaving IapClient.OWNED.
        assertTrue("not consumed", Harness.until(IapClient.OWNED::isEmpty, 10000));
    }

    // Job 6: replenishment at login: owned purchases → delivery against the stored order → consumed.
    @Test
    public void ownedPurchasesAreDeliveredAtLogin() {
        // The order number saved by an earlier session is what replenishment sends as orderUuid.
        com.lorriria.driverlibrary.util.SPUtil.getInstance(Harness.app()).putString("order_no", "ord-old");
        IapClient.OWNED.add(PAID);
        IapClient.OWNED.add("{\"productId\":\"gem2\",\"purchaseToken\":\"pt2\",\"purchaseState\":1}");
        Harness.game();
        String body = delivered(1).get(0).get("body");
        assertTrue(body, body.contains("\"orderUuid\":\"ord-old\"") && body.contains("\"purchaseToken\":\"pt1\""));
        assertTrue(Harness.until(() -> IapClient.OWNED.size() == 1, 5000));
        // Only purchaseState 0 is delivered; the other stays owned.
        Harness.idle(300);
        assertEquals(1, delivered(1).size());
        assertTrue(IapClient.OWNED.get(0).contains("pt2"));
    }

    // Rule: the purchase page's return codes; a failed delivery keeps the purchase owned.
    @Test
    public void purchaseResultCodes() {
        MainActivity main = Harness.game();
        // Request code 6666 is the purchase page's code, so calling onActivityResult directly
        // tests each return code without a real page.
        main.onActivityResult(6666, Activity.RESULT_CANCELED, result(60000, null));
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        main.onActivityResult(6666, Activity.RESULT_OK, result(60003, null));
        assertEquals("商品无效", ShadowToast.getTextOfLatestToast());
        main.onActivityResult(6666, Activity.RESULT_OK, result(60004, null));
        assertEquals("HUAWEI service is busy, please try again later.", ShadowToast.getTextOfLatestToast());
        // A result with no data sends no delivery request.
        main.onActivityResult(6666, Activity.RESULT_OK, null);
        assertEquals(0, delivered(0).size());

        // 60051 (already owned) and -1 look up owned purchases instead of trusting the result.
        IapClient.OWNED.add(PAID);
        // Makes the next delivery fail, so the purchase found by the owned lookup is delivered but
        // never consumed.
        PublisherServer.fail("/sdk/orderHWList", 1);
        main.onActivityResult(6666, Activity.RESULT_OK, result(60051, null));
        assertEquals(1, delivered(1).size());
        Harness.idle(500);
        // After the failed delivery and a wait, the purchase is still owned.
        assertEquals(1, IapClient.OWNED.size());
        main.onActivityResult(6666, Activity.RESULT_OK, result(-1, null));
        // The -1 result repeats the owned lookup; the second delivery succeeds and the purchase is
        // then consumed.
        assertEquals(2, delivered(2).size());
        assertTrue(Harness.until(IapClient.OWNED::isEmpty, 10000));
    }
}
