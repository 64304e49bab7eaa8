package com.lanlenix.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.base.MainActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.api.finance.service.FinanceApi;
import com.lanlenix.api.UserApi;
import com.lanlenix.api.OrderApi;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.manager.UnreadMsgSizeManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.UpdateUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.FeatureFlags2;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.BrowserUtil;
import com.lanlenix.utils.ClickBinder;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.utils.Router;
import com.lanlenix.utils.Constants;
import com.lanlenix.view.dialog.ConfirmDialog3;
import com.lanlenix.view.other.CircleImageView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

/**
 * Account page. It shows the profile, the unread and update dots, yesterday's income and the VIP
 * badge, and hands row and menu clicks to listener objects. Every Rx subscription goes into
 * subscriptions and is released in onDestroy.
 */
public class AccountFragment extends Fragment {
    UserInfo userInfo;
    private CircleImageView avatarView;
    private TextView nicknameText;
    private TextView homeLinkText;
    private TextView contactText;
    private TextView incomeText;
    private ImageView vipBadge;
    private RelativeLayout orderRow;
    private RelativeLayout couponRow;
    private RelativeLayout favoriteRow;
    private RelativeLayout walletRow;
    private RelativeLayout shopRow;
    private RelativeLayout addressRow;
    private RelativeLayout helpRow;
    private RelativeLayout feedbackRow;
    private RelativeLayout inviteRow;
    private RelativeLayout historyRow;
    private RelativeLayout bindRow;
    private ImageView settingsIcon;
    private RelativeLayout companyRow;
    private RelativeLayout certifyRow;
    private RelativeLayout safeRow;
    TextView subtitleText;
    private RelativeLayout aboutRow;
    private ImageView messageIcon;
    private ImageView unreadDot;
    private ImageView scanIcon;
    private View rootView;
    private View updateDot;
    Switch notificationSwitch;
    View cardGuide;

    /** RxJava 订阅管理 */
    CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The settings icon and three more views share menuClickListener. This runs after
     * ClickBinder.bind, so the settings icon ends up with menuClickListener, which replaces any
     * listener set earlier through setOnClickListener.
     */
    private void initClickListeners() {
        settingsIcon.setOnClickListener(menuClickListener);
        rootView.findViewById(2131231929).setOnClickListener(menuClickListener);
        rootView.findViewById(2131232044).setOnClickListener(menuClickListener);
        rootView.findViewById(2131232111).setOnClickListener(menuClickListener);
    }

    /**
     * The guide stays hidden once the "card_first" flag is set. Visibility 0 is View.VISIBLE.
     */
    private void showCardGuide() {
        if (SpUtils.getBoolean("card_first")) {
            return;
        }
        cardGuide.setVisibility(0);
    }
    /**
     * 检查企业认证是否通过
     */
    final boolean checkCompanyVerified() {
        // Returns true only when user info is loaded, verification is not pending, companyId is
        // positive and company status is 1. Every other path returns false, with a toast or dialog
        // except when the status is neither 0 nor 1.
        if (userInfo == null) {
            ToastUtils.show(getActivity(), "请稍后重试");
            return false;
        }

        // 0 表示企业认证审核中
        if (userInfo.company_verify_status == 0) {
            ToastUtils.show(getActivity(), "您的企业认证正在审核中!");
            return false;
        }

        // This runs after the pending check, so a user whose verification is pending sees that
        // toast, not the contact dialog.
        if (SpUtils.companyId <= 0) {
            // 非企业用户，提示联系客服
            String tell = Constants.servicePhone;
            String notCompanyInfo = "非企业用户请登录网址www.nonferrous.example进行企业认证或拨打" + tell + "进行咨询";
            // The dialog is final so both button lambdas can dismiss it.
            final ConfirmDialog3 dialog3 = new ConfirmDialog3(getActivity(), notCompanyInfo);
            dialog3.setContentColor(getResources().getColor(2131034416));
            dialog3.setCancelButton("联系客服", view -> {
                dialog3.dismiss();
                BrowserUtil.dial(getActivity(), Constants.servicePhone);

            });

            dialog3.setConfirmButton("确定", view -> dialog3.dismiss());
            dialog3.show();
            return false;
        }

        // Status 1 is the only value that passes. Status 0 shows a toast, and any other value
        // fails silently.
        if (userInfo.getCompany_status() == 1) {
            return true;
        }

        if (userInfo.getCompany_status() == 0) {
            ToastUtils.show(getActivity(), "您的企业已被停用");
        }
        return false;
    }

