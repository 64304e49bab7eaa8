/*
 * Shows a centered prompt for one broker listing and picks between a WeChat customer-service entry
 * and an account-opening entry based on the listing's data. The constructor inflates the layout,
 * sizes the window, stores the listing and wires every control through setupView, so the dialog is
 * ready as soon as it is built. The WeChat, open-account, SDK-open and close actions each post a
 * list-refresh message on RxBus, chosen by classify, and then dismiss. The two detail controls
 * instead log a stats click and open the listing's web page, and they leave the dialog open.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanlenix.R;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.futures.FuturesListResult;
import com.lanlenix.model.rxbus.RxbusMsg;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.clipview.RadiusTextView;

import api.StatApi;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import app.openaccount.OpenAccountLauncher;
import com.lanlenix.utils.StringUtils;

public class AccountTipDialog extends Dialog {

    /**
     * Listing that supplies classify, the links, name, ids and the SDK flag. Its texts are applied
     * once in setupView, but the click handlers read its fields again each time they run.
     */
    private FuturesListResult.DataBean.ListBean bean;

    /**
     * Used to launch the web page, the WeChat link and the account-opening SDK.
     */
    private Context context;

    private RadiusTextView detailButton;
    private RadiusTextView detailLink;
    private TextView wechatButton;
    private TextView openTimeText;
    private LinearLayout wechatLayout;
    private ImageView closeButton;
    private LinearLayout openAccountLayout;
    private RadiusTextView openNowButton;
    private RadiusTextView sdkOpenButton;


    public AccountTipDialog(@NonNull Context context, FuturesListResult.DataBean.ListBean bean) {
        super(context, R.style.MyAlertDialogStyle);
        // The content view must be set before setupView runs findViews, or every view lookup would
        // return null.
        setContentView(R.layout.dialog_account_tip);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        // Only dismissal by touching outside is turned off. The Back key can still cancel the
        // dialog, and that path posts no refresh message.
        setCanceledOnTouchOutside(false);

        this.context = context;
        this.bean = bean;

        setupView();
    }

    private void setupView() {
        findViews();

        // The click handlers treat "1" as the stock list. Any other value gets the trading-day
        // opening hours text, and so does null, because equals is called on the literal.
        if ("1".equals(bean.classify)) {
            openTimeText.setText("24小时在线开户");
        } else {
            openTimeText.setText("开户时间：交易日 08:40-17:45");
        }

        //有微信客服链接时显示微信入口
        if (!bean.wechat_service_link.equals("")) {
            wechatLayout.setVisibility(View.VISIBLE);
            openAccountLayout.setVisibility(View.GONE);

            if (bean.isOpenSdk()) {
                sdkOpenButton.setVisibility(View.VISIBLE);
            } else {
                sdkOpenButton.setVisibility(View.GONE);
            }
            
        } else {
            openAccountLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.GONE);

            // When the SDK flag is off, openNowButton keeps the text from the layout, and a click
            // on it only posts the refresh and dismisses.
            if (bean.isOpenSdk()) {
                openNowButton.setText("立即开户");
            } 
        }


        // Without a link, the inline link becomes INVISIBLE and keeps its space, while the button
        // becomes GONE and collapses.
        detailLink.setVisibility(StringUtils.isNotEmpty(bean.link_url) ? View.VISIBLE : View.INVISIBLE);
        detailLink.setText("详细了解" + bean.name + " >");
        detailButton.setVisibility(StringUtils.isNotEmpty(bean.link_url) ? View.VISIBLE : View.GONE);
        detailButton.setText("详细了解" + bean.name + " >");

        detailButton.setOnClickListener(this::onDetailClick);
        detailLink.setOnClickListener(this::onLinkClick);

        wechatButton.setOnClickListener(this::onWechatClick);

        openNowButton.setOnClickListener(this::onOpenAccountClick);
        closeButton.setOnClickListener(this::onCloseClick);

        sdkOpenButton.setOnClickListener(this::onSdkOpenClick);
    }

    private void findViews() {
        detailButton = findViewById(R.id.detail_button);
        detailLink = findViewById(R.id.detail_link);
        wechatButton = findViewById(R.id.wechat_button);
        openTimeText = findViewById(R.id.open_time_text);
        sdkOpenButton = findViewById(R.id.sdk_open_button);
        closeButton = findViewById(R.id.close_button);
        wechatLayout = findViewById(R.id.wechat_layout);
        openAccountLayout = findViewById(R.id.open_account_layout);
        openNowButton = findViewById(R.id.open_now_button);
    }

    /**
     * Behaves the same as onLinkClick. The link is checked again here, so a click on a view that
     * is still visible never opens an empty URL.
     */
    private void onDetailClick(View v) {
        if (StringUtils.isNotEmpty(bean.link_url)) {
            // Fire-and-forget stats call; its result is dropped by the empty subscriber.
            StatApi.logDetailsClick(bean.id)
                    .subscribe(RxSchedulers.emptySubscriber());
            WebSmmActivity.start(context, bean.link_url);
        } else {
            ToastUtils.show("暂无详细信息");
        }
    }

    private void onLinkClick(View v) {
        if (StringUtils.isNotEmpty(bean.link_url)) {
            StatApi.logDetailsClick(bean.id)
                    .subscribe(RxSchedulers.emptySubscriber());
            WebSmmActivity.start(context, bean.link_url);
        } else {
            ToastUtils.show("暂无详细信息");
        }
    }

    private void onWechatClick(View v) {
        WeChatHelper.openWebLink(context, bean.wechat_service_link);
        // Unlike the check in setupView, this call needs classify to be non-null.
        if (bean.classify.equals("1")) {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_stock_list"));

        } else {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_futures_list"));

        }
        dismiss();
    }

    private void onOpenAccountClick(View v) {
        if (bean.isOpenSdk()) {
            // Only listings with the SDK flag launch account opening; the others still refresh and
            // dismiss below.
            OpenAccountLauncher.INSTANCE.openAccount(context, bean.broke_id, bean.department_no);

        }
        if (bean.classify.equals("1")) {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_stock_list"));
        } else {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_futures_list"));

        }
        dismiss();
    }

    private void onCloseClick(View v) {
        if (bean.classify.equals("1")) {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_stock_list"));
        } else {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_futures_list"));

        }
        dismiss();
    }

    private void onSdkOpenClick(View v) {
        // Launches the SDK without checking the flag, because setupView only shows this button
        // when isOpenSdk is true.
        OpenAccountLauncher.INSTANCE.openAccount(context, bean.broke_id, bean.department_no);

        if (bean.classify.equals("1")) {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_stock_list"));
        } else {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_futures_list"));

        }
        dismiss();
    }

}
