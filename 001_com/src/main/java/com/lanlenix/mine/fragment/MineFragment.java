/*
 * Builds the mine tab from the user info manager's state. onCreateView inflates the layout, wires
 * the header and rows, subscribes to the manager's behavior stream on the main thread, and also
 * renders the current value once. showUser is the single render path, used by that stream,
 * onResume and refreshOnVisible. A logged-in refreshOnVisible triggers a reload whose answer
 * arrives through the stream. The subscription composite is released in onDestroy.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lanlenix.mine.activity.FeedBackActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.NewAboutActivity;
import com.lanlenix.mine.activity.my.CompanySettingActivity;
import com.lanlenix.mine.activity.my.MyReleaseActivity;
import com.lanlenix.mine.activity.my.NoticeListActivity;
import com.lanlenix.mine.activity.my.SettingActivity;
import com.lanlenix.mine.card.activity.CardHomeActivity;
import com.lanlenix.mine.vip.activity.OrderListActivity;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.wallet.activity.AnhuidaTokenActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.RxSchedulers;

/**
 * The mine tab: the user header and the rows that open the user's own pages. Rows other than
 * settings, feedback and about need a login; without one they open the login screen. The red dot
 * on the tab is reported through redDotCallback.
 */
public class MineFragment extends Fragment {
    /**
     * The request code passed with every login launch from this tab, from both the header and the
     * gated rows.
     */
    public static final int REQUEST_LOGIN = 4;

    /**
     * May be null, as with the no-argument constructor; its only use is null-checked.
     */
    public final ResultCallback redDotCallback;
    public View rootView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView contactView;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Fragments need a public no-argument constructor for system recreation. A fragment built this
     * way has no red dot callback, so it sends no red dot updates.
     */
    public MineFragment() {
        this(null);
    }

    public MineFragment(ResultCallback redDotCallback) {
        this.redDotCallback = redDotCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        avatarView = rootView.findViewById(R.id.iv_mine_avatar);
        nameView = rootView.findViewById(R.id.tv_mine_name);
        contactView = rootView.findViewById(R.id.tv_mine_contact);
        rootView.findViewById(R.id.ll_mine_header).setOnClickListener(v -> onHeaderClick());
        bindRow(R.id.tv_mine_vip_order, OrderListActivity.class, true);
        bindRow(R.id.tv_mine_release, MyReleaseActivity.class, true);
        bindRow(R.id.tv_mine_card, CardHomeActivity.class, true);
        bindRow(R.id.tv_mine_token, AnhuidaTokenActivity.class, true);
        bindRow(R.id.tv_mine_company, CompanySettingActivity.class, true);
        bindRow(R.id.tv_mine_notice, NoticeListActivity.class, true);
        bindRow(R.id.tv_mine_feedback, FeedBackActivity.class, false);
        bindRow(R.id.tv_mine_about, NewAboutActivity.class, false);
        bindRow(R.id.tv_mine_setting, SettingActivity.class, false);
        // Later user changes arrive through this stream. Its errors are ignored, and an error ends
        // this subscription, so updates would stop until the view is created again.
        Subscription subscription = UserInfoManager.INS().rxBehavior()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::showUser, error -> {
                });
        subscriptions.add(subscription);
        // Also rendered right away, so the header is filled without depending on when the stream
        // emits.
        showUser(UserInfoManager.INS().get());
        return rootView;
    }

    /**
     * The login check runs at click time, not when the row is bound, so each row follows the
     * current login state. For example, a gated row tapped while logged out opens login instead of
     * its target.
     */
    public final void bindRow(int id, Class<?> target, boolean needLogin) {
        rootView.findViewById(id).setOnClickListener(v -> {
            if (needLogin && !SpUtils.isLoggedIn()) {
                LoginActivity.startLoginForResult(getActivity(), REQUEST_LOGIN);
                return;
            }
            ActivityUtils.startActivity(getActivity(), target);
        });
    }

    public final void onHeaderClick() {
        if (SpUtils.isLoggedIn()) {
            ActivityUtils.startActivity(getActivity(), SettingActivity.class);
        } else {
            LoginActivity.startLoginForResult(getActivity(), REQUEST_LOGIN);
        }
    }

    /**
     * Logged out shows the placeholders. Logged in shows nickname (else real name) and the masked
     * phone (else email).
     */
    public final void showUser(UserInfoResult result) {
        // Guards calls that arrive before onCreateView has inflated the views, since the view
        // fields are null until then.
        if (rootView == null) return;
        // A user is shown only when the result is valid and the stored login flag is on. Cached
        // data left over after a logout therefore still renders the placeholders.
        UserInfo user = UserInfoResult.isValid(result) && SpUtils.isLoggedIn() ? result.data.getUser() : null;
        if (user == null) {
            nameView.setText("未登录");
            contactView.setText("登录/注册");
            avatarView.setImageResource(R.mipmap.smm_default_avatar);
            return;
        }
        // An empty nickname falls back to the real name, which is shown even if it is empty as
        // well.
        nameView.setText(!TextUtils.isEmpty(user.nickname) ? user.nickname : user.real_name);
        // An empty phone falls back to the email. A present phone is masked before display.
        contactView.setText(TextUtils.isEmpty(user.cellphone) ? user.getEmail() : ScreenUtils.maskPhone(user.cellphone));
        // An empty avatar URL sets the default image explicitly, so a previous user's picture does
        // not stay in the view.
        if (!TextUtils.isEmpty(user.avatar)) {
            Glide.with(this).load(user.avatar).into(avatarView);
        } else {
            avatarView.setImageResource(R.mipmap.smm_default_avatar);
        }
    }

    /**
     * Called by MainActivity when the tab is shown or tapped again: reloads the user when logged in
     * and clears the tab's red dot, since the page has now been seen.
     */
    public void refreshOnVisible() {
        if (SpUtils.isLoggedIn()) {
            UserInfoManager.INS().refresh();
        } else {
            // When logged out, rendering null resets the header without any network request.
            showUser(null);
        }
        // Reports false on every call, logged in or not, since the page counts as seen once it is
        // shown.
        if (redDotCallback != null) redDotCallback.onResult(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while the tab is hidden; refreshOnVisible renders it when the tab is shown.
        if (!isHidden()) showUser(UserInfoManager.INS().get());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the subscription stops user updates from reaching views of a destroyed fragment.
        subscriptions.unsubscribe();
    }
}
