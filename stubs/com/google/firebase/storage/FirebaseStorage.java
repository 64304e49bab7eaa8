// Stand-in for Firebase Storage (com.google.firebase.storage, not served): files "uploaded" in
// this process; a file's download address is the address it was uploaded from.
package com.google.firebase.storage;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    final Map<String, Uri> files = new HashMap<>();

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
