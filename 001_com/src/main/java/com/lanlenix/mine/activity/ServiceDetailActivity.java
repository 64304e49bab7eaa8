/*
 * Shows one purchasable service, found by id and price type from a deep link or intent extras,
 * with its price, coupon event, an HTML description and a purchase button. initData fires two
 * requests whose results arrive in any order: the service info (coupon, event, description) and
 * the service list entry (status and available price types). Shared fields serviceInfo,
 * serviceBean, priceType, eventId and hasDraw link those results to the buy, share and price-sheet
 * handlers. Choosing a price in the bottom sheet rewrites priceType and can trigger a second info
 * load. initListeners needs the views and priceSheet that initView creates.
 */
package com.lanlenix.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.order.event.ServiceInfoResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.BitmapUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WebViewUtils;
import com.lanlenix.view.clipview.RadiusTextView;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.core.R;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import app.api.OrderCenterApi;

import androidx.annotation.Keep;

import datetime.DateUtils;

import theme.ThemeUtils;

import java.util.Date;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SpUtils;

@Keep
public class ServiceDetailActivity extends BaseActivity {

    /**
     * Holds every request started here so onDestroy can cancel them all at once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public int serviceId;
    public int priceType;

    public TitleBar titleBar;
    public View unboughtLayout;
    public ScrollView contentScroll;
    public RelativeLayout couponLayout;
    public View divider;
    public RadiusTextView shareTextButton;
    public WebView descWebView;
    public View bottomLayout;
    public TextView originPrice;
    public TextView priceSymbol;
    public TextView priceText;
    public TextView unitText;
    public RadiusTextView shareButton;
    public TextView couponLabel;
    public TextView eventTime;
    public TextView productName;
    public TextView couponPrice;
    public TextView buyText;
    public LinearLayout priceSelector;

    public BaseQuickAdapter<ServiceListData.DataBean.ServiceListBean.Price, BaseViewHolder> priceAdapter;
    public BottomSheetDialog priceSheet;

    /**
     * Set only by onServiceListLoaded; it stays null until a list response matches serviceId, and
     * while null the buy button only shows a toast.
     */
    public ServiceListData.DataBean.ServiceListBean serviceBean;
    /**
     * Kept from the first info response only; later reloads update the screen but not this object,
     * whose price_type is instead changed by onPriceItemClick.
     */
    public ServiceInfoResult.DataBean.ServiceInfoBean serviceInfo;
    public int eventId;
    /**
     * True once the coupon is drawn, from the info response or a successful share request; while
     * false, each share also asks the server to draw the coupon.
     */
    public boolean hasDraw;
    public View drawDoneLayout;
    public View drawPendingLayout;

