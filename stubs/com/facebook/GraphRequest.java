// Stand-in for a Graph API request (no network): the /me request answers with the profile JSON the login page
// returned with the token, or null when there was none.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me = null;
        try {
            if (accessToken != null && accessToken.me != null) {
                me = new JSONObject(accessToken.me);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onCompleted(me, new GraphResponse());
    }
}
