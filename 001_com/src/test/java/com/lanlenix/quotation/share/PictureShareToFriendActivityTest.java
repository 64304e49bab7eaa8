/*
 * Each test hosts a plain Activity with a visible FrameLayout, calls launch with a path in the
 * cache directory, and builds the share screen from the intent the host started. It then waits for
 * the composed bitmap. The tests check, in turn, the shown image, the deleted temp file and the
 * WeChat toast; composing despite an avatar that fails to load; and the save toast with media
 * permission granted.
 */
package com.lanlenix.quotation.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.LocalServer;

/** Sharing a screen as a picture: the captured screen is shown composed for sharing, its temp file gone; WeChat absent is said; a saved picture is told where it went. */
@RunWith(RobolectricTestRunner.class)
public class PictureShareToFriendActivityTest {

    @Test
    public void theCapturedScreenIsShownForSharingAndAMissingWeChatIsSaid() {
        LocalServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new FrameLayout(host);
        host.setContentView(content);
        // Launch captures the host's screen, so the content must be laid out and visible first.
        Seen.await("the screen to share", () -> Seen.visible(content));

        // The picture goes to this cache path; the started intent carries it under the "bitmap"
        // extra.
        PictureShareToFriendActivity.launch(new File(host.getCacheDir(), "share").getPath(), host);
        // Robolectric records started activities instead of running them, so the screen is built
        // by hand from that intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        PictureShareToFriendActivity screen = Robolectric.buildActivity(PictureShareToFriendActivity.class, intent).setup().get();
        // The bitmap is composed off the call path, so it is polled for.
        Wait.until("the composed picture", () -> screen.bitmap != null);
        assertEquals(screen.bitmap, ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap());
        // The temp file named in the intent must be gone once the picture has been read.
        assertFalse(new File(intent.getStringExtra("bitmap")).exists());

        // No WeChat is installed under Robolectric, so the tap ends in the "not installed" toast.
        screen.wechatLayout.performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** The user's card whose avatar can't be loaded is still composed into the picture, with its default picture. */
    @Test
    public void aCardWhoseAvatarCannotBeLoadedIsComposedAllTheSame() {
        LocalServer.start();
        LocalServer.clear();
        // Stores a user card whose avatar path the local server cannot serve.
        LocalServer.write("/clubcenter/usercard/completed/add", com.google.gson.JsonParser.parseString(
                "{real_name:'张三',avatar:'/nowhere/avatar.png'}").getAsJsonObject());
        // Clearing the cached business user info makes the screen fetch the card from the local
        // server.
        com.lanlenix.model.manager.BusinessUserInfoManager.INS().clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new FrameLayout(host);
        host.setContentView(content);
        Seen.await("the screen to share", () -> Seen.visible(content));

        PictureShareToFriendActivity.launch(new File(host.getCacheDir(), "share").getPath(), host);
        PictureShareToFriendActivity screen = Robolectric.buildActivity(PictureShareToFriendActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The only check: a bitmap still appears although the avatar failed.
        Wait.until("the composed picture", () -> screen.bitmap != null);
    }

    @Test
    public void savingThePictureTellsWhereItWent() {
        LocalServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new FrameLayout(host);
        host.setContentView(content);
        Seen.await("the screen to share", () -> Seen.visible(content));
        // Granting READ_MEDIA_IMAGES lets the save go ahead without a permission prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);

        PictureShareToFriendActivity.launch(new File(host.getCacheDir(), "share").getPath(), host);
        PictureShareToFriendActivity screen = Robolectric.buildActivity(PictureShareToFriendActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Wait.until("the composed picture", () -> screen.bitmap != null);
        // The save row may lie below the visible area; scrolling it into view lets the visibility
        // wait and the touch reach it.
        screen.saveLayout.requestRectangleOnScreen(new android.graphics.Rect(0, 0, screen.saveLayout.getWidth(), screen.saveLayout.getHeight()), true);
        Seen.await("the save row", () -> Seen.visible(screen.saveLayout));
        Seen.touch(screen.saveLayout);
        // String.valueOf turns a missing toast into "null", so the poll does not throw before any
        // toast shows.
        Seen.await("the saved picture told", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
    }
}
