package com.lorriria.sdk.bean;

/**
 * Answer to a token check or app-id login: status 0 with the user.
 */
public class TokenCheckModel {
    private int status;
    private ModoUserinfo data;

    public int getStatus() {
        return status;
    }

    public ModoUserinfo getData() {
        return data;
    }
}
