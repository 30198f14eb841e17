/*
 * Robolectric tests for Huawei sign-in in MainActivity. A successful sign-in page result stores
 * the player, delivers owned purchases and begins a game session; failed or empty results store
 * nothing. HuaweiIdAuthManager.authResult, IapClient.OWNED and EgretNativeAndroid.last are static,
 * so they are reset both before and after each test. signInPage finds the sign-in intent through
 * GamePayTest.page, and tests answer it with receiveResult.
 */
package com.lorriria.ysl.gf.huawei;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.lorriria.sdk.util.SPUtil;

import org.junit.After;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameHuaweiTest {
    /**
     * A sign-in result with statusCode 0. Its openId hw-1 becomes the stored player's playerId.
     */
    static final String SIGNED_IN = "{\"statusCode\":0,\"openId\":\"hw-1\",\"unionId\":\"hu-1\",\"displayName\":\"Hua\",\"accessToken\":\"at-1\"}";

    @Before
    public void setUp() {
        Harness.server();
        EgretNativeAndroid.last = null;
        HuaweiIdAuthManager.authResult = null;
        IapClient.OWNED.clear();
    }

    @After
    public void tearDown() {
        EgretNativeAndroid.last = null;
        HuaweiIdAuthManager.authResult = null;
        IapClient.OWNED.clear();
    }

    static Intent signInPage(MainActivity main) {
        return GamePayTest.page(main, "com.huawei.hms.account.SIGN_IN");
    }

    // Job 31: MainActivity's start checks for an update and, silent sign-in failing, opens the sign-in page; its result
    // → player stored → owned purchases delivered → GAMEBEGIN session stored; stopping submits GAMEEND.
    @Test
    public void signInLoadsPlayerAndReplenishes() {
        MainActivity main = Harness.game();
        // The start logs "check update failed" on the Console tag.
        assertTrue(ShadowLog.getLogsForTag("Console").stream().anyMatch(l -> l.msg.equals("check update failed")));
        Intent page = signInPage(main);
        // An owned purchase is added before the result arrives. Loading the player delivers it,
        // and OWNED then empties within 10000 ms.
        IapClient.OWNED.add(GamePayTest.PAID);
        shadowOf(main).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", SIGNED_IN));
        assertTrue(SPUtil.getInstance(main).getString("HUAWEI_PLAYER").contains("\"playerId\":\"hw-1\""));
        assertTrue(GamePayTest.delivered(1).get(0).get("body").contains("\"purchaseToken\":\"pt1\""));
        assertTrue(Harness.until(IapClient.OWNED::isEmpty, 10000));
        assertTrue(SPUtil.getInstance(main).getString("HUAWEI_SESSION_ID").length() > 0);

        // Stopping submits the game end event, shown in a toast with its traceId.
        main.onStop();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("submitPlayerEvent traceId: {\"transactionId\""));
    }

    // Rule: a failed or empty sign-in result loads no player; gameEnd does nothing before gameBegin.
    @Test
    public void failedSignInLoadsNoPlayer() {
        MainActivity main = Harness.game();
        // statusCode 1 shows the failure toast. huaweiLogin then opens the page again, and a
        // cancel with null data shows the no-data toast.
        shadowOf(main).receiveResult(signInPage(main), Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"statusCode\":1}"));
        assertEquals("Failed to login huawei", ShadowToast.getTextOfLatestToast());
        main.huaweiLogin();
        shadowOf(main).receiveResult(signInPage(main), Activity.RESULT_CANCELED, null);
        assertEquals("huawei result for no-data", ShadowToast.getTextOfLatestToast());
        assertNull(HuaweiIdAuthManager.authResult);
        assertEquals("", SPUtil.getInstance(main).getString("HUAWEI_PLAYER"));
        // gameEnd before any game begin shows no toast, so the toast count stays the same.
        int toasts = ShadowToast.shownToastCount();
        main.gameEnd();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
