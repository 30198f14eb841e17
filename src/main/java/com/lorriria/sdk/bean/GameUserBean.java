/*
 * Game id, language and SDK open id for the customer-service data; there are only setters, so
 * unset values stay null.
 */
package com.lorriria.sdk.bean;

public class GameUserBean {
    private String gameId;
    private String language;
    private String sdkOpenId;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }
}
