/*
 * Builds QR code bitmaps with ZXing's MultiFormatWriter. Each method encodes content into a
 * BitMatrix and copies it into an ARGB_8888 pixel array indexed y * width + x before calling
 * setPixels. The two logo variants first shrink the logo, paint its pixels over a centered
 * rectangle in place of the modules there, and recycle the shrunk copy. createQrCode instead trims
 * the quiet zone with cropMatrix.
 */
package qrcode;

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

/**
 * 二维码生成工具类
 */
public final class QrCodeUtil {

    /**
     * 生成带LOGO的二维码
     */
    public static Bitmap createLogoQrCode(String content, int size, Bitmap logo) throws WriterException {
        // The logo box is a fifth of the side. Example: size 500 gives 100, and a 200 x 100 logo
        // scales by min(0.5, 1.0) = 0.5 to 100 x 50, keeping its aspect ratio.
        int halfSize = size / 5;
        Matrix matrix = new Matrix();
        float scale = Math.min(halfSize / (float) logo.getWidth(), halfSize / (float) logo.getHeight());
        matrix.postScale(scale, scale);
        logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);

        // QR编码参数
        Map<EncodeHintType, Object> hints = new EnumMap(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        // Margin 0 drops the quiet zone. Level H is the highest error correction, leaving the most
        // redundancy for the modules hidden under the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

        BitMatrix bitMatrix = new MultiFormatWriter().encode(
                content, BarcodeFormat.QR_CODE, size, size, hints);

        Bitmap qrBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[size * size];

        int centerX = size / 2;
        int centerY = size / 2;
        int halfLogoWidth = logo.getWidth() / 2;
        int halfLogoHeight = logo.getHeight() / 2;

        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Strict bounds around the center. With size 500 and a 100 x 50 logo this covers x
                // 201 to 299 and y 226 to 274, read from logo column x - 200 and row y - 225.
                if (x > centerX - halfLogoWidth && x < centerX + halfLogoWidth
                        && y > centerY - halfLogoHeight && y < centerY + halfLogoHeight) {
                    pixels[y * size + x] = logo.getPixel(x - (centerX - halfLogoWidth),
                            y - (centerY - halfLogoHeight));
                } else {
                    // Outside the logo every pixel is opaque black or opaque white.
                    pixels[y * size + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
        }

        qrBitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        logo.recycle();
        return qrBitmap;
    }

    /**
     * 生成普通二维码
     */
    public static Bitmap createQrCode(String content, int size) throws WriterException {
        Map<EncodeHintType, String> hints = new Hashtable();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        BitMatrix bitMatrix = new MultiFormatWriter().encode(
                content, BarcodeFormat.QR_CODE, size, size, hints);

        // Removes the default border, so the bitmap is only as large as the code's dark area and
        // usually smaller than size.
        bitMatrix = cropMatrix(bitMatrix);

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The array starts as zeros, so light modules stay fully transparent and only dark
                // ones become opaque black.
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }

        Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return qrBitmap;
    }

    /**
     * 生成缩放LOGO的二维码
     */
    public static Bitmap createScaledLogoQrCode(String content, int size, Bitmap logo) throws WriterException {
        int halfSize = size / 8;
        Matrix matrix = new Matrix();
        // Unlike createLogoQrCode, the x and y factors differ, so the logo is stretched to a
        // square of size / 8 on each side, for example 50 x 50 for size 400.
        matrix.setScale(halfSize / (float) logo.getWidth(), halfSize / (float) logo.getHeight());
        logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);

        Map<EncodeHintType, String> hints = new Hashtable();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        BitMatrix bitMatrix = new MultiFormatWriter().encode(
                content, BarcodeFormat.QR_CODE, size, size, hints);

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];

        int centerX = width / 2;
        int centerY = height / 2;
        int halfLogoWidth = logo.getWidth() / 2;
        int halfLogoHeight = logo.getHeight() / 2;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (x > centerX - halfLogoWidth && x < centerX + halfLogoWidth
                        && y > centerY - halfLogoHeight && y < centerY + halfLogoHeight) {
                    pixels[y * width + x] = logo.getPixel(x - (centerX - halfLogoWidth),
                            y - (centerY - halfLogoHeight));
                } else {
                    // Light modules become 0, fully transparent, rather than white.
                    pixels[y * width + x] = bitMatrix.get(x, y) ? 0xff000000 : 0;
                }
            }
        }

        Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        logo.recycle();
        return qrBitmap;
    }

    /**
     * 裁剪二维码边距
     */
    public static BitMatrix cropMatrix(BitMatrix matrix) {
        // getEnclosingRectangle gives the left, top, width and height of the set bits. Those bits
        // are copied, shifted by left and top, into a new matrix of that width and height.
        int[] boundingBox = matrix.getEnclosingRectangle();
        int newWidth = boundingBox[2];
        int newHeight = boundingBox[3];

        BitMatrix newMatrix = new BitMatrix(newWidth, newHeight);
        newMatrix.clear();

        for (int x = 0; x < newWidth; x++) {
            for (int y = 0; y < newHeight; y++) {
                if (matrix.get(boundingBox[0] + x, boundingBox[1] + y)) {
                    newMatrix.set(x, y);
                }
            }
        }

        return newMatrix;
    }
}
