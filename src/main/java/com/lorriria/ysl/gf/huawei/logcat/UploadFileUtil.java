/*
 * Sends all the given log files in one asynchronous multipart POST through the shared BaseHttp
 * client and returns at once, before anything is sent. The callback gets exactly one message
 * string, whatever the outcome. Null ids are sent as empty form values, so the openId and deviceId
 * parts are present on every request.
 */
package com.lorriria.ysl.gf.huawei.logcat;

import com.lorriria.ysl.gf.huawei.http.BaseHttp;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the log files as one multipart form (openId, deviceId, and a "file" part per file). The
 * result comes on an OkHttp thread: "Report success", or why it failed.
 */
public class UploadFileUtil {

    /**
     * Public and not final, so it can be reassigned; each upload reads it when it builds its
     * request.
     */
    public static String UPLOAD_URL = "https://log.example/logcat/upload";

    public interface UploadCallback {
        void onResult(String message);
    }

    public static void uploadLogFileByOkHttp(String openId, String deviceId, List<File> files, UploadCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("openId", openId == null ? "" : openId)
                .addFormDataPart("deviceId", deviceId == null ? "" : deviceId);
        // An empty list still sends the request, with only the two id parts. Each file becomes its
        // own part under the same field name "file".
        for (File file : files) {
            // The request body wraps the File, so its bytes are read when OkHttp writes the
            // request, not while the form is being built.
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("text/plain"), file));
        }
        Request request = new Request.Builder().url(UPLOAD_URL).post(builder.build()).build();
        BaseHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx answer reports the Response's toString (protocol, code, message, url),
                // not its body. Closing releases the connection.
                callback.onResult(response.isSuccessful() ? "Report success" : response.toString());
                response.close();
            }
        });
    }
}
