/*
 * Tests MainActivity's exits and restarts without ending the test JVM. A custom Robolectric runner
 * instruments MainActivity and routes its System.exit calls to a static method that throws
 * SecurityException with the status in its message. assertExits expects exactly that exception
 * with status 0 and then checks the engine's exited flag, which it clears beforehand, so each exit
 * path is shown to stop the engine before exiting.
 */
package com.lorriria.ysl.gf.huawei;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import standin.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(EngineExitTest.ExitRunner.class)
public class EngineExitTest {

    /** Robolectric with MainActivity's System.exit calls throwing instead of ending the test JVM. */
    public static class ExitRunner extends RobolectricTestRunner {
        public ExitRunner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            // Robolectric's own interceptors are kept and Exit is appended, so System.exit is the
            // only call whose handling changes.
            List<Interceptor> all = new ArrayList<>(super.findInterceptors());
            all.add(new Exit());
            return all;
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Interceptors act on calls made from instrumented classes, so MainActivity is added
            // to that set.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .addInstrumentedClass("com.lorriria.ysl.gf.huawei.MainActivity").build();
        }
    }

    public static class Exit extends Interceptor {
        public Exit() {
            // Names the call to intercept: the static exit on System.
            super(new MethodRef(System.class, "exit"));
        }

        public static void exit(int status) {
            // The message carries the status, for example "System.exit(0)", which assertExits
            // compares.
            throw new SecurityException("System.exit(" + status + ")");
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            // params holds the intercepted call's arguments, so params[0] is the int status; the
            // return is never reached because exit throws.
            return (type, value, params) -> {
                exit((Integer) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            // Returns the same static exit as a handle of the requested type, so a call routed
            // through a method handle throws the same way.
            return MethodHandles.lookup().findStatic(Exit.class, "exit", type);
        }
    }

    @Before
    public void setUp() {
        Harness.server();
    }

    private static void back(MainActivity main) {
        // Delivers a back key-down straight to the activity's handler.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void assertExits(Runnable action) {
        EgretNativeAndroid engine = Harness.engine();
        // Cleared first so that a flag left over from an earlier exit cannot pass the check.
        engine.exited = false;
        assertEquals("System.exit(0)", assertThrows(SecurityException.class, action::run).getMessage());
        assertTrue(engine.exited);
    }

    // Job 8: reloadGame restarts MainActivity; exitGame and modoExitApp end the engine, the activity and the process.
    @Test
    public void reloadGameRestartsAndExitEventsEndTheApp() {
        MainActivity main = Harness.game();
        // Empties the queue of started activities, so the next one read is the restart and not one
        // left over from start-up.
        while (shadowOf(Harness.app()).getNextStartedActivity() != null) {
        }
        Harness.j2n("reloadGame", null);
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(Harness.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertExits(() -> Harness.j2n("exitGame", null));
        assertExits(() -> Harness.j2n("modoExitApp", null));
    }

    // Back key: a press only toasts and expires after 2 s, a second press within 2 s exits; with androidBtnBack
    // every press goes to the game instead.
    @Test
    public void backKeyTwiceExitsOrGoesToTheGameWithAndroidBtnBack() {
        MainActivity main = Harness.game();
        back(main);
        assertEquals(main.getString(R.string.tips_exit), ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the 2 s window, so the next press counts as a first press again and only
        // toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(main);
        assertFalse(Harness.engine().exited);
        // A third press, within 2 s of the second, exits with status 0.
        assertExits(() -> back(main));

        // Set on the server before the next game start, so that MainActivity forwards back presses
        // to the game.
        PublisherServer.set("androidBtnBack", "true");
        MainActivity game = Harness.game();
        int toasts = ShadowToast.shownToastCount();
        back(game);
        back(game);
        // Neither press shows a toast; the latest modoOnEvent reply carries event btnBack, and two
        // such messages went to the game, one per press.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("btnBack", Harness.reply("modoOnEvent").getAsJsonObject("data").get("event").getAsString());
        assertEquals(2, Harness.n2j().stream().filter(o -> o.toString().contains("btnBack")).count());
    }
}
