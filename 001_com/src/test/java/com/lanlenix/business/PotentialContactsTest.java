package com.lanlenix.business;

import android.app.Activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.model.club.PotentialCustomersResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The potential contacts: each recommended card with the reason it is recommended. */
@RunWith(RobolectricTestRunner.class)
public class PotentialContactsTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessCardPotentialActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        JsonObject c = new JsonObject();
        c.addProperty("real_name", "孙强");
        c.addProperty("recommend_desc", "同行业采购商");
        LocalServer.write("/clubcenter/potential/customers/add", c);
    }

    @Test
    public void listsTheRecommendedCards() {
        Activity screen = Screens.open(SCREEN, null);
        // The generated layout leaves the list no height, so its rows are read from its adapter.
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
        Screens.await("孙强", () -> list.getData().size() == 1);
        assertEquals("同行业采购商", ((PotentialCustomersResult.DataBean) list.getData().get(0)).recommend_desc);
    }
}
