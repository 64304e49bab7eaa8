/*
 * Shows a feedback chat: prompt messages and sent feedback are listed in a ListView through
 * ChatAdapter, and text typed into the input is sent with UserApi.feedback. initData loads the
 * stored chat rows through LitePal and writes two default prompts when none exist. The submit
 * listener sends non-empty text, and a response with code 0 appends it to the same chatList that
 * backs the adapter. The views, list and adapter are fields shared by these steps, so initView
 * must run before initData, and initData before any listener fires.
 */
package com.lanlenix.mine.activity.my;

import android.app.Activity;

import android.content.Context;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.adapter.ChatAdapter;
import com.lanlenix.model.ChatItemBean;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.StringUtils;

public class ReflectActivity extends BaseActivity {
    public TitleBar titleBar;
    public Activity context = this;
    private ListView listView;
    private EditText inputEdit;
    private Button submitButton;
    /**
     * Backs chatAdapter; rows are appended here first and the adapter is notified afterwards.
     */
    private ArrayList<ChatItemBean> chatList;
    private ChatAdapter chatAdapter;

    @Override
    public void initPreferences() {
        setContentView(R.layout.reflect);
    }

    @Override
    public void initView() {
        titleBar = new TitleBar(context);
        titleBar.showBack(true).setTitle("反馈");
        listView = findViewById(R.id.lv_chat);
        inputEdit = findViewById(R.id.et_reflect);
        submitButton = findViewById(R.id.btn_reflect_submit);
    }

    @Override
    public void initData() {
        chatList = new ArrayList<>();
        // Reads every stored ChatItemBean row; the default prompts below are saved, so after the
        // first run this list is not empty and they are read back instead of rebuilt.
        List<ChatItemBean> beans = DataSupport.findAll(ChatItemBean.class);
        //本地没有记录时写入默认提示消息
        if (beans.size() == 0) {
            ChatItemBean bean1 = new ChatItemBean();
            bean1.setType(0);
            bean1.setText("加入QQ群:100000000,掌握最新动态");
            chatList.add(bean1);
            ChatItemBean bean2 = new ChatItemBean();
            bean2.setType(0);
            bean2.setText("感谢您使用本应用,请把您的建议或问题反馈给我们，我们会尽快完善。");
            chatList.add(bean2);
            bean1.save();
            bean2.save();
        } else {
            chatList.addAll(beans);
        }
        chatAdapter = new ChatAdapter(chatList, context);
        listView.setAdapter(chatAdapter);
        // size() is one past the last index, e.g. 2 for the two default rows at indexes 0 and 1,
        // aiming the list at its end.
        listView.setSelection(chatList.size());
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initListeners() {
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Only gaining focus reacts; setting the adapter again rebuilds the rows before
                // the jump to the end.
                if (hasFocus)
                {
                    //更改ListView显示状态
                    listView.setAdapter(chatAdapter);
                    //滚动到最后一条消息
                    listView.setSelection(chatList.size());
                }
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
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
                // The button's look follows whether the field is empty; it stays clickable either
                // way, so onClick checks the text again.
                String text = ActivityUtils.getText(inputEdit);
                if (!StringUtils.isEmpty(text)) {
                    submitButton.setBackgroundResource(R.drawable.login_bg);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    submitButton.setBackgroundResource(R.drawable.round_bg);
                    submitButton.setTextColor(getResources().getColor(R.color.gray_d3));
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = ActivityUtils.getText(inputEdit);
                if (StringUtils.isEmpty(text)) {
                    ToastUtils.show(context, "输入不能为空");
                } else {
                    submitFeedback(text);
                }
            }
        });
    }

    /**
     * content is final so the callback can add the sent text as a chat row.
     */
    private void submitFeedback(final String content) {
        // Network errors show a toast. The input keeps its text until a response with code 0
        // arrives.
        UserApi.feedback(content, "3.5", new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // Assumes UserApi.feedback delivers a LoginResult; any other type throws
                // ClassCastException here.
                LoginResult result = (LoginResult) object;
                if (result.code == 0) {
                    ToastUtils.show(context, "发送成功");
                    ChatItemBean bean = new ChatItemBean();
                    // Type 1 marks the user's own message, against type 0 for the default prompts;
                    // how each type is drawn is left to ChatAdapter.
                    bean.setType(1);
                    bean.setText(content);
                    chatList.add(bean);
                    chatAdapter.notifyDataSetChanged();
                    listView.setSelection(chatList.size());
                    inputEdit.setText("");
                } else {
                    // A non-zero code shows the server's msg text and appends nothing to the chat.
                    ToastUtils.show(context, result.msg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(context, "发送失败，请检查网络后重试");

            }
        });
    }
}
