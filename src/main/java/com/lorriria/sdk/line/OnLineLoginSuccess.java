package com.lorriria.sdk.line;

/**
 * Result of a LINE login started by LineManager. pictureUrl is null when the profile has no picture.
 */
public interface OnLineLoginSuccess {
    void loginSuccess(String userId, String displayName, String accessToken, String pictureUrl);

    void loginFailure(String message);
}
