/*
 * Single-field editor for a profile value: the caller passes a field title and the current text,
 * and the edited text comes back as the "name" result extra. initView sets the box height, hint
 * and length limit from the title, and initData fills in the starting text and picks the keyboard.
 * The Save button rejects empty text, then chooses how to save. Nickname and introduction go
 * through updateUserInfo and the good-at field goes through submitTextToServer; both close the
 * screen only when the server returns code 0. Phone, question amount and every other title are
 * handed back directly through finishWithName, with no request.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;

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
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.TitleBar;

import app.api.AppApi;
import app.api.QuestionApi;
import app.api.ResponseCallback;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

public class SubAnsDefauleEditActivity extends BaseActivity {
    public TitleBar titleBar;
    public BaseActivity context = this;

    public EditText editText;
    public TextView countView;

    /**
     * initView replaces this with a per-title limit of 30, 150 or 16. The same limit drives the
     * input filter and the n/max counter.
     */
    public int maxLength = Integer.MAX_VALUE;
    public String title;
    public int userId;

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_sub_ans_default_edit);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initListeners() {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against the limit, for example 12/30. The
                // LengthFilter keeps the first number from passing the second.
                countView.setText(s.length() + "/" + maxLength);
            }
        });
        titleBar.showRightText("保存")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String text = ActivityUtils.getText(editText);
                        // Empty input is rejected with a toast naming the field, and nothing is
                        // saved. A title outside the listed ones gets no message at all.
                        if (TextUtils.isEmpty(text)) {
                            if ("所在公司".equals(title)) {
                                ToastUtils.show(context, "所在公司不能为空");
                            } else if ("负责业务".equals(title)) {
                                ToastUtils.show(context, "负责业务不能为空");
                            } else if ("昵称".equals(title)) {
                                ToastUtils.show(context, "昵称不能为空");
                            } else if ("简介".equals(title)) {
                                ToastUtils.show(context, "简介不能为空");
                            } else if ("擅长问题".equals(title)) {
                                ToastUtils.show(context, "擅长问题不能为空");
                            } else if ("手机号".equals(title)) {
                                ToastUtils.show(context, "手机号不能为空");
                            } else if ("提问金额".equals(title)) {
                                ToastUtils.show(context, "提问金额不能为空");
                            }
                        } else {
                            // Non-empty text is routed by title. Nickname and introduction put the
                            // text in their own slot of updateUserInfo and fill the other slots
                            // with "-1".
                            if ("昵称".equals(title)) {
                                updateUserInfo("-1", text,  "-1", "-1", "-1");
                            } else if ("简介".equals(title)) {
                                updateUserInfo("-1", "-1", "-1", "-1", text);
                            } else if ("手机号".equals(title)) {
                                // The phone number is checked for exactly 11 digits before it
                                // is returned. There is no server call.
                                if (text.length() != 11 || !TextUtils.isDigitsOnly(text)) {
                                    ToastUtils.show(context, "手机号格式错误");
                                } else {
                                    finishWithName(text);
                                }
                            } else if ("提问金额".equals(title)) {
                                // The amount is returned as typed. Apart from the decimal keyboard
                                // chosen in initData, no numeric check is made.
                                finishWithName(text);
                            } else if ("擅长问题".equals(title)) {
                                submitTextToServer(text);
                            } else {
                                finishWithName(text);
                            }
                        }
                    }
                });
    }

    public final void submitTextToServer(String text) {
        // On success the server message is always shown, but the text is sent back and the screen
        // closed only when code is 0. On a network error the screen stays open, so the user can
        // try again.
        QuestionApi.editUserProfileGoodAt(text, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The shared loading dialog is dismissed in both the success and the error
                // callback.
                LoadingDialogManager.dismissLoading();
                BaseEntity result = (BaseEntity)response;
                ToastUtils.show(context, result.msg);
                if( result.code == 0 ) {
                    //更新信息
                    UserInfoManager.INS().refresh();
                    // The saved text goes back under the same "name" key that finishWithName uses,
                    // so the caller reads every field the same way.
                    Intent result_intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", text);
                    result_intent.putExtras(bundle);
                    setResult(RESULT_OK,result_intent);
                    SubAnsDefauleEditActivity.this.finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
                ToastUtils.show(context, "保存失败，请检查网络");
            }
        });
    }

    // 手机号编辑  所在公司编辑
    public final void finishWithName(String name) {
        // Returns RESULT_OK with the text under "name" and closes the screen, so the value reaches
        // the caller's activity result.
        Intent result_intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        result_intent.putExtras(bundle);
        setResult(RESULT_OK,result_intent);
        SubAnsDefauleEditActivity.this.finish();
    }
    // 昵称编辑  简介编辑
    public final void returnValue(String role, String real_name, String nickname, String workplace, String introduction) {
        // Only the nickname and introduction titles add a "name" extra; for any other title the
        // result carries an empty bundle. The value comes from the nickname or introduction
        // parameter, so the caller must put the saved text in that slot.
        Intent result_intent = new Intent();
        Bundle bundle = new Bundle();
        // 昵称编辑
        if ("昵称".equals(title)) {
            bundle.putString("name", nickname);
        // 简介编辑
        } else if ("简介".equals(title)) {
            bundle.putString("name", introduction);
        }
        result_intent.putExtras(bundle);
        setResult(RESULT_OK,result_intent);
        SubAnsDefauleEditActivity.this.finish();
    }

    public final void updateUserInfo(final String role, final String real_name,  final String nickname, final String workplace, final String introduction) {
        // Sends five profile fields, with "-1" in the ones the caller is not editing. The third
        // argument is mapped through PriceTypes.typeMap.getKeyByValue before it is sent.
        AppApi.updateProfile(role, real_name,
                String.valueOf(PriceTypes.typeMap
                        .getKeyByValue(nickname)),
                workplace, introduction,
                new ResponseCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        LoadingDialogManager.dismissLoading();
                        LoginResult result = (LoginResult) response;
                        ToastUtils.show(context,
                                result.msg);

                        // On code 0 the result is returned first, which finishes the screen, and
                        // then the cached user info is refreshed. For a nickname save,
                        // updateUserInfo("-1", text, ...) puts the text in real_name, and
                        // returnValue receives real_name as its nickname argument, so it becomes
                        // the returned "name".
                        if (result.code == 0) {

                            // 第二个参数为昵称，回传时放在昵称位置
                            returnValue(role, workplace, real_name, "", introduction);

                            UserInfoManager.INS()
                                    .refresh();

                            // real_name carries the nickname here, so any value other than the
                            // placeholder is also stored in the "nickname" preference. An
                            // introduction save leaves real_name as "-1" and skips this step.
                            if (!StringUtils.isEmpty(real_name) && !"-1".equals(real_name)) {
                                SpUtils.saveStringAndSync("nickname", real_name);
                            }

                        } else {
                            ToastUtils.show(SubAnsDefauleEditActivity.this, result.msg);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        LoadingDialogManager.dismissLoading();
                        ToastUtils.show(context, "保存失败，请检查网络");
                    }
                });
    }

    @Override
    public void initData() {
        // Relies on initView having already set title and maxLength. A starting text longer than
        // the limit is cut: 20 characters against a limit of 16 keeps the first 16.
        String text = getIntent().getStringExtra("name");
        userId = getIntent().getIntExtra("userId", 0);
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }

        if ("手机号".equals(title)) {
            // Phone and amount both use the numeric keyboard; only the amount allows a decimal point.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("提问金额".equals(title)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        editText.setText(text);
        countView.setText(text.length() + "/" + maxLength);
        // Puts the cursor at the end, so typing continues after the existing text.
        editText.setSelection(text.length());
    }

    @Override
    public void initView() {
        editText = findViewById(R.id.editText);
        countView = findViewById(R.id.countView);
        titleBar = new TitleBar(context);
        title = getIntent().getStringExtra("title");

        titleBar.showBackButton(true).setTitle("" + title);
        // The three multi-line titles get a taller box, bottom padding four times the left
        // padding, top-aligned text and a visible counter. Every other title gets a 16-character
        // limit and a "请填写" hint built from the title.
        if ("简介".equals(title)) {
            maxLength = 30;
            ViewGroup.LayoutParams lp = editText.getLayoutParams();
            lp.height = DensityUtils.dp2px(this, 100);
            int p = editText.getPaddingLeft();
            editText.setPadding(p, p, p, p * 4);
            editText.setHint("例如：XXX公司项目负责人...");
            editText.setGravity(Gravity.TOP);
            editText.setLayoutParams(lp);
            countView.setVisibility(View.VISIBLE);
            countView.setText("0/" + maxLength);
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }else if ("负责业务".equals(title)) {
            maxLength = 150;
            ViewGroup.LayoutParams lp = editText.getLayoutParams();
            lp.height = DensityUtils.dp2px(this, 150);
            int p = editText.getPaddingLeft();
            editText.setPadding(p, p, p, p * 4);
            editText.setHint("例如：常年研究有色金属价格问题...");
            editText.setGravity(Gravity.TOP);
            editText.setLayoutParams(lp);
            countView.setVisibility(View.VISIBLE);
            countView.setText("0/" + maxLength);
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        } else if ("擅长问题".equals(title)) {
            maxLength = 150;
            ViewGroup.LayoutParams lp = editText.getLayoutParams();
            lp.height = DensityUtils.dp2px(this, 150);
            int p = editText.getPaddingLeft();
            editText.setPadding(p, p, p, p * 4);
            editText.setHint("例如：常年研究有色金属价格问题...");
            editText.setGravity(Gravity.TOP);
            editText.setLayoutParams(lp);
            countView.setVisibility(View.VISIBLE);
            countView.setText("0/" + maxLength);
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        } else {
            maxLength = 16;
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
            editText.setHint("请填写" + title);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
