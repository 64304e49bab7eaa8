/*
 * Checks the first cell of the new-post image grid. The cell must be visible, sit inside the grid,
 * and draw a mix of dark and light pixels. A finger touch on it must start the album activity.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.GridView;

import com.lanlenix.R;
import com.lanlenix.Seen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Publishing a post: a finger on the add-picture cell, shown in the pictures' grid with its +, opens the album (not the club picker below it). */
@RunWith(RobolectricTestRunner.class)
public class PostPictureCellTest {
    private static final String NEW_POST = "com.lanlenix.business.activity.BusinessNewPostActivity";

    @Test
    public void aFingerOnTheAddPictureCellOpensTheAlbum() throws Exception {
        Screens.serve(NEW_POST);
        Screens.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Activity form = Screens.open(NEW_POST, null);
        GridView grid = form.findViewById(R.id.grid_images);
        android.view.View cell = Seen.awaitRow(grid, 0).findViewById(R.id.item_image);
        // at receives the cell's window position and in the grid's, with index 1 holding y.
        int[] at = new int[2], in = new int[2];
        cell.getLocationInWindow(at);
        grid.getLocationInWindow(in);
        // The cell's bottom edge, its y plus its height, must not pass the grid's bottom edge.
        assertEquals("the cell inside the grid", true, Seen.visible(cell) && at[1] + cell.getHeight() <= in[1] + grid.getHeight());
        Seen.await("a + on the add cell, not one flat tone", () -> {
            // The cell is drawn into a new ARGB bitmap on each poll, so the check passes once the
            // cell has drawn its image.
            Bitmap b = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(b));
            int dark = 0, light = 0;
            for (int x = 0; x < b.getWidth(); x++)
                for (int y = 0; y < b.getHeight(); y++) {
                    // The low byte of an ARGB pixel is blue, and a value below 160 counts as dark.
                    if ((b.getPixel(x, y) & 0xff) < 160) dark++; else light++;
                }
            // More than 50 pixels on each side means the cell is not one flat tone.
            return dark > 50 && light > 50;
        });
        Seen.touch(cell);
        android.content.Intent[] started = new android.content.Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the assignment inside the
        // poll keeps the one it found.
        Seen.await("a screen opened", () -> (started[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertEquals("io.github.valvanex.imgselector.album.AlbumActivity", started[0].getComponent().getClassName());
    }
}
