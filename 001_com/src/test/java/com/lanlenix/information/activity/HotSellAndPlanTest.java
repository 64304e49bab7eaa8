/*
 * Covers two screens fed by the local server after each test clears it. The hot-selling list joins
 * set 3 with service 12's price list, shows the set's title and a yearly price, and on a tap
 * passes the set id onward. The plan screen is opened from a view link with id 5. It shows the
 * seeded plan's name, its price with two decimals and its services as a numbered list.
 */
package com.lanlenix.information.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/** The hot-selling sets with their services' prices, and a plan opened from its link. */
@RunWith(RobolectricTestRunner.class)
public class HotSellAndPlanTest {
    @Before
    public void seed() {
        LocalServer.start();
        LocalServer.clear();
        collection.CollectionManager.getInstance().createEvent();
    }

    @Test
    public void aHotSetShowsItsPriceAndOpensItsDetails() {
        // Set 3 names service_id 12, the same id the service route below answers, which is how the
        // row gets its price.
        LocalServer.write("/newscenter/v4/news/set/add", JsonParser.parseString("{set_id:3,title:'铜市深度',describe:'每周铜市',service_id:12}").getAsJsonObject());
        // A price_type 4 entry of 100 is expected to show as "¥100/年" in the row.
        LocalServer.write("/ordercenter/v2/service", JsonParser.parseString("{service_id:12,price_type_list:[{price_type:4,price:100}]}").getAsJsonObject());
        HotSellSetActivity screen = Robolectric.buildActivity(HotSellSetActivity.class).setup().get();
        View row = Seen.awaitRow(screen.listView, 0);
        assertEquals("铜市深度", ((TextView) row.findViewById(2131299786)).getText().toString());
        assertEquals("¥100/年", ((TextView) row.findViewById(2131299511)).getText().toString());
        row.performClick();
        // The default 0 makes a missing setId extra fail the check.
        assertEquals(3, Wait.next(screen).getIntExtra("setId", 0));
    }

    @Test
    public void aPlanLinkShowsThePlanAndItsServices() {
        LocalServer.write("/ordercenter/v2/plan", JsonParser.parseString("{plan_id:5,plan_name:'铜铝套餐',plan_price:368,plans:[{service_name:'铜价'},{service_name:'铝价'}]}").getAsJsonObject());
        // setClass makes the link explicit, so this activity is built with the link as its
        // starting intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smm://plan?id=5")).setClass(RuntimeEnvironment.getApplication(), SetPlanDetailActivity.class);
        SetPlanDetailActivity screen = Robolectric.buildActivity(SetPlanDetailActivity.class, link).setup().get();
        TextView name = screen.findViewById(2131299721);
        Seen.awaitText(screen, "铜铝套餐");
        // The integer price 368 is expected with two decimals, "¥368.00".
        assertEquals("¥368.00", ((TextView) screen.findViewById(2131299722)).getText().toString());
        // Each service gets a number starting at 1 and a trailing newline, in the order of the
        // plans array.
        assertEquals("1. 铜价\n2. 铝价\n", ((TextView) screen.findViewById(2131299498)).getText().toString());
    }
}
