/*
 * Groups the user, role and extra device beans with an isH5 flag; only setters exist, so unset
 * parts stay null, and isH5 stays 0.
 */
package com.lorriria.sdk.bean;

/**
 * Customer-service data, sent as JSON in the conversation page url.
 */
public class ConversationBean {
    private GameUserBean gameUser;
    private GameUserRoleBean gameUserRole;
    private ExtraBean extra;
    private int isH5;

    public void setGameUser(GameUserBean gameUser) {
        this.gameUser = gameUser;
    }

    public void setGameUserRole(GameUserRoleBean gameUserRole) {
        this.gameUserRole = gameUserRole;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public void setIsH5(int isH5) {
        this.isH5 = isH5;
    }
}
