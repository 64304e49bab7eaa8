/*
 * Checks the find-tab fragment hosted in a bare AppCompatActivity. Setup posts three find types to
 * the local server as form data, two with selector 1 and one with selector 0, plus one live room
 * record. The online test waits for the live room's name, then checks the tab count, a tab title
 * and that the no-network callback ran. The offline test clears the active network before opening,
 * then checks the toast, the pull-to-refresh view and that the callback did not run.
 */
package com.lanlenix.find.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.view.other.SmmTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.LocalServer;

/** The find tab: one tab per find type with selector 1, the first type's page under them; offline it asks to check the network. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    /**
     * Set only by the callback that open registers; JUnit makes a new instance per test, so it
     * starts false.
     */
    private boolean reloaded;

    @Before
    public void seed() throws Exception {
        LocalServer.start();
        LocalServer.clear();
        // Type 8 has selector 0 and must not become a tab, which the tab count of 2 confirms.
        post("type=4&name=直播&selector=1");
        post("type=7&name=期商推荐&selector=1");
        post("type=8&name=隐藏&selector=0");
        LocalServer.write("/quotelivecenter/v3/live", com.google.gson.JsonParser.parseString("{name:'沪铜早盘解读',status:1,start_time:1797300000}").getAsJsonObject());
    }

    private static void post(String form) throws Exception {
        // The base address comes from the smm.server system property. Reading the response stream
        // makes the request run, and closing it releases the connection.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("smm.server") + "/appcenter/add_find_type_list").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }

    private FindFragment open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FindFragment find = new FindFragment();
        // The callback is registered before the fragment is attached, so it is in place when the
        // fragment first loads.
        find.setNoNetCallBack(() -> reloaded = true);
        // commitNow attaches the fragment synchronously, so requireView and the toast checks work
        // as soon as open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        return find;
    }

    @Test
    public void typesWithSelectorOneBecomeTabsAndTheFirstPageShows() {
        FindFragment find = open();
        View root = find.requireView();
        Seen.await("the live page's room", () -> Seen.find(root, "沪铜早盘解读") != null);
        SmmTabLayout tabs = root.findViewById(R.id.tab_layout_088c);
        assertEquals(2, tabs.getTabCount());
        assertEquals("期货开户", String.valueOf(tabs.getTabAt(1).getText()));
        assertTrue(reloaded);
    }

    @Test
    public void offlineItAsksToCheckTheNetworkAndKeepsThePullToRetry() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection before the fragment opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        FindFragment find = open();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, find.requireView().findViewById(R.id.swipe_refresh).getVisibility());
        assertFalse(reloaded);
    }
}
