/*
 * Opens the report screen for content 7 from source 2. The first submit, with no reason, must show
 * a toast and a hint in the reason field. With a reason filled in, the report is sent, the screen
 * finishes, and the stored record carries the reason and both ids as strings.
 */
package com.lanlenix.mine.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** A report needs a reason; sent, it carries the reported content and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    @Test
    public void sendsTheReasonForTheContent() {
        LocalServer.start();
        LocalServer.clear();
        // The extras are the int 2 and the long 7L; the record is compared against their string
        // forms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("source", 2).putExtra("contentId", 7L);
        ReportActivity page = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // The first submit is made with no reason, to trigger the prompt.
        Seen.awaitText(page, "提交").performClick();
        assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast());
        // Waits until the reason field is visible and shows the prompt as its hint before typing
        // into it.
        Seen.await("the reason field", () -> Seen.visible(page.etReason) && "请填写举报原因".contentEquals(page.etReason.getHint()));
        page.etReason.setText("虚假信息");
        Seen.awaitText(page, "提交").performClick();
        Wait.until("the report", page::isFinishing);
        // The first record is the only report this test sends.
        JsonObject sent = LocalServer.records("/appcenter/report").get(0);
        assertEquals("虚假信息", sent.get("case_info").getAsString());
        assertEquals("7", sent.get("content_id").getAsString());
        assertEquals("2", sent.get("source").getAsString());
    }
}
