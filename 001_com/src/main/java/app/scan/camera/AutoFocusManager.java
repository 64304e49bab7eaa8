package app.scan.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the camera focusing while the preview runs: asks for autofocus, and again 2 s after each
 * focus, until stopped. It starts when made.
 */
final class AutoFocusManager implements Camera.AutoFocusCallback {
  private static final long INTERVAL_MS = 2000L;
  private final Camera camera;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private boolean stopped;

  AutoFocusManager(Context context, Camera camera) {
    this.camera = camera;
    start();
  }

  synchronized void start() {
    stopped = false;
    focus();
  }

  private synchronized void focus() {
    if (stopped) return;
    try {
      camera.autoFocus(this);
    } catch (RuntimeException e) {
      // A camera that cannot focus now is asked again after the interval.
      handler.postDelayed(this::focus, INTERVAL_MS);
    }
  }

  @Override
  public synchronized void onAutoFocus(boolean success, Camera theCamera) {
    if (!stopped) handler.postDelayed(this::focus, INTERVAL_MS);
  }

  synchronized void stop() {
    stopped = true;
    handler.removeCallbacksAndMessages(null);
    try {
      camera.cancelAutoFocus();
    } catch (RuntimeException ignored) {
      // The camera may already be released.
    }
  }
}
