// Stand-in for CameraX (androidx.camera.core.ImageCaptureException, not served): a failed capture.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
