package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for the push-token service, which cannot run here: getInstance().getToken() hands out one
 * token made for this install (the app keeps it in its session), as the service would.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
