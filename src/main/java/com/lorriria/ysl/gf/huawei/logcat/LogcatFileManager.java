/*
 * Captures the device log continuously into files and lets the user upload them from a floating
 * button. Construction attaches the button to the activity, but init must run before any line is
 * written, since it creates the file store and starts the capture thread. A tap asks for
 * confirmation, then pauses writing and uploads every log file with the open id and device id. The
 * files are deleted on success, and writing resumes on the UI thread.
 */
package com.lorriria.ysl.gf.huawei.logcat;

import android.app.Activity;
import android.app.ProgressDialog;

import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.lorriria.driverlibrary.util.DeviceUtil;
import com.lorriria.sdk.util.ToastUtil;
import com.lorriria.ysl.gf.huawei.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogcatFileManager {

    public static boolean ENABLE_DEBUG = false;

    /**
     * getInstance keeps the first activity it receives. Later calls with another activity return
     * the same instance, still bound to the first one.
     */
    private static LogcatFileManager mLogcatManager;
    private final Activity mActivity;
    private LogcatFileImpl mLogcatFileImpl;
    private String mOpenId;
    private final String mDeviceId;

    /**
     * Read by the capture thread and set from upload code and the UI thread. While it is false,
     * lines read from logcat are dropped, not buffered.
     */
    private volatile boolean mIsNeedWriting;

    public static synchronized LogcatFileManager getInstance(Activity activity) {
        if (mLogcatManager == null) {
            mLogcatManager = new LogcatFileManager(activity);
        }
        return mLogcatManager;
    }

    public LogcatFileManager(Activity activity) {
        mActivity = activity;
        mDeviceId = DeviceUtil.getDeviceId(activity);

        // Shows the floating button at once; capture does not start until init.
        showLogWindow();
    }

    public void init() {
        mIsNeedWriting = true;
        mLogcatFileImpl = new LogcatFileImpl(mActivity);
        getLogcat();
    }


    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    private void showLogWindow() {

        // All calls go to the one view returned by FloatingLogcatView.get(). The listener is set
        // before attach.
        FloatingLogcatView.get().add().icon(R.mipmap.upload);

        FloatingLogcatView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {

                // DialogUtil passes a null view to this listener, which ignores it.
                DialogUtil.showAlterDialog(mActivity, v -> uploadLogFile());

            }
        });
        FloatingLogcatView.get().attach(mActivity);
    }


    /**
     * synchronized keeps writes to the single file handle serial. A failed write shows its message
     * as a toast on the UI thread, once per failed line.
     */
    private synchronized void addInfo(String info) {
        String result = mLogcatFileImpl.writeTxtToFile(info);
        if (!LogcatFileImpl.SUCCESS.equals(result)) {
            mActivity.runOnUiThread(() -> ToastUtil.showMsg(mActivity, result));
        }
    }


    /**
     * 获取日志
     */
    private void getLogcat() {
        // Creates a new pool on each call. Its one task loops forever and catches every exception,
        // so the thread is never released.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(() -> {
            while (true) {
                // logcat streams each line once as it comes; the outer loop restarts it, after a
                // 1 s pause, only when it ends.
                String[] command = {"logcat", "-v", "time", "-s", "*:D"};
                Process process = null;
                try {
                    // -v time prefixes each line with date and time. -s with *:D admits every tag
                    // at debug level or above.
                    process = Runtime.getRuntime().exec(command);
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (mIsNeedWriting) {
                            // The added newline comes before writeTxtToFile appends \r\n, so each
                            // stored entry ends in \n\r\n.
                            addInfo(line + "\n");
                        }
                    }
                    Thread.sleep(1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (process != null) {
                        // Kills the logcat child so a restart does not leave a second one running.
                        process.destroy();
                    }
                }
            }
        });
    }

    private void uploadLogFile() {
        // Writing stops first so that lines are not appended to the files while they upload.
        mIsNeedWriting = false;

        ProgressDialog progressDialog = DialogUtil.showProgress(mActivity);
        // getFiles returns every file in the log folder, not only the current one.
        UploadFileUtil.uploadLogFileByOkHttp(mOpenId, mDeviceId, mLogcatFileImpl.getFiles(),
                message -> showUploadResult(progressDialog, message));

    }

    private void showUploadResult(ProgressDialog progressDialog, String message) {
        mActivity.runOnUiThread(() -> {
            // Files are deleted only when the callback reports exactly "Report success". Any other
            // message keeps them.
            if ("Report success".equals(message)) {
                mLogcatFileImpl.deleteFiles();
            }
            DialogUtil.dismissProgress(progressDialog);
            ToastUtil.showMsg(mActivity, message);
            // Writing resumes whatever the outcome; after a deletion, the next write creates a
            // fresh file.
            mIsNeedWriting = true;
        });
    }

}
