package com.lanlenix.future.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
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
        // The list asks for the futures companies twice on opening (its header and its data); an answer
        // of those that came after the stock companies' would replace them. The requests run where they
        // are made, so their answers are shown in the order they were asked for.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        FuturesListActivity screen = Robolectric.buildActivity(FuturesListActivity.class).setup().get();
        assertNotNull(Seen.find(Seen.awaitRow(screen.mRecyclerView, 1), "某期货"));
        assertNotNull(Seen.find(screen.mStockLayout, "股票"));
        screen.mStockLayout.performClick();
        Seen.await("the stock company", () -> Seen.find(screen.mRecyclerView, "某证券") != null);
        assertNull(Seen.find(screen.mRecyclerView, "某期货"));
    }

    @After
    public void hooks() {
        RxJavaHooks.reset();
    }

    @Test
    public void activitiesOpenFromTheFuturesListAndLeadToTheEventPage() {
        FuturesListActivity list = Robolectric.buildActivity(FuturesListActivity.class).setup().get();
        // the entry shows once the activities have come, and passes the list it holds
        Seen.awaitText(list, "交易活动").performClick();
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
