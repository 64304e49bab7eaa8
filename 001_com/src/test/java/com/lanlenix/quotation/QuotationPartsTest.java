/*
 * Builds two quotation parts directly, without any server: the metal footer inflated from its
 * layout, and the buy/sell trade adapter with a listener that collects the numbers it is asked to
 * call.
 */
package com.lanlenix.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.information.TimeShareSellBuyData;
import com.lanlenix.quotation.adapter.SpotTradeAdapter;
import com.lanlenix.quotation.helper.QuotationFooterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Rules of the quotation lists: the metal footer, the buy/sell comparison rows. */
@RunWith(RobolectricTestRunner.class)
public class QuotationPartsTest {

    @Test
    public void footerShowsOnlyUnderSpotListsOfBaseMetals() {
        Context context = RuntimeEnvironment.getApplication();
        QuotationFooterHelper footer = new QuotationFooterHelper(context,
                LayoutInflater.from(context).inflate(R.layout.quotation_metal_footer, null));
        // The footer applies to type 0 with a base metal. Type 1, or a name it does not know,
        // yields false.
        assertTrue(footer.isMetalSymbol(0, "铜"));
        assertFalse(footer.isMetalSymbol(1, "铜"));
        assertFalse(footer.isMetalSymbol(0, "稀土"));
        footer.setSymbol("铜");
        // setSymbol writes the title as the metal name followed by "期货行情".
        assertEquals("铜期货行情", ((TextView) footer.getView().findViewById(R.id.footer_title)).getText().toString());
    }

    @Test
    public void tradeRowsShowQuantitiesAndTapCallsTheContact() {
        Context context = RuntimeEnvironment.getApplication();
        List<TimeShareSellBuyData> rows = new ArrayList<>();
        // The first quantity, 20, is the buy side and the second, 0, is the sell side. The time
        // string's hours and minutes become the row's time.
        rows.add(new TimeShareSellBuyData(20f, 0f, "13800000000", "", "吨", "", "2024-05-06 10:15:00", "", ""));
        SpotTradeAdapter adapter = new SpotTradeAdapter(rows, context);
        List<String> called = new ArrayList<>();
        adapter.setPhoneCallListener(called::add);
        // getView with a null convertView inflates a fresh row, and its parent is a throwaway
        // FrameLayout.
        android.view.View row = adapter.getView(0, null, new FrameLayout(context));
        assertEquals("10:15", ((TextView) row.findViewById(R.id.tv_trade_time)).getText().toString());
        assertEquals("20吨", ((TextView) row.findViewById(R.id.tv_trade_buy)).getText().toString());
        // A zero sell quantity is shown as "--" rather than "0吨".
        assertEquals("--", ((TextView) row.findViewById(R.id.tv_trade_sell)).getText().toString());
        row.findViewById(R.id.tv_trade_buy).performClick();
        // Clicking the buy cell passes the row's contact to the listener, which records it in
        // called.
        assertEquals("13800000000", called.get(0));
    }
}
