/*
 * Builds a centered account-opening dialog for one listing item, fills it from that item's fields,
 * and submits the phone number and name the user enters. The constructor sets the window and
 * stores context and item, then calls setupContent, which calls findViews before reading any
 * field. The item's privilege tags and company introduction become up to two ViewPager pages, with
 * an indicator that moves on page changes. A successful submission dismisses this dialog and opens
 * a follow-up AccountOpenDialog, first starting WebSmmActivity when the item has an after-click
 * link.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import api.AccountApi;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.R;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.futures.FuturesListResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ValidationUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.utils.Logger;
import com.lanlenix.view.clipview.RadiusFrameLayout;
import com.lanlenix.view.clipview.RadiusTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开户弹窗
 */
public class AccountOpenDialog2 extends Dialog {

    public ImageView                       logoView;
    public TextView                        nameText;
    public TextView                        tipText;
    public TextView                        labelText;
    public EditText                        phoneEdit;
    public EditText                        nameEdit;
    public TextView                        agreementText;
    public TextView                        detailLinkText;
    public RadiusTextView                  openAccountButton;
    public TextView                        subtitleText;
    public Context                         context;
    /**
     * Listing entry that supplies every text, link and flag shown, plus the id, classify and
     * source values sent on submission.
     */
    public FuturesListResult.DataBean.ListBean item;
    public RadiusFrameLayout               topFrame;
    public RadiusFrameLayout               bottomFrame;
    public ViewPager                       privilegePager;
    public View                            companyIntroView;
    public LinearLayout                    wechatServiceLayout;
    public View                            indicatorView;
    /**
     * Pages for the pager, built in setupContent: the privilege page first, then the company page,
     * each only when its text is non-empty, so the list holds zero, one or two views.
     */
    public List<View>                      pageViews;
    public View                            privilegeView;


    public AccountOpenDialog2(Context context, FuturesListResult.DataBean.ListBean item) {
        super(context, R.style.Dialog);
        // The content view is set before the window attributes are changed, and before
        // setupContent, whose view lookups need the inflated layout.
        setContentView(R.layout.dialog_account_open);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // The dialog is closed only by the close image or by a successful submission, not by
        // tapping outside it.
        setCanceledOnTouchOutside(false);
        this.context = context;
        // Both fields are assigned before setupContent, which reads them throughout.
        this.item = item;
        setupContent();
    }

