package com.lorriria.ysl.gf.huawei.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.lorriria.driverlibrary.util.DeviceUtil;
import com.lorriria.ysl.gf.huawei.adjust.AdjustUtil;

/**
 * Watches the network for as long as the activity lives. Each connectivity broadcast (the first
 * one, sticky, comes at once with the current state) is reported to Adjust as net enable or
 * disable, and to the activity when it is a NetChangeListener.
 */
public class NetRequest extends BroadcastReceiver {

    public interface NetChangeListener {
        void onNetChanged(boolean isConnected, String networkType);
    }

    private final ComponentActivity mActivity;
    private final AdjustUtil mAdjustUtil = new AdjustUtil();

    public NetRequest(ComponentActivity activity) {
        mActivity = activity;
        activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                activity.unregisterReceiver(this);
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean isConnected = info != null && info.isConnected();
        if (isConnected) {
            mAdjustUtil.netEnable();
        } else {
            mAdjustUtil.netDisable();
        }
        if (mActivity instanceof NetChangeListener) {
            ((NetChangeListener) mActivity).onNetChanged(isConnected, DeviceUtil.getDeviceNetworkType(context));
        }
    }
}
