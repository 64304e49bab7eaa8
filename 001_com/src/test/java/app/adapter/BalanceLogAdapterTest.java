/*
 * Builds BalanceLogAdapter over three balance log entries and inflates each row to check the
 * amount's sign and color and the type label. Every getView call passes a null convertView, so
 * each row is inflated fresh and nothing is recycled between checks.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.found.question.BalanceLogList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The balance log rows: income (zero included) shows "+" in blue, spending keeps its minus sign in red. */
@RunWith(RobolectricTestRunner.class)
public class BalanceLogAdapterTest {
    /**
     * Makes one log entry from an amount and an in_out label. The creation time is the same for
     * every entry, so only amount and label differ between rows.
     */
    private static BalanceLogList.DataBean.InfosBean entry(double amount, String inOut) {
        BalanceLogList.DataBean.InfosBean bean = new BalanceLogList.DataBean.InfosBean();
        bean.amount = amount;
        bean.in_out = inOut;
        bean.create_time = "2026-12-14 10:00:00";
        return bean;
    }

    @Test
    public void incomeIsBluePlusAndSpendingIsRed() {
        Context context = RuntimeEnvironment.getApplication();
        // Rows 0, 1 and 2 hold income 12.5, income 0 and spending -3. The zero row shows that a
        // zero income amount still gets the plus sign ("+0"). The spending row keeps its own minus
        // and gets no extra sign ("-3").
        BalanceLogAdapter adapter = new BalanceLogAdapter(new ArrayList<>(Arrays.asList(entry(12.5, "收入"), entry(0, "收入"), entry(-3, "支出"))), context);
        FrameLayout parent = new FrameLayout(context);
        TextView income = adapter.getView(0, null, parent).findViewById(R.id.tv_number);
        TextView zero = adapter.getView(1, null, parent).findViewById(R.id.tv_number);
        TextView spent = adapter.getView(2, null, parent).findViewById(R.id.tv_number);
        assertEquals("+12.5", income.getText().toString());
        assertEquals("+0", zero.getText().toString());
        assertEquals("-3", spent.getText().toString());
        // Only the income and spending rows' colors are asserted; the zero row's color is not
        // checked.
        assertEquals(context.getColor(R.color.color_blue), income.getCurrentTextColor());
        assertEquals(context.getColor(R.color.color_red), spent.getCurrentTextColor());
        // A new row is inflated here too, only to read the type label of the spending entry.
        assertEquals("支出", ((TextView) adapter.getView(2, null, parent).findViewById(R.id.tv_yue_type)).getText().toString());
    }
}
