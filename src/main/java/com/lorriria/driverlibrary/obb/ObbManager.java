package com.lorriria.driverlibrary.obb;

import android.app.Activity;

import com.lorriria.driverlibrary.UnZipUtil;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Looks for the main expansion file (main.*.obb in the app's obb folder), a zip of game resources,
 * and extracts it to a folder the engine preloads from. Without one it completes with no file and
 * an empty path.
 */
public class ObbManager {

    public void init(Activity activity, boolean isHaveWriteExtPermission, String url, String subPack, IObbListener listener) {
        // getObbDir() is null while shared storage is not mounted
        File obbDir = activity.getObbDir();
        File[] obbs = obbDir == null ? null : obbDir.listFiles((dir, name) -> name.startsWith("main.") && name.endsWith(".obb"));
        if (obbs == null || obbs.length == 0) {
            listener.onComplete(false, "");
            return;
        }
        String path = FileUtil.getMainPath(activity, isHaveWriteExtPermission) + "obb" + File.separator;
        new Thread(() -> {
            try {
                UnZipUtil.extract(obbs[0], path, new PreloadUtil.UpZipCallback() {
                    @Override
                    public void progress(int progress) {
                        activity.runOnUiThread(() -> listener.onObbUnZipProgress(progress));
                    }

                    @Override
                    public void finish(boolean isSuccess, String mainApiEntryFilePath, String msg) {
                    }
                });
                activity.runOnUiThread(() -> listener.onComplete(true, path));
            } catch (IOException e) {
                activity.runOnUiThread(() -> listener.onError(e.getMessage()));
            }
        }).start();
    }
}
