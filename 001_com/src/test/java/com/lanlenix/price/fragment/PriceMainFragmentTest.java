package com.lanlenix.price.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.price.fragment.spot.SpotBaseFragment;

import app.ui.binding.HomeBinding2;
import app.ui.binding.TabViewPagerBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.LocalServer;
import server.PriceServer;

/** The price tab: its three pages, the spot page first, and the spot metals the server lists. */
@RunWith(RobolectricTestRunner.class)
public class PriceMainFragmentTest {
    private FragmentActivity activity;
    private PriceMainFragment fragment;

    @Before
    public void open() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new PriceMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void showsThreePagesWithSpotSelected() {
        HomeBinding2 home = HomeBinding2.bind(fragment.requireView());
        ViewPager2 pager = home.pager;
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, fragment.getCurrentTab());
        assertEquals(1, pager.getCurrentItem());

        TextView watchList = home.tabOneText;
        watchList.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Typeface.DEFAULT_BOLD, watchList.getTypeface());
    }

    @Test
    public void spotPageListsTheServersMetals() {
        Fragment spot = null;
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof SpotBaseFragment) spot = f;
        }
        TabLayout tabs = TabViewPagerBinding.bind(spot.requireView()).tabLayout;
        Wait.until("the spot metals", () -> tabs.getTabCount() == 2);
        TextView first = tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_show_name);
        assertEquals("铜", first.getText().toString());
    }
}
