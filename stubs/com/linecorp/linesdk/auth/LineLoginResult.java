// Stand-in for LINE's login result, read from the login page's result Intent: extra "error" = error; extras
// "access_token", "user_id", "display_name" and optional "picture_url" = success; none (or no Intent) = cancel.
package com.linecorp.linesdk.auth;

import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineApiResponseCode;

public class LineLoginResult {
    private final Intent data;
    private final LineApiResponseCode responseCode;

    LineLoginResult(Intent data) {
        this.data = data;
        if (data != null && data.getStringExtra("error") != null) {
            responseCode = LineApiResponseCode.INTERNAL_ERROR;
        } else if (data != null && data.getStringExtra("access_token") != null) {
            responseCode = LineApiResponseCode.SUCCESS;
        } else {
            responseCode = LineApiResponseCode.CANCEL;
        }
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /**
     * These accessors return objects for every result, including cancel and error, while the LINE
     * SDK gives a null credential and profile when login did not succeed.
     */
    public Credential getLineCredential() {
        return new Credential();
    }

    public Profile getLineProfile() {
        return new Profile();
    }

    public Error getErrorData() {
        return new Error();
    }

    public class Credential {
        public AccessToken getAccessToken() {
            return new AccessToken();
        }
    }

    public class AccessToken {
        public String getTokenString() {
            return data.getStringExtra("access_token");
        }
    }

    public class Profile {
        public String getUserId() {
            return data.getStringExtra("user_id");
        }

        public String getDisplayName() {
            return data.getStringExtra("display_name");
        }

        public Uri getPictureUrl() {
            String url = data.getStringExtra("picture_url");
            return url == null ? null : Uri.parse(url);
        }
    }

    public class Error {
        public String getMessage() {
            return data.getStringExtra("error");
        }
    }
}