    public final void setupContent() {
        findViews();
        // A classify value of "1" gets a fixed agreement text; any other value, including null,
        // uses the string resource.
        if ("1".equals(item.classify)) {
            agreementText.setText("证券公司将通过您所填写的手机号码为您提供一对一免费指导服务");
        } else {
            agreementText.setText(R.string.label_account_open_agreement);
        }
        if (!item.wechat_service_link.equals("")) {
            wechatServiceLayout.setVisibility(View.VISIBLE);
        } else {
            wechatServiceLayout.setVisibility(View.GONE);
        }
        // Runs after findViews has prefilled the phone from the signed-in user, so a non-empty
        // item phone replaces that value, and the item's user name is filled only in this case.
        if (StringUtils.isNotEmpty(item.phone)) {
            phoneEdit.setText(item.phone);
            nameEdit.setText(item.user_name);
        }
        ImageLoader.loadUrlInContext(context, logoView, item.logo);
        nameText.setText(item.name);
        detailLinkText.setText("详细了解" + item.name + " >");
        // Commas in the label become spaces, so "A,B" displays as "A B".
        labelText.setText(item.label.replaceAll(",", " "));
        // 优惠特权与公司介绍
        pageViews = new ArrayList<>();
        if (StringUtils.isNotEmpty(item.account_privilege)) {
            privilegeView = LayoutInflater.from(context).inflate(R.layout.dialog_privilege, privilegePager, false);
            // Four fixed slots from the privilege layout, each pairing an icon with its text view.
            PrivilegeItem[] items = new PrivilegeItem[]{
                    new PrivilegeItem(privilegeView.findViewById(R.id.tag1), privilegeView.findViewById(R.id.tvTag1)),
                    new PrivilegeItem(privilegeView.findViewById(R.id.tag2), privilegeView.findViewById(R.id.tvTag2)),
                    new PrivilegeItem(privilegeView.findViewById(R.id.tag3), privilegeView.findViewById(R.id.tvTag3)),
                    new PrivilegeItem(privilegeView.findViewById(R.id.tag4), privilegeView.findViewById(R.id.tvTag4)),
            };
            List<String> tags = ListUtils.split(item.account_privilege);
            // Caps the loop at the four slots: with six tags only the first four are shown; with
            // three, max is 3 and the fourth slot keeps its inflated state.
            int max = Math.min(4, tags.size());
            for (int i = 0; i < max; i++) {
                if (tags.size() > i) {
                    items[i].textView.setText(tags.get(i));
                    // The icon is made visible only for slots that receive a tag.
                    items[i].iconView.setVisibility(View.VISIBLE);
                }
            }
            pageViews.add(privilegeView);
        }
        if (StringUtils.isNotEmpty(item.company_introduction)) {
            companyIntroView = LayoutInflater.from(context).inflate(R.layout.dialog_company_info, privilegePager, false);
            TextView companyInfoText = companyIntroView.findViewById(R.id.tvCompanyInfo);
            companyInfoText.setText(item.company_introduction);
            pageViews.add(companyIntroView);
        }
        // 显隐处理 一个tab隐藏  有一个隐藏两个都隐藏
        if (ListUtils.isEmpty(pageViews)) {
            findViewById(R.id.ll_index).setVisibility(View.GONE);
        } else if (pageViews.size() == 1) {
            findViewById(R.id.view_12c3).setVisibility(View.GONE);
        }
        privilegePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are the views themselves, so the object returned by instantiateItem is the
                // view it adds.
                return view == object;
            }


            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = pageViews.get(position);
                // The same cached view is added again each time the pager requests its position;
                // destroyItem removes it, so it is never attached twice.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // 选中页切换时移动指示器
        privilegePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.infoTagged("onPageScrolled", position + "==" + positionOffset + "==" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 resets the indicator; any other page shifts it right by its own width,
                // which with at most two pages puts it under the second page.
                indicatorView.setTranslationX(position == 0 ? 0 : indicatorView.getWidth());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The detail link is shown only when the item has a link_url.
        detailLinkText.setVisibility(StringUtils.isNotEmpty(item.link_url) ? View.VISIBLE : View.GONE);
        wechatServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatHelper.openLink(context, item.wechat_service_link);
            }
        });
        openAccountButton.setText("立即预约开户");
        // Submission, detail and close actions are routed to this dialog's private handlers.
        openAccountButton.setOnClickListener(this::submitOpenAccount);
        detailLinkText.setOnClickListener(this::onDetailClick);
        findViewById(R.id.img_close).setOnClickListener(this::onCloseClick);
    }


    public final void findViews() {

        logoView = findViewById(R.id.img_logo);
        nameText = findViewById(R.id.tv_name);
        labelText = findViewById(R.id.tv_label);
        phoneEdit = findViewById(R.id.edit_phone);
        nameEdit = findViewById(R.id.edit_name);
        openAccountButton = findViewById(R.id.btn_open_account);
        subtitleText = findViewById(R.id.tv_subtitle);
        tipText = findViewById(R.id.tv_tip);
        bottomFrame = findViewById(R.id.rfl_bottom);
        wechatServiceLayout = findViewById(R.id.ll_wechat_service);
        topFrame = findViewById(R.id.rfl_top);
        agreementText = findViewById(R.id.tv_agreement);
        privilegePager = findViewById(R.id.vp_privilege);
        indicatorView = findViewById(R.id.view_indicator);
        detailLinkText = findViewById(R.id.tv_detail);
        // Prefills the phone from the signed-in user's cellphone when one exists; setupContent may
        // override it afterwards.
        UserInfoResult userInfoResult = UserInfoManager.INS().get();
        if (userInfoResult != null && StringUtils.isNotEmpty(userInfoResult.data.user.cellphone)) {
            phoneEdit.setText(userInfoResult.data.user.cellphone);
        }
    }

    // 提交手机号，姓名
    private void submitOpenAccount(View view) {
        String phone = phoneEdit.getText().toString();
        String name = nameEdit.getText().toString();
        // The phone must pass ValidationUtils.isPhoneNumber and the name must have no punctuation;
        // either failure shows a toast and sends nothing.
        if (!ValidationUtils.isPhoneNumber(phone)) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        if (ValidationUtils.hasPunctuation(name)) {
            ToastUtils.show("姓名中不能含有标点符号");
            return;
        }
        // The request carries the item's id, classify and source together with the entered values;
        // onOpenAccountResult handles the response and onRequestError handles failures.
        AccountApi.submitAccountOpen(item.id, phone, name, item.classify, item.source).subscribe(this::onOpenAccountResult, AccountOpenDialog2::onRequestError);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onOpenAccountResult(BaseEntity rst) {
        // On success this dialog is dismissed before any follow-up; on failure it stays open and
        // shows the server's msg.
        if (rst.success()) {
            dismiss();
            if (StringUtils.isNotEmpty(item.after_clicking)) {
                WebSmmActivity.start(context, item.after_clicking);
                // The web page is started first and the follow-up dialog is posted 500 ms later;
                // without an after-click link it is shown at once.
                new Handler().postDelayed(this::showOpenAccountDialog, 500);
            } else {
                showOpenAccountDialog();
            }
        } else {
            ToastUtils.show(rst.msg);
        }
    }

    private void showOpenAccountDialog() {
        // Opens a separate dialog built from the same context and item.
        new AccountOpenDialog(context, item).show();
    }


    /**
     * Static so it can serve as the error callback; every failure shows the same toast without
     * detail.
     */
    public static void onRequestError(Throwable e) {
        ToastUtils.show("请求失败");
    }

    private void onDetailClick(View view) {
        if (StringUtils.isNotEmpty(item.link_url)) {
            // Records the click without waiting for or handling the result, then opens the link
            // straight away.
            AccountApi.recordLinkClick(item.id).subscribe(RxSchedulers.emptySubscriber());
            WebSmmActivity.start(context, item.link_url);
        } else {
            // Reached only when link_url is empty at click time.
            ToastUtils.show("暂无详细信息");
        }
    }

    /**
     * Holds one privilege slot's icon and text view so the loop can fill slots by index.
     */
    public static class PrivilegeItem {
        public View     iconView;
        public TextView textView;

        public PrivilegeItem(View iconView, TextView textView) {
            this.iconView = iconView;
            this.textView = textView;
        }
    }
}
