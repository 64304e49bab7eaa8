// Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase.auth), not served.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    public FirebaseUser(String uid) { this.uid = uid; }

    public String getUid() { return uid; }
}
