package com.lorriria.ysl.gf.huawei;

import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.imuxuan.floatingview.FloatingView;
import com.lorriria.sdk.activity.ModoReactUpdateActivity;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.ysl.gf.huawei.utils.ViewUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.Executor;

import standin.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameLoginTest.MainThreadRetrofit.class, GameAccountTest.AdjustEvents.class})
public class GameLoginTest {
    private MainActivity main;

    /** Retrofit answers on the main thread as on a device (its Android platform), not on OkHttp's threads as on a JVM. */
    @Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
    public static class MainThreadRetrofit {
        @Implementation
        protected Executor defaultCallbackExecutor() {
            return new Handler(Looper.getMainLooper())::post;
        }
    }

    @Before
    public void setUp() {
        Harness.server();
        EgretNativeAndroid.last = null; // else game() goes on with an earlier test's engine
        ModoUtil.setIsLookUpdate(false);
    }

    @After
    public void tearDown() {
        if (main != null) {
            EventBus.getDefault().unregister(main);
        }
    }

    /** The guide card's text followed by each styled span in brackets, then the card is taken off; null when none. */
    static String card(MainActivity main) {
        Harness.until(() -> main.findViewById(R.id.cardView) != null, 5000);
        View card = main.findViewById(R.id.cardView);
        if (card == null) {
            return null;
        }
        Spanned text = (Spanned) ((TextView) card.findViewById(R.id.tv_guide)).getText();
        StringBuilder out = new StringBuilder(text);
        for (CharacterStyle span : text.getSpans(0, text.length(), CharacterStyle.class)) {
            out.append('[').append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append(']');
        }
        ViewUtil.detach(main, card);
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(String key) {
        return (Map<String, Object>) PublisherServer.account("tok-1").get(key);
    }

    // Job 5: modoLogin → the user info to the game, the guide card for a new quick account, the floating ball.
    @Test
    public void loginSendsUserInfoGuideAndBall() {
        main = Harness.game();
        Harness.j2n("modoLogin", null);
        JsonObject data = Harness.reply("modoLogin").getAsJsonObject("data");
        assertEquals("u1", data.get("userId").getAsString());
        assertEquals(ModoUtil.getAppid(), data.get("appId").getAsString());
        assertTrue(data.get("signature").getAsString().length() > 0 && data.get("openId").getAsString().length() > 0);
        assertEquals("Tap your account to bind it, or open the user centre any time.[your account][the user centre]", card(main));
        assertEquals(main.findViewById(android.R.id.content), FloatingView.get().getView().getParent());
    }

    // Job 5: a weak update to another version shows the update page first; the login goes on when it closes.
    @Test
    public void updatePageComesBeforeLogin() {
        PublisherServer.set("latestVersion", "1.0.1");
        PublisherServer.set("updateType", "weak");
        main = Harness.game();
        Harness.j2n("modoLogin", null);
        ModoReactUpdateActivity update = Harness.next(ModoReactUpdateActivity.class);
        assertTrue(Harness.n2j().stream().noneMatch(o -> "modoLogin".equals(o.get("event").getAsString())));
        Harness.rn("{\"event\":\"updateClose\"}");
        assertNotNull(Harness.reply("modoLogin"));
        assertTrue(update.isFinishing());
    }

    // Job 5 rule: a forced update to the version already installed does not hold the login back.
    @Test
    public void forcedUpdateOfSameVersionLogsInAtOnce() {
        PublisherServer.set("latestVersion", "1.0.0");
        PublisherServer.set("updateType", "force");
        main = Harness.game();
        Harness.j2n("modoLogin", null);
        assertNotNull(Harness.reply("modoLogin"));
    }

    // Job 5 rule: the account status picks the card: 1 set-password guide, 2 welcome with the account cut to 19 + "...",
    // -1 none; the "#@" markers become the styled spans.
    @Test
    public void cardFollowsAccountStatus() {
        map("thirdBind").put("FACEBOOK", "fb1");
        main = Harness.game();
        Harness.j2n("modoLogin", null);
        assertEquals("Need help? Tap the user centre to contact us.[the user centre]", card(main));

        map("loginType").put("ACCOUNT", "abcdefghijklmnopqrstuvwxy");
        relogin();
        assertEquals("Welcome back abcdefghijklmnopqrs...[abcdefghijklmnopqrs...]", card(main));

        map("thirdBind").clear();
        map("loginType").clear();
        map("loginType").put("GOOGLE", "g1");
        relogin();
        assertNull(card(main));
    }

    // The game asks again, then a logout (EventBus 7) replays that request.
    private void relogin() {
        int asked = PublisherServer.requests("/sdk/getAccount").size();
        Harness.j2n("modoLogin", null);
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 7;
        EventBus.getDefault().post(msg);
        Harness.until(() -> PublisherServer.requests("/sdk/getAccount").size() > asked, 5000);
    }
}
