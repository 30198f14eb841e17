package com.lorriria.sdk.callback;

/**
 * status: 0 no third-party binds, 1 binds without ACCOUNT, 2 ACCOUNT present (account is its
 * value), -1 otherwise.
 */
public interface GetAccountCallback {
    void isQuickLogin(int status, String account);
}
