/*
 * CameraX analyzer that looks for QR codes in camera frames. While enabled it accepts only
 * YUV_420_888 frames, counts them with an FpsCounter, copies the luminance plane into a tightly
 * packed reused array, closes the frame and asks a ZXing reader limited to QR codes to decode it.
 * Decoded non-empty text goes to resultListener; frames without a readable code are only logged.
 */
package scanner;

import android.graphics.ImageFormat;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QrCodeAnalyzer implements ImageAnalysis.Analyzer {
    private static final String TAG = "BarcodeAnalyzer";

    /**
     * helper to reduce GC
     */
    public byte[] yBuffer = new byte[0];

    /**
     * state control
     */
    public boolean enabled = true;

    /**
     * Built once in the constructor with a hint limiting decoding to QR codes, then reused for
     * every frame.
     */
    public MultiFormatReader reader;

    public FpsCounter counter = new FpsCounter();

    public QrCodeAnalyzer() {
        Map<DecodeHintType, List<BarcodeFormat>> hints = new ArrayMap<>();
        List<BarcodeFormat> flags = new ArrayList<>();
        flags.add(BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, flags);
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    public QrCodeAnalyzer setEnabled(boolean enable) {
        this.enabled = enable;
        return this;
    }

    @Override
    public void analyze(@NonNull ImageProxy image) {
        // reject
        if (!enabled) {
            // CameraX delivers no new frames until the current one is closed, so each exit path
            // closes it.
            image.close();
            return;
        }

        // expect `YUV`
        if (ImageFormat.YUV_420_888 != image.getFormat()) {
            Logger.errorTagged(TAG, "expect YUV, now = " + image.getFormat());
            image.close();
            return;
        }
        counter.recordFrame();

        // 关于 YUV_420_888
        // 这里单独提取了 `Y` 的数据(包括对齐问题)
        int imageHeight = image.getHeight();
        int imageWidth  = image.getWidth();
        // Reused across frames and replaced only when the plane's buffer size changes, for example
        // after a resolution change.
        byte[] data = yBuffer;
        int offset = 0;
        ImageProxy.PlaneProxy plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();

        // 按照锁行列进行重排
        buffer.rewind();
        // remaining spans the whole plane including row padding, so the array holds at least width
        // times height bytes and the packed pixels fill only its start.
        int upperBound = buffer.remaining();

        if(data.length != upperBound) {
            Logger.warn(TAG, "swap buffer since size ${mYBuffer.size} != " + upperBound);
            data = new byte[upperBound];
            yBuffer = data;
        }
        // Copies width bytes per row, then jumps to the next row start by rowStride: with width
        // 640 and stride 704 the position goes from 640 back to 0 and on to 704. Clamping to
        // upperBound keeps the last jump within the buffer.
        for(int i = 0; i < imageHeight; i++) {
            buffer.get(data, offset, imageWidth);
            offset += imageWidth;

            buffer.position(Math.min(
                    upperBound,
                    buffer.position() - imageWidth + plane.getRowStride()
            ));
        }

        // Offsets 0,0 with full width and height select the whole packed frame; false means no
        // horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data,
                imageWidth,
                imageHeight,
                0, 0,
                imageWidth, imageHeight,
                false
        );
        // Closing before decoding works because the pixels are already copied into data, and it
        // lets the camera deliver the next frame while decoding runs.
        image.close();

        // 将 封装的`data`数据转位 位图
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // Throws when no QR code is found; the catch only logs, so such frames end quietly.
            Result result = reader.decode(bitmap);
            Logger.infoTagged("QRcodeAnalyzer",result.getText());
            if(StringUtils.isNotEmpty(result.getText())){
                if(resultListener!=null){
                    resultListener.onResult(result.getText());
                }
            }
        } catch (Exception reason) {
            Logger.infoTagged("QRcodeAnalyzer",reason.toString());
        }
    }
    public interface ResultListener{
        void onResult(String result);
    }
    public ResultListener resultListener;
    public QrCodeAnalyzer setResultListener(ResultListener listener){
        this.resultListener = listener;
        return this;
    }
}
