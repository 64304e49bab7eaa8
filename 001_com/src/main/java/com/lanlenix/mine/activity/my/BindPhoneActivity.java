/*
 * Hosts two fragments in one container for phone binding and picks which one is visible from the
 * cellphone in the cached user info. initView builds both fragments. initData reads the phone,
 * gives it to both as the "phone" argument and adds them under the tags "fragment1" and
 * "fragment2", hiding one. switchFragment later hides the first and shows the second by those
 * tags. initView must run before initData, because initData sets arguments on the fragments
 * initView creates.
 */
package com.lanlenix.mine.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.fragment.BindPhoneFragment;
import com.lanlenix.mine.fragment.PhoneBoundFragment;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.view.other.TitleBar;

import androidx.annotation.Keep;

@Keep
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    public BindPhoneFragment codeFragment;
    public PhoneBoundFragment phoneFragment;

    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;

    /**
     * Stays null when there is no cached result, the code is non-zero, or data or user is missing.
     */
    public String phone;
    /**
     * Starts null, so the first switchFragment call always runs its transaction; a later call with
     * the same target is skipped.
     */
    public Fragment currentFragment;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_layout_with_single_fragment);
    }

    @Override
    public void initListeners() {

    }

    public void switchFragment(String fragment1Tag, String fragment2Tag) {
        // The casts throw if fragment1Tag does not resolve to a BindPhoneFragment or fragment2Tag
        // to a PhoneBoundFragment.
        BindPhoneFragment fragment1 = (BindPhoneFragment) fragmentManager.findFragmentByTag(fragment1Tag);
        Fragment fragment2 = (PhoneBoundFragment) fragmentManager.findFragmentByTag(fragment2Tag);
        if (currentFragment != fragment2) {
            currentFragment = fragment2;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Normally true after initData has added both fragments; the add branch covers a
            // target that was never added.
            if (!fragment2.isAdded()) { // 先判断是否被add过
                transaction.hide(fragment1).add(R.id.fl_container, fragment2).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(fragment1).show(fragment2).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @Override
    public void initData() {
        UserInfo userInfo = null;
        UserInfoResult userInfoResult = UserInfoManager.INS().get();
        // Only a result with code 0 is trusted for the phone number.
        if (userInfoResult != null && userInfoResult.code == 0) {
            UserInfoResult.UserInfoData data = userInfoResult.data;
            if (data != null) {
                userInfo = data.user;
                if (userInfo != null) {
                    phone = userInfo.cellphone;
                }
            }
        }

        otherView = new TitleBar(this);
        fragmentManager = getSupportFragmentManager();
        // 开启Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();
        // One bundle is shared by both fragments, and its "phone" value may be null.
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        codeFragment.setArguments(bundle);
        phoneFragment.setArguments(bundle);
        otherView.showBackButton(true).setSubtitle("绑定手机号");

        // TextUtils.isEmpty treats null and "" alike. With no phone, codeFragment is hidden and
        // phoneFragment shows; with a phone, phoneFragment is hidden and codeFragment shows.
        if (TextUtils.isEmpty(phone)) {
            fragmentTransaction
                    .add(R.id.fl_container, codeFragment, "fragment1")
                    .add(R.id.fl_container, phoneFragment, "fragment2")
                    .hide(codeFragment)
                    .commit();
        } else {
            fragmentTransaction
                    .add(R.id.fl_container, codeFragment, "fragment1")
                    .add(R.id.fl_container, phoneFragment, "fragment2")
                    .hide(phoneFragment)
                    .commit();
        }

    }

    @Override
    public void initView() {
        codeFragment = new BindPhoneFragment();
        phoneFragment = new PhoneBoundFragment();
    }

    @Override
    public void onClick(View view) {

    }
}
