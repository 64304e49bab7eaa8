/*
 * Shows the signed-in user's profile and lets each field be edited. loadUserInfo subscribes to the
 * UserInfoManager behavior stream, and showUserInfo fills the views and caches userInfo,
 * isVerified and companyStatus; onClick then reads these to decide whether a row opens an editor,
 * shows a status toast or starts another screen. Text edits go out to an UpdateNameActivity with
 * startActivityForResult, and onActivityResult writes the returned value into the view that
 * matches the request code. Sex and business type use WheelPickerDialog, and the avatar path
 * arrives as request code 4132 before uploadAvatar sends it. The subscriptions from loadUserInfo
 * and loadBusinessTypes share one CompositeSubscription, which onDestroy unsubscribes.
 */
package com.lanlenix.mine.activity.my;

import android.app.Activity;

import android.content.Context;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.api.found.ChoiceApi;
import com.lanlenix.api.UserApi;
import app.network.ApiConfig;
import com.lanlenix.api.ExpertApi;
import com.lanlenix.found.activity.HybridActivity;
import com.lanlenix.found.other.SchemeBuilder;
import com.lanlenix.found.question.activity.QuesBindWechatActivity;
import com.lanlenix.found.question.activity.SubAnsZuanjiaActivity;
import com.lanlenix.mine.activity.MyApproveActivity;
import com.lanlenix.mine.activity.UpdateNameActivity;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.mallCenter.ChoiceList;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.other.ChoiceBean;
import com.lanlenix.utils.StatusLabels;
import com.lanlenix.view.dialog.ConfirmDialog;
import com.lanlenix.view.dialog.PhotoPickDialog;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.dialog.WheelPickerDialog;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.view.other.SwitchCheckBox;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

/**
 * Profile editing screen. Each text row opens UpdateNameActivity (the question one for 擅长问题 and
 * the fee) with a "title" and the current "name", and the request code picks which view
 * onActivityResult fills: 0 nickname, 1 WeChat, 2 intro, 3 problem, 4 fee, 5 company name, 111
 * real name.
 */
