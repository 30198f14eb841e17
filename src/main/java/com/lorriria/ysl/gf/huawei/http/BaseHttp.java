/*
 * Holds one shared OkHttpClient configuration and runs HTTP calls off the calling thread.
 * getOkHttpClient lazily creates a static builder with a single pass-through interceptor.
 * okhttpRequest and okhttpRequestPost each start a new Thread, execute the call synchronously, and
 * report the body or an error through RequestCallback on that same thread, so callers that touch
 * the UI must switch threads themselves. addToken returns a copy of a request with fixed headers.
 */
package com.lorriria.ysl.gf.huawei.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseHttp {

    private static OkHttpClient.Builder httpClientBuilder;

    /**
     * okhttp
     **/
    public static OkHttpClient getOkHttpClient() {
        // The builder is created only once, but every call builds a new client object from it, so
        // all clients carry the same settings and interceptor.
        if (httpClientBuilder == null) {
            httpClientBuilder = new OkHttpClient.Builder();
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request originalRequest = chain.request();
                    Request.Builder requestBuilder = originalRequest.newBuilder();
                    Request request = requestBuilder.build();
                    Response response = chain.proceed(request);
                    return response;
                }
            };
            httpClientBuilder.addInterceptor(interceptor);
        }
        return httpClientBuilder.build();
    }

    /**
     * 需要mAccessToken的请求添加参数
     **/
    public static Request addToken(Request originalRequest) {
        // Returns a new request and leaves the original as it is. header replaces any existing
        // value with the same name, and the User-Agent header is removed.
        Request.Builder requestBuilder = originalRequest.newBuilder().header("accessToken","needtoken")
                .header("referer", "needReferer")
                .header("timestamp", "token过期的时间")
                .header("nonce", "生成之后的签名")
                .removeHeader("User-Agent");
        Request request = requestBuilder.build();
        return request;
    }

    public interface RequestCallback {
        void success(String result);

        void fail(String errorMsg);
    }

    public static void okhttpRequest(final String url, final RequestCallback callback) {
        new Thread(new Runnable() {

            public void run() {
                final Request request = new Request.Builder().url(url).build();
                try (Response response = getOkHttpClient().newCall(request).execute()) {
                    // isSuccessful accepts any 2xx code. Other codes go to fail with the
                    // response's string form, not its body.
                    if (response.isSuccessful()) {
                        if (callback != null) {
                            // string() reads the whole body into memory, and try-with-resources
                            // closes the response afterwards. If success itself throws, the catch
                            // below reports that through fail as well, so a callback can receive
                            // both.
                            callback.success(response.body().string());
                        }
                    } else {
                        if (callback != null) {
                            callback.fail(response.toString());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        // getMessage can be null, so fail may receive null.
                        callback.fail(ex.getMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * Follows the same flow as okhttpRequest but sends body with POST.
     */
    public static void okhttpRequestPost(final String url, final RequestBody body, final RequestCallback callback) {
        new Thread(new Runnable() {

            public void run() {
                final Request request = new Request.Builder().url(url).post(body).build();
                try (Response response = getOkHttpClient().newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        if (callback != null) {
                            callback.success(response.body().string());
                        }
                    } else {
                        if (callback != null) {
                            callback.fail(response.toString());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.fail(ex.getMessage());
                    }
                }
            }
        }).start();
    }
}
