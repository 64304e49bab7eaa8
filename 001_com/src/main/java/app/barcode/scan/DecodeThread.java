/*
 * Owns the thread on which frames are decoded. The constructor builds the decoding hints. run()
 * prepares a looper, creates a DecodeHandler with those hints, and then processes messages until
 * that handler quits the looper. getHandler() blocks on a one-shot latch until run() has created
 * the handler, so the thread must be started before another thread asks for it.
 */
package app.barcode.scan;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.lanlenix.third_party.zXing.source_code.activity.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

    private final CaptureActivity activity;
    private final Hashtable<DecodeHintType, Object> hints;
    private Handler handler;
    private final CountDownLatch handlerInitLatch;

    public DecodeThread(CaptureActivity activity,
                        Vector<BarcodeFormat> decodeFormats, String characterSet,
                        ResultPointCallback resultPointCallback) {

        this.activity = activity;
        handlerInitLatch = new CountDownLatch(1);

        hints = new Hashtable<DecodeHintType, Object>(3);

        // With no formats given, every group from BarcodeFormats is accepted: nine one-dimensional
        // formats, QR and Data Matrix.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(BarcodeFormats.QR_FORMATS);
            decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
        }


        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        // Hashtable rejects null values, so the character set is added only when one is given. The
        // result point callback is put unconditionally and must not be null.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    public Handler getHandler() {
        try {
            // If the wait is interrupted, it is abandoned and the field is returned as it stands,
            // which is null if run() has not yet set it.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue?
        }
        return handler;
    }

    @Override
    public void run() {
        // A Handler binds to the looper of the thread that creates it, so the looper must exist
        // before DecodeHandler is built below.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }

}
