// Stand-in for Firebase Messaging: no FCM server. The push token is one random id per process; subscribed topics
// are kept in TOPICS.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    public static final Set<String> TOPICS = Collections.synchronizedSet(new HashSet<>());
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return new Task<>(token, null);
    }

    public Task<Void> subscribeToTopic(String topic) {
        TOPICS.add(topic);
        return new Task<>(null, null);
    }
}
