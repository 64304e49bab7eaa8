/*
 * Robolectric tests of the futures page's tabs and the pages behind them. For each test, open()
 * starts, clears and seeds the local server and writes three exchanges (structure spread,
 * inner/outer spread, forward curve). It also writes the copper pairings, the two spread
 * instruments' prices and the curve's spot link. It then hosts a fresh FutureFragment, kept in
 * futures, in a plain FragmentActivity. select waits for the four tabs, selects one by index and
 * returns that tab's page once its view exists. Server pushes are sent inside waits, so they
 * repeat until the page shows them.
 */
package com.lanlenix.quotation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.utils.RxBus;
import com.lanlenix.quotation.activity.QuotationFcrvLandActivity;

import app.ui.binding.BannerBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import server.PriceServer;

/** The futures page's tabs: the main contracts first, then the server's exchanges, among them the structure and inner/outer spreads and the metals' forward curves. */
@RunWith(RobolectricTestRunner.class)
public class JgjcFuturesTabsTest {
    /**
     * Set anew by each open() run; select and the tests reach the tab row and child pages through
     * it.
     */
    private FutureFragment futures;

    @Before
    public void open() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // The tab row reads 主力, 月差, 外差, 远期曲线, so these three exchanges take indexes 1 to 3 after
        // the main-contract tab.
        LocalServer.write("/quotecenter/exchange", json("{trading_place:'结构基差',trading_place_code:'jgjc',show_flag:'',"
                + "instruments:[{instrument_name:'铜',metal_name:'cu',instrument_ids:['JGJC_cu2501_cu2502']}]}"));
        LocalServer.write("/quotecenter/exchange", json("{trading_place:'内外价差',trading_place_code:'nyjc',show_flag:'',"
                + "instruments:[{instrument_name:'铜',metal_name:'cu',instrument_ids:['NYJC_cu2501_CA3M']}]}"));
        LocalServer.write("/quotecenter/exchange", json("{trading_place:'远期曲线',trading_place_code:'fcrv',show_flag:'',"
                + "instruments:[{instrument_name:'铜',metal_name:'cu',instrument_ids:['cu2501']}]}"));
        // Links metal cu to spot id 101 for the forward-curve page.
        LocalServer.write("/quotecenter/fcrv", json("{instrument_id:'cu',metal_name:'铜',spot_id:'101'}"));
        // Pairs cu2501 with cu2502 under the final id JGJC_cu2501_cu2502, which the page is
        // expected to label 铜2501-铜2502.
        LocalServer.write("/quotecenter/jgjc/all/add", json("{metal:'cu',name:'铜',info:{count:1,jgjc_items:[{instr_a:'cu2501',"
                + "compares:[{instr_b:'cu2502',final_instr:'JGJC_cu2501_cu2502'}]}]}}"));
        LocalServer.write("/quotecenter/nyjc/all/add", json("{metal:'cu',name:'铜',info:{count:1,nyjc_items:[{instr_a:'cu2501',"
                + "compares:[{instr_b:'CA3M',final_instr:'NYJC_cu2501_CA3M'}]}]}}"));
        // Change is -50 − (-40) = -10; against a settlement of 40, -10 gives the expected -25
        // percent.
        LocalServer.write("/quotecenter/instruments/add", json("{InstrumentID:'JGJC_cu2501_cu2502',LastPrice:-50,PreSettlementPrice:-40,show_flag:true}"));
        // Change is 1200 − 1000 = 200, and 200 over 1000 is the expected rate of 20.
        LocalServer.write("/quotecenter/instruments/add", json("{InstrumentID:'NYJC_cu2501_CA3M',Typename:'沪铜2501-伦电铜',LastPrice:1200,PreSettlementPrice:1000,show_flag:true}"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        futures = new FutureFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, futures).commitNow();
    }

    @Test
    public void structureSpreadTabListsTheServersSpreadWithItsChangeAndSwitchesToTheRate() {
        JgjcFragment spreads = select(1, JgjcFragment.class);
        // The item can exist before its price arrives, so the wait also holds until the change is
        // non-zero.
        Wait.until("the copper spread and its change", () -> spreads.items.size() == 1 && spreads.items.get(0).change != 0f);
        assertEquals("铜2501-铜2502", spreads.items.get(0).label);
        assertEquals(-10f, spreads.items.get(0).change, 0f);
        assertEquals(-25f, spreads.items.get(0).changePercent, 0.001f);
        spreads.sortLabel.performClick();
        assertEquals("涨幅(%)", spreads.sortLabel.getText().toString());
    }

