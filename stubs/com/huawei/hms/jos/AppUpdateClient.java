// Stand-in for the Huawei app-update client: no store here, so the check reports no update (an Intent without
// "updatesdk_update_info"); the update dialog is a plain Intent carrying the ApkUpgradeInfo.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        callBack.onUpdateInfo(new Intent());
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        context.startActivity(new Intent("com.huawei.updatesdk.UPDATE")
                .putExtra("updatesdk_update_info", info).putExtra("forceUpdate", forceUpdate));
    }
}
