package com.lorriria.sdk.callback;

/**
 * Called when the personal center closes.
 */
public interface OpenCenterCallback {
    void close();
}
