/*
 * Drives the QR decode thread end to end. A code made by QrCodeUtils is turned into a camera-like
 * luminance frame and sent to DecodeThread's handler as a decode message, followed by a quit
 * message that ends the thread. After join, draining the main looper delivers whatever the thread
 * posted to the screen. The CaptureActivity either finishes with the decoded text as its "result"
 * extra or stays open.
 */
package app.barcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanlenix.R;
import com.lanlenix.third_party.zXing.source_code.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.qrcode.QrCodeUtils;

/** A card's QR code as the app draws it, seen by the scanner's decode thread, ends the scan screen with the code's text. */
@RunWith(RobolectricTestRunner.class)
public class DecodeHandlerTest {

    /** The camera's view (its Y plane) of a bitmap shown on a white screen with a white border. */
    private static byte[] frame(Bitmap code, int border) {
        // The frame is square: the code's width plus a border on each side, so a code 200 wide
        // with border 20 gives a side of 240.
        int w = code.getWidth() + 2 * border;
        byte[] y = new byte[w * w];
        // Starting every byte at 255 makes the border, and any area the code does not cover, read
        // as white.
        java.util.Arrays.fill(y, (byte) 255);
        for (int r = 0; r < code.getHeight(); r++) {
            for (int c = 0; c < code.getWidth(); c++) {
                int p = code.getPixel(c, r);
                // Transparent pixels count as white. Other pixels use the plain average of red,
                // green and blue as luminance, so black gives 0 and white 255.
                int lum = Color.alpha(p) == 0 ? 255 : (Color.red(p) + Color.green(p) + Color.blue(p)) / 3;
                // Code pixel (r, c) lands border rows down and border columns in, in the row-major
                // Y plane.
                y[(r + border) * w + c + border] = (byte) lum;
            }
        }
        return y;
    }

    private static CaptureActivity scan(byte[] frame, int side) throws Exception {
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        DecodeThread thread = new DecodeThread(screen, null, null, point -> { });
        thread.start();
        Handler decoder = thread.getHandler();
        // arg1 and arg2 carry the frame's width and height, both side, and obj carries the bytes.
        // The quit message is queued behind it, so join returns only after the decode message has
        // been handled.
        Message.obtain(decoder, R.id.decode, side, side, frame).sendToTarget();
        Message.obtain(decoder, R.id.quit).sendToTarget();
        // Waits at most ten seconds for the thread to end.
        thread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aCreatedCodeDecodesToItsText() throws Exception {
        Bitmap code = QrCodeUtils.createQrCode("https://example.org/card?id=42", 200);
        // The side passed must match the frame's width: the code's width plus twice the border of
        // 20.
        CaptureActivity screen = scan(frame(code, 20), code.getWidth() + 40);
        assertEquals("https://example.org/card?id=42", shadowOf(screen).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void aFrameWithoutACodeKeepsScanning() throws Exception {
        // An all-white 120 by 120 frame holds no code, so no result may finish the screen.
        byte[] blank = new byte[120 * 120];
        java.util.Arrays.fill(blank, (byte) 255);
        assertFalse(scan(blank, 120).isFinishing());
    }
}