    /** Every tab's name fits the row; a finger on 月差 opens its page, whose column header stands over the rows. */
    @Test
    public void everyTabIsInSightAndTheStructureSpreadPageHasItsColumnHeader() {
        FragmentActivity host = futures.requireActivity();
        // The four labels are awaited in order, so each must appear somewhere in the window.
        for (String tab : new String[] {"主力", "月差", "外差", "远期曲线"}) Seen.awaitText(host, tab);
        Seen.touch(Seen.awaitText(host, "月差"));
        JgjcFragment spreads = select(1, JgjcFragment.class);
        View row = Seen.awaitRow(spreads.listView, 0);
        View header = Seen.find(spreads.requireView(), "名称");
        assertTrue(Seen.visible(Seen.find(spreads.requireView(), "最新价")));
        int[] top = new int[2], sort = new int[2], first = new int[2];
        header.getLocationInWindow(top);
        spreads.sortLabel.getLocationInWindow(sort);
        row.getLocationInWindow(first);
        // The delta is the header's height, so the sort label's top must lie within one header
        // height of the 名称 header's top.
        assertEquals(top[1], sort[1], header.getHeight());
        // The first row must start at or below the sort label's bottom edge.
        assertTrue(first[1] >= sort[1] + spreads.sortLabel.getHeight());
        Seen.touch(spreads.sortLabel);
        assertEquals("涨幅(%)", spreads.sortLabel.getText().toString());
    }

