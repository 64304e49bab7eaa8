/*
 * Shows one company's shop page: a collapsing header with banner, logo, name, view count and a
 * collect toggle, plus four tabs over a ViewPager whose first tab shows a live quotation count.
 * initView resolves the company id from a deep link or an extra, builds the custom tab views, and
 * wires an app-bar offset listener that resizes every tab's parts as the header collapses, using
 * sizes measured once by layout listeners. loadShopInfo fills the header, caches the contact
 * phones and shopInfo, and the click handler, the lazily built more-menu popup and the QR save
 * path all read that cached shopInfo. Rx subscriptions for collect, uncollect and QR saving go
 * into one CompositeSubscription that onDestroy cancels.
 */
package com.lanlenix.mall.activity.shops;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.api.service.FavoriteService;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.MainActivity;
import com.lanlenix.mall.adapter.shops.ShopPagerAdapter;
import com.lanlenix.mall.task.QrSaveTask;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.NullData;
import com.lanlenix.model.mallCenter.CompanyShopInfo;
import com.lanlenix.model.mallCenter.QuotationCount;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.PhoneUtils;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.dialog.QrCodeDialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.stat.StatService;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SpUtils;

/**
 * 企业店铺
 */

public class CompanyShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled in initView from either the deep-link query parameter or the "company_id" extra;
     * passed to the pager adapter, every API call, the collect requests and the show page.
     */
    public String companyId;

    private ImageView headerImage, logoImage;
    private TextView nameText, lookText, collectText;
    private View moreButton;
    private ImageView levelIcon;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Set by loadShopInfo; the contact-business button tries contactPhone first, then
     * contactPhone2, then the service number.
     */
    private String contactPhone, contactPhone2;
    /**
     * Null until the shop-info request succeeds; the collect, share, QR and more-menu paths check
     * it and show a "not loaded" toast instead of acting.
     */
    private CompanyShopInfo shopInfo;

    public static void start(Context context, String companyId) {
        Intent intent = newIntent(context, companyId);
        context.startActivity(intent);
    }

    /**
     * Uses the same "company_id" key that initView reads when the intent is not a VIEW deep link.
     */
    public static Intent newIntent(Context context, String companyId) {
        Intent intent = new Intent(context, CompanyShopActivity.class);
        intent.putExtra("company_id", companyId);
        return intent;
    }

    @Override
    protected void initPreferences() {
        // initView looks up its views with findViewById, so this layout must be set before it
        // runs.
        setContentView(R.layout.act_company_shop);
    }

    @Override
    protected void initView() {

        // A VIEW intent is a deep link whose id comes from the "companyid" query parameter; any
        // other intent carries it as the "company_id" extra.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            if (data != null) {
                companyId = data.getQueryParameter("companyid");
            }

        } else {
            companyId = getIntent().getStringExtra("company_id");
        }
        // Covers a deep link with no data or no parameter as well as a missing extra.
        if (StringUtils.isEmpty(companyId)) {
            finish();
        }

        headerImage = findViewById(R.id.iv_company_header);
        logoImage = findViewById(R.id.iv_company_logo);
        nameText = findViewById(R.id.tv_company_name);
        lookText = findViewById(R.id.tv_company_look);
        collectText = findViewById(R.id.tv_company_collect);
        moreButton = findViewById(R.id.iv_company_more);
        levelIcon = findViewById(R.id.iv_mall_shop_level);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        ShopPagerAdapter pagerAdapter = new ShopPagerAdapter(getSupportFragmentManager(), companyId);
        // A limit of 4 keeps neighbouring tab fragments alive rather than rebuilding them each
        // time the user changes tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // Tab 0 is built with a NumTabHolder and tabs 1 to 3 with IconTabHolder; the offset
        // listener and the quotation callback cast each tab's tag by that position, so the order
        // must stay in step. "0" is shown until the quotation count arrives.
        tabLayout.getTabAt(0).setCustomView(createNumTab("0", "全部卖盘"));
        tabLayout.getTabAt(1).setCustomView(createIconTab(R.mipmap.company_introduce, "企业简介"));
        tabLayout.getTabAt(2).setCustomView(createIconTab(R.mipmap.company_power, "实力展示"));
        tabLayout.getTabAt(3).setCustomView(createIconTab(R.mipmap.company_looks, "企业风采"));

        //记录第一个tab各部分的原始尺寸，折叠时按比例缩放
        final View tabTopView = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_top);
        final TextView tabBottomView = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_bottom);
        // Fires on every layout pass until the top area has a real height; then it records the
        // full width, height and number text size once and removes itself, so later shrinking
        // never overwrites these full-size values.
        tabTopView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tabTopView.getHeight() > 0) {
                    tabTopHeight = tabTopView.getHeight();
                    tabTopWidth = tabTopView.getWidth();
                    tabTextSize = ((TextView) tabTopView.findViewById(R.id.tab_top_content)).getTextSize();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tabTopView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        tabTopView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
        // Records the label's unscaled height once it is first laid out; the offset listener grows
        // the label from this height up to the toolbar's minimum height.
        tabBottomView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tabBottomView.getHeight() > 0) {
                    tabBottomHeight = tabBottomView.getHeight();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tabBottomView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        tabBottomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });

        // Records the tab strip's height and its bottom edge in the expanded layout; both are
        // taken on the first pass with a non-zero height, before any collapse has moved the strip.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabLayoutHeight = tabLayout.getHeight();
                if (tabLayoutHeight > 0) {
                    tabLayoutBottom = tabLayout.getBottom();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });


        final CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        // AppBarLayout reports 0 when fully expanded and grows more negative as it collapses; this
        // maps that offset to a 0..1 scale and applies it to every tab.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The minimum height is read lazily on the first offset event;
                // View.getMinimumHeight needs API 16, so older devices fall back to 50dp.
                if (toolbarMinHeight <= 0) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        toolbarMinHeight = toolbarLayout.getMinimumHeight();
                    } else {
                        toolbarMinHeight = DensityUtils.dp2px(CompanyShopActivity.this, 50f);//toolbar的最小高度按50dp计
                    }
                }
                // Does nothing until the layout listeners and the toolbar lookup have stored
                // non-zero sizes, since a zero tab height minus the toolbar height would give a
                // nonsense ratio.
                if (tabLayoutBottom != 0 && toolbarMinHeight != 0 && tabLayoutHeight != 0) {
                    // lastOffset starts at Integer.MAX_VALUE, which no offset equals, so the first
                    // event always applies; repeats of the same offset skip relayout.
                    if (verticalOffset == lastOffset) {
                        return;
                    }
                    lastOffset = verticalOffset;
                    //tab顶部区域随折叠进度缩放，底部区域随之增高
                    float ratio = (float) (tabLayoutBottom - toolbarMinHeight + verticalOffset) / Float.valueOf(tabLayoutHeight - toolbarMinHeight);
                    if (ratio < 0) {
                        ratio = 0;
                    } else if (ratio > 1) {
                        ratio = 1;
                    }

                    // Every tab's top area is sized from tab 0's measured size, so all four shrink
                    // together. With width 120 and ratio 0.4 the top becomes 48px wide.
                    int width = (int) (tabTopWidth * ratio);
                    int height = (int) (tabTopHeight * ratio);
                    // Moves the label height between its original and the toolbar minimum: ratio 1
                    // gives tabBottomHeight, ratio 0 gives toolbarMinHeight. With min 150, label
                    // 60 and ratio 0.4: 150 - 90 * 0.4 = 114px.
                    int bottom = (int) (toolbarMinHeight - (toolbarMinHeight - tabBottomHeight) * ratio);
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {

                        View tabView = tabLayout.getTabAt(i).getCustomView();
                        View topView;
                        TextView bottomView;
                        // Only the number tab has text in its top area, so only it scales its
                        // font; the icon tabs' images shrink with their container.
                        if (i == 0) {
                            NumTabHolder holder = (NumTabHolder) tabView.getTag();
                            topView = holder.topView;
                            bottomView = holder.bottomText;
                            // Uses the pixel unit because tabTextSize came from getTextSize, which
                            // returns pixels.
                            holder.numText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize * ratio);
                        } else {
                            IconTabHolder holder = (IconTabHolder) tabView.getTag();
                            topView = holder.topView;
                            bottomView = holder.bottomText;
                        }

                        //top view
                        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        topView.setLayoutParams(layoutParams);

                        //bottom view
                        ViewGroup.LayoutParams bottomParams = bottomView.getLayoutParams();
                        bottomParams.height = bottom;
                        bottomView.setLayoutParams(bottomParams);
                    }
                }
            }
        });

        // The more-menu items are not registered here; showMoreMenu hooks them to this same
        // onClick when it builds the popup.
        findViewById(R.id.request_cuohe).setOnClickListener(this);
        findViewById(R.id.contact_business).setOnClickListener(this);
        findViewById(R.id.iv_company_back).setOnClickListener(this);
        collectText.setOnClickListener(this);
        moreButton.setOnClickListener(this);

    }

    /**
     * Measurements cached by the layout listeners and the offset listener; all stay 0 until
     * measured, and the offset listener waits on the first three.
     */
    private int tabLayoutBottom;
    private int toolbarMinHeight;
    private int tabLayoutHeight;
    private int tabTopWidth;
    private int tabTopHeight;
    private int tabBottomHeight;
    /**
     * Last offset applied by the offset listener, kept so that a repeated offset is ignored.
     */
    private int lastOffset = Integer.MAX_VALUE;
    /**
     * Font size in pixels of tab 0's number at full size, the base that the collapse ratio scales.
     */
    private float tabTextSize;

    /**
     * The holder is stored as the view's tag so later code can reach the number text through the
     * tab's custom view without looking it up again.
     */
    private View createNumTab(String num, String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_num, tabLayout, false);
        NumTabHolder holder = NumTabHolder.create(view);
        holder.numText.setText(num);
        holder.bottomText.setText(title);
        return view;
    }

    /**
     * 图标tab的view
     */
    private static class IconTabHolder {
        public View topView;
        public ImageView iconImage;
        public TextView bottomText;

        /**
         * Binds the tab's three child views and stores the holder in the view's tag, where the
         * offset listener reads it back with a cast.
         */
        public static IconTabHolder create(View view) {
            IconTabHolder holder = new IconTabHolder();
            holder.topView = view.findViewById(R.id.tab_top);
            holder.iconImage = view.findViewById(R.id.tab_top_content);
            holder.bottomText = view.findViewById(R.id.tab_bottom);
            view.setTag(holder);
            return holder;
        }
    }

    /**
     * Holder for the first tab, whose top area shows a number instead of an icon; the quotation
     * callback and the offset listener read it back from the view's tag.
     */
    private static class NumTabHolder {
        public View topView;
        public TextView numText;
        public TextView bottomText;

        /**
         * Uses the same ids as IconTabHolder, so both tab layouts expose a top area, a content
         * view and a bottom label under shared names.
         */
        public static NumTabHolder create(View view) {
            NumTabHolder holder = new NumTabHolder();
            holder.topView = view.findViewById(R.id.tab_top);
            holder.numText = view.findViewById(R.id.tab_top_content);
            holder.bottomText = view.findViewById(R.id.tab_bottom);
            view.setTag(holder);
            return holder;
        }
    }

    /**
     * Used for tabs 1 to 3; the icon sits in the top area that the offset listener resizes.
     */
    private View createIconTab(@DrawableRes int icon, String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_icon, tabLayout, false);
        IconTabHolder holder = IconTabHolder.create(view);
        holder.iconImage.setImageResource(icon);
        holder.bottomText.setText(title);
        return view;
    }

    @Override
    protected void initData() {
        loadShopInfo();
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Sends two independent requests, shop info and quotation count, whose callbacks may arrive in
     * either order; both error callbacks leave the page as it is. Called again after a successful
     * login so the collect state matches the user.
     */
    private void loadShopInfo() {
        MallApi.getCompanyShopInfo(companyId, new ApiCallback() {

            @Override
            public void onSuccess(Object object) {
                // Cached before the data check, so a response with null data still counts as
                // loaded for the null checks elsewhere, which then test data separately.
                shopInfo = (CompanyShopInfo) object;
                if (shopInfo.data != null) {
                    nameText.setText(shopInfo.data.name);
                    lookText.setText(String.valueOf(shopInfo.data.read_num));
                    if (StringUtils.isNotEmpty(shopInfo.data.logo_url)) {
                        Glide.with(CompanyShopActivity.this).load(shopInfo.data.logo_url).into(logoImage);
                    }

                    // Only the first banner is shown, and only when the list exists, is non-empty
                    // and its first url is non-empty.
                    if (shopInfo.data.banner_urls != null && shopInfo.data.banner_urls.size() > 0 && StringUtils.isNotEmpty(shopInfo.data.banner_urls.get(0).url)) {
                        Glide.with(CompanyShopActivity.this).load(shopInfo.data.banner_urls.get(0).url).into(headerImage);
                    }

                    // Cached for the contact-business dialog, which picks the first non-empty one.
                    contactPhone = shopInfo.data.contact_phone;
                    contactPhone2 = shopInfo.data.contact_phone2;

                    // The selected state doubles as the current collected flag that onClick reads
                    // to choose between collect and uncollect.
                    collectText.setSelected(shopInfo.data.isCollect());
                    collectText.setText(shopInfo.data.isCollect() ? "已收藏" : "收藏");
                    levelIcon.setImageResource(shopInfo.data.getShopLevelResId());

                    // If the menu was already built before this reload, its show item is updated
                    // here; otherwise showMoreMenu sets it when it first builds the menu. Only
                    // shop_level 300 or higher shows it.
                    if (menuView != null) {
                        menuView.findViewById(R.id.mall_shop_menu_show).setVisibility(shopInfo.data.shop_level >= 300 ? View.VISIBLE : View.GONE);
                    }

                    // trackBeginPage is paired with trackEndPage in onDestroy, which rebuilds the
                    // same "shop-" plus name key.
                    Analytics.getInstance().trackPage("商铺-" + shopInfo.data.name);
                    StatService.trackBeginPage(CompanyShopActivity.this, "商铺-" + shopInfo.data.name);
                    // Status 2 or 3 opens a dialog whose only button closes this screen.
                    if (shopInfo.data.shop_status == 2 || shopInfo.data.shop_status == 3) {
                        showNoticeDialog("很抱歉，您访问的商铺" + shopInfo.data.getShopStatusStr() + "！");
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {
            }

        });

        MallApi.getQuotationCount(companyId, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                QuotationCount quotationCount = (QuotationCount) object;
                if (quotationCount.data != null) {
                    // Tab 0's custom view carries a NumTabHolder tag, set in createNumTab.
                    NumTabHolder holder = (NumTabHolder) tabLayout.getTabAt(0).getCustomView().getTag();
                    holder.numText.setText(String.valueOf(quotationCount.data.count));
                    holder.numText.setTextColor(getResources().getColor(R.color.light_red));
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
    }

    /**
     * Handles both the page's own buttons and the popup menu items, since showMoreMenu registers
     * this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_company_back:
                finish();
                break;
            case R.id.iv_company_more:
                this.showMoreMenu();
                break;
            case R.id.tv_company_collect:
                // With no login token, the user is sent to log in with request code 111;
                // onActivityResult reloads the shop info when that returns RESULT_OK.
                if (StringUtils.isEmpty(SpUtils.token)) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 111);
                    break;
                }
                // The collect button needs loaded shop data, including the name used for
                // analytics.
                if (shopInfo == null || shopInfo.data == null || shopInfo.data.name == null) {
                    Toast.makeText(this, "商铺信息未加载", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Selected means currently collected, so a tap uncollects; the result callbacks
                // update the selection only when the server returns code 0.
                if (collectText.isSelected()) {
                    Subscription subscription = FavoriteService.uncollectShop(companyId)
                            .subscribe(this::onCancelCollectResult, this::onCancelCollectError);
                    subscriptions.add(subscription);
                } else {
                    // A shop whose id equals the logged-in user id, as a string, cannot be
                    // collected.
                    if (companyId.equals(String.valueOf(SpUtils.userId))) {
                        Toast.makeText(this, "您不能收藏自己的商铺", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Analytics.getInstance().trackEvent("商铺", "收藏", shopInfo.data.name);
                    Subscription subscription = FavoriteService.collectShop(companyId)
                            .subscribe(this::onCollectResult, this::onCollectError);
                    subscriptions.add(subscription);
                }

                break;
            // Always calls the platform service number, not the shop's own phones.
            case R.id.request_cuohe:
                PhoneUtils.call(Constants.SERVICE_PHONE, this);
                break;
            case R.id.contact_business:
                // Fallback order is contactPhone, then contactPhone2, then the service number; the
                // choice is made when the button is tapped, so it uses whatever loadShopInfo has
                // cached by then.
                final String phone;
                if (StringUtils.isNotEmpty(contactPhone)) {
                    phone = contactPhone;
                } else if (StringUtils.isNotEmpty(contactPhone2)) {
                    phone = contactPhone2;
                } else {
                    phone = Constants.SERVICE_PHONE;
                }
                new AlertDialog.Builder(this)
                        .setMessage("拨打电话：" + phone + "？")
                        .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The call still goes ahead if shop info never loaded; only the
                                // analytics event needs the shop name.
                                if (shopInfo != null && shopInfo.data != null) {
                                    Analytics.getInstance().trackEvent("商铺", "联系商家", shopInfo.data.name);
                                }
                                PhoneUtils.call(phone, CompanyShopActivity.this);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                break;
            // Share needs the shop's mobile site url as the link, so a missing url is treated as
            // not loaded.
            case R.id.mall_shop_menu_share:
                menuPopup.dismiss();
                if (shopInfo == null || shopInfo.data == null || shopInfo.data.m_site_shop_url == null) {
                    Toast.makeText(this, "商铺信息未加载", Toast.LENGTH_SHORT).show();
                    break;
                }
                String title = "示例商城实力商家：" + shopInfo.data.name + "。";
                UMImage image;
                // Uses the app launcher icon as the share image when the shop has no logo.
                if (StringUtils.isEmpty(shopInfo.data.logo_url)) {
                    image = new UMImage(this, R.mipmap.ic_launcher);
                } else {
                    image = new UMImage(this, shopInfo.data.logo_url);
                }
                // Uses two spaces as the description when no main products are listed.
                String description = StringUtils.isNotEmpty(shopInfo.data.products_str) ? "主营产品：" + shopInfo.data.products_str : "  ";
                Analytics.getInstance().trackEvent("商铺", "分享", shopInfo.data.name);
                ShareUtils.share(this, description, title, shopInfo.data.m_site_shop_url, image, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(CompanyShopActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(CompanyShopActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(CompanyShopActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.mall_shop_menu_show:
                CompanyShowActivity.start(this, companyId);
                break;
            // The popup stays open on the two failure toasts and closes only when the QR dialog is
            // about to show.
            case R.id.mall_shop_menu_qr:
                if (shopInfo == null || shopInfo.data == null) {
                    Toast.makeText(this, "商铺信息未加载", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtils.isEmpty(shopInfo.data.qrcode_url)) {
                    Toast.makeText(this, "该商铺暂无二维码", Toast.LENGTH_SHORT).show();
                    break;
                }
                Analytics.getInstance().trackEvent("商铺", "二维码", shopInfo.data.name);
                menuPopup.dismiss();
                showQrCode();
                break;
            // Opens the main screen with select_index 3 and closes this one.
            case R.id.mall_shop_menu_home:
                menuPopup.dismiss();
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("select_index", 3);
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * Code 0 means the server accepted the request; any other code leaves the button as it is and
     * shows the server's msg.
     */
    private void onCancelCollectResult(NullData data) {
        if (data.code == 0) {
            collectText.setSelected(false);
            collectText.setText("收藏");
            Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
        } else {

            Toast.makeText(this, data.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs when the request itself fails, not when the server rejects it; the collected state is
     * left unchanged.
     */
    private void onCancelCollectError(Throwable throwable) {
        Toast.makeText(this, "取消收藏失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Mirrors onCancelCollectResult: only code 0 marks the button as collected and changes its
     * text.
     */
    private void onCollectResult(BaseEntity data) {
        if (data.code == 0) {
            collectText.setSelected(true);
            collectText.setText("已收藏");
            Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, data.msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void onCollectError(Throwable throwable) {
        Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * The message has no cancel button; confirming always finishes the activity.
     */
    private void showNoticeDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CompanyShopActivity.this.finish();
                    }
                }).show();
    }

    /**
     * Callers check that shopInfo.data exists and has a non-empty qrcode_url before calling this.
     */
    private void showQrCode() {
        QrCodeDialog dialog = new QrCodeDialog(this, shopInfo.data.name, shopInfo.data.logo_url, shopInfo.data.qrcode_url);
        dialog.setOnSaveListener(new QrCodeDialog.OnSaveListener() {
            @Override
            public void onSave(final String path) {
                // An empty path from the dialog does nothing. The storage permission is requested,
                // and the filter lets only a granted result reach saveQrCode, so a denial is
                // silent.
                if (StringUtils.isNotEmpty(path)) {
                    new RxPermissions(CompanyShopActivity.this)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .filter(granted -> granted)
                            .subscribe(granted -> saveQrCode(path, granted));
                }
            }

            // Loads the image at path as a bitmap, then QrSaveTask writes it and emits the saved
            // File, whose absolute path is shown in the success toast.
            void saveQrCode(final String path, Boolean granted) {
                        Glide.with(CompanyShopActivity.this).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> animation) {
                                // The subscription joins the activity's composite so onDestroy
                                // cancels a save still running.
                                Subscription qrSaveSubscription = Observable.create(new QrSaveTask(resource, path))
                                        .compose(RxSchedulers.applySchedulers())
                                        .map(this::getFilePath)
                                        .subscribe(this::showSaveSuccess, this::showSaveError);
                                subscriptions.add(qrSaveSubscription);
                            }

                            // Converts the saved File into the absolute path shown to the user.
                            private String getFilePath(File file) {
                                return file.getAbsolutePath();
                            }

                            private void showSaveSuccess(String filePath) {
                                Toast.makeText(CompanyShopActivity.this, "二维码已保存至" + filePath, Toast.LENGTH_LONG).show();
                            }

                            private void showSaveError(Throwable throwable) {
                                throwable.printStackTrace();
                                Toast.makeText(CompanyShopActivity.this, "二维码保存失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
        });
        dialog.show();
    }

    /**
     * Built once by showMoreMenu and reused afterwards; null until the more button is first tapped
     * with loaded shop info.
     */
    private PopupWindow menuPopup;
    /**
     * Kept as a field so loadShopInfo can update the show item's visibility after the menu exists.
     */
    private View menuView;

    /**
     * Refuses to open until shop info with a site url has loaded, so the share item always has a
     * link when it runs.
     */
    private void showMoreMenu() {
        if (shopInfo == null || shopInfo.data == null || shopInfo.data.m_site_shop_url == null) {
            Toast.makeText(this, "商铺信息未加载", Toast.LENGTH_SHORT).show();
            return;
        }
        // The popup is built only once, so clicks and the first visibility of the show item are
        // set here once; loadShopInfo updates that visibility on later reloads.
        if (menuPopup == null) {
            menuView = getLayoutInflater().inflate(R.layout.company_shop_mall_menu_more, null);
            menuView.findViewById(R.id.mall_shop_menu_qr).setOnClickListener(this);
            menuView.findViewById(R.id.mall_shop_menu_share).setOnClickListener(this);
            menuView.findViewById(R.id.mall_shop_menu_home).setOnClickListener(this);
            menuView.findViewById(R.id.mall_shop_menu_show).setOnClickListener(this);
            if (shopInfo == null) {
                menuView.findViewById(R.id.mall_shop_menu_show).setVisibility(View.GONE);
            } else {
                menuView.findViewById(R.id.mall_shop_menu_show).setVisibility(shopInfo.data.shop_level >= 300 ? View.VISIBLE : View.GONE);
            }
            // The final true makes the popup focusable so it takes touches and the back key while
            // shown.
            menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so that, together with outside touchable, a tap outside
            // the popup dismisses it.
            menuPopup.setBackgroundDrawable(new BitmapDrawable());
            menuPopup.setOutsideTouchable(true);
        }
        if (!menuPopup.isShowing()) {
            // Drops down below the more button, moved 85dp to the left; a second tap while it is
            // open does nothing.
            menuPopup.showAsDropDown(moreButton, -DensityUtils.dp2px(this, 85f), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Ends the page tracking started in loadShopInfo, only when shop data loaded, using the same
     * name key.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shopInfo != null && shopInfo.data != null) {
            StatService.trackEndPage(this, "商铺-" + shopInfo.data.name);
        }
        // Cancels collect, uncollect and QR-save subscriptions still running, so their callbacks
        // do not touch views after destroy.
        subscriptions.unsubscribe();
    }

    /**
     * 111 is the request code used when the collect button sends a guest to log in; reloading
     * picks up the collected state for the new user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (111 == requestCode && resultCode == Activity.RESULT_OK) {
            loadShopInfo();
        }
    }

    /**
     * Holds every Rx subscription this screen starts, so all can be cancelled together in
     * onDestroy.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();
}
