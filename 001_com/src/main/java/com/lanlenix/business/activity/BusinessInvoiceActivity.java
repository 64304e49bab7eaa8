/*
 * Shows a company's invoicing details and lets the user share them. The details are the name,
 * credit code, address, phone, bank and account, fetched by company name. launch puts the company
 * name and a display name into the extras that initData reads. A successful credit-info request
 * fills the six text views. The share button sends a mini-program page path carrying both values,
 * together with an image taken from the shareCover view.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.user.CompanyCreditInfoResult;
import com.lanlenix.utils.BlockFragment;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.media.UMImage;

import app.api.UserCenterApi;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

public class BusinessInvoiceActivity extends BaseActivity {
    public TextView nameText, creditCodeText, addressText, telText, bankText, bankAccountText;

    // 分享
    public TextView shareText;
    // 分享封面
    public View shareCover;

    public String companyName, name;
    /**
     * Holds the credit-info request so that onDestroy can unsubscribe it and its callback no
     * longer updates the views.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle saveInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_invoice);
    }

    @Override
    public void initListeners() {
        shareText.setOnClickListener(this::onShareClick);
    }

    @Override
    public void initData() {
        companyName = getIntent().getStringExtra("companyName");
        name = getIntent().getStringExtra("name");
        Subscription subscription = UserCenterApi.getCompanyCreditInfo(companyName)
                .subscribe(RxSchedulers.subscriber(BusinessInvoiceActivity.this::onCreditInfoLoaded));
        subscriptions.add(subscription);
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setTitle("开票信息")
                .showBackButton(true);

        nameText = findViewById(R.id.tv_name);
        creditCodeText = findViewById(R.id.credit_code_text);
        addressText = findViewById(R.id.address_view);
        telText = findViewById(R.id.tv_phone);
        bankText = findViewById(R.id.bank_text);
        bankAccountText = findViewById(R.id.bank_account_text);

        shareText = findViewById(R.id.tv_share);
        shareCover = findViewById(R.id.share_cover);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    /// 开票信息加载完成
    private void onCreditInfoLoaded(CompanyCreditInfoResult result) {
        // On failure the text views keep their layout defaults and only the server message is
        // shown.
        if(result.success()) {
            nameText.setText(result.data.name);
            creditCodeText.setText(result.data.credit_code);
            addressText.setText(result.data.address);
            telText.setText(result.data.tel);
            bankText.setText(result.data.bank);
            bankAccountText.setText(result.data.bank_account);
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * 点击分享
     */
    private void onShareClick(View view) {
        // Both values are percent-encoded so that characters such as spaces, "&" or "=" in a name
        // cannot break the query string; for example "A&B" becomes "A%26B".
        String path = "/packageCompany/pages/companyInvoice/companyInvoice?company_name=" + Uri.encode(companyName) + "&name=" + Uri.encode(name);
        // The share image is produced from shareCover by BlockFragment.drawViewToBitmap at tap
        // time, and the title is built from the display name.
        ShareHelper.share2WXMiniProgram(this, path,
                new UMImage(this, BlockFragment.drawViewToBitmap(shareCover)),
                name + "的开票信息，请惠存", ShareHelper.createShareListener(this));
    }

    /**
     * 跳转
     */
    public static void launch(Context context, String companyName, String name) {
        Intent intent = new Intent(context, BusinessInvoiceActivity.class);
        intent.putExtra("companyName", companyName);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }
}
