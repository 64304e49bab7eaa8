/*
 * Shows the company verification form, with a notice that verification is done outside the app and
 * a service phone number that can be tapped to call. On start it asks for the user's verification
 * history. When the reply has code 0, non-null data and status 3, it prefills the company name and
 * license number from that record. A failed request, or any other reply, leaves the form as it is.
 */
package com.lanlenix.found.activity.galdeRen;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.ApiClient;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.galderen.CompanyVerifyHistory;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.PhoneUtils;
import com.lanlenix.view.other.TitleBar;

public class CompanyApproveActivity extends BaseActivity {
    public TitleBar titleBar;
    public BaseActivity context = this;
    private EditText nameEdit;
    private EditText licenseEdit;
    private TextView noteView;
    private TextView phoneView;
    @Override
    protected void initPreferences() {
        setContentView(R.layout.company_approve);
    }

    @Override
    protected void initView() {
        nameEdit = findViewById(R.id.et_comName);
        licenseEdit = findViewById(R.id.et_comIdentification);
        titleBar = new TitleBar(context);
        titleBar.showBackButton(true).setTitle("企业认证");
        phoneView = findViewById(R.id.tv_approvePhone);
        noteView = findViewById(R.id.tv_companyApproveNote);
    }

    @Override
    protected void initData() {
        // The history request runs asynchronously, so the notice and phone number below are shown
        // before any prefill arrives.
        loadVerifyHistory();
        //显示温馨提醒内容
        noteView.setText(Html.fromHtml("APP目前暂不支持企业认证,请到示例网官网"+"<font color='#0790ee'>(www.portal.example)</font>"+"，进行认证"));
        phoneView.setText(Constants.SERVICE_PHONE);
    }


    /**
     * 查询企业认证记录
     */
    private void loadVerifyHistory() {
        ApiClient.getVerifyHistory(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                CompanyVerifyHistory history = (CompanyVerifyHistory) response;
                CompanyVerifyHistory.DataBean data = history.getData();
                // Only this combination prefills; any other code or status leaves both fields
                // untouched.
                if (history.code == 0 && data != null) {
                    if (data.getStatus() == 3) {
                        fillForm(data);
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }
    /**
     * 填充表单
     * @param dataBean 认证记录
     */
    private void fillForm(CompanyVerifyHistory.DataBean dataBean) {
        nameEdit.setText(dataBean.getName());
        // Moves the cursor to the end of each prefilled text so that typing continues after it.
        nameEdit.setSelection(dataBean.getName().length());
        licenseEdit.setText(dataBean.getLicense_no());
        licenseEdit.setSelection(dataBean.getLicense_no().length());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {
    //    拨打电话
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the displayed number, trimmed; initData sets it to
                // Constants.SERVICE_PHONE.
                PhoneUtils.call(phoneView.getText().toString().trim(),context);
            }
        });
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
    }
}
