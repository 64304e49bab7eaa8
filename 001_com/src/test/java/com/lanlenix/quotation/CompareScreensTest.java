/*
 * Covers the futures comparison screens (import profit with its two ratios, details, side-by-side
 * and landscape pages) and the spot buy/sell page, all fed by a local server. serve() seeds the
 * data and adds three contracts that the list groups into one copper row; intents that a screen
 * starts are read from its shadow and, where needed, used to build the next activity. Each check
 * waits for server text to appear on screen.
 */
package com.lanlenix.quotation;

import static com.lanlenix.Seen.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.quotation.activity.CompareCurrentActivity;
import com.lanlenix.quotation.activity.Quotation_detailsCompare2Activity;
import com.lanlenix.quotation.activity.Quotation_detailsCompareLandActivity;
import com.lanlenix.quotation.activity.SpotCompareActivity;
import com.lanlenix.quotation.fragment.QuotationCompareFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.PriceServer;

/** The import profit and Shanghai/London ratios (list, details, side by side, landscape) and a spot price's buy/sell split. */
@RunWith(RobolectricTestRunner.class)
public class CompareScreensTest {
    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // Each entry is an instrument id, its last price, and a previous price used as both
        // settlement and close; the ids differ only in their YK, HLB and CHB parts.
        String[][] quotes = {{"cuYK2501", "520", "500"}, {"cuHLB2501", "7.9", "7.8"}, {"cuCHB2501", "1.1", "1.1"}};
        for (String[] q : quotes) {
            LocalServer.write("/quotecenter/instruments/add", JsonParser.parseString("{InstrumentID:'" + q[0]
                    + "',Typename:'沪铜进口',LastPrice:" + q[1] + ",PreSettlementPrice:" + q[2] + ",PreClosePrice:" + q[2] + ",show_flag:true}").getAsJsonObject());
        }
    }

    @Test
    public void arbitrageListPairsTheRatiosWithTheirProfitAndOpensTheTappedRow() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuotationCompareFragment list = new QuotationCompareFragment();
        Bundle args = new Bundle();
        args.putString("itemids", "cuYK2501,cuHLB2501,cuCHB2501");
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The three ids given in itemids make one row once its CHB leg has arrived.
        await("the copper row", () -> list.items.size() == 1 && list.items.get(0).idCHB != null);
        assertEquals("cuHLB2501", list.items.get(0).idHLB);
        // 20 is the YK contract's last price minus its previous settlement: 520 − 500.
        assertEquals(20, list.items.get(0).zhangdie, 0.001);
        // Clicks position 0 with no view; the list's item-click listener opens the details for
        // that row.
        list.listView.performItemClick(null, 0, 0);
        // The shadow records intents without starting them, so the started activity's class and
        // extras can be checked directly.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Quotation_detailsCompare2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("cuCHB2501", opened.getStringExtra("idCHB"));
    }

    @Test
    public void arbitrageDetailsShowTheServersNameAndOpenTheSideBySidePageOnTheirTab() {
        Intent start = new Intent().putExtra("idHLB", "cuHLB2501").putExtra("idCHB", "cuCHB2501").putExtra("idYK", "cuYK2501");
        Quotation_detailsCompare2Activity screen = Robolectric.buildActivity(Quotation_detailsCompare2Activity.class, start).setup().get();
        await("the name", () -> Seen.visible(screen.titleText) && "沪铜进口".equals(screen.titleText.getText().toString()));
        // Selects tab 1 before opening the side-by-side page; the final assertion checks that page
        // opens on its HLB fragment.
        screen.tabLayout.getChildAt(1).performClick();
        screen.compareView.performClick();
        // Builds the side-by-side activity from the intent the details screen started, so it
        // receives the same extras.
        CompareCurrentActivity page = Robolectric.buildActivity(CompareCurrentActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        await("the side-by-side page's name", () -> Seen.visible(page.titleView) && "沪铜进口".equals(page.titleView.getText().toString()));
        assertEquals(page.hlbFragment, page.pagerHelper.currentFragment);
    }

    /** The import profit's page, whose answer has no arbitrage legs, still tells whether the contract trades. */
    @Test
    public void arbitrageDetailsWithoutLegsShowTheTradingStatus() {
        // A YK contract record that carries trading-day, update-time and trading-flag fields; the
        // status is checked on it.
        LocalServer.write("/quotecenter/instruments/add", JsonParser.parseString("{InstrumentID:'cuYK2502',Typename:'沪铜进口',LastPrice:520,"
                + "PreSettlementPrice:500,TradingDay:'2024-05-06',UpdateTime:'10:30:00',show_flag:true,trading_flag:true}").getAsJsonObject());
        Intent start = new Intent().putExtra("idHLB", "cuHLB2501").putExtra("idCHB", "cuCHB2501").putExtra("idYK", "cuYK2502");
        Quotation_detailsCompare2Activity screen = Robolectric.buildActivity(Quotation_detailsCompare2Activity.class, start).setup().get();
        // The YK fragment's view must exist first, then it must show the trading label.
        await("the trading status", () -> screen.fragmentYk.getView() != null
                && Seen.find(screen.fragmentYk.requireView(), "• 交易中") != null);
    }

    @Test
    public void landscapeDetailsOpenOnTheAskedTabAndTakeTheServersName() {
        // selectIndex asks the landscape screen to open on tab 1, which currentIndex then
        // reflects.
        Intent start = new Intent().putExtra("idHLB", "cuHLB2501").putExtra("idCHB", "cuCHB2501").putExtra("idYK", "cuYK2501")
                .putExtra("selectIndex", 1);
        Quotation_detailsCompareLandActivity screen = Robolectric.buildActivity(Quotation_detailsCompareLandActivity.class, start).setup().get();
        await("the name", () -> "沪铜进口".equals(screen.typeName));
        assertEquals(1, screen.currentIndex);
    }

    @Test
    public void spotBuySellComparisonSplitsTheBarsByTheServersCounts() {
        // Uses the item_id of the first seeded product, so the compare record lands under the
        // metal that product 101 belongs to.
        String metal = LocalServer.records("/spotcenter/v3/products").get(0).get("item_id").getAsString();
        LocalServer.write("/spotcenter/v3/prices/spot_trade_data/" + metal + "/compare/add",
                JsonParser.parseString("{sell_count:3,buy_count:1}").getAsJsonObject());
        SpotCompareActivity screen = Robolectric.buildActivity(SpotCompareActivity.class,
                new Intent().putExtra("productId", "101")).setup().get();
        TextView sell = screen.findViewById(R.id.spot_tv_left_percent_sell);
        // The sell share is sell / (sell + buy) = 3 / 4, giving 75%; the remaining 25% is the buy
        // count's share, shown in the second view.
        await("the sell share", () -> "75%".equals(sell.getText().toString()));
        assertEquals("25%", ((TextView) screen.findViewById(R.id.spot_realtime_quotation)).getText().toString());
    }

    /** A buy and a sell of the same minute share a row; touching its sell offers to call its seller. */
    @Test
    public void theSellerOfARowSharedWithABuyCanBeCalled() {
        // The sell record is 30 seconds after the buy record but in the same minute, so the list
        // is expected to merge them into one row.
        LocalServer.write("/spotcenter/v3/prices/spot_trade_data/101/add", JsonParser.parseString("{list:["
                + "{supply_and_demand:'卖',quantity:5,contact:'13800000002',unit:'吨',date_time:'2025-01-02 10:00:30',original_text:'出售'},"
                + "{supply_and_demand:'买',quantity:10,contact:'13800000001',unit:'吨',date_time:'2025-01-02 10:00:00',original_text:'求购'}]}").getAsJsonObject());
        SpotCompareActivity screen = Robolectric.buildActivity(SpotCompareActivity.class,
                new Intent().putExtra("productId", "101")).setup().get();
        android.widget.ListView list = screen.findViewById(R.id.lv_compare);
        Seen.touch(Seen.awaitRow(list, 0).findViewById(R.id.tv_trade_sell));
        assertEquals(1, list.getCount());
        // The dialog is looked up by text that names the sell record's contact, not the buy
        // record's.
        await("the call offer", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && Seen.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "将对13800000002进行拨号") != null);
    }
}
