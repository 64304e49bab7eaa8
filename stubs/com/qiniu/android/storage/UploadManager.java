// Stand-in for the Qiniu cloud storage SDK's uploader (com.qiniu.android.storage, not served).
// There is no cloud storage here: put answers on the main thread, 200 with {"key":key} when the
// file exists and the upload is not cancelled, else an error.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public final class UploadManager {
    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                handler.complete(key, new ResponseInfo(-2, "cancelled"), null);
            } else if (filePath == null || !new File(filePath).exists()) {
                handler.complete(key, new ResponseInfo(-3, "file not found"), null);
            } else {
                try {
                    handler.complete(key, new ResponseInfo(200, null), new JSONObject().put("key", key));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
