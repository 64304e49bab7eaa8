/*
 * initFromCameraParameters must run before setDesiredCameraParameters, because the latter applies
 * the size the former chose. Until then cameraResolution is null and no preview size is set. The
 * wanted size is the screen written long side by short side. Preview sizes are scored with a
 * weight of ten on the difference in aspect ratio and one on the relative difference in area.
 * setDesiredCameraParameters also sets the display orientation to 90 degrees.
 */
package app.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import app.camera.OpenedCamera;

import java.util.List;

/**
 * Reads the screen size and picks the camera's preview size (the supported size closest to the
 * screen's shape and area), and sets it with autofocus and the torch.
 */
final class CameraConfigManager {
  private final Context context;
  private Point screenResolution;
  private Point cameraResolution;

  CameraConfigManager(Context context) {
    this.context = context;
  }

  /** Reads the screen size and chooses the preview size; the preview is turned for a portrait screen. */
  void initFromCameraParameters(OpenedCamera camera) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    // For example, a 1080x2340 screen gives a wanted size of 2340x1080.
    Point wanted = new Point(Math.max(metrics.widthPixels, metrics.heightPixels), Math.min(metrics.widthPixels, metrics.heightPixels));
    // This stays as the result when the camera lists no preview sizes.
    cameraResolution = wanted;
    Camera.Parameters parameters = camera.getCamera().getParameters();
    List<Camera.Size> sizes = parameters == null ? null : parameters.getSupportedPreviewSizes();
    if (sizes == null || sizes.isEmpty()) return;
    double wantedRatio = (double) wanted.x / wanted.y;
    Camera.Size best = null;
    double bestScore = Double.MAX_VALUE;
    for (Camera.Size size : sizes) {
      // Worked example for wanted 2340x1080, ratio about 2.1667. For 1920x1080 the ratio term is
      // 0.3889*10 = 3.889 and the area term is 1-0.8205 = 0.1795, a total of about 4.07. For
      // 2160x1080 the terms are 1.667 and 0.0769, about 1.74, so 2160x1080 wins.
      double score = Math.abs((double) size.width / size.height - wantedRatio) * 10
          + Math.abs((double) size.width * size.height / ((double) wanted.x * wanted.y) - 1);
      // The strict comparison keeps the earliest listed size when two sizes tie.
      if (score < bestScore) {
        bestScore = score;
        best = size;
      }
    }
    cameraResolution = new Point(best.width, best.height);
  }

  /** In safe mode only the preview size is set. */
  void setDesiredCameraParameters(OpenedCamera camera, boolean safeMode) {
    Camera theCamera = camera.getCamera();
    Camera.Parameters parameters = theCamera.getParameters();
    // With no parameters nothing is changed.
    if (parameters == null) return;
    if (!safeMode) {
      List<String> focusModes = parameters.getSupportedFocusModes();
      // Autofocus is set only when supported; otherwise the camera keeps its current focus mode.
      if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
      }
    }
    if (cameraResolution != null) parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
    theCamera.setParameters(parameters);
    // This turns the preview 90 degrees for the portrait screen.
    theCamera.setDisplayOrientation(90);
  }

  Point getCameraResolution() {
    return cameraResolution;
  }

  Point getScreenResolution() {
    return screenResolution;
  }

  boolean getTorchState(Camera camera) {
    Camera.Parameters parameters = camera == null ? null : camera.getParameters();
    String mode = parameters == null ? null : parameters.getFlashMode();
    // Both ON and TORCH count as lit.
    return Camera.Parameters.FLASH_MODE_ON.equals(mode) || Camera.Parameters.FLASH_MODE_TORCH.equals(mode);
  }

  void setTorch(Camera camera, boolean on) {
    Camera.Parameters parameters = camera.getParameters();
    List<String> modes = parameters.getSupportedFlashModes();
    String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
    // On a camera that does not list the requested mode, the parameters are left unchanged.
    if (modes != null && modes.contains(mode)) {
      parameters.setFlashMode(mode);
      camera.setParameters(parameters);
    }
  }
}
