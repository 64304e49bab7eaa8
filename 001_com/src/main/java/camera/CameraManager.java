package camera;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import app.barcode.camera.PreviewFrame;

/**
 * The scanner's camera. This build has no camera preview: it gives the viewfinder its framing
 * rectangle, a centred square of 5/8 of the screen's shorter side.
 */
public final class CameraManager {

    private static final CameraManager INSTANCE = new CameraManager();

    public static CameraManager get() {
        return INSTANCE;
    }

    public Rect getFramingRect() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
        int left = (metrics.widthPixels - size) / 2;
        int top = (metrics.heightPixels - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    public PreviewFrame buildLuminanceSource(byte[] data, int width, int height) {
        return new PreviewFrame(data, width, height);
    }
}
