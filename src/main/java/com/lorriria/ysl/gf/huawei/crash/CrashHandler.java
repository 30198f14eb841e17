/*
 * Keeps one eagerly created instance. init must be called with a Context before any crash, because
 * the handler reads mContext to build the restart intent and alarm and would fail if it were still
 * null.
 */
package com.lorriria.ysl.gf.huawei.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.ysl.gf.huawei.MainActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    //需要一个context
    private Context mContext;
    //单例模式
    //1、将构造方法私有化
    //2、对外提供一个获取实例的方法
    //3、声明一个当前类的对象
    private static CrashHandler INSTANCE = new CrashHandler();

    private CrashHandler(){}

    public static CrashHandler getInstance(){
        return INSTANCE;
    }

    //对外提供一个初始化的方法
    public void init(Context context){
        //必须设置这句代码，当前的类实现了Thread.UncaughtExceptionHandler接口
        this.mContext = context;
        // This replaces any default handler set earlier, and the replaced handler is neither kept
        // nor called.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    //记录异常后安排重启应用并结束当前进程
    public void uncaughtException(Thread t, Throwable e) {
        // Only a fixed message is logged; the thread and the throwable are not recorded.
        LogUtil.e(TAG, "some uncaughtException happend");

        new Thread() {

            @Override
            public void run() {
                // 下面重新启动APP
                Intent intent = new Intent(mContext, MainActivity.class);
                PendingIntent restartIntent = PendingIntent.getActivity(
                        mContext, 0, intent,
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                AlarmManager mgr = (AlarmManager) mContext
                        .getSystemService(Context.ALARM_SERVICE);
                // RTC fires at wall-clock time one second from now. The pending alarm is held by
                // the system, so it outlives the process that is killed right after.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                        restartIntent); // 1秒钟后重启应用
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        }.start();
    }
}
