/*
 * Builds a full-width, centered account-opening form for one futures or securities listing. The
 * constructor stores the listing and calls bindData, which first runs bindViews to find the views
 * and prefill the logged-in user's phone, then fills the texts, builds up to two swipeable info
 * pages and wires the clicks. Submitting validates the phone and name, then posts them with the
 * listing's id, classify and source through FuturesCenterApi. On success it closes this dialog and
 * shows an AccountTipDialog, optionally after opening a follow-up web page.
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

import app.api.FuturesCenterApi;

import com.lanlenix.R;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.futures.FuturesListResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ValidateUtil;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.clipview.RadiusFrameLayout;
import com.lanlenix.view.clipview.RadiusTextView;

import java.util.ArrayList;
import java.util.List;

import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

/**
 * 期货开户
 */
public class OpenAccountDialog extends Dialog {
    public Context context;

    /**
     * This is the listing shown; every text, the submit request and both follow-up pages read from
     * it, so it must be non-null before bindData runs.
     */
    public FuturesListResult.DataBean.ListBean item;

    public TextView descText;
    public ImageView logoImage;
    public TextView nameText;
    public TextView detailText;
    public TextView labelText;
    /**
     * Pages for viewPager in display order: the privilege page first when present, then the
     * company page. The adapter hands out these same view instances.
     */
    public List<View> pageViews;
    public View privilegeView;
    public View companyView;
    public View slideView;    // 滑动
    public EditText phoneEdit;
    public EditText userNameEdit;
    public LinearLayout wechatLayout;

    public TextView tipText;
    public RadiusFrameLayout frameTop;
    public RadiusFrameLayout frameBottom;
    public RadiusTextView submitButton;
    public TextView subtitleText;

    public ViewPager viewPager;


