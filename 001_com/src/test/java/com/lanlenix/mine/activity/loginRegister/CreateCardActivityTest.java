/*
 * Fills the registration card screen by touch against the local server, which offers two company
 * types and, through metal(), two product names. After each touch that opens a dialog,
 * awaitDialog() returns the latest dialog only once it has the requested type, is showing and is
 * visible. The test first checks that an empty form brings up no closing dialog. It then fills
 * company, name, type, product and the supply-chain option, submits, and expects the closing
 * dialog whose button finishes the screen.
 */
package com.lanlenix.mine.activity.loginRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.view.dialog.MultipleChoiceDialog;
import com.lanlenix.view.dialog.TwoButtonDialog;
import com.lanlenix.view.dialog.WheelPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** 完善注册信息, as a new user's code login opens it: filled by finger (type from the wheel, products from the list, an option), refused while empty, then sent; the closing dialog ends the screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateCardActivityTest {
    /**
     * Stores one entry under /appcenter/mapping with the given name as both name and news and
     * has_user set to 1, and each entry becomes a row that the product dialog lists.
     */
    private static void metal(String name) {
        JsonObject m = new JsonObject();
        m.addProperty("name", name);
        m.addProperty("has_user", 1);
        m.addProperty("news", name);
        LocalServer.write("/appcenter/mapping", m);
    }

    /**
     * The check reads the latest dialog each time, so an earlier dialog of another type cannot
     * satisfy it, and the decor view's visibility is checked as well as isShowing.
     */
    private static Dialog awaitDialog(Class<? extends Dialog> type) {
        Seen.await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()
                && Seen.visible(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewUserFillsTheFormByFingerAndSends() throws InterruptedException {
        LocalServer.start();
        LocalServer.clear();
        JsonObject choices = new JsonObject();
        JsonArray types = new JsonArray();
        // The first name is the one the wheel shows as selected, so confirming it without
        // scrolling gives 贸易商.
        for (String name : new String[]{"贸易商", "生产商"}) {
            JsonObject t = new JsonObject();
            t.addProperty("name", name);
            types.add(t);
        }
        choices.add("company_type", types);
        LocalServer.write("/usercenter/4.0/choice", choices);
        metal("铜");
        metal("铝");
        CreateCardActivity card = Robolectric.buildActivity(CreateCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateCardActivity.class).putExtra("cellPhone", "13911112222")).setup().get();
        View submit = card.findViewById(R.id.button_submit);
        // Waiting for companyTypes as well as the button makes sure the choices have loaded before
        // the empty submit, so the refusal comes from the empty fields.
        Seen.await("提交", () -> Seen.visible(submit) && card.companyTypes != null);
        Seen.touch(submit);
        // The closing dialog is what follows a sent form, so its absence shows nothing was sent.
        assertFalse("an empty form is not sent", ShadowDialog.getLatestDialog() instanceof TwoButtonDialog);

        card.companyInput.setText("示例贸易有限公司");
        card.nameInput.setText("张三");
        Seen.touch(card.companyTypeText);
        Dialog wheel = awaitDialog(WheelPickerDialog.class);
        Seen.touch(wheel, wheel.findViewById(R.id.tv_ok));
        assertEquals("贸易商", card.companyTypeText.getText().toString());
        // The first touch only starts loading the products, and the second touch, made once
        // productDialog exists, opens the dialog.
        Seen.touch(card.countryCodeText);
        Seen.await("the products", () -> card.productDialog != null);
        Seen.touch(card.countryCodeText);
        Dialog products = awaitDialog(MultipleChoiceDialog.class);
        // Its title shows, and 确定 lies below the rows.
        Seen.await("the title", () -> Seen.find(products.getWindow().getDecorView(), "请选择关注的品目") != null);
        // Each array receives the x position at index 0 and the y position at index 1, and the
        // confirm button's y must be at least the list's top plus its height, so it cannot overlap
        // the rows.
        int[] rows = new int[2], ok = new int[2];
        View list = products.findViewById(R.id.recyclerview);
        list.getLocationInWindow(rows);
        products.findViewById(R.id.confirm_button).getLocationInWindow(ok);
        assertTrue(ok[1] >= rows[1] + list.getHeight());
        // Picking the second product, 铝, shows that the field takes the touched row and not the
        // first one.
        Seen.touch(products, Seen.find(products.getWindow().getDecorView(), "铝"));
        Seen.touch(products, products.findViewById(R.id.confirm_button));
        assertEquals("铝", card.countryCodeText.getText().toString());
        Seen.touch(card.supplyChainOption);
        assertTrue(card.supplyChainOption.isSelected());

        // A second touch within 800 ms of the wall clock counts as a double tap and is dropped (DoubleUtils): the user takes a second.
        Thread.sleep(900);
        Seen.touch(submit);
        Dialog done = awaitDialog(TwoButtonDialog.class);
        Seen.await("its message", () -> Seen.find(done.getWindow().getDecorView(), "注册信息已提交，暂无可领取的会员奖励") != null);
        Seen.touch(done, Seen.find(done.getWindow().getDecorView(), "知道了"));
        // Only the closing dialog's 知道了 button is touched before this, so that button is what ends
        // the screen.
        assertTrue(card.isFinishing());
    }
}
