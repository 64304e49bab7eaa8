/*
 * Collects company name, real name, phone and company type to create a business card. initData
 * pre-fills the phone from the "cellPhone" extra and loads the company types. Tapping the type
 * field opens a wheel picker over that list, or reloads the list if it is not there yet. Submit
 * checks the fields in order, then calls ClubApi.completeCard with fixed role and type codes. On
 * success it refreshes business user info and finishes with RESULT_OK.
 */
package com.lanlenix.mine.activity.loginRegister;

import com.lanlenix.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.activity.BusinessNewProductActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.mallCenter.ChoiceList;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.WheelPickerDialog;
import com.lanlenix.view.other.TitleBar;

import app.api2.UserApi;

import app.api.ClubApi;
import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

// 完善信息
public class CompleteInfoActivity extends BaseActivity {
    private EditText companyNameInput;
    private EditText realNameInput;
    private TextView companyTypeView;
    private EditText phoneInput;
    /**
     * Nothing here assigns it, so the request carries an empty invite code.
     */
    private String inviteCode = "";
    /**
     * Stays null until a load returns code 0 with a non-empty list; null makes the next tap reload
     * instead of opening the picker.
     */
    private List<BusinessNewProductActivity.AttributeItem.OptionItem> companyTypes;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Static accessor that lets CompanyTypeSelectListener write the chosen name into this screen's
     * field.
     */
    public static TextView getCompanyTypeView(CompleteInfoActivity activity) {
        return activity.companyTypeView;
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.complete_info_activity);
    }

    @Override
    public void initListeners() {
        companyTypeView.setOnClickListener(this::onCompanyTypeClick);
        findViewById(R.id.submitBtn).setOnClickListener(this::submitForm);
    }

    private void loadCompanyTypes() {
        Subscription subscribe = UserApi
                .getChoiceList("company_type")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::onCompanyTypesLoaded));
        subscriptions.add(subscribe);
    }

    private void onCompanyTypesLoaded(ChoiceList list) {
        // A null response is ignored. Code 0 with no types leaves companyTypes null, and a
        // non-zero code shows the server message.
        if (list != null) {
            if (list.code == 0) {
                if (list.data != null) {
                    if (ListUtils.isNotEmpty(list.data.company_type)) {
                        // Each successful load replaces the previous list, keeping only the type
                        // names.
                        companyTypes = new ArrayList<>();
                        for (ChoiceList.DataBean.Bean item : list.data.company_type) {
                            companyTypes.add(new BusinessNewProductActivity.AttributeItem.OptionItem(item.name));
                        }
                    }
                }
            } else {
                ToastUtils.show(list.msg);
            }
        }
    }

    private void onCompanyTypeClick(View view) {
        // When types are missing, this tap only starts a load; the user must tap again to see the
        // picker.
        if (companyTypes == null) {
            loadCompanyTypes();
            return;
        }
        new WheelPickerDialog<>(this, companyTypes, companyTypeView.getText().toString())
                .setListener(new CompanyTypeSelectListener(this))
                .show();
    }

    /**
     * Checks company name, real name, phone, then type; the first empty one shows its toast and
     * stops the submit.
     */
    private void submitForm(View view) {
        String companyName = companyNameInput.getText().toString();
        String realName = realNameInput.getText().toString();
        String companyType = companyTypeView.getText().toString();
        String cellPhone = phoneInput.getText().toString();
        if (StringUtils.isEmpty(companyName)) {
            ToastUtils.show("请输入公司全称");
            return;
        }
        if (StringUtils.isEmpty(realName)) {
            ToastUtils.show("请输入真实姓名");
            return;
        }
        if (StringUtils.isEmpty(cellPhone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (StringUtils.isEmpty(companyType)) {
            ToastUtils.show("请选择企业类型");
            return;
        }
        // Role code "1" is parsed to int 1; type code "hyjy" is passed as is.
        String role_code = "1";
        String type_code = "hyjy";
        Subscription subscribe = ClubApi
                .completeCard(1, inviteCode,
                        realName, cellPhone, companyType,
                        companyName, 0, 0, "", "",
                        "", "", "",
                        "", "[]", Integer.parseInt(role_code), "",
                        "", type_code, "[]")
                .subscribe(this::onSubmitResult, CompleteInfoActivity::onSubmitError);
        subscriptions.add(subscribe);
    }

    /**
     * Success refreshes the business user info, then returns RESULT_OK and finishes; otherwise the
     * server message is shown and the form stays open.
     */
    private void onSubmitResult(BaseEntity result) {
        if (result.success()) {
            ToastUtils.show("提交成功");
            BusinessUserInfoManager.INS().refresh();
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * Any request error shows a generic failure toast and keeps the form.
     */
    private static void onSubmitError(Throwable error) {
        ToastUtils.show("提交失败");
    }

    @Override
    public void initData() {
        String cellPhone = getIntent().getStringExtra("cellPhone");
        phoneInput.setText(cellPhone);
        loadCompanyTypes();
    }

    @Override
    public void initView() {
        companyNameInput = findViewById(R.id.companyNameInput);
        realNameInput = findViewById(R.id.container);
        companyTypeView = findViewById(R.id.companyTypeView);
        phoneInput = findViewById(R.id.phoneInput);
        // The back button is hidden on this screen.
        new TitleBar(this)
                .setSubtitle("创建电子名片")
                .showBackButton(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the type-list and submit subscriptions so their callbacks no longer run after
        // the screen is destroyed.
        subscriptions.unsubscribe();
    }
}
