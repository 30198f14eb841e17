// Stand-in for Twitter Kit's account service (no network): verifyCredentials answers with the user of the last
// successful login, and fails when nobody is logged in.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountService {
    private final User user;

    public AccountService(User user) {
        this.user = user;
    }

    /**
     * Ignores all three flags and sends nothing, unlike Twitter Kit's network call; the answer is
     * the stored User.
     */
    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new UserCall(user);
    }

    private static final class UserCall implements Call<User> {
        private final User user;
        private boolean executed;
        private boolean canceled;

        UserCall(User user) {
            this.user = user;
        }

        @Override
        public Response<User> execute() throws IOException {
            executed = true;
            if (user == null) {
                throw new IOException("not logged in");
            }
            return Response.success(user);
        }

        /**
         * Calls back synchronously before returning, where Retrofit's enqueue is asynchronous.
         */
        @Override
        public void enqueue(Callback<User> callback) {
            Response<User> response;
            try {
                response = execute();
            } catch (IOException e) {
                callback.onFailure(this, e);
                return;
            }
            callback.onResponse(this, response);
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new UserCall(user);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("http://localhost/account/verify_credentials.json").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
