// Stand-in for the HMS players client: the player is the account of the last successful Huawei sign-in; with nobody
// signed in every call fails with an ApiException.
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.UUID;

public class PlayersClientImpl {
    public Task<Player> getCurrentPlayer() {
        AuthHuaweiId id = HuaweiIdAuthManager.authResult;
        if (id == null) {
            return new Task<>(null, new ApiException(new Status(1)));
        }
        return new Task<>(new Player(id.openId, id.displayName, id.unionId, id.accessToken, id.avatarUri), null);
    }

    public Task<Player> getGamePlayer(boolean isRequirePlayerInfo) {
        return getCurrentPlayer();
    }

    /** Answers {"transactionId": a new id} for the signed-in player. */
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        AuthHuaweiId id = HuaweiIdAuthManager.authResult;
        if (id == null || !id.openId.equals(playerId)) {
            return new Task<>(null, new ApiException(new Status(1)));
        }
        return new Task<>("{\"transactionId\":\"" + UUID.randomUUID() + "\"}", null);
    }
}
