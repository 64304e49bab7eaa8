/*
 * Shows one news article, identified by an id from a deep link or an extra, in a WebView with its
 * title, source, tags, related news, topic set, purchase prompts, ads and an author card, and lets
 * the user share it or resize its text. loadData starts three requests, and onNewsContentLoaded
 * then binds the article and starts the author and metal-based text-ad requests. Each request is
 * held in one CompositeSubscription that onDestroy unsubscribes. Sharing from the dialog goes
 * through onShareRequested, doShare, ShareUuidCallback when the URL has no trace_id yet, share,
 * and then onShareStorageGranted after a storage permission check. While the screen is resumed, a
 * clipboard listener adds an attribution suffix to any text the user copies.
 */
package com.lanlenix.information.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.model.AdBatchList;
import com.lanlenix.model.AdList;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.other.ClickAdData;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.quotation.share.PictureShareToFriendActivity;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.RandomUtils;
import com.lanlenix.utils.WebViewUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.AppDirUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.clipview.RadiusImageView;
import com.lanlenix.view.dialog.ShareDialog;
import com.lanlenix.view.dialog.LoadingDialog2;
import com.lanlenix.view.dialog.ServicePurchaseDialog;
import com.lanlenix.view.loadview.SmmLoadingLayout;
import com.lanlenix.view.other.CircleImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.OrderApi;
import app.network.UserApi;

import api.AdApi;

import app.api.AdvertCenterApi;
import app.api.ClubApi;
import app.api.CollectionCenterApi;
import app.api.NewsApi2;

import collection.CollectionManager;
import datetime.DateFormats;
import datetime.DateUtils;
import theme.ThemeUtils;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import rx.Subscription;
import event.RefreshEvent;
import rx.subscriptions.CompositeSubscription;
import permission.PermissionResult;
import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

