/*
 * Checks two quote pages against LocalServer seeded by PriceServer, with one instrument added in
 * each test. A futures/spot instrument opened with JgjcCurrentActivity.open shows its type name,
 * spot product and prices in QuoteSingleFragment. An import profit instrument opened with
 * CompareCurrentActivity.open shows its last price and its change from the previous settlement.
 * Each page is opened the way the app opens it: open is called on a plain activity, and the Intent
 * it started builds the real screen.
 */
package app.quotation2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.quotation.activity.CompareCurrentActivity;
import com.lanlenix.quotation.activity.JgjcCurrentActivity;

import app.quote.detail.QuoteSingleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.PriceServer;

/** The quote pages: a futures/spot pair's (an id holding FSS) quote of both sides, an import profit's quote on the compare page. */
@RunWith(RobolectricTestRunner.class)
public class ChartTabsQuoteTest {

    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
    }

    @Test
    public void futureSpotPairShowsBothSidesOfTheServersQuote() {
        // fss_calc is a JSON string inside the instrument record that holds the spot side. The
        // test expects its product name in label 7, the ask price 71240 in label 1 and the spot
        // average 71200 in label 13. Label 9 expects 71230, the value LastPrice and future_price
        // share.
        LocalServer.write("/quotecenter/instruments/add", JsonParser.parseString("{InstrumentID:'cuFSS2501',Typename:'沪铜期现',LastPrice:71230,"
                + "PreSettlementPrice:71100,HighestPrice:71360,LowestPrice:71020,OpenPrice:71150,show_flag:true,fss_calc:\"{spot_product_name:'1#电解铜',"
                + "spot_average:71200,spot_high:71300,spot_low:71100,spot_renew_date:'2024-05-06',future_price:71230,future_ask_price:71240}\"}").getAsJsonObject());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JgjcCurrentActivity.open(from, "cuFSS2501", "沪铜期现");
        JgjcCurrentActivity screen = Robolectric.buildActivity(JgjcCurrentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        QuoteSingleFragment quote = (QuoteSingleFragment) screen.getSupportFragmentManager().findFragmentById(R.id.tab_layout_container);
        // Waits for the binding, then for the type name in label 6, before reading the other
        // labels.
        Wait.until("the quote", () -> quote.binding != null && "沪铜期现".equals(quote.binding.detailLabel6.getText().toString()));
        assertEquals("1#电解铜", quote.binding.detailLabel7.getText().toString());
        assertEquals("71230", quote.binding.detailLabel9.getText().toString());
        assertEquals("71240", quote.binding.detailLabel1.getText().toString());
        assertEquals("71200", quote.binding.detailLabel13.getText().toString());
    }

    @Test
    public void importProfitPageShowsTheServersProfitAndChange() {
        // Last price -350 against a previous settlement of -400.
        LocalServer.write("/quotecenter/instruments/add", JsonParser.parseString("{InstrumentID:'cuYK2501',Typename:'沪铜进口盈亏',"
                + "LastPrice:-350,PreSettlementPrice:-400,show_flag:true}").getAsJsonObject());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Only cuYK2501 is added here; the page's other ids are not checked.
        CompareCurrentActivity.open(from, "沪铜进口", "cuYK2501", "cuHLB2501", "cuCHB2501", "cu", 0);
        CompareCurrentActivity screen = Robolectric.buildActivity(CompareCurrentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Wait.until("the profit", () -> screen.ykFragment.getView() != null
                && "-350".equals(((TextView) screen.ykFragment.requireView().findViewById(R.id.mx_and_fst_last_price)).getText().toString()));
        // Change = -350 - (-400) = +50. The rate is 50 over the previous value's size, 400, which
        // gives +12.5%, shown as "+50  (+12.5%)" with two spaces.
        assertEquals("+50  (+12.5%)", ((TextView) screen.ykFragment.requireView().findViewById(R.id.change)).getText().toString());
    }
}
