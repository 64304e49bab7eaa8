/*
 * Collects invoice details for the order number passed in the "number" extra. On start it requests
 * the stored contact details and prefills the form. Submit checks the required fields and posts
 * them with the chosen invoice type. On a success code it returns "isok" true with result code 112
 * and finishes.
 */
package com.lanlenix.quotation.activity.bayVip_All_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiConfig;
import com.lanlenix.network.ApiRequest;
import app.network.ApiCallback;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Vip.VipFaPiaoBean;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class Vip_Fapiao_Activity extends BaseActivity {

    private TextView chengjiao;
    private TitleBar titleBar;
    private EditText mTai;
    private EditText mPeople;
    private EditText mPhone;
    private EditText mAdress;
    private RadioGroup mGroup;
    private VipFaPiaoBean bean;
    /**
     * Order the invoice is for. It comes from the "number" extra and is null if that extra is
     * absent.
     */
    private String ordernumber = "";
    /**
     * Invoice type sent to the server; it holds 普票 until the radio group reports a change.
     */
    private String leixing = "普票";

    @Override
    protected void initPreferences() {
        setContentView(R.layout.vip_fapiao_main);
    }

    @Override
    protected void initView() {
        mTai = findViewById(R.id.et_vip_fapiao_taitou);
        mPeople = findViewById(R.id.et_vip_fapiao_people);
        mPhone = findViewById(R.id.et_vip_fapiao_phone);
        mAdress = findViewById(R.id.et_vip_fapiao_dizhi);
        mGroup = findViewById(R.id.rg_vip_fapiao_leixing);
        chengjiao = findViewById(R.id.tv_vip_fapiao_bottom_chengjiao);
    }

    @Override
    protected void initData() {

        titleBar = new TitleBar(this);
        titleBar.setTitle("发票");
        ordernumber = getIntent().getStringExtra("number");
        requestContactInfo();
    }

    private void requestContactInfo() {

        // onError does nothing, so a failed request leaves the form as laid out.
        ApiRequest.getContactInfo(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {

                bean = (VipFaPiaoBean) data;
                fillContactInfo();
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, buildContactUrl());
    }

    private void fillContactInfo() {
        // The mTai check keeps binding from running before the views exist.
        if (bean != null && mTai != null && bean.data != null) {
            // A non-zero code shows the server message, but the fields are still filled whenever
            // data is present.
            if (bean.code != 0) {
                ToastUtils.show(this, bean.msg);
            }

            mTai.setText(bean.data.invoice_title);
            mPeople.setText(bean.data.name);
            mPhone.setText(bean.data.hone);
            mAdress.setText(bean.data.adress);

        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vip_Fapiao_Activity.this.finish();
            }
        });

        chengjiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInvoice();
            }
        });
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only rb_vip_fapiao_1 maps to 普票. Any other checked id, including -1 when the
                // group is cleared, gives 专票.
                if (checkedId == R.id.rb_vip_fapiao_1) {
                    leixing = "普票";
                } else {
                    leixing = "专票";
                }
            }
        });


    }

    private void submitInvoice() {
        String trim = mTai.getText().toString().trim();
        String people = mPeople.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String adress = mAdress.getText().toString().trim();

        // Title, recipient and address must be non-empty after trimming. They are checked in that
        // order, one message at a time. Phone is sent as typed, even when empty.
        if (trim.equals("")) {
            ToastUtils.show(this, "请输入发票抬头");
        } else if (people.equals("")) {
            ToastUtils.show(this, "请输入收件人");
        } else if (adress.equals("")) {
            ToastUtils.show(this, "请输入地址");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("order_number", ordernumber);
            map.put("phone", phone);
            map.put("address", adress);
            map.put("name", people);
            map.put("invoice_title", trim);
            map.put("invoice_type", leixing);
            // The invoice content is a fixed value, not taken from the form.
            map.put("invoice_info", "信息服务费");
            ApiRequest.submitInvoice(new ApiCallback() {
                @Override
                public void onSuccess(Object data) {

                    VipFaPiaoBean bean = (VipFaPiaoBean) data;
                    // Only code 0 closes the screen; other replies and errors leave the form open
                    // with no message.
                    if (bean != null && bean.code == 0) {
                        ToastUtils.show(Vip_Fapiao_Activity.this, "发票信息已提交,待财务审核!");
                        Intent intent = new Intent();
                        intent.putExtra("isok", true);
                        // Result code 112 with "isok" true is passed back to the screen that
                        // opened this one.
                        setResult(112, intent);
                        Vip_Fapiao_Activity.this.finish();
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            }, buildInvoiceUrl(), map);
        }
    }

    private String buildInvoiceUrl() {
        StringBuffer stringBuffer = new StringBuffer(ApiConfig.orderCenterUrl);
        stringBuffer.append("invoice");
        return stringBuffer.toString();
    }

    private String buildContactUrl() {
        StringBuffer stringBuffer = new StringBuffer(ApiConfig.orderCenterUrl);
        stringBuffer.append("contactinfo");
        return stringBuffer.toString();
    }
}
