package com.lanlenix.mine.card.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.Seen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.LocalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 拍名片: the picked card picture is uploaded, and the card recognised from it (by the upload's key) fills the form; the picture itself stays on the phone. */
@RunWith(RobolectricTestRunner.class)
public class CardPhotoRecognitionTest {
    @Test
    public void theCardReadFromThePictureFillsTheForm() throws Exception {
        LocalServer.start();
        LocalServer.clear();
        LocalServer.write("/cardcenter/cards/ocr", JsonParser.parseString(
                "{img_url:'upload/900',name:'钱芳',company:'华东铜材有限公司',job:'销售总监'}").getAsJsonObject());
        JsonObject mine = LocalServer.write("/cardcenter/cards/ocr", JsonParser.parseString(
                "{name:'周建国',company:'江南锡业贸易有限公司',job:'采购经理',cellphone:'13912345678'}").getAsJsonObject()).getAsJsonObject();
        // The card is read from the picture under the key that its upload answered (the app's own
        // background posts take ids too, so the key is known only once the upload is stored).
        LocalServer.Route[] recognise = new LocalServer.Route[1];
        recognise[0] = LocalServer.route("/cardcenter/cards/ocr", (method, params, stored) -> {
            List<JsonObject> uploads = LocalServer.records("/usercenter/image");
            mine.add("img_url", uploads.get(uploads.size() - 1).get("key"));
            return recognise[0].answer(method, params, stored);
        });
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card_front.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(90, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardEditActivity.class)
                .putExtra("flag", 2).putExtra("imgPath", picture.getPath());
        try {
            CardEditActivity edit = Robolectric.buildActivity(CardEditActivity.class, open).setup().get();
            Seen.awaitText(edit, "周建国");
            Seen.awaitText(edit, "江南锡业贸易有限公司");
            Seen.awaitText(edit, "采购经理");
        } finally {
            LocalServer.route("/cardcenter/cards/ocr", recognise[0]);
        }
        assertTrue("the picked picture stays on the phone", picture.exists());
    }
}
