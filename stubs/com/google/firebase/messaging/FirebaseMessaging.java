/*
 * Stand-in for Firebase Cloud Messaging: pushes come from Google's servers, which can't be had
 * here. It keeps the topics the app subscribed to.
 */
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public synchronized Set<String> getTopics() {
        return new HashSet<>(topics);
    }
}
