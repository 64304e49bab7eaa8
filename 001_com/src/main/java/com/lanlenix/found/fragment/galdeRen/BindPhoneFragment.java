/*
 * Binds a phone number to the current account. The user enters a phone number and a verification
 * code, which is requested through the CheckPicVercodeView linked to the phone field. The bind
 * button is enabled only while both fields are non-empty. A click checks the network, the phone
 * and the code before calling UserApi.bindPhone, and closes the host activity when the server
 * answers code 0.
 */
package com.lanlenix.found.fragment.galdeRen;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.UserApi;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.PhoneValidator;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.CheckPicVercodeView;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class BindPhoneFragment extends Fragment {
    private View rootView;
    private EditText phoneEdit;
    private CheckPicVercodeView vercodeView;
    private EditText vercodeEdit;
    private Button bindButton;
    private String phone;
    private String vercode;
    // 输入框列表
    private List<TextView> inputViews = new ArrayList<TextView>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bind_phone, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        phoneEdit = rootView.findViewById(R.id.et_reg_phone);
        vercodeView = rootView.findViewById(R.id.checkVercodeView);
        // The code field belongs to the verification view; setEditPhone gives that view the number
        // to send the code to.
        vercodeEdit = vercodeView.getVercode();
        vercodeView.setEditPhone(phoneEdit);
        vercodeView.setVercodeMode(PriceTypes.vercodeModes.get(5));
        bindButton = rootView.findViewById(R.id.btn_bind);
        bindButton.setText("确定");
        inputViews.add(phoneEdit);
        inputViews.add(vercodeEdit);
        initListeners();
    }

    protected void initListeners() {
        watchInputs();

        bindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phone = phoneEdit.getText().toString().trim();
                vercode = vercodeEdit.getText().toString().trim();
                // With no network the click does nothing, and no message is shown.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.show(getActivity(), "手机号不能为空");
                    } else if (!PhoneValidator.isValid(phone)) {// 手机号检测
                        ToastUtils.show(getActivity(), "手机号格式错误");
                    } else if (TextUtils.isEmpty(vercode)) {
                        ToastUtils.show(getActivity(), "验证码不能为空");
                    } else {
                        // 完成输入检测
                        bindPhone(phone, vercode);
                    }
                }
            }
        });

    }

    public void bindPhone(String phone, String vercode) {
        UserApi.bindPhone(phone, vercode, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // The reply can arrive after the fragment has left its activity; returning early
                // stops getActivity() from being used while it is null.
                if (getActivity() == null) {
                    return;
                }
                LoginResult result1 = (LoginResult) data;
                // Code 0 means the number is now bound; any other code shows the server's message
                // and leaves the form open.
                if (result1.code == 0) {
                    ToastUtils.show(getActivity(), "绑定成功");
                    getActivity().finish();

                } else {
                    ToastUtils.show(getActivity(), result1.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

        });
    }

    /**
     * Must run after both fields are added to inputViews. The button state changes only on a text
     * change, so before any typing it keeps the look given by the layout.
     */
    private void watchInputs() {
        for (int i = 0; i < inputViews.size(); i++) {
            inputViews.get(i).addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String phoneNumber = phoneEdit.getText().toString().trim();
                    String vercode = vercodeEdit.getText().toString().trim();
                    if (StringUtils.isEmpty(phoneNumber) || StringUtils.isEmpty(vercode)) {
                        bindButton.setEnabled(false);
                        bindButton.setBackgroundResource(R.drawable.no_commit_bt_bg);
                        bindButton.setTextColor(getResources().getColor(
                                R.color.gray_90));
                    } else {
                        bindButton.setEnabled(true);
                        bindButton.setBackgroundResource(R.drawable.login_bg);
                        bindButton.setTextColor(getResources().getColor(
                                R.color.white));
                    }
                }
            });
        }
    }
}
