package com.lanlenix.information.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/** The information tab: its channels come from the server, the fast-news channel lists the news. */
@RunWith(RobolectricTestRunner.class)
public class BaseInformationFragmentTest {

    @Before
    public void seed() throws Exception {
        LocalServer.start();
        LocalServer.clear();
        // The app opens an analytics session at start; page changes log into it.
        collection.CollectionManager.getInstance().createEvent();
        post("/newscenter/v4/news/type/add", "type_id=12&type_name=铜");
        post("/newscenter/v4/news/add", "news_id=5&title=沪铜夜盘收涨&profile=收涨1%25&type=94&pub_date=1700000000");
    }

    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("smm.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private InformationFragment open() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseInformationFragment tab = new BaseInformationFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> tab.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InformationFragment));
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof InformationFragment) {
                return (InformationFragment) f;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void channelsFromTheServerFollowTheFixedOnes() throws Exception {
        InformationFragment news = open();
        waitFor(() -> news.typeList.size() == 4);
        assertEquals("要闻", news.typeList.get(0).getName());
        assertEquals("铜", news.typeList.get(3).getName());
    }

    @Test
    public void fastNewsChannelListsTheNews() throws Exception {
        InformationFragment news = open();
        waitFor(() -> news.typeList.size() == 4);
        news.viewPager.setCurrentItem(1);
        NewInfoFastNewsFragment fast = (NewInfoFastNewsFragment) news.fragments.get("local_fast");
        RecyclerView list = fast.requireView().findViewById(com.lanlenix.R.id.lv_information_in_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(((TextView) list.getChildAt(1).findViewById(com.lanlenix.R.id.mTvTitle)).getText().toString().contains("沪铜夜盘收涨"));
    }
}
