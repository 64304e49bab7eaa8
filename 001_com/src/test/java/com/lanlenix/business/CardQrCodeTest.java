/*
 * Checks the QR code on the user's card screen. Setup logs in, clears the cached business user
 * info and seeds a completed card for user 4711. The test waits for the name and company, then
 * takes the image view's bitmap and pads it. It whitens the transparent pixels, decodes the result
 * with ZXing's QRCodeReader and expects a card-detail link that carries that user id.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanlenix.model.manager.BusinessUserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** QR code creation: the user's card screen draws a QR code of a link to the user's card. */
@RunWith(RobolectricTestRunner.class)
public class CardQrCodeTest {
    static final String SCREEN = "com.lanlenix.mine.card.activity.MyCardQRCodeActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        BusinessUserInfoManager.INS().clear();
        JsonObject card = new JsonObject();
        card.addProperty("user_id", 4711);
        card.addProperty("real_name", "赵敏");
        card.addProperty("company_name", "南方铝业");
        LocalServer.write("/clubcenter/usercard/completed", card);
    }

    @Test
    public void showsAQrCodeOfTheCardLink() throws Exception {
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "赵敏");
        Screens.awaitText(screen, "南方铝业");
        ImageView qr = screen.findViewById(2131297035);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Light modules are transparent and the code has no margin: read it on white with a margin.
        int w = b.getWidth(), h = b.getHeight(), m = 40, W = w + 2 * m;
        // With a 40-pixel margin on every side, the padded width W is w + 80 and the height h +
        // 80; the array starts all 0, fully transparent.
        int[] px = new int[W * (h + 2 * m)];
        // Copies the bitmap in at offset m*W+m, row m and column m of the padded image, with W as
        // the stride.
        b.getPixels(px, m * W + m, W, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            // Any pixel with alpha 0, the border included, turns opaque white; all others keep
            // their colour.
            px[i] = (px[i] >>> 24) == 0 ? 0xffffffff : px[i];
        }
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(W, h + 2 * m, px)))).getText();
        // The userid in the link is the seeded user_id 4711.
        assertEquals("smmapp://club/card/detail?userid=4711", text);
    }
}
