/*
 * Hosts a WeChat binding fragment and a withdrawal fragment in one container and shows one of
 * them, depending on whether the account is already bound. Callers launch it through start or
 * startForResult, which pack balance, isBinded and fromType into the Intent. initData reads these
 * extras back, hands balance and fromType to both fragments, and adds both fragments under fixed
 * tags. switchFragment later uses those tags to move from the binding screen to the withdrawal
 * screen.
 */
package com.lanlenix.found.question.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.view.other.TitleBar;

import app.message.ui.WechatBindFragment;
import app.message.ui.WithdrawFragment;

public class QuesBindWechatActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;

    public double balance;
    public boolean isBinded;
    public int fromType;

    public FragmentManager fragmentManager;
    public FragmentTransaction transaction;
    public Fragment currentFragment;

    public WechatBindFragment bindFragment;
    public WithdrawFragment withdrawFragment;

    /**
     * initData reads the extras back under these same keys, so renaming a key here needs the same
     * change there.
     */
    public static void start(Context context, double balance, boolean isBinded, int fromType) {
        Intent intent = new Intent(context, QuesBindWechatActivity.class);
        intent.putExtra("balance", balance);
        intent.putExtra("isBinded", isBinded);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, double balance, boolean isBinded, int fromType, int requestCode) {
        Intent intent = new Intent(activity, QuesBindWechatActivity.class);
        intent.putExtra("balance", balance);
        intent.putExtra("isBinded", isBinded);
        intent.putExtra("fromType", fromType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_signin);
    }

    @Override
    public void initListeners() {

    }


    @Override
    public void initData() {
        // Missing extras fall back to a balance of 0, not bound, and fromType 0.
        balance = getIntent().getDoubleExtra("balance", 0);
        isBinded = getIntent().getBooleanExtra("isBinded", false);
        fromType = getIntent().getIntExtra("fromType", 0);
        titleBar = new TitleBar(this);
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putDouble("balance", balance);
        bundle.putInt("fromType", fromType);
        // Both fragments must already exist from initView. One Bundle is handed to both, so they
        // get the same balance and fromType.
        withdrawFragment.setArguments(bundle);
        bindFragment.setArguments(bundle);
        // Both fragments are added up front and are only hidden or shown afterwards, so each keeps
        // its state instead of being recreated.
        transaction.add(R.id.fragment_container, bindFragment, "bindWechatFragment").add(R.id.fragment_container, withdrawFragment, "quesWithdrawFragment");
        if (isBinded) {
            titleBar.showBackButton(true).setTitle("提现");
            transaction.hide(bindFragment).show(withdrawFragment);
        } else {
            titleBar.showBackButton(true).setTitle("绑定微信");
            transaction.hide(withdrawFragment).show(bindFragment);
        }
        transaction.commit();
    }

    @Override
    public void initView() {
        bindFragment = new WechatBindFragment();
        withdrawFragment = new WithdrawFragment();
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up both fragments by tag, such as "bindWechatFragment" and "quesWithdrawFragment",
     * then hides the first and shows the second in a new transaction. Once currentFragment already
     * points at the second fragment, nothing is committed, so repeated calls do nothing.
     */
    public void switchFragment(String bindTag, String withdrawFragment) {
        WechatBindFragment bindFragment = (WechatBindFragment) fragmentManager.findFragmentByTag(bindTag);
        WithdrawFragment withdrawFragment1 = (WithdrawFragment) fragmentManager.findFragmentByTag(withdrawFragment);
        if (currentFragment != withdrawFragment1) {
            currentFragment = withdrawFragment1;
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            // 隐藏当前的fragment，显示下一个
            beginTransaction.hide(bindFragment).show(withdrawFragment1).commit();
        }
    }

}
