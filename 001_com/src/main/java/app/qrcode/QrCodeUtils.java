/*
 * Renders QR codes into ARGB bitmaps with ZXing: each method encodes the text into a BitMatrix,
 * fills an int pixel array row by row with dark modules in black, and copies it into a new bitmap
 * with setPixels. The two logo methods first scale the logo, then take logo pixels instead of
 * modules inside a centred box of the logo's size, and recycle the scaled copy afterwards.
 * createQrCode instead trims the matrix to its content through cropToContent before drawing. The
 * logo methods differ in how they scale, which hints they pass and whether light modules are white
 * or transparent.
 */
package app.qrcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Hashtable;
import java.util.Map;

public final class QrCodeUtils {

    /**
     * Encodes the text as a QR code and draws the logo, scaled to a fifth of the size, in its centre.
     */
    public static Bitmap createQrCodeWithLogo(String url, int widthAndHeight, Bitmap logoBm) throws WriterException {

        // For example, a 500 pixel code gets a 100 pixel logo box.
        int logoSize = widthAndHeight / 5;

        Matrix m = new Matrix();
        float sx = (float) logoSize / logoBm.getWidth();
        float sy = (float) logoSize / logoBm.getHeight();
        // The smaller ratio keeps the aspect ratio and fits the logo inside the box; a 200x100
        // logo with logoSize 100 gives scale 0.5 and becomes 100x50.
        float scale = Math.min(sx, sy);
        m.postScale(scale, scale);
        //按照矩阵从源位图中获取图片
        final Bitmap srcLogoBm = logoBm;
        // createBitmap may hand back the source itself when nothing changes, so the original is
        // kept in srcLogoBm for the recycle check below.
        logoBm = Bitmap.createBitmap(logoBm, 0, 0, logoBm.getWidth(), logoBm.getHeight(), m, true);


        Map<EncodeHintType, Object> hst = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hst.put(EncodeHintType.MARGIN, 0);
        // Level H lets the code still decode with its centre covered by the logo, and MARGIN 0
        // drops the quiet zone so the modules fill the whole requested size.
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);

