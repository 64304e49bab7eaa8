/*
 * Settings screen that shows profile rows (avatar, nickname, gender, company) built from the
 * user's profile, preference switches stored through SpUtils, and links to other pages.
 * initPreferences inflates the layout and initView binds the views. initListeners wires the
 * handlers and registers a shared-preference listener. initData seeds the switch states and, when
 * logged in, starts the user-info and share-config subscriptions, which are collected in
 * subscriptions and cancelled in onDestroy. Profile edits leave through an avatar upload, the
 * nickname editor (request 996) and the gender picker via postUserInfo. Logout goes through a
 * confirm dialog to UserApi.logout with a LogoutCallback, which ends in clearAccountData.
 */
package com.lanlenix.mine.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beizi.fusion.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.group.database.SmmGroupDataBase;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.activity.UpdateNameActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.AvatarResult;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.club.ShareConfigResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.model.other.ChoiceBean;
import com.lanlenix.quotation.service.QuoNotificationService;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.DeviceRegistrar;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.UpdateUtil;
import com.lanlenix.utils.WebViewKernelUpgradeManager;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.dialog.MessageDialog3;
import com.lanlenix.view.dialog.PhotoPickDialog;
import com.lanlenix.view.dialog.UpgradeDialog;
import com.lanlenix.view.dialog.WheelPickerDialog;
import com.lanlenix.view.other.SmmRowView;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.api.ClubApi;
import app.image.picker.ImagePicker;
import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.FileUploadRequest;
import app.network.UserApi;

import permission.PermissionResult;

import androidx.collection.ArrayMap;

import androidx.annotation.Keep;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import skin.SkinManager;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

@Keep
public class SettingActivity extends BaseActivity {

    public SmmRowView avatarRow;

    public SmmRowView nicknameRow;

    public SmmRowView companyRow;

    public Switch themeSwitch;

    public Switch notificationSwitch;
    public Switch themeAutoSwitch;
    public Switch shareWithCardSwitch;

    public Switch mainAdSwitch;


    public SmmRowView noticeSettingRow;

    public SmmRowView personalInfoRow;

    public SmmRowView newAboutRow;

    public SmmRowView thirdPartyRow;

    public SmmRowView aboutRow;

    public TextView logoutButton;

    public SmmRowView genderRow;
    public SmmRowView webViewUpgradeRow;

    /**
     * Profile last applied by applyUserInfo. It stays null until the first refresh completes, and
     * redirectIfNotLoggedIn treats that as not ready.
     */
    public UserInfo userInfo;

