/*
 * Drives one camera for barcode scanning: opening and configuring it through CameraConfigManager,
 * running preview, autofocus and torch, and working out the framing rectangle. Expected order is
 * openDriver, startPreview, repeated requestPreviewFrame calls, stopPreview, then closeDriver.
 * Framing settings (fullFrame, framingRatio, offsets) are read only when a rectangle is first
 * computed and cached, so setters called afterwards take effect only after closeDriver clears the
 * cache or setManualFramingRect replaces it. buildLuminanceSource hands ZXing a cropped square of
 * each frame that PreviewFrameHandler delivers.
 */
package app.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.annotation.FloatRange;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

import app.camera.CameraOpener;
import app.camera.OpenedCamera;

public final class CameraManager {

    public interface TorchListener {

        void onTorchChanged(boolean enabled);
    }

    public interface ConfigChangeListener {

        void onConfigChanged(boolean torchOn, boolean topOffsetChanged, float framingRatioChanged);
    }

    private boolean fullFrame;

    private static final String TAG = "d";

    /**
     * Pixels added to the centred square's position; the result is not clamped to the image.
     */
    private int topOffset;

    private int leftOffset;

    /**
     * Fraction of the shorter side used as the square's edge; it stays 0 until set, which gives an
     * empty square.
     */
    private float framingRatio;

    /**
     * A manual framing size asked for before initialization, applied and cleared in openDriver.
     */
    private int requestedHeight;
    private int requestedWidth;
    private final CameraConfigManager configManager;
    private OpenedCamera openCamera;
    private final PreviewFrameHandler previewCallback;
    private final Context appContext;
    private Rect framingRectInPreview;
    private TorchListener torchListener;
    private Rect framingRect;
    /**
     * Set once per manager; closeDriver does not reset it, so configManager is initialized only on
     * the first open.
     */
    private boolean initialized;
    private boolean previewing;
    private int cameraId = -1;
    AutoFocusManager autoFocus;
    ConfigChangeListener configChangeListener;
    boolean torchOn;