        final int dark = 0xFF000000;
        final int light = 0xFFFFFFFF;
        final Bitmap bmp = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);

        int[] pixels = new int[widthAndHeight * widthAndHeight];
        final int halfW = widthAndHeight / 2;
        final int halfH = widthAndHeight / 2;

        final int logoHalfW = logoBm.getWidth() / 2;
        final int logoHalfH = logoBm.getHeight() / 2;
        for (int y = 0; y < widthAndHeight; y++) {
            for (int x = 0; x < widthAndHeight; x++) {
                // The bounds are strict, so the source x runs from 1 to 2*logoHalfW-1 and stays inside
                // the logo. For example, with halfW 250 and logoHalfW 50, x runs from 201 to 299 and
                // reads logo columns 1 to 99.
                if (x > halfW - logoHalfW && x < halfW + logoHalfW && y > halfH - logoHalfH && y < halfH + logoHalfH) {//该位置用于存放图片信息
                    //记录图片每个像素信息
                    pixels[y * widthAndHeight + x] = logoBm.getPixel(x - halfW + logoHalfW, y - halfH + logoHalfH);
                } else {
                    pixels[y * widthAndHeight + x] = matrix.get(x, y) ? dark : light;
                }
            }
        }

        bmp.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
        // Only a scaled copy made here is recycled; the caller's bitmap is left usable.
        if (logoBm != srcLogoBm) {
            logoBm.recycle();
        }
        return bmp;
    }

    /**
     * The result is cropped to the code's content, so its size is the enclosing rectangle and can
     * differ from widthAndHeight.
     */
    public static Bitmap createQrCode(String text, int widthAndHeight) throws WriterException {

        Hashtable<EncodeHintType, String> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);

        matrix = cropToContent(matrix);

        widthAndHeight = matrix.getWidth();
        int heightAndHeight = matrix.getHeight();
        Bitmap bitmap = null;
        int[] pixels = new int[widthAndHeight * heightAndHeight];
        for (int y = 0; y < heightAndHeight; y++) {
            for (int x = 0; x < widthAndHeight; x++) {
                // Pixels left at the array's default 0 stay fully transparent, so light modules
                // show whatever is drawn behind the bitmap.
                if (matrix.get(x, y)) {
                    pixels[y * widthAndHeight + x] = 0xff000000;
                }
            }
        }

        bitmap = Bitmap.createBitmap(widthAndHeight, heightAndHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, heightAndHeight);
        return bitmap;
    }

    /**
     * getEnclosingRectangle returns left, top, width and height; the set bits in that region are
     * copied to a new matrix starting at 0,0, which removes the blank border.
     */
    public static BitMatrix cropToContent(BitMatrix oldBitMatrix) {
        int[] enclosingRectangle = oldBitMatrix.getEnclosingRectangle();
        int widthAndHeight = enclosingRectangle[2];
        int heightAndHeight = enclosingRectangle[3];
        BitMatrix bitMatrix = new BitMatrix(widthAndHeight, heightAndHeight);
        bitMatrix.clear();
        for (int x = 0; x < widthAndHeight; x++) {
            for (int y = 0; y < heightAndHeight; y++) {
                if (oldBitMatrix.get(enclosingRectangle[0] + x,
                        enclosingRectangle[1] + y)) {
                    bitMatrix.set(x, y);
                }
            }
        }
        return bitMatrix;
    }


    public static Bitmap createQrCodeWithSmallLogo(String url, int widthAndHeight, Bitmap logoBm) throws WriterException {
        Matrix m = new Matrix();
        // widthAndHeight / 8 is integer division before the float conversion, so 500 gives 62
        // rather than 62.5.
        float blurSize = widthAndHeight / 8;
        float sx = blurSize / logoBm.getWidth();
        float sy = blurSize / logoBm.getHeight();
        // Separate x and y factors stretch the logo to a blurSize square whatever its aspect
        // ratio, unlike the uniform scale in createQrCodeWithLogo.
        m.setScale(sx, sy);
        //按照矩阵从源位图中获取图片
        final Bitmap srcLogoBm = logoBm;
        logoBm = Bitmap.createBitmap(logoBm, 0, 0, logoBm.getWidth(), logoBm.getHeight(), m, true);


        Hashtable<EncodeHintType, String> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

        MultiFormatWriter writer = new MultiFormatWriter();
        // No margin or error-correction hint is passed here, so the writer's defaults apply and
        // the matrix keeps its quiet zone.
        BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);

        // The writer can return a matrix larger than requested when the code needs more modules,
        // so the real size is read back before sizing the pixels and the logo box.
        widthAndHeight = matrix.getWidth();
        int heightAndHeight = matrix.getHeight();
        Bitmap bitmap = null;
        int[] pixels = new int[widthAndHeight * heightAndHeight];
        final int halfW = widthAndHeight / 2;
        final int halfH = heightAndHeight / 2;

        final int logoHalfW = logoBm.getWidth() / 2;
        final int logoHalfH = logoBm.getHeight() / 2;
        for (int y = 0; y < heightAndHeight; y++) {
            for (int x = 0; x < widthAndHeight; x++) {
                if (x > halfW - logoHalfW && x < halfW + logoHalfW && y > halfH - logoHalfH && y < halfH + logoHalfH) {
                    //记录图片每个像素信息
                    pixels[y * widthAndHeight + x] = logoBm.getPixel(x - halfW + logoHalfW, y - halfH + logoHalfH);
                } else {
                    if (matrix.get(x, y)) {
                        pixels[y * widthAndHeight + x] = 0xff000000;
                    } else {
                        // Light modules are transparent here, as in createQrCode, rather than the
                        // white used by createQrCodeWithLogo.
                        pixels[y * widthAndHeight + x] = 0x00000000;
                    }
                }
            }
        }

        bitmap = Bitmap.createBitmap(widthAndHeight, heightAndHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, heightAndHeight);
        if (logoBm != srcLogoBm) {
            logoBm.recycle();
        }
        return bitmap;
    }
}