    /**
     * Holds the user-info and share-config subscriptions so onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Kept in a field so the exact instance registered in initListeners can be unregistered in
     * onDestroy.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = this::onPreferenceChanged;

    /**
     * LogoutCallback passes this listener when revoking a third-party authorization. Only
     * completion clears the account; start, error and cancel do nothing.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            clearAccountData();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    /**
     * Static so it can be used as a method reference. It saves 1 or 0, reads the flag back to
     * choose between restoring the default theme and loading night.skin, then posts RefTheme on
     * RxBus.
     */
    public static void onThemeSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // 切换主题
        SpUtils.saveInt("theme", isChecked ? 1 : 0);
        if (SpUtils.getIntOrDefault("theme", 0) == 0) {
            //默认
            SkinManager.getInstance().restoreDefaultTheme();
        } else {
            SkinManager.getInstance().loadSkin("night.skin", 0);
        }
        RxBus.getDefault().post("RefTheme");
    }

    /**
     * Saves the value locally first, then reports it to the server. The empty subscriber discards
     * both the response and any error.
     */
    public static void onShareCardChanged(CompoundButton buttonView, boolean isChecked) {
        SpUtils.saveBoolean("share_with_card", isChecked);

        ClubApi.setShareWithCard(isChecked)
                .subscribe(RxSchedulers.emptySubscriber());

    }

    /**
     * Switching the ad off records the current time. initData compares that time against a
     * seven-day window to switch the ad back on.
     */
    public static void onMainAdSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        SpUtils.saveBoolean("main_ad_status", isChecked);
        if (!isChecked) {
            SpUtils.saveLong("main_ad_close_time",
                    System.currentTimeMillis());
        }
    }

    /**
     * While the automatic theme is on, the manual theme switch cannot be used.
     */
    private void onThemeAutoChanged(CompoundButton buttonView, boolean isChecked) {
        SpUtils.saveBoolean("theme_auto", isChecked);
        themeSwitch.setEnabled(!isChecked);
    }

    /**
     * Dismisses the dialog before calling the API. Everything after that happens in
     * LogoutCallback.
     */
    private void onLogoutConfirmed(final MessageDialog3 dialog, View view) {
        dialog.dismiss();
        UserApi.logout(new LogoutCallback(this));
    }

    public static void onLogoutCancelled(final MessageDialog3 dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Copies changes to notification_switch made elsewhere onto the switch and ignores all other
     * keys. setChecked with an unchanged state does not fire the switch's own listener again.
     */
    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("notification_switch".equals(key)) {
            notificationSwitch.setChecked(SpUtils.getBooleanOrDefault("notification_switch", false));
        }
    }

    /**
     * A successful server result overrides both the local share_with_card flag and the switch. A
     * failed result leaves the default seeded in initData.
     */
    private void applyShareConfig(ShareConfigResult result) {
        if (result.success()) {
            SpUtils.saveBoolean("share_with_card",
                    result.data.is_shared);
            shareWithCardSwitch.setChecked(result.data.is_shared);
        }
    }



    /**
     * Sends the picked file as multipart field avatar to /usercenter/upload_avatar with the
     * session token as X-API-KEY. On success the local file, not a server URL, is shown in the
     * avatar row.
     */
    public final void uploadAvatar(String filePath) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("X-API-KEY", SpUtils.token);



        FileUploadRequest fileUploadRequest = new FileUploadRequest(
                ApiConfig.baseUrl + "/usercenter/upload_avatar"
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.show(currentActivity, "上传失败");
                    }
                },
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AvatarResult result = new Gson()
                                .fromJson(response, AvatarResult.class);
                        // A body that parses to null, a missing data object and a blank avatar all
                        // count as a failed upload.
                        if (result == null || result.data == null || TextUtils.isEmpty(result.data.avatar)) {
                            // 指定失败时的错误提示
                            ToastUtils.show(currentActivity, "上传失败");
                        } else {
                            // 指定成功时的提示
                            ToastUtils.show(currentActivity, "上传成功");

                            Glide.with(currentActivity)
                                    .load(filePath)
                                    .into(avatarRow.getRightImgView());
                        }
                    }
                },
                "avatar",
                new File(filePath), headers
        ) {
            // Adds CLIENT_TYPE to the same map that already holds X-API-KEY, then returns whatever
            // ApiConfig.addHeaders produces from this request and that map.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                headers.put("CLIENT_TYPE", "ANDROID");
                return ApiConfig.addHeaders(this, headers);
            }
        };

        // The upload is queued on the application-wide request queue with an empty tag.
        SmmApplication.getInstance()
                .addToRequestQueue(fileUploadRequest, "");
    }

    /**
     * refreshUserInfo has already filtered out null data and null users, so getUser is non-null
     * here.
     */
    private void onUserInfoData(UserInfoResult.UserInfoData data) {
        applyUserInfo(data.getUser());
    }

    /**
     * Both permission handlers work the same way: a grant opens the picker with the same type, and
     * a denial shows a toast.
     */
    private void onCameraPermissionResult(int type, PermissionResult result) {
        if (result.granted) {
            openImagePicker(type);
        } else {
            Toast.makeText(this, "需要相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void onStoragePermissionResult(int type, PermissionResult result) {
        if (result.granted) {
            openImagePicker(type);
        } else {
            Toast.makeText(this, "需要存储权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void showInfoDialog(View v) {
        UpgradeDialog dialog = new UpgradeDialog(this);
        dialog.show();
    }

    /**
     * A disabled company (id > 0 and status 0) takes priority over verification status. Status 0
     * or 1 only toasts its text, -1 and -2 open CompanyAuthActivity, and any other value does
     * nothing.
     */
    private void onCompanyClick(View view) {
        if (redirectIfNotLoggedIn()) return;

        if (userInfo == null) return;

        if (userInfo.company_id > 0 && userInfo.company_status == 0) {
            ToastUtils.show(currentActivity, "已停用");
            return;
        }

        if (userInfo.company_verify_status == 0 || userInfo.company_verify_status == 1) {
            ToastUtils.show(currentActivity,
                    MessageTypes.companyVerifyStatus.get(userInfo.company_verify_status));
        } else if (userInfo.company_verify_status == -1) {
            ActivityUtils.startActivity(this, CompanyAuthActivity.class);
        } else if (userInfo.company_verify_status == -2) {
            ActivityUtils.startActivity(this, CompanyAuthActivity.class);
        }


    }

    private void onNoticeSettingClick(View view) {
        if (redirectIfNotLoggedIn()) return;

        ActivityUtils.startActivity(this, NoticeSettingActivity.class);
    }

    private void onUserAgreementClick(View view) {
        if (redirectIfNotLoggedIn()) return;
        startActivity(WebSmmActivity.createIntent(this, AppConstants.getPersonalInfoUrl(), false));
    }

    private void onThirdPartyListClick(View view) {
        // Loads an HTML page bundled in the app's assets, so this link needs no login check.
        WebSmmActivity.start(this, "file:///android_asset/third_party_sdk_list.html");
    }

    private void onNewAboutClick(View v) {
        Intent intent = new Intent(this, NewAboutActivity.class);
        startActivity(intent);
    }

    private void onAboutClick(View view) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void onLogoutClick(View view) {
        // Logout needs confirmation; only the confirm button calls the API.
        final MessageDialog3 dialog = new MessageDialog3(getActivity(), "确定退出当前账号？");
        dialog.setConfirmButton("确定", v -> onLogoutConfirmed(dialog, v));
        dialog.setCancelButton("取消", v -> onLogoutCancelled(dialog, v));
        dialog.show();
    }

    /**
     * The guard ensures userInfo is non-null. The editor opens with request code 996, and
     * onActivityResult writes the returned name to the row and to userInfo.
     */
    private void onNicknameClick(View view) {
        if (redirectIfNotLoggedIn()) return;
        Intent intent = new Intent(this, UpdateNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "昵称");
        bundle.putString("name", userInfo.nickname);
        intent.putExtras(bundle);
        startActivityForResult(intent, 996);
    }

    private void onGenderClick(View view) {
        if (redirectIfNotLoggedIn()) return;
        showGenderDialog();
    }

    /**
     * The avatar flow runs source dialog, then showAvatarPicker, then picker result code 4132 in
     * onActivityResult, then uploadAvatar.
     */
    private void onAvatarClick(View view) {
        if (redirectIfNotLoggedIn()) return;
        showAvatarSourceDialog();
    }

    /**
     * Maps the chosen title to a picker type: 拍照 gives 2 (camera permission path) and 相册 gives 0.
     * Any other title just closes the dialog.
     */
    private void onAvatarSourceChosen(PhotoPickDialog dialog, String title) {
        if (title.equals("拍照")) {
            showAvatarPicker(2);
        } else if (title.equals("相册")) {
            showAvatarPicker(0);
        }
        dialog.dismiss();
    }

    private void onAccountSafeClick(View v) {
        if (redirectIfNotLoggedIn()) return;

        ActivityUtils.startActivity(this, AccountSafeActivity.class);
    }

    /**
     * The findViewById calls in initView depend on this layout being inflated first.
     */
    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initListeners() {
        // Every view used here is assigned in initView, which must have run before this method.
        avatarRow.setRightClick(this::onAvatarClick);
        nicknameRow.setRightClick(this::onNicknameClick);
        genderRow.setRightClick(this::onGenderClick);

        companyRow.setRightClick(this::onCompanyClick);
        noticeSettingRow.setOnClickListener(this::onNoticeSettingClick);
        personalInfoRow.setOnClickListener(this::onUserAgreementClick);
        thirdPartyRow.setOnClickListener(this::onThirdPartyListClick);
        newAboutRow.setOnClickListener(this::onNewAboutClick);
        aboutRow.setOnClickListener(this::onAboutClick);

        themeSwitch.setOnCheckedChangeListener(SettingActivity::onThemeSwitchChanged);
        shareWithCardSwitch.setOnCheckedChangeListener(SettingActivity::onShareCardChanged);

        mainAdSwitch.setOnCheckedChangeListener(SettingActivity::onMainAdSwitchChanged);

        themeAutoSwitch.setOnCheckedChangeListener(this::onThemeAutoChanged);

        logoutButton.setOnClickListener(this::onLogoutClick);

        SpUtils.getPrefs().registerOnSharedPreferenceChangeListener(preferenceListener);

        // Saves the flag first, then starts or stops QuoNotificationService to match the switch.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.saveBoolean("notification_switch", isChecked);
                if (isChecked) {
                    // 启动后台服务
                    startService(new Intent(
                            SettingActivity.this,
                            QuoNotificationService.class
                    ));
                } else {
                    // 停止后台服务
                    stopService(new Intent(
                            SettingActivity.this,
                            QuoNotificationService.class
                    ));
                }
            }
        });

        findViewById(R.id.account_safe_tv).setOnClickListener(this::onAccountSafeClick);
    }

    @Override
    public void initData() {
        new TitleBar(
                this,
                findViewById(R.id.include_title_bar)
        )
                .setTitle("设置")
                .setLeftClickListener(this::onBackClick);

        avatarRow.setTitle("头像")
                .setMode(1);
        nicknameRow.setTitle("昵称");
        genderRow.setTitle("性别");
        companyRow.setTitle("企业信息");

        noticeSettingRow.setTitle("消息通知设置");
        personalInfoRow.setTitle("个人信息收集清单");
        thirdPartyRow.setTitle("第三方共享个人信息清单");

        // The about row shows its tag and a V-prefixed version only when UpdateUtil reports a new
        // version; for example, latestVersion 3.2.0 shows V3.2.0, otherwise the subtitle is empty.
        newAboutRow.setTitle("关于我们")
                .setTagVisible(UpdateUtil.hasNewVersion)
                .setSubtitle(UpdateUtil.hasNewVersion ? "V" + UpdateUtil.latestVersion : "");

        // Switch states are seeded from preferences. If the listeners are already attached, any
        // setChecked that changes a state also runs its handler.
        themeSwitch.setChecked(SpUtils.getIntOrDefault("theme", 0) == 1);

        themeAutoSwitch.setChecked(SpUtils.getBoolean("theme_auto"));

        themeSwitch.setEnabled(!SpUtils.getBoolean("theme_auto"));

        notificationSwitch.setChecked(SpUtils.getBooleanOrDefault("notification_switch", false));

        shareWithCardSwitch.setChecked(SpUtils.getBooleanOrDefault("share_with_card", true));

        // 检查广告状态，如果关闭超过7天，就重新开启广告
        if (!SpUtils.getBooleanOrDefault("main_ad_status", true)) {
            // A closed ad reopens after one week: 1000*60*60*24*7 = 604,800,000 ms, which still
            // fits in an int. If the ad was closed at time T, opening settings after T +
            // 604,800,000 saves main_ad_status true before the switch reads it.
            long lastCloseTime = SpUtils.getLong("main_ad_close_time");
            // 是否超过7天
            if (System.currentTimeMillis() - lastCloseTime > 1000 * 60 * 60 * 24 * 7) {
                SpUtils.saveBoolean("main_ad_status", true);
            }
        }

        // Read after the reset above so that a reopened ad shows as on.
        mainAdSwitch.setChecked(SpUtils.getBooleanOrDefault("main_ad_status", true));

        // Logged-out users keep the placeholder rows, and no profile or share-config request is
        // made.
        if (SpUtils.isLoggedIn()) {
            refreshUserInfo();

            subscribeShareConfig();
        }
    }


    @Override
    public void initView() {
        avatarRow = findViewById(R.id.avatar_group);
        nicknameRow = findViewById(R.id.nickname_group);
        companyRow = findViewById(R.id.company_group);


        themeSwitch = findViewById(R.id.theme_switch);
        themeAutoSwitch = findViewById(R.id.theme_auto_switch);
        notificationSwitch = findViewById(R.id.notification_switch);
        shareWithCardSwitch = findViewById(R.id.scb_share_with_card);
        mainAdSwitch = findViewById(R.id.main_ad_switch);

        noticeSettingRow = findViewById(R.id.notice_setting_group);
        personalInfoRow = findViewById(R.id.user_agreement_group);
        newAboutRow = findViewById(R.id.about_group);
        thirdPartyRow = findViewById(R.id.third_party_group);
        aboutRow = findViewById(R.id.experience_group);

        logoutButton = findViewById(R.id.logout_btn);
        genderRow = findViewById(R.id.gender_group);
        // The view with id info_city_group is used as the WebView upgrade row. It and demo_divider
        // are shown only when WebViewKernelUpgradeManager asks for the upgrade entry.
        webViewUpgradeRow = findViewById(R.id.info_city_group);

        // Hidden when logged out at start. applyUserInfo shows it again once a profile loads, for
        // example after returning from login.
        logoutButton.setVisibility(SpUtils.isLoggedIn() ?
                View.VISIBLE : View.GONE);
        webViewUpgradeRow.setTitle("更新WebView");
        webViewUpgradeRow.setVisibility(WebViewKernelUpgradeManager.INSTANCE.shouldShowKernelUpgradeEntry()
                ? View.VISIBLE : View.GONE);
        findViewById(R.id.demo_divider).setVisibility(
                WebViewKernelUpgradeManager.INSTANCE.shouldShowKernelUpgradeEntry()
                        ? View.VISIBLE : View.GONE
        );
        webViewUpgradeRow.setOnClickListener(this::showInfoDialog);
    }

    /**
     * Returns true when the caller should stop. That happens when the user is not logged in (login
     * opens with request code 2, which onActivityResult answers by refreshing) or when the profile
     * is not loaded yet. Callers that then read userInfo rely on it being non-null.
     */
    public final boolean redirectIfNotLoggedIn() {
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginForResult(this, 2);
            return true;
        }
        return userInfo == null;
    }

    /**
     * Drops null results, null data and null users, switches threads through applySchedulers, then
     * applies the profile. The subscription is kept so onDestroy can cancel it.
     */
    public void refreshUserInfo() {
        Subscription sub = UserInfoManager.INS()
                .refresh()
                .filter(result -> result != null)
                .map(result -> result.data)
                .filter(data -> data != null && data.getUser() != null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::onUserInfoData));

        subscriptions.add(sub);
    }

    /**
     * Type 2 asks for camera permission. Other types skip the storage permission on API level
     * UPSIDE_DOWN_CAKE (34) and above and open the picker at once; older versions request storage
     * permission first.
     */
    public final void showAvatarPicker(int type) {
        if (type == 2) {
            PermissionUtils.requestCamera(this)
                    .forEach(it -> onCameraPermissionResult(
                            type, it
                    ));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                openImagePicker(type);
            } else {
                PermissionUtils.requestStorage(this)
                        .forEach(it -> onStoragePermissionResult(
                                type, it
                        ));
            }
        }
    }

    /**
     * Setting userInfo unlocks the clicks guarded by redirectIfNotLoggedIn. An empty nickname, or
     * a sex value missing from sexNames, shows a grey prompt instead of a value.
     */
    public final void applyUserInfo(UserInfo user) {
        userInfo = user;

        logoutButton.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(user.getAvatar())) {
            Glide.with(this)
                    .load(user.getAvatar())
                    .into(avatarRow.getRightImgView());
        }
        if (user.nickname.equals("")) {
            nicknameRow.setSubtitle("点击设置昵称");
            nicknameRow.setSubtitleColor(getResources().getColor(R.color.smm_text_7d));
        } else {
            nicknameRow.setSubtitle(user.nickname);
            nicknameRow.setSubtitleColor(getResources().getColor(R.color.smm_primary));
        }
        if (MessageTypes.sexNames.get(user.getSex(), "").equals("")) {
            genderRow.setSubtitle("点击设置性别");
            genderRow.setSubtitleColor(getResources().getColor(R.color.smm_text_7d));
        } else {
            genderRow.setSubtitle(MessageTypes.sexNames.get(user.getSex(), ""));
            genderRow.setSubtitleColor(getResources().getColor(R.color.smm_primary));
        }

        // A verification status outside -2..1 still sets the status text, but the row keeps its
        // previous colour.
        if (user.company_id > 0 && user.company_status == 0) {
            companyRow.setSubtitle("已停用");
            companyRow.setSubtitleColor(getResources().getColor(R.color.smm_v5_r86));
        } else {
            companyRow.setSubtitle(MessageTypes.companyVerifyStatus.get(user.company_verify_status));
            if (user.company_verify_status == -2) {
                companyRow.setSubtitleColor(getResources().getColor(R.color.smm_v5_r86));
            } else if (user.company_verify_status == -1) {
                companyRow.setSubtitleColor(getResources().getColor(R.color.smm_v5_r8a));
            } else if (user.company_verify_status == 0) {
                companyRow.setSubtitleColor(getResources().getColor(R.color.smm_v5_r8b));
            } else if (user.company_verify_status == 1) {
                companyRow.setSubtitleColor(getResources().getColor(R.color.verfiy_yes));
            }
        }
    }

    /**
     * The current gender text preselects the wheel. Choosing an entry updates userInfo.sex and the
     * row subtitle locally, then sends the change through postUserInfo.
     */
    public final void showGenderDialog() {
        String gender = MessageTypes.sexNames.get(userInfo.getSex());
        List<ChoiceBean> list = new ArrayList<>();
        list.add(new ChoiceBean(1, "男"));
        list.add(new ChoiceBean(2, "女"));

        WheelPickerDialog<ChoiceBean> dialog =
                new WheelPickerDialog<>(this,
                        list, gender);

        dialog.setListener(new WheelPickerDialog.PickListener<ChoiceBean>() {
            @Override
            public void onSelected(ChoiceBean bean) {
                // The choice ids 1 and 2 are sent as the string value of the sex field.
                final int gender = bean.id;
                final Map<String, String> body = new ArrayMap<>();
                body.put("sex", String.valueOf(gender));

                userInfo.sex = gender;
                genderRow.setSubtitle(MessageTypes.sexNames.get(gender));
                postUserInfo(body);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 2:
                // 登录返回后刷新用户信息
                refreshUserInfo();
                break;
            case 996:
                // Request 996 returns the edited name in its extras under the key name.
                String name = data.getExtras().getString("name");
                nicknameRow.setSubtitle(name);
                userInfo.nickname = name;
                break;
            case 4132:
                // 图片选择返回
                ArrayList<String> images = data
                        .getStringArrayListExtra("selected_result");
                // Only the first selected path is uploaded; an empty list does nothing.
                if (images.size() > 0) {
                    String url = images.get(0);
                    uploadAvatar(url);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending refreshes so their callbacks never update the views of this destroyed
        // screen.
        subscriptions.unsubscribe();
        SpUtils.getPrefs().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Launched from this activity; onActivityResult reads the selection from request code 4132
     * under selected_result.
     */
    public final void openImagePicker(int type) {
        ImagePicker.newInstance()
                .setMinimumSize(type)
                .setShowCamera(true)
                .setColumnCount(1)
                .setMultiSelect(false)
                .setMaxCount(3)
                .setSelectionLimit(getResources().getColor(R.color.black))
                .launch(this);
    }

    /**
     * The loading dialog is dismissed on both success and error. On success the server message is
     * toasted whatever the code, and code 0 calls UserInfoManager.refresh.
     */
    public final void postUserInfo(Map<String, String> body) {
        LoadingDialogManager.showLoading(currentActivity, "正在提交,请稍后", false);
        UserApi.updateProfile(body, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                LoadingDialogManager.dismissLoading();
                final LoginResult resp = (LoginResult) result;
                ToastUtils.show(currentActivity, resp.msg);
                if (resp.code == 0) {

                    UserInfoManager.INS()
                            .refresh();
                }

            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }

    /**
     * Kept in subscriptions like the user-info refresh, so onDestroy cancels it.
     */
    public final void subscribeShareConfig() {
        Subscription sub = ClubApi.getShareConfig()
                .subscribe(RxSchedulers.subscriber(this::applyShareConfig));
        subscriptions.add(sub);
    }

    /**
     * Empties the group database tables through its instance, then clears the stored login and
     * device registration, calls clearDatabase and closes the screen. Reached directly from
     * LogoutCallback or from authListener after revocation.
     */
    public final void clearAccountData() {
        SmmGroupDataBase.Companion
                .getInstance(this)
                .clearAllTables();
        SpUtils.logout();
        DeviceRegistrar.reset();

        SmmGroupDataBase.Companion.clearDatabase();
        finish();
    }

    public final void showAvatarSourceDialog() {
        PhotoPickDialog photoDialog = new PhotoPickDialog(currentActivity);
        photoDialog.show();
        // Each choice goes to onAvatarSourceChosen, which also dismisses the dialog.
        photoDialog.setPhotoPickListener(val -> {
            onAvatarSourceChosen(photoDialog, val);
        });
    }
}