    public OpenAccountDialog(Context context, FuturesListResult.DataBean.ListBean item) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_open_account);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // With this off, a touch outside the form cannot dismiss it and lose typed input.
        this.setCanceledOnTouchOutside(false);
        this.context = context;
        this.item = item;

        bindData();
    }

    private void showAccountTip() {
        AccountTipDialog dialog = new AccountTipDialog(context, item);
        dialog.show();
    }

    /**
     * Handles the server reply to addFuturesUser. On success the form closes first. If there is an
     * after_clicking page, that page opens and the tip dialog is posted 500 ms later; otherwise
     * the tip shows at once. On failure the server's msg is toasted and the form stays open.
     */
    private void handleSubmitResult(BaseEntity result) {
        if (result.success()) {
            dismiss();
            if (StringUtils.isNotEmpty(item.after_clicking)) {
                WebSmmActivity.start(context, item.after_clicking);
                new Handler().postDelayed(this::showAccountTip, 500);
            } else {
                new AccountTipDialog(context, item).show();
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * This is static so it can be passed as a method reference for the error path. Any failure
     * gives the same generic toast and leaves the form open.
     */
    public static void onRequestError(Throwable ex) {
        ToastUtils.show("请求失败");
    }

    private void onSubmitClick(View v) {
        String phone = phoneEdit.getText().toString();
        String userName = userNameEdit.getText().toString();
        // The checks stop at the first failure, so an invalid phone is reported before the name is
        // examined.
        if (ValidateUtil.isPhone(phone) == false) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        } else if (ValidateUtil.hasPunctuation(userName)) {
            ToastUtils.show("姓名中不能含有标点符号");
            return;
        }

        FuturesListResult.DataBean.ListBean item = this.item;
        FuturesCenterApi.addFuturesUser(item.id, phone, userName, item.classify, item.source)
                .subscribe(this::handleSubmitResult, OpenAccountDialog::onRequestError);
    }

    private void onDetailClick(View v) {
        // The click is logged with an empty subscriber, and the page opens without waiting for
        // that call.
        if (StringUtils.isNotEmpty(item.link_url)) {
            FuturesCenterApi.logDetailsClick(item.id).observeOn(RxSchedulers.mainThread())
                    .subscribe(RxSchedulers.emptySubscriber());

            WebSmmActivity.start(context, item.link_url);
        } else {
            ToastUtils.show("暂无详细信息");
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public final void bindData() {
        bindViews();


        // A classify of "1" selects the securities-company wording; any other value, including
        // null, falls back to the futures announcement string.
        if ("1".equals(item.classify)) {
            descText.setText("证券公司将通过您所填写的手机号码为您提供一对一免费指导服务");
        } else {
            descText.setText(R.string.futures_announce);
        }

        // 设置微信
        if (item.wechat_service_link.equals("")) {
            wechatLayout.setVisibility(View.GONE);
        } else {
            wechatLayout.setVisibility(View.VISIBLE);
        }

        // A phone saved on the listing overrides the account phone prefilled in bindViews, and
        // brings the saved user name with it.
        if (StringUtils.isNotEmpty(item.phone)) {
            phoneEdit.setText(item.phone);
            userNameEdit.setText(item.user_name);
        }

        ImageLoader.loadContextImageUrl(context, logoImage, item.logo);
        nameText.setText(item.name);
        detailText.setText("详细了解" + item.name + " >");
        // Commas become spaces, e.g. "A,B,C" shows as "A B C".
        labelText.setText(item.label.replaceAll(",", " "));

        // This list is rebuilt on each bindData call. Pages are inflated against viewPager but not
        // attached, because the adapter adds them.
        pageViews = new ArrayList<>();
        if (StringUtils.isNotEmpty(item.account_privilege)) {
            privilegeView = LayoutInflater.from(context).inflate(R.layout.include_privilege, viewPager, false);

            // There are four fixed rows, each pairing a row container with its text view, so a row
            // can be shown only when it receives text.
            PrivilegeItem[] privileges = new PrivilegeItem[]{
                    new PrivilegeItem(privilegeView.findViewById(R.id.txt1_layout), privilegeView.findViewById(R.id.txt1)),
                    new PrivilegeItem(privilegeView.findViewById(R.id.txt2_layout), privilegeView.findViewById(R.id.txt2)),
                    new PrivilegeItem(privilegeView.findViewById(R.id.txt3_layout), privilegeView.findViewById(R.id.txt3)),
                    new PrivilegeItem(privilegeView.findViewById(R.id.txt4_layout), privilegeView.findViewById(R.id.txt4)),
            };

            List<String> list = ListUtils.split(item.account_privilege);
            // At most four entries are shown. With six parsed entries, min is 4 and entries 0 to 3
            // fill the rows; with two entries, only the first two rows are filled and made
            // visible.
            final int min = Math.min(4, list.size());
            for (int i = 0; i < min; i++) {
                if (list.size() > i) {
                    privileges[i].textView.setText(list.get(i));
                    privileges[i].itemView.setVisibility(View.VISIBLE);
                }
            }

            pageViews.add(privilegeView);
        }

        if (StringUtils.isNotEmpty(item.company_introduction)) {
            companyView = LayoutInflater.from(context).inflate(R.layout.include_open_company, viewPager, false);

            TextView companyText = companyView.findViewById(R.id.introduction);
            companyText.setText(item.company_introduction);

            pageViews.add(companyView);
        }

        // Hides indicator dots to match the page count: no pages hides point1, exactly one page
        // hides point2, and two pages keep both.
        if (ListUtils.isEmpty(pageViews)) {
            findViewById(R.id.point1).setVisibility(View.GONE);
        } else if (pageViews.size() == 1) {
            findViewById(R.id.point2).setVisibility(View.GONE);
        }

        // The adapter serves the prebuilt views from pageViews. Each view is its own page key,
        // which is why isViewFromObject compares identity and destroyItem removes that same view.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = pageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Debug logging only; it fires repeatedly during a swipe.
                Logger.debugTagged("onPageScrolled", position + "==" + positionOffset + "==" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the indicator bar by its own width for any page past the first. With two
                // pages, it sits under the first slot on page 0 and under the second slot on page
                // 1.
                slideView.setTranslationX(position == 0 ? 0 : slideView.getWidth());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // The details link shows only when there is a URL to open; onDetailClick checks for the
        // URL again.
        detailText.setVisibility(StringUtils.isNotEmpty(item.link_url) ? View.VISIBLE : View.GONE);

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the listing's WeChat service link; the layout was hidden above when that
                // link is empty.
                WeChatHelper.openWebLink(context,item.wechat_service_link);
            }
        });

        submitButton.setText("立即预约开户");
        submitButton.setOnClickListener(this::onSubmitClick);
        detailText.setOnClickListener(this::onDetailClick);
        findViewById(R.id.close_image).setOnClickListener(this::onCloseClick);
    }

    public final void bindViews() {
        logoImage = findViewById(R.id.logo_image);
        nameText = findViewById(R.id.name_text);
        labelText = findViewById(R.id.label_text);
        phoneEdit = findViewById(R.id.phone_edit);
        userNameEdit = findViewById(R.id.username_edit);
        submitButton = findViewById(R.id.submit_button);
        subtitleText = findViewById(R.id.text_subtitle);
        tipText = findViewById(R.id.tip_text);
        frameTop = findViewById(R.id.frame_top);
        wechatLayout = findViewById(R.id.layout_wechat);
        frameBottom = findViewById(R.id.frame_bottom);
        descText = findViewById(R.id.announce_text);

        viewPager = findViewById(R.id.view_pager);
        slideView = findViewById(R.id.view_slide);
        detailText = findViewById(R.id.detail_text);

        // Prefills the phone from the logged-in account; bindData may overwrite it afterwards with
        // the listing's own phone.
        UserInfoResult user = UserInfoManager.INS().get();
        if (user != null && StringUtils.isNotEmpty(user.data.user.cellphone)){
            phoneEdit.setText(user.data.user.cellphone);
        }
    }

    /**
     * Holds one privilege row: itemView is made visible and textView receives the entry text.
     */
    public static class PrivilegeItem {
        public View itemView;
        public TextView textView;

        public PrivilegeItem(View itemView, TextView textView) {
            this.itemView = itemView;
            this.textView = textView;
        }
    }


}
