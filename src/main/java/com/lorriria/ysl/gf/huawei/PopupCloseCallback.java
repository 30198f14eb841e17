/*
 * Popup callback for MainActivity. A reload request clears the game cache through mJConnectN and
 * then calls clearCacheReload, in that order; close does nothing.
 */
package com.lorriria.ysl.gf.huawei;

import com.lorriria.sdk.activity.ModoReactPopupActivity;

class PopupCloseCallback implements ModoReactPopupActivity.PopupCallBack {
    final MainActivity mainActivity;

    PopupCloseCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    //判断重新刷新游戏页面
    @Override
    public void reload() {
        //刷新游戏页面
        mainActivity.mJConnectN.doClearGameCache();
        mainActivity.clearCacheReload();
    }

    @Override
    public void close() {

    }
}
