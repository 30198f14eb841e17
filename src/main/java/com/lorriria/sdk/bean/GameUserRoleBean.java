/*
 * Game id and name for the customer-service data, set through setters only.
 */
package com.lorriria.sdk.bean;

public class GameUserRoleBean {
    private String gameId;
    private String gameName;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
