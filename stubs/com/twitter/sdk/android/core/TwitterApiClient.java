// Stand-in for Twitter Kit's API client (no network, see AccountService).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {
    private final User user;

    TwitterApiClient(User user) {
        this.user = user;
    }

    public AccountService getAccountService() {
        return new AccountService(user);
    }
}
