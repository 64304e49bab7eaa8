package app.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lanlenix.R;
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
        content.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 300, 200);

        File dir = new File(screen.getCacheDir(), "shots");
        PictureShareActivity.launch(dir.getPath(), screen, true);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        String shot = edit.getStringExtra("bitmap");
        assertEquals(new File(dir, "cutpicture.png").getPath(), shot);
        Bitmap picture = BitmapFactory.decodeFile(shot);
        assertEquals(300, picture.getWidth());
        assertEquals(200, picture.getHeight());
        assertEquals(Color.BLUE, picture.getPixel(150, 100));

        PictureShareActivity editor = Robolectric.buildActivity(PictureShareActivity.class, edit).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.ll_share).performClick();
        Intent share = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PictureShareToFriendActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("bitmap")).length() > 0);
    }
}
