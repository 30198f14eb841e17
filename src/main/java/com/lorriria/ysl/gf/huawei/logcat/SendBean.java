package com.lorriria.ysl.gf.huawei.logcat;

import android.content.Context;

import com.google.gson.Gson;
import com.lorriria.driverlibrary.util.DeviceUtil;

/**
 * One logcat line with who sent it. toString is the JSON sent over the log WebSocket.
 */
public class SendBean {
    public String deviceId;
    public String userId;
    public String gameUrl;
    public String errorMsg;

    public SendBean(Context context, String userId, String gameUrl, String errorMsg) {
        this.deviceId = DeviceUtil.getDeviceId(context);
        this.userId = userId;
        this.gameUrl = gameUrl;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
