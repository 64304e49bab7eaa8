/*
 * Shows one block news item in one of three layouts: a price table, a future-contract grid, or an
 * HTML body in a WebView with injected styles and scripts. initView wires the views and the
 * WebView, and initData reads the news and block ids from a deep link or from intent extras and
 * calls loadNewsInfo. bindNewsData fills the chosen layout, then uses isPurchased to either show
 * the paid content or show a prompt and load the service price. Buying, block subscription and
 * sharing start from onClick and the share dialog; a share may first fetch a trace id through
 * ShareUrlCallback, which rewrites newsData.news_url and calls share2 again. Every Rx subscription
 * goes into one CompositeSubscription that onDestroy unsubscribes, and login events on RxBus
 * reload the news.
 */
package com.lanlenix.information.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.hubert.guide.model.HighLight;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.AdList;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.news.BaseNewsModel;
import com.lanlenix.model.news.ZoneNewsInfoResult;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.quotation.share.PictureShareToFriendActivity;
import com.lanlenix.utils.AppDirUtils;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WebViewUtils;
import com.lanlenix.view.dialog.LoadingDialog2;
import com.lanlenix.view.dialog.ShareDialog;
import com.lanlenix.view.loadview.SmmLoadingLayout;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.SmmLunbo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import api.AdApi;

import app.api.AdvertCenterApi;
import app.api.CollectionCenterApi;
import app.api.NewsApi2;
import app.api.OrderCenterApi;

import app.network.UserApi;

import androidx.annotation.Keep;

import datetime.DateUtils;

import android.graphics.drawable.BitmapDrawable;

import theme.ThemeUtils;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import market.signal.ChangeFormatter;

import rx.Subscription;

import event.RefreshEvent;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

@Keep
public class BlockNewsInfoActivity extends BaseActivity implements View.OnClickListener {
    public SmmLoadingLayout loadingLayout;
    public View contentView, priceLayout, futureLayout, backButton, bodyDivider, servicePriceLayout;
    public TextView originalPriceText, servicePriceText, serviceNameText, newsProfileText, titleText, buyButton, authorNameText, subscribeButton, headlineText, sourceText, pubTimeText;
    public TextView blockNameText, authorText, promptText, authorTitleText, authorDescText;
    public LinearLayout errorLayout, shareCardLayout;
    public ViewGroup priceContainer, futureRowsContainer, futureColumnsContainer, latestNewsContainer;
    public View latestNewsLayout, authorLayout;
    public WebView webView;
    public CircleImageView avatarImage;
    public SmmLunbo adBanner;
    public ShareDialog shareDialog;
    /**
     * 0 means not bought and the service price is being loaded, 1 means readable (free or bought),
     * 2 means history-price data that the purchase does not cover; onClick ignores buy taps while
     * it is 2.
     */
    public int purchaseState;
    /**
     * Price of the loaded service's type-4 entry, 0 until bindService finds one; buyService will
     * not start payment while it is 0 or below.
     */
    public double servicePrice;
    /**
     * Starts as the value from the intent or deep link and is replaced by the block id of the
     * loaded data; onClick only sends a subscription while it is positive.
     */
    public long blockId;
    public String newsId;
    /**
     * Ad position value from the loaded advert list, passed to AdApi.fetchAdPosition by loadAds;
     * null until a load supplies one.
     */
    public String middleAdUrl;
    /**
     * Level 0 to 3, mapped to body sizes 16, 18, 20 and 22 px; initData reads it from preferences
     * with default 1 and applyFontSize saves it back.
     */
    public int textSizeLevel;
    public ZoneNewsInfoResult.DataBean newsData;
    public ServiceListData.DataBean.ServiceListBean serviceBean;
    public final String defaultSourceName = "上海有色(SMM)";
    /**
     * Empty for normal opens and "push" when the activity was started by an ACTION_VIEW intent;
     * only used in the analytics label.
     */
    public String dataSource = "";
    /**
     * Holds every request, countdown and RxBus subscription so onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public com.app.hubert.guide.core.Controller guideController = null;
    /**
     * Pending guide task posted on subscribeButton; kept so onDestroy can remove it if the
     * activity closes first.
     */
    public Runnable guideRunnable;
    public PopupWindow guidePopup;
    /**
     * Created with the activity, so it posts to that thread's looper; applyFontSize uses it to
     * delay refreshWebLayout.
     */
    public Handler handler = new Handler();

    /**
     * Measuring with 0, 0 (unspecified size) and then requesting layout makes the WebView size
     * itself to its content again after a font size change.
     */
    private void refreshWebLayout() {
        webView.measure(0, 0);
        webView.requestLayout();
    }

