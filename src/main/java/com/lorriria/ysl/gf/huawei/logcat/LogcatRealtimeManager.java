/*
 * Streams device log lines to a remote sink as they are captured. One thread reads logcat and
 * appends each line to a shared in-memory queue. A second thread takes the oldest entry about once
 * a second, wraps it with the context, user id and game URL in a SendBean, and hands it to the
 * ISendLog, here an HTTP sender. Both threads use the queue under its own lock and stop through
 * the volatile mDestroyed flag.
 */
package com.lorriria.ysl.gf.huawei.logcat;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogcatRealtimeManager {

    private static LogcatRealtimeManager mLogcatManager;

    public static synchronized LogcatRealtimeManager getInstance(Context context) {
        if (mLogcatManager == null) {
            mLogcatManager = new LogcatRealtimeManager(context);
        }
        return mLogcatManager;
    }

    /**
     * Unbounded first-in, first-out queue. At most one entry leaves per second, so at 50 captured
     * lines per second it grows by about 49 per second.
     */
    private final List<String> mLogcatInfo = new ArrayList<>();
    private String mUserId;
    /**
     * Starts as an empty string, so SendBean always gets a game URL even before setGameUrl;
     * mUserId stays null until setUserId.
     */
    private String mGameUrl;

    private ISendLog mISendLog;

    private Context mContext;

    private volatile boolean mDestroyed;

    public LogcatRealtimeManager(Context context) {
        // Keeps the application context, so the singleton does not hold an activity.
        mContext = context.getApplicationContext();
        mISendLog = new LogcatHttpImpl(mContext);
        mGameUrl = "";
    }

    /**
     * Starts two threads that run until destroy. A second call doubles them.
     */
    public void init() {
        getLogcat();
        sendLog();
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setGameUrl(String url) {
        mGameUrl = url;
    }


    public synchronized void addInfo(String info) {
        // same lock as the sending thread, which removes entries from the list
        synchronized (mLogcatInfo) {
            if (mLogcatInfo != null) {
                mLogcatInfo.add(info);
            }
        }
    }


    /**
     * 获取日志
     */
    private void getLogcat() {
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(() -> {
            while (!mDestroyed) {
                // Same streaming capture as LogcatFileManager: each line is queued once.
                String[] command = {"logcat", "-v", "time", "-s", "*:D"};
                Process process = null;
                try {
                    process = Runtime.getRuntime().exec(command);
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));
                    String line;
                    // mDestroyed is checked before each read, and after destroy the outer loop
                    // ends instead of restarting logcat.
                    while (!mDestroyed && (line = bufferedReader.readLine()) != null) {
                        addInfo(line + "\n");
                    }
                    Thread.sleep(1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        });
    }


    private void sendLog() {
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(() -> {
            while (!mDestroyed) {
                try {
                    synchronized (mLogcatInfo) {
                        if (mLogcatInfo != null && mLogcatInfo.size() > 0) {
                            // The entry is removed only after send returns normally. If send
                            // throws, the entry stays at the head for the next pass. Sending
                            // happens under the lock, so addInfo waits meanwhile.
                            String errorMsg = mLogcatInfo.get(0);
                            mISendLog.send(new SendBean(mContext, mUserId, mGameUrl, errorMsg));
                            mLogcatInfo.remove(0);
                        }
                    }
                    // The sleep is outside the lock, so capture can queue lines during it. It caps
                    // sending at one entry per second.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Releases the sender. The capture and send threads end at their next line or pass.
     */
    public void destroy() {
        // Entries still queued are dropped, not flushed.
        mDestroyed = true;
        mISendLog.destroy();
    }
}
