/*
 * Enqueues a GET on the shared BaseHttp client and decodes the body on OkHttp's worker thread.
 * Only the finished result is posted through runOnUiThread, so both callback methods run on the
 * main thread and may touch views. Each request ends in exactly one of success or fail.
 */
package com.lorriria.ysl.gf.huawei.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorriria.ysl.gf.huawei.http.BaseHttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a picture and hands the bitmap, or the reason it failed, to the activity's main thread.
 */
public class BitMapUtil {

    public interface BitmapCallBack {
        void success(Bitmap bitmap);

        void fail(String message);
    }

    public void returnBitMap(Activity activity, String url, BitmapCallBack callBack) {
        Request request = new Request.Builder().url(url).get().build();
        BaseHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> callBack.fail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx answer skips decoding. decodeStream returns null for bytes that are
                // not an image, and that null leads to the "not an image" message below.
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                String message = response.isSuccessful() ? "not an image" : response.toString();
                // The stream has been read in full by this point, so the response can be closed
                // before the callback is posted.
                response.close();
                activity.runOnUiThread(() -> {
                    if (bitmap != null) {
                        callBack.success(bitmap);
                    } else {
                        callBack.fail(message);
                    }
                });
            }
        });
    }
}