    /**
     * Error callback of loadNewsInfo; the throwable is not read, and the same error layout as a
     * failed response is shown.
     */
    private void showLoadError(Throwable throwable) {
        loadingLayout.showEmpty();
        loadingLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void openAuthorPage(View v) {
        // The id is cast to int because startByUserId takes an int; authorText only gets this
        // listener when author_info is present.
        BusinessCardDetail2Activity.startByUserId(getActivity(), (int) newsData.news_info.author_info.id);
    }

    private void dismissPopupOnZero(Integer integer) {
        // Called on each countdown value; only the value 0 closes the popup, and only if it is
        // still showing.
        if (integer == 0 && guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
    }

    private void showSubscribeGuide() {
        // This runs from a runnable posted 200 ms earlier, so the activity may already be closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // showAsDropDown positions the popup below the anchor, which needs the anchor to be
        // attached to a window.
        if (subscribeButton == null || !subscribeButton.isAttachedToWindow()) {
            return;
        }
        try {
            if (guidePopup != null && !guidePopup.isShowing()) {
                guidePopup.showAsDropDown(subscribeButton);
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        // Counts down from 3 and hands each value to dismissPopupOnZero, so the popup closes when
        // 0 is emitted.
        final Subscription subscription = RxSchedulers.countdown(3)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(integer -> {
                    dismissPopupOnZero(integer);
                }));
        // Added to the composite so onDestroy also cancels a countdown still in progress.
        subscriptions.add(subscription);

    }

    /**
     * Fills the page from a loaded result. It chooses one layout branch, then the related list,
     * the purchase state, the once-per-day subscribe popup and the guide, and only at the end
     * swaps the loading view for the content.
     */
    private void bindNewsData(ZoneNewsInfoResult result) {
        // A response that is not successful gets the same error layout as a network failure in
        // showLoadError.
        if (!result.success()) {
            loadingLayout.showEmpty();
            loadingLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        newsData = result.data;
        // The label and the selected state both follow is_subscribe; bindSubscribe later flips
        // them together.
        subscribeButton.setText(newsData.is_subscribe ? "已关注" : "+关注");
        subscribeButton.setSelected(newsData.is_subscribe);
        authorLayout.setVisibility(View.GONE);
        // The author line is hidden when there is no author or the name is empty; otherwise the
        // name and description are shown with the name coloured.
        if (newsData.news_info.author_info == null || newsData.news_info.author_info.name.equals("")) {
            authorText.setVisibility(View.GONE);
        } else {
            authorText.setVisibility(View.VISIBLE);
            authorText.setText(SpanBuilder.create("责任编辑：" + newsData.news_info.author_info.name + "    " + newsData.news_info.author_info.description)
                    .setColor(ColorUtils2.getColor2(R.color.color_33374F), newsData.news_info.author_info.name).build());
            authorText.setOnClickListener(this::openAuthorPage);
        }
        // SpUtils.isLoggedIn() true selects the purchase wording and false the login wording.
        if (newsData.is_price) {
            promptText.setText(!SpUtils.isLoggedIn() ? "— 登录后查看价格 —" : "— 购买后查看价格 —");
            //价格资讯
            bodyDivider.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            // is_steel turns on the longer composed item names in bindPriceItems.
            bindPriceItems(newsData.price_news_info.price_news_item, newsData.is_steel);

            titleText.setText(newsData.price_news_info.news_title);
            // trackNewsView runs before blockId is assigned below, so its label carries the block
            // id from the intent rather than the loaded one.
            trackNewsView(newsData.price_news_info.news_title);
            headlineText.setText(newsData.price_news_info.news_title);
            if (StringUtils.isEmpty(newsData.price_news_info.source)) {
                sourceText.setText(defaultSourceName);
            } else {
                sourceText.setText(newsData.price_news_info.source);
            }
            // pub_time is in seconds; multiplying by 1000L converts it to milliseconds in long
            // arithmetic.
            pubTimeText.setText("发布时间：" + DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date(newsData.price_news_info.pub_time * 1000L)));
            blockNameText.setText(newsData.price_news_info.block_name);
            blockId = newsData.price_news_info.block_id;
            priceLayout.setVisibility(View.VISIBLE);
        } else if (newsData.is_future) {
            promptText.setText(!SpUtils.isLoggedIn() ? "— 登录后查看价格 —" : "— 购买后查看价格 —");
            //远期资讯
            bodyDivider.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            // Header cells are filled from columns, then one row view is built per entry of rows.
            bindFutureColumns(newsData.future_news_info.news_content_json.columns);
            bindContentTable(newsData.future_news_info.news_content_json.rows);

            titleText.setText(newsData.future_news_info.news_title);
            trackNewsView(newsData.future_news_info.news_title);
            headlineText.setText(newsData.future_news_info.news_title);
            if (StringUtils.isEmpty(newsData.future_news_info.source)) {
                sourceText.setText(defaultSourceName);
            } else {
                sourceText.setText(newsData.future_news_info.source);
            }
            pubTimeText.setText("发布时间：" + DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date(newsData.future_news_info.pub_time * 1000L)));
            blockNameText.setText(newsData.future_news_info.block_name);
            blockId = newsData.future_news_info.block_id;
            futureLayout.setVisibility(View.VISIBLE);
        } else {
            // For HTML news the prompt speaks of the full text rather than prices, with the same
            // login/purchase choice.
            promptText.setText(SpUtils.isLoggedIn() ? "— 购买后查看全文 —" : "— 登录后查看全文 —");
            titleText.setText(newsData.news_info.news_title);
            trackNewsView(newsData.news_info.news_title);
            headlineText.setText(newsData.news_info.news_title);
            if (StringUtils.isEmpty(newsData.news_info.source)) {
                sourceText.setText(defaultSourceName);
            } else {
                sourceText.setText(newsData.news_info.source);
            }
            pubTimeText.setText("发布时间：" + DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date(newsData.news_info.pub_time * 1000L)));
            newsProfileText.setText(newsData.news_info.news_profile);
            // Unpurchased readers only get the advert, after a grey rule. E.g. content C and
            // advert A give C + rule + A when purchased and rule + A otherwise; with no advert the
            // unpurchased body is empty.
            String body = (isPurchased() ? newsData.news_info.news_content : "") + (StringUtils.isNotEmpty(newsData.news_info.news_advert) ? "<hr color=\"#E9EAEA\" />" + newsData.news_info.news_advert : "");
            // Relative links and images in the body resolve against the given base URL; buildHtml
            // adds styles and the image and font scripts.
            webView.loadDataWithBaseURL("https://m.smm.cn/", buildHtml(body), "text/html", "UTF-8", null);
            blockNameText.setText(newsData.news_info.block_name);
            blockId = newsData.news_info.block_id;
            // Without an advert list middleAdUrl keeps its earlier value, null on the first load,
            // and loadAds still runs.
            ZoneNewsInfoResult.DataBean.AdvertList advertList = result.data.advert_list;
            if (advertList != null) {
                middleAdUrl = advertList.middle_above;
            }
            loadAds();
        }
        // Runs after all three branches and hides the block label when the name set above is
        // empty.
        if (blockNameText.getText().equals("")) {
            blockNameText.setVisibility(View.GONE);
        }
        //关联阅读
        bindLatestNews(newsData.latest_news_list);
        // The purchase state is worked out after the layout is filled; the prompt wording set in
        // the branches can be replaced here.
        if (isPurchased()) {
            purchaseState = 1;
            servicePriceLayout.setVisibility(View.GONE);
            promptText.setVisibility(View.GONE);
        } else {
            promptText.setVisibility(View.VISIBLE);
            if (newsData.is_history_price) {
                purchaseState = 2;
                // History-price data gets a fixed notice about the three-month limit of the
                // service, and no price panel is loaded.
                promptText.setText("抱歉！您购买的人人看服务仅限查看自购买日起的价格数据至多3个月（从查询日向前计算） ");
                servicePriceLayout.setVisibility(View.GONE);
            } else {
                purchaseState = 0;
                servicePriceLayout.setVisibility(View.VISIBLE);
                // The news service_id is the requested service; bindService only shows it if the
                // first returned entry has the same id.
                loadServiceInfo(newsData.service_id);
            }
        }
        // The popup only shows for an unsubscribed block, at most once per calendar day, and only
        // when the guide_news_sub count in the NewbieGuide preferences is exactly 1.
        if (!newsData.is_subscribe && !DateUtils.isToday(SpUtils.getLong("choice_sub_date")) && 1 == getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).getInt("guide_news_sub", 0)) {
            // The date is saved before the popup is posted, so a reload after login on the same
            // day does not show it again.
            SpUtils.saveLong("choice_sub_date", System.currentTimeMillis());
            guideRunnable = () -> {
                showSubscribeGuide();
            };
            // Posted on the button itself and removed in onDestroy; the 200 ms delay gives the
            // anchor time to be laid out.
            subscribeButton.postDelayed(guideRunnable, 200);
        }

        // Runs on every successful bind, including reloads after login; the guide label is the
        // same key that the popup check above reads.
        showGuide();

        // Content is revealed last, so the loading view covers the layout until every field above
        // is set.
        loadingLayout.showContent();
        loadingLayout.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Each ad becomes an AdLunboData, with is_app_popup == 1 turned into a boolean; the banner
     * stays as laid out when the result is missing, failed or empty.
     */
    private void bindAds(AdList result) {
        if (result == null || !result.success()) {
            return;
        }

        List<AdList.Ad> list = result.data;
        if (list != null && ListUtils.isNotEmpty(list)) {
            if (ListUtils.isNotEmpty(result.data)) {
                adBanner.setVisibility(View.VISIBLE);
                List<AdLunboData> dataList = new ArrayList<>();
                AdLunboData data = null;
                for (AdList.Ad ad : result.data) {
                    data = new AdLunboData(ad.id, ad.pic_url, ad.name, ad.link_value, ad.contact_phone, ad.is_app_popup == 1, ad.popup_title, ad.popup_description, ad.more_info_url, ad.wechat_support_url, ad.customer_service_phone);
                    dataList.add(data);
                }
                adBanner.setImagesInfo(dataList);
            }
        }
    }

    /**
     * Wraps the news body in a style block and a script. The returned page only works with
     * JavaScript enabled, which setupWebView does.
     */
    public final String buildHtml(String rawContent) {
        String body = rawContent;
        String backgroundColor = "#ffffff";
        String fontColor = "#273249";
        // When the current skin resolves these two colour resources to the same value, the page
        // uses the dark background and grey text below.
        if (ThemeUtils.getSkinColor(this, R.color.color_915F02) == ThemeUtils.getSkinColor(this, R.color.color_57D3DB)) {
            // Inline white backgrounds and white text are removed from the body so they do not
            // clash with the dark palette.
            body = rawContent.replace("background-color:white", "").replace("color:white", "");
            backgroundColor = "#121325";
            fontColor = "#A6ABB7";
        }
        // The script runs after the body. Images with no inline width become full width, and wider
        // ones are scaled to w (screen width in dp less 40) keeping their ratio: on a 400 dp
        // screen w = 360, and a 720x480 image becomes 360x240. Images that are not inside a link
        // get a click handler leading to the app scheme. enlarge(0..3) sets 16, 18, 20 or 22 px,
        // and on load ukuplayer elements get a height from their width times the screen
        // width-to-height ratio.
        return "<style>body{" +
                "background:" + backgroundColor + ";" +
                "margin:0;" +
                "line-height:1.65;" +
                "line-height:2;" +
                "color:" + fontColor + ";" +
                "text-align: left;}</style>" +
                body +
                "<script type=\"text/javascript\">" +
                "function click(e){e.preventDefault();window.location.href='smmapp://img/single?url='+escape(e.target.src)};  " +
                "var w = " + (DensityUtils.px2dp(this, screenWidth) - 40) + ";" +
                "var imgs = document.getElementsByTagName('img');" +
                "for(var i=0;i<imgs.length;i++){  " +
                "var img = imgs[i];" +
                "if(img.style.width==''){    " +
                "img.setAttribute('style','height:auto;width:100%');" +
                "}else{      " +
                "var width = parseInt(img.style.width);" +
                "var height = parseInt(img.style.height);" +
                "if(width > w){" +
                "height = height*w/width;" +
                "width = w;" +
                "img.setAttribute('style','height:'+height+'px;width:'+width+'px');}}" +
                "if(img.parentNode.tagName != 'A'){img.onclick = click}}" +
                "document.getElementsByTagName('body')[0].style.textAlign= 'justify';" +
                "function enlarge(large){" +
                "if(large == 2){" +
                "document.getElementsByTagName('body')[0].style.fontSize= '20px';" +
                "}else if(large == 1){" +
                "document.getElementsByTagName('body')[0].style.fontSize= '18px';" +
                "}else if(large == 0){" +
                "document.getElementsByTagName('body')[0].style.fontSize= '16px';" +
                "}else if(large == 3){" +
                "document.getElementsByTagName('body')[0].style.fontSize= '22px';" +
                "}" +
                "}" +
                "    window.onload=function(){\n" +
                "        var doms = document.getElementsByClassName('ukuplayer');\n" +
                "        for(var i=0;i<doms.length;i++){\n" +
                "            dom = doms[i]\n" +
                "            var width = screen.width;\n" +
                "            var height = screen.height;\n" +
                "            var occupy = parseInt(width) / parseInt(height);\n" +
                "            console.log('ykWidth==='+dom.style.width);" +
                "            if(dom.style.width<'10px'){dom.style.width=w};" +
                "            dom.style.height=parseInt(dom.style.width) * occupy;\n" +
                "            dom.style.marginBottom=\"20px\";\n" +
                "        }\n" +
                "    };" +
                "</script>";
    }

    /**
     * Only a RefreshEvent with refresh set and type 1 reloads the news; other refresh events are
     * ignored.
     */
    private void onLoginEvent(RefreshEvent event) {
        if (event.refresh && event.type == 1) {
            loadNewsInfo();
        }
    }

    /**
     * Any login status change reloads, so purchase and subscription state follow the current
     * account.
     */
    private void onLoginStatusChanged(LoginStatus loginStatus) {
        loadNewsInfo();
    }

    /**
     * Starts a new instance of this activity for the related item, stacked on top of the current
     * one.
     */
    private void openLatestNews(ZoneNewsInfoResult.DataBean.LatestNewsListBean itemData, View v) {
        BlockNewsInfoActivity.startActivity2(this, itemData.block_id, itemData.news_id);
    }

    /**
     * Sets up the article WebView once from initView. JavaScript is required for the buildHtml
     * script and for the enlarge calls made by applyFontSize.
     */
    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSavePassword(false);
        // The page comes from loadDataWithBaseURL, so no file access is needed.
        webSettings.setAllowFileAccess(false);
        // Compatibility mode lets some insecure content load on a secure base page, under the
        // WebView's own rules.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                applyFontSize();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error does not load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.infoTagged("mmsUrl", url);
                if (url.startsWith("smmapp")) {
                    SchemeUtils.openScheme(BlockNewsInfoActivity.this, url);
                } else {
                    WebSmmActivity.start(BlockNewsInfoActivity.this, url);
                }
                return true;
            }

        });
        // Transparent, so the page background set by buildHtml shows instead of a default white.
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Only the first service in the list is used, and only when its id equals the requested type;
     * otherwise the price panel is left as bindNewsData set it.
     */
    private void bindService(final int type, ServiceListData result) {
        if (result.data.count > 0 && result.data.service_list.get(0).service_id == type) {
            ServiceListData.DataBean.ServiceListBean itemData = result.data.service_list.get(0);
            serviceBean = itemData;
            serviceNameText.setText(itemData.service_name);
            for (ServiceListData.DataBean.ServiceListBean.Price price : serviceBean.price_type_list) {
                // The first type-4 price is used, and buyService sends the same type 4. It is
                // shown per year with the number bold and larger and the currency sign and suffix
                // smaller.
                if (price.price_type == 4) {
                    servicePrice = price.price;
                    servicePriceText.setText(SpanBuilder.create("¥" + NumUtils.formatDoubleDefault(servicePrice) + "/年")
                            .setBold(NumUtils.formatDoubleDefault(servicePrice)).setSize(16, true, NumUtils.formatDoubleDefault(servicePrice))
                            .setSize(10, true, "¥").setSize(10, true, "/年").build());
                    // The struck-through original price is only set when it is positive; initView
                    // already added the strike flag to this view.
                    if (price.origin_price > 0) {
                        originalPriceText.setText(SpanBuilder.create("¥" + NumUtils.formatDoubleDefault(price.origin_price)).setStrikeThrough("¥" + NumUtils.formatDoubleDefault(price.origin_price)).build());
                    }
                    servicePriceLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * True when the news has no service attached (service_id 0) or is marked bought; false while
     * no data has loaded.
     */
    public final boolean isPurchased() {
        return newsData != null && (newsData.service_id == 0 || newsData.is_buy);
    }

    private void closeActivity(View v) {
        finish();
    }

    /**
     * Ads without a link URL do nothing on tap.
     */
    private void openAd(final View v, final AdLunboData itemData) {
        if (itemData != null && StringUtils.isNotEmpty(itemData.getLink_url())) {
            // The click count is sent without waiting; the empty subscriber drops its result.
            AdvertCenterApi.clickCount(itemData.getId()).subscribe(RxSchedulers.emptySubscriber());
            SchemeUtils.openAd(getActivity(), itemData);
        }
    }

    /**
     * Retry from the loading layout's error view shows the spinner, then requests the same ids
     * again.
     */
    private void reloadNews(View v) {
        loadingLayout.showLoading();
        loadNewsInfo();
    }

    /**
     * Receives the user profile fetched in onClick; an invalid profile ends the purchase flow
     * silently.
     */
    private void buyService(UserInfoResult result) {
        if (!UserInfoResult.isValid(result)) {
            return;
        }
        // An account without a phone number is sent to bind one, and no payment starts.
        if (StringUtils.isEmpty(result.data.user.cellphone)) {
            final Intent intent = new Intent(currentActivity, BindPhoneActivity.class);
            startActivity(intent);
        } else {
            // Before bindService has loaded the service, or when it has no type-4 price, the
            // service is reported as not on sale.
            if (serviceBean == null || servicePrice <= 0) {
                ToastUtils.show("该服务不在销售中");
                return;
            }
            // A service must have status 1 to be sold.
            if (serviceBean.status != 1) {
                ToastUtils.show("该服务不在销售中");
                return;
            }
            final VipPayInfo payInfo = new VipPayInfo(serviceBean, servicePrice, 4);
            VIp_SurePay_Activity.loadServiceAndStart(BlockNewsInfoActivity.this, payInfo);
        }
    }

    /**
     * The request asked for the opposite of is_subscribe, so success flips the local flag and both
     * button states.
     */
    private void bindSubscribe(BaseNewsModel result) {
        if (result.success()) {
            newsData.is_subscribe = !newsData.is_subscribe;
            subscribeButton.setText(newsData.is_subscribe ? "已关注" : "+关注");
            subscribeButton.setSelected(newsData.is_subscribe);
            if (newsData.is_subscribe) {
                ToastUtils.show("关注成功");
            } else {
                ToastUtils.show("已取消关注");
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * The four fixed share buttons all pass index 0; index only matters when media is null.
     */
    private void shareToWeixin(View v) {
        share2(SHARE_MEDIA.WEIXIN, 0);
    }

    private void shareToWeixinCircle(View v) {
        share2(SHARE_MEDIA.WEIXIN_CIRCLE, 0);
    }

    private void shareToQq(View v) {
        share2(SHARE_MEDIA.QQ, 0);
    }

    private void shareToSina(View v) {
        share2(SHARE_MEDIA.SINA, 0);
    }

    /**
     * Builds the share for one platform after storage permission is granted. A null media with
     * index 1 creates a picture share instead, and a null media with any other index does nothing.
     */
    public void share2(final SHARE_MEDIA media, final int index) {
        if (newsData == null) {
            return;
        }
        PermissionUtils.requestStorage(BlockNewsInfoActivity.this).subscribe(result -> {
            if (result.granted) {
                AnalyticsTracker.getInstance().onEvent("人人看", "分享", newsId);
                // The card preference defaults to true and is only reported to the share log here;
                // ShareUrlCallback reads it again for the link.
                boolean withCard = SpUtils.getBooleanOrDefault("share_with_card", true);
                if (media != null) {
                    String title, content;
                    // Only price news has its own wording; every other item, including future
                    // news, is described from news_info.
                    if (newsData.is_price) {
                        title = newsData.price_news_info.news_title;
                        // Price text is only included once bought, and it reuses range, averageStr
                        // and changeStr that bindPriceItems stored on each item, one sentence per
                        // item joined without separators.
                        if (isPurchased()) {
                            if (ListUtils.isNotEmpty(newsData.price_news_info.price_news_item)) {
                                StringBuilder builder = new StringBuilder();
                                for (ZoneNewsInfoResult.DataBean.PriceItem info : newsData.price_news_info.price_news_item) {
                                    builder.append(info.name).append("价格范围:").append(info.range)
                                            .append("，均价").append(info.averageStr)
                                            .append("，涨跌").append(info.changeStr).append("。");
                                }
                                content = builder.toString();
                            } else {
                                content = "";
                            }
                        } else {
                            content = "";
                        }
                    } else { //资讯
                        title = newsData.news_info.news_title;
                        // The HTML is flattened to text, with the object replacement characters
                        // that fromHtml leaves for images removed and newlines dropped.
                        content = Html.fromHtml(newsData.news_info.news_content).toString().replace("￼", "").replace("\n", "");
                        // Texts over 50 characters are cut: an 80-character text becomes its first
                        // 50 characters plus "..." (53 in all).
                        if (content.length() > 50) {
                            content = content.substring(0, 50) + "...";
                        }
                        // When the body yields no text, for example an unbought item, the profile
                        // is used under the same 50-character rule.
                        if (StringUtils.isEmpty(content)) {
                            if (newsData.news_info.news_profile.length() > 50) {
                                content = newsData.news_info.news_profile.substring(0, 50) + "...";
                            } else {
                                content = newsData.news_info.news_profile;
                            }
                        }
                    }
                    // An empty title gets a default, and every title is prefixed with the
                    // share_title string in brackets.
                    title = StringUtils.isEmpty(title) ? "掌上有色" : title;
                    title = "【" + getString(R.string.share_title) + "】" + title;
                    // An empty description is sent as a single space instead.
                    if (StringUtils.isEmpty(content)) {
                        content = " ";
                    }
                    UMWeb web = new UMWeb(newsData.news_url, title, content, new UMImage(this, R.drawable.main_share));
                    // The MORE target gets plain text with title, content and link combined; the
                    // other platforms get a web card with the fixed share image.
                    if (media == SHARE_MEDIA.MORE) {
                        content = "[" + title + "]:" + content + "。点击:" + newsData.news_url;
                        new ShareAction(BlockNewsInfoActivity.this)
                                .setPlatform(media).withText(content)
                                .setCallback(ShareHelper.createShareListener(this)).share();
                    } else {
                        new ShareAction(BlockNewsInfoActivity.this).setPlatform(media).withMedia(web).setCallback(ShareHelper.createShareListener(this)).share();
                    }
                    // The share is logged whichever branch was taken, with the card preference
                    // attached.
                    CollectionCenterApi.logNewsShare(newsId, 1, withCard).subscribe(RxSchedulers.emptySubscriber());
                } else {
                    if (index == 1) {
                        final LoadingDialog2 dialog2 = new LoadingDialog2(this, "生成中");
                        dialog2.show();
                        Handler handler = new Handler();
                        // Posted, so the loading dialog can be drawn before the picture is
                        // generated.
                        handler.post(() -> {
                            sharePictureToFriend(dialog2);
                        });
                    }
                }

            } else {
                // The denied notice only appears when the system will not show a rationale again.
                if (!result.shouldShowRationale) {
                    PermissionUtils.showPermissionDenied(BlockNewsInfoActivity.this, "存储");
                }
            }
        });
    }

    //分享图片到好友
    private void sharePictureToFriend(final LoadingDialog2 dialog2) {
        // The picture is built from the WebView and the share card layout into the share picture
        // directory; the dialog closes once that launch returns.
        PictureShareToFriendActivity.launchWithPreview(AppDirUtils.getSharePictureDir().getPath(), this, webView, shareCardLayout, true);
        dialog2.dismiss();
    }

    /**
     * Text size changes come from the share dialog's listener and take effect at once.
     */
    private void setTextSizeLevel(int level) {
        textSizeLevel = level;
        applyFontSize();
    }

    /**
     * Saves the level, resizes the WebView body through enlarge, and refreshes the layout after
     * one second so the height follows the new text. Level 1 gives body 18 px, headline 24 and
     * profile 18; a level outside 0 to 3 keeps profile 16 and leaves the headline size unchanged.
     */
    public final void applyFontSize() {
        SpUtils.saveInt("choice_info_textsize_progress", textSizeLevel);
        webView.loadUrl("javascript:enlarge(" + textSizeLevel + ");");
        handler.postDelayed(this::refreshWebLayout, 1000);

        int textSize = 16;
        if (textSizeLevel == 0) {
            textSize = 16;
        } else if (textSizeLevel == 1) {
            textSize = 18;
        } else if (textSizeLevel == 2) {
            textSize = 20;
        } else if (textSizeLevel == 3) {
            textSize = 22;
        }
        if (textSizeLevel == 0) {
            headlineText.setTextSize(22);
        } else if (textSizeLevel == 1) {
            headlineText.setTextSize(24);
        } else if (textSizeLevel == 2) {
            headlineText.setTextSize(26);
        } else if (textSizeLevel == 3) {
            headlineText.setTextSize(28);
        }
        newsProfileText.setTextSize(textSize);
    }

    private void openBlockPage(final View v) {
        if (newsData != null) {
            BlockActivity.launch(BlockNewsInfoActivity.this, blockId, blockNameText.getText().toString());
        }
    }

    /**
     * The label has the form title=T,data_source=push,block_id=5,news_id=N; with dataSource empty
     * for normal opens.
     */
    public final void trackNewsView(final String title) {
        final String event_name = "人人看-详情-" + newsId;
        final String label = "title=" + title + ",data_source=" + dataSource + ",block_id=" + blockId + ",news_id=" + newsId + ";";
        AnalyticsTracker.getInstance().trackScreenWithName(getActivity(), event_name, label);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.information_activity_blocknews_info);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    /**
     * The four share ids map to WeChat, WeChat Moments, QQ and Weibo in that order; back, buy, the
     * prompt, subscribe and the scroll body all go through onClick.
     */
    @Override
    public void initListeners() {
        findViewById(R.id.main_share_qq1).setOnClickListener(this::shareToWeixin);
        findViewById(R.id.main_share_qq2).setOnClickListener(this::shareToWeixinCircle);
        findViewById(R.id.main_share_qq3).setOnClickListener(this::shareToQq);
        findViewById(R.id.main_share_qq5).setOnClickListener(this::shareToSina);
        setClickListeners(this, backButton, buyButton, contentView, promptText, subscribeButton);
        TextView moreButton = findViewById(R.id.block_more);
        moreButton.setText(SpanBuilder.create("更多").setBold("更多").build());
        moreButton.setOnClickListener(this::openBlockPage);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A deep link takes both ids from query parameters and marks the source as push; any other
        // start reads the extras written by startActivity2.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    newsId = uri.getQueryParameter("news_id");
                    blockId = ActivityUtils.getLongParam(uri, "block_id");
                } catch (Exception e) {
                    // A malformed parameter, such as a block_id that ActivityUtils cannot read,
                    // ends the activity.
                    finish();
                }
            }
            dataSource = "push";
        } else {
            newsId = getIntent().getStringExtra("newsId");
            blockId = getIntent().getLongExtra("blockId", 0);
        }
        // Default level 1 means 18 px text on first use.
        textSizeLevel = SpUtils.getIntOrDefault("choice_info_textsize_progress", 1);

        //登录状态改变
        final Subscription subscription = RxBus.getDefault().toObservable(RefreshEvent.class).compose(RxSchedulers.applySchedulers()).subscribe(this::onLoginEvent);
        // Both streams are kept in the composite so onDestroy stops them.
        final Subscription loginSubscription = RxBus.getDefault().toObservable(LoginStatus.class).compose(RxSchedulers.applySchedulers()).subscribe(this::onLoginStatusChanged);
        subscriptions.add(subscription);
        subscriptions.add(loginSubscription);

        loadNewsInfo();
    }

    public final void loadNewsInfo() {

        // Success and error both end up on the main layout: bindNewsData or showLoadError.
        final Subscription subscription = NewsApi2.fetchZoneNewsInfo(newsId, blockId).subscribe(this::bindNewsData, this::showLoadError);
        subscriptions.add(subscription);
    }

    public final void loadAds() {
        // The ad result feeds bindAds; the request is part of the composite like the others.
        final Subscription subscription = AdApi.fetchAdPosition(middleAdUrl).compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(this::bindAds));
        subscriptions.add(subscription);
    }

    /**
     * Highlights the subscribe button with a tip layout below it, aligned to the right edge. The
     * backdrop colour 0x01000000 is black at alpha 1, almost fully clear; tapping the tip calls
     * dismissGuide.
     */
    public final void showGuide() {
        String bookName = "guide_news_sub";
        com.app.hubert.guide.model.HighlightOptions.Builder builder = new com.app.hubert.guide.model.HighlightOptions.Builder()
                .setRelativeGuide(new com.app.hubert.guide.model.RelativeGuide(R.layout.pop_news_list_subscribe, Gravity.BOTTOM, 0) {
                    @Override
                    public void offsetMargin(MarginInfo holder, ViewGroup parent, View view) {
                        super.offsetMargin(holder, parent, view);
                        holder.leftMargin = 0;
                        holder.gravity = Gravity.RIGHT;
                        holder.rightMargin = 0;
                    }
                })
                .setOnClickListener(this::dismissGuide);
        com.app.hubert.guide.model.GuidePage controller = com.app.hubert.guide.model.GuidePage.newInstance()
                .addHighLight(findViewById(R.id.btn_subscribe), HighLight.Shape.RECTANGLE, 0, 0, builder.build())
                .setBackgroundColor(0x01000000);
        guideController = com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel(bookName)
                .addGuidePage(controller)
                .show();
    }

    private void dismissGuide(View view) {
        if (guideController != null) {
            guideController.remove();
        }
    }

    /**
     * Clears the old rows first, so a reload never doubles them. Each inner list is one row and
     * each string one cell: two rows of three strings give two row views with three cells each.
     */
    public final void bindContentTable(List<List<String>> rows) {
        futureRowsContainer.removeAllViews();
        if (ListUtils.isEmpty(rows)) {
            return;
        }
        for (List<String> rowData : rows) {
            View rowView = getLayoutInflater().inflate(R.layout.item_future_row, futureRowsContainer, false);
            LinearLayout cellsContainer = rowView.findViewById(R.id.future_cells);
            for (String cell : rowData) {
                View cellView = getLayoutInflater().inflate(R.layout.item_future_cell, cellsContainer, false);
                TextView cellText = cellView.findViewById(R.id.future_cell_text);
                cellText.setText(cell);
                cellsContainer.addView(cellView);
            }
            futureRowsContainer.addView(rowView);
        }
    }

    /**
     * Clears the old header cells; a null or empty list leaves the header empty.
     */
    public final void bindFutureColumns(List<String> columns) {
        futureColumnsContainer.removeAllViews();
        if (ListUtils.isEmpty(columns)) {
            return;
        }
        for (String column : columns) {
            View columnView = getLayoutInflater().inflate(R.layout.item_future_column, futureColumnsContainer, false);
            TextView columnText = columnView.findViewById(R.id.future_column_text);
            columnText.setText(column);
            futureColumnsContainer.addView(columnView);
        }
    }

    /**
     * An empty list hides the section; otherwise every item gets a row with the title and a "first
     * item | block | time" subtitle, and a tap opens that item.
     */
    public final void bindLatestNews(List<ZoneNewsInfoResult.DataBean.LatestNewsListBean> latestNewsList) {
        if (ListUtils.isEmpty(latestNewsList)) {
            latestNewsLayout.setVisibility(View.GONE);
        } else {
            latestNewsContainer.removeAllViews();
            for (ZoneNewsInfoResult.DataBean.LatestNewsListBean newsItem : latestNewsList) {
                final View itemView = getLayoutInflater().inflate(R.layout.item_news_relation, latestNewsContainer, false);
                TextView titleView = itemView.findViewById(R.id.block_title);
                TextView subtitleView = itemView.findViewById(R.id.relation_subtitle);
                titleView.setText(newsItem.title);
                subtitleView.setText(newsItem.first_item_name + "  |  " + newsItem.block_name + "  |  " + DateUtils.formatTimeAgoOrDate(newsItem.pub_time));
                itemView.setOnClickListener(v -> openLatestNews(newsItem, v));
                latestNewsContainer.addView(itemView);
            }
            latestNewsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The type is passed on so bindService can check that the returned service is the one
     * requested.
     */
    public final void loadServiceInfo(final int type) {
        final Subscription subscription = OrderCenterApi.getServiceListById(type).subscribe(RxSchedulers.subscriber(result -> {
            bindService(type, result);
        }));
        subscriptions.add(subscription);
    }

    /**
     * Builds one row per price item; showExtras is is_steel from bindNewsData. Values are only
     * visible when isPurchased is true, otherwise dividers stand in their place.
     */
    public final void bindPriceItems(List<ZoneNewsInfoResult.DataBean.PriceItem> priceItems, boolean showExtras) {
        priceContainer.removeAllViews();
        if (ListUtils.isEmpty(priceItems)) {
            return;
        }
        for (ZoneNewsInfoResult.DataBean.PriceItem itemData : priceItems) {
            final View itemView = getLayoutInflater().inflate(R.layout.item_blocknews_routeprice, priceContainer, false);
            TextView nameView = itemView.findViewById(R.id.price_name);
            TextView rangeView = itemView.findViewById(R.id.price_range);
            TextView averageView = itemView.findViewById(R.id.price_average);
            TextView changeView = itemView.findViewById(R.id.price_change);
            View divider1 = itemView.findViewById(R.id.price_divide);
            View divider2 = itemView.findViewById(R.id.price_divide2);
            View divider3 = itemView.findViewById(R.id.price_divide3);
            TextView unitView = itemView.findViewById(R.id.price_unit);
            if (showExtras) {
                // Non-empty parts are joined with "-": name A, area empty, port P and spec S give
                // A-P-S. An empty name with area X gives -X.
                StringBuffer stringBuffer = new StringBuffer();
                if (!(itemData.name.equals(""))) {
                    stringBuffer.append(itemData.name);
                }
                if (!(itemData.area.equals(""))) {
                    stringBuffer.append("-" + itemData.area);
                }
                if (!(itemData.port.equals(""))) {
                    stringBuffer.append("-" + itemData.port);
                }
                if (!(itemData.spec.equals(""))) {
                    stringBuffer.append("-" + itemData.spec);
                }
                if (!(itemData.product_material.equals(""))) {
                    stringBuffer.append("-" + itemData.product_material);
                }
                if (!(itemData.product_origin.equals(""))) {
                    stringBuffer.append("-" + itemData.product_origin);
                }
                nameView.setText(stringBuffer.toString());
            } else {
                nameView.setText(itemData.name);
            }
            // The formatted strings are written back onto the item because share2 reads range,
            // averageStr and changeStr later.
            itemData.changeStr = NumUtils.formatSignedDefault(itemData.change);
            changeView.setText(itemData.changeStr);
            // Type 1 prices format low, high and average through ChangeFormatter, with no unit and
            // no colouring; the other types keep the range sent by the server.
            if (itemData.price_type == 1) {
                itemData.range = ChangeFormatter.formatChange(itemData.low) + "-" + ChangeFormatter.formatChange(itemData.high);
                itemData.averageStr = ChangeFormatter.formatChange(itemData.average);
                rangeView.setText(itemData.range);
                averageView.setText(itemData.averageStr);
                unitView.setText("-");
            } else {
                itemData.averageStr = NumUtils.formatDoubleDefault(itemData.average);
                rangeView.setText(itemData.range);
                averageView.setText(itemData.averageStr);
                if (StringUtils.isEmpty(itemData.unit)) {
                    unitView.setText("-");
                } else {
                    unitView.setText(itemData.unit);
                }
                // Rising values use the first colour, unchanged ones the skin grey and falling
                // ones the third colour, on range, average and change alike.
                int color;
                if (itemData.change > 0) {
                    color = ColorUtils2.getColor2(R.color.color_E65135);
                } else if (itemData.change == 0) {
                    color = ThemeUtils.getSkinColor(this, R.color.color_7F8695);
                } else {
                    color = ColorUtils2.getColor2(R.color.color_2AC198);
                }
                rangeView.setTextColor(color);
                averageView.setTextColor(color);
                changeView.setTextColor(color);
            }
            // Unbought items hide all three values and show dividers in their place.
            if (isPurchased()) {
                rangeView.setVisibility(View.VISIBLE);
                averageView.setVisibility(View.VISIBLE);
                changeView.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
            } else {
                rangeView.setVisibility(View.GONE);
                averageView.setVisibility(View.GONE);
                changeView.setVisibility(View.GONE);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
            }
            priceContainer.addView(itemView);
        }
    }

    /**
     * Subscribing needs a positive blockId, loaded data and ActivityUtils.checkLogin to pass. A tap on the
     * scroll body opens the share dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_subscribe:
                // The request asks for the opposite of the current state; bindSubscribe flips the
                // local state only after success.
                if (blockId > 0 && newsData != null && ActivityUtils.checkLogin(BlockNewsInfoActivity.this)) {
                    final Subscription subscription = NewsApi2.setBlockSubscription(blockId, !newsData.is_subscribe)//取反
                            .subscribe(RxSchedulers.subscriber(this::bindSubscribe));
                    subscriptions.add(subscription);
                }
                break;
            case R.id.main_header_back:
                finish();
                break;
            case R.id.btn_buy:
            case R.id.promptText:
                // History-price data cannot be bought, so taps are ignored.
                if (purchaseState == 2) { //历史数据
                    return;
                }
                // A logged-in tap fetches the profile, whose phone number and the loaded service
                // buyService checks; otherwise login opens in a new task.
                if (SpUtils.isLoggedIn()) {
                    UserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(this::buyService));
                } else {
                    LoginActivity.startLoginWithNewTask(currentActivity);
                }
                break;
            case R.id.mine_body_scroll:
                showShareDialog();
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A guide task still pending would otherwise run on a destroyed activity.
        if (subscribeButton != null && guideRunnable != null) {
            subscribeButton.removeCallbacks(guideRunnable);
            guideRunnable = null;
        }
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
        // After this, any subscription added to the composite is unsubscribed at once, so late
        // callbacks cannot start new requests.
        subscriptions.unsubscribe();
        WebViewUtils.destroyWebView(webView);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.main_header_back);
        contentView = findViewById(R.id.mine_body_scroll);
        titleText = findViewById(R.id.block_title);
        // The loading layout id comes from another library's R class.
        loadingLayout = findViewById(com.luck.picture.lib.R.id.loading);
        headlineText = findViewById(R.id.item_title);
        sourceText = findViewById(R.id.item_source);
        pubTimeText = findViewById(R.id.item_pubTime);
        blockNameText = findViewById(R.id.block_bkname);
        subscribeButton = findViewById(R.id.btn_subscribe);
        webView = findViewById(R.id.web_view);
        priceLayout = findViewById(R.id.info_ll_price);
        priceContainer = findViewById(R.id.info_linear_price);
        futureLayout = findViewById(R.id.future_ll_table);
        futureRowsContainer = findViewById(R.id.future_linear_table);
        futureColumnsContainer = findViewById(R.id.future_ll_title);
        shareCardLayout = findViewById(R.id.ll_share_card);
        authorText = findViewById(R.id.block_rich_promulgator);
        promptText = findViewById(R.id.promptText);
        authorLayout = findViewById(R.id.ll_author);
        avatarImage = findViewById(R.id.iv_avatar);
        authorNameText = findViewById(R.id.tv_name);
        authorTitleText = findViewById(R.id.tv_postname);
        authorDescText = findViewById(R.id.tv_desc);
        latestNewsLayout = findViewById(R.id.news_relation);
        latestNewsContainer = findViewById(R.id.news_relationlist);
        servicePriceLayout = findViewById(R.id.ll_buy);
        serviceNameText = findViewById(R.id.rich_name);
        servicePriceText = findViewById(R.id.rich_newprice);
        originalPriceText = findViewById(R.id.rich_price);
        buyButton = findViewById(R.id.btn_buy);
        newsProfileText = findViewById(R.id.item_profile);
        bodyDivider = findViewById(R.id.news_divide1);
        errorLayout = findViewById(R.id.error_ll);
        TextView errorHint = findViewById(R.id.news_info_content);
        errorHint.setOnClickListener(this::closeActivity);
        adBanner = findViewById(R.id.middle_lunbo);
        adBanner.setImgRadius(0);
        adBanner.setOnItemClickListener(this::openAd);
        loadingLayout.getErrorHolder().setClickListener(this::reloadNews);
        // The strike flag is set once here, and bindService then only changes the text.
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setupWebView();
        View layout = findViewById(R.id.share_card_bg);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_share_card);
        layout.setBackground(new BitmapDrawable(getResources(), bitmap));

        // 初始化 PopupWindow
        View guideView = getLayoutInflater().inflate(R.layout.pop_subscribe_guide, null);
        // The popup is focusable and 40 dp tall; the empty background drawable goes with
        // setOutsideTouchable so a tap outside closes it.
        guidePopup = new PopupWindow(guideView, LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(this, 40), true);
        guidePopup.setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        guidePopup.setOutsideTouchable(true);
    }

    /**
     * 显示分享对话框
     */
    public final void showShareDialog() {
        // The dialog is created only once; title and link come from newsData only if data had
        // loaded by the first tap, and later loads do not update them.
        if (isFinishing()) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, "掌上有色", "", "");
            shareDialog.setTextSize(textSizeLevel);
            shareDialog.setOptionsVisible(true);
            if (newsData != null) {
                shareDialog.setDescription(newsData.news_info.news_title);
                shareDialog.setUrl(newsData.news_url);
            }
            shareDialog.excludeItems(new String[]{"复制数据"});
            shareDialog.setTextSizeListener(this::setTextSizeLevel);
            // Share taps are handed to shareDelayed instead of being shared by the dialog itself.
            shareDialog.setInterceptor(this::shareDelayed);
        }
        if (shareDialog.isShowing()) {
            return;
        }
        shareDialog.show();
    }

    /**
     * Returns true to take over the share, then after 200 ms either shares directly or first asks
     * for a share id.
     */
    private boolean shareDelayed(final SHARE_MEDIA target, final int which) {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // A link that already has trace_id, for example after an earlier ShareUrlCallback, or
            // an empty link is shared as is; other links get a share id first, and the callback
            // then calls share2.
            if (newsData.news_url.contains("trace_id") || newsData.news_url.equals("")) {
                share2(target, which);
            } else {
                //获取分享uuid
                UserApi.createShareUuid(newsData.news_url, newsData.news_info.news_title, new ShareUrlCallback(BlockNewsInfoActivity.this, target, which));
            }
        }, 200);
        return true;
    }

    /**
     * Writes the two extras that initData reads on a start that is not a deep link.
     */
    public static void startActivity2(final Context context, long blockId, String newNewsId) {
        final Intent newsIntent = new Intent(context, BlockNewsInfoActivity.class);
        newsIntent.putExtra("blockId", blockId);
        newsIntent.putExtra("newsId", newNewsId);
        context.startActivity(newsIntent);
    }
}
