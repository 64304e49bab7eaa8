/*
 * Drives SettingActivity against the local server as a user whose company_verify_status is -1. It
 * then follows the company row into CompanyAuthActivity, and from there into WebSmmActivity. Each
 * hop is checked by the class name of the Intent that was started. That Intent is then used to
 * build the next activity, so each screen gets only the extras its predecessor put in.
 */
package com.lanlenix.mine.activity.my;

import com.lanlenix.Seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** Company authentication from the settings: an unauthenticated user's company row shows 未认证 and opens the page (titled in the middle, with a back control) that sends to the web site. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAuthActivityTest {
    @Test
    public void anUnauthenticatedUserIsSentToTheWebSite() {
        LocalServer.start();
        LocalServer.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_name", "user1");
        user.addProperty("nickname", "用户一");
        // -1 is the status that the settings screen must render as the 未认证 label awaited below.
        user.addProperty("company_verify_status", -1);
        LocalServer.write("/usercenter/account", user);
        // A stored token makes the screens treat the user as logged in, so SettingActivity fetches
        // the account record written above.
        SpUtils.saveStringAndSync("token", "token-1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Seen.awaitText(settings, "未认证");
        settings.companyRow.rightArea.performClick();
        // The auth page is built from this Intent, not created fresh, so it receives whatever the
        // company row passed on.
        Intent auth = Wait.next(settings);
        assertEquals(CompanyAuthActivity.class.getName(), auth.getComponent().getClassName());
        CompanyAuthActivity page = Robolectric.buildActivity(CompanyAuthActivity.class, auth).setup().get();
        TextView title = Seen.awaitText(page, "企业认证");
        int[] at = new int[2];
        title.getLocationInWindow(at);
        int width = page.getWindow().getDecorView().getWidth();
        // The title's horizontal centre must lie within a tenth of the window width of the
        // window's centre. With a width of 1080 the slack is 108, so a 280-wide title starting at
        // x 400 (centre 540) passes. Integer division rounds each half down.
        assertTrue("the title in the middle", Math.abs(at[0] + title.getWidth() / 2 - width / 2) < width / 10);
        android.widget.ImageView back = page.findViewById(R.id.leftIcon);
        assertTrue(Seen.visible(back));
        assertNotNull("the back control shows a picture", back.getDrawable());
        page.findViewById(R.id.tip_text).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebSmmActivity.class.getName(), web.getComponent().getClassName());
        // The web page receives its address only through the url extra.
        assertEquals("https://www.portal.example/", web.getStringExtra("url"));
    }
}