    /** Back on 行情 the exchanges load again (refreshData): the row is built anew, each tab once, the new exchange among them. */
    @Test
    public void reloadedExchangesRebuildTheTabRowEachTabOnce() {
        FragmentActivity host = futures.requireActivity();
        TabLayout tabs = BannerBinding.bind(futures.requireView()).tabLayout;
        Seen.awaitText(host, "远期曲线");
        // A fourth exchange is added after the first load; refreshData(false) reloads the
        // exchanges, and the row must list each tab once, with 上期所 last.
        LocalServer.write("/quotecenter/exchange", json("{trading_place:'上期所',trading_place_code:'shfe',show_flag:'',"
                + "instruments:[{instrument_name:'铜',metal_name:'cu',instrument_ids:['cu2501']}]}"));
        futures.refreshData(false);
        Seen.awaitText(host, "上期所");
        List<String> row = new ArrayList<>();
        // Tab labels are read from each tab's custom view, in its tv_years text.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            row.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_years)).getText().toString());
        }
        assertEquals(Arrays.asList("主力", "月差", "外差", "远期曲线", "上期所"), row);
    }

    @Test
    public void innerOuterSpreadTabListsTheServersSpreadWithItsChange() {
        NyjcQuoteFragment spreads = select(2, NyjcQuoteFragment.class);
        Wait.until("the copper spread", () -> spreads.items.size() == 1 && spreads.items.get(0).change != 0f);
        assertEquals("沪铜2501-伦电铜", spreads.items.get(0).name);
        assertEquals(200f, spreads.items.get(0).change, 0f);
        assertEquals(20f, spreads.items.get(0).changeRate, 0.001f);
    }

    /** A pushed last price of 0 (no trade yet) shows no change, as the first load does, not minus the settlement. */
    @Test
    public void innerOuterSpreadPushedWithoutATradeShowsNoChange() {
        NyjcQuoteFragment spreads = select(2, NyjcQuoteFragment.class);
        Wait.until("the copper spread", () -> spreads.items.size() == 1 && spreads.items.get(0).change != 0f);
        // The push is resent until the item's last price becomes 0, since the socket may not
        // deliver the first one.
        Wait.until("the pushed price", () -> {
            LocalServer.push("{\"topic\":\"current_simple\",\"publishdata\":{\"InstrumentID\":\"NYJC_cu2501_CA3M\",\"LastPrice\":0,\"PreSettlementPrice\":1000}}");
            return spreads.items.get(0).lastPrice == 0f;
        });
        // With no trade, change and rate stay 0 rather than 0 − 1000 = -1000 and -100%.
        assertEquals(0f, spreads.items.get(0).change, 0f);
        assertEquals(0f, spreads.items.get(0).changeRate, 0f);
    }

    @Test
    public void metalTabDrawsTheContractsAgainstTheSpotPriceAndOpensTheLandscapeCurve() {
        MetalFragment metal = select(3, MetalFragment.class);
        // textThree, the title and the line data load separately, so all are polled together.
        Wait.until("the spot average and its line", () -> "71230".equals(metal.binding.textThree.getText().toString())
                && "铜远期价格曲线".equals(metal.binding.textOne.getText().toString()) && metal.binding.chart.getLineData() != null
                && metal.binding.chart.getLineData().getDataSetByIndex(0).getEntryCount() > 0);
        assertEquals("铜远期价格曲线", metal.binding.textOne.getText().toString());
        // The curve's first point sits at 71230, the same spot value textThree shows.
        assertEquals(71230f, metal.binding.chart.getLineData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);

        // The title and the landscape control are shown; a finger on the control opens the landscape curve.
        Wait.until("the title shown", () -> Seen.visible(metal.binding.textOne) && Seen.visible(metal.binding.chart));
        Seen.touch(metal.binding.imageView6);
        // Wait.next returns the intent the control started; contractList carries cu2501, the curve
        // exchange's one instrument.
        Intent landscape = Wait.next(metal.requireActivity());
        assertEquals("cu2501", landscape.getStringExtra("contractList"));
        QuotationFcrvLandActivity screen = Robolectric.buildActivity(QuotationFcrvLandActivity.class, landscape).setup().get();
        Object[] curve = new Object[1];
        // The landscape screen's first fragment must be a MetalFragment with line data; the array
        // carries it out of the lambda.
        Wait.until("the landscape curve", () -> (curve[0] = screen.getSupportFragmentManager().getFragments().get(0)) instanceof MetalFragment
                && ((MetalFragment) curve[0]).binding.chart.getLineData() != null);
        // The landscape page shows thirdLayout and hides firstLayout.
        assertEquals(View.VISIBLE, ((MetalFragment) curve[0]).binding.thirdLayout.getVisibility());
        assertEquals(View.GONE, ((MetalFragment) curve[0]).binding.firstLayout.getVisibility());

        // The quotation socket lost: its banner shows above the curve's page, and its own icon closes it.
        RxBus.getDefault().post(WsMsg.wsClose(WsMsg.WS_QUO));
        Seen.awaitText(screen, "行情连接已断开");
        View lost = screen.findViewById(R.id.llNetError), page = screen.findViewById(R.id.flLand);
        assertTrue(Seen.visible(page));
        int[] banner = new int[2], below = new int[2];
        lost.getLocationInWindow(banner);
        page.getLocationInWindow(below);
        // The page's top must lie at or below the banner's bottom edge, so the banner does not
        // cover it.
        assertTrue(below[1] >= banner[1] + lost.getHeight());
        Seen.touch(screen.findViewById(R.id.ivCloseNetError));
        assertEquals(View.GONE, screen.findViewById(R.id.llNetError).getVisibility());
    }

    /** A finger held on the curve's last contract, at the chart's right end, shows its popup on the left of the point, where there is room. */
    @Test
    public void metalTabsPopupOpensOnTheRoomierSideOfTheHeldContract() {
        MetalFragment metal = select(3, MetalFragment.class);
        // Exactly one entry means the only point is cu2501, the curve's last contract.
        Wait.until("the curve shown", () -> metal.binding.chart.getLineData() != null
                && metal.binding.chart.getLineData().getDataSetByIndex(0).getEntryCount() == 1 && Seen.visible(metal.binding.chart));
        int[] at = new int[2];
        metal.binding.chart.getLocationInWindow(at);
        float x = at[0] + metal.binding.chart.getWidth() / 2f, y = at[1] + metal.binding.chart.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at the chart's centre, and the main looper then idles a second
        // with the finger still down, which the test treats as a hold.
        metal.requireActivity().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(metal.popup.isShowing());
        android.view.WindowManager.LayoutParams shown = (android.view.WindowManager.LayoutParams) metal.popup.getContentView().getRootView().getLayoutParams();
        // Horizontal gravity RIGHT is what this test takes as the popup laid out on the point's
        // left side.
        assertEquals(android.view.Gravity.RIGHT, shown.gravity & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    /**
     * Keeps the last child fragment of the wanted class whose view exists; the tab count must be
     * exactly four, so it serves only before any extra exchange is loaded.
     */
    private <T extends Fragment> T select(int tab, Class<T> page) {
        TabLayout tabs = BannerBinding.bind(futures.requireView()).tabLayout;
        // Four tabs are the main-contract tab plus the three exchanges written in open().
        Wait.until("the exchange tabs", () -> tabs.getTabCount() == 4);
        tabs.getTabAt(tab).select();
        Object[] found = new Object[1];
        Wait.until("the tab's page", () -> {
            for (Fragment f : futures.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return page.cast(found[0]);
    }

    /**
     * Parses the lenient single-quoted JSON used here into a JsonObject for LocalServer.write.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
