// Stand-in for Twitter Kit's login button: a click opens the login page as a plain Intent; a run supplies its result
// through onActivityResult (RESULT_OK with extras "token", "secret", "user_id" (long), "user_name" and optional
// "profile_image_url", "profile_image_url_https" = success; anything else = failure).
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class TwitterLoginButton extends Button {
    public static final int REQUEST_CODE = 14000;
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Activity activity) {
        super(activity);
        setOnClickListener(v -> activity.startActivityForResult(new Intent("com.twitter.sdk.android.LOGIN"), REQUEST_CODE));
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("token") != null) {
            TwitterSession session = new TwitterSession(new TwitterAuthToken(data.getStringExtra("token"),
                    data.getStringExtra("secret")), data.getLongExtra("user_id", 0), data.getStringExtra("user_name"));
            // Twitter Kit saves the session in its session manager; here only a User built from
            // the extras is kept, and AccountService later returns it.
            TwitterCore.getInstance().setActiveUser(new User(data.getStringExtra("profile_image_url"),
                    data.getStringExtra("profile_image_url_https")));
            callback.success(new Result<>(session, null));
        } else {
            callback.failure(new TwitterException(resultCode == Activity.RESULT_CANCELED ? "login canceled" : "login failed"));
        }
    }
}
