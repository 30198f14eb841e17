package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.lorriria.sdk.util.ClickUtil;
import com.lorriria.ysl.gf.huawei.Harness;
import com.twitter.sdk.android.core.TwitterCore;
import com.vk.api.sdk.VK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the React Native screens' tests share: the EventBus messages posted, the events sent to RN, launch options. */
public abstract class ReactScreensBase {
    public final List<Message> posted = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(Message message) {
        posted.add(message);
    }

    @Before
    public void setUp() throws Exception {
        Harness.server();
        clean();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        clean();
    }

    /** Screens left by other tests (never destroyed) would still take script messages: unsubscribed. Sign-ins undone. */
    @SuppressWarnings("unchecked")
    public static void clean() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (s instanceof Activity) {
                EventBus.getDefault().unregister(s);
            }
        }
        Field click = ClickUtil.class.getDeclaredField("mInstance");
        click.setAccessible(true);
        click.set(null, null);
        HuaweiIdAuthManager.authResult = null;
        VK.apiResponse = null;
        AccessToken.setCurrentAccessToken(null);
        TwitterCore.getInstance().setActiveUser(null);
    }

    /** The screen the program opens these from. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The started screen of this class, built and shown. */
    static <T extends Activity> ActivityController<T> screen(Class<T> type) {
        return Robolectric.buildActivity(type, started(type.getName())).setup();
    }

    /** What the script posts, handled at once (Harness.rn also runs the clock). */
    static void post(String json) {
        Message message = Message.obtain();
        message.what = 17;
        message.obj = json;
        EventBus.getDefault().post(message);
    }

    static ReactRootView root(Activity a) {
        return (ReactRootView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    static Bundle props(Activity a) {
        return root(a).getAppProperties();
    }

    static ReactContext rn() {
        return ((ReactApplication) Harness.app()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** The n-th event sent to RN whose "event" is name, waiting for it: (channel, message). */
    static Pair<String, Object> sent(String name, int n) {
        List<Pair<String, Object>> found = new ArrayList<>();
        assertTrue("not sent to RN: " + name + " #" + n, Harness.until(() -> {
            found.clear();
            for (Pair<String, Object> p : rn().emitted) {
                if (name.equals(((WritableMap) p.second).getString("event"))) {
                    found.add(p);
                }
            }
            return found.size() > n;
        }, 8000));
        return found.get(n);
    }

    /** A value of the first message sent to RN for the event, by key path ("data", "path"). */
    static Object sent(String name, String... keys) {
        Object value = sent(name, 0).second;
        for (String key : keys) {
            value = ((WritableMap) value).toHashMap().get(key);
        }
        return value;
    }

    /** The next started Intent with this action or activity class. */
    static Intent started(String what) {
        Intent[] found = new Intent[1];
        assertTrue("not started: " + what, Harness.until(() -> {
            Intent i;
            while ((i = shadowOf(Harness.app()).getNextStartedActivity()) != null) {
                if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 5000));
        return found[0];
    }

    Message posted(int what) {
        for (Message m : posted) {
            if (m.what == what) {
                return m;
            }
        }
        return null;
    }
}