    /**
     * 加载昨日收入数据
     */
    private void loadYesterdayIncome() {
        // Only a response with code 0 changes the label. On any other code or an error, the
        // previous text stays, such as the "——" set for logged-out users.
        Subscription subscription = FinanceApi.getIncome().subscribe(response -> {
            // 检查响应是否有效
            if (response != null && response.code == 0) {
                // 使用 NumberFormatter 格式化数字
                String formatted = NumberFormatter.format(response.data.yesterday_income);
                incomeText.setText("昨日收入：" + formatted);
            }
        }, error -> {
            // 忽略错误，保持原有文本
        });
        // onResume calls this on every resume, so subscriptions build up in the composite until
        // onDestroy.
        subscriptions.add(subscription);
    }
    private void loadAccountStats() {
        OrderApi.getSummary(1, new AccountStatsCallback(this));
    }

    private void observeUnreadMsgs() {
        // The emitted sizes are ignored and the dot reads the manager's current count. Results are
        // moved to the main thread before touching the view.
        Subscription subscription = UnreadMsgSizeManager.INS().rxBehavior()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(unReadMsgSizes -> {
                    if (UnreadMsgSizeManager.INS().getMsgsUnread() > 0) {
                        unreadDot.setVisibility(View.VISIBLE);
                    } else {
                        unreadDot.setVisibility(View.GONE);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Needs rootView to be inflated first. Every view lookup has to finish before the
     * subscriptions and the listener wiring below use those views.
     */
    private void initViews() {
        nicknameText = rootView.findViewById(2131232667);
        homeLinkText = rootView.findViewById(2131233454);
        avatarView = rootView.findViewById(2131231169);
        settingsIcon = rootView.findViewById(2131231270);
        contactText = rootView.findViewById(2131232635);
        subtitleText = rootView.findViewById(2131233455);
        orderRow = rootView.findViewById(2131231999);
        couponRow = rootView.findViewById(2131231998);
        favoriteRow = rootView.findViewById(2131232003);
        walletRow = rootView.findViewById(2131232012);
        shopRow = rootView.findViewById(2131232006);
        addressRow = rootView.findViewById(2131232103);
        helpRow = rootView.findViewById(2131231960);
        feedbackRow = rootView.findViewById(2131232104);
        inviteRow = rootView.findViewById(2131232020);
        historyRow = rootView.findViewById(2131232051);
        messageIcon = rootView.findViewById(2131231276);
        unreadDot = rootView.findViewById(2131231163);
        scanIcon = rootView.findViewById(2131231088);
        vipBadge = rootView.findViewById(2131231371);
        updateDot = rootView.findViewById(2131231164);
        notificationSwitch = rootView.findViewById(2131232240);
        bindRow = rootView.findViewById(2131231995);
        cardGuide = rootView.findViewById(2131233562);
        certifyRow = rootView.findViewById(2131232030);
        safeRow = rootView.findViewById(2131232032);
        aboutRow = rootView.findViewById(2131232099);
        incomeText = rootView.findViewById(2131232824);
        companyRow = rootView.findViewById(2131232001);
        // On channels where the flag is on, the row is hidden but is still passed to ClickBinder
        // below.
        if (FeatureFlags2.isEnabled(SmmApplication.getInstance().getChannel()))
            companyRow.setVisibility(View.GONE);

        ClickBinder.bind(rowClickListener, couponRow, favoriteRow, addressRow, helpRow,
                feedbackRow, inviteRow, shopRow, homeLinkText,
                settingsIcon, historyRow, orderRow, bindRow, walletRow, certifyRow, safeRow,
                aboutRow, companyRow);

        observeUnreadMsgs();

        loadUserInfo();
        checkUpdate();
        initClickListeners();
        initNotificationSwitch();
        updateVipBadge();
        showCardGuide();
    }

    private void checkUpdate() {
        // Errors are swallowed, so the dot keeps its last visibility.
        Subscription subscription = UpdateUtil.updateAvailable.subscribe(hasUpdate -> {
            updateDot.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
        }, error -> {
        });
        subscriptions.add(subscription);
    }

    /**
     * Held in a field so the same instance can be unregistered in onDestroy. SharedPreferences
     * does not keep a strong reference to registered listeners, so the field also keeps it alive.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new NotificationPrefListener(this);

    private void initNotificationSwitch() {
        // The switch defaults to on. It is set before its change listener is attached, so this
        // initial setChecked does not fire NotificationSwitchListener.
        notificationSwitch.setChecked(SpUtils.getBooleanOrDefault("notification_switch",
                true));
        SpUtils.getPrefs()
                .registerOnSharedPreferenceChangeListener(prefListener);
        notificationSwitch
                .setOnCheckedChangeListener(new NotificationSwitchListener(this));
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        // Drops emissions whose data or user is null, then binds on the main thread.
        Subscription subscription = UserInfoManager.INS().rxBehavior()
                .map(userInfoResult -> userInfoResult.data)
                .filter(userInfoData -> userInfoData != null && userInfoData.getUser() != null)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(userInfoData -> {
                    bindUserInfo(userInfoData.getUser());
                });
        subscriptions.add(subscription);
    }

    public void refreshLoginState() {
        // Requests fresh user info. AccountUserInfoCallback handles the result.
        UserApi.getUserInfo(new AccountUserInfoCallback(this));
    }

    public void updateVipBadge() {
        // Public and may run before initViews has found the badge, hence the null guard.
        if (vipBadge == null) return;
        vipBadge.setVisibility(MainActivity.showVipBadge ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 is handled. The non-empty "result" string is passed to
        // Router.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result");
                if (StringUtils.isNotEmpty(scanResult)) Router.open(getActivity(), scanResult);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to its container.
        rootView = inflater.inflate(2131361821, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unsubscribe, any subscription added to this composite is cancelled at once. The
        // listener removed must be the same instance that was registered.
        subscriptions.unsubscribe();
        SpUtils.getPrefs()
                .unregisterOnSharedPreferenceChangeListener(prefListener);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tracks the page view only when the fragment becomes visible.
        if (!hidden) {
            EventTracker.getInstance().track(getActivity(), "我的");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty token counts as logged in, and profile, stats and income reload on every
        // resume. Otherwise the labels and avatar reset to logged-out placeholders.
        if (StringUtils.isNotEmpty(SpUtils.token)) {
            homeLinkText.setText("我的主页>");
            refreshLoginState();
            loadAccountStats();
            loadYesterdayIncome();
        } else {
            nicknameText.setText("未登录");
            contactText.setText("立即登录玩转示例应用");
            homeLinkText.setText("登录/注册");
            subtitleText.setText("");
            avatarView.setImageResource(2131493146);
            incomeText.setText("昨日收入：——");
        }
    }

    /**
     * 绑定用户信息到界面
     */
    private void bindUserInfo(final UserInfo userInfo) {
        // 设置用户信息
        this.userInfo = userInfo;
        // Stores the user for checkCompanyVerified. The shown name falls back from nickname to
        // real_name to user_name.
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            nicknameText.setText(userInfo.nickname);
        } else if (!TextUtils.isEmpty(userInfo.real_name)) {
            nicknameText.setText(userInfo.real_name);
        } else {
            nicknameText.setText(userInfo.user_name);
        }
        // A masked phone number is shown when present, else the email.
        if (TextUtils.isEmpty(userInfo.getCellphone())) {
            contactText.setText(userInfo.getEmail());
        } else {
            contactText.setText(ScreenUtils.maskPhone(userInfo.getCellphone()));
        }
        // With no avatar URL nothing is loaded, so the image already showing stays.
        if (!StringUtils.isEmpty(userInfo.getAvatar())) {
            Glide.with(getActivity())
                    .load(userInfo.getAvatar())
                    .into(avatarView);
        }
    }

    private View.OnClickListener rowClickListener = new AccountRowClickListener(this);

    private View.OnClickListener menuClickListener = new AccountMenuClickListener(this);
}
