package com.lorriria.ysl.gf.huawei.logcat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.lorriria.ysl.gf.huawei.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogcatTest {
    private final Application app = Harness.app();

    @Before
    public void setUp() {
        Harness.server();
    }

    private static Field field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    // Bodies the server got on a path; for the logcat socket, its messages.
    private static List<String> bodies(String path) {
        return PublisherServer.requests(path).stream().filter(r -> !"GET".equals(r.get("method"))).map(r -> r.get("body"))
                .collect(Collectors.toList());
    }

    /** Job 37: LogcatFileImpl writes and reads the current file, rolls over past 10,000,000 bytes, deletes all files. */
    @Test
    public void fileWritesRollsOverAndDeletes() {
        LogcatFileImpl file = new LogcatFileImpl(app);
        char[] big = new char[9999998];
        Arrays.fill(big, 'x');
        assertEquals(LogcatFileImpl.SUCCESS, file.writeTxtToFile(new String(big)));
        file.writeTxtToFile("a"); // the file held exactly 10,000,000 bytes: still the same file
        assertEquals(1, file.getFiles().size());
        file.writeTxtToFile("b");
        assertEquals(2, file.getFiles().size());
        assertEquals("b\r\n", file.readtxtFromFile());
        file.deleteFiles();
        assertTrue(file.getFiles().isEmpty());
        file.writeTxtToFile("c"); // a deleted file is made again
        assertEquals("c\r\n", file.readtxtFromFile());
    }

    // The floating upload button on an activity, its file set as init() sets it (without init's device logcat capture).
    private LogcatFileImpl clickUpload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LogcatFileManager manager = new LogcatFileManager(activity);
        LogcatFileImpl file = new LogcatFileImpl(activity);
        field(manager, "mLogcatFileImpl").set(manager, file);
        manager.setOpenId("o1");
        file.writeTxtToFile("line one");
        FloatingLogcatView.get().getView().performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Harness.until(() -> ShadowToast.getTextOfLatestToast() != null, 60000));
        return file;
    }

    /** Job 37: the floating button's upload sends the files with the open id, then deletes them. */
    @Test
    public void uploadButtonSendsAndDeletesFiles() throws Exception {
        LogcatFileImpl file = clickUpload();
        assertEquals("Report success", ShadowToast.getTextOfLatestToast());
        assertTrue(file.getFiles().isEmpty());
        String body = bodies("/logcat/upload").get(0);
        assertTrue(body, body.contains("o1") && body.contains("line one"));
    }

    /** A failed upload shows why and keeps the files. */
    @Test
    public void failedUploadKeepsFiles() throws Exception {
        PublisherServer.fail("/logcat/upload", 1);
        LogcatFileImpl file = clickUpload();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("code=500"));
        assertEquals("line one\r\n", file.readtxtFromFile());
    }

    /** Job 37: LogcatRealtimeManager sends its queue in order over HTTP, one entry a second. */
    @Test
    public void realtimeSendsOneEntryASecond() throws Exception {
        LogcatRealtimeManager manager = new LogcatRealtimeManager(app);
        manager.addInfo("e1");
        long start = System.currentTimeMillis();
        // init() without its device logcat capture.
        Method send = LogcatRealtimeManager.class.getDeclaredMethod("sendLog");
        send.setAccessible(true);
        send.invoke(manager);
        assertTrue(Harness.until(() -> bodies("/sdk/uploadLogcat").size() == 1, 30000));
        manager.addInfo("e2");
        manager.addInfo("e3");
        assertTrue(Harness.until(() -> bodies("/sdk/uploadLogcat").size() == 3, 30000));
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(Arrays.asList("message=e1", "message=e2", "message=e3"), bodies("/sdk/uploadLogcat"));
    }

    /** Job 37: LogcatSocketImpl sends an entry once the socket is open; nothing after destroy. */
    @Test
    public void socketSendsWhenOpen() throws Exception {
        LogcatSocketImpl socket = new LogcatSocketImpl(app);
        LogSocket open = (LogSocket) field(socket, "mLogSocket").get(socket);
        assertTrue(Harness.until(open::isOpen, 30000));
        socket.send(new SendBean(app, "u1", "https://game.publisher.example/", "boom"));
        assertTrue(Harness.until(() -> bodies("/logcat").size() == 1, 30000));
        String body = bodies("/logcat").get(0);
        assertTrue(body, body.contains("\"userId\":\"u1\"") && body.contains("\"errorMsg\":\"boom\""));
        socket.destroy();
        socket.send(new SendBean(app, "u1", "", "late"));
        Harness.idle(500);
        assertEquals(1, bodies("/logcat").size());
    }
}
