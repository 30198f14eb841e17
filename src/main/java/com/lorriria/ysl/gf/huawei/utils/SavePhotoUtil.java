/*
 * Inserts the bitmap synchronously through the content resolver and calls back before the method
 * returns, on whichever thread called it.
 */
package com.lorriria.ysl.gf.huawei.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Saves a bitmap into the system gallery (MediaStore images), answering on the caller's thread.
 */
public class SavePhotoUtil {

    public interface SaveToSystemCallback {
        void success();

        void fail();
    }

    public void saveToSystemGallery(Context context, Bitmap bitmap, SaveToSystemCallback callback) {
        String url = null;
        try {
            // The title uses the current millisecond time, so repeated saves get different names.
            // A null result and a thrown exception both end in fail().
            url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "IMG_" + System.currentTimeMillis(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url != null) {
            callback.success();
        } else {
            callback.fail();
        }
    }
}
