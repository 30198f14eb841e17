package com.lorriria.ysl.gf.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.PublisherServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the program as its users do: the host (looper, permissions), the game (J2N) and the React Native script (what 17). */
public final class Harness {
    public static final String USER = "{\"token\":\"tok-1\",\"userId\":\"u1\",\"openId\":\"o1\",\"platform\":\"android\","
            + "\"nickName\":\"Nick\",\"username\":\"nick\",\"loginType\":\"ACCOUNT\",\"unionId\":\"un1\"}";

    private Harness() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stand-in server, fresh for each test. */
    public static void server() {
        PublisherServer.start();
        PublisherServer.reset();
    }

    /** Runs the main looper (with its clock) while background threads work, until the condition holds. */
    public static boolean until(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    public static void idle(long millis) {
        until(() -> false, millis);
    }

    /** The next activity the app started, built and shown; fails when none of that class was started. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent[] found = new Intent[1];
        assertTrue("no " + type.getSimpleName() + " started", until(() -> {
            Intent intent;
            while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        }, 10000));
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** MainActivity with the storage permissions already granted, as on a later start. */
    public static MainActivity main() {
        EgretNativeAndroid.last = null;
        shadowOf(app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The whole start-up chain: MainActivity, the React Native login screen, login, then the engine started. */
    public static MainActivity game() {
        MainActivity main = main();
        next(com.lorriria.sdk.activity.ModoReactLoginActivity.class);
        rn("{\"event\":\"modoLogin\",\"data\":" + USER + "}");
        assertTrue("engine not started", until(() -> engine() != null && engine().url != null, 20000));
        return main;
    }

    /** What the React Native script posts to native code. */
    public static void rn(String json) {
        Message message = Message.obtain();
        message.what = 17;
        message.obj = json;
        EventBus.getDefault().post(message);
        idle(100);
    }

    public static EgretNativeAndroid engine() {
        return EgretNativeAndroid.last;
    }

    /** The game sends a J2N message. */
    public static void j2n(String event, String data) {
        engine().interfaces.get("J2N").callback("{\"event\":\"" + event + "\"" + (data == null ? "" : ",\"data\":" + data) + "}");
        idle(100);
    }

    public static List<JsonObject> n2j() {
        List<JsonObject> list = new ArrayList<>();
        for (Pair<String, String> sent : engine().sent) {
            if ("N2J".equals(sent.first)) {
                list.add(JsonParser.parseString(sent.second).getAsJsonObject());
            }
        }
        return list;
    }

    /** The last N2J reply for an event, waiting for it; null when none came. */
    public static JsonObject reply(String event) {
        JsonObject[] found = new JsonObject[1];
        until(() -> {
            for (JsonObject o : n2j()) {
                if (o.has("event") && event.equals(o.get("event").getAsString())) {
                    found[0] = o;
                }
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }
}
