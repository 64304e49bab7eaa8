/*
 * Shows a centered dialog about one company list item: its logo, name, labels, a masked phone and
 * user name, and a pager of optional privilege and introduction pages. The constructor calls
 * populate, which binds the views and then fills them from the item, so the dialog is complete
 * before it is shown. The contact and service buttons dismiss this dialog and then start an
 * account-opening flow or another dialog. The detail link opens a web page after logging the
 * click, and the WeChat row opens the item's service link.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.FuturesCenterApi;
import app.openaccount.OpenAccountLauncher;

import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.futures.FuturesListResult;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.clipview.RadiusTextView;

import java.util.ArrayList;
import java.util.List;

import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

/**
 * 证券公司详情Dialog
 */
public class CompanyDetailDialog extends Dialog {

    public Context context;
    public FuturesListResult.DataBean.ListBean item;

    public ImageView logoView;
    public TextView nameView;
    public TextView labelView;
    public TextView phoneView;
    public TextView userNameView;
    public RadiusTextView contactButton;
    public LinearLayout wechatLayout;
    public View sliderView;
    public View privilegeView;
    public View introView;
    public ViewPager pager;
    /**
     * Built once in populate. The pager adapter hands out these same view objects and does not
     * inflate new ones.
     */
    public List<View> pages;

    public TextView detailLinkView;
    public TextView classifyHintView;

    /**
     * Touching outside does not cancel. populate runs here, so item must be non-null before the
     * dialog is created.
     */
    public CompanyDetailDialog(Context context, FuturesListResult.DataBean.ListBean item) {
        super(context, R.style.SMMDialog);
        setContentView(R.layout.dialog_stock_company_detail);
        Window window = getWindow();
        ViewGroup.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) params;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        setCanceledOnTouchOutside(false);

        this.context = context;
        this.item = item;

