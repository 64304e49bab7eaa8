/*
 * Displays one broker account entry from a FuturesListResult item and routes the user to the next
 * step of opening an account. The constructor sizes the window and stores the context and item,
 * then calls bindData. bindData first runs findViews and then fills in the logo, name, labels,
 * masked phone number and masked user name. It also builds up to two pager pages, one for
 * privileges and one for the company introduction, and drives a two-slot indicator. The click
 * handlers dismiss the dialog and then either start the SDK flow or open AccountOpenDialog, or
 * open AccountOpenDialog2, a web page or a WeChat link.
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

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.futures.FuturesListResult;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.view.clipview.RadiusTextView;
import api.AccountApi;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.ListUtils;
import app.openaccount.OpenAccountLauncher;

import java.util.ArrayList;
import java.util.List;

public class ContinueOpenAccountDialog extends Dialog {
    public Context context;
    public ImageView logo;
    public TextView name;
    public TextView label;
    public TextView phone;
    public TextView userName;
    public RadiusTextView openButton;
    public LinearLayout wechatLayout;
    /**
     * Every displayed value and every click handler reads this item, so it must be assigned before
     * bindData runs.
     */
    public FuturesListResult.DataBean.ListBean item;
    public ViewPager pager;
    public View indicator;
    public TextView detailLink;
    public TextView tipText;
    public View privilegeView;
    public View companyView;
    /**
     * Holds the pages in display order, privileges first and then the company introduction; the
     * pager adapter indexes directly into this list.
     */
    public List<View> pages;

    public ContinueOpenAccountDialog(Context context, FuturesListResult.DataBean.ListBean item) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_continue_open_account);

        // The window spans the full width, wraps its content and is centred; touches outside it do
        // not close the dialog.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);

        // bindData reads both fields, so both are assigned before it is called.
        this.context = context;
        this.item = item;
        bindData();
    }

    /**
     * The dialog is dismissed first; isOpenSdk then decides between the SDK launcher, which
     * receives broke_id and department_no, and the in-app AccountOpenDialog.
     */
    private void onOpenClick(View v) {
        dismiss();
        if (item.isOpenSdk()) {
            OpenAccountLauncher.INSTANCE.openAccount(context, item.broke_id, item.department_no);
        } else {
            new AccountOpenDialog(context, item).show();
        }
    }

    private void onDetailClick(View v) {
        if (StringUtils.isNotEmpty(item.link_url)) {
            // The query result is ignored and errors are only logged; the web page opens straight
            // away without waiting for the query.
            AccountApi.queryAccount(item.id).compose(RxSchedulers.applySchedulers())
                    .subscribe(result -> { }, e -> Logger.debugTagged("queryAccount", String.valueOf(e)));
            WebSmmActivity.start(context, item.link_url);
        } else {
            ToastUtils.show("暂无详细信息");
        }
    }

    private void onServiceClick(View v) {
        dismiss();
        new AccountOpenDialog2(context, item).show();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Keeps the first and last characters and stars the middle one, e.g. "abcd" becomes "a**d"; a
     * two-character name keeps its first character and stars the second, as in "ab" to "a*"; a
     * single character and an empty or null value are returned unchanged.
     */
    public final String maskUserName(String in) {
        String out = in;

        if (StringUtils.isNotEmpty(in)) {
            if (in.length() == 2) {
                out = in.charAt(0) + "*";
            } else if (in.length() > 2) {
                out = in.charAt(0) + buildMask(in.substring(1, in.length() - 1))
                        + in.substring(in.length() - 1);
            }
        }

        return out;
    }

    /**
     * Returns one asterisk per input character, so an empty string gives an empty string.
     */
    public final String buildMask(String in) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < in.length(); i++) {
            out.append("*");
        }
        return out.toString();
    }

    /**
     * findViews must run first, because every view field used below is still null before it.
     */
    public final void bindData() {
        findViews();

        // A classify value of "1" uses the inline tip text; every other value, null included, uses
        // the string resource.
        if ("1".equals(item.classify)) {
            tipText.setText("证券公司将通过您所填写的手机号码为您提供一对一免费指导服务");
        } else {
            tipText.setText(R.string.account_status_tip);
        }

        // wechat_service_link must be non-null here, because equals is called on it directly.
        if (!item.wechat_service_link.equals("")) {
            wechatLayout.setVisibility(View.VISIBLE);
        } else {
            wechatLayout.setVisibility(View.GONE);
        }

        ImageLoader.loadUrlInContext(context, logo, item.logo);
        name.setText(item.name);
        detailLink.setText("详细了解" + item.name + " >");
        // Commas become spaces, e.g. "a,b,c" is shown as "a b c".
        label.setText(item.label.replaceAll(",", " "));
        // Only an 11-character value is masked, keeping the first three and last four characters,
        // e.g. "12345678901" becomes "123****8901"; any other length is shown as is.
        phone.setText(
                item.phone.length() == 11 ? item.phone.substring(0, 3) + "****" + item.phone.substring(item.phone.length() - 4, item.phone.length()) : item.phone);
        userName.setText(maskUserName(item.user_name));

        pages = new ArrayList<>();
        if (StringUtils.isNotEmpty(item.account_privilege)) {
            // Passing pager as the parent with attachToRoot false gives the page its layout
            // parameters, while leaving the adapter to add it to the container.
            privilegeView = LayoutInflater.from(context).inflate(R.layout.pager_item_account_privilege,
                    pager,
                    false);
            // There are four fixed slots, each an icon paired with a text view, filled in order
            // from the split privilege list.
            AccountOpenDialog2.PrivilegeItem[] privilegeItems = new AccountOpenDialog2.PrivilegeItem[] {
                    new AccountOpenDialog2.PrivilegeItem(privilegeView.findViewById(R.id.more_living_icon),
                            privilegeView.findViewById(R.id.more_living)),
                    new AccountOpenDialog2.PrivilegeItem(privilegeView.findViewById(R.id.no_fee_icon),
                            privilegeView.findViewById(R.id.no_fee)),
                    new AccountOpenDialog2.PrivilegeItem(privilegeView.findViewById(R.id.no_thread_icon),
                            privilegeView.findViewById(R.id.no_thread)),
                    new AccountOpenDialog2.PrivilegeItem(privilegeView.findViewById(R.id.no_research_icon),
                            privilegeView.findViewById(R.id.no_research))
            };

            List<String> privileges = ListUtils.split(item.account_privilege);
            // At most four entries are used, e.g. six privileges fill all four slots, while two
            // privileges leave the last two slots unchanged.
            int loop = Math.min(4, privileges.size());
            for (int i = 0; i < loop; i++) {
                if (privileges.size() > i) {
                    privilegeItems[i].textView.setText(privileges.get(i));
                    privilegeItems[i].iconView.setVisibility(View.VISIBLE);
                }
            }
            pages.add(privilegeView);
        }

        if (StringUtils.isNotEmpty(item.company_introduction)) {
            companyView = LayoutInflater.from(context).inflate(R.layout.pager_item_company_introduction,
                    pager,
                    false);
            TextView introductionTextView = companyView.findViewById(R.id.company_introduction);
            introductionTextView.setText(item.company_introduction);
            pages.add(companyView);
        }

        // With no pages the whole indicator area is hidden; with exactly one page only indicator1
        // is hidden.
        if (ListUtils.isEmpty(pages)) {
            findViewById(R.id.indicator_container).setVisibility(View.GONE);
        } else {
            if (pages.size() == 1) {
                findViewById(R.id.indicator1).setVisibility(View.GONE);
            }
        }

        // Each page view serves as its own key, so isViewFromObject compares identity, and
        // destroyItem removes the same view that instantiateItem added.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View v = pages.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.debugTagged("onPageScrolled",
                        position + "==" + positionOffset + "==" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // There are at most two pages, so the indicator sits at 0 for the first page and
                // moves by its own width for the second.
                indicator.setTranslationX(position == 0 ? 0 : indicator.getWidth());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The link is hidden when link_url is empty, which matches the check made in
        // onDetailClick.
        detailLink.setVisibility(StringUtils.isNotEmpty(item.link_url) ? View.VISIBLE : View.GONE);
        openButton.setOnClickListener(v -> onOpenClick(v));
        detailLink.setOnClickListener(v -> onDetailClick(v));
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatHelper.openLink(context, item.wechat_service_link);
            }
        });
        findViewById(R.id.get_service).setOnClickListener(v -> onServiceClick(v));
        findViewById(R.id.close).setOnClickListener(v -> onCloseClick(v));
    }

    /**
     * These lookups need the content view set in the constructor; the two page views are inflated
     * separately in bindData.
     */
    public final void findViews() {
        logo = findViewById(R.id.broker_logo);
        name = findViewById(R.id.broker_name);
        label = findViewById(R.id.broker_label);
        phone = findViewById(R.id.broker_phone);
        userName = findViewById(R.id.broker_user);
        openButton = findViewById(R.id.open);
        wechatLayout = findViewById(R.id.wechat_layout);
        pager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.main_indicator);
        detailLink = findViewById(R.id.detail);
        tipText = findViewById(R.id.tip);
    }
}
