/*
 * Runs the profile form of the expert application: six rows for avatar, name, description,
 * speciality, phone and question price. Each row click goes to a listener object that is given
 * this fragment. Edited values come back in onActivityResult, keyed by request code, which sets
 * the row text and one completion flag; isComplete is true only when all six flags are set. On
 * creation the fragment asks for the user info and the expert profile, and applyProfile fills
 * phone and price from a profile result. The phone and price flags depend on a ProfileCallback
 * that the host sets with setValidator.
 */
package com.lanlenix.found.question.fragment.zhuanjia_fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenix.R;
import app.network.ApiConfig;
import com.lanlenix.api.ExpertApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.found.question.SubAnsZhuanjiaMsgBean;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.view.dialog.PhotoPickDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.github.valvanex.imgselector.d_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.lanlenix.utils.SpUtils;

public class SubAnsZhuanjiaOneFragment extends Fragment {
    private View rootView;
    private LinearLayout rowAvatar;
    private LinearLayout rowName;
    private LinearLayout rowDescription;
    private LinearLayout rowGoodAt;
    private LinearLayout rowPhone;
    private LinearLayout rowMoney;
    TextView nameText;
    TextView descriptionText;
    TextView goodAtText;
    TextView phoneText;
    TextView moneyText;
    ImageView avatarView;
    String avatarPath;
    boolean hasAvatar = false;
    boolean hasName = false;
    boolean hasDescription = false;
    boolean hasGoodAt = false;
    private boolean hasPhone = false;
    private boolean hasMoney = false;
    /**
     * While this is null, hasPhone and hasMoney keep their previous values, starting at false.
     */
    private ProfileCallback validator;

    /**
     * Must only be called with avatarPath set, since new File(avatarPath) is built from it.
     */
    private void uploadAvatar() {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("X-API-KEY", SpUtils.token);
        // Sends the file under the field name "avatar", with the same postParams map in both of
        // the last two argument positions.
        AvatarUploadRequest avatarUploadRequest =
                new AvatarUploadRequest(this, ApiConfig.baseUrl + "/usercenter/upload_avatar", new UploadSuccessListener(this),
                        new UploadErrorListener(this), "avatar", new File(avatarPath), postParams, postParams);
        SmmApplication.getInstance().addToRequestQueue(avatarUploadRequest, "");
    }

    /**
     * 通过api加载专家信息
     */
    private void loadExpertProfile() {
        ExpertApi.loadExpertProfile(new ExpertProfileListener(this));
    }

    /**
     * 通过api加载用户信息
     */
    private void loadUserInfo() {
        ExpertApi.loadUserInfo(new UserInfoListener(this));
    }

    private void initViews() {
        rowAvatar = rootView.findViewById(R.id.container_avatar);
        rowName = rootView.findViewById(R.id.container_name);
        rowDescription = rootView.findViewById(R.id.container_description);
        rowGoodAt = rootView.findViewById(R.id.container_good_at);
        rowPhone = rootView.findViewById(R.id.container_contact_phone);
        rowMoney = rootView.findViewById(R.id.container_question_money);
        avatarView = rootView.findViewById(R.id.avatar);
        nameText = rootView.findViewById(R.id.name);
        descriptionText = rootView.findViewById(R.id.description);
        goodAtText = rootView.findViewById(R.id.goodat);
        phoneText = rootView.findViewById(R.id.phone);
        moneyText = rootView.findViewById(R.id.money);
    }

    private void bindListeners() {
        rowAvatar.setOnClickListener(new AvatarRowClickListener(this));
        rowName.setOnClickListener(new NameRowClickListener(this));
        rowGoodAt.setOnClickListener(new GoodAtRowClickListener(this));
        rowDescription.setOnClickListener(new DescriptionRowClickListener(this));
        rowPhone.setOnClickListener(new PhoneRowClickListener(this));
        rowMoney.setOnClickListener(new MoneyRowClickListener(this));
    }

