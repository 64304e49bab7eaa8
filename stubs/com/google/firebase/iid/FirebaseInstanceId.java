// Stand-in for Firebase Instance ID (not served): one push token for this install, made on first use.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Drops this install's id on the server side; the stand-in keeps its one token. */
    public void deleteInstanceId() throws java.io.IOException {
    }

    public String getToken() {
        return token;
    }
}
