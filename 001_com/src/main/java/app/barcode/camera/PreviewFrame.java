package app.barcode.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * A camera preview frame (its Y plane, whole) as the decoder reads it; toBitmap gives its greyscale
 * picture for the scan result.
 */
public final class PreviewFrame extends LuminanceSource {

    private final PlanarYUVLuminanceSource source;

    public PreviewFrame(byte[] data, int width, int height) {
        super(width, height);
        source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }

    public Bitmap toBitmap() {
        return Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
    }
}