    /**
     * Only this entry point uses the extras; a deep link uses URI query parameters instead.
     */
    public static void start(Context context, int serviceId, int priceType) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("priceType", priceType);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_service_detail);
    }

    /**
     * Dereferences priceSheet and the share, buy and selector views, so it must run after initView
     * has built them, or it throws a NullPointerException.
     */
    @Override
    public void initListeners() {
        shareTextButton.setOnClickListener(this::onShareClick);
        shareButton.setOnClickListener(this::onBuyClick);
        priceSelector.setOnClickListener(this::onPriceSelectClick);
        priceSheet.findViewById(R.id.close_button).setOnClickListener(this::onPriceSheetCancel);
    }

    @Override
    public void initData() {
        // A deep link takes service_id and price_type from the URI query; otherwise missing extras
        // default to 0. A VIEW intent with no data leaves both fields at 0.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                serviceId = ActivityUtils.getIntParam(uri, "service_id");
                priceType = ActivityUtils.getIntParam(uri, "price_type");
            }
        } else {
            serviceId = getIntent().getIntExtra("serviceId", 0);
            priceType = getIntent().getIntExtra("priceType", 0);
        }
        // Users who are not logged in are sent away before any request is made.
        if (!SpUtils.isLoggedIn()) {
            finish();
            return;
        }
        // true marks the first load, the only one that stores serviceInfo and always fills in the
        // price labels.
        loadServiceInfo(true);
        Subscription subscription = OrderCenterApi.getServiceListById(serviceId)
                .subscribe(RxSchedulers.subscriber(this::onServiceListLoaded));
        subscriptions.add(subscription);
    }

    @Override
    public void initView() {
        titleBar = new TitleBar(this)
                .setSubtitle("服务详情")
                .showRightIcon(R.drawable.ic_share)
                .setRightClickListener(this::onTitleShareClick)
                .showBackButton(true);
        unboughtLayout = (LinearLayout) findViewById(R.id.unbought_message);
        contentScroll = findViewById(R.id.content_scroll);
        couponLayout = findViewById(R.id.coupon_layout);
        divider = findViewById(R.id.divider);
        shareTextButton = findViewById(R.id.button_share);
        drawDoneLayout = (LinearLayout) findViewById(R.id.draw_done_layout);
        drawPendingLayout = (LinearLayout) findViewById(R.id.draw_pending_layout);
        descWebView = findViewById(R.id.webView);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        originPrice = findViewById(R.id.origin_price);
        priceSymbol = findViewById(R.id.rmb_symbol_text);
        priceText = findViewById(R.id.price_text);
        unitText = findViewById(R.id.unit_text);
        shareButton = findViewById(R.id.share_button);
        couponLabel = findViewById(R.id.coupon_label);
        eventTime = findViewById(R.id.event_time);
        productName = findViewById(R.id.product_name);
        couponPrice = findViewById(R.id.coupon_price_text);
        buyText = findViewById(R.id.buy_text);
        priceSelector = findViewById(R.id.price_selector);
        // The strike-through flag is added to the paint's existing flags.
        originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        WebViewUtils.configureWebView(descWebView);
        // Every navigation inside the description is taken over: returning true keeps the WebView
        // on the generated page.
        descWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of showing the page.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Image taps from the injected script produce smmapp URLs, which go to the scheme
                // handler; any other link opens in a separate web activity.
                if (url.startsWith("smmapp")) {
                    SchemeUtils.openScheme(getActivity(), url);
                } else {
                    WebSmmActivity.start(getActivity(), url);
                }
                return true;
            }
        });

        priceAdapter = new BaseQuickAdapter<ServiceListData.DataBean.ServiceListBean.Price, BaseViewHolder>(R.layout.item_price) {
            @Override
            public void convert(BaseViewHolder helper, ServiceListData.DataBean.ServiceListBean.Price item) {
                // Each sheet row shows the display name of its price type from
                // MessageTypes.priceTypeNames.
                helper.setText(R.id.title_text, "按" + MessageTypes.priceTypeNames.get(item.price_type) + "购买");
            }
        };
        priceAdapter.setOnItemClickListener(this::onPriceItemClick);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_service_price_sheet, null);
        priceSheet = new BottomSheetDialog(this);
        priceSheet.setContentView(dialogView);
        // The list is looked up through the dialog after setContentView, because the view exists
        // only inside the inflated sheet.
        RecyclerView recyclerView = priceSheet.findViewById(R.id.price_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(priceAdapter);
    }

    public final void loadServiceInfo(boolean first) {
        Subscription subscription = OrderCenterApi.getServiceInfo(serviceId, priceType)
                .subscribe(result -> onServiceInfoLoaded(first, result), ServiceDetailActivity::onLoadError);
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks do not reach views of a destroyed activity.
        subscriptions.unsubscribe();
    }

    private void onBuyClick(View v) {
        if (serviceBean != null && serviceInfo != null) {
            // price_type may be one the user chose in the sheet, because onPriceItemClick writes
            // it into serviceInfo.
            VipPayInfo payInfo = new VipPayInfo(serviceBean, serviceInfo.origin_price, serviceInfo.price_type, -1);
            VIp_SurePay_Activity.start(this, payInfo);
        } else {
            ToastUtils.show("未获取到服务信息");
        }
    }

    private void onShareClick(View v) {
        receiveCouponAndShare();
    }

    private void onTitleShareClick(View v) {
        receiveCouponAndShare();
    }

    private void onPriceSelectClick(View v) {
        // Before serviceBean is loaded, or with one price option, the tap does nothing.
        if (serviceBean != null && serviceBean.price_type_list.size() > 1) {
            priceSheet.show();
        }
    }

    private void onPriceSheetCancel(View v) {
        priceSheet.dismiss();
    }

    /**
     * Runs for both the first load and reloads after picking price type 4; the first argument
     * decides whether serviceInfo is stored and the price labels are always set.
     */
    private void onServiceInfoLoaded(boolean first, ServiceInfoResult result) {
        if (result.success()) {
            if (first) {
                serviceInfo = result.data.service_info;
            }
            eventId = result.data.event_id;
            hasDraw = result.data.has_draw == 1;
            productName.setText(result.data.service_info.product_name);
            String content = result.data.service_info.event_product_desc;
            content = WebViewUtils.decodeHtml(content);
            content = buildHtml(content);
            // The HTML is decoded, wrapped with style and script by buildHtml, then loaded with a
            // base URL so relative links and images in it resolve.
            descWebView.loadDataWithBaseURL("https://m.market.example/", content, "text/html", "UTF-8", null);

            if (result.data.has_event == 1) {
                // Event times are Unix seconds; multiplying by 1000L gives milliseconds for Date
                // and keeps the product in long range.
                eventTime.setText("活动时间：" + DateUtils.formatDate("yyyy.MM.dd", new Date(result.data.event_start_time * 1000L)) + "～" + DateUtils.formatDate("yyyy.MM.dd", new Date(result.data.event_end_time * 1000L)));
                eventTime.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.VISIBLE);
                couponLabel.setVisibility(View.VISIBLE);
                couponPrice.setText(NumUtils.formatPrice(result.data.service_info.coupon_price) + "元");
                // More than five characters, counting the appended unit character, shrinks the
                // text to 18 so it fits the coupon layout.
                if (couponPrice.getText().length() > 5) {
                    couponPrice.setTextSize(18);
                }
                if (result.data.has_draw == 1) {
                    drawPendingLayout.setVisibility(View.GONE);
                    drawDoneLayout.setVisibility(View.VISIBLE);
                } else {
                    drawPendingLayout.setVisibility(View.VISIBLE);
                    drawDoneLayout.setVisibility(View.GONE);
                }
                // Only price type 4 gets a suffix on the struck-through original price.
                originPrice.setText("¥" + NumUtils.formatPrice(result.data.service_info.origin_price) + (result.data.service_info.price_type == 4 ? "/年" : ""));
                originPrice.setVisibility(View.VISIBLE);
                priceSymbol.setText("券后¥");
            } else {
                couponLayout.setVisibility(View.GONE);
                originPrice.setVisibility(View.GONE);
                priceSymbol.setText("¥");
            }

            // A reload with no event keeps the price and unit the user just chose in the sheet
            // instead of overwriting them.
            if (first || result.data.has_event == 1) {
                priceText.setText(NumUtils.formatPrice(result.data.service_info.after_using_coupon_price));
                // The unit test reads the field priceType, which may come from the intent or a
                // sheet choice, while the shown name comes from the response; types above 4 get no
                // unit.
                unitText.setText(priceType <= 4 ? "/" + MessageTypes.priceTypeNames.get(result.data.service_info.price_type) : "");
                if (priceType <= 4) {
                    buyText.setText("按" + MessageTypes.priceTypeNames.get(result.data.service_info.price_type) + "购买");
                } else {
                    buyText.setText("一次性");
                }
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    public static void onLoadError(Throwable throwable) {

    }

    private void onServiceListLoaded(ServiceListData data) {
        // The first list entry is used only if the request succeeded and its service_id matches;
        // otherwise serviceBean stays null.
        if (data.code == 0 && ListUtils.isNotEmpty(data.data.service_list) && data.data.service_list.get(0).service_id == serviceId) {
            serviceBean = data.data.service_list.get(0);
            // Any status other than 1 swaps the content for the unbought message and hides the
            // title share icon and the bottom bar.
            if (serviceBean.status != 1) {
                unboughtLayout.setVisibility(View.VISIBLE);
                titleBar.showRightIcon(0);
                contentScroll.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
            // The sheet is filled only with two or more prices; with one or none the buy label
            // drops its drawables and the selector does nothing.
            if (serviceBean.price_type_list.size() > 1) {
                priceAdapter.setNewData(serviceBean.price_type_list);
            } else {
                buyText.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    private void onPriceItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes price_type_list directly, the same list given to the adapter, so
        // the two must stay in step; the sheet has items only after serviceBean is set.
        ServiceListData.DataBean.ServiceListBean.Price price = serviceBean.price_type_list.get(position);
        priceType = price.price_type;
        if (priceType <= 4) {
            buyText.setText("按" + MessageTypes.priceTypeNames.get(price.price_type) + "购买");
        } else {
            buyText.setText("一次性");
        }
        priceText.setText(NumUtils.formatPrice(price.price));
        unitText.setText(priceType <= 4 ? "/" + MessageTypes.priceTypeNames.get(price.price_type) : "");

        // When serviceInfo is loaded, changing it here makes later buy and share use the
        // chosen type.
        if (serviceInfo != null) {
            serviceInfo.price_type = price.price_type;
        }

        // Only type 4 goes back to the server for event and coupon data; any other type hides the
        // coupon, original price, label and event time and shows a plain currency sign.
        if (price.price_type == 4) {
            loadServiceInfo(false);
        } else {
            couponLayout.setVisibility(View.GONE);
            originPrice.setVisibility(View.GONE);
            couponLabel.setVisibility(View.GONE);
            eventTime.setVisibility(View.GONE);
            priceSymbol.setText("¥");
        }

        priceSheet.dismiss();
    }

    public final String buildHtml(String content) {
        String backColor = "#ffffff";
        // The dark theme is detected when the two theme colors match; white background and text
        // colors are then stripped from the content so it reads on the dark background.
        if (ThemeUtils.getColor(this, R.color.brand_red2) == ThemeUtils.getColor(this, R.color.app_bg)) {
            content = content.replace("background-color:white", "").replace("color:white", "");
            backColor = "#1D1F31";
        }

        // CSS applies the last of the two line-height declarations, so the body uses 2.
        String head = "<style>body{border-radius:16px;" +
                "background:" + backColor + ";" +
                "margin:15;" +
                "line-height:1.65;" +
                "line-height:2;" +
                "color:#686f7d;" +
                "text-align: left;}</style>";
        //文末加上用于自适应长宽的js脚本
        //大致的功能应该是格式化img：width为空则拉满屏幕，height自适应；如果有一个width超出屏幕，则拉满屏幕，height自适应
        String fixScript = "<script type=\"text/javascript\">" +
                "function click(e){e.preventDefault();" +
                "window.location.href='smmapp://img/single?url='+escape(e.target.src)" +
                "};  " +
                "var w = " + (DensityUtils.px2dp(this, BaseActivity.screenWidth) - 24) + ";" +
                "var imgs = document.getElementsByTagName('img');" +
                "for(var i=0;i<imgs.length;i++){" +
                "  var img = imgs[i];" +
                "if(img.style.width==''){" +
                "    img.setAttribute('style','height:auto;width:100%');" +
                "}else{" +
                "      var width = parseInt(img.style.width);" +
                "var height = parseInt(img.style.height);" +
                "if(width > w){" +
                "height = height*w/width;" +
                "width = w;" +
                "img.setAttribute('style','height:'+height+'px;width:'+width+'px');" +
                "}}" +
                "if(img.parentNode.tagName != 'A'){" +
                "img.onclick = click" +
                "}" +
                "}" +
                "document.getElementsByTagName('body')[0].style.textAlign= 'justify';" +
                "function enlarge(large){" +
                "if(large == 2){" +
                "document.getElementsByTagName('body')[0].style.fontSize= '20px';" +
                "}else if(large == 1){" +
                "document.getElementsByTagName('body')[0].style.fontSize= '18px';" +
                "}else {" +
                "document.getElementsByTagName('body')[0].style.fontSize= '14px';" +
                "}" +
                "}    window.onload=function(){\n" +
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
        // The style goes before the content and the script after it, so the script runs once the
        // images exist in the page.
        return head + content + fixScript;

    }

    public final void receiveCouponAndShare() {
        // Nothing is shared until the first info response has arrived.
        if (serviceInfo == null) {
            return;
        }
        if (!hasDraw) {
            // The coupon request runs alongside the share and is not awaited; its result only
            // updates hasDraw and the draw layouts.
            Subscription subscription = OrderCenterApi.getServiceShare(eventId, UserInfoManager.INS().getUniqueId(),
                    serviceInfo.service_id, serviceInfo.price_type).subscribe(RxSchedulers.subscriber(this::onDrawCouponResult));
            subscriptions.add(subscription);
        }

        UMMin min = new UMMin("https://www.market.example/");
        UMImage thumb = new UMImage(getActivity(), BitmapUtils.getShareIcon(this));
        min.setThumb(thumb);
        min.setTitle("这个服务感觉不错，快看看：【" + serviceInfo.product_name + "】");
        // The mini-program path carries the current service id and price type, so a chosen price
        // in the sheet is what gets shared.
        min.setPath("packageActivity/pages/serviceDetail/serviceDetail?serviceId=" + serviceInfo.service_id + "&serviceType=" + serviceInfo.price_type);
        min.setUserName("YOUR_MINIPROGRAM_USERNAME");
        new ShareAction(getActivity())
                .withMedia(min)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(ShareHelper.createShareListener(this))
                .share();
    }

    private void onDrawCouponResult(BaseEntity entity) {
        if (entity.success()) {
            // Setting hasDraw stops later shares from asking for the coupon again.
            hasDraw = true;
            drawPendingLayout.setVisibility(View.GONE);
            drawDoneLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show(entity.msg);
        }
    }

}
