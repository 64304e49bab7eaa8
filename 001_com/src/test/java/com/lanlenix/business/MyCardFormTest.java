/*
 * Fills and saves the card form, then checks what reached LocalServer or what the mine screen
 * shows. The first test types a name and a phone into two rows and the company into its own field,
 * saves, waits for the success toast and reads completed-card record 0. The second stores a
 * completed card and account data, and sets the current user from account record 0. It follows the
 * edit button into the form with that intent's extras, changes the position row, and opens the
 * mine screen again to find the new position.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** My card's form: a filled form creates my card; editing it changes what my card shows. */
@RunWith(RobolectricTestRunner.class)
public class MyCardFormTest {
    private static final String FORM = "com.lanlenix.business.activity.BusinessAuthActivity";
    private static final String MINE = "com.lanlenix.business.activity.CardMineDetailActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(FORM, MINE);
        Screens.login();
    }

    /** The input of the form's row: the rows' inputs share one id. */
    private static EditText input(Activity form, int row) {
        // Every row holds an input with the id et_value, so the lookup starts from the row's own
        // view. A lookup from the activity would return the first et_value in the screen.
        return form.findViewById(row).findViewById(R.id.et_value);
    }

    @Test
    public void aValidFormCreatesMyCard() {
        Activity form = Screens.open(FORM, null);
        Screens.awaitText(form, "真实姓名 *");
        input(form, R.id.view_0ec2).setText("林海峰");
        input(form, R.id.view_0e7a).setText("13900000011");
        ((EditText) form.findViewById(R.id.company_name_input)).setText("江南锡业贸易有限公司");
        Screens.awaitText(form, "保存").performClick();
        // The completed card is read only after the success toast shows, so the save has answered
        // by then.
        Screens.await("the card", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject card = LocalServer.records("/clubcenter/usercard/completed").get(0);
        assertEquals("林海峰 13900000011 江南锡业贸易有限公司", card.get("real_name").getAsString() + " "
                + card.get("cellphone").getAsString() + " " + card.get("company_name").getAsString());
    }

    @Test
    public void anEditShowsOnMyCard() {
        LocalServer.write("/clubcenter/usercard/completed/add", JsonParser.parseString("{real_name:'林海峰',cellphone:'13900000011',"
                + "company_name:'江南锡业贸易有限公司',position:'总经理',style:'swjy',attachment_list:[]}").getAsJsonObject());
        // Logged in as the stand-in's user1.
        server.MineServer.seed();
        // Parses a UserInfoResult with code 0 and the user_id of account record 0, and sets it as
        // the current user info.
        com.lanlenix.model.manager.UserInfoManager.INS().set(com.lanlenix.utils.JsonUtils.fromJson("{code:0,data:{user:{user_id:"
                + LocalServer.records("/usercenter/account").get(0).get("user_id") + "}}}", com.lanlenix.model.UserInfoResult.class));
        Activity mine = Screens.open(MINE, null);
        Screens.awaitText(mine, "编辑名片").performClick();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(FORM, edit.getComponent().getClassName());
        // The form opens with the extras the edit intent carried, as a real start would pass them.
        Activity form = Screens.open(FORM, edit.getExtras());
        // Waits until the position row holds the stored 总经理, so the edit is made on a form that
        // has loaded the card.
        Screens.await("my card in the form", () -> "总经理".equals(input(form, R.id.view_0ed6).getText().toString()));
        input(form, R.id.view_0ed6).setText("董事长");
        Screens.awaitText(form, "保存").performClick();
        Screens.await("the edit", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A freshly opened mine screen must show 董事长, which shows that the change reached the
        // stored card.
        Screens.awaitText(Screens.open(MINE, null), "董事长");
    }
}
