/*
 * Seeds one exchange listing two copper contracts, plus a quote for each. It opens the price tool
 * and picks cu2501 and cu2502 into the blank row's two legs through the contract picker dialog.
 * The row must then show both spreads, the pair must be saved through PriceToolManager, and a new
 * blank row labelled 比价2 must follow it.
 */
package com.lanlenix.found.activity.priceTool;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.greendao.PriceToolManager;
import com.lanlenix.view.dialog.ContractPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** The price tool: two picked contracts show both spreads from their quotes, and the pair is kept. */
@RunWith(RobolectricTestRunner.class)
public class PriceToolTest {
    @Test
    public void aPickedPairShowsItsSpreadsAndIsKept() {
        serve();
        LocalServer.write("/quotecenter/exchange", json("{trading_place:'上期所',instruments:[{instrument_name:'沪铜',instrument_ids:['cu2501','cu2502']}]}"));
        LocalServer.write("/quotecenter/instruments", json("{InstrumentID:'cu2501',BestBidPrice:100,BestAskPrice:101,LastPrice:100,PreSettlementPrice:99}"));
        // The expected spreads match these quotes: +2 is 100 - 98, cu2501's bid less cu2502's ask,
        // and -4 is 97 - 101, cu2502's bid less cu2501's ask.
        LocalServer.write("/quotecenter/instruments", json("{InstrumentID:'cu2502',BestBidPrice:97,BestAskPrice:98,LastPrice:97,PreSettlementPrice:99}"));
        PriceToolActivity screen = open(PriceToolActivity.class, new Intent());
        // Child 0 is the blank row before picking.
        View blank = screen.priceListLayout.getChildAt(0);
        await("the contracts", () -> !screen.categories.isEmpty());
        pick(blank, R.id.tv_leg_one, 0);
        pick(blank, R.id.tv_leg_two, 1);
        // Read again after picking: the pair now sits at child 0, and child 1 is the new blank
        // row.
        View pair = screen.priceListLayout.getChildAt(0);
        await("the spreads", () -> text(pair, R.id.tv_one_diff).startsWith("+2"));
        assertEquals(true, text(pair, R.id.tv_two_diff).startsWith("-4"));
        assertEquals("cu2502", PriceToolManager.loadAll().get(0).getTwoId());
        assertEquals("比价2", text(screen.priceListLayout.getChildAt(1), R.id.price_tool_index));
    }

    private static void pick(View row, int leg, int contract) {
        row.findViewById(leg).performClick();
        ContractPickerDialog picker = (ContractPickerDialog) ShadowDialog.getLatestDialog();
        // Index 0 picks cu2501 and 1 picks cu2502, following their order in the seeded
        // instrument_ids.
        picker.contractPicker.setValue(contract);
        View window = picker.getWindow().getDecorView();
        // The confirm button is clicked only once a visible text view in the dialog reads 确定.
        await("the picker", () -> find(window, "确定") != null);
        find(window, "确定").performClick();
    }

    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }
}
