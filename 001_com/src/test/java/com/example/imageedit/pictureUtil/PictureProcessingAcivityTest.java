/*
 * Each test saves a blank 300×200 picture and opens the picture editor on it with the picture path
 * and its folder. It then taps one tool and takes the screen that the tool starts for a result.
 * Saving must hand the preview a file at the picture's own size. The text tool's screen must
 * return the typed text and colour, which the editor then places as one item on its drawing view.
 */
package com.example.imageedit.pictureUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.example.imageedit.pictureUtil.view.PictureDrawControlView;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.quotation.share.PictureShareActivity;
import com.lanlenix.quotation.share.PictureShareToFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import app.screenshot.ScreenshotUtil;

/** The picture editor: saving cuts the picture out of the screen at its own size for the share preview; the text tool places what its screen hands back. */
@RunWith(RobolectricTestRunner.class)
public class PictureProcessingAcivityTest {
    /**
     * This is the app's cache folder; it serves as the picture folder and, with a slash added, as
     * parentUri.
     */
    private final String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
    private PictureShareActivity editor;

    /**
     * The helper also stores the editor in a field, so a test can feed a result back to it after
     * the tool's screen answers.
     */
    private IntentForResult tap(int tool) {
        String picture = ScreenshotUtil.saveBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), dir);
        editor = Robolectric.buildActivity(PictureShareActivity.class,
                new Intent().putExtra("bitmap", picture).putExtra("parentUri", dir + "/")).setup().visible().get();
        Seen.await("the editor's tools", () -> Seen.visible(editor.findViewById(tool)));
        editor.findViewById(tool).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void savingCropsThePictureForThePreview() {
        Intent preview = tap(R.id.ll_share).intent;
        assertEquals(PictureShareToFriendActivity.class.getName(), preview.getComponent().getClassName());
        // The edited picture is written as processingpicture in the folder given as parentUri.
        assertEquals(dir + "/processingpicture", preview.getStringExtra("bitmap"));
        Bitmap cut = BitmapFactory.decodeFile(dir + "/processingpicture");
        // The cut keeps 300×200, the source picture's size.
        assertEquals(300, cut.getWidth());
        assertEquals(200, cut.getHeight());
    }

    @Test
    public void typedTextIsPlacedOnThePicture() {
        IntentForResult asked = tap(R.id.iv_pic_text);
        PictureEditTextActivity text = Robolectric.buildActivity(PictureEditTextActivity.class, asked.intent).setup().visible().get();
        ((EditText) text.findViewById(R.id.et)).setText("Price up");
        // This picks blue as the text colour, which the result carries as an int extra.
        text.findViewById(R.id.pv_pic_blue).performClick();
        text.findViewById(R.id.tv_sure).performClick();
        Intent typed = shadowOf(text).getResultIntent();
        assertEquals("Price up\n", typed.getStringExtra("text"));
        assertEquals(Color.BLUE, typed.getIntExtra("color", 0));
        ((EditText) text.findViewById(R.id.et)).setText("\nPrice up");
        text.findViewById(R.id.tv_sure).performClick();
        assertEquals("Price up\n", shadowOf(text).getResultIntent().getStringExtra("text"));

        // This delivers the first result to the editor as if the text screen had just closed.
        shadowOf(editor).receiveResult(asked.intent, shadowOf(text).getResultCode(), typed);
        assertEquals(1, ((PictureDrawControlView) editor.findViewById(R.id.pdc)).itemCount);
        // With the text placed, the editor's title bar is hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.rl_pic_title).getVisibility());
    }
}
