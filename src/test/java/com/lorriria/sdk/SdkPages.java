package com.lorriria.sdk;

import android.app.Activity;
import android.content.Intent;

import com.lorriria.ysl.gf.huawei.Harness;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK pages the tests open, destroyed afterwards so none stays on EventBus for later tests. */
public final class SdkPages {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private SdkPages() {
    }

    /** The next started page of that class, built and shown; fails when none was started. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent[] found = new Intent[1];
        assertTrue("no " + type.getSimpleName(), Harness.until(() -> {
            Intent intent;
            while ((intent = shadowOf(Harness.app()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        }, 5000));
        ActivityController<T> page = Robolectric.buildActivity(type, found[0]).setup();
        OPEN.add(page);
        return page.get();
    }

    /** A plain activity to open SDK pages from. */
    public static Activity host() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        OPEN.add(host);
        return host.get();
    }

    public static void destroyAll() {
        for (ActivityController<?> page : OPEN) {
            page.pause().stop().destroy();
        }
        OPEN.clear();
    }
}
