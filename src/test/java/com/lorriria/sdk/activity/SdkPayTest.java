/*
 * Drives the in-game payment paths against a local publisher server under Robolectric. One path is
 * the web pay page opened by modoPay, whose JavaScript interface the tests call directly. The
 * other is the Google Play billing flow, where a server order's uuid travels through googlePay, a
 * billing result signed with a generated RSA key, and a googlePaySuccessRN or paySuccess
 * confirmation. The helpers depend on each other: skus needs googleInitData to have run (directly
 * or at the game's login), order needs a token, and pay sets the page field that later steps read.
 * ModoUtil's token and app id, the billing service's static maps and the server's settings are
 * shared between tests, so tearDown puts them back.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.webkit.WebView;

import com.android.vending.billing.IInAppBillingService;
import com.lorriria.sdk.R;
import com.lorriria.sdk.SdkPages;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.Purchase;
import com.lorriria.ysl.gf.huawei.Harness;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import standin.PublisherServer;

import static com.lorriria.ysl.gf.huawei.Harness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkPayTest {
    /**
     * Order statuses that the pay page's callback receives, in arrival order; a page that never
     * calls back leaves it empty.
     */
    private final List<String> statuses = new ArrayList<>();
    /**
     * Filled only while this test object is registered on the EventBus, which only the
     * restored-purchase test does.
     */
    private final List<Message> handedOn = new ArrayList<>();
    private ModoPayWebView page;
    private Activity main;
    /**
     * Read before each test so tearDown can restore them after tests that set their own token or
     * app id.
     */
    private String token, appId;

    @Before
    public void setUp() {
        Harness.server();
        token = ModoUtil.getToken();
        appId = ModoUtil.getAppid();
    }

    @After
    public void tearDown() {
        SdkPages.destroyAll();
        // The test object is registered only by the restored-purchase test, and main is non-null
        // only after the game purchase test.
        EventBus.getDefault().unregister(this);
        if (main != null) {
            EventBus.getDefault().unregister(main);
        }
        // Both maps are static, so an owned purchase or SKU left here would show up in the next
        // test's inventory query.
        IInAppBillingService.OWNED.clear();
        IInAppBillingService.SKU_DETAILS.clear();
        ModoUtil.setToken(token);
        ModoUtil.setAppId(appId);
        PublisherServer.reset();
    }

    @Subscribe
    public void onPurchase(Message msg) {
        // Other codes posted on the bus are ignored, so handedOn holds only purchase hand-offs.
        if (msg.what == 2 || msg.what == 3) {
            handedOn.add(msg);
        }
    }

    // The pay page as modoPay opens it, and the script interface it gives the page.
    private ModoPayWebView.AndroidJs pay(android.content.Context host) {
        // The last argument is appended raw to the page url, so "&role=7" ends it as role=7 after
        // lang=en; the lambda records every status the page reports.
        ModoUtil.modoPay(host, "cp1", "o1", "app1", "Gems", "0.99", "https://n.example/cb", "sig", "123", "item1", "&role=7",
                bean -> statuses.add(bean.orderStatus));
        // modoPay starts the page instead of returning it, so SdkPages.next fetches the instance;
        // page is kept for finishing checks and started-activity checks.
        page = SdkPages.next(ModoPayWebView.class);
        // Robolectric's WebView shadow keeps interfaces added by name, which lets the tests call
        // the page's script methods without running any JavaScript.
        return (ModoPayWebView.AndroidJs) shadowOf((WebView) page.findViewById(R.id.pay_wb)).getJavascriptInterface("androidJs");
    }

    // A server order (orderInitRN) for the SKU; its orderUuid.
    private static String order(Activity host, String sku) {
        // A one-element array lets the anonymous callback, which may capture only effectively
        // final locals, hand the uuid back.
        String[] uuid = new String[1];
        // Price, currencies, timestamp and country are fixed; the sku also serves as the product
        // id and, prefixed with "cp-", as the client order id; the current token and app id are
        // sent.
        ModoUtil.pay(host, host, sku, ModoUtil.getAppid(), "1.0.0", "4.99", "USD", "USD", "1700000000", "US", "cp-" + sku, sku,
                ModoUtil.getToken(), "en", 0, sku, 0L, null, null, null, null, null, null, new ModoUtil.OrderInitCallback() {
                    @Override
                    public void success(String id, String orderUuid, String timestamp) {
                        uuid[0] = orderUuid;
                    }

                    @Override
                    public void failed(String msg) {
                        // A refused order fails the test at once instead of after the wait below
                        // runs out.
                        fail(msg);
                    }
                });
        // The callback arrives asynchronously, so this polls with a limit of 20000 and fails if no
        // uuid came.
        assertTrue(until(() -> uuid[0] != null, 20000));
        return uuid[0];
    }

    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit pair per call, so a private key from a second call cannot make a
        // signature that the first call's public key accepts.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    // The SKU details once googleInitData's answer has built the Google Play helper.
    private static void skus(String sku) {
        // The billing service class answers a details query for this sku with this JSON.
        IInAppBillingService.SKU_DETAILS.put(sku, "{\"productId\":\"" + sku + "\",\"price\":\"$4.99\"}");
        // queryInventoryAsync is repeated inside the poll because a call made before the billing
        // helper exists finds nothing; the loop ends once details for the sku are cached.
        assertTrue(until(() -> {
            ModoUtil.queryInventoryAsync();
            return ModoUtil.getSkuDetails(sku) != null;
        }, 20000));
        // The price must be the one from the JSON above, "$4.99".
        assertEquals("$4.99", ModoUtil.getSkuDetails(sku).getPrice());
    }

    // Job 44: modoPay opens the pay page on the pay url; links to its host stay in the page, other sites open
    // outside; the page's payFinish / closePay reach the callback and close it.
    @Test
    public void webPayPageLoadsThePayUrlAndReportsTheResult() {
        ModoUtil.setToken("tok-44");
        ModoPayWebView.AndroidJs js = pay(SdkPages.host());
        WebView web = page.findViewById(R.id.pay_wb);
        // The url is the pay host's /pay/init with modoPay's arguments in order, then token, clid,
        // pkVersion, platform, area and lang, then the raw extra; clid and area are read back from
        // ModoUtil instead of fixed.
        assertEquals("https://sdk.sdk-vendor.example/pay/init?cpOrderId=cp1&openid=o1&appid=app1&orderName=Gems&orderAmount=0.99"
                        + "&notifyUrl=https://n.example/cb&signature=sig&timestamp=123&productId=item1&token=tok-44&clid=" + ModoUtil.getClid()
                        + "&pkVersion=v1.0.0&platform=Android&area=" + ModoUtil.getmArea() + "&lang=en&role=7",
                shadowOf(web).getLastLoadedUrl());
        // A link on the pay host is loaded in the same WebView, while a link on another host goes
        // to an outside activity and does not replace the last loaded url.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://sdk.sdk-vendor.example/pay/card");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/pay");
        assertEquals("https://other.example/pay", shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals("https://sdk.sdk-vendor.example/pay/card", shadowOf(web).getLastLoadedUrl());
        // payFinish reports "1" and finishes the page; the later closePay with a payload still
        // reaches the callback as "0", while the argument-less closePay and payFinish add nothing,
        // giving ["1", "0"].
        js.payFinish("{\"orderStatus\":\"1\"}");
        assertTrue(page.isFinishing());
        js.closePay("{\"orderStatus\":\"0\"}");
        js.closePay();
        js.payFinish();
        assertEquals(Arrays.asList("1", "0"), statuses);
    }

    // Rule: a pay-page payload that does not parse reaches the callback as orderStatus -2, from payFinish and closePay.
    @Test
    public void unreadablePayPayloadIsStatusMinusTwo() {
        ModoPayWebView.AndroidJs js = pay(SdkPages.host());
        // "paid" is not JSON and the second payload is cut off, so each becomes "-2".
        js.payFinish("paid");
        js.closePay("{\"orderStatus\":");
        assertEquals(Arrays.asList("-2", "-2"), statuses);
        assertTrue(page.isFinishing());
    }

    // Job 47: googleInitData at the game's login gives the SKUs and key; the pay page's googlePay opens the billing page;
    // a page left unpaid sends nothing; a paid purchase goes to MainActivity (EventBus 2), is confirmed (googlePaySuccess),
    // then consumed.
    @Test
    public void googlePurchaseIsConfirmedThenConsumed() throws Exception {
        KeyPair keys = keys();
        // The server hands out the encoded public key as publicKey, so purchase signatures are
        // checked against this pair.
        PublisherServer.set("publicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        main = Harness.game();
        Harness.j2n("modoLogin", null);
        String sku = ModoUtil.getAppid() + ".item1";
        skus(sku);
        String uuid = order(main, sku);
        ModoPayWebView.AndroidJs js = pay(main);
        js.googlePay(uuid, sku);
        // googlePay starts the billing page for a result, with the sku as an extra.
        ShadowActivity.IntentForResult billing = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(sku, billing.intent.getStringExtra("sku"));
        // A cancelled result, followed by a 300 idle, must leave the server without any
        // googlePaySuccessRN request.
        shadowOf(page).receiveResult(billing.intent, Activity.RESULT_CANCELED, new Intent());
        Harness.idle(300);
        assertTrue(PublisherServer.requests("/sdk/googlePaySuccessRN").isEmpty());
        js.googlePay(uuid, sku);
        billing = shadowOf(page).getNextStartedActivityForResult();
        // The second try returns a purchase signed with the matching private key; OWNED empties
        // once it has been confirmed and consumed.
        shadowOf(page).receiveResult(billing.intent, Activity.RESULT_OK, IInAppBillingService.pay(billing.intent, keys.getPrivate()));
        assertTrue(until(IInAppBillingService.OWNED::isEmpty, 10000));
        // The confirmation body carries the order uuid as token, together with the sku.
        assertTrue(PublisherServer.requests("/sdk/googlePaySuccessRN").stream()
                .anyMatch(r -> r.get("body").contains("\"token\":\"" + uuid + "\"") && r.get("body").contains(sku)));
    }

    // Rule: only a purchase whose signature verifies with googleInit's key is handed on; an owned one comes back from
    // queryInventoryAsync as restored (3) with its order id; paySuccess sends it and it is consumed once confirmed.
    @Test
    public void onlyVerifiedPurchasesCountAndRestoredOnesAreConfirmed() throws Exception {
        KeyPair keys = keys();
        PublisherServer.set("publicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        ModoUtil.init(Harness.app(), "app47", 2, null);
        ModoUtil.setToken("tok-47");
        // With no game activity, init and googleInitData set up the app id, token and billing
        // helper directly.
        ModoUtil.googleInitData(Harness.app());
        skus("app47.item1");
        EventBus.getDefault().register(this);
        ModoPayWebView.AndroidJs js = pay(SdkPages.host());
        // The order is placed with the pay page as host.
        String uuid = order(page, "app47.item1");
        js.googlePay(uuid, "app47.item1");
        ShadowActivity.IntentForResult billing = shadowOf(page).getNextStartedActivityForResult();
        // This result is signed by a new pair's private key, so it fails verification and nothing
        // is handed on, even after the inventory query.
        shadowOf(page).receiveResult(billing.intent, Activity.RESULT_OK, IInAppBillingService.pay(billing.intent, keys().getPrivate()));
        ModoUtil.queryInventoryAsync();
        assertTrue(handedOn.isEmpty());
        // Drops the unverified purchase so that the inventory query below sees only the valid one.
        IInAppBillingService.OWNED.clear();
        js.googlePay(uuid, "app47.item1");
        // Signed with the right key, but its result is never delivered to the page, so the
        // purchase exists only as owned and queryInventoryAsync finds it as restored.
        IInAppBillingService.pay(shadowOf(page).getNextStartedActivityForResult().intent, keys.getPrivate());
        ModoUtil.queryInventoryAsync();
        assertEquals(3, handedOn.get(0).what);
        Purchase restored = (Purchase) handedOn.get(0).obj;
        // The order uuid is stored as the developer payload, which ties the restored purchase to
        // its order.
        assertEquals(uuid, restored.getDeveloperPayload());
        ModoUtil.paySuccess(Harness.app(), uuid, restored.getSignature(), restored.getOriginalJson());
        // Consumption follows confirmation, so the empty OWNED map and a paySuccess request are
        // polled together.
        assertTrue(until(() -> IInAppBillingService.OWNED.isEmpty() && !PublisherServer.requests("/sdk/paySuccess").isEmpty(), 10000));
        assertTrue(PublisherServer.requests("/sdk/paySuccess").get(0).get("body").contains("\"orderUuid\":\"" + uuid + "\""));
    }
}
