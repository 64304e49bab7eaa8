package com.lanlenix.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Card scanning: the camera screen shows its album and by-hand words, and its shutter (the picture the run names) takes a photo that the screen returns; a first-time user is asked for the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /** The capture button of fragment_camera. */
    private static final int CAPTURE = 2131297134;

    @After
    public void forget() {
        System.clearProperty("camera.picture");
    }

    @Test
    public void capturedPhotoIsReturned() throws Exception {
        Screens.serve("com.lanlenix.business.activity.CameraActivity");
        File picture = File.createTempFile("card", ".jpg");
        Files.write(picture.toPath(), new byte[]{7, 7, 7});
        System.setProperty("camera.picture", picture.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        Activity camera = Screens.open("com.lanlenix.business.activity.CameraActivity", extras);
        com.lanlenix.Seen.awaitText(camera, "相册");
        com.lanlenix.Seen.awaitText(camera, "手动填写");
        // A finger taps the shutter until the camera is bound (a tap before that is refused) and the photo comes back;
        // none after that: a second shot would report to the closed screen from the camera's thread during the next test.
        Screens.await("the returned photo", () -> {
            if (!camera.isFinishing() && com.lanlenix.Seen.visible(camera.findViewById(CAPTURE))) {
                com.lanlenix.Seen.touch(camera.findViewById(CAPTURE));
            }
            return camera.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File photo = new File(shadowOf(camera).getResultIntent().getStringExtra("path"));
        assertTrue(Files.readAllBytes(photo.toPath()).length == 3);
    }

    @Test
    public void aFirstTimeUserIsAskedForTheCamera() {
        Screens.serve("com.lanlenix.business.activity.CameraActivity");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        Activity camera = Screens.open("com.lanlenix.business.activity.CameraActivity", extras);
        Screens.await("the camera asked for", () -> shadowOf(camera).getLastRequestedPermission() != null
                && java.util.Arrays.asList(shadowOf(camera).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
    }
}
