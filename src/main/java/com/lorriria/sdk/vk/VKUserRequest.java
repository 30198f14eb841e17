package com.lorriria.sdk.vk;

import com.vk.api.sdk.requests.VKRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * users.get for one user with the photo_200 field. The reply is {"response":[user]}.
 */
public class VKUserRequest extends VKRequest<JSONObject> {
    public VKUserRequest(int userId) {
        super("users.get");
        addParam("user_ids", userId);
        addParam("fields", "photo_200");
    }

    @Override
    public JSONObject parse(String response) throws JSONException {
        return new JSONObject(response);
    }
}
