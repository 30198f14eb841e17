package com.lorriria.driverlibrary.obb;

/**
 * Progress and result of preparing the OBB resources; called on the main thread.
 */
public interface IObbListener {
    void onDownloadObb(int progress);

    void onMountObb(int progress);

    void onComplete(boolean isHasObbFile, String obbPath);

    void onError(String message);

    void onObbUnZipProgress(int progress);
}
