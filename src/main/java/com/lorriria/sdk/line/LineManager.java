/*
 * Wraps LINE Login for an Activity. login builds a request scoped to the user's profile on a pool
 * thread and opens LINE's login screen with startActivityForResult and REQUEST_CODE. It uses the
 * LINE app when its package is installed and otherwise the flow without LINE app auth. The host
 * Activity must pass its onActivityResult calls to onActivityResult here, which reads the result
 * and reports it to the callback saved by login. logOut goes through one LineApiClient that is
 * built lazily and shared by the whole process.
 */
package com.lorriria.sdk.line;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.lorriria.sdk.R;
import com.lorriria.sdk.util.PhoneUtils;

import java.util.Arrays;

public class LineManager {
    public final static String LINE_CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";
    public static final int REQUEST_CODE = 20000;
    private OnLineLoginSuccess onLineLoginSuccess;
    /**
     * Shared by every LineManager instance; it stays null until the first logOut reaches
     * getLineApiClient.
     */
    private static LineApiClient lineApiClient;

    private static LineApiClient getLineApiClient(Context context) {
        if (lineApiClient == null) {
            // Locks on the application Context object and checks again inside the lock, so a
            // thread that waited here reuses the client built by the thread before it rather than
            // building a second one.
            synchronized (context.getApplicationContext()) {
                if (lineApiClient == null) {
                    LineApiClientBuilder apiClientBuilder = new LineApiClientBuilder(context, LINE_CHANNEL_ID);
                    lineApiClient = apiClientBuilder.build();
                }
            }
        }
        return lineApiClient;
    }

    public void login(final Activity activity, final OnLineLoginSuccess onLineLoginSuccess) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // Stored on the instance so that a later onActivityResult on this same instance can
            // report to it; each call to login replaces the previous callback.
            LineManager.this.onLineLoginSuccess = onLineLoginSuccess;
            Intent loginIntent;
            try {
                // 构建参数以自定义用户体验
                LineAuthenticationParams lineAuthenticationParams = new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE))
                        .build();
                // 通过LINE应用程序启动登录页面
                boolean lineInstalled = PhoneUtils.checkApkExist(activity, "jp.naver.line.android");
                if (lineInstalled) {
                    loginIntent = LineLoginApi.getLoginIntent(activity, LINE_CHANNEL_ID, lineAuthenticationParams);
                    // The result comes back to the Activity's onActivityResult under REQUEST_CODE
                    // and only reaches the callback if the host passes it on to onActivityResult
                    // below.
                    activity.startActivityForResult(loginIntent, REQUEST_CODE);
                } else {
                    loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(activity, LINE_CHANNEL_ID, lineAuthenticationParams);
                    activity.startActivityForResult(loginIntent, REQUEST_CODE);
                }
            } catch (Exception e) {
                // A failure here is only printed, and the callback is never told.
                e.printStackTrace();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Context context) {
        LineLoginResult result;
        // Other request codes do nothing, so the host can pass every activity result through here.
        switch (requestCode) {
            case REQUEST_CODE:
                // 成功返回令牌用户身份验证
                result = LineLoginApi.getLoginResultFromIntent(data);
                switch (result.getResponseCode()) {
                    case SUCCESS:
                        // 登录成功
                        try {
                            // If the credential or profile is missing, the exception is printed
                            // and no callback fires at all.
                            String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                            String userId = result.getLineProfile().getUserId();
                            String displayName = result.getLineProfile().getDisplayName();
                            String pictureUrl = null;
                            // The profile picture is optional; without one, loginSuccess receives
                            // a null pictureUrl.
                            if (result.getLineProfile().getPictureUrl() != null) {
                                pictureUrl = result.getLineProfile().getPictureUrl().toString();
                            }
                            if (onLineLoginSuccess != null) {
                                onLineLoginSuccess.loginSuccess(userId, displayName, accessToken, pictureUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case CANCEL:
                        // 登录失败
                        if (onLineLoginSuccess != null) {
                            // A cancelled login is reported with the wx_cancel string resource
                            // rather than an error from LINE.
                            onLineLoginSuccess.loginFailure(context.getResources().getString(R.string.wx_cancel));
                        }
                        break;
                    // Every other response code reports the message taken from the result's error
                    // data.
                    default:
                        if (onLineLoginSuccess != null) {
                            onLineLoginSuccess.loginFailure(result.getErrorData().getMessage());
                        }
                }
        }
    }

    public void logOut(Context context) {
        // Logout runs off the calling thread; errors are printed and no result is reported back.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                getLineApiClient(context).logout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
