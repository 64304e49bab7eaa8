/*
 * One-shot preview callback: setHandler arms it with a Handler and message code, and the next
 * frame is sent to that handler as a Message carrying the camera width, height and the raw bytes.
 */
package app.scan.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Handles previews for {@link CameraManager}.
 */
public final class PreviewFrameHandler implements Camera.PreviewCallback {

  private static final String TAG = "e";

  private final CameraConfigManager cameraManager;
  private Handler handler;
  private int messageWhat;

  public PreviewFrameHandler(CameraConfigManager cameraManager) {
    this.cameraManager = cameraManager;
  }

  public void setHandler(Handler previewHandler, int previewMessage) {
    this.handler = previewHandler;
    this.messageWhat = previewMessage;
  }

  @Override
  public void onPreviewFrame(byte[] bytes, Camera camera) {
    Point cameraResolution = cameraManager.getCameraResolution();
    Handler thePreviewHandler = handler;
    if (cameraResolution != null && thePreviewHandler != null) {
      Message message = thePreviewHandler.obtainMessage(messageWhat, cameraResolution.x,
          cameraResolution.y, bytes);
      message.sendToTarget();
      // Disarms after one message; later frames are logged and dropped until setHandler is called
      // again.
      handler = null;
    } else {
      Log.d(TAG, "Got preview callback, but no handler or resolution available");
    }
  }

}