    /**
     * 打开 编辑头像的对话框 并处理
     */
    final void showAvatarPicker() {
        // The picker dialog opens only when the storage permission is granted; a refusal shows a
        // toast and nothing else.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // 申请SD卡读写权限
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                final PhotoPickDialog avatarPickDialog = new PhotoPickDialog((BaseActivity) getActivity());
                avatarPickDialog.show();
                // The listener gets both this fragment and the dialog it belongs to.
                avatarPickDialog.setPhotoPickListener(new AvatarPickListener(this, avatarPickDialog));
            } else {
                Toast.makeText(getActivity(), "需要存储权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results return here, and any result code other than RESULT_OK falls through
        // the outer if with no change.
        if (resultCode == Activity.RESULT_CANCELED) return;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    String name = data.getExtras().getString("name");
                    // The flag is only ever set, never cleared, so an empty value entered after
                    // "A" leaves hasName true.
                    if (!"".equals(name)) hasName = true;
                    nameText.setText(echoText(name));
                    break;
                case 12:
                    String description = data.getExtras().getString("name");
                    if (!"".equals(description)) hasDescription = true;
                    descriptionText.setText(echoText(description));
                    break;
                case 2:
                    String goodAt = data.getExtras().getString("name");
                    if (!"".equals(goodAt)) hasGoodAt = true;
                    goodAtText.setText(echoText(goodAt));
                    break;
                case 4132:
                    // Path list from the image selector; the first entry becomes the avatar.
                    ArrayList<String> picPaths = data.getStringArrayListExtra("selected_result");
                    if (picPaths.size() > 0) {
                        avatarPath = picPaths.get(0);
                    }
                    // With an empty list avatarPath keeps any earlier path, and that earlier file
                    // is uploaded again.
                    if (avatarPath != null) uploadAvatar();
                    break;
                case 3:
                    // This local variable shadows the field, which is why the view is reached
                    // through this.phoneText.
                    String phoneText = data.getExtras().getString("name");
                    this.phoneText.setText(echoText(phoneText));
                    if (validator != null) {
                        // The validator result overwrites hasPhone, so an invalid later entry
                        // clears a flag that was true.
                        hasPhone = validator.validatePhone(phoneText);
                    }
                    break;
                case 4:
                    String moneyText = data.getExtras().getString("name");
                    this.moneyText.setText(echoText(moneyText));
                    if (validator != null) {
                        // Like the phone case, each new value decides hasMoney afresh.
                        hasMoney = validator.validateMoney(moneyText);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns its argument unchanged, so every value shown goes through this one point.
     */
    final String echoText(String text) {
        return text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be found before the two loads start, since their listeners are handed
        // this fragment.
        rootView = inflater.inflate(R.layout.zhuan_jia_first_page, null);
        initViews();
        EventTracker.getInstance().onEvent(getActivity(), "问答-专家认证/完善资料");
        loadUserInfo();
        loadExpertProfile();
        bindListeners();
        return rootView;
    }

    /**
     * REQ_CODE, a colour resource and this fragment are handed to the selector builder;
     * onActivityResult reads picked paths under code 4132.
     */
    final void openImagePicker(int REQ_CODE) {
        d_2 imgSelectuilder = d_2.c();
        imgSelectuilder.c(REQ_CODE);
        imgSelectuilder.a(true);
        imgSelectuilder.b(1);
        imgSelectuilder.b(false);
        imgSelectuilder.a(3);
        imgSelectuilder.d(getResources().getColor(R.color.color_4AE29F));
        imgSelectuilder.a(this);
    }

    /**
     * Check is all information completed.
     *
     * @return Completed or not.
     */
    public boolean isComplete() {
        // All six flags must be true, so any one row left unset keeps the form incomplete.
        return hasAvatar && hasDescription && hasName && hasGoodAt && hasPhone && hasMoney;
    }

    /**
     * Set verification callback.
     *
     * @param validator Validate callback.
     */
    public void setValidator(ProfileCallback validator) {
        this.validator = validator;
    }

    /**
     * Fill the money and phone fields with profile data.
     *
     * @param message Profile data.
     */
    void applyProfile(SubAnsZhuanjiaMsgBean message) {
        // Only a result with code 0 changes anything; a null or failed result leaves the fields
        // and flags as they were.
        if (message != null && message.code == 0) {
            double money = message.data.question_money;
            // A price of zero sets only the hint "0" and leaves any text already in moneyText.
            if (money == 0d) {
                moneyText.setHint("0");
            } else {
                moneyText.setText(echoText(NumberFormatter.formatMoney(money)));
            }
            phoneText.setText(echoText(message.data.cellphone));
            if (validator != null) {
                hasPhone = validator.validatePhone(message.data.cellphone);
            }
            if (validator != null) {
                // The price is validated in its double string form, so 12.5 is checked as "12.5";
                // a price of 0 gives "0.0" and hasMoney stays false even when the validator
                // accepts it.
                hasMoney = validator.validateMoney("" + message.data.question_money) && message.data.question_money > 0;
            }
        }
    }
}
