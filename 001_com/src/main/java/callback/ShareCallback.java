package callback;

import android.graphics.Bitmap;

/**
 * Receives the picture editor's result: the drawn picture and the size of the picture it edits.
 */
public interface ShareCallback {
    void onShare(Bitmap bitmap, float width, float height);
}
