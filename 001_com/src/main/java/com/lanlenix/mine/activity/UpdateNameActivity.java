/*
 * Edits one text value whose kind is picked by the "title" extra: a contact id ("wechat"),
 * nickname, real name, remark, intro ("description") or company name. initView reads the title and
 * sets the hint, length limit and layout. initData fills the box from the "name" extra and reads
 * "userId". The title-bar save button rejects empty input, then sends either a profile-update map
 * or a remark request. On a success code the new value goes back to the caller as the "name" extra
 * with RESULT_OK and the screen finishes. titleText picks both the request and the result key, and
 * maxLength drives both the input filter and the counter.
 */
package com.lanlenix.mine.activity;

import com.lanlenix.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.galderen.BossRemark;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.TitleBar;

import app.network.ApiCallback;
import app.network.GaldeRenApi;
import app.network.UserApi;
import com.lanlenix.utils.RxBus;

import java.util.HashMap;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

/**
 * 功能：修改微信，昵称，姓名
 */
@androidx.annotation.Keep
public class UpdateNameActivity extends BaseActivity {

    //输入框
    private EditText nameInput;
    //字数显示
    private TextView countView;

    //标题
    private String titleText;
    //最大输入的字符个数
    private int maxLength = Integer.MAX_VALUE;
    /**
     * Read from the "userId" extra (0 when absent); only the remark request and the BossRemark
     * event use it.
     */
    private int userId;

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_nick_name);
    }

    @Override
    public void initListeners() {
        //输入框监听
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the counter in "typed/max" form, e.g. 5 characters with maxLength 16 shows
                // "5/16".
                countView.setText(s.length() + "/" + maxLength);
            }
        });
        // The "保存" action in the title bar is the only path that sends anything to the server.
        otherView.showRightText("保存").setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = ActivityUtils.getText(nameInput);
                // Content comes back empty, so a toast names the field by title; a title matching
                // none of these shows nothing.
                if (TextUtils.isEmpty(content)) {
                    if ("微信号".equals(titleText)) {
                        ToastUtils.show(currentActivity, "微信号不能为空");
                    } else if ("昵称".equals(titleText)) {
                        ToastUtils.show(currentActivity, "昵称不能为空");
                    } else if ("姓名".equals(titleText)) {
                        ToastUtils.show(currentActivity, "姓名不能为空");
                    } else if ("备注".equals(titleText)) {
                        ToastUtils.show(currentActivity, "备注不能为空");
                    } else if ("简介".equals(titleText)) {
                        ToastUtils.show(currentActivity, "简介不能为空");
                    } else if ("企业名称".equals(titleText)) {
                        ToastUtils.show(currentActivity, "企业名称不能为空");
                    }
                } else {
                    // The title is trimmed only on this path, so a title with surrounding spaces
                    // matches the branches below and in setNameResult, but not the empty-content
                    // checks above or the setup in initView.
                    titleText = titleText.trim();
                    LoadingDialogManager.showLoading(currentActivity, "正在提交,请稍后", true);
                    // Each profile title maps to one server field name in a single-entry map; the
                    // remark title goes to a separate API keyed by userId.
                    if ("微信号".equals(titleText)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("wechat", content);
                        saveProfile(map);
                    } else if ("昵称".equals(titleText)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("nickname", content);
                        saveProfile(map);
                    } else if ("姓名".equals(titleText)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("real_name", content);
                        saveProfile(map);
                    } else if ("备注".equals(titleText)) {
                        saveRemark(content);
                    } else if ("企业名称".equals(titleText)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("contact_company", content);
                        saveProfile(map);
                    } else if ("简介".equals(titleText)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("description", content);
                        saveProfile(map);
                    }
                }
            }
        });
    }

    /**
     * Both callbacks dismiss the loading dialog shown by the save click. The server message is
     * shown for any response, but only code 0 returns a result and refreshes cached user info.
     */
    private void saveProfile(final HashMap<String, String> map) {
        UserApi.updateProfile(map,
                new ApiCallback() {
                    @Override
                    public void onError(VolleyError e) {
                        LoadingDialogManager.dismissLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        LoadingDialogManager.dismissLoading();
                        LoginResult result = (LoginResult) data;
                        ToastUtils.show(currentActivity, result.msg);
                        if (result.code == 0) {
                            // setNameResult calls finish(), which does not stop this method, so
                            // the refresh and nickname caching below still run.
                            setNameResult(map);
                            UserInfoManager.INS().refresh();
                            // Only a nickname update is cached locally; other fields leave the
                            // "nickname" key absent, so get returns null and the check fails. An
                            // empty value or "-1" is also skipped.
                            if (!StringUtils.isEmpty(map.get("nickname")) && !"-1".equals(map.get("nickname"))) {
                                SpUtils.saveStringAndSync("nickname", map.get("nickname"));
                            }
                        }
                    }
                });

    }

    /**
     * Picks the sent value back out of the map with the same title-to-key mapping used when
     * sending. The remark title is absent because saveRemark builds its own result; an unmatched
     * title still returns RESULT_OK with an empty bundle.
     */
    private void setNameResult(HashMap<String, String> map) {
        Intent intent = new Intent();
        Bundle b = new Bundle();

        if ("微信号".equals(titleText)) {
            b.putString("name", map.get("wechat"));
        } else if ("昵称".equals(titleText)) {
            b.putString("name", map.get("nickname"));
        } else if ("姓名".equals(titleText)) {
            b.putString("name", map.get("real_name"));
        } else if ("简介".equals(titleText)) {
            b.putString("name", map.get("description"));
        } else if ("企业名称".equals(titleText)) {
            b.putString("name", map.get("contact_company"));
        }
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sends the remark for the card of userId. On code 0 it returns the remark as "name",
     * finishes, then posts a BossRemark event on RxBus so subscribers can update their copy.
     */
    private void saveRemark(final String remark) {
        GaldeRenApi.remarkCard(userId, remark, new ApiCallback() {
            @Override
            public void onError(VolleyError e) {
                LoadingDialogManager.dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                LoginResult result = (LoginResult) data;
                LoadingDialogManager.dismissLoading();
                ToastUtils.show(currentActivity, result.msg);
                if (result.code == 0) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("name", remark);
                    intent.putExtras(b);
                    setResult(RESULT_OK, intent);
                    finish();
                    RxBus.getDefault().post(new BossRemark(remark, userId));
                }
            }
        });
    }

    @Override
    public void initData() {
        // The caller must pass "name"; a missing extra would throw at name.length().
        String name = getIntent().getStringExtra("name");
        userId = getIntent().getIntExtra("userId", 0);
        //设置输入限制
        int len = name.length();
        // Cuts the prefilled value to the limit set in initView, e.g. a 20-character nickname
        // keeps its first 16 characters. With the initial Integer.MAX_VALUE nothing would be cut.
        if (len > maxLength) {
            name = name.substring(0, maxLength);
        }
        nameInput.setText(name);
        countView.setText(name.length() + "/" + maxLength);
        //输入框获取焦点
        nameInput.setSelection(name.length());
    }

    @Override
    public void initView() {
        nameInput = findViewById(R.id.container);
        countView = findViewById(R.id.textCount);
        otherView = new TitleBar(currentActivity);
        // A missing "title" extra leaves titleText null: the subtitle then shows "null" and no
        // branch below matches.
        titleText = getIntent().getStringExtra("title");
        otherView.showBackButton(true).setSubtitle(titleText + "");
        // 16 applies to every title, but only nickname, name, remark and intro get a LengthFilter.
        // The id and company-name boxes can exceed it, so the counter can read e.g. "20/16".
        maxLength = 16;

        if ("微信号".equals(titleText)) {
            nameInput.setHint("请填写微信号");
        } else if ("昵称".equals(titleText)) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            nameInput.setFilters(filters);
            nameInput.setHint("请填写昵称");
        } else if ("姓名".equals(titleText)) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            nameInput.setFilters(filters);
            nameInput.setHint("请填写姓名");
        } else if ("备注".equals(titleText)) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            nameInput.setFilters(filters);
            nameInput.setHint("请填写备注");
        } else if ("企业名称".equals(titleText)) {
            nameInput.setHint("请填写企业名称");
        } else if ("简介".equals(titleText)) {
            // Intro uses a 30-character limit and a 100dp tall box. Bottom padding is four times
            // the left padding, and the counter is made visible and starts at "0/30".
            maxLength = 30;
            ViewGroup.LayoutParams params = nameInput.getLayoutParams();
            params.height = DensityUtils.dp2px(this, 100.0F);
            int padding = nameInput.getPaddingLeft();
            nameInput.setPadding(padding, padding, padding, padding * 4);
            nameInput.setHint("例如：XXX公司项目负责人...");
            nameInput.setGravity(Gravity.TOP);
            nameInput.setLayoutParams(params);
            countView.setVisibility(View.VISIBLE);
            countView.setText("0/" + maxLength);
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            nameInput.setFilters(filters);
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
