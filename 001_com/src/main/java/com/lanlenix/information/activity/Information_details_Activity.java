/*
 * Shows one news article and the extras around it. The article id comes from the "id" query
 * parameter of a VIEW intent or from the "ID" extra, and the article is fetched from a URL built
 * from that id. Its HTML body is shown in a WebView, with an appended script that resizes images,
 * handles image taps and sets the font size. One success callback then fills the header, builds
 * the share summary, lists related articles, shows a topic set card and, when an ask product id is
 * present, fetches an expert. An ad list is fetched separately through Rx and one random entry is
 * shown, while the destroyed flag makes later Volley callbacks return early.
 */
package com.lanlenix.information.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.api.ServiceFactory.AdService;
import app.network.ApiCallback;
import app.network.ApiConfig;
import com.lanlenix.api.InfoRequests;
import com.lanlenix.api.QuestionRequest;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.question.activity.SubAnsHisHomePageActivity;
import com.lanlenix.found.question.activity.SubAnsQuestionActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.AdList;
import com.lanlenix.model.information.InfoDetailsBean;
import com.lanlenix.model.information.Information_details_ans_bean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.Analytics;
import datetime.DateUtils;
import com.lanlenix.utils.Navigator;
import com.lanlenix.utils.RandomUtils;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.CircleImageView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

/**
 * 资讯详情界面
 */
public class Information_details_Activity extends BaseActivity implements View.OnClickListener {

    private WebView webView;//新闻显示内容
    private ImageView imageView, iv_typelarge, iv_back, iv_special;//图片
    private TextView tv_details_title, tv_details_source, tv_details_type, tv_details_date,
            subans_expert_name, subans_expert_msg, subans_expert_ask,tv_special_title, tv_special_content, tv_special_count;
    /**
     * Static, so all instances of this activity share it for the life of the process: the size
     * chosen on one article carries over to the next one opened. False selects 17px text in the
     * injected enlarge script and true selects 20px.
     */
    private static boolean large = false;//字体
    private String get_infoid = "";//资讯ID
    /**
     * Default share title, replaced by the article title in bindDetails. It is used as is if share
     * is tapped before the article loads.
     */
    private String share_info_title = "掌握交易时机";
    /**
     * Default share summary, replaced in bindDetails by up to 100 characters of the article's
     * plain text.
     */
    private String share_info_profile = "有色商城: ";
    /**
     * Starts as ApiConfig.newsUrl and gets the article id appended once in initData. The share
     * link is that concatenation, e.g. newsUrl followed by "123".
     */
    private String share_info_url = ApiConfig.newsUrl;
    private InfoDetailsBean infoDetails;
    /**
     * Created with the activity and used only to post the delayed WebView relayout in
     * updateTextSize.
     */
    private Handler handler = new Handler();
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private RelativeLayout rl_ans;
    private ImageView mExpertView;
    private RelativeLayout rl_special;
    private LinearLayout relativeNewsContainer;
    /**
     * Set in onDestroy and checked by the article and expert callbacks so they stop touching views
     * after the screen is gone.
     */
    private boolean destroyed = false;

