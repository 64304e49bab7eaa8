/*
 * Opens MallUploadPhotoActivity with two pictures already chosen, taps the add cell, and checks
 * that the album picker is started with room for seven more. It then builds AlbumActivity from
 * that same Intent, with picture paths set in a system property, and returns the album's result to
 * the upload screen. The grid must then hold four pictures plus the add cell. The property is
 * cleared after each test.
 */
package app.image.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mall.activity.MallUploadPhotoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import io.github.valvanex.imgselector.AlbumConfig;
import io.github.valvanex.imgselector.album.AlbumActivity;

/** The album picker from the shop's photo upload: it may pick what is left of nine, and hands the pictures back to the grid. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    @After
    public void noPictures() {
        System.clearProperty("album.pictures");
    }

    @Test
    public void picksTheRestOfNineAndHandsThemBack() {
        // pic_json holds two names separated by ';', so the grid has three cells: a.jpg, b.jpg and
        // the add cell at position 2.
        Intent open = new Intent().setClassName("com.lanlenix", MallUploadPhotoActivity.class.getName()).putExtra("pic_json", "a.jpg;b.jpg");
        MallUploadPhotoActivity upload = Robolectric.buildActivity(MallUploadPhotoActivity.class, open).setup().get();
        GridView grid = upload.findViewById(R.id.gridView_publish);
        grid.performItemClick(Seen.awaitRow(grid, 2), 2, 2);
        assertEquals(3, grid.getAdapter().getCount());

        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), pick.intent.getComponent().getClassName());
        AlbumConfig config = pick.intent.getParcelableExtra("albumConfig");
        // A limit of nine, minus the two pictures already chosen, leaves seven.
        assertEquals(7, config.getMaxCount());

        // Two comma-separated paths, set before AlbumActivity is built from the picker's Intent.
        System.setProperty("album.pictures", "/sdcard/DCIM/c.jpg,/sdcard/DCIM/d.jpg");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, pick.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The album's own result Intent is handed to the upload screen as the reply to its
        // request.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        Seen.awaitRow(grid, 4);
        assertEquals(5, grid.getAdapter().getCount());
        // The new pictures follow the old ones, so d.jpg, the second new one, sits at index 3 and
        // the add cell stays last at index 4.
        assertEquals("/sdcard/DCIM/d.jpg", grid.getAdapter().getItem(3));
        assertEquals("addPicture", grid.getAdapter().getItem(4));
    }
}
