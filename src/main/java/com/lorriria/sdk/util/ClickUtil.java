package com.lorriria.sdk.util;

/**
 * Drops taps that come too fast after the last accepted one.
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 1000;
    private static ClickUtil mInstance;
    private long mLastClick;

    public static ClickUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ClickUtil();
        }
        return mInstance;
    }

    /**
     * True, and the tap is counted, when at least a second has passed since the last accepted tap.
     */
    public boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        if (now - mLastClick < MIN_INTERVAL) {
            return false;
        }
        mLastClick = now;
        return true;
    }
}
