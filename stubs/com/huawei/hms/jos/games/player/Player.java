// Stand-in for the HMS game player.
package com.huawei.hms.jos.games.player;

import android.net.Uri;

public class Player {
    private final String playerId;
    private final String displayName;
    private final String unionId;
    private final String accessToken;
    private final String iconImageUri;

    public Player(String playerId, String displayName, String unionId, String accessToken, String iconImageUri) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.unionId = unionId;
        this.accessToken = accessToken;
        this.iconImageUri = iconImageUri;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean hasIconImage() {
        return iconImageUri != null;
    }

    public Uri getIconImageUri() {
        return iconImageUri == null ? null : Uri.parse(iconImageUri);
    }
}
