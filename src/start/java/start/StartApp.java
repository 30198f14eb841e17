// Starts the program in its host, Robolectric: the manifest's launcher activity, with the stand-in server running.
// It plays only the host's part (grants what the app asks, plays the splash video) and prints each screen.
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorriria.ysl.gf.huawei.BuildConfig;
import com.lorriria.ysl.gf.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import standin.PublisherServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server starts before any activity is built, so the app's first requests find it
        // listening.
        PublisherServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Uri video = Uri.parse("android.resource://" + BuildConfig.APPLICATION_ID + "/raw/" + R.raw.spash_logo);
        // Registers the raw splash video with a 1000 ms duration and no preparation delay. The
        // shadow media player rejects data sources that have no registered media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(1000, 0));

        // The launch intent is resolved from the manifest's launcher entry, so the test does not
        // name the first activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = open(intent);
        ShadowActivity.PermissionsRequest answered = null;
        // The loop runs 200 rounds of 100 ms main-looper time, 20 s in all. The 20 ms of real
        // sleep in each round gives OkHttp's background threads time to answer before the next
        // idle.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            ShadowActivity.PermissionsRequest asked = shadowOf(shown).getLastRequestedPermission();
            // getLastRequestedPermission keeps returning the same request object, so comparing it
            // by reference with the last one answered grants each request only once.
            if (asked != null && asked != answered) {
                answered = asked;
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                // A new int array is all zeros, which equals PERMISSION_GRANTED, so every
                // requested permission is reported as granted.
                shown.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // A page with no component (the Huawei sign-in page) is not the app's; its host answers nothing here.
            if (next != null && next.getComponent() != null) {
                // Each newly started app activity replaces shown, so the loop ends holding the
                // last page reached.
                shown = open(next);
            }
        }
        // With NATIVE graphics mode, drawing produces real pixels. The exact measure and layout at
        // 1080x1920 give the decor view that size before it is drawn.
        Bitmap png = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        View root = shown.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        root.draw(new Canvas(png));
        // The path is relative to the working directory, so the target directory must exist or the
        // stream throws.
        File out = new File("target/last-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("last screen: " + out.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws Exception {
        // Needs an explicit component; an intent without one would throw here, which is why the
        // loop skips them.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, postCreate, resume and visible before
        // it is printed.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * Walks the tree depth first and checks only each view's own visibility. Text inside a hidden
     * parent is still printed.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
