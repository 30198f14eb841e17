// Stand-in for Twitter Kit's user model.
package com.twitter.sdk.android.core.models;

/**
 * Only the two profile image URLs are kept, while Twitter Kit's User model carries many more
 * fields.
 */
public class User {
    public final String profileImageUrl;
    public final String profileImageUrlHttps;

    public User(String profileImageUrl, String profileImageUrlHttps) {
        this.profileImageUrl = profileImageUrl;
        this.profileImageUrlHttps = profileImageUrlHttps;
    }
}
