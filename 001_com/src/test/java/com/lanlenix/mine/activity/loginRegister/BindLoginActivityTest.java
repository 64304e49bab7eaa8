/*
 * Drives two screens against the local server, which serve() starts, empties and reseeds before
 * each test, logging the app out as well. The first test binds a wechat openid to an existing
 * account by typing its name and password, then checks the result code, the saved token and the
 * openid the server recorded. The second opens the card-completion screen, picks the one company
 * type the server offers, submits, and checks both the reloaded user card and the fields the
 * server received.
 */
package com.lanlenix.mine.activity.loginRegister;

import com.lanlenix.Seen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.WheelPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;
import server.MineServer;

/** A third-party login bound to an existing account; completing the new user's card information. */
@RunWith(RobolectricTestRunner.class)
public class BindLoginActivityTest {
    @Before
    public void serve() {
        // The order matters: the server is started, then cleared so records from earlier tests
        // cannot answer get(0), then seeded with the account the first test logs into.
        LocalServer.start();
        LocalServer.clear();
        MineServer.seed();
        // Logging out first means the token checked later can only come from this binding.
        SpUtils.logout();
    }

    @Test
    public void bindsTheThirdPartyLoginToAnAccount() {
        // The extras tell the screen which third-party login and which openid to bind, and the
        // openid is what the server's record must hold.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindLoginActivity.class)
                .putExtra("bind_type", "wechat").putExtra("openid", "openid-1");
        BindLoginActivity page = Robolectric.buildActivity(BindLoginActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.container)).setText("user1");
        ((EditText) page.findViewById(R.id.pass)).setText("secret12");
        page.findViewById(R.id.login).performClick();
        // The request behind the click finishes asynchronously, so the result code is read only
        // once the screen is finishing.
        Wait.until("the binding", page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("token-1", SpUtils.getString("token"));
        assertEquals("openid-1", LocalServer.records("/usercenter/bind_third").get(0).get("openid").getAsString());
    }

    @Test
    public void submitsTheCompletedInformation() {
        // The cached card is cleared so that the later wait can only pass on a fresh load after
        // the submit, not on a leftover card.
        BusinessUserInfoManager.INS().clear();
        // Only one company type is offered, so confirming the wheel without scrolling selects 贸易商.
        LocalServer.write("/usercenter/4.0/choice", JsonParser.parseString("{company_type: [{name: '贸易商'}]}").getAsJsonObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteInfoActivity.class).putExtra("cellPhone", "13800000000");
        CompleteInfoActivity page = Robolectric.buildActivity(CompleteInfoActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.companyNameInput)).setText("甲公司");
        ((EditText) page.findViewById(R.id.container)).setText("张三");
        TextView companyType = page.findViewById(R.id.companyTypeView);
        // The click is retried on each check, since the picker may not open until the choices have
        // come back from the server.
        Wait.until("the type picker", () -> {
            companyType.performClick();
            return ShadowDialog.getLatestDialog() instanceof WheelPickerDialog;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(companyType, Seen.awaitText(page, "贸易商"));
        page.findViewById(R.id.submitBtn).performClick();
        Wait.until("the submission", page::isFinishing);
        Wait.until("the user's card loaded again", () -> BusinessUserInfoManager.INS().get() != null
                && "甲公司".equals(BusinessUserInfoManager.INS().get().company_name));
        JsonObject card = LocalServer.records("/clubcenter/usercard/completed").get(0);
        // The three recorded fields are joined into one string so a single assertion checks them
        // all, and the phone must match the intent's cellPhone extra.
        assertEquals("甲公司 贸易商 13800000000", card.get("company_name").getAsString() + " " + card.get("company_type").getAsString()
                + " " + card.get("cellphone").getAsString());
    }
}
