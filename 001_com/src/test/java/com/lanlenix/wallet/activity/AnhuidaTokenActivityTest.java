/*
 * Drives the token screen end to end against LocalServer. Setup seeds the account records and
 * refreshes UserInfoManager until its id matches the first seeded account. It then deletes that
 * user's stored token, opens the activity and waits for the identity form. The test fills in the
 * ID and name, taps open and waits for AnhuidaTokenFragment. It compares the secret recorded on
 * the server endpoint with the one SmmDbManager stored, then recomputes the shown code with
 * TokenGenerator.
 */
package com.lanlenix.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import otp.TokenGenerator;
import profile.AnhuidaTokenFragment;
import server.LocalServer;
import server.MineServer;

/** The phone token, for the stand-in's user1: a user without one opens it with ID card and name; the server stand-in's secret is kept on the device and the screen shows its current code. */
@RunWith(RobolectricTestRunner.class)
public class AnhuidaTokenActivityTest {
    private AnhuidaTokenActivity token;
    /**
     * Id of the first record on the seeded account endpoint; the expected user and the stored
     * token row are both keyed by it.
     */
    private int user1;

    @Before
    public void open() {
        LocalServer.start();
        // Cleared before seeding, so the first account record read below is the one
        // MineServer.seed just wrote.
        LocalServer.clear();
        SpUtils.saveStringAndSync("token", "token-1");
        MineServer.seed();
        user1 = LocalServer.records("/usercenter/account").get(0).get("user_id").getAsInt();
        UserInfoManager.INS().clear();
        // Both callbacks are empty; the result is observed through getUserId in the wait that
        // follows.
        UserInfoManager.INS().refresh().subscribe(user -> { }, error -> { });
        // Not the user an answer to an earlier class's screen may still bring in.
        Wait.until("the stand-in's user1", () -> UserInfoManager.INS().getUserId() == user1);
        // The stored token is removed so the screen starts without one, which is what brings up
        // the identity form awaited below.
        SmmDbManager.getInstance().delAnhuidaToken(user1);
        token = Robolectric.buildActivity(AnhuidaTokenActivity.class).setup().get();
        Wait.until("the identity form", () -> Seen.visible(token.findViewById(R.id.ly_bottom_openview)));
    }

    @Test
    public void openingTheTokenKeepsTheSecretAndShowsItsCode() {
        EditText id = token.findViewById(R.id.et_id), name = token.findViewById(R.id.et_name);
        assertEquals("请输入身份证号", String.valueOf(id.getHint()));
        assertEquals("请输入真实姓名", String.valueOf(name.getHint()));
        assertTrue("the back icon shows", Seen.visible(token.findViewById(R.id.leftIcon)));
        id.setText("110101199001011234");
        name.setText("张三");
        Seen.touch(token.findViewById(R.id.btn_open_token));
        Wait.until("the token screen", () -> token.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof AnhuidaTokenFragment);
        // The first record on this endpoint holds the secret the server handed out; the app must
        // have saved exactly that value for user1.
        String secret = LocalServer.records("/vcodecenter/v3/open_cellphonetoken").get(0).get("secret").getAsString();
        assertEquals(secret, SmmDbManager.getInstance().queryAnhuidaToken(user1).tokensecret);
        AnhuidaTokenFragment shown = (AnhuidaTokenFragment) token.getSupportFragmentManager().findFragmentById(R.id.id_content);
        // A text length of 6 marks the first code as drawn, so the comparison below does not read
        // an empty or partial view.
        Wait.until("the code", () -> Seen.visible(shown.tokenText) && shown.tokenText.getText().length() == 6);
        TokenGenerator generator = new TokenGenerator(secret);
        // The counter is the current time step: whole seconds divided by PERIOD, the same step the
        // screen used to draw its code.
        long counter = generator.currentSeconds() / TokenGenerator.PERIOD;
        String code = shown.tokenText.getText().toString();
        // The previous step is also accepted, because the screen may have drawn its code just
        // before a step boundary that the clock has crossed since.
        assertTrue(code, code.equals(generator.generate(counter)) || code.equals(generator.generate(counter - 1)));
    }
}
