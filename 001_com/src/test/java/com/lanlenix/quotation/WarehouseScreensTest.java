package com.lanlenix.quotation;

import static com.lanlenix.Seen.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.quotation.activity.WareDetailActivity;
import com.lanlenix.quotation.helper.WareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.PriceServer;

/** A metal's warehouse stocks under its spot prices, and one stock's entries. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseScreensTest {
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        LocalServer.write("/spotcenter/v3/ware/add", JsonParser.parseString(
                "{item_name:'铜',type_name:'上海',quantity:1200,change:-30,renew_date:'2024-05-06'}").getAsJsonObject());
        LocalServer.write("/spotcenter/v3/ware/add", JsonParser.parseString(
                "{item_name:'铝',type_name:'上海',quantity:800,change:5,renew_date:'2024-05-06'}").getAsJsonObject());
    }

    @Test
    public void wareListShowsTheMetalsStocksAndOpensTheTappedOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WareHelper wares = new WareHelper(host, "铜");
        host.setContentView(wares.getRootView());
        RecyclerView list = wares.getRootView().findViewById(R.id.ware_recyclerView);
        await("the copper stock", () -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView quantity = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_second);
        assertEquals("1200", quantity.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(WareDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("上海", ((Spot.WareData) opened.getSerializableExtra("wareData")).getTypeName());
    }

    @Test
    public void wareDetailShowsTheEntriesAndTheirSums() {
        for (String entry : new String[]{"quantity:700,change:-40", "quantity:500,change:10"}) {
            LocalServer.write("/spotcenter/v3/ware/detail/add",
                    JsonParser.parseString("{item_name:'铜',type_name:'上海'," + entry + "}").getAsJsonObject());
        }
        Spot.WareData copper = Spot.WareData.newBuilder().setItemName("铜").setTypeName("上海").setQuantity(1200).setChange(-30)
                .setRenewDate("2024-05-06").build();
        WareDetailActivity screen = Robolectric.buildActivity(WareDetailActivity.class,
                new Intent().putExtra("wareData", copper)).setup().get();
        await("the entries", () -> screen.adapter.getCount() == 2);
        assertEquals("2024年05月06日", screen.dateText.getText().toString());
        assertEquals("1200", screen.quantityText.getText().toString());
        assertEquals("-30", screen.changeText.getText().toString());
        TextView change = screen.adapter.getView(1, null, screen.listView).findViewById(R.id.tv_ware_change);
        assertEquals("+10", change.getText().toString());
    }
}
