/*
 * Fetches a URL with OkHttp on its background thread and streams the body into fileName.tmp under
 * saveDir, then renames that file to fileName. Every listener call is posted to the main looper:
 * onProgress while bytes arrive, then one onSuccess or onFailed. Each download call runs on its
 * own; only the client and the handler are shared.
 */
package com.lorriria.driverlibrary;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a zip with OkHttp to saveDir/fileName. The listener is called on the main thread.
 */
public class ZipDownloadUtil {

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void download(String url, String saveDir, String fileName, ZipDownloadListener listener) {
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMainHandler.post(() -> listener.onFailed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(saveDir, fileName);
                // Written under a temporary name first, so a broken download never sits under the
                // final name.
                File tmp = new File(saveDir, fileName + ".tmp");
                // Closes the body on every path, including the non-2xx throw below.
                try (ResponseBody body = response.body()) {
                    // A non-2xx reply, e.g. 404, fails with "HTTP 404" before any file is touched.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    new File(saveDir).mkdirs();
                    // This is -1 when the server sends no length, and progress then stays 0 until
                    // onSuccess.
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Long arithmetic avoids overflow on large files: 500000 of 2000000
                            // bytes gives 25.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posting only on change limits progress posts to 101 for a known
                            // length.
                            if (progress != last) {
                                last = progress;
                                mMainHandler.post(() -> listener.onProgress(progress));
                            }
                        }
                    }
                    // The old file is removed first because File.renameTo need not replace an
                    // existing target.
                    file.delete();
                    if (!tmp.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                    mMainHandler.post(() -> listener.onSuccess(file));
                } catch (Exception e) {
                    // Drops any partial temp file, so a retry starts from an empty file.
                    tmp.delete();
                    mMainHandler.post(() -> listener.onFailed(e));
                }
            }
        });
    }

    public interface ZipDownloadListener {
        void onSuccess(File downloadFile);

        void onFailed(Throwable e);

        void onProgress(int progress);
    }
}
