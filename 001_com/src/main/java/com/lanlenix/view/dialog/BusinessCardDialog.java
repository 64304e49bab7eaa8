/*
 * Shows a centred card with a person's avatar, display name, company, WeChat ID and phone or
 * email, loaded by card id once the dialog is created. onCreate binds the views, wires the clicks
 * and calls getData. getData's callback stores the card in data and draws it through initView. The
 * refresh button refetches through getRemoteCardData, which draws the reply but does not store it.
 * The remark button opens UpdateNameActivity on the host activity; between onStart and onStop an
 * RxBus subscription takes BossRemark events, patches the matching card's remark and redraws.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.mine.activity.UpdateNameActivity;
import com.lanlenix.model.found.galderen.BossRemark;
import com.lanlenix.model.found.galderen.BusinessCardDetail;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.view.other.CircleImageView;

import app.network.ApiCallback;
import app.network.GaldeRenApi;

import com.lanlenix.utils.RxBus;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.ToastUtils;

public class BusinessCardDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public ImageView phoneCallView;
    public CircleImageView headerView;
    public TextView nameView, companyView, refreshView, copyView, wechatView, phoneView, remarkView;

    /**
     * Card id sent to both fetch calls, set only by the constructor.
     */
    public int cardId = 0;

    /**
     * Card from getData, or null until it arrives; the remark click and the RxBus handler do
     * nothing while it is null. A remark event redraws from this copy, not from a card drawn by
     * refresh.
     */
    public BusinessCardDetail.DataBean data;

    /**
     * Holds the RxBus subscription made in onStart; clear() in onStop unsubscribes it and leaves
     * the container usable for the next onStart.
     */
    public CompositeSubscription subscription = new CompositeSubscription();

    /**
     * The layout is set here so findViewById works in onCreate; the window is nine tenths of the
     * screen width, e.g. 1080 px gives 1080 * 9 / 10 = 972 px, centred, with height following
     * content.
     */
    public BusinessCardDialog(Activity activity, int cardId) {
        super(activity, R.style.DialogNoTitle);
        setContentView(R.layout.dialog_business_card);
        this.cardId = cardId;
        this.activity = activity;
        Window window = getWindow();
        int width = ScreenUtils.getScreenWidth();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = width * 9 / 10;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        setCanceledOnTouchOutside(true);
    }

    /**
     * On success with a non-null body, the card is stored before drawing so later clicks and
     * remark events can read data; an error or empty reply leaves the layout as it was.
     */
    public final void getData() {
        GaldeRenApi.getCardDetail(cardId, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                BusinessCardDetail resultBean = (BusinessCardDetail) result;
                if (resultBean != null && resultBean.getData() != null) {
                    data = resultBean.getData();
                    initView(data);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Must run before setListener and initView, which use these fields; onCreate keeps that order.
     */
    public final void initViews() {
        phoneCallView = findViewById(R.id.iv_dial);
        headerView = findViewById(R.id.iv_cardImg);
        nameView = findViewById(R.id.tv_name);
        companyView = findViewById(R.id.company_view_0b35);
        refreshView = findViewById(R.id.tv_saveCard);

        remarkView = findViewById(R.id.remark_view);
        wechatView = findViewById(R.id.wechat_view);
        copyView = findViewById(R.id.copy_view);
        phoneView = findViewById(R.id.buy_vip);
    }

    /**
     * Uses getCardDetailByOtherId with the same cardId; the result is only drawn, so data keeps
     * the card from getData.
     */
    public final void getRemoteCardData() {
        GaldeRenApi.getCardDetailByOtherId(cardId, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                BusinessCardDetail resultBean = (BusinessCardDetail) result;
                if (resultBean != null && resultBean.getData() != null) {
                    initView(resultBean.getData());
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Name falls back from remark to nickname to real name; e.g. an empty remark with a nickname
     * set shows the nickname and leaves the remark button visible.
     */
    public final void initView(BusinessCardDetail.DataBean data) {
        // Reset first so that a redraw after the remark is cleared brings the remark button back.
        remarkView.setVisibility(View.VISIBLE);
        com.bumptech.glide.Glide.with(activity).load(data.getAvatar()).placeholder(R.mipmap.galderen_personal).into(headerView);
        if (!TextUtils.isEmpty(data.getRemark())) {
            nameView.setText(data.getRemark());
            remarkView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(data.getNickname())) {
            nameView.setText(data.getNickname());
        } else {
            nameView.setText(data.getReal_name());
        }
        if (TextUtils.isEmpty(data.getCompany_name())) {
            findViewById(R.id.rl_company).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_company).setVisibility(View.VISIBLE);
            companyView.setText(data.getCompany_name());
        }
        // The copy button appears only when a WeChat ID exists.
        if (!TextUtils.isEmpty(data.getWechat())) {
            copyView.setVisibility(View.VISIBLE);
            wechatView.setText(data.getWechat());
        } else {
            copyView.setVisibility(View.GONE);
        }
        TextView phoneTitle = findViewById(R.id.phone_title);
        // The layout's own title is kept in the tag on the first draw, so it can be restored when
        // a card with a phone follows one that showed the email title.
        if (phoneTitle.getTag() == null) {
            phoneTitle.setTag(phoneTitle.getText());
        }
        // With no cellphone the dial button is hidden and the row shows the email under the title
        // 邮箱号 (email). The dial click reads phoneView, so this keeps an email address from being
        // dialled.
        if (TextUtils.isEmpty(data.getCellphone())) {
            phoneCallView.setVisibility(View.GONE);
            phoneTitle.setText("邮箱号");
            phoneView.setText(data.getEmail());
        } else {
            phoneCallView.setVisibility(View.VISIBLE);
            phoneTitle.setText((CharSequence) phoneTitle.getTag());
            phoneView.setText(data.getCellphone());
        }
    }

    /**
     * Copy, remark and refresh go through onClick; dial and close use lambdas. Dial reads the
     * number back from phoneView, so it dials whatever initView last drew.
     */
    public final void setListener() {
        copyView.setOnClickListener(this);
        phoneCallView.setOnClickListener(v -> {
            String phone = ActivityUtils.getText(phoneView);
            PhoneUtil.dialNumber(activity, phone);
        });
        remarkView.setOnClickListener(this);
        findViewById(R.id.iv_cancelSave).setOnClickListener(v -> dismiss());
        refreshView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_saveCard:
                //刷新
                getRemoteCardData();
                break;
            // Copies the WeChat ID as shown on screen and confirms with a toast.
            case R.id.copy_view:
                ClipboardManager cm1 = (ClipboardManager) activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData1;
                mClipData1 = ClipData.newPlainText("text", ActivityUtils.getText(wechatView));
                cm1.setPrimaryClip(mClipData1);
                ToastUtils.show(activity, "复制成功");
                break;
            case R.id.remark_view:
                // other_id comes from data, so this does nothing before getData succeeds.
                if (data == null) {
                    break;
                }
                Intent updateNameIntent = new Intent(activity, UpdateNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "备注");
                bundle.putString("name", nameView.getText().toString());
                bundle.putInt("userId", data.getOther_id());
                updateNameIntent.putExtras(bundle);
                // Request code 10 returns to the host activity's onActivityResult, not to this
                // dialog.
                activity.startActivityForResult(updateNameIntent, 10);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the listeners and the fetch, since both read the view fields.
        initViews();
        setListener();
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes again on each start; only an event whose userId matches the card's other_id
        // updates the remark and redraws.
        Subscription subscription1 = RxBus.getDefault().toObservable(BossRemark.class)
                .subscribe(it -> {
                    //更新备注
                    if (data != null && data.getOther_id() == it.getUserId()) {
                        data.setRemark(it.getRemark());
                        initView(data);
                    }
                });
        subscription.add(subscription1);
    }

    @Override
    public void onStop() {
        super.onStop();
        subscription.clear();
    }
}
