/*
 * Opens the hybrid web screen from three kinds of intent: type and url extras, module and page
 * extras, and smmapp view links. A page on the local server must become the web view's last loaded
 * address. An unknown module must show 当前版本不支持; a hybrid link without a module, or an online link
 * to a page outside the server, must show 解析失败. Each refusal must also finish the screen.
 */
package com.lanlenix.found.activity;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hybrid web screen: a web page's address loads in its web view; an unknown module, a link without one, or a link to an outside page, closes it. */
@RunWith(RobolectricTestRunner.class)
public class HybridActivityTest {
    @Before
    public void seed() {
        serve();
    }

    @Test
    public void aWebPageLoadsInTheWebView() {
        // Built from the smm.server property, so the address points at the local server.
        String page = System.getProperty("smm.server") + "/pages/finance.html";
        HybridActivity screen = open(HybridActivity.class, new Intent().putExtra("type", 1).putExtra("url", page));
        WebView web = screen.findViewById(R.id.wv_container);
        // Robolectric's WebView shadow records the last URL passed to loadUrl. Waiting covers a
        // load that starts after setup.
        await("the page", () -> page.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void anUnknownModuleIsRefused() {
        HybridActivity screen = open(HybridActivity.class, new Intent().putExtra("module", "nosuch").putExtra("page", "/index.html"));
        assertEquals("当前版本不支持", ShadowToast.getTextOfLatestToast());
        // isFinishing is true once finish ran, here during setup.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLinkWithoutAModuleIsRefused() {
        HybridActivity screen = open(HybridActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("smmapp://hybrid")));
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLinkToAnOutsidePageIsRefused() {
        HybridActivity screen = open(HybridActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("smmapp://hybrid-online?url=" + Uri.encode("https://outside.example/page.html"))));
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