    /**
     * Also used by the related news rows, which open a new details screen on top of this one for
     * the tapped id.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, Information_details_Activity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.information_fragment_details);
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.wv_information_deails);//新闻显示内容
        imageView = (ImageView) findViewById(R.id.iv_information_share);//分享
        iv_typelarge = (ImageView) findViewById(R.id.iv_information_typechange);//字体变换
        iv_back = (ImageView) findViewById(R.id.iv_information_back);//返回
        tv_details_title = (TextView) findViewById(R.id.tv_details_title);//标题
        tv_details_source = (TextView) findViewById(R.id.tv_details_source);//来源
        tv_details_type = (TextView) findViewById(R.id.tv_details_type);
        tv_details_date = (TextView) findViewById(R.id.tv_details_date);//日期
        rl_ans = (RelativeLayout) findViewById(R.id.rl_ans);

        subans_expert_name = (TextView) findViewById(R.id.tv_subans_expert_name);
        subans_expert_msg = (TextView) findViewById(R.id.tv_subans_expert_msg);
        subans_expert_ask = (TextView) findViewById(R.id.tv_subans_expert_ask);
        mExpertView = (CircleImageView) findViewById(R.id.iv_subans_expert);

        relativeNewsContainer = (LinearLayout) findViewById(R.id.ll_relative_news);

        rl_special = (RelativeLayout) findViewById(R.id.rl_special);
        iv_special = (ImageView) findViewById(R.id.iv_special);
        tv_special_title = (TextView) findViewById(R.id.tv_special_title);
        tv_special_content = (TextView) findViewById(R.id.tv_special_content);
        tv_special_count = (TextView) findViewById(R.id.tv_special_count);
    }

    @Override
    protected void initData() {
        // A deep link carries the id as the "id" query parameter. A VIEW intent with no data Uri
        // leaves get_infoid at "", and a missing parameter yields null, which the next check turns
        // into "".
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                get_infoid = uri.getQueryParameter("id");
            }
        } else {
            get_infoid = getIntent().getStringExtra("ID");
        }
        // Turns a null id into "", so the share URL and the details URL get an empty id rather
        // than the text "null".
        if (get_infoid == null) {
            get_infoid = "";
        }
        share_info_url += get_infoid;
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be on, or neither the script appended by buildHtmlContent nor the
        // enlarge call in updateTextSize would run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error aborts that load instead of proceeding with it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.infoTagged("mmsUrl", url);
                if (url.startsWith("smmapp")) {
                    Navigator.openScheme(Information_details_Activity.this, url);
                } else {
                    WebSmmActivity.start(Information_details_Activity.this, url);
                }
                // Returning true stops the WebView from navigating away from the article itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // enlarge is defined by the script appended to the article HTML, so the current
                // size is applied once the page has finished loading.
                updateTextSize();
                super.onPageFinished(view, url);
            }
        });

        loadDetails();
    }

    @Override
    public void onClick(View v) {
        // rl_special is registered with this listener in initListeners but has no case here. Its
        // clicks do nothing until showSpecial gives it its own listener.
        switch (v.getId()) {
            case R.id.iv_information_back:
                this.finish();
                break;
            case R.id.iv_information_typechange:
                // Flips the shared static flag, so the choice also holds for later article
                // screens.
                large = !large;
                updateTextSize();
                break;
            case R.id.iv_information_share:
                share();
                break;
        }
    }

    @Override
    protected void initListeners() {
        setOnClickListeners(this, iv_back, rl_special, imageView, iv_typelarge);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    //分享
    private void share() {
        // Skips sharing once the activity is finishing, so no share UI or toasts appear for a
        // closing screen.
        if (!this.isFinishing()) {
            Analytics.getInstance().onEvent("资讯", "分享", "");
            UMImage image = new UMImage(this, R.mipmap.ic_launcher);
            ShareUtils.share(this, share_info_profile, share_info_title, share_info_url, image, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    Log.d("plat", "platform" + platform);
                    Toast.makeText(mContext, "分享成功啦", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //修改字体大小
    private void updateTextSize() {
        // Calls the enlarge function from the injected script with 1 for large and 0 for normal
        // text.
        webView.loadUrl("javascript:enlarge(" + (large ? "1" : "0") + ");");
        // After one second the WebView is measured with unspecified specs and laid out again, so
        // its height follows the content after the font size changes its reflow.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.measure(0, 0);
                webView.requestLayout();
            }
        }, 1000);
        iv_typelarge.setImageResource(large ? R.mipmap.information_typebig : R.mipmap.information_typesmall);
    }

    private void showRecommendations(List<InfoDetailsBean.RecommendBean> recommendations) {
        // Old rows are removed first. On a null or empty list the method returns before touching
        // the visibility of the ll_related_news section.
        relativeNewsContainer.removeAllViews();
        if (recommendations == null || recommendations.size() == 0) {
            return;
        }
        findViewById(R.id.ll_related_news).setVisibility(View.VISIBLE);

        for (int index = 0; index < recommendations.size(); index++) {
            final InfoDetailsBean.RecommendBean recommend = recommendations.get(index);

            // Inflated with a null parent, so the row's root layout parameters from XML are not
            // applied when it is added to the container.
            View view = LayoutInflater.from(this).inflate(R.layout.item_info_addline, null);
            ImageView iv_info = (ImageView) view.findViewById(R.id.iv_info);
            TextView information_title = (TextView) view.findViewById(R.id.tv_information_title);
            TextView information_type = (TextView) view.findViewById(R.id.tv_information_type);
            TextView tv_information_time = (TextView) view.findViewById(R.id.tv_information_time);

            information_title.setText(recommend.title);
            information_type.setText(recommend.type_name);
            tv_information_time.setText(DateUtils.format(recommend.update_time));

            // A thumbnail is loaded only when a thumb URL is present; otherwise the row's image
            // view keeps what the layout gives it.
            if (StringUtils.isNotEmpty(recommend.thumb)) {
                Glide.with(mContext).load(recommend.thumb).d().into(iv_info);
            }

            relativeNewsContainer.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launch(mContext, recommend.id);
                }
            });
        }
    }

    private void showSpecial(final InfoDetailsBean.SetInfoBean setInfo) {
        if (setInfo == null) {
            return;
        }

        // The section is made visible only for a non-null set. A null set returns above and leaves
        // its visibility unchanged.
        findViewById(R.id.ll_special).setVisibility(View.VISIBLE);
        Glide.with(mContext).load(setInfo.url).into(iv_special);
        tv_special_title.setText(setInfo.title);
        tv_special_content.setText(setInfo.set_describe);
        // The count label is the set length with a suffix appended, e.g. length 5 gives "5篇新闻".
        tv_special_count.setText(setInfo.length + "篇新闻");
        // This listener replaces the activity-wide click listener given to rl_special in
        // initListeners.
        rl_special.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InformationSpecialActivity.start(mContext, setInfo.id, setInfo.title);
            }
        });
    }

    /**
     * 加载新闻详情
     */