@Keep
public class InfoDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the news item. It comes from the deep link's "id" parameter or the "ID" extra, and
     * stays 0 when neither supplies one.
     */
    public long newsId;
    /**
     * Set only by a successful content load. Methods that read it assume such a load has already
     * happened.
     */
    public Newscenter.GetNewsContentReply newsReply;
    public WebView webView;

    public String shareTitle = "掌握交易时机";
    public String shareText = "有色商城: ";
    /**
     * Starts as the news base URL, gets newsId appended in initData, and later gets trace
     * parameters added by ShareUuidCallback.
     */
    public String shareUrl = ApiConfig.newsUrl;

    public TextView titleView;
    public TextView sourceView;
    public TextView timeView;
    public TextView adTitleView;
    public TextView bottomSourceView;
    public TextView bottomTimeView;
    public RelativeLayout businessCardLayout;
    public RelativeLayout specialAdCard;
    public RelativeLayout adLayout;
    public RelativeLayout profileLayout;
    public RelativeLayout businessCardEmptyLayout;
    public TextView officeNameView;
    public TextView officeJobView;
    public TextView specialPriceView;
    public TextView specialOriginPriceView;
    public TextView profileTextView;
    public TextView detailTitleView;
    public TextView specialPurchaseView;
    public TextView freeRemainView;
    public ImageView businessCardImage;
    public ImageView backView;
    public ImageView shareView;
    public LinearLayout bottomLayout;
    public LinearLayout recommendLayout;
    public LinearLayout textAdLayout;
    public LinearLayout specialBoughtLayout;
    public View specialLayout;
    public View specialContentLayout;
    public View specialClickDetailView;
    public SmmLoadingLayout loadingLayout;
    public TagContainerLayout tagContainerLayout;
    public ImageView headerAdImage;
    public LinearLayout failLayout;
    public TextView specialTitleView;
    public TextView specialNumberView;
    public TextView specialChargeView;
    public TextView realLabelView;
    public AdBatchList.DataBean.InfoBean.AdvertsBean textAd;
    public ServiceListData.DataBean.ServiceListBean serviceItem;
    public ClipboardManager clipboardManager;

    /**
     * Last text this screen wrote to the clipboard. The listener compares new clipboard text with
     * it so that its own rewrite does not trigger another rewrite.
     */
    public String clipText;

    public Handler handler = new Handler();

    public ShareDialog shareDialog;
    /**
     * Text-size step from 0 to 3. It is persisted under "info_textsize_progress" and passed to the
     * page's enlarge() function.
     */
    public int textSizeProgress;


    public ServicePurchaseDialog purchaseDialog;

    /**
     * Ad groups that the shown text ad and banner ad came from. Click logging sends them together
     * with the ad id.
     */
    public AdBatchList.DataBean.InfoBean textAdInfo, adInfo;
    /**
     * Holds every request subscription so that onDestroy can stop all of them at once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public VideoHelper videoHelper;

    /**
     * Rewrites newly copied text as the copied text plus an attribution suffix. Setting the clip
     * fires this listener again, but the new text then equals clipText, so the second call does
     * nothing.
     */
    public ClipboardManager.OnPrimaryClipChangedListener clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {

            // Requires a primary clip with at least one item before reading item 0. Empty text is
            // ignored.
            if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                CharSequence addedText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                if (StringUtils.isNotEmpty(addedText) && !addedText.equals(clipText)) {
                    Logger.info("剪切板变化：" + addedText);

                    setClipText(InfoDetailActivity.this, addedText + "（来自SMM 掌上有色App）");

                    ClipData clipData = ClipData.newPlainText("smm_news", clipText);
                    clipboardManager.setPrimaryClip(clipData);
                }
            }
        }
    };

    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(currentActivity, "分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(currentActivity, "分享失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(currentActivity, "分享取消", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Opens the detail screen for a news id passed as the "ID" extra, which is the non-deep-link
     * branch in initData.
     */
    public static void start(Context activity, long id) {
        Intent intent = new Intent(activity, InfoDetailActivity.class);
        intent.putExtra("ID", id);
        activity.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle extras) {
    }

    /**
     * A logged-out user is sent to login in a new task, but the layout is still set so this screen
     * can keep initializing behind it.
     */
    @Override
    public void initPreferences() {
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginWithNewTask(this);
        }
        setContentView(R.layout.activity_info_detail);
    }


    /**
     * Works out newsId, configures the WebView, starts loading, and subscribes to login events. It
     * uses webView, so it needs initView to have run first.
     */
    @Override
    public void initData() {

        // For a VIEW intent the id comes from the "id" query parameter. A missing or non-numeric
        // value makes Long.valueOf throw, and the screen finishes. A null URI leaves newsId at 0.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    String id = uri.getQueryParameter("id");
                    newsId = Long.valueOf(id);
                } catch (Exception e) {
                    finish();
                }
            }
        } else {
            newsId = getIntent().getLongExtra("ID", 0);
        }
        // Example: with newsId 1234 the share URL becomes the base news URL followed by "1234".
        shareUrl = shareUrl + newsId;
        textSizeProgress = SpUtils.getIntOrDefault("info_textsize_progress", 1);

        // The article HTML depends on JavaScript for its image and text-size script, and on DOM
        // storage. File access, saved form data and saved passwords are turned off.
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
        webSettings.setAllowFileAccess(false);

        // Compatibility mode lets an https page load some insecure subresources, such as images,
        // rather than blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Full-screen video requests from the page are handed to videoHelper, which is created in
        // initView.
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                videoHelper.showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                videoHelper.hideCustomView();
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // enlarge() only exists once the injected script has loaded, so the saved text size is
            // applied after each page finishes.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                updateTextSize();
            }

            // Any SSL error cancels the request instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // Every link tap is taken out of this WebView. App-scheme URLs go to SchemeUtils,
            // which includes the image-click URLs built in buildHtmlContent, and every other URL
            // opens in WebSmmActivity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.infoTagged("mmsUrl", url);
                if (url.startsWith("smmapp")) {
                    SchemeUtils.openScheme(currentActivity, url);
                } else {
                    WebSmmActivity.start(currentActivity, url);
                }
                return true;
            }
        });

        loadData();

        // A refresh event with type 1, or any LoginStatus event, reloads the page so that content
        // dependent on the user, such as purchase state, updates.
        Subscription loginSubscription = RxBus.getDefault().toObservable(RefreshEvent.class).compose(RxSchedulers.applySchedulers()).subscribe(
                this::onLoginEvent
        );
        Subscription loginStatusSubscription = RxBus.getDefault().toObservable(LoginStatus.class).compose(RxSchedulers.applySchedulers()).subscribe(this::onLoginStatus);

        subscriptions.add(loginSubscription);
        subscriptions.add(loginStatusSubscription);

        // The clipboard manager is fetched here, and onResume later registers the listener on it.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    /**
     * Starts the article request, the detail-page ad batch and the header position ads, each in
     * parallel. It is called again after retry, login and a free-read claim, so the binders below
     * must tolerate running more than once.
     */
    public final void loadData() {

        Subscription subscription = NewsApi2.fetchNewsContent(newsId).subscribe(this::onNewsContentLoaded,
                this::onNewsContentError);
        subscriptions.add(subscription);

        Subscription adSubscription = AdApi.fetchAdBatch("APP资讯详情页").compose(RxSchedulers.applySchedulers()).subscribe(
                RxSchedulers.subscriber(this::onAdBatchLoaded)
        );
        subscriptions.add(adSubscription);

        Subscription textAdSubscription = AdApi.fetchAdPosition("新闻正文头部").compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(this::onAdListLoaded));

        subscriptions.add(textAdSubscription);
    }

    @Override
    public void initView() {

        webView = (WebView) findViewById(R.id.webview);
        titleView = (TextView) findViewById(R.id.info_title);
        sourceView = (TextView) findViewById(R.id.info_origin);
        timeView = (TextView) findViewById(R.id.info_time);
        bottomTimeView = (TextView) findViewById(R.id.info_time1);
        bottomSourceView = (TextView) findViewById(R.id.info_orige1);
        businessCardEmptyLayout = (RelativeLayout) findViewById(R.id.business_card_no);
        businessCardLayout = (RelativeLayout) findViewById(R.id.business_card);
        officeNameView = (TextView) findViewById(R.id.office_name);
        officeJobView = (TextView) findViewById(R.id.office_job);
        adLayout = (RelativeLayout) findViewById(R.id.info_detail_ad);
        businessCardImage = (CircleImageView) findViewById(R.id.business_card_image);
        bottomLayout = (LinearLayout) findViewById(R.id.info_detail_bottom);
        recommendLayout = (LinearLayout) findViewById(R.id.info_detail_base);
        specialLayout = findViewById(R.id.info_special_layout);
        specialTitleView = (TextView) findViewById(R.id.info_special_title);
        specialPriceView = (TextView) findViewById(R.id.info_special_price);
        adTitleView = (TextView) findViewById(R.id.info_ad_title);
        specialAdCard = (RelativeLayout) findViewById(R.id.special_ad_card);
        loadingLayout = (SmmLoadingLayout) findViewById(com.luck.picture.lib.R.id.loading);
        specialOriginPriceView = (TextView) findViewById(R.id.info_special_origin_price);
        profileLayout = (RelativeLayout) findViewById(R.id.info_profile_layout);
        profileTextView = (TextView) findViewById(R.id.info_profile_txt);
        textAdLayout = (LinearLayout) findViewById(R.id.info_special_purchase_layout);
        specialBoughtLayout = (LinearLayout) findViewById(R.id.info_special_buyed_layout);
        detailTitleView = (TextView) findViewById(R.id.info_detail_title);
        backView = (ImageView) findViewById(R.id.info_back);
        shareView = (ImageView) findViewById(R.id.info_share);
        tagContainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerlayout);
        tagContainerLayout.setIsTagViewClickable(true);
        specialNumberView = (TextView) findViewById(R.id.info_special_number);
        specialChargeView = (TextView) findViewById(R.id.info_special_charge);
        specialContentLayout = findViewById(R.id.special_content_layout);
        specialPurchaseView = (TextView) findViewById(R.id.info_special_purchase);
        freeRemainView = (TextView) findViewById(R.id.info_special_free_remain_view);
        specialClickDetailView = findViewById(R.id.special_click_detail);
        realLabelView = (TextView) findViewById(R.id.info_detail_real);
        headerAdImage = (ImageView) findViewById(R.id.info_detail_img);
        failLayout = (LinearLayout) findViewById(R.id.info_detail_fail);
        findViewById(R.id.info_detail_fail_back).setOnClickListener(this::onBackClick);
        loadingLayout.getErrorHolder().setClickListener(this::onRetryClick);

        findViewById(R.id.wechat).setOnClickListener(shareClickListener);
        findViewById(R.id.wechatCircle).setOnClickListener(shareClickListener);
        findViewById(R.id.qqFriend).setOnClickListener(shareClickListener);
        findViewById(R.id.sina).setOnClickListener(shareClickListener);

        // Adds the strike-through flag to the original-price text while keeping its existing paint
        // flags.
        specialOriginPriceView.getPaint().setFlags(specialOriginPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        videoHelper = new VideoHelper(this, webView);

        // Lets WebViews draw their whole document, rather than only the visible part, when drawn
        // to a canvas.
        WebView.enableSlowWholeDocumentDraw();

        // Creates one share dialog for the screen's lifetime. Its text-size picker drives
        // onTextSizeSelected, and its interceptor routes platform choices to onShareRequested.
        shareDialog = new ShareDialog(this, "", "", "");
        shareDialog.setOptionsVisible(true);
        shareDialog.excludeItems(new String[]{"复制数据",});
        shareDialog.setTextSize(0);
        shareDialog.setTextSizeListener(i -> {
            onTextSizeSelected(i);
        });
        shareDialog.setInterceptor((share_media, type) -> onShareRequested(share_media, type));
    }


    public View.OnClickListener shareClickListener = this::onShareIconClick;

    @Override
    public void initListeners() {
        // One onClick handles back, share, both purchase entry points, the free-quota view, the
        // text ad, and the topic layout. The topic layout's click is replaced later by
        // bindSpecialSet.
        setClickListeners(this, backView, specialLayout, specialClickDetailView, shareView, adTitleView, specialPurchaseView, freeRemainView);

        tagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Tapping a keyword tag opens the tag listing screen for that keyword. The other
                // tag gestures do nothing.
                InformationTagActivity.Companion.start(InfoDetailActivity.this, text);
            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
    }

    /**
     * The share icon first asks for storage permission, and the dialog opens only when it is
     * granted. The purchase entry points need a login and loaded user info before going on to
     * onUserInfoLoaded.
     */
    @Override
    public void onClick(View v) {
        Subscription subscription;
        switch (v.getId()) {
            case R.id.info_back:
                finish();
                break;
            case R.id.info_share:
                PermissionUtils.requestStorage(this).subscribe(this::onStoragePermission);
                break;
            case R.id.special_click_detail:
            case R.id.info_special_purchase:
                if (!SpUtils.isLoggedIn()) {
                    LoginActivity.startLoginWithNewTask(currentActivity);
                } else {
                    UserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()).subscribe(
                            RxSchedulers.subscriber(this::onUserInfoLoaded)
                    );
                }
                break;
            // Claims a free read of this article. On a success code, onReadGiftReply reloads
            // everything so the full text appears.
            case R.id.info_special_free_remain_view:
                // 直接调用免费接口
                subscription = NewsApi2.fetchNewUserGiftNews(String.valueOf(newsId)).subscribe(
                        RxSchedulers.subscriber(this::onReadGiftReply)
                );
                subscriptions.add(subscription);
                break;

            case R.id.info_ad_title:
                // Does nothing until onTextAdLoaded has chosen an ad. A click logs event 10 with
                // the ad's group and id, then opens its link.
                if (textAd != null) {
                    CollectionManager.getInstance().logEvent(10, JsonUtils.toJson(
                            new ClickAdData(textAdInfo, textAd.id)
                    ));
                    SchemeUtils.openScheme(currentActivity, textAd.link_value);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Unsubscribing stops the pending request callbacks from running after the views are gone. The
     * WebView is then destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        WebViewUtils.destroyWebView(webView);
    }

    /**
     * The clipboard listener is removed on pause and re-added on resume, so copied text is
     * rewritten only while this screen is in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
    }

    /**
     * Loads the body, plus any appended advert HTML separated by a rule, into the WebView. It also
     * derives the share text and fills the header fields from newsReply.
     */
    public final void bindNewsContent() {
        if (newsReply.getData().getContent() != null) {
            String contentString = newsReply.getData().getContent();

            if (StringUtils.isNotEmpty(newsReply.getData().getNewsAdvert())) {
                contentString += "<hr style=\"border:1px solid #E9EAEA\" />";
                contentString += newsReply.getData().getNewsAdvert();
            }

            // Relative URLs in the article resolve against the base URL given here.
            webView.loadDataWithBaseURL("https://m.smm.cn/", buildHtmlContent
                    (contentString), "text/html", "UTF-8", null);
            Logger.info("结果： " + Html.fromHtml(newsReply.getData().getContent()));

            // Plain text is taken from the body HTML for the share description. Html.fromHtml puts
            // U+FFFC in place of images, and those characters and the newlines are removed.
            String retContent = Html.fromHtml(newsReply.getData().getContent()).toString();
            retContent = retContent.replace("\ufffc", "");
            retContent = retContent.replace("\n", "");

            shareText = retContent;
            // Example: 250 characters are cut to the first 100. An empty result becomes two spaces
            // so the share text is never empty.
            if (retContent.length() > 100) {
                retContent = retContent.substring(0, 100);
                shareText = retContent;
            } else if (retContent.length() == 0) {
                retContent = "  ";
                shareText = retContent;
            } else {
                shareText = retContent;
            }
        }
        if (newsReply.getData().getTitle() != null) {
            shareTitle = newsReply.getData().getTitle();
            titleView.setText(shareTitle);
            detailTitleView.setText(shareTitle);
        }
        AnalyticsTracker.getInstance().trackScreenWithName(this, "资讯详情-" + newsId, "title=" + shareTitle + ",news_id=" + newsId + ";");

        if (StringUtils.isNotEmpty(newsReply.getData().getProfile())) {
            profileTextView.setText(newsReply.getData().getProfile());
            profileLayout.setVisibility(View.VISIBLE);
        }
        // A missing source falls back to a default source name in both the top and bottom labels.
        sourceView.setText("来源：" + (StringUtils.isEmpty(newsReply.getData().getSource()) ? "上海有色金属网" : newsReply.getData().getSource()));
        sourceView.setVisibility(View.VISIBLE);
        bottomSourceView.setText("来源：" + (!StringUtils.isEmpty(newsReply.getData().getSource()) ? newsReply.getData().getSource() :
                "上海有色金属网"));

        // The date field is only a presence check. The shown time is the publish timestamp in
        // seconds, multiplied by 1000 to give milliseconds.
        if (newsReply.getData().getDate() != null) {
            timeView.setText(DateFormats.formatMillisWithStyle(newsReply.getData().getPubTimestamp() * 1000L, 2));
            bottomTimeView.setText(DateFormats.formatMillisWithStyle(newsReply.getData().getPubTimestamp() * 1000L, 2));
        }

        // Keywords separated by commas become clickable tags. For example, "copper,aluminium"
        // gives two tags.
        if (StringUtils.isNotEmpty(newsReply.getData().getKeywords())) {
            String keywords = newsReply.getData().getKeywords();
            String[] tags = keywords.split(",");
            tagContainerLayout.setTags(tags);
            tagContainerLayout.setVisibility(View.VISIBLE);
        }

        // The label chooses between two string resources based on the article's origin flag.
        realLabelView.setText(getResources().getString(newsReply.getData().getIsOrigin() ? R.string
                .label_origin : R.string.label_fake));
    }

    /**
     * Saves the size step, calls the page's enlarge() function, and sets matching native sizes.
     * Steps 0 to 3 give the body 16 to 22 px, the ad title 16 to 22 sp and the title 22 to 28 sp.
     * A value outside 0 to 3 changes only the saved value and the script call.
     */
    public final void updateTextSize() {
        SpUtils.saveInt("info_textsize_progress", textSizeProgress);
        webView.loadUrl("javascript:enlarge(" + textSizeProgress + ");");
        // The WebView is remeasured one second later, after the font change has reflowed the page,
        // so its height follows the new content height.
        handler.postDelayed(this::refreshWebViewLayout, 1000);
        if (textSizeProgress == 0) {
            adTitleView.setTextSize(16f);
        } else if (textSizeProgress == 1) {
            adTitleView.setTextSize(18f);
        } else if (textSizeProgress == 2) {
            adTitleView.setTextSize(20f);
        } else if (textSizeProgress == 3) {
            adTitleView.setTextSize(22f);
        }
        if (textSizeProgress == 0) {
            titleView.setTextSize(22f);
        } else if (textSizeProgress == 1) {
            titleView.setTextSize(24f);
        } else if (textSizeProgress == 2) {
            titleView.setTextSize(26f);
        } else if (textSizeProgress == 3) {
            titleView.setTextSize(28f);
        }
    }

    private void refreshWebViewLayout() {
        webView.measure(0, 0);
        webView.requestLayout();
    }

    /**
     * Wraps the article in a style block and a script. The script sizes images, makes images
     * outside links open a viewer through the app scheme, defines enlarge(), and sizes embedded
     * player elements on load.
     */
    public final String buildHtmlContent(String content) {
        // Centered paragraphs are turned into left-aligned ones before the page is built.
        if (content.contains("<p style=\"text-align: center;\">")) {
            content = content.replace("<p style=\"text-align: center;\">", "<p style=\"text-align: left;\">");
        }
        String bgcolor = "#ffffff";
        String textcolor = "#273249";

        // Night mode is detected when the theme's main background equals the night background
        // color, and then dark colors are used.
        if (ThemeUtils.getColor(this, R.color.theme_main_bg) == ThemeUtils.getColor(this, R
                .color.theme_night_main_bg)) {
            bgcolor = "#121325";
            textcolor = "#A6ABB7";
        } else {
            bgcolor = "#ffffff";
            textcolor = "#273249";
        }

        // The script's w is the screen width in dp minus 40. Images with no inline width become
        // 100% wide. A wider image is scaled down in proportion: with w 320, a 640x480 image
        // becomes 320x240.
        return "<style>body{background:" + bgcolor + ";margin:0;line-height:2;color:" + textcolor +
                ";text-align: left;}</style>" + content + "<script type=\"text/javascript\">function click(e){e" +
                ".preventDefault();window.location.href='smmapp://img/single?url='+escape(e.target.src)};var w = " +
                (DensityUtils.px2dp(this, screenWidth) - 40) + ";var imgs = document.getElementsByTagName('img');for(var i=0;i<imgs.length;i++){  var img = imgs[i];if(img.style" +
                ".width==''){    img.setAttribute('style','height:auto;width:100%');}" +
                "else{      var width = parseInt(img.style.width);var height = parseInt(img.style.height);" +
                "if(width > w){height = height*w/width;width = w;img.setAttribute('style','height:'+height+'px;width:'+width+'px');}}if(img.parentNode.tagName != 'A'){img.onclick = click}}document.getElementsByTagName('body')[0].style.textAlign= 'justify';function enlarge(large){if(large" +
                " == 2){document.getElementsByTagName('body')[0].style.fontSize= '20px';}else if(large == 1){" +
                "document.getElementsByTagName('body')[0].style.fontSize= '18px';" +
                "}else if(large == 0){document.getElementsByTagName('body" +
                "')[0].style.fontSize= '16px';" +
                "}else if(large == 3){document.getElementsByTagName('body')[0].style.fontSize= '22px';}}    window.onload=function(){\n        var doms = document.getElementsByClassName('ukuplayer');\n        for(var i=0;i<doms.length;i++){\n            dom = doms[i];\n            var width = screen.width;\n            var height = screen.height;\n            var occupy = parseInt(width) / parseInt(height);\n            console.log('ykWidth==='+dom.style.width);            if(dom.style.width<'10px'){dom.style.width=w};            dom.style.height=parseInt(dom.style.width) * occupy;\n            dom.style.marginBottom=\"20px\";\n        }\n    };</script>";
    }

    /**
     * Rebuilds the related-news rows from scratch each time, so repeated loads do not duplicate
     * them. An empty or null list leaves the section's visibility unchanged.
     */
    public final void renderRecommendList(List<Newscenter.NewsProfile> list) {
        recommendLayout.removeAllViews();
        if (list != null && list.size() != 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                final Newscenter.NewsProfile profile = list.get(i);
                View v = LayoutInflater.from(this).inflate(R.layout.item_info_tui, null);
                TextView infoTitle = (TextView) v.findViewById(R.id.info_detail_title);
                TextView infoSource = (TextView) v.findViewById(R.id.info_origin_tui);
                RadiusImageView infoImage = (RadiusImageView) v.findViewById(R.id.image);
                // An empty thumbnail URL leaves the image at its layout default. Otherwise Glide
                // loads it with a placeholder.
                if (!profile.getThumb().equals("")) {
                    infoImage.setVisibility(View.VISIBLE);
                    Glide.with(this).load(profile.getThumb()).placeholder(R.drawable
                            .default_news).into(infoImage);
                }
                infoTitle.setText(profile.getTitle());
                infoSource.setText((StringUtils.isEmpty(profile.getSource()) ? "上海有色金属网" :
                        profile.getSource()));
                recommendLayout.addView(v);
                // Each row opens a new detail screen for that news id, on top of this one.
                v.setOnClickListener(view -> {
                    AnalyticsTracker.getInstance().onEvent("资讯", "详情页", "相关资讯");
                    start(currentActivity, profile.getNewsId());
                });
            }
        }
    }

    /**
     * Shows the topic set the article belongs to, but only when the set has a non-zero article
     * count. For a paid set the user has not bought, it shows either the free-quota prompt or the
     * purchase prompt and starts the service price lookup.
     */
    public final void bindSpecialSet(final Newscenter.NewsContent content, final int serviceId) {
        final Newscenter.SetInfo setInfo = content.getSetInfo();
        if (setInfo != null && setInfo.getLength() != 0) {

            specialLayout.setVisibility(View.VISIBLE);

            StringUtils.isNotEmpty(setInfo.getLittleUrl());

            specialTitleView.setText(setInfo.getTitle());
            specialNumberView.setText(setInfo.getLength() + "篇资讯  |  " + DateUtils.formatTimeAgoOrDate(setInfo.getNewsUpdateTime()));

            // Paid with set status 1 shows the bought label, paid with any other status shows the
            // paid label, and a free set shows the topic label.
            if (setInfo.getIsCharge()) {
                if (setInfo.getSetStatus() == 1) {
                    specialChargeView.setText("已购");
                } else {
                    specialChargeView.setText("付费");
                }
            } else {
                specialChargeView.setText("专题");
            }

            specialLayout.setOnClickListener(view -> {
                AnalyticsTracker.getInstance().onEvent("资讯", "详情页", "专题推荐");
                InfoSpecialDetailActivity.start(currentActivity, setInfo.getId());
            });

            // Only a paid set that this article's buyer has not purchased gets the purchase flow.
            // Every other case hides the prompts and cards.
            if (setInfo.getIsCharge() && !content.getIsPurchase()) {
                specialAdCard.setVisibility(View.GONE);

                loadServiceItem(serviceId);

                int availAmount = content.getAvailAmount();
                // Example: an available amount of 3 shows "3 free uses left" and hides the
                // purchase prompt. An amount of 0 shows the remaining word count with "购买"
                // highlighted.
                if (availAmount > 0) {
                    freeRemainView.setVisibility(View.VISIBLE);
                    specialPurchaseView.setVisibility(View.GONE);
                    freeRemainView.setText("剩余" + availAmount + "次免费额度，点击使用查看全文");
                } else {
                    freeRemainView.setVisibility(View.GONE);
                    specialPurchaseView.setVisibility(View.VISIBLE);

                    specialPurchaseView.setText(SpanBuilder.create("— 剩余" + content.getRemainWords() + "字，需购买此资讯所属专题查看全文 —")
                            .setColor(ColorUtils2.getColor2(R.color.click_color), "购买")
                            .build());
                }

                // The topic card is filled but kept hidden, and its detail row opens the topic
                // screen.
                specialContentLayout.setVisibility(View.GONE);
                TextView infoNews = specialContentLayout.findViewById(R.id.info_item_title);
                TextView infoDec = specialContentLayout.findViewById(R.id.info_item_dec);
                TextView infoPrice = specialContentLayout.findViewById(R.id.info_item_price);
                ImageView infoImage = specialContentLayout.findViewById(R.id.info_item_image);
                findViewById(R.id.info_special_detail_layout).setOnClickListener(view ->
                        onSpecialDetailClick(setInfo, view));

                Glide.with(this).load(setInfo
                        .getLittleUrl()).into(infoImage);
                infoNews.setText(setInfo.getTitle());
                infoDec.setText(setInfo.getDescribe());
                infoPrice.setText(setInfo.getChargeDescribe());
            } else {
                freeRemainView.setVisibility(View.GONE);
                specialPurchaseView.setVisibility(View.GONE);
                specialContentLayout.setVisibility(View.GONE);
                specialAdCard.setVisibility(View.GONE);
            }
        }
    }

    private void onSpecialDetailClick(Newscenter.SetInfo setInfo, View view) {
        InfoSpecialDetailActivity.start(this, setInfo.getId());
    }

    /**
     * Looks up the service by id and accepts the result only when the first entry has that same
     * id. It sets serviceItem, which onUserInfoLoaded requires before showing the purchase dialog.
     * Network errors are ignored, so serviceItem stays null.
     */
    public final void loadServiceItem(int serviceId) {
        OrderApi.getServiceListById("" + serviceId, new ApiCallback<ServiceListData>() {
            @Override
            public void onSuccess(ServiceListData data) {

                if (data.data.count > 0 && data.data.service_list.get(0).service_id == serviceId) {
                    serviceItem = data.data.service_list.get(0);

                    // The original price is shown only when it is above 0, and the text is empty
                    // otherwise.
                    specialOriginPriceView.setText(serviceItem.price_type_list.get(0).origin_price > 0 ? "￥" + serviceItem.price_type_list.get(0).originPriceStr() : "");

                    // With one price type the price shows its unit, such as "/month". With several
                    // types, the first type's price is shown followed by "/起".
                    if (serviceItem.price_type_list.size() == 1) {

                        specialPriceView.setText("¥" + serviceItem.price_type_list.get(0).priceStr() + "/" +
                                MessageTypes.priceTypeNames.get(serviceItem.price_type_list.get(0).price_type));
                    } else {
                        specialPriceView.setText("¥" + serviceItem.price_type_list.get(0).priceStr() + "/起");
                    }

                } else {
                    ToastUtils.show("此服务暂不可购买!");
                }

            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    /**
     * Shows one banner ad card. A null ad leaves the card hidden.
     */
    public final void bindAdView(AdBatchList.DataBean.InfoBean.AdvertsBean ad) {

        if (ad == null) {
            return;
        }

        adLayout.setVisibility(View.VISIBLE);

        // 广告内容
        String text = ad.title;

        TextView title = adLayout.findViewById(R.id.info_ad_card_title);
        title.setText(text);

        Glide.with(this).load(ad.pic_url).
                into(this.<ImageView>findViewById(R.id.info_ad_card_logo));

        // A click logs an analytics event and a click record with the ad group, then opens the
        // link only when one is present.
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsTracker.getInstance().onEvent("app广告", "资讯详情页", "广告");
                CollectionManager.getInstance().logEvent(10, JsonUtils.toJson(
                        new ClickAdData(adInfo, ad.id)
                ));
                if (StringUtils.isNotEmpty(ad.link_value)) {
                    SchemeUtils.openScheme(currentActivity, ad.link_value);
                }

            }
        });


    }

    /**
     * Fills the author card and hides the empty placeholder. A null result leaves the placeholder
     * as it is.
     */
    public final void bindBusinessCard(final BusinessUserInfoResult.DataBean infoResult) {

        if (infoResult != null) {

            businessCardLayout.setVisibility(View.VISIBLE);
            businessCardEmptyLayout.setVisibility(View.GONE);

            officeNameView.setText(infoResult.real_name);
            officeJobView.setText(infoResult.position);
            Glide.with(this).load(infoResult.avatar).centerCrop().placeholder(R.drawable
                    .default_image).into(businessCardImage);

            businessCardLayout.setOnClickListener(view -> {
                onBusinessCardClick(infoResult, view);
            });
        }
    }

    /**
     * A reply counts as success only when it is non-null, has code 0 and has data. Success binds
     * every section, starts the author and text-ad lookups, and prepares the share dialog.
     * Anything else shows the failure layout and hides the share icon.
     */
    private void onNewsContentLoaded(Newscenter.GetNewsContentReply reply) {
        if (reply != null && reply.getCodeMsg().getCode() == 0 && reply.hasData()) {
            newsReply = reply;
            bindNewsContent();
            renderRecommendList(newsReply.getData().getRecommendList());
            bindSpecialSet(newsReply.getData(), newsReply.getData().getServiceId());
            // The user id string is parsed as an int for the author lookup.
            if (StringUtils.isNotEmpty(newsReply.getData().getUserId())) {
                loadBusinessUser(Integer.parseInt(newsReply.getData().getUserId()));
            }

            // Metal names, separated by commas, select which text ads to request.
            if (StringUtils.isNotEmpty(newsReply.getData().getMetalNames())) {
                loadTextAd(newsReply.getData().getMetalNames());
            }

            shareDialog.setTitle("掌上有色");
            shareDialog.setDescription(newsReply.getData().getTitle());
            shareDialog.setUrl(newsReply.getData().getClickUrl());

            loadingLayout.showContent();
            loadingLayout.setVisibility(View.VISIBLE);
            shareView.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.showEmpty();
            loadingLayout.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onNewsContentError(Throwable t) {
        try {
            loadingLayout.showEmpty();
            shareView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        } catch (Throwable throwable) {
            Logger.error("asdasd");
        }
    }

    /**
     * Only the first ad group is used, and one of its ads is chosen at random for the banner.
     */
    private void onAdBatchLoaded(AdBatchList reply) {
        if (reply != null && reply.code == 0
                && reply.data != null && ListUtils.isNotEmpty(reply.data.info)) {
            adInfo = reply.data.info.get(0);
            List<AdBatchList.DataBean.InfoBean.AdvertsBean> list = reply.data.info.get(0).adverts;
            if (list != null && !list.isEmpty()) {
                AdBatchList.DataBean.InfoBean.AdvertsBean ad = list.get(RandomUtils.randomInt(list.size()));
                bindAdView(ad);
            }
        }
    }

    /**
     * Reports the click to the ad center without waiting for the result, then opens the ad link.
     */
    private void onAdClick(AdList.Ad ad, View view) {
        AdvertCenterApi.clickCount(ad.id).subscribe(RxSchedulers.emptySubscriber());
        SchemeUtils.openScheme(this, ad.link_value);
    }

    /**
     * Keeps only the ads with the highest sort value and shows one of them at random as the header
     * image. Example: sort values 3, 5, 5 and 2 leave the two ads with 5. Because max starts at 0,
     * ads with a negative sort value are never chosen.
     */
    private void onAdListLoaded(AdList reply) {
        if (reply != null && reply.success()
                && reply.data != null && ListUtils.isNotEmpty(reply.data)) {

            List<AdList.Ad> list = new ArrayList<>();
            int max = 0;

            for (AdList.Ad ad : reply.data) {
                if (ad.sort_value > max) {
                    list.clear();
                    max = ad.sort_value;
                    list.add(ad);
                } else if (ad.sort_value == max) {
                    list.add(ad);
                }
            }

            if (ListUtils.isNotEmpty(list)) {
                AdList.Ad ad = list.get(RandomUtils.randomInt(list.size()));
                headerAdImage.setVisibility(View.VISIBLE);
                ImageLoader.loadActivityImageUrl(this, headerAdImage, ad.pic_url);
                headerAdImage.setOnClickListener(v -> onAdClick(ad, v));
            }

        }
    }

    /**
     * Collects ads with non-empty text from every group and picks one at random. It then records
     * which group holds that ad's id for click logging, and the last matching group wins.
     */
    private void onTextAdLoaded(AdBatchList reply) {
        if (reply != null && reply.code == 0
                && reply.data != null && ListUtils.isNotEmpty(reply.data.info)) {

            List<AdBatchList.DataBean.InfoBean.AdvertsBean> ads = new ArrayList<>();
            for (AdBatchList.DataBean.InfoBean item : reply.data.info) {
                if (item.adverts != null && !item.adverts.isEmpty()) {
                    for (AdBatchList.DataBean.InfoBean.AdvertsBean ad : item.adverts) {
                        if (StringUtils.isNotEmpty(ad.context)) {
                            ads.add(ad);
                        }
                    }
                }
            }

            // 没有多余的广告
            if (ads.isEmpty()) {
                return;
            }

            textAd = ads.get(RandomUtils.randomInt(ads.size()));

            if (StringUtils.isNotEmpty(textAd.context)) {
                SpannableString ss = new SpannableString(textAd.context);
                ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
                adTitleView.setText(ss);
                textAdLayout.setVisibility(View.VISIBLE);
            }

            for (AdBatchList.DataBean.InfoBean item : reply.data.info) {
                if (item.adverts != null && !item.adverts.isEmpty()) {
                    for (AdBatchList.DataBean.InfoBean.AdvertsBean ad : item.adverts) {
                        if (ad.id == textAd.id) {
                            textAdInfo = item;
                        }
                    }
                }
            }
        }
    }

    private void onBusinessUserLoaded(BusinessUserInfoResult result) {
        if (result.success()) {
            bindBusinessCard(result.data);
        }
    }

    private void onBusinessCardClick(BusinessUserInfoResult.DataBean userInfo, View view) {
        BusinessCardDetail2Activity.startByUserId(getActivity(), userInfo.user_id);
    }

    /**
     * Builds one ad position key per metal, so "copper,zinc" gives two keys, and requests them all
     * in one batch.
     */
    public final void loadTextAd(String metals) {
        String metalArr[] = metals.split(",");
        List<String> keys = new ArrayList<>();
        for (String metal : metalArr) {
            keys.add("新闻详情页文字广告-" + metal);
        }

        Subscription textAdSubscription = AdApi.fetchAdBatch(ListUtils.join(keys)).compose(RxSchedulers.applySchedulers()).subscribe(
                RxSchedulers.subscriber(this::onTextAdLoaded)
        );
        subscriptions.add(textAdSubscription);
    }

    public void loadBusinessUser(int userId) {
        Subscription subscription = ClubApi.getBusinessUserInfo(userId).subscribe(RxSchedulers.subscriber(this::onBusinessUserLoaded));
        subscriptions.add(subscription);
    }

    /**
     * Opens the share and text-size dialog unless the screen is finishing or the dialog is already
     * open, and first syncs the dialog's size selection.
     */
    public final void showCopyDialog() {
        if (isFinishing())
            return;
        if (shareDialog.isShowing()) {
            return;
        }
        shareDialog.setTextSize(textSizeProgress);

        shareDialog.show();
    }

    public static String getClipText(InfoDetailActivity infoDetailActivity) {
        return infoDetailActivity.clipText;
    }

    /**
     * Stores the text and returns it, so the clipboard listener can set and use it in one call.
     */
    public static String setClipText(InfoDetailActivity activity, String text) {
        activity.clipText = text;
        return text;
    }

    public static ServiceListData.DataBean.ServiceListBean getServiceItem(InfoDetailActivity infoDetailActivity) {
        return infoDetailActivity.serviceItem;
    }

    public static ServiceListData.DataBean.ServiceListBean setServiceItem(InfoDetailActivity activity, ServiceListData.DataBean.ServiceListBean bean) {
        activity.serviceItem = bean;
        return bean;
    }

    public static TextView getOriginPriceText(InfoDetailActivity infoDetailActivity) {
        return infoDetailActivity.specialOriginPriceView;
    }

    public static TextView getPriceText(InfoDetailActivity infoDetailActivity) {
        return infoDetailActivity.specialPriceView;
    }

    public static AdBatchList.DataBean.InfoBean getInfoBean(InfoDetailActivity activity) {
        return activity.adInfo;
    }

    public static String getShareUrl(InfoDetailActivity activity) {
        return activity.shareUrl;
    }

    /**
     * ShareUuidCallback uses this to replace the URL with one that carries trace parameters.
     */
    public static String setShareUrl(InfoDetailActivity activity, String shareUrl) {
        activity.shareUrl = shareUrl;
        return shareUrl;
    }

    public static VideoHelper getVideoHelper(InfoDetailActivity infoDetailActivity) {
        return infoDetailActivity.videoHelper;
    }

    public static ClipboardManager getClipboardManager(InfoDetailActivity infoDetailActivity) {
        return infoDetailActivity.clipboardManager;
    }

    /**
     * Re-applies the saved text size to the page.
     */
    public static void onPageLoaded(InfoDetailActivity infoDetailActivity) {
        infoDetailActivity.updateTextSize();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Shows the spinner and repeats every request in loadData.
     */
    private void onRetryClick(View view) {
        loadingLayout.showLoading();
        loadData();
    }

    private void onTextSizeSelected(int i) {
        textSizeProgress = i;
        updateTextSize();
    }

    /**
     * The first share fetches a share id when the URL is non-empty and has no trace_id. The
     * callback adds the id and calls share, so later shares reuse the traced URL and skip the
     * request.
     */
    private void doShare(SHARE_MEDIA share_media, int i) {
        if (!shareUrl.contains("trace_id") && !shareUrl.equals("")) {
            UserApi.createShareUuid(shareUrl, shareTitle, new ShareUuidCallback(this, share_media, i));
        } else {
            share(share_media, i);
        }
    }

    /**
     * Returning true tells the dialog the choice has been handled. The work is posted so it runs
     * after the dialog callback has returned.
     */
    private boolean onShareRequested(SHARE_MEDIA share_media, int i) {
        new Handler().post(() -> doShare(share_media, i));
        return true;
    }

    /**
     * The four platform icons share directly with type 0. They skip the trace-id step, and an
     * unknown id does nothing.
     */
    private void onShareIconClick(View view) {
        SHARE_MEDIA share_media = null;
        switch (view.getId()) {
            case R.id.qqFriend:
                share_media = SHARE_MEDIA.QQ;
                break;
            case R.id.sina:
                share_media = SHARE_MEDIA.SINA;
                break;
            case R.id.wechat:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.wechatCircle:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
        }
        if (share_media != null) {
            share(share_media, 0);
        }
    }

    /**
     * Purchase flow: a user with no phone number is sent to bind one first. A single-price service
     * whose status is not 1 is reported as not on sale. The dialog is created once with the first
     * serviceItem and reused afterwards.
     */
    private void onUserInfoLoaded(UserInfoResult result) {
        if (UserInfoResult.isValid(result)) {
            if (StringUtils.isEmpty(result.data.user.cellphone)) {
                Intent intent = new Intent(currentActivity, BindPhoneActivity.class);
                startActivity(intent);
            } else {
                if (serviceItem != null) {

                    if (serviceItem.price_type_list.size() == 1 && serviceItem.status != 1) {
                        ToastUtils.show("该服务不在销售中");
                        return;
                    }
                    if (purchaseDialog == null) {
                        purchaseDialog = new ServicePurchaseDialog(this, serviceItem, newsReply.getData().getSetInfo());
                    }
                    purchaseDialog.show();
                } else {
                    ToastUtils.show("此服务暂不可购买!");
                }
            }
        }
    }

    /**
     * When permission is denied and no rationale can be shown, the permission notice is displayed.
     * A denial with a rationale available does nothing.
     */
    private void onStoragePermission(PermissionResult result) {
        if (result.granted) {
            showCopyDialog();
        } else if (!result.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(this, "存储");
        }
    }

    /**
     * A success code means the free read has been applied, so everything is reloaded to show the
     * unlocked article.
     */
    private void onReadGiftReply(Newscenter.NewUserReadGiftNewsReply reply) {
        if (reply.getCodeMsg().getCode() == 0) {
            // 免费使用成功后，重新加载数据
            loadData();
        }
    }

    private void onLoginEvent(RefreshEvent event) {
        if (event.refresh && event.type == 1) {
            loadData();
        }
    }

    private void onLoginStatus(LoginStatus loginStatus) {
        loadData();
    }

    /**
     * A platform share sends a web card or, for MORE, plain text, and logs share type 1. With no
     * platform and type 1, a poster is made from the WebView and logged as type 2. Both paths read
     * newsReply, so the article must have loaded.
     */
    private void onShareStorageGranted(SHARE_MEDIA share_media, int type, PermissionResult result) {
        if (result.granted) {
            // The card preference defaults to true and is only reported in the share log here.
            boolean withCard = SpUtils.getBooleanOrDefault("share_with_card", true);
            AnalyticsTracker.getInstance().onEvent("资讯", "分享", String.valueOf(newsReply.getData().getNewsId()));
            if (share_media != null) {
                UMWeb web;
                // An empty share text becomes a space and an empty title becomes a default title,
                // so the share SDK always gets non-empty text.
                String text = TextUtils.isEmpty(shareText) ? " " : shareText;
                String title = TextUtils.isEmpty(shareTitle) ? "掌上有色" : shareTitle;
                ShareAction shareAction = new ShareAction(this);

                // The card image is the article thumbnail when there is one, or else a bundled
                // share drawable.
                if (newsReply.getData().getThumb() != null && !newsReply.getData().getThumb
                        ().equals("")) {
                    web = new UMWeb(shareUrl, title, text, new UMImage(this, newsReply.getData().getThumb()));
                } else {
                    web = new UMWeb(shareUrl, title, text, new UMImage(this, R.drawable.share));
                }

                // MORE sends one text line in the form "[title]:text。点击:url" instead of a web
                // card.
                if (share_media == SHARE_MEDIA.MORE) {
                    String content = "[" + title + "]:" + text + "。点击:" + shareUrl;
                    shareAction.setPlatform(share_media).withText(content).setCallback(shareListener);
                } else {
                    shareAction.setPlatform(share_media).withMedia(web).setCallback(shareListener);
                }
                shareAction.share();
                CollectionCenterApi.logNewsShare(String.valueOf(newsId), 1, withCard).subscribe(RxSchedulers.emptySubscriber());
            } else if (type == 1) {
                // 生成海报并跳转到分享图片页
                LoadingDialog2 loadingDialog2 = new LoadingDialog2(this, "生成中");
                // A loading dialog covers the poster step. The work is posted so the dialog can
                // appear before the capture runs.
                loadingDialog2.show();
                new Handler().post(() -> {
                    PictureShareToFriendActivity.launchWithPreview(AppDirUtils.getSharePictureDir().getPath(),
                            this, webView, specialBoughtLayout, true);
                    CollectionCenterApi.logNewsShare(String.valueOf(newsId), 2, withCard).subscribe(RxSchedulers.emptySubscriber());
                    loadingDialog2.dismiss();
                });
            }
        } else if (!result.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(this, "存储");
        }
    }

    /**
     * Every share path comes through here, so a storage permission check always runs before
     * onShareStorageGranted.
     */
    public void share(SHARE_MEDIA share_media, int i) {
        PermissionUtils.requestStorage(this).subscribe(result -> onShareStorageGranted(share_media, i, result));
    }
}
