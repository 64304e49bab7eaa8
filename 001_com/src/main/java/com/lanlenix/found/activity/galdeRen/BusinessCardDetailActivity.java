/*
 * Shows one business card, fetched by the id in the launching intent, and offers actions on it:
 * copy the WeChat ID, call the mobile number, start a chat and edit the remark. initData requests
 * the detail behind a loading dialog. bindCard then fills the views and calls bindContact, which
 * wires the chat and remark actions, so those two do nothing until the detail has arrived. Editing
 * the remark opens UpdateNameActivity with request code 0, and its result updates the remark view.
 * Leaving through the title bar back button or system back returns RESULT_OK with the current
 * remark and the card id, the extras BusinessCardActivity reads for request code 0.
 */
package com.lanlenix.found.activity.galdeRen;

import com.lanlenix.found.activity.ChatActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.ApiClient;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.found.galderen.BusinessCardDetail;
import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.PhoneUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.SpUtils;

public class BusinessCardDetailActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    public BaseActivity context = this;
    private CircleImageView avatarView;
    private TextView noteNameView;
    private TextView nicknameView;
    private TextView companyView;
    private TextView wechatView;
    private TextView copyWechatButton;
    private TextView mobileView;
    /**
     * Card id from the launching intent, 0 when the extra is absent; it is sent back in the result
     * so the caller can find the row.
     */
    private int cardId;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.business_card_detail);
    }

    @Override
    protected void initView() {
        Analytics.getInstance().onEvent("boss直卖-名片夹详情");

        titleBar = new TitleBar(context);
        titleBar.showBackButton(true).setTitle("名片详情");
        avatarView = findViewById(R.id.iv_cardImg);
        noteNameView = findViewById(R.id.tv_noteName);
        nicknameView = findViewById(R.id.tv_nickName);
        companyView = findViewById(R.id.tv_comName);
        wechatView = findViewById(R.id.tv_wechatCard);
        copyWechatButton = findViewById(R.id.tv_copyWechatCard);
        mobileView = findViewById(R.id.tv_mobile);
    }

    @Override
    protected void initData() {
        cardId = getIntent().getIntExtra("id",0);
        LoadingDialogManager.showLoading(context, "正在获取数据,请稍后", false);
        ApiClient.getCardDetail(cardId, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                BusinessCardDetail cardDetail = (BusinessCardDetail) response;
                // The dialog is dismissed on the success path here and on the error path below;
                // when the response has no data, nothing is bound.
                LoadingDialogManager.dismissLoading();
                if (cardDetail != null && cardDetail.getData() != null) {
                    bindCard(cardDetail.getData());
                }
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }

    private void bindCard(BusinessCardDetail.DataBean dataBean) {
        // Glide shows the placeholder image until the avatar loads, and keeps it when the URL
        // gives no image.
        Glide.with(context).load(dataBean.getAvatar()).placeholder(R.mipmap.galderen_personal).into(avatarView);
        // An empty optional field hides its row instead of showing a bare label; the WeChat and
        // mobile views are always set, even to empty text.
        if (TextUtils.isEmpty(dataBean.getRemark())){
            noteNameView.setVisibility(View.GONE);
        }else {
            noteNameView.setText(dataBean.getRemark());
        }

        if (TextUtils.isEmpty(dataBean.getNickname())){
            nicknameView.setVisibility(View.GONE);
        }else {
            nicknameView.setText("昵称:" + dataBean.getNickname());
        }

        if (TextUtils.isEmpty(dataBean.getCompany_name())){
            companyView.setVisibility(View.GONE);
        }else {
            companyView.setText("公司名:"+dataBean.getCompany_name());
        }
        wechatView.setText(dataBean.getWechat());
        mobileView.setText(dataBean.getCellphone());
        // Wired here rather than in initListeners because both handlers need the loaded card data.
        bindContact(dataBean);
    }

    /***
     * 操作
     * 聊天,修改备注
     *
     * @param dataBean 名片数据
     */
    private void bindContact(final BusinessCardDetail.DataBean dataBean) {
        findViewById(R.id.tv_contact).setOnClickListener(v -> startChat(dataBean, v));
        findViewById(R.id.rl_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessCardDetailActivity.this, UpdateNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "备注");
                // Passes the remark currently shown so the edit screen starts from it, along with
                // the other user's id; onActivityResult handles the reply under request code 0.
                bundle.putString("name", ActivityUtils.getText(noteNameView));
                bundle.putInt("userId",dataBean.getOther_id());
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * 与名片主人聊天，未登录时跳转登录
     */
    private void startChat(BusinessCardDetail.DataBean data, View v) {
        // An empty stored token is taken as not logged in, so the user goes to the login screen
        // instead of a chat.
        if (TextUtils.isEmpty(SpUtils.getString("token"))) {
            ActivityUtils.startActivity(context,LoginActivity.class);
        } else {
            // Compares the card owner's id with the logged-in user's id to refuse a chat with
            // oneself.
            if (data.getOther_id() == UserInfoManager.INS().getUserId().intValue()) {
                ToastUtils.show(context, "暂不能与自己聊天");
            } else {
                startActivity(ChatActivity.createIntent(context,new ChatFriendInfo(data.getOther_id(),data.getReal_name(),data.getCompany_name())));
            }
        }
    }

    @Override
    protected void initListeners() {
        //复制微信
        copyWechatButton.setOnClickListener(this::copyWechat);
        // 拨打电话
        findViewById(R.id.iv_dial).setOnClickListener(this::dialPhone);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the same result as onBackPressed, so both exits report the remark as it
                // is now shown, edited or not, together with the card id.
                Intent intent = new Intent();
                intent.putExtra("noteName",ActivityUtils.getText(noteNameView));
                intent.putExtra("id",cardId);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            // 请求码
            switch (requestCode) {
                case 0:
                    // The edit screen returns the new remark under "name"; the view is made
                    // visible because bindCard hides it when the card had no remark.
                    String text = data.getExtras().getString("name");
                    //修改备注名字
                    noteNameView.setText(text);
                    noteNameView.setVisibility(View.VISIBLE);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Result extras match the title bar handler, so a system back also lets the list refresh
        // the remark.
        Intent intent = new Intent();
        intent.putExtra("noteName",ActivityUtils.getText(noteNameView));
        intent.putExtra("id",cardId);
        setResult(RESULT_OK,intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
    }

    /**
     * 复制微信号
     *
     * @param view 被点击的视图
     */
    private void copyWechat(View view) {
        Analytics.getInstance().onEvent("boss直卖","名片详情","复制");
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever text the WeChat view currently shows, under the clip label "text".
        ClipData clip = ClipData.newPlainText("text", ActivityUtils.getText(wechatView));
        clipboard.setPrimaryClip(clip);
        ToastUtils.show(context, "复制成功");
    }

    /**
     * 拨打电话
     *
     * @param view 被点击的视图
     */
    private void dialPhone(View view) {
        Analytics.getInstance().onEvent("boss直卖", "名片详情", "拨打");
        // Dials the number taken from the mobile view's displayed text.
        PhoneUtils.call(ActivityUtils.getText(mobileView), context);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