    private void loadDetails() {
        // This starts two independent loads: the article through the Volley callback and the ad
        // through Rx. The ad subscription is cancelled in onDestroy; the article callback does
        // nothing once the screen is destroyed. A failed article load changes nothing on screen.
        InfoRequests.request(new ApiCallback() {

            @Override
            public void onSuccess(Object result) {
                // Null results and results that arrive after onDestroy are dropped without
                // updating any view.
                if (result == null || destroyed) {
                    return;
                }

                infoDetails = (InfoDetailsBean) result;
                if (infoDetails == null || infoDetails.data == null) {
                    return;
                }

                // bindDetails runs first; it loads the HTML and sets the share title and summary
                // before the side sections are filled.
                bindDetails();
                showRecommendations(infoDetails.data.recommend);
                showSpecial(infoDetails.data.set_info);

                // The expert request is made only when the article names a non-empty ask product
                // id.
                if (StringUtils.isNotEmpty(infoDetails.data.ask_product_id)) {
                    loadAskExpert(infoDetails.data.ask_product_id);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, buildDetailsUrl());

        // Asks for the ads of a fixed slot name and delivers the list to showAd through
        // RxSchedulers.applySchedulers.
        Subscription subscription = AdService.getAds("APP资讯详情页")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::showAd));

        // Kept in the composite so onDestroy can unsubscribe it and showAd is no longer called for
        // this screen.
        subscriptions.add(subscription);
    }

    private void showAd(AdList adList) {
        // A non-zero code is treated like a missing list, and no ad is shown.
        if (adList == null || adList.code != 0 || adList.data == null) {
            return;
        }

        if (adList.data.size() > 0) {
            // One ad is chosen by RandomUtils.nextInt over the list size, and only that ad is
            // shown.
            int index = RandomUtils.nextInt(adList.data.size());
            final AdList.Ad ad = adList.data.get(index);
            showAdItem(ad);
        }

    }

    public void loadAskExpert(final String askProductId) {
        // 显示用户信息
        QuestionRequest.loadExperts(askProductId, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // Returns without touching views once the screen is destroyed. Otherwise the
                // result is cast, and only the first entry of infos is displayed.
                if (destroyed) {
                    return;
                }
                Information_details_ans_bean infos_bean = (Information_details_ans_bean) result;
                if (infos_bean.data != null && infos_bean.data.infos != null && infos_bean.data.infos.size() > 0) {
                    findViewById(R.id.rl_ans).setVisibility(View.VISIBLE);
                    showExpert(infos_bean.data.infos.get(0));
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    private void showExpert(Information_details_ans_bean.DataBean.InfosBean expert) {
        // 显示用户信息
        subans_expert_name.setText(expert.name);
        subans_expert_msg.setText(expert.description);
        Glide.with(this)
                .load(expert.avatar)
                .d()
                .a(R.mipmap.touxiang_bossmess)
                .into(mExpertView);
        final Information_details_ans_bean.DataBean.InfosBean finalExpert = expert;
        rl_ans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubAnsHisHomePageActivity.start(Information_details_Activity.this, finalExpert.id);
            }
        });

        // The current user's id is cast to int and compared with the expert id. When the viewer is
        // the expert, the ask button is hidden.
        if (expert.id == (int) UserInfoManager.INS().getUserId()) {
            subans_expert_ask.setVisibility(View.GONE);

        } else {
            subans_expert_ask.setVisibility(View.VISIBLE);

        }
        // The click listener is set whether the button is visible or hidden.
        subans_expert_ask.setOnClickListener(view -> askQuestion(finalExpert, view));
    }


    private void askQuestion(Information_details_ans_bean.DataBean.InfosBean expert, View view) {
        // Without a token the user is sent to login and this screen is finished, so after logging
        // in the article is not shown again automatically.
        if (TextUtils.isEmpty(SpUtils.token)) {
            LoginActivity.start(this);
            this.finish();
        } else {
            // Opens the question screen only when the expert allows questions; otherwise a toast
            // is shown.
            if (expert.allow_ask) {
                Analytics.getInstance().onEvent("问答", "提问", "" + expert.id);
                SubAnsQuestionActivity.start(this, expert.id);
            } else {
                ToastUtils.show(DeviceConfig.context, "此用户未开启该功能");
            }
        }
    }

    private void showAdItem(final AdList.Ad ad) {
        if (ad == null) {
            return;
        }

        // The ad block is made visible only when an ad was chosen.
        View root = findViewById(R.id.news_ad);
        root.setVisibility(View.VISIBLE);

        TextView tv_ad_title = (TextView) root.findViewById(R.id.tv_ad_title);
        tv_ad_title.setText(ad.title);

        // Looked up from the activity rather than from root, unlike the title view above.
        ImageView iv_ad = (ImageView) findViewById(R.id.iv_ad);
        Glide.with(this).load(ad.pic_url).into(iv_ad);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap navigates only when the ad has a non-empty link value; otherwise it does
                // nothing.
                if (StringUtils.isNotEmpty(ad.link_value)) {
                    Navigator.openLink(Information_details_Activity.this, ad.link_value);
                }
            }
        });
    }

    //数据显示
    private void bindDetails() {
        if (infoDetails.data.content != null) {
            // The article HTML is loaded with the script from buildHtmlContent appended and a null
            // base URL.
            webView.loadDataWithBaseURL(null, buildHtmlContent(infoDetails.data.content), "text/html", "UTF-8", null);
            Logger.info("结果： " + Html.fromHtml(infoDetails.data.content));
            // The share summary is the plain text of the article HTML with U+FFFC object
            // replacement characters (which Html.fromHtml puts in place of images) and newlines
            // removed.
            share_info_profile = Html.fromHtml(infoDetails.data.content).toString().replace("\uFFFC", "").replace("\n", "");
            // Long text is cut to 100 characters, e.g. 250 characters keep the first 100. Empty
            // text becomes two spaces, so the summary is never empty.
            if (share_info_profile.length() > 100) {
                share_info_profile = share_info_profile.substring(0, 100);
            } else if (share_info_profile.length() == 0) {
                share_info_profile = "  ";
            }
        }
        if (infoDetails.data.title != null) {
            tv_details_title.setText("" + infoDetails.data.title);
            // The article title also becomes the share title.
            share_info_title = infoDetails.data.title;
        }
        if (infoDetails.data.profile != null) {
        }
        if (infoDetails.data.source != null) {
            tv_details_source.setText("" + infoDetails.data.source);
            // The source line is shown only when a source is present.
            tv_details_source.setVisibility(View.VISIBLE);
        }

        if (infoDetails.data.type != null) {
            tv_details_type.setText("" + infoDetails.data.type);
        }
        if (infoDetails.data.date != null) {
            tv_details_date.setText("" + infoDetails.data.date);
        }
    }

    private String buildHtmlContent(String html) {
        html = html
                + "<script type=\"text/javascript\">"
                + "function click(e){e.preventDefault();"
                + "window.location.href='smmapp://img/single?url='+e.target.src"
                + "};  var w = "
                + DensityUtils.px2dp(this, mScreenWidth)
                + ";w = w-20;var imgs = document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){  var img = imgs[i];      var width = parseInt(img.style.width);"
                + "var height = parseInt(img.style.height);"
                + "if(width > w){"
                + "height = height*w/width;"
                + "width = w;img.setAttribute('style','height:'+height+'px;width:'+width+'px');"
                + "}"
                + "if(img.onclick ==null || img.onclick == undefined){img.onclick = click}"
                + "}"
                + "document.getElementsByTagName('body')[0].style.marginLeft= '12px';"
                + "document.getElementsByTagName('body')[0].style.marginRight= '12px';"
                + "document.getElementsByTagName('body')[0].style.textAlign= 'justify';"
                + "document.getElementsByTagName('body')[0].style.wordBreak= 'break-word';"
                + "function enlarge(large){"
                + "if(large == 1){"
                + "document.getElementsByTagName('body')[0].style.fontSize= '20px';"
                + "document.getElementsByTagName('body')[0].style.lineHeight= '33px';"
                + "}else{"
                + "document.getElementsByTagName('body')[0].style.fontSize= '17px';"
                + "document.getElementsByTagName('body')[0].style.lineHeight= '28px';"
                + "}"
                + "}</script>";

        return html;
    }

    //新闻详情接口
    private String buildDetailsUrl() {
        // Builds the details URL from rootUrl, the contentv3 path and the id, e.g. id "123" ends
        // in news_id=123. An empty id leaves news_id empty.
        StringBuffer sb = new StringBuffer(ApiConfig.rootUrl);
        sb.append("newscenter/news/contentv3?news_id=").append(get_infoid);
        Logger.info("新闻url " + sb.toString());
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy so any Volley callback that arrives later returns early.
        destroyed = true;

        // Stops ad delivery. The Volley requests are not cancelled here; the destroyed flag guards
        // their callbacks instead.
        subscriptions.unsubscribe();
    }
}
