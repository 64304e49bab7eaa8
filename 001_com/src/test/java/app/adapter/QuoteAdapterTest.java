/*
 * Checks how QuoteAdapter renders a quote row: the name, the last price and the change. The change
 * shows as a signed value by default, or as a signed percent after setChangeMode(2). A zero price,
 * or an item with showFlag false, shows "--". Each lookup through text inflates a fresh row, so a
 * mode change shows on the next getView without any refresh call.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The futures quote rows: price and change by mode, a hidden or missing price shows dashes. */
@RunWith(RobolectricTestRunner.class)
public class QuoteAdapterTest {
    /**
     * Builds a QuoteItem from name, last price, change and rate; showFlag keeps its constructed
     * value unless a test sets it.
     */
    private static QuoteAdapter.QuoteItem item(String name, float last, float change, float rate) {
        QuoteAdapter.QuoteItem item = new QuoteAdapter.QuoteItem();
        item.name = name;
        item.lastPrice = last;
        item.change = change;
        item.changeRate = rate;
        return item;
    }

    /**
     * Inflates the row at position into a new FrameLayout parent with no recycled view, then
     * returns the text of the view with the given id.
     */
    private static String text(QuoteAdapter adapter, int position, int id, Context context) {
        return ((TextView) adapter.getView(position, null, new FrameLayout(context)).findViewById(id)).getText().toString();
    }

    @Test
    public void changeModeSwitchesBetweenValueAndPercent() {
        Context context = RuntimeEnvironment.getApplication();
        List<QuoteAdapter.QuoteItem> items = new ArrayList<>();
        items.add(item("沪铜", 71230f, 120f, 0.17f));
        QuoteAdapter adapter = new QuoteAdapter(items, context);
        assertEquals("沪铜", text(adapter, 0, R.id.name, context));
        // 71230f shows as "71230" with no trailing ".0", and the positive change of 120 gains a
        // leading "+".
        assertEquals("71230", text(adapter, 0, R.id.price, context));
        assertEquals("+120", text(adapter, 0, R.id.change, context));
        // Mode 2 switches the change column from the 120 difference to the 0.17 rate, shown with a
        // sign and a percent sign.
        adapter.setChangeMode(2);
        assertEquals("+0.17%", text(adapter, 0, R.id.change, context));
    }

    @Test
    public void hiddenOrZeroPriceShowsDashes() {
        Context context = RuntimeEnvironment.getApplication();
        List<QuoteAdapter.QuoteItem> items = new ArrayList<>();
        items.add(item("沪铝", 0f, 0f, 0f));
        QuoteAdapter.QuoteItem hidden = item("沪锌", 20150f, 30f, 0.15f);
        hidden.showFlag = false;
        items.add(hidden);
        QuoteAdapter adapter = new QuoteAdapter(items, context);
        // Item 0 has a zero last price; item 1 has real numbers but showFlag false, and both rows
        // show dashes.
        assertEquals("--", text(adapter, 0, R.id.price, context));
        assertEquals("--", text(adapter, 1, R.id.change, context));
    }
}
