/*
 * Decodes synchronously and calls back before returning, on the caller's thread.
 */
package com.lorriria.ysl.gf.huawei.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Decodes a base64 picture, with or without a "data:image/...;base64," prefix, answering on the
 * caller's thread.
 */
public class StringToBitMap {

    public interface StringToBitmapCallback {
        void success(Bitmap bmp);

        void fail();
    }

    public void stringToBitmap(String base64, StringToBitmapCallback callback) {
        Bitmap bitmap = null;
        try {
            // Without a prefix, indexOf(',') is -1, so the +1 gives 0 and the whole string is
            // decoded. For "data:image/png;base64,AAA" decoding starts after the comma. Null
            // input, bad base64 and bytes that are not an image all end in fail().
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            callback.success(bitmap);
        } else {
            callback.fail();
        }
    }
}
