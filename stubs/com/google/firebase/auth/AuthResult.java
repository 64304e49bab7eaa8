// Stand-in for Firebase Authentication's AuthResult (com.google.firebase.auth), not served.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    public AuthResult(FirebaseUser user) { this.user = user; }

    public FirebaseUser getUser() { return user; }
}
