package com.lorriria.sdk.callback;

import com.lorriria.sdk.bean.PayFinishBean;

/**
 * Called when the pay page finishes or is closed.
 */
public interface PayCallback {
    void payFinish(PayFinishBean bean);
}
