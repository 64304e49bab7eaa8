// Stand-in for Firebase Storage (com.google.firebase.storage, not served): an upload, done when
// made.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    UploadTask(TaskSnapshot result, Exception exception) {
        super(result, exception);
    }

    public static class TaskSnapshot {
    }
}
