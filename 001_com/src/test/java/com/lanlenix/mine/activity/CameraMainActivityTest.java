/*
 * Drives the scanner screen with the CAMERA permission granted and the camera.picture property
 * pointing at a three-byte temp file. In card mode, the capture button stays hidden under 扫码.
 * Choosing 名片 shows 手动填写 and 相册, and 拍照 finishes with RESULT_OK, type 1 and the path of a 3-byte
 * picture. In bill mode, with two bills written, the shot opens WebSmmActivity, whose URL carries
 * the second bill's fields.
 */
package com.lanlenix.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.google.gson.JsonParser;
import com.lanlenix.Seen;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.LocalServer;

/** 扫一扫 (the scan links): each mode shows its own controls; 名片's shot comes back as a card picture (type 1); a bill's shot is recognised and opens the discount page with its fields. */
@RunWith(RobolectricTestRunner.class)
public class CameraMainActivityTest {
    /**
     * Clears the picture property so a later test does not see this test's file.
     */
    @After
    public void forget() {
        System.clearProperty("camera.picture");
    }

    /** The scanner with the camera allowed; its shutter gives a three-byte picture. */
    private static CameraMainActivity open(boolean isScanBill) throws Exception {
        // The temp file holds the bytes {1, 2, 3}, which is why the card test expects a size of 3.
        LocalServer.start();
        File picture = File.createTempFile("scan", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        System.setProperty("camera.picture", picture.getPath());
        // The permission is granted before the activity is built, so it is already granted during
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // isScanBill picks the starting mode: false starts in 扫码, true starts with 票据 checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraMainActivity.class).putExtra("isScanBill", isScanBill);
        return Robolectric.buildActivity(CameraMainActivity.class, intent).setup().get();
    }

    @Test
    public void theCardModesShotComesBackAsACardPicture() throws Exception {
        CameraMainActivity camera = open(false);
        Seen.awaitText(camera, "扫码");
        // In 扫码 mode the capture button must not be visible.
        assertFalse(Seen.visible(camera.findViewById(com.lanlenix.R.id.button_capture)));
        Seen.touch(Seen.awaitText(camera, "名片"));
        Seen.awaitText(camera, "手动填写");
        Seen.awaitText(camera, "相册");
        Seen.touch(Seen.awaitText(camera, "拍照"));
        // The result is read from the shadow only after the screen finishes.
        Seen.await("the card picture handed back", camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(1, shadowOf(camera).getResultIntent().getIntExtra("type", 0));
        // The result extra is a file path; its size of 3 shows it is the picture that open wrote.
        assertEquals(3, Files.size(new File(shadowOf(camera).getResultIntent().getStringExtra("result")).toPath()));
    }

    @Test
    public void theBillLinksShotOpensTheDiscountPageWithTheBillsFields() throws Exception {
        LocalServer.start();
        LocalServer.clear();
        LocalServer.write("/anpiaodacenter/bill", JsonParser.parseString(
                "{bill_amt:'300000.00',bill_due_date:'2027-01-20',accept_bank:'中国银行苏州分行',accept_bank_no:'104305000016'}").getAsJsonObject());
        // The expected URL carries this later bill's fields (500000.00, 2027-03-15), not the first
        // bill's.
        LocalServer.write("/anpiaodacenter/bill", JsonParser.parseString(
                "{bill_amt:'500000.00',bill_due_date:'2027-03-15',accept_bank:'工商银行上海分行',accept_bank_no:'102290000011'}").getAsJsonObject());
        CameraMainActivity camera = open(true);
        RadioButton bill = (RadioButton) Seen.awaitText(camera, "票据");
        // Waits for 票据 to become checked, since bill mode was requested through the extra.
        Seen.await("票据 chosen", bill::isChecked);
        Seen.awaitText(camera, "将名片或票据对准镜头，点击拍照");
        Seen.touch(Seen.awaitText(camera, "拍照"));
        Intent next = Wait.next(camera);
        assertEquals(WebSmmActivity.class.getName(), next.getComponent().getClassName());
        // The discount page is built from the camera's own intent, so the page's URL depends on
        // the extras that the camera passed.
        WebView page = Robolectric.buildActivity(WebSmmActivity.class, next).setup().get().webView;
        Wait.until("the discount page", () -> shadowOf(page).getLastLoadedUrl() != null);
        // The URL is the failure message, so a mismatch shows what was loaded.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/mobile/discount_quotation?token="));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains(
                "&bill_amt=500000.00&bill_due_date=2027-03-15&accept_bank=工商银行上海分行&accept_bank_no=102290000011"));
    }
}
