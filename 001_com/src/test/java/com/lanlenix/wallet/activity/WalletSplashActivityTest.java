package com.lanlenix.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lanlenix.R;
import com.lanlenix.mine.fragment.MineFragment;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet splash, from the mine tab's wallet row: its button goes on to the wallet settings in its place. */
@RunWith(RobolectricTestRunner.class)
public class WalletSplashActivityTest {
    @Test
    public void theSplashLeadsToTheWalletSettings() {
        SpUtils.saveStringAndSync("token", "token-1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment(visible -> { });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.rootView.findViewById(R.id.tv_mine_wallet).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(WalletSplashActivity.class.getName(), open.getComponent().getClassName());
        WalletSplashActivity splash = Robolectric.buildActivity(WalletSplashActivity.class, open).setup().get();
        splash.findViewById(R.id.goto_duobao_setup_tv).performClick();
        assertEquals(WalletSettingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
