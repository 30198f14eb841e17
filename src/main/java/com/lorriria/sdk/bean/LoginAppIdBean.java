package com.lorriria.sdk.bean;

/**
 * Request body of the login into the game's app id.
 */
public class LoginAppIdBean {
    private String appid;
    private String hash;
    private long timestamp;
    private String token;
    private String deviceId;

    public LoginAppIdBean(String appid, String hash, long timestamp, String token, String deviceId) {
        this.appid = appid;
        this.hash = hash;
        this.timestamp = timestamp;
        this.token = token;
        this.deviceId = deviceId;
    }
}