public class EditDataActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    /**
     * The activity itself, used wherever a context is needed for toasts, Glide loads and starting
     * screens.
     */
    public Activity context = this;
    TextView introView;
    TextView problemView;
    TextView feeView;
    TextView verifyTipView;
    CircleImageView avatarImage;
    /**
     * Set from the first path of an image-picker result in onActivityResult; uploadAvatar wraps it
     * in a File and sends it.
     */
    String avatarPath;
    TextView nicknameView;
    SwitchCheckBox feeSwitch;

    /**
     * Starts at 0 and is read only by showExpertVerifyDialog: 2 just hides the tip view, and other
     * values choose the argument passed to SubAnsZuanjiaActivity.
     */
    int verifyStatus = 0;
    /**
     * Copied from UserInfo.is_verified in showUserInfo. Until the first user info arrives it stays
     * 0, so a tap on the approve row shows the label for 0 instead of opening MyApproveActivity.
     */
    private int isVerified;
    /**
     * Copied from company_verify_status. onClick treats 0 and 1 as toast-only states and -2 or -1
     * as states that need the company auth page.
     */
    private int companyStatus;
    /**
     * Null until the first emission reaches showUserInfo. While it is null, the phone and
     * bind-WeChat rows ignore taps, and onActivityResult uses null as one trigger for hiding the
     * fee row.
     */
    private UserInfo userInfo;
    private TextView realNameView;
    private TextView companyNameView;
    private TextView phoneView;
    private TextView wechatView;
    private TextView wechatBindView;
    TextView sexView;
    private TextView verifyView;
    private TextView companyStatusView;
    private TextView avatarUploadView;
    TextView businessTypeView;

    /**
     * Holds the user-info and business-type subscriptions so onDestroy can end them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Read from the launching intent's "fromType" extra; only the value 1 changes which rows are
     * shown.
     */
    private int fromType = 0;
    private RelativeLayout avatarRow;
    private RelativeLayout nicknameRow;
    private RelativeLayout realNameRow;
    private RelativeLayout sexRow;
    private RelativeLayout wechatRow;
    private RelativeLayout phoneRow;
    private RelativeLayout companyNameRow;
    private RelativeLayout bindWechatRow;
    private RelativeLayout companyAuthRow;
    private RelativeLayout approveRow;
    private RelativeLayout introRow;
    private RelativeLayout problemRow;
    RelativeLayout feeRow;
    private RelativeLayout businessTypeRow;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, UpdateNameActivity.class);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Approve row: statuses 0 and 1 only show their label from StatusLabels.verifyLabels.
            // Any other value, for example -1 or 2, opens MyApproveActivity.
            case 2131232005:
                if (this.isVerified == 0 || this.isVerified == 1) {
                    ToastUtils.show(this.context, StatusLabels.verifyLabels.get(this.isVerified));
                    return;
                } else {
                    ActivityUtils.startActivity(this.context, MyApproveActivity.class);
                    return;
                }
            case 2131232014:
                bundle.putString("title", "昵称");
                bundle.putString("name", ActivityUtils.getText(this.nicknameView));
                // Nickname and real name also pass the current verification status under "verify".
                bundle.putInt("verify", this.isVerified);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                return;
            case 2131232114:
                bundle.putString("title", "微信号");
                bundle.putString("name", ActivityUtils.getText(this.wechatView));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                return;
            case 2131232000:
                // Phone row: BindPhoneActivity opens only after user info has loaded.
                if (this.userInfo != null) {
                    startActivity(new Intent(this, BindPhoneActivity.class));
                    return;
                }
                return;
            case 2131231937:
                UserInfo userInfo = this.userInfo;
                // Only an account that is not yet bound starts the WeChat bind flow; a bound
                // account ignores the tap.
                if (userInfo != null && !userInfo.wechat_binded) {
                    QuesBindWechatActivity.start(this, 0.0d, false, 0);
                    return;
                }
                return;
            case 2131231957:
                UserInfo userInfo2 = this.userInfo;
                // A company that exists (company_id > 0) but has company_status 0 is reported as
                // disabled before the verify status is even checked.
                if (userInfo2 != null && userInfo2.company_id > 0 && this.userInfo.company_status == 0) {
                    ToastUtils.show(this.context, "已停用");
                    return;
                }
                // Example: companyStatus 0 or 1 shows its label, -2 or -1 opens the company auth
                // page in HybridActivity, and any other value does nothing.
                int i = this.companyStatus;
                if (i == 0 || i == 1) {
                    ToastUtils.show(this.context, StatusLabels.companyLabels.get(this.companyStatus));
                    return;
                } else if (i == -2 || i == -1) {
                    HybridActivity.start(this, "mall", SchemeBuilder.build("demoapp://mall/company-auth"));
                    return;
                } else {
                    return;
                }
            case 2131231958:
                bundle.putString("title", "企业名称");
                bundle.putString("name", ActivityUtils.getText(this.companyNameView));
                intent.putExtras(bundle);
                startActivityForResult(intent, 5);
                return;
            case 2131231961:
                bundle.putString("title", "简介");
                bundle.putString("name", ActivityUtils.getText(this.introView));
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
                return;
            case 2131232016:
                bundle.putString("title", "姓名");
                bundle.putString("name", ActivityUtils.getText(this.realNameView));
                bundle.putInt("verify", this.isVerified);
                intent.putExtras(bundle);
                startActivityForResult(intent, 111);
                return;
            case 2131232056:
                showSexDialog();
                return;
            // The avatar row asks for storage permission first, while the avatar upload view goes
            // through selectAvatarSource instead.
            case 2131231991:
                requestStoragePermission();
                return;
            case 2131230808:
                selectAvatarSource();
                return;
            case 2131232057:
                bundle.putString("title", "擅长问题");
                bundle.putString("name", ActivityUtils.getText(this.problemView));
                // Redirects the same intent to the UpdateNameActivity in the galdeRen package,
                // keeping the same "title" and "name" keys.
                intent.setClass(this, com.lanlenix.found.activity.galdeRen.UpdateNameActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
                return;
            case 2131232338:
                showExpertVerifyDialog();
                return;
            case 2131231936:
                editFee();
                return;
            // The first tap fetches the choices, and loadBusinessTypes opens the picker itself
            // once they arrive. Later taps reuse the cached list.
            case 2131231939:
                if (this.businessTypes != null) {
                    showBusinessTypeDialog();
                    return;
                } else {
                    loadBusinessTypes();
                    return;
                }
        }
    }

    @Override
    public void initData() {
        // Both calls answer asynchronously; the views stay empty until the user-info subscription
        // emits.
        loadUserInfo();
        loadCompanyConfig();
    }

    @Override
    public void initPreferences() {
        setContentView(2131361970);
    }

    @Override
    public void initListeners() {
        // Hands this activity and the clickable views to ClickBinder; onClick then tells them
        // apart by id.
        com.lanlenix.utils.ClickBinder.bind(this, avatarRow, nicknameRow, realNameRow, sexRow, bindWechatRow, wechatRow, phoneRow, companyAuthRow, approveRow, introRow,
                avatarUploadView, problemRow, verifyTipView, feeRow, companyNameRow, businessTypeRow);

        // Fee switch changes go to FeeSwitchListener rather than through onClick.
        feeSwitch.setOncheckedChangeListener(new FeeSwitchListener(this));
    }

    @Override
    public void initView() {
        // The title bar is built in code from this activity, with a back button and a fixed title.
        titleBar = new TitleBar(context);
        titleBar.setBackVisible(true);
        titleBar.setTitle("编辑资料");
        introRow = findViewById(2131231961);
        avatarRow = findViewById(2131231991);
        nicknameRow = findViewById(2131232014);
        realNameRow = findViewById(2131232016);
        sexRow = findViewById(2131232056);
        wechatRow = findViewById(2131232114);
        phoneRow = findViewById(2131232000);
        companyNameRow = findViewById(2131231958);
        bindWechatRow = findViewById(2131231937);
        companyAuthRow = findViewById(2131231957);
        approveRow = findViewById(2131232005);
        problemRow = findViewById(2131232057);
        feeRow = findViewById(2131231936);
        feeView = findViewById(2131232335);
        verifyTipView = findViewById(2131232338);
        businessTypeRow = findViewById(2131231939);

        feeSwitch = findViewById(2131230825);

        avatarImage = findViewById(2131231154);
        nicknameView = findViewById(2131232667);
        realNameView = findViewById(2131232669);
        introView = findViewById(2131232496);
        verifyView = findViewById(2131232665);
        companyStatusView = findViewById(2131232459);
        wechatBindView = findViewById(2131232358);
        wechatView = findViewById(2131233511);
        sexView = findViewById(2131233212);
        phoneView = findViewById(2131232658);
        avatarUploadView = findViewById(2131230808);
        problemView = findViewById(2131233216);
        companyNameView = findViewById(2131232462);
        businessTypeView = findViewById(2131232371);

        fromType = getIntent().getIntExtra("fromType", 0);
        // fromType 1 shows only the name, intro and problem rows
        if (fromType == 1) {
            nicknameRow.setVisibility(View.GONE);
            realNameRow.setVisibility(View.VISIBLE);
            avatarUploadView.setVisibility(View.GONE);
            introRow.setVisibility(View.VISIBLE);
            problemRow.setVisibility(View.VISIBLE);
            bindWechatRow.setVisibility(View.GONE);
            sexRow.setVisibility(View.GONE);
            wechatRow.setVisibility(View.GONE);
            phoneRow.setVisibility(View.GONE);
            companyAuthRow.setVisibility(View.GONE);
            approveRow.setVisibility(View.GONE);
            businessTypeRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel from any editor can hide the fee row. Example: feeView shows "--" and the fee
        // editor (code 4) is cancelled, so the row is hidden and the switch turned off. A cancel
        // from code 0 does this only while userInfo is still null.
        if (resultCode == RESULT_CANCELED) {
            String fee = feeView.getText().toString().trim();
            // no fee was set: hide the fee row and switch it off again
            if ((requestCode == 4 || userInfo == null) && (fee.equals("--") || fee.equals(""))) {
                feeRow.setVisibility(View.GONE);
                feeSwitch.setCheckedNoAinm(false);
            }
            return;
        }
        if (resultCode == RESULT_OK) {
            Bundle bundle;
            switch (requestCode) {
                // The text editors return their value under "name"; the fee editor uses "fee"
                // instead.
                case 0:
                    bundle = data.getExtras();
                    String nickname = bundle.getString("name");
                    this.nicknameView.setText(nickname);
                    break;
                case 1:
                    bundle = data.getExtras();
                    String wechat = bundle.getString("name");
                    this.wechatView.setText(wechat);
                    break;
                case 2:
                    bundle = data.getExtras();
                    String intro = bundle.getString("name");
                    this.introView.setText(intro);
                    break;
                case 3:
                    bundle = data.getExtras();
                    String problem = bundle.getString("name");
                    this.problemView.setText(problem);
                    break;
                case 5:
                    bundle = data.getExtras();
                    String company = bundle.getString("name");
                    this.companyNameView.setText(company);
                    break;
                case 111:
                    bundle = data.getExtras();
                    String realName = bundle.getString("name");
                    this.realNameView.setText(realName);
                    break;
                case 4:
                    bundle = data.getExtras();
                    String fee = bundle.getString("fee");
                    // The fee comes back as a bare number and gets a trailing 元 here, which
                    // editFee strips off again before the next edit.
                    feeView.setText(fee + "元");
                    feeRow.setVisibility(View.VISIBLE);
                    break;
                // Code 4132 carries a list of paths under "selected_result". Only the first path
                // is kept, and uploadAvatar is called for this code in every case.
                case 4132:
                    ArrayList<String> images = data.getStringArrayListExtra("selected_result");
                    if (images.size() > 0) {
                        String imgPath = images.get(0);
                        this.avatarPath = imgPath;
                    }
                    uploadAvatar();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Null until loadBusinessTypes gets a non-empty list. onClick uses null to choose between
     * fetching and showing the picker.
     */
    private List<ChoiceBean> businessTypes;

    private void loadCompanyConfig() {
        // The config result is handled by CompanyConfigCallback, which receives this activity.
        ExpertApi.fetchConfig(new CompanyConfigCallback(this));
    }

    private void loadBusinessTypes() {
        // Fetches the "business_type" choices. On success it caches them as ChoiceBeans and opens
        // the picker.
        Subscription subscribe = ChoiceApi.getChoices("business_type").compose(com.lanlenix.utils.RxSchedulers.applySchedulers()).subscribe(com.lanlenix.utils.RxSchedulers.subscriber((rx.functions.Action1<ChoiceList>) choiceList -> {
            // If an earlier response already filled the cache, this one is dropped so the picker
            // does not open twice.
            if (businessTypes != null) return;
            if (choiceList == null) return;
            // A non-zero code shows the server message. A null body, null data or a missing or
            // empty list returns quietly, which leaves businessTypes null so the next tap fetches
            // again.
            if (choiceList.code != 0) {
                ToastUtils.show(choiceList.msg);
                return;
            }
            ChoiceList.DataBean data = choiceList.data;
            if (data == null) return;
            List<ChoiceList.DataBean.Bean> business_type = data.business_type;
            if (business_type == null) return;
            if (business_type.isEmpty()) return;
            businessTypes = new ArrayList<>();
            // Each server item becomes a ChoiceBean of id and name, in server order.
            for (ChoiceList.DataBean.Bean itemData : choiceList.data.business_type) {
                businessTypes.add(new ChoiceBean(itemData.id, itemData.name));
            }
            showBusinessTypeDialog();
        }));
        subscriptions.add(subscribe);
    }

    private void showBusinessTypeDialog() {
        // The label currently shown is handed to the picker together with the list. The callers
        // only reach this method once businessTypes is filled.
        String businessType = businessTypeView.getText().toString();

        WheelPickerDialog<ChoiceBean> dialog = new WheelPickerDialog<>(this, businessTypes, businessType);

        dialog.setListener(new BusinessTypePickListener(this));
        dialog.show();
    }

    private void showSexDialog() {
        String sex = sexView.getText().toString();
        // The choices are rebuilt on each open: id 1 is 男 and id 2 is 女. The current label is
        // passed along as it is.
        List<ChoiceBean> list = new ArrayList<>();
        list.add(new ChoiceBean(1, "男"));
        list.add(new ChoiceBean(2, "女"));
        WheelPickerDialog<ChoiceBean> dialog = new WheelPickerDialog<>(this, list, sex);

        dialog.setListener(new SexPickListener(this));
        dialog.show();
    }

    void submitUserInfo(HashMap<String, String> params) {
        // A loading dialog is shown before the request. SubmitCallback receives this activity to
        // handle the response.
        LoadingDialogManager.showLoading(this.context, "正在提交,请稍后", false);

        UserApi.updateUserInfo(params, new SubmitCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a refresh on every return to the screen. Any new value pushed to the behavior
        // stream reaches showUserInfo through the loadUserInfo subscription.
        UserInfoManager.INS().refresh();
    }

    public void loadUserInfo() {
        // Null wrappers and results without a user are filtered out, so showUserInfo always
        // receives a non-null UserInfo.
        Subscription subscribe = UserInfoManager.INS()
                .rxBehavior()
                .filter(userInfoBehavior -> userInfoBehavior != null)
                .map(selected -> selected.data)
                .filter(userInfo -> userInfo != null && userInfo.getUser() != null)
                .compose(com.lanlenix.utils.RxSchedulers.applySchedulers())
                .subscribe((rx.functions.Action1<UserInfoResult.UserInfoData>) data -> showUserInfo(data.getUser()));

        subscriptions.add(subscribe);

        // The refresh runs after subscribing, so its result reaches the subscription above.
        UserInfoManager.INS().refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the held subscriptions from touching views after destruction. A
        // CompositeSubscription that has been unsubscribed also unsubscribes anything added to it
        // later.
        subscriptions.unsubscribe();
    }

    public void showUserInfo(UserInfo userInfo) {

        // Caches the fields that onClick reads before filling any view.
        this.userInfo = userInfo;
        isVerified = userInfo.is_verified;
        companyStatus = userInfo.company_verify_status;

        nicknameView.setText(userInfo.getNickname());
        realNameView.setText(userInfo.real_name);
        introView.setText(userInfo.description);
        updateVerifyColors(isVerified, companyStatus);

        companyNameView.setText(userInfo.contact_company);
        // Labels come from StatusLabels maps keyed by the raw status int and are shown inside
        // parentheses.
        verifyView.setText("(" + StatusLabels.verifyLabels.get(isVerified) + ")");
        companyStatusView.setText("(" + StatusLabels.companyLabels.get(companyStatus) + ")");

        // Runs after updateVerifyColors, so the disabled text and color override the company
        // status text and color set just above.
        if (userInfo.company_id > 0 && userInfo.company_status == 0) {
            companyStatusView.setText("(已停用)");
            companyStatusView.setTextColor(getResources().getColor(2131034508));
        }

        wechatView.setText(userInfo.wechat);

        if (userInfo.wechat_binded) {
            wechatBindView.setText("已绑定");
        } else {
            wechatBindView.setText("未绑定");
        }

        sexView.setText(StatusLabels.sexLabels.get(userInfo.getSex()));
        // The phone number is shown masked through ScreenUtils.maskPhone.
        phoneView.setText(ScreenUtils.maskPhone(userInfo.cellphone));
        businessTypeView.setText(userInfo.business_type);
        // An empty avatar URL leaves whatever image avatarImage already shows.
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            Glide.with(context).load(userInfo.getAvatar()).into(avatarImage);
        }
    }

    /**
     * Picks one text color per status. A verification value outside -1..2 or a company value
     * outside -2..1 leaves that view's current color unchanged.
     */
    private void updateVerifyColors(int isVerified, int companyStatus) {
        if (isVerified == -1) {
            verifyView.setTextColor(getResources().getColor(2131034506));
        } else if (isVerified == 0) {
            verifyView.setTextColor(getResources().getColor(2131034507));
        } else if (isVerified == 1) {
            verifyView.setTextColor(getResources().getColor(2131034509));
        } else if (isVerified == 2) {
            verifyView.setTextColor(getResources().getColor(2131034508));
        }

        if (companyStatus == -2) {
            companyStatusView.setTextColor(getResources().getColor(2131034508));
        } else if (companyStatus == -1) {
            companyStatusView.setTextColor(getResources().getColor(2131034506));
        } else if (companyStatus == 0) {
            companyStatusView.setTextColor(getResources().getColor(2131034507));
        } else if (companyStatus == 1) {
            companyStatusView.setTextColor(getResources().getColor(2131034509));
        }
    }

    private void uploadAvatar() {
        // Sends avatarPath as the "avatar" file part with the X-API-KEY from SpUtils. The
        // same map is passed for both of the last two arguments.
        String url = ApiConfig.baseUrl + "/usercenter/upload_avatar";
        HashMap<String, String> params = new HashMap<>();
        params.put("X-API-KEY", SpUtils.token);

        AvatarUploadRequest req = new AvatarUploadRequest(this, url, new AvatarUploadListener(this),
                new AvatarUploadErrorListener(this), "avatar", new File(avatarPath), params, params);

        // Queued on the application's request queue with an empty tag. The outcome goes to
        // AvatarUploadListener or AvatarUploadErrorListener.
        SmmApplication.getInstance().addToRequestQueue(req, "");
    }

    private void selectAvatarSource() {
        // Starts with a user-info fetch, and UserInfoCallback decides the next step.
        UserApi.fetchUserInfo(new UserInfoCallback(this));
    }

    void saveField(int status, final String value) {
        // Sends one status and value pair through ExpertApi.saveField, with SaveFieldCallback
        // bound to this activity.
        ExpertApi.saveField(status, value, new SaveFieldCallback(this));
    }

    private String identity(String s) {
        return s;
    }

    void requestStoragePermission() {
        // Asks for WRITE_EXTERNAL_STORAGE on every call. If granted, PhotoPickDialog opens and its
        // choice goes to PermissionCallback; if denied, only a toast is shown.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((rx.functions.Action1<Boolean>) permissionGranted -> {
                    if (permissionGranted) {
                        PhotoPickDialog pickDialog = new PhotoPickDialog(this);
                        pickDialog.show();

                        pickDialog.setPhotoPickListener(new PermissionCallback(this, pickDialog));
                    } else {
                        Toast.makeText(this, "需要存储权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    void openImageSelector(int mode) {
        // Sets up the shared ImagePicker for a single image with the camera offered, in three
        // columns tinted with a theme color, and starts it from this activity.
        app.image.picker.ImagePicker.getInstance().setMode(mode).setShowCamera(true).setMaxCount(1)
                .setMultiSelect(false).setColumnCount(3).setThemeColor(getResources().getColor(2131034156)).start(this);
    }

    final void editFee() {
        // Opens the galdeRen editor with the current fee as a bare number; the answer returns as
        // request code 4.
        Intent intent = new Intent(this, com.lanlenix.found.activity.galdeRen.UpdateNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "提问价格");
        String fee = ActivityUtils.getText(feeView);
        // A value that starts with "-", such as the "--" placeholder, counts as no fee and is sent
        // as an empty string.
        if (fee.startsWith("-")) {
            fee = "";
        }
        // drop the trailing currency character
        if (fee.length() > 0) {
            // Example: "50元" has length 3, and substring(0, 2) gives "50".
            bundle.putString("name", fee.substring(0, fee.length() - 1));
        } else {
            bundle.putString("name", fee);
        }

        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
    }

    private void showExpertVerifyDialog() {
        // With verifyStatus 2 the tip view is hidden and no dialog opens.
        if (this.verifyStatus == 2) {
            this.verifyTipView.setVisibility(View.GONE);
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent("请进行专家认证后\n\r设置个人被提问的金额");
        confirmDialog.setCancelText("取消");
        confirmDialog.setCancelColor(Color.RED);
        confirmDialog.setConfirmText("去认证");
        confirmDialog.setConfirmColor(-16538625);
        // Statuses 1 and 2 pass themselves to SubAnsZuanjiaActivity, 0 and 3 pass 0, and any other
        // value starts nothing. This editor finishes in every case.
        confirmDialog.setOnConfirmListener(view -> {
            switch (verifyStatus) {
                case 0:
                    SubAnsZuanjiaActivity.start(this, 0);
                    break;
                case 1:
                    SubAnsZuanjiaActivity.start(this, verifyStatus);
                    break;
                case 2:
                    SubAnsZuanjiaActivity.start(this, verifyStatus);
                    break;
                case 3:
                    SubAnsZuanjiaActivity.start(this, 0);
                    break;
            }
            finish();
        });
        confirmDialog.show();
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }
}
