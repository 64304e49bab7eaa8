/*
 * Lets the user edit one profile field, chosen by the "title" intent extra, and hands the saved
 * value back to the caller. initView sets the field's hint, length limit, input type and height.
 * initData then pre-fills the input from the "name" extra, so it relies on maxLength already being
 * set. The save click sends the text through one of four request helpers. On a success code each
 * helper finishes with RESULT_OK; three of them refresh the cached user info, and the remark
 * helper instead posts an event on the bus.
 */
package com.lanlenix.found.activity.galdeRen;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.ApiClient;
import com.lanlenix.api.QuestionRequest;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.galderen.BossRemark;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.BusProvider;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 修改单项资料（微信号、昵称、备注、提问价格、简介、擅长问题），由 title 决定修改哪一项<p>
 * 保存成功后把新值通过 setResult 返回<p>
 *
 * @Intent 传入 title、name（原始值，必须是字符串类型）和 userId<p>
 */
public class UpdateNameActivity extends BaseActivity {
    public TitleBar titleBar;
    public BaseActivity context = this;
    private EditText nameInput;
    /**
     * Integer.MAX_VALUE is the fallback for titles that set no limit (微信号, 提问价格), so initData's
     * truncation never cuts their text.
     */
    public int maxLength = Integer.MAX_VALUE;
    private String title;
    private TextView countText;
    /**
     * Read from the intent with a default of 0; it is used only by the remark request and the
     * BossRemark event.
     */
    private int userId;


    @Override
    protected void initPreferences() {
        setContentView(R.layout.update_name);
    }

