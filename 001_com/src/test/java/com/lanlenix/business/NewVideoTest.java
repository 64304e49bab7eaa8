/*
 * Opens the new-video screen for the first stored club and answers the picker started by the
 * upload placeholder with a temp mp4 Uri. It waits for the placeholder to disappear, types a title
 * and submits. The stored post must then carry the title, post_type 2, and a video_url equal to
 * the url recorded for video_cover upload 0.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import server.LocalServer;

/** A new video in a club: the picked video is uploaded, and the post goes out with it. */
@RunWith(RobolectricTestRunner.class)
public class NewVideoTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessNewVideoActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
    }

    @Test
    public void publishesThePickedVideo() throws Exception {
        Bundle extras = new Bundle();
        // The club id is read from the store, so the extra names whichever club record comes
        // first. The screen must show that club's name, 铜业商友会.
        extras.putLong("clubId", LocalServer.records("/clubcenter/club").get(0).get("id").getAsLong());
        Activity screen = Screens.open(SCREEN, extras);
        Screens.awaitText(screen, "铜业商友会");
        screen.findViewById(R.id.upload_placeholder).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Uri video = Uri.fromFile(File.createTempFile("clip", ".mp4"));
        // This answers the activity the placeholder click started for result, with the video's
        // file Uri as the result data.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(video));
        // The placeholder going GONE is the only sign the test waits for before it types and
        // submits.
        Screens.await("the upload", () -> screen.findViewById(R.id.upload_placeholder).getVisibility() == View.GONE);
        ((EditText) screen.findViewById(R.id.title)).setText("铜杆生产线");
        screen.findViewById(R.id.submit).performClick();
        Screens.await("the post", screen::isFinishing);
        JsonObject post = LocalServer.records("/clubcenter/post").get(0);
        assertEquals("铜杆生产线", post.get("title").getAsString());
        assertEquals("2", post.get("post_type").getAsString());
        assertEquals(LocalServer.records("/clubcenter/upload/video_cover").get(0).get("url"), post.get("video_url"));
    }
}
