/*
 * Exercises cu2501's chart in Quotation_detailsControlActivity, and the PriceCurrentActivity pages
 * reached from it, against LocalServer seeded by PriceServer. openChart waits until the chart
 * fragment's instrumentId holds the display name. openFromChart taps a button on the chart, checks
 * that the started Intent names cu2501, and builds that screen. The tests find tab fragments by
 * tags "1" and "2" in the child fragment manager and use await, because replies and pushes arrive
 * asynchronously. One test pushes ticks until one shows in the time line's trades; another adds a
 * period in the editor and checks the saved tab list.
 */
package app.quotation2;

import static com.lanlenix.Seen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.price.activity.PriceCurrentActivity;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.utils.SpUtils;

import app.api.QuotationApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;
import server.PriceServer;

/** The time line's trades, the chart's period editor and its price pages (PriceCurrentActivity): the trades tab lists the server's ticks, the quote tab the server's quote. */
@RunWith(RobolectricTestRunner.class)
public class ChartTabsTest {

    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // The app shows a quote's kept reply first, kept for the process: an earlier class's (a store without cu2501, no
        // quote in it) would end the quote tab's request before this store's reply; have it keep this store's.
        boolean[] kept = new boolean[1];
        // Either outcome ends the wait: the error and completion handlers both set the flag, while
        // the value handler ignores the reply.
        QuotationApi.getInstrumentDetails("cu2501", false).subscribe(reply -> { }, error -> kept[0] = true, () -> kept[0] = true);
        await("the quote's reply kept", () -> kept[0]);
    }

    @Test
    public void tradesTabListsTheServersTicks() {
        // The id is passed on as the view to tap in the chart's layout; the page it starts must
        // reach its trades tab.
        PriceCurrentActivity screen = openFromChart(2131298740);
        Fragment tabs = screen.getSupportFragmentManager().findFragmentById(R.id.tab_layout_container);
        // The tab fragment and its view are both awaited, because the view can exist later than
        // the fragment, before the list is looked up.
        await("the trades tab", () -> tabs.getChildFragmentManager().findFragmentByTag("2") != null
                && tabs.getChildFragmentManager().findFragmentByTag("2").getView() != null);
        RecyclerView list = tabs.getChildFragmentManager().findFragmentByTag("2").requireView().findViewById(R.id.recyclerView);
        // Row 0 of the trades list must contain the text 71230.
        assertNotNull(Seen.find(Seen.awaitRow(list, 0), "71230"));
    }

    @Test
    public void quoteTabShowsTheServersQuote() {
        PriceCurrentActivity screen = openFromChart(0);
        Fragment tabs = screen.getSupportFragmentManager().findFragmentById(R.id.tab_layout_container);
        // Waits for all 18 rows before indexing into the list.
        await("the quote tab", () -> tabs.getChildFragmentManager().findFragmentByTag("1") instanceof CurrentInfoFragment
                && ((CurrentInfoFragment) tabs.getChildFragmentManager().findFragmentByTag("1")).infoList.size() == 18);
        CurrentInfoFragment quote = (CurrentInfoFragment) tabs.getChildFragmentManager().findFragmentByTag("1");
        assertEquals("最新", quote.infoList.get(4).getTvLeftKey());
        // Row 4 pairs the key 最新 with the last price 71230.
        assertEquals("71230", quote.infoList.get(4).getTvLeftValue());
        // 5600 - 5500 = 100.
        assertEquals("100", quote.infoList.get(11).getTvLeftValue()); // 5600 held, 5500 the day before
    }

    @Test
    public void timeLinesTradesShowAPushedTick() {
        QuotationChartFragment chart = openChart();
        // the trades lie under the time line's charts: the page is scrolled up to their header
        View trades = chart.requireView().findViewById(R.id.header_layout_09b4);
        ((NestedScrollView) chart.tickRecyclerView.getParent().getParent().getParent()).scrollTo(0, ((View) trades.getParent()).getTop() + trades.getTop());
        // Waits until the trades header text is on screen after the scroll above.
        assertNotNull(Seen.awaitText(chart.requireActivity(), "成交明细"));
        await("the pushed tick in the trades", () -> {
            // Pushing inside the wait repeats the tick on every try until the top row shows 71240,
            // so the test does not hang on when the chart starts listening.
            LocalServer.push("{\"cmd\":\"publish\",\"topic\":\"tick\",\"itemid\":\"cu2501\",\"publishdata\":{\"instrument_id\":\"cu2501\","
                    + "\"update_time\":\"10:31:05\",\"last_price\":71240,\"lot_count\":2,\"lot_up_down\":1}}");
            RecyclerView.ViewHolder row = chart.tickRecyclerView.findViewHolderForAdapterPosition(0);
            return row != null && Seen.find(row.itemView, "71240") != null;
        });
    }

    @Test
    public void periodEditorAddsAPeriodToTheChartAndKeepsIt() {
        QuotationChartFragment chart = openChart();
        // Counts the tabs before the edit, so the added period shows as exactly one more.
        int periods = chart.tabLayout.getTabCount();
        chart.dialogButton.performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        // Row 0 of the other-periods list is expected to be the 15-minute period.
        View quarter = Seen.awaitRow(editor.<RecyclerView>findViewById(R.id.rv_other_tab), 0);
        assertNotNull(Seen.find(quarter, "15分"));
        // The tap adds the tab at once, before the editor is closed.
        quarter.performClick();
        assertEquals(periods + 1, chart.tabLayout.getTabCount());
        editor.findViewById(R.id.iv_close_k_line_tab).performClick();
        // After closing, klineTab holds the seven tabs comma-separated, with the added 15分 last.
        assertEquals("分时,日K,周K,月K,1分,5分,15分", SpUtils.getStringOrDefault("klineTab", ""));
    }

    private static QuotationChartFragment openChart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quotation_detailsControlActivity.class)
                .putExtra("instrumentId", "cu2501").putExtra("productId", "").putExtra("itemType", 3);
        Quotation_detailsControlActivity details = Robolectric.buildActivity(Quotation_detailsControlActivity.class, intent).setup().get();
        // Waits until the container holds a QuotationChartFragment whose instrumentId equals the
        // display name 沪铜2501, not the code cu2501; the same container id is used on each lookup.
        await("the chart's quote", () -> details.getSupportFragmentManager().findFragmentById(2131296785) instanceof QuotationChartFragment
                && "沪铜2501".equals(((QuotationChartFragment) details.getSupportFragmentManager().findFragmentById(2131296785)).instrumentId));
        return (QuotationChartFragment) details.getSupportFragmentManager().findFragmentById(2131296785);
    }

    /** Opens the quote's chart, taps the given view (0: the price list button) and opens the page it starts. */
    private static PriceCurrentActivity openFromChart(int button) {
        QuotationChartFragment chart = openChart();
        (button == 0 ? chart.priceListButton : chart.requireView().findViewById(button)).performClick();
        Intent next = Wait.next(chart.requireActivity());
        // The started Intent must carry cu2501 before it is used to build the page.
        assertEquals("cu2501", next.getStringExtra("instrumentId"));
        return Robolectric.buildActivity(PriceCurrentActivity.class, next).setup().get();
    }
}
