/*
 * Callback for ModoUtil.init that only logs. On success it logs the open id and on failure the
 * message, both under the tag "TAG".
 */
package com.lorriria.ysl.gf.huawei;

import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.sdk.contents.ModoUtil;

class ModoInitListener implements ModoUtil.ModoInitCallback {
    final TokenCheckCallback callback;

    ModoInitListener(TokenCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void success(String openId) {
        LogUtil.i("TAG", openId);
    }

    @Override
    public void failed(String msg) {
        LogUtil.e("TAG", msg);
    }
}
