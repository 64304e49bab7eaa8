/*
 * The first test captures a blue full-window view through PictureShareActivity.launch and checks
 * the saved file's path, size and centre colour. It then opens the editor from that same intent
 * and checks that its share button starts PictureShareToFriendActivity with a non-empty picture
 * file. The second test blocks the picture folder with a plain file and checks that the
 * friend-share screen is launched without a picture path.
 */
package app.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.quotation.share.PictureShareActivity;
import com.lanlenix.quotation.share.PictureShareToFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** "Share a screenshot": the screen is captured to a picture, the picture editor opens on it, and sharing hands the edited picture on. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotUtilTest {
    @Test
    public void aCapturedScreenOpensInTheEditorAndIsSharedOn() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new FrameLayout(screen);
        content.setBackgroundColor(Color.BLUE);
        screen.setContentView(content);
        // The size checks below compare against the laid-out width and height, so the view must be
        // laid out before the capture.
        Seen.await("the screen laid out", () -> Seen.visible(content));

        File dir = new File(screen.getCacheDir(), "shots");
        PictureShareActivity.launch(dir.getPath(), screen, true);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        String shot = edit.getStringExtra("bitmap");
        // The capture is written as cutpicture.png in the given folder, and its path travels to
        // the editor in the bitmap extra.
        assertEquals(new File(dir, "cutpicture.png").getPath(), shot);
        Bitmap picture = BitmapFactory.decodeFile(shot);
        assertEquals(content.getWidth(), picture.getWidth());
        assertEquals(content.getHeight(), picture.getHeight());
        // The centre pixel, away from any edge, must show the captured blue background.
        assertEquals(Color.BLUE, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));

        // visible() attaches the editor's window, so its share button can be laid out and clicked.
        PictureShareActivity editor = Robolectric.buildActivity(PictureShareActivity.class, edit).setup().visible().get();
        View shareButton = editor.findViewById(R.id.ll_share);
        Seen.await("the share button", () -> Seen.visible(shareButton));
        shareButton.performClick();
        Intent share = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PictureShareToFriendActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("bitmap")).length() > 0);
    }

    @Test
    public void aScreenThatCouldNotBeSavedIsNotHandedOnAsAPicture() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setContentView(new FrameLayout(screen));
        // A file stands where the pictures' folder should be made.
        File dir = new File(screen.getCacheDir(), "shots");
        // The assert makes sure the file is newly made, so a file and not a folder stands at the
        // path.
        assertTrue(dir.createNewFile());

        PictureShareToFriendActivity.launch(dir.getPath(), screen);
        assertNull(shadowOf(screen).getNextStartedActivity().getStringExtra("bitmap"));
    }
}