    @Override
    protected void initView() {
        nameInput = findViewById(R.id.et_name);
        countText = findViewById(R.id.tv_num);

        titleBar = new TitleBar(context);
        title = getIntent().getStringExtra("title");
        // Concatenating with "" shows a missing title as the text "null" instead of passing null
        // to setTitle.
        titleBar.showBackButton(true).setTitle("" + title);

        if ("微信号".equals(title))
            nameInput.setHint("请填写微信号");
        else if ("昵称".equals(title)) {
            // maxLength sets the LengthFilter that blocks typing past 16 characters, and initData
            // also uses it for the counter and for cutting the pre-filled text.
            maxLength = 16;
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            nameInput.setHint("请填写昵称");
        } else if ("备注".equals(title)) {
            maxLength = 16;
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            nameInput.setHint("请填写备注");
        } else if ("提问价格".equals(title)) {
            // Opens a numeric keyboard that allows a decimal point; the length stays unlimited.
            nameInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            nameInput.setHint("请填写提问价格");
        } else if ("简介".equals(title)) {
            // The intro gets a 30-character limit, a 100dp-tall box and a visible counter;
            // initData overwrites the "0/30" text with the real length.
            maxLength = 30;
            ViewGroup.LayoutParams pars = nameInput.getLayoutParams();
            pars.height = DensityUtils.dp2px(UpdateNameActivity.this, 100.0F);
            countText.setVisibility(View.VISIBLE);
            countText.setText("0/30");

            int pad = nameInput.getPaddingLeft();
            // The left padding is reused for the top and right, and four times that value is used
            // at the bottom.
            nameInput.setPadding(pad, pad, pad, pad * 4);
            nameInput.setHint("例如：XXX公司项目负责人...");
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            nameInput.setGravity(Gravity.TOP);
            nameInput.setLayoutParams(pars);
        } else if ("擅长问题".equals(title)) {
            // Same layout as the intro branch, but with a 150-character limit and a 150dp height.
            maxLength = 150;
            ViewGroup.LayoutParams pars = nameInput.getLayoutParams();
            pars.height = DensityUtils.dp2px(UpdateNameActivity.this, 150.0F);
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

            int pad = nameInput.getPaddingLeft();
            nameInput.setPadding(pad, pad, pad, pad * 4);
            nameInput.setHint("例如：常年研究有色金属价格问题...");
            countText.setVisibility(View.VISIBLE);
            countText.setText("0/150");
            nameInput.setGravity(Gravity.TOP);
            nameInput.setLayoutParams(pars);
        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when "name" is missing or is not a String, and the length()
        // call below would then throw. Example: with a 20-character nickname and maxLength 16, the
        // text is cut to its first 16 characters and the counter reads "16/16".
        String namestr = getIntent().getStringExtra("name");
        userId = getIntent().getIntExtra("userId", 0);
        if (namestr.length() > maxLength) {
            namestr = namestr.substring(0, maxLength);
        }
        nameInput.setText(namestr);
        countText.setText(namestr.length() + "/" + maxLength);
        // Puts the cursor after the last character of the pre-filled text.
        nameInput.setSelection(namestr.length());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; for example, typing the third character of an intro shows
                // "3/30".
                countText.setText(s.length() + "/" + maxLength);
            }
        });

        titleBar.showRightText("保存").setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String txt = ActivityUtils.getText(nameInput);
                // Empty input stops the save for every title, but 擅长问题 has no branch here, so it
                // returns without a toast.
                if (TextUtils.isEmpty(txt)) {
                    if ("微信号".equals(title))
                        ToastUtils.show(context, "微信号不能为空");
                    else if ("昵称".equals(title))
                        ToastUtils.show(context, "昵称不能为空");
                    else if ("备注".equals(title))
                        ToastUtils.show(context, "备注不能为空");
                    else if ("提问价格".equals(title))
                        ToastUtils.show(context, "提问价格不能为空");
                    else if ("简介".equals(title))
                        ToastUtils.show(context, "简介不能为空");
                    return;
                }

                // Only this dispatch and returnResult see the trimmed title; initView compared the
                // untrimmed one.
                title = title.trim();
                // Each request callback dismisses this dialog on both success and error.
                LoadingDialogManager.showLoading(context, "正在提交,请稍后", true);
                if ("微信号".equals(title)) {
                    // saveUserInfo takes its arguments as (nickname, productIDs, wechat, intro);
                    // "-1" marks a field that is not being changed, so each call carries one real
                    // value.
                    saveUserInfo("-1", "-1", txt, "-1");
                } else if ("昵称".equals(title)) {
                    saveUserInfo(txt, "-1", "-1", "-1");
                } else if ("备注".equals(title)) {
                    submitRemark(txt);
                } else if ("提问价格".equals(title)) {
                    submitPriceQuestion(txt);
                } else if ("擅长问题".equals(title)) {
                    // 擅长问题 is saved by submitNickname, which calls updateGoodAt.
                    submitNickname(txt);
                } else if ("简介".equals(title)) {
                    saveUserInfo("-1", "-1", "-1", txt);
                }
            }
        });
    }

    /**
     * 修改价格
     */
    private void submitPriceQuestion(final String fee) {
        // The server message is toasted whatever the code is. Only code 0 refreshes the user info
        // and returns the fee under the key "fee" instead of "name".
        QuestionRequest.updateFee(1, fee, new ApiCallback() {
            @Override
            public void onSuccess(Object s) {
                LoadingDialogManager.dismissLoading();
                BaseEntity result = (BaseEntity) s;
                ToastUtils.show(context, result.msg);
                if (result.code == 0) {
                    UserInfoManager.INS().refresh();
                    Intent i = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("fee", fee);
                    i.putExtras(bundle);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }

    /**
     * 修改擅长问题
     */
    private void submitNickname(final String nickname) {
        // On code 0 the new text goes back under "name", after the user info is refreshed.
        QuestionRequest.updateGoodAt(nickname, new ApiCallback() {
            @Override
            public void onSuccess(Object s) {
                LoadingDialogManager.dismissLoading();
                BaseEntity result = (BaseEntity) s;
                ToastUtils.show(context, result.msg);
                if (result.code == 0) {
                    UserInfoManager.INS().refresh();
                    Intent i = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", nickname);
                    i.putExtras(bundle);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }

    /**
     * 更新备注
     */
    private void submitRemark(final String remark) {
        // The response is cast to LoginResult. finish() inside returnResult does not end this
        // method, so the BossRemark event with the new remark and userId is still posted
        // afterwards.
        ApiClient.updateRemark(userId, remark, new ApiCallback() {
            @Override
            public void onSuccess(Object s) {
                LoginResult result = (LoginResult) s;
                LoadingDialogManager.dismissLoading();
                ToastUtils.show(context, result.msg);
                if (result.code == 0) {
                    returnResult("", "", remark, "");
                    BusProvider.getInstance().post(new BossRemark(remark, userId));//更新备注
                }
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 返回结果
     */
    private void returnResult(String wechat, String nickname, String remark, String intro) {
        // Only the argument that matches the current title is put under "name". Any other title
        // returns an empty bundle, and the "" or "-1" placeholders for other fields are never
        // returned.
        Intent i = new Intent();
        Bundle b = new Bundle();
        if ("微信号".equals(title))
            b.putString("name", wechat);
        else if ("昵称".equals(title))
            b.putString("name", nickname);
        else if ("备注".equals(title))
            b.putString("name", remark);
        else if ("简介".equals(title))
            b.putString("name", intro);
        i.putExtras(b);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(final String nickname, String productIDs, final String wechat, final String intro) {
        // productIDs goes through PriceTypes.typeMap.getKeyByValue before being sent; every caller
        // in this class passes "-1" for it.
        UserApi.updateUserInfo(nickname, String.valueOf(PriceTypes.typeMap.getKeyByValue(productIDs)), wechat, intro, new ApiCallback() {
            @Override
            public void onSuccess(Object s) {
                LoadingDialogManager.dismissLoading();
                LoginResult result = (LoginResult) s;
                ToastUtils.show(context, result.msg);
                if (result.code == 0) {
                    // returnResult only calls finish(), so the refresh and the nickname save below
                    // still run afterwards.
                    returnResult(wechat, nickname, "", intro);

                    UserInfoManager.INS().refresh();
                    // Saves the nickname locally only for a nickname edit; the other edits pass
                    // "-1" here.
                    if (!StringUtils.isEmpty(nickname) && !"-1".equals(nickname)) {
                        SpUtils.saveStringAndSync("nickname", nickname);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }
}
