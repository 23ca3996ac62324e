/*
 * Stand-in for Firebase Instance ID: tokens come from Google's servers, which can't be had here.
 * getToken() hands out a random token kept in memory; the host delivers the refresh by calling the
 * app's FirebaseInstanceIdService.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
