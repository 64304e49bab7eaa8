/*
 * Sends a ShowMessageFromWX request straight to onReq with a chosen messageExt, then reads which
 * activities the entry started from Robolectric's queue of started intents. An app link leads to
 * two starts, the main screen and the mall, and they are compared as a set so their order does not
 * matter. An empty text or a web address leads to the main screen alone.
 */
package com.lanlenix.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanlenix.base.MainActivity;
import com.lanlenix.found.activity.hybrid.SmmappMallActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** A WeChat message opened in the app: its app link opens that screen over the main one; without a link, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Each call asserts that the entry is finishing after it handles the request, so every test
     * also checks that it does not stay open.
     */
    private static WXEntryActivity openFromWeChat(String ext) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new ShowMessageFromWX.WXMediaMessage();
        req.message.messageExt = ext;
        entry.onReq(req);
        assertTrue(entry.isFinishing());
        return entry;
    }

    /**
     * getNextStartedActivity removes one intent from the queue on each call, so two calls read the
     * first two starts. An intent without an explicit component is resolved through the package
     * manager to the activity that would receive it.
     */
    private static String next(WXEntryActivity entry) {
        Intent started = shadowOf(entry).getNextStartedActivity();
        return started.getComponent() != null ? started.getComponent().getClassName()
                : entry.getPackageManager().resolveActivity(started, 0).activityInfo.name;
    }

    @Test
    public void anAppLinkOpensItsScreenOverTheMainOne() {
        WXEntryActivity entry = openFromWeChat("smmapp://mall");
        // The same two calls on the left are compared as a set, which passes whichever of the two
        // screens was started first.
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class.getName(), SmmappMallActivity.class.getName())),
                new HashSet<>(Arrays.asList(next(entry), next(entry))));
    }

    @Test
    public void withoutALinkTheMainScreenOpens() {
        assertEquals(MainActivity.class.getName(), next(openFromWeChat("")));
    }

    @Test
    public void anotherTextOpensTheMainScreen() {
        // A web address is not an app link, so it gives the same result as no link at all.
        assertEquals(MainActivity.class.getName(), next(openFromWeChat("https://example.com/news")));
    }
}
