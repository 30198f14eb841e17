// Stand-in for Twitter Kit's core: holds the user of the last successful login for the API client stand-in.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private volatile User activeUser;

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public void setActiveUser(User user) {
        activeUser = user;
    }

    public TwitterApiClient getApiClient() {
        return new TwitterApiClient(activeUser);
    }
}
