/*
 * Opens PictureShareActivity on a blank 300×200 bitmap saved to the cache directory, finds its
 * draw canvas and feeds it synthetic touch sequences. The first test picks a shape tool and draws,
 * checking canvas.itemCount and DrawHistory as undo, redo and new shapes change them. The second
 * opens the bubble panel, then picks the text tool and answers the started text screen with a
 * result. It then waits for the panel to hide.
 */
package picture.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.imageedit.pictureUtil.view.PictureDrawControlView;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.quotation.share.PictureShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.screenshot.ScreenshotUtil;
import history.DrawHistory;

/** Drawing on a picture in the editor: a drag draws a shape, a tap draws none; undo and redo step through them, and a new shape drops what was undone. */
@RunWith(RobolectricTestRunner.class)
public class PictureEditFragmentTest {
    /**
     * Built anew in each test, since the activity needs the picture file that the test writes
     * first.
     */
    private PictureShareActivity editor;
    private PictureDrawControlView canvas;

    /**
     * One full gesture: down at the start point, a single move to the end point 50 ms later, and
     * up there at 100 ms. All three share one down time, so the view treats them as the same
     * gesture.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Picks a tool by clicking the view with that id.
     */
    private void tap(int tool) {
        editor.findViewById(tool).performClick();
    }

    @Test
    public void shapesUndoAndRedo() {
        // The picture reaches the activity as a file: its path goes in the "bitmap" extra and the
        // directory, with a trailing slash, in "parentUri".
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        String picture = ScreenshotUtil.saveBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), dir);
        editor = Robolectric.buildActivity(PictureShareActivity.class, new Intent().putExtra("bitmap", picture).putExtra("parentUri", dir + "/"))
                .setup().visible().get();
        canvas = editor.findViewById(R.id.pdc);
        Seen.await("the picture to draw on", () -> Seen.visible(canvas));

        // Picks the rectangle tool before the first drag so the drags draw shapes.
        tap(R.id.iv_pic_juxing);
        drag(50, 50, 150, 120);
        assertEquals(1, canvas.itemCount);
        drag(20, 20, 100, 30);
        assertEquals(2, canvas.itemCount);
        // Undo lowers the count from 2 to 1, and redo brings it back to 2.
        tap(R.id.iv_pic_cexiao);
        assertEquals(1, canvas.itemCount);
        tap(R.id.iv_pic_qianjin);
        assertEquals(2, canvas.itemCount);
        // After this undo the count is 1, and the new drag brings it only to 2, not 3, so the
        // undone shape is gone.
        tap(R.id.iv_pic_cexiao);
        drag(200, 100, 250, 150);
        assertEquals(2, canvas.itemCount);
        // A drag with no movement, from (60,60) to the same point, adds nothing, and the history
        // still counts 2.
        drag(60, 60, 60, 60);
        assertEquals(2, DrawHistory.getInstance().getCount());
    }

    @Test
    public void textToolHidesBubblePanel() {
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        String picture = ScreenshotUtil.saveBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), dir);
        editor = Robolectric.buildActivity(PictureShareActivity.class, new Intent().putExtra("bitmap", picture).putExtra("parentUri", dir + "/"))
                .setup().visible().get();
        View bubbles = editor.findViewById(R.id.ll_pic_qipao);
        Seen.await("the bubble tool", () -> Seen.visible(editor.findViewById(R.id.iv_pic_bubble)));
        Seen.touch(editor.findViewById(R.id.iv_pic_bubble));
        Seen.await("the bubble panel", () -> Seen.visible(bubbles));

        Seen.touch(editor.findViewById(R.id.iv_pic_text));
        ShadowActivity shadow = shadowOf(editor);
        // The text tool starts a screen for its result; answering it with RESULT_OK and a "text"
        // extra puts the editor in text mode.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("text", "hello"));
        Seen.await("the bubble panel gone in text mode", () -> !Seen.visible(bubbles));
    }
}
