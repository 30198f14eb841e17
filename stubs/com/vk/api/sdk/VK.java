// Stand-in for the VK SDK: the login page is a plain Intent whose result a run supplies through onActivityResult
// (RESULT_OK with extras "access_token", "user_id" (int) = login; anything else = failed). No network: execute answers
// with apiResponse, the raw API reply a test sets, and fails while it is null.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.sdk.requests.VKRequest;

import java.util.ArrayList;
import java.util.Collection;

public class VK {
    private static final int REQUEST_CODE = 282;
    public static volatile String apiResponse;

    public static void login(Activity activity, Collection<VKScope> scopes) {
        ArrayList<String> names = new ArrayList<>();
        for (VKScope scope : scopes) {
            names.add(scope.name());
        }
        activity.startActivityForResult(new Intent("com.vk.api.sdk.LOGIN").putStringArrayListExtra("scopes", names), REQUEST_CODE);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
            callback.onLogin(new VKAccessToken(data.getIntExtra("user_id", 0), data.getStringExtra("access_token")));
        } else {
            callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
        }
        return true;
    }

    public static <T> void execute(VKRequest<T> request, VKApiCallback<T> callback) {
        String response = apiResponse;
        if (response == null) {
            callback.fail(new VKApiExecutionException("no VK API here"));
            return;
        }
        T result;
        try {
            result = request.parse(response);
        } catch (Exception e) {
            callback.fail(new VKApiExecutionException(e.getMessage()));
            return;
        }
        callback.success(result);
    }
}
