package com.lanlenix.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.StringEncoder;
import com.lanlenix.wallet.fragment.PwdFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The wallet password: set once on the server stand-in and kept with the user's secrets; a wallet lock asks for it and refuses another. */
@RunWith(RobolectricTestRunner.class)
public class InitPwdActivityTest {
    @Before
    public void user() {
        LocalServer.start();
        LocalServer.clear();
        UserInfoManager.INS().set(new Gson().fromJson("{code:0,data:{user:{user_id:5}}}", UserInfoResult.class));
    }

    private static InitPwdActivity open(boolean set, int lockType, String digits) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitPwdActivity.class)
                .putExtra("needSetPwd", set).putExtra("type", lockType);
        InitPwdActivity screen = Robolectric.buildActivity(InitPwdActivity.class, intent).setup().get();
        PwdFragment pwd = (PwdFragment) screen.getSupportFragmentManager().findFragmentById(R.id.check_fl);
        int[] keys = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};
        for (char c : digits.toCharArray()) pwd.keyBoardView.findViewById(keys[c - '0']).performClick();
        if (set) pwd.getView().findViewById(R.id.tv_title_right).performClick();
        return screen;
    }

    @Test
    public void settingThePasswordStoresItOnTheServerAndWithTheUser() {
        InitPwdActivity screen = open(true, 0, "135790");
        Wait.until("the password set", screen::isFinishing);
        String md5 = StringEncoder.encode("135790");
        assertEquals(md5, LocalServer.records("/vcodecenter/v3/wallet").get(0).get("password_md5").getAsString());
        assertEquals(md5, SmmDbManager.getInstance().queryUserSecret(5).walletPwdMd5);
    }

    @Test
    public void fewerThanSixDigitsAreRefused() {
        InitPwdActivity screen = open(true, 0, "1357");
        assertEquals("请输入6位密码", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theLockOpensOnlyWithTheSetPassword() {
        JsonObject set = new JsonObject();
        set.addProperty("password_md5", StringEncoder.encode("135790"));
        LocalServer.write("/vcodecenter/v3/set_wallet", set);
        InitPwdActivity wrong = open(false, 1, "111111");
        Wait.until("the refusal", () -> "校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        InitPwdActivity right = open(false, 1, "135790");
        Wait.until("the lock", right::isFinishing);
        assertEquals(1, SmmDbManager.getInstance().queryUserSecret(5).walletLockType);
    }
}
