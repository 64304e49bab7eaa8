/*
 * Checks the confirmation forms of a spot price against the local server. Before each test, a
 * copper price (product 301) dated today with is_confirm true is seeded, the user is logged in
 * through SpUtils.token, and READ_MEDIA_IMAGES is granted. signBill drives the whole path: details
 * screen, then 确认单, then SpotFormActivity filled and signed. It returns the intent that starts
 * SpotBillShowActivity. The first test reads the BillInfo carried in that intent, the second opens
 * the bill screen from it, and the premium test opens SpotPremiumFormActivity directly.
 */
package com.lanlenix.quotation;

import static com.lanlenix.Seen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.model.spot.BillInfo;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.quotation.activity.SpotBillShowActivity;
import com.lanlenix.quotation.activity.SpotFormActivity;
import com.lanlenix.quotation.activity.SpotPremiumFormActivity;
import com.lanlenix.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import server.LocalServer;
import server.PriceServer;

/** A spot price's confirmation forms (today's price plus a margin, times the quantity; a premium's) and the bill they make. */
@RunWith(RobolectricTestRunner.class)
public class SpotFormsTest {
    /**
     * The first test requires at least one record posted here to carry a url field.
     */
    private static final String BILLS = "/spotcenter/v3/confirm_bill/confirm_bill";

    @Before
    public void serveTodaysPrice() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // The average of 71230 is the base price: the form shows it as 均：71230 and the bill
        // records it as base_price.
        LocalServer.write("/spotcenter/v3/products/add", JsonParser.parseString("{product_id:'301',product_name:'1#电解铜',item_id:1,"
                + "category_name:'铜现货',unit:'元/吨',average:71230,low:71100,high:71360,change_value:120,change_rate:0.0017,point_precision:2,"
                + "renew_date:'" + LocalDate.now() + "',is_confirm:true}").getAsJsonObject());
        // logOut clears the token again, so later tests start logged out.
        SpUtils.token = "token";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void logOut() {
        SpUtils.token = "";
    }

    @Test
    public void formTotalsTodaysPriceWithTheMarginAndUploadsTheBill() {
        Intent shown = signBill();
        BillInfo bill = (BillInfo) shown.getSerializableExtra("billInfo");
        // Worked example: base 71230 plus the margin of -30 gives a settlement of 71200, and 71200
        // times a quantity of 2 gives a total of 142400.
        assertEquals("71230", bill.base_price);
        assertEquals("71200", bill.settlement_price);
        assertEquals("142400", bill.total);
        assertTrue("the bill's picture reached the server", LocalServer.records(BILLS).stream().anyMatch(b -> b.has("url")));
    }

    @Test
    public void billScreenSendsTheBillToTheTypedAddress() {
        SpotBillShowActivity screen = Robolectric.buildActivity(SpotBillShowActivity.class, signBill()).setup().get();
        // The send button opens an input dialog, which is picked up as the latest dialog.
        screen.findViewById(R.id.iv_send).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.input_edit)).setText("buyer@example.com");
        // The button with id cancel_button is the one that sends here, as the awaited 已发送 toast
        // and the recorded email show.
        ask.findViewById(R.id.cancel_button).performClick();
        await("the bill sent", () -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> sent = LocalServer.records("/spotcenter/v3/confirm_bill/confirm_bill_to_email");
        // Only the newest email record is checked.
        assertEquals("buyer@example.com", sent.get(sent.size() - 1).get("receiver_email").getAsString());
    }

    @Test
    public void premiumFormShowsThePriceAndRefusesASignWithoutAPremium() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpotPremiumFormActivity.class)
                .putExtra("productId", "102").putExtra("premiumId", "102");
        SpotPremiumFormActivity form = Robolectric.buildActivity(SpotPremiumFormActivity.class, intent).setup().get();
        TextView name = form.findViewById(R.id.product_name_text);
        await("the premium's price", () -> "升水铜".equals(name.getText().toString()));
        assertEquals("元/吨", ((TextView) form.findViewById(R.id.unit_text)).getText().toString());
        ((EditText) form.findViewById(R.id.quantity_input)).setText("2");
        // With a quantity but no premium, signing is refused with the toast 无升贴水.
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("无升贴水", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the price's form from its details screen's 确认单, fills it, signs it and answers the bill screen it opens. */
    private static Intent signBill() {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), Quotation_detailsControlActivity.class)
                .putExtra("productId", "301").putExtra("itemType", 1);
        Quotation_detailsControlActivity screen = Robolectric.buildActivity(Quotation_detailsControlActivity.class, details).setup().get();
        Seen.awaitText(screen, "71230");
        // Activities started while loading are drained, so Wait.next returns the one started by
        // the 确认单 tap.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // what the screen opened while loading
        }
        Seen.awaitText(screen, "确认单").performClick();
        Intent intent = Wait.next(screen);
        assertEquals(SpotFormActivity.class.getName(), intent.getComponent().getClassName());
        SpotFormActivity form = Robolectric.buildActivity(SpotFormActivity.class, intent).setup().get();
        await("the price's name and today's average price", () -> "均：71230".equals(((TextView) form.findViewById(R.id.priceTypeText)).getText().toString())
                && "1#电解铜".equals(((TextView) form.findViewById(R.id.productNameText)).getText().toString()));
        ((EditText) form.findViewById(R.id.marginInput)).setText("-30");
        ((EditText) form.findViewById(R.id.quantityInput)).setText("2");
        // The settlement and total are checked as soon as the inputs are set, before signing.
        assertEquals("71200", ((TextView) form.findViewById(R.id.settlementText)).getText().toString());
        assertEquals("142400", ((TextView) form.findViewById(R.id.totalText)).getText().toString());
        form.findViewById(R.id.buttonSignBill).performClick();
        Intent[] shown = new Intent[1];
        await("the bill screen", () -> {
            // If the bill number has not arrived yet, the form toasts 未获取到单号. The toast is reset
            // and sign is pressed again, so the loop retries until the bill screen starts.
            if ("未获取到单号".equals(ShadowToast.getTextOfLatestToast())) {
                ShadowToast.reset();
                form.findViewById(R.id.buttonSignBill).performClick(); // as the user does once the number has come
            }
            // Each poll pops one started activity, and any that is not the bill screen is
            // discarded.
            shown[0] = shadowOf(form).getNextStartedActivity();
            return shown[0] != null && SpotBillShowActivity.class.getName().equals(shown[0].getComponent().getClassName());
        });
        // The intent carries the billInfo extra that the first test reads.
        return shown[0];
    }
}
