/*
 * Callback that supplies a MediaPart and receives byte data and status messages.
 */
package app.media2;

import com.mabeijianxi.smallvideorecord2.model.MediaObject;

public interface RecordCallback {
    MediaObject.MediaPart getMediaPart();
    void onData(byte[] data, int camera);
    void onStatus(int flag, String msg);
}
