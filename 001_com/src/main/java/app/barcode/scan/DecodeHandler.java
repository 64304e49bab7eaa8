/*
 * Runs on the decode thread and turns camera preview frames into ZXing results. A decode message
 * carries the frame bytes, with width in arg1 and height in arg2. The frame is rotated a quarter
 * turn, wrapped as a luminance source and binarized, then passed to a reader configured with the
 * hints from DecodeThread. The outcome is posted back to the capture activity's handler as
 * decode_succeeded, with the result and a bitmap of the frame, or as decode_failed. A quit message
 * stops this thread's looper.
 */
package app.barcode.scan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanlenix.third_party.zXing.source_code.activity.CaptureActivity;
import app.R;
import camera.CameraManager;
import app.barcode.camera.PreviewFrame;

import java.util.Hashtable;

public final class DecodeHandler extends Handler {

    private static final String TAG = "b";

    private final CaptureActivity activity;
    private final MultiFormatReader multiFormatReader;

    public DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                // Ends Looper.loop() in DecodeThread.run, which lets that thread's run method
                // return.
                Looper.myLooper().quit();
                break;
        }
    }

    private void decodeFrame(byte[] data, int width, int height) {

        long start = System.currentTimeMillis();

        // rotate the preview frame by 90 degrees
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            // Only the first width*height bytes are read. Source pixel (x, y) lands in row x,
            // column height-1-y of an image that is height pixels wide. With width 4 and height 2,
            // pixel (0,0) goes to index 1 and pixel (0,1) goes to index 0, which is a clockwise
            // turn.
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = data[x + y * width];
        }

        // After the turn the image is height pixels wide, so the dimensions are swapped before the
        // luminance source is built.
        int tmp = width;
        width = height;
        height = tmp;

        PreviewFrame frame = CameraManager.get().buildLuminanceSource(rotatedData, width, height);

        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(frame));  //这里是实现解码的地方

        Result rawResult = null;
        // A ReaderException means no code was found in this frame; rawResult stays null and a
        // failure message is sent below.
        try {
            rawResult = multiFormatReader.decodeWithState(binaryBitmap);
        } catch (ReaderException re) {
            // continue
        } finally {
            // Clears the reader's state after each attempt, whether it found a code or threw.
            multiFormatReader.reset();
        }

        if (rawResult != null) {

            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap", frame.toBitmap());
            message.setData(bundle);
            message.sendToTarget();

        } else {
            Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
            message.sendToTarget();
        }

    }


}
