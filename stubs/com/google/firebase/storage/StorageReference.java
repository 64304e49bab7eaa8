// Stand-in for Firebase Storage (com.google.firebase.storage, not served): a file's path.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.FileNotFoundException;

/**
 * Unlike Firebase, putFile uploads nothing and getDownloadUrl returns the local Uri that was put.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String child) {
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public UploadTask putFile(Uri file) {
        storage.files.put(path, file);
        return new UploadTask(new UploadTask.TaskSnapshot(), null);
    }

    public Task<Uri> getDownloadUrl() {
        Uri file = storage.files.get(path);
        return new Task<>(file, file == null ? new FileNotFoundException(path) : null);
    }
}