        populate();
    }

    /**
     * The item's flag picks between the SDK account flow, which gets the broker id and department
     * number, and an AccountOpenDialog.
     */
    private void onContactClick(View v) {
        dismiss();

        if (item.isOpenSdk()) {
            OpenAccountLauncher.INSTANCE.openAccount(context, item.broke_id, item.department_no);

        } else {
            new AccountOpenDialog(context, item).show();
        }

    }

    private void onDetailLinkClick(View v) {
        if (StringUtils.isNotEmpty(item.link_url)) {
            //上传详细页点击量
            FuturesCenterApi.logDetailsClick(item.id).subscribe(RxSchedulers.emptySubscriber());
            WebSmmActivity.start(context, item.link_url);
        } else {
            // The link view is hidden when link_url is empty, so this message covers clicks that
            // arrive while the URL is empty.
            ToastUtils.show("暂无详细信息");
        }
    }

    private void onServiceClick(View v) {
        dismiss();
        new OpenAccountDialog(context, item).show();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Keeps the first and last characters and stars the rest: "AB" becomes "A*", and "ABCD"
     * becomes "A**D". A one-character, empty or null name comes back unchanged. Lengths count
     * UTF-16 units.
     */
    public final String maskUserName(String userName) {
        if (StringUtils.isNotEmpty(userName)) {
            if (userName.length() == 2) {
                String firstChar = userName.charAt(0) + "";
                return firstChar + "*";
            } else if (userName.length() > 2) {
                String firstChar = userName.charAt(0) + "";
                String mid = userName.substring(1, userName.length() - 1);
                String lastChar = userName.substring(userName.length() - 1);
                return firstChar + maskAsterisks(mid) + lastChar;
            }
        }
        return userName;
    }

    /**
     * Only the length of the input is used, giving one asterisk per character.
     */
    public final String maskAsterisks(String string) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            buffer.append("*");
        }
        return buffer.toString();
    }

    public final void populate() {
        // Must run first, because every step below reads the bound view fields.
        bindViews();

        if ("1".equals(item.classify)) {
            classifyHintView.setText("证券公司将通过您所填写的手机号码为您提供一对一免费指导服务");
        } else {
            classifyHintView.setText(R.string.hint_service);
        }

        // wechat_service_link must be non-null; an empty link hides the WeChat row.
        if (!item.wechat_service_link.equals("")) {
            wechatLayout.setVisibility(View.VISIBLE);
        } else {
            wechatLayout.setVisibility(View.GONE);
        }

        ImageLoader.loadContextImageUrl(context, logoView, item.logo);
        nameView.setText(item.name);
        detailLinkView.setText("详细了解" + item.name + " >");
        labelView.setText(item.label.replaceAll(",", " "));
        // An 11-character phone keeps its first 3 and last 4 characters, so "12345678901" shows as
        // "123****8901". Other lengths are shown unchanged. label and phone must be non-null.
        phoneView.setText(item.phone.length() == 11 ?
                item.phone.substring(0, 3) + "****" + item.phone.substring(item.phone.length() - 4, item.phone.length())
                : item.phone);
        userNameView.setText(maskUserName(item.user_name));

        pages = new ArrayList<>();
        if (StringUtils.isNotEmpty(item.account_privilege)) {
            privilegeView = LayoutInflater.from(context).inflate(R.layout.pager_stock_company_privilege, pager, false);
            // Four fixed slots are filled from the split privilege text. Entries beyond the fourth
            // are dropped, and only the slots that get text are made visible.
            OpenAccountDialog.PrivilegeItem[] items = new OpenAccountDialog.PrivilegeItem[]{
                    new OpenAccountDialog.PrivilegeItem(privilegeView.findViewById(R.id.item1), (TextView) privilegeView.findViewById(R.id.item1_text)),
                    new OpenAccountDialog.PrivilegeItem(privilegeView.findViewById(R.id.item2), (TextView) privilegeView.findViewById(R.id.item2_text)),
                    new OpenAccountDialog.PrivilegeItem(privilegeView.findViewById(R.id.item3), (TextView) privilegeView.findViewById(R.id.item3_text)),
                    new OpenAccountDialog.PrivilegeItem(privilegeView.findViewById(R.id.item4), (TextView) privilegeView.findViewById(R.id.item4_text)),
            };
            List<String> strings = ListUtils.split(item.account_privilege);
            int showCount = Math.min(4, strings.size());
            for (int i = 0; i < showCount; i++) {
                if (strings.size() > i) {
                    items[i].textView.setText(strings.get(i));
                    items[i].itemView.setVisibility(View.VISIBLE);
                }
            }
            pages.add(privilegeView);
        }
        if (StringUtils.isNotEmpty(item.company_introduction)) {
            introView = LayoutInflater.from(context).inflate(R.layout.pager_stock_company_intro, pager, false);
            TextView textView = introView.findViewById(R.id.text);
            textView.setText(item.company_introduction);
            pages.add(introView);
        }

        // With no pages the title indicator is hidden, and with exactly one page text_2 is hidden.
        if (ListUtils.isEmpty(pages)) {
            findViewById(R.id.title_indicator).setVisibility(View.GONE);
        } else if (pages.size() == 1) {
            findViewById(R.id.text_2).setVisibility(View.GONE);
        }

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // Returns the prebuilt view as its own key, which is why isViewFromObject compares
            // identity. destroyItem removes it so the same view can be added again later.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pages.get(position);
                container.addView(view);
                return view;
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.infoTagged("onPageScrolled", position + "==" + positionOffset + "==" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Any page other than the first shifts the slider by its own width, which covers
                // the two pages that populate can build.
                sliderView.setTranslationX(position == 0 ? 0 : sliderView.getWidth());
            }
        });

        detailLinkView.setVisibility(StringUtils.isNotEmpty(item.link_url) ? View.VISIBLE : View.GONE);
        contactButton.setOnClickListener(this::onContactClick);
        detailLinkView.setOnClickListener(this::onDetailLinkClick);
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatHelper.openWebLink(context, item.wechat_service_link);
            }
        });

        findViewById(R.id.open_account_button).setOnClickListener(this::onServiceClick);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
    }

    public final void bindViews() {
        logoView = findViewById(R.id.company_icon);
        nameView = findViewById(R.id.company_name);
        labelView = findViewById(R.id.special_des);
        phoneView = findViewById(R.id.phone_num);
        userNameView = findViewById(R.id.user_name);

        contactButton = findViewById(R.id.contact_stock_company_button);
        wechatLayout = findViewById(R.id.wechat_layout);
        pager = findViewById(R.id.pager);
        sliderView = findViewById(R.id.slider);
        detailLinkView = findViewById(R.id.text_link);
        classifyHintView = findViewById(R.id.address_and_instructions);
    }
}
