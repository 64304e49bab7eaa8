/*
 * Covers two paths to a published post. The first starts on the clubs screen. iv_add opens a
 * dialog menu, and its 发帖子 item brings a permission request; the test grants what was asked and
 * passes the result back, and the form screen must be the next start. The form is then opened for
 * club 1, filled and published; the success screen must follow, and the stored post must carry the
 * title, content and club id. The second grants permissions up front, picks one temp picture
 * through the grid, deletes the file and publishes, expecting the success screen all the same.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;

import com.lanlenix.R;
import com.lanlenix.Seen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import server.LocalServer;

/** Publishing a post: the create menu asks for the camera and pictures, the user allows them, and the filled post goes to its club, also when a picked picture is gone. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {
    private static final String CLUBS = "com.lanlenix.business.activity.BusinessClubActivity";
    private static final String NEW_POST = "com.lanlenix.business.activity.BusinessNewPostActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(CLUBS, NEW_POST);
        Screens.login();
        LocalServer.write("/clubcenter/usercard/completed/add", com.google.gson.JsonParser.parseString(
                "{real_name:'林海峰',company_name:'江南锡业贸易有限公司',style:'swjy'}").getAsJsonObject());
    }

    /** The next screen the activity opens (the system's permission requests pass by). */
    private static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent off the queue. An intent with no component is
        // dropped, and the poll goes on.
        Screens.await("the next screen", () -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The assignment sits inside the check, so an intent that was taken and matched is not
            // lost.
            return started != null && (next[0] = started).getComponent() != null;
        });
        return next[0];
    }

    @Test
    public void anAllowedRequestOpensTheFormAndThePostIsPublished() {
        Activity clubs = Screens.open(CLUBS, null);
        clubs.findViewById(R.id.iv_add).performClick();
        android.widget.TextView[] post = new android.widget.TextView[1];
        // The menu is a dialog, so 发帖子 is searched for in the latest dialog's decor view. The
        // assignment keeps the view for the click.
        Screens.await("the create menu", () -> (post[0] = Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发帖子")) != null);
        post[0].performClick();
        // The user allows what the system dialog asks for, once it shows.
        Screens.await("the system's request", () -> shadowOf(clubs).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(clubs).getLastRequestedPermission();
        // Granting on the shadow application makes later permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED, one entry per requested
        // permission. It is passed back by hand because no real dialog answers.
        clubs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertEquals(NEW_POST, nextScreen(clubs).getComponent().getClassName());

        Bundle club = new Bundle();
        club.putLong("clubId", 1);
        // The form is opened directly with clubId 1, since only the class name of the started
        // intent was checked.
        Activity form = Screens.open(NEW_POST, club);
        Screens.awaitText(form, "铜业商友会");
        ((EditText) form.findViewById(R.id.title_input)).setText("收购废铜50吨");
        ((EditText) form.findViewById(R.id.content_input)).setText("长期收购光亮铜");
        Screens.awaitText(form, "发布").performClick();
        assertEquals("com.lanlenix.business.activity.BusinessNewSuccessActivity", nextScreen(form).getComponent().getClassName());
        // The title, the content text and club_id are joined with spaces. club_id 1 echoes the
        // clubId extra.
        assertEquals("收购废铜50吨 长期收购光亮铜 1", LocalServer.records("/clubcenter/post").get(0).get("title").getAsString() + " "
                + LocalServer.records("/clubcenter/post").get(0).get("post_content_txt").getAsString() + " "
                + LocalServer.records("/clubcenter/post").get(0).get("club_id").getAsString());
    }

    @Test
    public void aPictureGoneBeforePublishingLeavesThePostToGoOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Bundle club = new Bundle();
        club.putLong("clubId", 1);
        Activity form = Screens.open(NEW_POST, club);
        Screens.awaitText(form, "铜业商友会");
        // A touch on the first grid cell's image starts the picture picker, whose intent
        // nextScreen takes below.
        Screens.touch(Seen.awaitRow((GridView) form.findViewById(R.id.grid_images), 0).findViewById(R.id.item_image));
        File picture = File.createTempFile("copper", ".jpg");
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The picker's intent is answered with RESULT_OK and a selected_result list holding the
        // single temp path.
        shadowOf(form).receiveResult(nextScreen(form), Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_result", picked));
        // The file is deleted after it was picked and before publishing, and the post must still
        // reach the success screen.
        picture.delete();
        ((EditText) form.findViewById(R.id.title_input)).setText("收购废铜50吨");
        Screens.awaitText(form, "发布").performClick();
        assertEquals("com.lanlenix.business.activity.BusinessNewSuccessActivity", nextScreen(form).getComponent().getClassName());
    }
}
