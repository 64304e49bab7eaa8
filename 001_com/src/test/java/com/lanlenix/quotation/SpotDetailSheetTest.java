/*
 * Opens the details screen of a nickel spot price (product 105) seeded into the local server,
 * waits for its average price, then taps the title bar's more button and checks the sheet that
 * opens. The server is started, cleared and reseeded first, so only this test's product record and
 * the base seed are served. The sheet is taken as the latest dialog Robolectric recorded, so the
 * more button's click must be the last thing to open one. Its rows are then looked up by adapter
 * position and matched by their text.
 */
package com.lanlenix.quotation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.view.dialog.SpotDetailDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;
import server.PriceServer;

/** A spot price's details sheet, opened from its details' title bar: the price's name over its label/value rows. */
@RunWith(RobolectricTestRunner.class)
public class SpotDetailSheetTest {

    @Test
    public void titleBarsMoreOpensTheSheetWithThePricesSpecAndArea() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // The spec and area fields are what the sheet's rows show: row 0 should pair 规格 with
        // Ni9996, and row 3 should hold 上海.
        LocalServer.write("/spotcenter/v3/products/add", JsonParser.parseString("{product_id:'105',product_name:'1#电解镍',item_id:1,"
                + "category_name:'镍现货',unit:'元/吨',spec:'Ni9996',area:'上海',tax_desc:'含税',brand:'金川',average:128500,"
                + "low:128000,high:129000,renew_date:'2024-05-06'}").getAsJsonObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quotation_detailsControlActivity.class)
                .putExtra("productId", "105").putExtra("itemType", 1);
        Quotation_detailsControlActivity screen = Robolectric.buildActivity(Quotation_detailsControlActivity.class, intent).setup().get();
        // Waiting for 128500, the record's average, means the details have loaded from the server
        // before the more button is used.
        Seen.awaitText(screen, "128500");
        View more = screen.findViewById(R.id.iv_quotation_details_com_title_right_more);
        // The click is made only once the button is visible, so it is not pressed before the
        // screen has finished laying out its title bar.
        Seen.await("the title bar's more button", () -> Seen.visible(more));
        more.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof SpotDetailDialog);
        View root = sheet.getWindow().getDecorView();
        Seen.await("the price's name", () -> Seen.find(root, "1#电解镍") != null);
        RecyclerView rows = sheet.findViewById(R.id.recycler_view_077b);
        // awaitRow waits until the row at that position can be read.
        View spec = Seen.awaitRow(rows, 0);
        assertNotNull(Seen.find(spec, "规格"));
        assertNotNull(Seen.find(spec, "Ni9996"));
        assertNotNull(Seen.find(Seen.awaitRow(rows, 3), "上海"));
    }
}
