package com.lanlenix.future.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.Wait;
import com.lanlenix.mine.activity.FuturesListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The open-account futures list (each type's companies) and the trading activities it leads to. */
@RunWith(RobolectricTestRunner.class)
public class FutureAccountScreensTest {

    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        company("某期货", 0);
        company("某证券", 2);
        LocalServer.write("/futurescenter/futures/trading/activities/add", JsonParser.parseString(
                "{event_name:'模拟大赛',event_description:'赢奖金',event_link:'https://example.com/contest',futures_name:'某期货'}").getAsJsonObject());
    }

    private static void company(String name, int type) {
        LocalServer.write("/futurescenter/futures/add", JsonParser.parseString("{name:'" + name + "',type:" + type
                + ",phone:'',is_sdk:'1',business_flow_schedule:'0',brief_introduction:'上海'}").getAsJsonObject());
    }

    @Test
    public void futuresListShowsTheFuturesCompaniesThenTheStockOnes() {
        FuturesListActivity screen = Robolectric.buildActivity(FuturesListActivity.class).setup().get();
        Wait.until("the futures company", () -> screen.mFuturesAdapter.getData().size() == 1
                && "某期货".equals(screen.mFuturesAdapter.getData().get(0).name));
        // The list asks for the futures companies twice on opening (its header and its data); a
        // later answer of those would replace the stock companies, so both are let in first.
        long settled = System.currentTimeMillis() + 1000;
        Wait.until("the opening loads", () -> System.currentTimeMillis() > settled);
        screen.mStockLayout.performClick();
        Wait.until("the stock company", () -> "某证券".equals(screen.mFuturesAdapter.getData().get(0).name));
        assertEquals(1, screen.mFuturesAdapter.getData().size());
    }

    @Test
    public void activitiesOpenFromTheFuturesListAndLeadToTheEventPage() {
        FuturesListActivity list = Robolectric.buildActivity(FuturesListActivity.class).setup().get();
        // the entry passes the list it holds: it is tapped once the activities have come
        Wait.until("the activities entry with its activities", () -> list.mActivitiesTitle.getVisibility() == View.VISIBLE && !list.mList.isEmpty());
        list.mActivitiesTitle.performClick();
        FutureActivitiesListActivity screen = Robolectric.buildActivity(FutureActivitiesListActivity.class, Wait.next(list)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view_0751);
        View row = Seen.awaitRow(rows, 0);
        assertNotNull(Seen.find(row, "模拟大赛"));
        row.performClick();
        Intent event = Wait.next(screen);
        assertEquals(WebSmmActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("https://example.com/contest", event.getStringExtra("url"));
    }
}
