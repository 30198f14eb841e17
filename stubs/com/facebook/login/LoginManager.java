// Stand-in for Facebook's login manager: the login page is a plain Intent; a run supplies its result through
// onActivityResult (RESULT_OK with extras "access_token", "user_id" and optional "me" profile JSON = success;
// extra "error" = error; anything else = cancel).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_ONLY;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                (resultCode, data) -> {
                    String error = data == null ? null : data.getStringExtra("error");
                    if (error != null) {
                        callback.onError(new FacebookException(error));
                    } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
                        AccessToken token = new AccessToken(data.getStringExtra("access_token"),
                                data.getStringExtra("user_id"), data.getStringExtra("me"));
                        AccessToken.setCurrentAccessToken(token);
                        callback.onSuccess(new LoginResult(token));
                    } else {
                        callback.onCancel();
                    }
                    return true;
                });
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent page = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra("loginBehavior", loginBehavior.name());
        // This starts a plain Intent with action com.facebook.LOGIN, where the SDK launches its
        // own login activity or a browser tab.
        activity.startActivityForResult(page, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void logOut() {
        // This only clears the current token; the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
