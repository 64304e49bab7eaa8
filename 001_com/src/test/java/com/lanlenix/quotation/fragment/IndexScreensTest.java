package com.lanlenix.quotation.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.price.fragment.spot.SpotBaseFragment;

import app.ui.binding.TabViewPagerBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.PriceServer;

/** The spot page's index tab: the server's outer indexes with their change, switchable to the change rate. */
@RunWith(RobolectricTestRunner.class)
public class IndexScreensTest {
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
    }

    @Test
    public void indexTabListsTheServersIndexesAndSwitchesToTheChangeRate() {
        LocalServer.write("/spotcenter/v3/channel/add", JsonParser.parseString(
                "{item_name:'指数',show_name:'指数',category_id:2,category_name:'指数',is_show:1,zq_type:0}").getAsJsonObject());
        LocalServer.write("/spotcenter/v2/outer_index", JsonParser.parseString("{ProductID:301,ProductName:'LME铜指数',"
                + "SmmIndex:9650.5,Change:-25.5,ChangeRate:-0.0026,RenewDate:'2024-05-06'}").getAsJsonObject());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SpotBaseFragment spot = new SpotBaseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, spot).commitNow();
        TabLayout tabs = TabViewPagerBinding.bind(spot.requireView()).tabLayout;
        Wait.until("the index tab", () -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        IndexFragment[] index = new IndexFragment[1];
        Wait.until("the index list", () -> {
            for (Fragment f : spot.getChildFragmentManager().getFragments()) {
                if (f instanceof IndexFragment) index[0] = (IndexFragment) f;
            }
            return index[0] != null && index[0].adapter.getData().size() == 1;
        });
        RecyclerView list = index[0].recyclerView;
        TextView change = row(list, R.id.changeTv);
        assertEquals("LME铜指数", row(list, R.id.tv).getText().toString());
        assertEquals("9650.5", row(list, R.id.indexValueTv).getText().toString());
        assertEquals("05-06", row(list, R.id.dateTv).getText().toString());
        assertEquals("-25.5", change.getText().toString());
        index[0].sortView.performClick();
        assertEquals("-0.26%", row(list, R.id.changeTv).getText().toString());
    }

    /** A view of the first index row (the hidden ad header comes before it). */
    private static TextView row(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(id);
    }
}
