/*
 * Shows a centered prompt for opening an account with one broker item, and it stays open when the
 * user taps outside it. The item's data decides whether it shows a WeChat-service panel or a
 * direct open-account panel. The constructor inflates the layout, sizes the window, stores the
 * context and item, then calls bindData. bindData looks up the views through initViews, sets texts
 * and visibility, and attaches one click handler per control. Every action handler except the two
 * detail links posts a refresh message on RxBus and then dismisses: the stock list when classify
 * is "1", otherwise the futures list.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.futures.FuturesListResult;
import com.lanlenix.model.rxbus.RxbusMsg;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.clipview.RadiusTextView;

import app.openaccount.OpenAccountLauncher;
import api.AccountApi;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;

/**
 * 开户弹出框
 */
public class AccountOpenDialog extends Dialog {

    /**
     * Kept so the click handlers can start activities and open links after construction.
     */
    public Context context;
    public LinearLayout wechatLayout, openAccountLayout;
    public RadiusTextView detailTopText, detailButton, openAccountButton, sdkOpenButton;
    /**
     * Broker entry whose fields drive every text, visibility and action in the dialog.
     */
    public FuturesListResult.DataBean.ListBean item;
    public TextView wechatServiceText;
    public TextView openTimeText;
    public ImageView closeButton;

    public AccountOpenDialog(Context context, FuturesListResult.DataBean.ListBean item) {
        super(context, R.style.DialogNoTitle);
        setContentView(R.layout.dialog_account_open_0149);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full-width, content-height and centered, so the dialog spans the window width at
        // mid-screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
        this.context = context;
        // The item must be assigned before bindData, which reads it at once.
        this.item = item;
        bindData();
    }

    /**
     * Needs setContentView to have run first, because initViews looks the views up in the inflated
     * layout.
     */
    public final void bindData() {
        initViews();
        // Comparing against the literal first means a null classify falls through to the
        // trading-hours text.
        if ("1".equals(item.classify)) {
            openTimeText.setText("24小时在线开户");
        } else {
            openTimeText.setText("开户时间：交易日 08:40-17:45");
        }
        // A non-empty WeChat link selects the WeChat panel and hides the open-account panel. In
        // that panel the SDK button appears only for items opened through the SDK.
        if (!item.wechat_service_link.equals("")) {
            wechatLayout.setVisibility(View.VISIBLE);
            openAccountLayout.setVisibility(View.GONE);
            if (item.isOpenSdk()) {
                sdkOpenButton.setVisibility(View.VISIBLE);
            } else {
                sdkOpenButton.setVisibility(View.GONE);
            }
        } else {
            openAccountLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.GONE);
            // In the open-account panel, SDK items relabel the button. Other items keep whatever
            // text it already has.
            if (item.isOpenSdk()) {
                openAccountButton.setText("立即开户");
            }
        }
        // Both detail entries depend on link_url. The bottom one becomes INVISIBLE and keeps its
        // space, while the top one becomes GONE and collapses.
        detailButton.setVisibility(StringUtils.isNotEmpty(item.link_url) ? View.VISIBLE : View.INVISIBLE);
        detailButton.setText("详细了解" + item.name + " >");
        detailTopText.setVisibility(StringUtils.isNotEmpty(item.link_url) ? View.VISIBLE : View.GONE);
        detailTopText.setText("详细了解" + item.name + " >");
        // The two detail entries use separate handlers that behave the same way.
        detailTopText.setOnClickListener(this::onDetailClick);
        detailButton.setOnClickListener(this::onLinkClick);
        wechatServiceText.setOnClickListener(this::onWechatClick);
        openAccountButton.setOnClickListener(this::onOpenAccountClick);
        closeButton.setOnClickListener(this::onCloseClick);
        sdkOpenButton.setOnClickListener(this::onSdkOpenClick);
    }

    public final void initViews() {
        detailTopText = findViewById(R.id.vip_hint_view);
        detailButton = findViewById(R.id.tv_order_list_name);
        wechatServiceText = findViewById(R.id.tv_order_details_price2);
        openTimeText = findViewById(R.id.tv_qd_kline_gc2Top2);
        sdkOpenButton = findViewById(R.id.tv_smmInfos);
        closeButton = findViewById(R.id.iv_infoExpress);
        wechatLayout = findViewById(R.id.rightToLeft);
        openAccountLayout = findViewById(R.id.rightTop);
        openAccountButton = findViewById(R.id.open_account_button_0fcc);
    }

    private void onDetailClick(View view) {
        if (StringUtils.isNotEmpty(item.link_url)) {
            // The click report uses an empty subscriber, so its result is ignored and the page
            // opens without waiting for it.
            AccountApi.reportClick(item.id).subscribe(RxSchedulers.emptySubscriber());
            WebSmmActivity.start(context, item.link_url);
        } else {
            ToastUtils.show("暂无详细信息");
        }
    }

    private void onLinkClick(View view) {
        if (StringUtils.isNotEmpty(item.link_url)) {
            AccountApi.reportClick(item.id).subscribe(RxSchedulers.emptySubscriber());
            WebSmmActivity.start(context, item.link_url);
        } else {
            ToastUtils.show("暂无详细信息");
        }
    }

    private void onWechatClick(View view) {
        WeChatHelper.openLink(context, item.wechat_service_link);
        // Unlike bindData, this compares from the field side, so classify is expected to be
        // non-null here.
        if (item.classify.equals("1")) {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_stock_list"));
        } else {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_futures_list"));
        }
        dismiss();
    }

    private void onOpenAccountClick(View view) {
        // Only SDK items launch the account SDK. For other items the button just posts the refresh
        // and closes.
        if (item.isOpenSdk()) {
            OpenAccountLauncher.INSTANCE.openAccount(context, item.broke_id, item.department_no);
        }
        if (item.classify.equals("1")) {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_stock_list"));
        } else {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_futures_list"));
        }

        dismiss();
    }

    /**
     * Closing without acting still posts the list refresh.
     */
    private void onCloseClick(View view) {
        if (item.classify.equals("1")) {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_stock_list"));
        } else {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_futures_list"));
        }
        dismiss();
    }

    private void onSdkOpenClick(View view) {
        // This button is visible only for SDK items (see bindData), so it launches the SDK without
        // checking again.
        OpenAccountLauncher.INSTANCE.openAccount(context, item.broke_id, item.department_no);
        if (item.classify.equals("1")) {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_stock_list"));
        } else {
            RxBus.getDefault().post(new RxbusMsg("msg_refresh_futures_list"));
        }
        dismiss();
    }

}