    public CameraManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.configManager = new CameraConfigManager(context);
        this.previewCallback = new PreviewFrameHandler(configManager);
  }



  /**
   * Returns null until getFramingRectInPreview succeeds (camera open, resolutions known); the crop
   * itself comes from the frame size given here. Example: 1920x1080 at ratio 0.6 gives a 648
   * square at left 636 + leftOffset, top 216 + topOffset. ZXing throws IllegalArgumentException if
   * the offsets push it outside the data.
   */
  public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
    Rect rect = this.getFramingRectInPreview();
    if (rect == null) {
      return null;
    }
    if (this.fullFrame) {
      return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    int squareWidth = (int) (framingRatio * (float) Math.min(width, height));

    int left = (width - squareWidth) / 2 + this.leftOffset;
    int top = (height - squareWidth) / 2 + this.topOffset;

    return new PlanarYUVLuminanceSource(data, width, height, left, top, squareWidth, squareWidth, false);
  }



  /**
   * Releases the camera and drops the cached rectangles so the next open recomputes them. It
   * always reports the torch as off, even when no camera was open. previewing and autoFocus are
   * left as they are, so stopPreview is expected to run first.
   */
  public void closeDriver() {
    if (openCamera != null) {
      openCamera.getCamera().release();
      openCamera = null;
      framingRect = null;
      framingRectInPreview = null;
    }
    torchOn = false;
    if (torchListener != null) {
      torchListener.onTorchChanged(false);
    }
  }

  public Point getCameraResolution() {
    return configManager.getCameraResolution();
  }

  /**
   * Cached after the first success; null is returned and not cached while the camera is closed or
   * its resolution is unknown. Example: 1280x720 at ratio 0.5 gives a 360 square from (460, 180)
   * plus offsets.
   */
  public synchronized Rect getFramingRect() {
    if (framingRect == null) {
      if (openCamera == null) {
        return null;
      }
      Point cameraResolution = configManager.getCameraResolution();
      if (cameraResolution == null) {

        return null;
      }

      int width = cameraResolution.x;
      int height = cameraResolution.y;

      if(this.fullFrame) {
        framingRect = new Rect(0,0,width,height);
      } else {
        int squareWidth = (int) (framingRatio * (float) Math.min(width, height));

        int left = ((width - squareWidth) / 2) + leftOffset;
        int top = ((height - squareWidth) / 2) + topOffset;
        framingRect = new Rect(left, top, left + squareWidth, top + squareWidth);
      }
    }
    return framingRect;
  }

  public synchronized Rect getFramingRectInPreview() {
    if (framingRectInPreview == null) {

      Rect frame = getFramingRect();
      if (frame == null) {
        return null;
      }
      Rect rect = new Rect(frame);
      Point cameraResolution = configManager.getCameraResolution();
      Point screenResolution = configManager.getScreenResolution();
      if (cameraResolution == null || screenResolution == null) {
        return null;
      }

      // Horizontal values scale by camera height over screen width and vertical ones by camera
      // width over screen height. Example: screen 720x1280, camera 1920x1080, left 100 becomes
      // 100*1080/720 = 150.
      rect.left = rect.left * cameraResolution.y / screenResolution.x;
      rect.right = rect.right * cameraResolution.y / screenResolution.x;
      rect.top = rect.top * cameraResolution.x / screenResolution.y;
      rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;

      framingRectInPreview = rect;

    }
    return framingRectInPreview;
  }

  public OpenedCamera getOpenCamera() {
    return openCamera;
  }

  public Point getScreenResolution() {
    return configManager.getScreenResolution();
  }

  public synchronized boolean isOpen() {
    return openCamera != null;
  }

  /**
   * Opens the camera driver and initializes the hardware parameters.
   *
   * @param holder The surface object which the camera will draw preview frames into.
   * @throws IOException Indicates the camera driver failed to open.
   */
  public void openDriver(SurfaceHolder holder) throws IOException {
    // An already open camera is reused, so calling again only reapplies parameters and the preview
    // surface.
    OpenedCamera theCamera = openCamera;
    if (theCamera == null) {
      theCamera = CameraOpener.open(cameraId);
      
      if (theCamera == null) {
        throw new IOException("Camera.open() failed to return object from driver");
      }
      openCamera = theCamera;
    }

    if (!initialized) {
      initialized = true;
        configManager.initFromCameraParameters(theCamera);
      // A size queued before initialization needs the screen resolution, so it is applied only
      // now, then cleared.
      if (requestedWidth > 0 && requestedHeight > 0) {
        setManualFramingRect(requestedWidth, requestedHeight);
        requestedWidth = 0;
        requestedHeight = 0;
      }
    }

    Camera cameraObject = theCamera.getCamera();
    Camera.Parameters parameters = cameraObject.getParameters();
    // The current parameters are flattened so they can be restored if the desired set is rejected.
    String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
    try {
        configManager.setDesiredCameraParameters(theCamera, false);
    } catch (RuntimeException re) {
      Log.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
      Log.i(TAG, "Resetting to saved camera params: " + parametersFlattened);
      if (parametersFlattened != null) {
        parameters = cameraObject.getParameters();
        parameters.unflatten(parametersFlattened);
        try {
          cameraObject.setParameters(parameters);
            // Second attempt in safe mode; if it also fails, preview is still attached with the
            // restored parameters.
            configManager.setDesiredCameraParameters(theCamera, true);
        } catch (RuntimeException re2) {
          Log.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
        }
      }
    }

    cameraObject.setPreviewDisplay(holder);
  }

  /**
   * One-shot: each call delivers at most one frame, and only while previewing, so the receiver
   * must ask again for each frame.
   */
  public synchronized void requestPreviewFrame(Handler handler, int message) {
    OpenedCamera theCamera = openCamera;
    if (theCamera != null && previewing) {
      previewCallback.setHandler(handler, message);
      theCamera.getCamera().setOneShotPreviewCallback(previewCallback);
    }
  }

  public void notifyConfigChange(boolean topOffsetChanged, float framingRatioChanged) {
    if (configChangeListener != null) {
      configChangeListener.onConfigChanged(torchOn, topOffsetChanged, framingRatioChanged);
    }
  }

  public void setLeftOffset(int offset) {
    leftOffset = offset;
  }

  public void setFramingRatio(@FloatRange(from =0, to = 1) float framingRatio) {
    this.framingRatio = framingRatio;
  }

  public void setTopOffset(int topOffset) {
    this.topOffset = topOffset;
  }

  public void setFullFrame(boolean fullFrame) {
    this.fullFrame = fullFrame;
  }

  /**
   * Clamps to the screen and centres. Example: screen 1080x1920, request 1200x600 gives (0, 660,
   * 1080, 1260). The local offsets shadow the fields and ignore them; before initialization the
   * size is queued instead.
   */
  public synchronized void setManualFramingRect(int width, int height) {
    if (initialized) {
      Point screenResolution = configManager.getScreenResolution();
      if (width > screenResolution.x) {
        width = screenResolution.x;
      }
      if (height > screenResolution.y) {
        height = screenResolution.y;
      }
      int leftOffset = (screenResolution.x - width) / 2;
      int topOffset = (screenResolution.y - height) / 2;
      framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
      Log.d(TAG, "Calculated manual framing rect: " + framingRect);
      framingRectInPreview = null;
    } else {
      requestedWidth = width;
      requestedHeight = height;
    }
  }

  public void setConfigChangeListener(ConfigChangeListener listener) {
    configChangeListener = listener;
  }

  public void setTorchListener(TorchListener listener) {
    torchListener = listener;
  }

  public synchronized void setTorch(boolean newSetting) {
    OpenedCamera theCamera = openCamera;
    // Nothing happens while the camera is closed or when the hardware already matches the request.
    if (theCamera != null && newSetting != configManager.getTorchState(theCamera.getCamera())) {
      boolean wasAutoFocusManager = autoFocus != null;
      // Autofocus is stopped around the torch change and a new one is started afterwards, only if
      // it was running.
      if (wasAutoFocusManager) {
        autoFocus.stop();
        autoFocus = null;
      }

        torchOn = newSetting;
        configManager.setTorch(theCamera.getCamera(), torchOn);
      if (wasAutoFocusManager) {
        autoFocus = new AutoFocusManager(appContext, theCamera.getCamera());
        autoFocus.start();
      }
      if (torchListener != null) {
        torchListener.onTorchChanged(torchOn);
      }
    }
  }

  public void startPreview() {
    OpenedCamera theCamera = openCamera;
    if (theCamera != null && !previewing) {

      theCamera.getCamera().startPreview();
      previewing = true;
      // A new autofocus manager is created for each preview start; setTorch and stopPreview
      // replace or clear it.
      autoFocus = new AutoFocusManager(appContext, theCamera.getCamera());
    }
  }

  public void stopPreview() {
    // Stopped even when not previewing, so a stray autofocus is cleared either way.
    if (autoFocus != null) {
      autoFocus.stop();
      autoFocus = null;
    }
    OpenedCamera theCamera = openCamera;
    if (theCamera != null && previewing) {

      theCamera.getCamera().stopPreview();
      // Drops the handler so a pending one-shot frame is not delivered after preview stops.
      previewCallback.setHandler(null,0);
      previewing = false;
    }
  }

}
