/*
 * Shows one mall sell offer and lets a logged-in company user apply to trade on it. initData takes
 * the offer id from a VIEW deep link's id query parameter or from the sellId extra, builds the
 * trade popup, requests the details and registers a socket listener for futures quotes. A
 * successful details response is stored in details and passed through MessageHandler (message 10)
 * to bindDetails, which calls resolveQuoteSource, updateStatusView, bindWarehouseInfo and
 * bindPriceInfo in that order. resolveQuoteSource picks either a futures timeline chart with live
 * pricing or a spot price-history chart, and the socket listener then keeps the live price and
 * total current. Trading runs from the bottom status button through checkTradeEligibility and
 * showTradePopup to submitPricingApply, whose result screen comes back as request 123.
 */
package com.lanlenix.mall.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.ApiConfig;
import app.api.EntityCallback;
import com.lanlenix.net.InfoRequests;
import app.network.MallApi;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.found.activity.galdeRen.CompanyApproveActivity;
import com.lanlenix.mall.activity.shops.CompanyShopActivity;
import com.lanlenix.mall.adapter.shopping.AttrAdapter;
import com.lanlenix.mall.adapter.shopping.PricingApplyAdapter;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_ItemNameBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_webScoket_bean;
import com.lanlenix.model.StringDataBean;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.mallCenter.OrderList;
import com.lanlenix.model.mallCenter.ShoppingDetails_bean;
import com.lanlenix.model.mallCenter.Shopping_details_lv_bottom_bean;
import com.lanlenix.model.mallCenter.Shopping_details_maipan_bean;
import com.lanlenix.model.mallCenter.UserMallInfoResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.PhoneUtils;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import socket.WebSocketListener;
import socket.SocketManager;
import com.lanlenix.utils.time.DateFormatUtils;
import datetime.DateUtils;
import com.lanlenix.view.dialog.ConfirmDialog;
import com.lanlenix.view.chart.controller.ChartController;
import com.lanlenix.view.chart.diagram.GridChart;
import com.lanlenix.view.chart.model.ChartData;
import com.lanlenix.view.chart.model.ChartPoint;
import com.lanlenix.view.chart.model.ChartSeries;
import com.lanlenix.view.chart.model.SeriesItem;
import com.lanlenix.view.other.ListViewMostBig;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import android.util.Log;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.SpUtils;

/**
 * Receives every click that is registered with this activity as listener and dispatches by view
 * id: the three popup buttons, the hotline text, the shop row and the two bottom buttons.
 */
public class Shopping_details_activity extends BaseActivity implements View.OnClickListener {
    /**
     * Value cells of the offer's detail block; bindPriceInfo fills these five from the invoice,
     * delivery, payment and settlement lookups and from the pound difference.
     */
    private TextView messageValue7;
    private TextView messageValue6;
    private TextView messageValue5;
    private TextView messageValue4;
    private TextView messageValue3;

    private TextView hotlineText;

    /**
     * productNameText, tradePriceText, unitText, quantityText, weightLabel, totalText, sureButton
     * and invalidButton belong to the trade popup layout and are looked up in initTradePopup, not
     * initView, so initTradePopup has to run before bindPriceInfo or bindWarehouseInfo write to
     * them.
     */
    private TextView loadMoreText,otherInfoText,bottomText,bottomText2,shopTopText,shopRightText,bottomText4,warehouseNumberText,warehouseQuantityText,grossWeightText,netWeightText,totalPriceText,productNameText,quantityText,weightLabel,tradePriceText,unitText,totalText,sureButton,invalidButton,displayTitleText,readNumText,bottomText5,locationText;
    private LinearLayout shopLayout,noApplyLayout;
    /**
     * includeLayout1 is reassigned to includeLayout2 for warehouse-receipt offers, so after
     * bindWarehouseInfo every later visibility change on includeLayout1 acts on the second
     * include.
     */
    private PercentLinearLayout bottomLayout,includeLayout1,includeLayout3,priceLayout,includeLayout2;
    private LinearLayout quantityLayout,totalLayout,buyerLayout,warehouseLayout,warehouseOrderLayout,nameLayout;

    /**
     * Carries work from network callbacks to bindDetails, loadTimeline, the notice timeout and
     * reloads by message code; see MessageHandler.
     */
    private MessageHandler handler;
    /**
     * Points for whichever chart is drawn; both chart loaders clear and refill this same list, and
     * refreshChart hands it to a series only on its first call.
     */
    private ArrayList<SeriesItem> chartPoints;
    private ChartController chartController;
    private GridChart chart;
    private ChartData chartData;
    private ViewGroup.LayoutParams chartLayoutParams;
    private TextView buyerText,netWeightLabel,messageValue1,messageValue2,titleText,companyUserText,quantityNumText,totalPriceLabelText,instrumentText,offsetText,currentPriceText,changeLabelText,priceUnitText;
    private ListViewMostBig attrListView;
    /**
     * Last details response; reloadDetails overwrites it even when its data is null.
     */
    private ShoppingDetails_bean detailsResponse;
    /**
     * The offer data. It is set before message 10 is sent, so methods reached from bindDetails
     * read it without a null check, and several of them rewrite its price and measure_unit fields
     * in place.
     */
    private ShoppingDetails_bean.ShoppingDetails_bean_data details;
    /**
     * Last page of pricing applications, read by appendPricings.
     */
    private Shopping_details_lv_bottom_bean pricingsResponse;
    private ArrayList<ShoppingDetails_bean.ShoppingDetails_bean_data_attrs> attrs;
    private AttrAdapter attrAdapter;
    private RadioButton applyRecordRadio;
    private ListViewMostBig pricingListView;
    private ArrayList<ShoppingDetails_bean.ShoppingDetails_bean_data_pricings> pricings;
    private PricingApplyAdapter pricingAdapter;
    /**
     * Paging for pricing applications: loadDetails and reloadDetails reset to page 1, the scroll
     * listener increments before each load, and a failed load steps it back.
     */
    private int pageIndex = 1, pageSize = 15;
    /**
     * Set when a page comes back with null data; it stops the scroll listener from requesting more
     * until loadDetails or reloadDetails clears it. An empty array does not set it.
     */
    private boolean noMoreData = false;
    private ProgressBar progressBar;
    /**
     * Offer status copied from details.status. updateStatusView labels 1, 3, 4 and 5, treats 2 as
     * tradable, and forces 7 when the market is reported closed, which the bottom-button click
     * then rejects.
     */
    private int bidStatus = -1;
    /**
     * resolveQuoteSource tests details.price_type directly; this copy is only stored.
     */
    private int priceType = -1;
    private PopupWindow tradePopup;
    /**
     * Offer id used in the details URL, the pricings URL and the analytics labels. Being static it
     * is shared by every instance of this class; onDestroy sets it to -1.
     */
    public static int sellId = 0;
    private String traderPhone = "";
    private LinearLayout tradeLayout;
    /**
     * Price sent with a trade application and shown in the popup. It starts as details.price,
     * becomes base quote plus offset for live-priced offers, and each matching socket quote
     * replaces it.
     */
    private double currentPrice;
    private TextView transactionPriceText;
    private TextView transactionTotalText;
    private TextView transactionTimeText;
    private RadioGroup tabGroup;
    private final String shareTitle = "掌上有色-期货、现货实时行情";
    /**
     * Starts as a prefix; bindDetails appends the category, title and price wording each time it
     * runs, and the share button sends the result.
     */
    private String shareText = "有色商城: ";
    private final String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.lanlenix";
    private TitleBar titleBar;
    /**
     * Premium (positive) or discount (negative) of the offer over the futures last price, captured
     * from details.price before bindDetails overwrites that field with the full price.
     */
    private double priceOffset = 0;
    /**
     * True only when the offer has a non-empty quote category and price_type is 2; the shown price
     * is then the futures price plus priceOffset.
     */
    private boolean isLivePricing = false;
    private boolean hasRealtimeQuote = false;//是否收到过报盘的实时报价

    /**
     * Latest parsed quote from the socket, held at class level; a quote for any instrument lands
     * here, not only one for this offer.
     */
    public static Quotation_details_two_webScoket_bean.Quotation_details_two_webScoket_bean_data currentQuote;
    private Quotation_details_one_two_bean quotationBean;
    private Quotation_details_three_bean timelineBean;
    /**
     * webSocketQuoListener is created in initData; onDestroy unregisters both listeners under
     * their keys.
     */
    private WebSocketListener webSocketMsgListener, webSocketQuoListener;

    private int discussMaxSecond = 0;
    private int discussElapsedSecond = 0;
    private long lastUpdateTime = 0;
    private String lastToken = "";
    private boolean isRefreshing = false;
    private String headTag = "";
    /**
     * Futures instrument for the timeline: taken from details.instrument_id, or filled by
     * loadInstrumentCode when the offer only names a quote category.
     */
    private String instrumentId = "";
    private int selectedIndex = -1;
    private int selectedPosition = -1;
    private int settlementType = -1;
    private boolean isFirstLoad = true;
    private boolean isNoticeShown = false;
    private boolean isOwnPricing = false; //该报盘是否属于公司本身
    private Gson gson = new Gson();
    /**
     * Set by bindWarehouseInfo when goods_type is "bchain"; it switches the page to the
     * warehouse-receipt layout and adds the storage-service check before trading.
     */
    private boolean isBchain = false;
    private String categoryName = "";
    private boolean isPendingRequest = false;
    private boolean isPendingAttr = false;
    /**
     * Tip texts for the blockchain receipt and payment cases; the storage-service message is also
     * written out literally in checkTradeEligibility.
     */
    private final String bchainServiceTip = "区块链仓单交易需开通仓储服务,贵司暂未开通,请到PC端申请开通,";
    private final String bchainSafePayTip = "区块链仓单交易需要开通“有色安全支付”,贵司暂未开通,请到PC端申请开通。";
    private final String offlinePayTip = "当前卖盘为“线下支付”,成交请和卖家协定收付款和收发货事宜。";
    private final String safePayTip = "当前卖盘支付方式为“有色安全支付”,贵司暂未开通,您可成交后在PC端申请开通。";
    private ScrollView scrollView;

    @Override

    protected void initPreferences() {
        // Inflates shopping_details_main, whose ids initView then looks up.
        setContentView(R.layout.shopping_details_main);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The application-wide flag stays true while this screen exists; onDestroy clears it.
        SmmApplication.isShoppingDetailsShowing = true;
    }

    @Override
    protected void initView() {
        // Looks up the page views. includeLayout2 starts hidden, and bindWarehouseInfo may later
        // swap it in as includeLayout1.
        progressBar = (ProgressBar) findViewById(R.id.progressBarShoppingMain);

        titleText = (TextView) findViewById(R.id.tv_sd_title);
        displayTitleText = (TextView) findViewById(R.id.tv_sc_details_neirong_1);
        readNumText = (TextView) findViewById(R.id.tv_sc_details_neirong_1_1);
        locationText = (TextView) findViewById(R.id.tv_sc_details_neirong_1_2_cangku);

        currentPriceText = (TextView) findViewById(R.id.tv_sc_details_neirong_2_price);
        priceUnitText = (TextView) findViewById(R.id.tv_sc_details_neirong_2_price_unit);
        instrumentText = (TextView) findViewById(R.id.tv_sc_details_neirong_2_3);
        offsetText = (TextView) findViewById(R.id.tv_sc_details_neirong_2_4);
        changeLabelText = (TextView) findViewById(R.id.tv_sc_details_neirong_2_5);
        companyUserText = (TextView) findViewById(R.id.tv_shopping_qiye_yonghu);
        quantityNumText = (TextView) findViewById(R.id.tv_sc_details_neirong_2_num);
        netWeightLabel = (TextView) findViewById(R.id.tv_sc_details_neirong_2_1);
        totalPriceLabelText = (TextView) findViewById(R.id.tv_sc_details_neirong_2_all);
        hotlineText = (TextView) findViewById(R.id.tv_sd_tel);

        applyRecordRadio = (RadioButton) findViewById(R.id.rb_sd_1);
        otherInfoText = (TextView) findViewById(R.id.tv_sc_details_neirong_other);
        includeLayout1 = (PercentLinearLayout) findViewById(R.id.sd_include_1);
        includeLayout2 = (PercentLinearLayout) findViewById(R.id.sd_include_2);
        includeLayout2.setVisibility(View.GONE);
        includeLayout3 = (PercentLinearLayout) findViewById(R.id.sd_include_3);
        messageLayout1 = (PercentLinearLayout) findViewById(R.id.ll_shopping_details_message_1);
        priceLayout = (PercentLinearLayout) findViewById(R.id.ll_sc_details_jiage);

        quantityLayout = (LinearLayout) findViewById(R.id.ll_sd_shuliang);
        totalLayout = (LinearLayout) findViewById(R.id.ll_sd_zongprice);

        buyerLayout = (LinearLayout) findViewById(R.id.ll_sd_maifang);
        warehouseLayout = (LinearLayout) findViewById(R.id.ll_sd_cangku);
        warehouseOrderLayout = (LinearLayout) findViewById(R.id.ll_sd_cangdan);
        nameLayout = (LinearLayout) findViewById(R.id.ll_sd_name);
        warehouseNumberText = (TextView) findViewById(R.id.tv_sc_details_neirong_cangdan2);
        warehouseQuantityText = (TextView) findViewById(R.id.tv_shopping_details_message_ins_1_1);
        grossWeightText = (TextView) findViewById(R.id.tv_shopping_details_message_ins_2_1);
        netWeightText = (TextView) findViewById(R.id.tv_shopping_details_message_ins_3_1);
        totalPriceText = (TextView) findViewById(R.id.tv_shopping_details_message_ins_4_1);

        buyerText = (TextView) findViewById(R.id.tv_shopping_details_message_1_1_maifang);
        messageValue1 = (TextView) findViewById(R.id.tv_shopping_details_message_1_1);
        messageValue2 = (TextView) findViewById(R.id.tv_shopping_details_message_2_1);
        messageValue3 = (TextView) findViewById(R.id.tv_shopping_details_message_3_1);
        messageValue4 = (TextView) findViewById(R.id.tv_shopping_details_message_4_1);
        messageValue5 = (TextView) findViewById(R.id.tv_shopping_details_message_5_1);
        messageValue6 = (TextView) findViewById(R.id.tv_shopping_details_message_6_1);
        messageValue7 = (TextView) findViewById(R.id.tv_shopping_details_message_7_1);

        bottomText = (TextView) findViewById(R.id.tv_shopping_details_bottom);
        bottomText2 = (TextView) findViewById(R.id.tv_shopping_details_bottom2);
        bottomText4 = (TextView) findViewById(R.id.tv_shopping_details_bottom4);
        bottomText5 = (TextView) findViewById(R.id.tv_shopping_details_bottom5);
        shopLayout = (LinearLayout) findViewById(R.id.ll_shopping_details_bottom_shangpu);
        noApplyLayout= (LinearLayout) findViewById(R.id.ll_sd_noshenqing);
        shopRightText = (TextView) findViewById(R.id.tv_cb_shopping_details_bottom_shangpu_right);
        shopTopText = (TextView) findViewById(R.id.tv_cb_shopping_details_bottom_shangpu_top);
        bottomLayout = (PercentLinearLayout) findViewById(R.id.ll_shopping_details_bottom);

        tradeLayout = (LinearLayout) findViewById(R.id.pw_shopping_jiaoyi);
        transactionPriceText = (TextView) findViewById(R.id.tv_sd_transaction_price2);
        transactionTotalText = (TextView) findViewById(R.id.tv_sd_transaction_price_all2);
        transactionTimeText = (TextView) findViewById(R.id.tv_sd_transaction_time);

        loadMoreText = (TextView) findViewById(R.id.tv_sd_lv_bottom);
        pricingListView = (ListViewMostBig) findViewById(R.id.lv_sd);
        attrListView = (ListViewMostBig) findViewById(R.id.lv_shopping_details_top);

       scrollView = (ScrollView) findViewById(R.id.sv_sc_details_all);
       tabGroup = (RadioGroup) findViewById(R.id.rg_sd_bottom);
        chart = (GridChart) findViewById(R.id.gc_sd_main);
        // The chart is sized in code rather than in the layout: full width and 28% of the screen
        // height, so a 2000-pixel-tall screen gives 560 pixels, with the bottom margin taken from
        // SmmApplication.chartBottomMargin.
        chart.setNewMargin(0, 0, 0, SmmApplication.chartBottomMargin);
        chartLayoutParams = chart.getLayoutParams();

        chartLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        chartLayoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.28);

        chart.setLayoutParams(chartLayoutParams);
    }

    @Override
    protected void initData() {
        // Builds the title bar, handler, list adapters and chart points, works out which offer to
        // show, and then starts loading it.
        titleBar = new TitleBar(this);
        titleBar.setBackVisible(true);
        titleBar.setTitle("报盘详情");
        handler = new MessageHandler(this);

        pricings = new ArrayList<>();
        pricingAdapter = new PricingApplyAdapter(pricings, this);
        pricingListView.setAdapter(pricingAdapter);

        attrs = new ArrayList<>();
        attrAdapter = new AttrAdapter(attrs, this);
        attrListView.setAdapter(attrAdapter);

        chartPoints = new ArrayList<>();

        // Deep-link entry: the offer id comes from the id query parameter. A missing parameter
        // also ends in the catch, because Integer.parseInt(null) throws NumberFormatException, so
        // a missing or non-numeric id gives 0; a null URI leaves the static sellId as it was.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    sellId = Integer.parseInt(uri.getQueryParameter("id"));
                } catch (NumberFormatException e) {
                    sellId = 0;
                }
            }
        } else {
            // Normal entry reads the sellId extra, which is 0 when absent.
            sellId = getIntent().getIntExtra("sellId", 0);
        }

        // The popup must exist before loadDetails, since bindDetails and bindWarehouseInfo write
        // into popup views.
        initTradePopup();
        loadDetails();

        // Runs only for a logged-in user, and only while the safe-pay or blockchain-service flag
        // is still -1; the reply fills the SpUtils flags that checkTradeEligibility reads.
        if (!SpUtils.token.equals("")) {
            if (SpUtils.safePayStatus == -1 || SpUtils.bchainService == -1) {
                loadShopStatus();
            }
        }

        // Hidden until bindDetails has data to show.
        includeLayout1.setVisibility(View.GONE);

        webSocketQuoListener = new WebSocketListener() {
            @Override
            public void onMessage(String s, Object o) {
                String msg = o.toString();
                // Every quote-socket message arrives here; only those whose JSON text contains the
                // data_type current pair are parsed, and any exception from parsing or updating is
                // swallowed.
                if (msg.contains("\"data_type\":\"current\",")){
                    try {
                        currentQuote = gson.fromJson(msg,
                                Quotation_details_two_webScoket_bean.class).data;

                        // A quote marks hasRealtimeQuote. Updates apply only to a live-priced
                        // offer and only for the offer's own instrument. Quotes for other
                        // instruments on the same socket are ignored.
                        hasRealtimeQuote = true;
                        // isLivePricing only turns true inside resolveQuoteSource, after details
                        // is set, so the short-circuit keeps details from being read before it
                        // loads. Example: LastPrice 50000 with priceOffset -200 gives 49800, and
                        // with quantity 25 the total is 49800 × 25 = 1245000 plus the price unit.
                        if (isLivePricing && hasRealtimeQuote && currentQuote.instrument.equals(details.instrument_id)) {
                            currentPriceText.setText(PriceFormatter.formatPrice(currentQuote.data.LastPrice + priceOffset));
                            currentPrice = PriceFormatter.round(currentQuote.data.LastPrice + priceOffset);
                            totalPriceLabelText.setText(PriceFormatter.formatPrice(currentPrice * details.quantity) + details.price_unit);
                            // The receipt total cell copies the label so both show the same live
                            // total.
                            totalPriceText.setText(totalPriceLabelText.getText().toString());
                        }
                    }catch (Exception e){
                        // 解析失败的消息直接忽略
                    }
                }
            }
        };

        // Registered under "webScoket_quo"; onDestroy unregisters the same key.
        SocketManager.getInstance().register("webScoket_quo", webSocketQuoListener);
    }

    /**
     * Draws the spot price history from quotationBean: one point per entry, valued by Average and
     * labelled with RenewDate minus its first five characters, so a value that starts with a
     * four-digit year and a dash keeps only the rest. Missing or empty data leaves the previous
     * points and chart untouched.
     */
    private void loadAverageChart() {
        if (quotationBean != null && quotationBean.Data != null && quotationBean.Data.length != 0) {
            chartPoints.clear();

            int i = quotationBean.Data.length;

            for (int j = 0; j < i; j++)
                chartPoints.add(new ChartPoint(quotationBean.Data[j].Average, quotationBean.Data[j].RenewDate.substring(5)));
            refreshChart();
        }
    }

    /**
     * Draws the futures timeline: one point per entry valued by LastPrice, labelled with the first
     * five characters of the second space-separated token of UpdateTime, so "D 09:30:00" becomes
     * "09:30". Entries with an empty time or no space get an empty label; missing or empty data
     * leaves the chart untouched.
     */
    private void loadTimelineChart() {
        if (chart != null && timelineBean != null && timelineBean.data != null && timelineBean.data.data != null && timelineBean.data.data.length != 0) {
            chartPoints.clear();

            int i = timelineBean.data.data.length;

            Quotation_details_three_bean.Qd_three_DataAll data = timelineBean.data;

            for (int j = 0; j < i; j++) {
                String date = data.data[j].UpdateTime.trim();
                if (!date.equals("") && date.contains(" ") && date.length() >= 5) {
                    date = date.split(" ")[1].substring(0, 5);
                } else {
                    date = "";
                }
                chartPoints.add(new ChartPoint(data.data[j].LastPrice, date));
            }

            refreshChart();
        }
    }

    /**
     * The first call creates one series over chartPoints and a controller with black labels and
     * binds it to the chart; later calls only update the point count, relying on the series built
     * the first time. Either way the chart is then redrawn.
     */
    private void refreshChart() {
        if (chartController == null) {
            chart.setDiagramController(null);
            chartData = new ChartData();
            ChartSeries localChartSeries = new ChartSeries();
            localChartSeries.setName("什么东西");
            localChartSeries.setColor(Color.parseColor("#5a99e0"));
            localChartSeries.setPoints(chartPoints);
            chartData.addSeries(localChartSeries);
            chartController = new ChartController();
            chartController.setData(chartData);
            chartController.setPointCount(chartPoints.size());
            chartController.setLabelColor(Color.BLACK);
            chartController.bindChart(chart);
        } else {
            chartController.setPointCount(chartPoints.size());
        }

        chart.invalidate();
    }

    /**
     * Reached through message 10. Order matters: resolveQuoteSource sets isLivePricing before
     * updateStatusView and the pricing block read it, bindWarehouseInfo changes
     * details.measure_unit before bindPriceInfo prints it, and the offset text is drawn before
     * details.price is overwritten below.
     */
    private void bindDetails() {
        progressBar.setVisibility(View.GONE);
        if (details != null) {
            categoryName = details.category_name;
            Analytics.getInstance().trackPage("商城卖盘详情-" + categoryName + "(ID:" + sellId + ")");
            // Appended on every call, so each successful loadDetails lengthens the share text
            // further.
            shareText = shareText + "[" + categoryName + "] " + details.display_title + ", 报价 ";
            bidStatus = details.status;
            currentPrice = details.price;
            traderPhone = details.trader_phone;
            discussMaxSecond = details.discuss_max_second;
            priceType = details.price_type;
            settlementType = details.settlement_type;

            resolveQuoteSource();

            updateStatusView();

            bindWarehouseInfo();

            discussMaxSecond = details.discuss_max_second;
            headTag = details.head;

            messageValue1.setText("" + details.head);
            buyerText.setText("" + details.head);
            // An anonymous poster hides the first message row entirely.
            if (details.head.equals("匿名")) {
                messageLayout1.setVisibility(View.GONE);
            }

            // At this point details.price still holds the offset. Example: an offset of -200
            // appends the discount word, "200.0" and the unit to the share text, priceOffset
            // becomes -200, and with quote_price 50000 details.price becomes 49800, which
            // bindPriceInfo and the popup then show.
            if (isLivePricing) {
                if (details.price > 0) {
                    shareText = shareText + instrumentId + " 升 " + Math.abs(details.price) + details.price_unit;
                } else if (details.price < 0) {
                    shareText = shareText + instrumentId + " 贴 " + Math.abs(details.price) + details.price_unit;
                } else if (details.price == 0) {
                    shareText = shareText + instrumentId + "平水" + details.price_unit;
                }
                priceOffset = details.price;
                details.price = PriceFormatter.round(details.quote_price + details.price);

                //计算报价
                currentPrice = details.price;
                instrumentText.setText("(" + details.instrument_id + ": ");
                totalPriceText.setText(PriceFormatter.formatPrice(details.price * details.quantity) + details.price_unit);

                instrumentText.setVisibility(View.VISIBLE);
                offsetText.setVisibility(View.VISIBLE);
                changeLabelText.setVisibility(View.VISIBLE);
            } else {
                // Fixed-price offers share their stored price as is.
                shareText = shareText + " ￥" + details.price;
            }

            // Runs after the live-price rewrite so the page shows the full price rather than the
            // offset.
            bindPriceInfo();

            // Refills the list the adapter already holds instead of replacing it, so
            // notifyDataSetChanged sees the new attributes.
            attrs.clear();
            if (details.attrs != null && details.attrs.length > 0) {
                for (int i = 0; i < details.attrs.length; i++) {
                    attrs.add(details.attrs[i]);
                }
            }

            attrAdapter.notifyDataSetChanged();

            // The user's own company posted this offer: the application rows cannot be acted on,
            // and isOwnPricing later makes the bottom button show a refusal instead of the trade
            // flow.
            if (SpUtils.companyId == details.company_id) {
                pricingAdapter.setOperable(false);
                isOwnPricing = true;
            }

            // Warehouse-receipt offers keep the tab label without a count.
            if (details.pricing_apply_count > 0 && !isBchain)
                applyRecordRadio.setText("申请记录(" + details.pricing_apply_count + ")");
            // A fresh first page replaces whatever the list held; with no applications the
            // empty-state row shows instead.
            if (details.pricing_applies != null && details.pricing_applies.length > 0) {
                noApplyLayout.setVisibility(View.GONE);
                pricings.clear();

                int i = details.pricing_applies.length;

                for (int j = 0; j < i; j++)
                    pricings.add(details.pricing_applies[j]);
                pricingAdapter.notifyDataSetChanged();
            }else {
                noApplyLayout.setVisibility(View.VISIBLE);
            }

            scrollView.smoothScrollTo(0, 0);

            // Users without a company get a notice whose text depends on whether a token exists;
            // message 13 hides it 3000 ms later.
            if (SpUtils.companyId <= 0) {
                if ("".equals(SpUtils.token)) {
                    companyUserText.setText("登陆后可进行交易操作.");
                } else {
                    companyUserText.setText("你不是企业用户,无法进行交易操作.");
                }

                companyUserText.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(13, 3000);
            }

            // Shows the details-tab sections; for warehouse-receipt offers the quantity and total
            // rows give way to the receipt row.
            includeLayout1.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.VISIBLE);
            includeLayout3.setVisibility(View.GONE);
            hotlineText.setVisibility(View.VISIBLE);
            if (isBchain) {
                quantityLayout.setVisibility(View.GONE);
                totalLayout.setVisibility(View.GONE);
                warehouseOrderLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets the bottom area, then gives bottomText5 one state in priority order: market closed
     * (status forced to 7), live pricing without a base quote, tradable (status 2, text left as
     * laid out), or a label for the other statuses. The shop entry shows for an open shop when the
     * offer is not tradable and again when it is; a closed market never shows it because the
     * status is 7 by then.
     */
    private void updateStatusView() {
        bottomLayout.setVisibility(View.GONE);
        bottomText2.setVisibility(View.GONE);
        shopTopText.setVisibility(View.GONE);
        shopLayout.setVisibility(View.GONE);
        shopRightText.setVisibility(View.GONE);
        if (!DateFormatUtils.isMarketOpen()) {
            bottomText5.setBackgroundColor(0xff8b9396);
            bottomText5.setText("已闭市");
            bidStatus = 7;
        } else if (isLivePricing && details.quote_price <= 0) {
            bottomText5.setBackgroundColor(0xff8b9396);
            bottomText5.setText("暂无期货数据");
        } else if (bidStatus == 2) {
            bottomText5.setBackgroundColor(0xff0790ee);
        } else {
            if (bidStatus == 3) {
                bottomText5.setText("已成交");
            } else if (bidStatus == 4) {
                bottomText5.setText("已过期");
            } else if (bidStatus == 1) {
                bottomText5.setText("审核中");
            } else if (bidStatus == 5) {
                bottomText5.setText("已下架");
            } else {
                // Any other status, including 0 and negative values, gets the generic invalid
                // label.
                bottomText5.setText("已失效");
            }
            bottomText5.setBackgroundColor(0xff8b9396);

            if (details.shop_opened == 1) {
                shopTopText.setVisibility(View.VISIBLE);
                shopLayout.setVisibility(View.VISIBLE);
                shopRightText.setVisibility(View.VISIBLE);
            }
        }

        if (bidStatus == 2 && details.shop_opened == 1) {
            shopTopText.setVisibility(View.VISIBLE);
            shopLayout.setVisibility(View.VISIBLE);
            shopRightText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fills the price block, the detail rows and the popup's name and quantity from details, using
     * the already computed details.price. Example: price 49800 and quantity 25 give a total label
     * of 1245000, a space and the unit.
     */
    private void bindPriceInfo() {
        displayTitleText.setText(details.display_title);
        readNumText.setText("" + details.read_num);
        locationText.setText("" + details.location_name);
        currentPriceText.setText("" + PriceFormatter.formatPrice(details.price));
        priceUnitText.setText(details.price_unit + "/" + details.measure_unit);
        quantityNumText.setText(PriceFormatter.formatNumber(details.quantity) + details.measure_unit);
        totalPriceLabelText.setText(PriceFormatter.formatPrice(details.price * details.quantity) + " " + details.price_unit);
        hotlineText.setText("客服热线: " + details.trader_phone);

        // A live-priced offer without a base quote shows dashes instead of a price built on zero.
        if (isLivePricing && details.quote_price <= 0) {
            currentPriceText.setText("-- ");
            currentPriceText.setTextColor(0xff969696);
            totalPriceLabelText.setText("-- " + details.price_unit);
        }

        messageValue2.setText("" + details.delivery_date);
        messageValue3.setText(getDisplayText(1, details.invoice_date_type));
        messageValue4.setText(getDisplayText(2, details.delivery_type));
        messageValue5.setText(getDisplayText(3, details.pay_type));
        messageValue6.setText(getDisplayText(4, details.settlement_type));
        // Pound difference shown per mille.
        messageValue7.setText(details.pound_diff + "‰");

        productNameText.setText(details.product_name);
        quantityText.setText(PriceFormatter.formatNumber(details.quantity) + details.measure_unit);

        if (pricingAdapter != null) {
            pricingAdapter.setPrice(PriceFormatter.round(details.price));
            pricingAdapter.setQuantityInfo(details.quantity, details.price_unit, details.measure_unit);
            pricingAdapter.notifyDataSetChanged();
        }

    }

    /**
     * For goods_type "bchain" switches to the warehouse-receipt layout. Afterwards warehouseLayout
     * is null and includeLayout1 refers to includeLayout2, so the tab listener's null checks skip
     * the warehouse row and its includeLayout1 changes act on the second include. The receipt
     * quantity is cast to int, so 12.7 shows as 12.
     */
    private void bindWarehouseInfo() {
        if (details.goods_type.equals("bchain")) {
            isBchain = true;
            warehouseOrderLayout.setVisibility(View.VISIBLE);
            includeLayout1.setVisibility(View.GONE);
            warehouseLayout.setVisibility(View.GONE);
            weightLabel.setText("总净重");

            warehouseLayout = null;
            includeLayout1 = includeLayout2;

            warehouseNumberText.setText(details.warehouse_number);
            warehouseQuantityText.setText((int) details.warehouse_quantity + details.warehouse_quantity_unit);
            grossWeightText.setText(PriceFormatter.formatNumber(details.warehouse_gross_weight) + details.warehouse_weight_unit);
            netWeightText.setText(PriceFormatter.formatNumber(details.warehouse_net_weight) + details.warehouse_weight_unit);
            totalPriceText.setText(PriceFormatter.formatAmount(details.price * details.quantity) + details.price_unit);
            netWeightLabel.setText("总净重:");

            // A zero net weight hides its row.
            if (details.warehouse_net_weight == 0) {
                this.findViewById(R.id.ll_shopping_details_message_ins_jingzong).setVisibility(View.GONE);
            }
            // Later text such as bindPriceInfo's quantity and the popup's quantity then prints in
            // the warehouse weight unit.
            details.measure_unit = details.warehouse_weight_unit;
        }
    }

    /**
     * A non-empty quote_category means the offer follows a futures instrument: with instrument_id
     * known the timeline loads at once, otherwise loadInstrumentCode looks the code up and message
     * 12 loads it. Without a quote category the offer is fixed-price and gets the spot history
     * chart and a product-name title.
     */
    private void resolveQuoteSource() {
        if (!details.quote_category.equals("")) {
            if (!details.instrument_id.equals("")) {
                instrumentId = details.instrument_id;
                loadTimeline(details.instrument_id);
            } else {
                loadInstrumentCode(details.quote_category);
            }
            // When the code has to be looked up, this title still carries the empty instrument_id;
            // loadTimeline rewrites it with the fetched code.
            titleText.setText("期货分时走势-" + details.instrument_id);
            // details.price is still the raw offset here: zero shows the flat label, a positive
            // value shows a premium in the first color, and a negative value shows a discount of
            // its absolute value in the second. The >= test only sees positive values because zero
            // was handled first.
            if (details.price == 0) {
                offsetText.setText("平水 ");
                offsetText.setTextColor(Color.parseColor("#fe473c"));
            } else if (details.price >= 0) {
                offsetText.setText("升 " + PriceFormatter.formatPrice(details.price));
                offsetText.setTextColor(Color.parseColor("#fe473c"));
            } else {
                offsetText.setText("贴 " + PriceFormatter.formatPrice(Math.abs(details.price)));
                offsetText.setTextColor(Color.parseColor("#4cda64"));
            }

            // Live pricing needs both a quote category and price_type 2.
            if (details.price_type == 2)
                isLivePricing = true;

        } else {
            isLivePricing = false;
            loadQuotation(details.spot_product);
            Logger.info("id:" + details.spot_product);
            loadSpotTrend(details.spot_product);
        }
    }

    // type: 1 开票时间, 2 交货方式, 3 付款方式, 4 结算方式
    private String getDisplayText(int type, int value) {
        // Negative codes are clamped to 0 before the lookup in the matching PriceTypes table, and
        // an unknown type returns the empty string.
        String s = "";
        if (value < 0) {
            value = 0;
        }
        switch (type) {
            case 1:
                s = PriceTypes.invoiceDateTypes.get(value);
                break;
            case 2:
                s = PriceTypes.deliveryTypes.get(value);
                break;
            case 3:
                s = PriceTypes.payTypes.get(value);
                break;
            case 4:
                s = PriceTypes.settlementTypes.get(value);
                break;
            default:
                break;
        }

        Logger.info("s= :" + s + "-");
        return s;
    }

    /**
     * Refreshes only the apply count and the application list after reloadDetails; the rest of the
     * page keeps its earlier binding. Unlike bindDetails, it sets the count label for
     * warehouse-receipt offers too.
     */
    private void refreshPricingApplies() {
        if (details != null) {
            if (details.pricing_apply_count > 0) {
                applyRecordRadio.setText("申请记录(" + details.pricing_apply_count + ")");
            }
            if (details != null && details.pricing_applies != null && details.pricing_applies.length > 0
                    && pricingListView != null) {
                noApplyLayout.setVisibility(View.GONE);
                pricings.clear();

                int i = details.pricing_applies.length;

                for (int j = 0; j < i; j++)
                    pricings.add(details.pricing_applies[j]);
                pricingAdapter.notifyDataSetChanged();
            }else {
                noApplyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends the page held in pricingsResponse to the shown list; null data ends paging, while an
     * empty array adds nothing and leaves paging open.
     */
    private void appendPricings() {
        if (pricingsResponse.data == null) {
            noMoreData = true;
        }
        if (pricingsResponse.data != null && pricingsResponse.data.length > 0 && pricingListView != null) {

            int i = pricingsResponse.data.length;

            for (int j = 0; j < i; j++)
                pricings.add(pricingsResponse.data[j]);
            pricingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Assigned in initView; bindDetails hides it for anonymous offers.
     */
    private LinearLayout messageLayout1;


    /**
     * Builds the trade popup once. The transparent background together with outside-touchable and
     * focusable lets a touch outside or the back key dismiss it, and the dismiss listener undoes
     * the dimming from showTradePopup. It also wires the three buttons to onClick and stores the
     * text views that bindPriceInfo and bindWarehouseInfo fill.
     */
    private void initTradePopup() {
        View view = getLayoutInflater().inflate(R.layout.shopping_details_jiaoyi2, null);
        tradePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tradePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        tradePopup.setOutsideTouchable(true);
        tradePopup.setFocusable(true);
        tradePopup.setAnimationStyle(R.style.popup_menu2_touxiang);
        tradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        sureButton = (TextView) view.findViewById(R.id.tv_shopping_details_jiaoyi_sure);
        sureButton.setOnClickListener(this);

        invalidButton = (TextView) view.findViewById(R.id.tv_shopping_details_jiaoyi_shixiao);
        invalidButton.setOnClickListener(this);

        TextView cancelText = (TextView) view.findViewById(R.id.tv_shopping_details_jiaoyi_exit);
        cancelText.setOnClickListener(this);


        productNameText = (TextView) view.findViewById(R.id.tv_shopping_details_jiaoyi1_2);
        tradePriceText = (TextView) view.findViewById(R.id.tv_shopping_details_jiaoyi2_3);
        unitText = (TextView) view.findViewById(R.id.tv_shopping_details_jiaoyi2_2);
        quantityText = (TextView) view.findViewById(R.id.tv_shopping_details_jiaoyi3_2);
        weightLabel = (TextView) view.findViewById(R.id.tv_shopping_details_jiaoyi3);
        totalText = (TextView) view.findViewById(R.id.tv_shopping_details_jiaoyi4_2);
    }

    /**
     * Dims the window to 70% and fills the price and total from currentPrice at the moment of
     * opening, so a live quote that arrived earlier is reflected but later ones are not. Example:
     * currentPrice 49800 and quantity 25 give 1245000 plus the unit. bottomText2 only supplies the
     * window; the popup sits at the bottom centre.
     */
    public void showTradePopup() {
        if (tradePopup != null) {
            setWindowAlpha(0.7f);
            sureButton.setText("提交申请");


            tradePriceText.setText("" + PriceFormatter.formatPrice(currentPrice));

            unitText.setText(priceUnitText.getText());

            totalText.setText(PriceFormatter.formatPrice(currentPrice * details.quantity) + details.price_unit);
            tradePopup.showAtLocation(bottomText2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Changes the whole activity window's alpha; 1.0 restores full opacity.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.alpha = alpha;
        final Window localWindow = getWindow();
        localWindow.setAttributes(localLayoutParams);
    }


    /**
     * Full load of the offer. The loadMoreText check only passes after initView has run, and
     * paging is reset first. On code 0 with data the details go to bindDetails through message 10;
     * any other reply refreshes the token for a logged-in user, shows the server's msg and stops
     * the spinner.
     */
    private void loadDetails() {
        if (loadMoreText != null) {
            loadMoreText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            pageIndex = 1;
            noMoreData = false;

            InfoRequests.requestSellDetails(new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null) {
                        detailsResponse = (ShoppingDetails_bean) response;

                        if (detailsResponse.code == 0 && detailsResponse.data != null) {
                            details = ((ShoppingDetails_bean) response).data;
                            handler.sendEmptyMessage(10);
                        } else {
                            if (!SpUtils.token.equals("")) {
                                UserInfoManager.INS().refreshToken();
                            }
                            ToastUtils.show(Shopping_details_activity.this, detailsResponse.msg);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.show(Shopping_details_activity.this, "网络错误,请返回重试.");
                }

            }, buildDetailUrl());
        }
    }

    /**
     * Quiet refresh used after a refused application and on return from the result screen: no
     * spinner, no error handling, and only refreshPricingApplies reruns. If data is null the
     * earlier details stay.
     */
    private void reloadDetails() {
        loadMoreText.setVisibility(View.GONE);
        pageIndex = 1;
        noMoreData = false;

        InfoRequests.requestSellDetails(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    detailsResponse = (ShoppingDetails_bean) response;
                    if (detailsResponse.data != null) {
                        details = ((ShoppingDetails_bean) response).data;
                    }
                    refreshPricingApplies();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }

        }, buildDetailUrl());
    }

    /**
     * Requests page pageIndex of the lock_goods applications, so the second page asks for
     * page=2&limit=15. loadMoreText doubles as the in-flight flag: a reply is used only while it
     * is still visible, and a failure hides it and steps pageIndex back so the next scroll retries
     * the same page.
     */
    private void loadPricings() {
        InfoRequests.requestPricings(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null && loadMoreText.getVisibility() == View.VISIBLE) {
                    pricingsResponse = (Shopping_details_lv_bottom_bean) response;
                    appendPricings();
                    loadMoreText.setVisibility(View.GONE);

                }
            }

            @Override
            public void onError(VolleyError error) {
                if (loadMoreText.getVisibility() == View.VISIBLE) {
                    loadMoreText.setVisibility(View.GONE);
                    pageIndex--;
                }
            }

        }, ApiConfig.rootUrl + "mallcenter/bids/sell/" + sellId + "/pricings?page=" + pageIndex + "&limit=" + pageSize + "&trade_type=lock_goods");
    }

    /**
     * Stores the user's shop, safe-pay and blockchain-service status in the SpUtils fields; a
     * failed request leaves them at their previous values.
     */
    public void loadShopStatus() {
        UserApi.requestMallInfo(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                UserMallInfoResult userMallInfoResult = (UserMallInfoResult) response;
                if (userMallInfoResult.code == 0 && userMallInfoResult.data != null) {
                    UserMallInfoResult.UserMallInfo userMallInfo = userMallInfoResult.data;
                    SpUtils.shopStatus = userMallInfo.shop_status;
                    SpUtils.safePayStatus = userMallInfo.safe_pay_status;
                    SpUtils.bchainService = userMallInfo.bchain_service;
                }
            }

            @Override
            public void onError(VolleyError error) {
            }

        });
    }

    /**
     * Sends the application with currentPrice as text and device_type android. Success opens the
     * result screen as request 123 with whether the offer is the user's own, the order id and
     * whether it is a warehouse receipt; a refusal shows the server's message and reloads the
     * application list. The URL uses details.id rather than sellId.
     */
    private void submitPricingApply() {
        if (details != null) {
            Map<String, String> map = new HashMap<>();
            map.put("price", "" + currentPrice);
            map.put("device_type", "android");

            InfoRequests.requestTradeApply(new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    Logger.info("fanhui");
                    if (response != null) {
                        Shopping_details_maipan_bean localShopping_details_maipan_bean = (Shopping_details_maipan_bean) response;
                        if (localShopping_details_maipan_bean.code == 0 && localShopping_details_maipan_bean.data != null) {
                            Intent localIntent = new Intent(Shopping_details_activity.this, Shopping_details_buySuccessActivity.class);
                            localIntent.putExtra("isMai", isOwnPricing);
                            localIntent.putExtra("num", localShopping_details_maipan_bean.data.order_id);
                            localIntent.putExtra("ins", isBchain);
                            startActivityForResult(localIntent, 123);
                        } else {
                            Toast.makeText(Shopping_details_activity.this, localShopping_details_maipan_bean.msg, Toast.LENGTH_LONG).show();
                            reloadDetails();
                        }
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    Logger.info("error   ");
                    ToastUtils.show(Shopping_details_activity.this, "网络错误,申请提交失败.");
                }

            }, ApiConfig.rootUrl + "mallcenter/bids/sell/" + details.id + "/trade/apply", map);
        }
    }

    private void loadQuotation(String id) {
        // Both the network callback and the EntityCallback store the bean and redraw the average
        // chart.
        UserApi.requestPriceHistory(buildDatesUrl(id), new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {
                            quotationBean = (Quotation_details_one_two_bean) response;
                            loadAverageChart();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                },
                new EntityCallback() {
                    @Override
                    public void onLoaded(BaseEntity entity) {
                        quotationBean = (Quotation_details_one_two_bean) entity;
                        loadAverageChart();
                    }
                });
    }

    private void loadSpotTrend(String productId) {
        // Only sets the chart title from the product name; a response without data leaves the
        // title unchanged.
        UserApi.requestBean(Quotation_ItemNameBean.class, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        Quotation_ItemNameBean quotation_ItemNameBean = (Quotation_ItemNameBean) response;
                        if (quotation_ItemNameBean.data != null) {
                            titleText.setText("历史现货走势-" + quotation_ItemNameBean.data.ProductName);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                },
                ApiConfig.baseUrl + "/spotcenter//v2/product_info/" + productId,
                null);
    }

    private void loadInstrumentCode(String quoteCategory) {
        // Resolves the quote category to an instrument code, then message 12 loads its timeline;
        // errors leave the chart empty.
        MallApi.requestInstrumentCode(quoteCategory, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                StringDataBean stringDataBean = (StringDataBean) response;
                if (stringDataBean != null) {
                    instrumentId = stringDataBean.data;
                    handler.sendEmptyMessage(12);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void loadTimeline(final String instrument) {
        // Sets the title first, then requests instrument + "/timeline"; either callback feeds
        // loadTimelineChart.
        titleText.setText("期货分时走势-" + instrument);
        UserApi.requestTimeline(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    timelineBean = (Quotation_details_three_bean) response;
                    loadTimelineChart();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, instrument + "/timeline", new EntityCallback() {
            @Override
            public void onLoaded(BaseEntity entity) {
                timelineBean = (Quotation_details_three_bean) entity;
                loadTimelineChart();
            }
        });
    }

    private String buildDatesUrl(String spotProductId) {
        // The history window runs from DateUtils.dateBefore(0, 1) up to DateUtils.today().
        String beginDate = DateUtils.dateBefore(0, 1);
        return ApiConfig.spotCenterUrl + "prices/products/" + spotProductId
                + "/dates?begin_date=" + beginDate + "&end_date=" + DateUtils.today();
    }

    private String buildDetailUrl() {
        // Detail endpoint for the current static sellId, shared by loadDetails and reloadDetails.
        return ApiConfig.rootUrl + "mallcenter/bids/sell/" + sellId;
    }

    @TargetApi(23)
    @Override
    protected void initListeners() {
        // titleBar is created in initData, so it has to be non-null by the time these listeners
        // are wired.
        titleBar.setRightIcon(R.mipmap.share).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int w = getWindow().getDecorView().getRootView().getWidth();
                int h = getWindow().getDecorView().getRootView().getHeight();

                View localView = getWindow().getDecorView().getRootView();// 获取所给Activity的最外层View对象
                localView.setDrawingCacheEnabled(true);// 开启这个View的绘图缓冲
                localView.buildDrawingCache();

                // Sharing needs loaded details with a non-empty mobile detail URL; otherwise a
                // not-yet-loaded toast is shown.
                if (details != null && !StringUtils.isEmpty(details.m_site_bid_detail_url)) {
                    Analytics.getInstance().trackEvent("商城", "卖盘分享", categoryName + "(ID:" + sellId + ")");

                    ShareUtils.share(Shopping_details_activity.this, shareText, shareTitle, details.m_site_bid_detail_url,
                            new UMImage(Shopping_details_activity.this, R.mipmap.ic_launcher), new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    Log.d("plat", "platform" + platform);

                                    Toast.makeText(context, "分享成功啦", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    Toast.makeText(Shopping_details_activity.this, "数据尚未加载", Toast.LENGTH_SHORT).show();
                }

            }
        });

        hotlineText.setOnClickListener(this);
        shopLayout.setOnClickListener(this);

        // rb_sd_1 is the applications tab: it hides the offer sections and shows includeLayout3,
        // and any other tab restores them. For warehouse-receipt offers the quantity and total
        // rows swap with the receipt row the other way round, and the null check skips
        // warehouseLayout once bindWarehouseInfo has cleared it.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_sd_1) {
                    if (warehouseLayout != null) {
                        warehouseLayout.setVisibility(View.GONE);
                    }
                    nameLayout.setVisibility(View.GONE);
                    attrListView.setVisibility(View.GONE);
                    includeLayout3.setVisibility(View.VISIBLE);
                    hotlineText.setVisibility(View.GONE);
                    includeLayout1.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE); //商品价格
                    if (isBchain) {
                        quantityLayout.setVisibility(View.VISIBLE);
                        totalLayout.setVisibility(View.VISIBLE);
                        warehouseOrderLayout.setVisibility(View.GONE);
                    }
                    scrollView.smoothScrollTo(0, 0);
                } else {
                    if (warehouseLayout != null) {
                        warehouseLayout.setVisibility(View.VISIBLE);
                    }
                    nameLayout.setVisibility(View.VISIBLE);
                    attrListView.setVisibility(View.VISIBLE);
                    includeLayout1.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.VISIBLE);
                    includeLayout3.setVisibility(View.GONE);
                    hotlineText.setVisibility(View.VISIBLE);
                    if (isBchain) {
                        quantityLayout.setVisibility(View.GONE);
                        totalLayout.setVisibility(View.GONE);
                        warehouseOrderLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Loads the next page on ACTION_MOVE when the viewport bottom meets the content end: a
        // height of 1200 plus scrollY 800 equal to a content height of 2000 triggers it. A visible
        // loadMoreText blocks a second request and noMoreData stops paging; returning false lets
        // the ScrollView still scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (pricings.size() > 0) { // 滑到底部时加载下一页
                            int i = v.getHeight();
                            int j = scrollView.getScrollY();
                            if (i + j == scrollView.getChildAt(0).getMeasuredHeight() && loadMoreText.getVisibility() == View.GONE && !Shopping_details_activity.this.noMoreData) {
                                loadMoreText.setVisibility(View.VISIBLE);
                                pageIndex++;
                                loadPricings();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Copies the receipt fields from details into an OrderList.Order so the receipt details
        // screen can show them; the quantity is truncated to int.
        warehouseOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null && isBchain) {
                    OrderList orderList = new OrderList();
                    OrderList.Order order = orderList.new Order();
                    order.warehouse_abbr = details.warehouse_abbr;
                    order.warehouse_company_name = details.warehouse_company_name;
                    order.warehouse_gross_weight = details.warehouse_gross_weight;
                    order.warehouse_net_weight = details.warehouse_net_weight;
                    order.warehouse_number = details.warehouse_number;
                    order.warehouse_product_attr = details.warehouse_product_attr;
                    order.warehouse_product_name = details.warehouse_product_name;
                    order.warehouse_quantity = (int) details.warehouse_quantity;
                    order.warehouse_quantity_unit = details.warehouse_quantity_unit;
                    order.warehouse_weight_unit = details.warehouse_weight_unit;
                    order.warehouse_receipt_num = details.warehouse_receipt_num;
                    order.transaction_expense = details.transaction_expense;
                    WarehouseReceiptDetailsActivity.start(Shopping_details_activity.this, order);
                }
            }
        });

        bottomText4.setOnClickListener(this);
        bottomText5.setOnClickListener(this);
    }


    /**
     * Checks in order: login, company membership, blockchain storage service for receipt offers,
     * and a disabled company; only then does the popup open. Only a bchainService of exactly 0
     * blocks, so a value of -1 that was never loaded passes.
     */
    private void checkTradeEligibility() {
        if ("".equals(SpUtils.token)) {
            ActivityUtils.startActivity(this, LoginActivity.class);
        } else if (SpUtils.companyId <= 0) {
            // A company_verify_status of 0 gets a pending-verification toast; any other state
            // offers the company verification screen.
            if (UserInfoManager.INS().get() != null && ((UserInfoResult) UserInfoManager.INS().get()).data.user.company_verify_status == 0) {
                ToastUtils.show(this, "您的企业认证正在审核中");
            } else {
                new AlertDialog.Builder(this).setMessage("您还不是企业用户,请先完成企业认证").setNegativeButton("稍后再说", null).
                        setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Shopping_details_activity.this, CompanyApproveActivity.class));
                            }
                        }).show();
            }
        } else if (isBchain && SpUtils.bchainService == 0) {
            new ConfirmDialog(this).setContent("区块链仓单交易需开通仓储服务,贵司暂未开通,请到PC端申请开通,", Constants.SERVICE_PHONE)
                    .setButtonText("我已了解").show();
        } else if (UserInfoManager.INS().get() != null && ((UserInfoResult) UserInfoManager.INS().get()).data.user.company_status == 0) {
            ToastUtils.show(this, "您的企业用户已被停用");
        } else {
            showTradePopup();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shopping_details_jiaoyi_exit:
                if (tradePopup != null && tradePopup.isShowing()) {
                    tradePopup.dismiss();
                }
                break;

            // The request is asynchronous, so the popup closes before its answer arrives.
            case R.id.tv_shopping_details_jiaoyi_sure:
                Analytics.getInstance().trackEvent("商城", "卖盘详情页", "提交申请");
                submitPricingApply();
                if (tradePopup != null) {
                    tradePopup.dismiss();
                }
                break;

            // The invalid button only closes the popup.
            case R.id.tv_shopping_details_jiaoyi_shixiao:
                if (tradePopup != null && tradePopup.isShowing()) {
                    tradePopup.dismiss();
                }
                break;
            case R.id.tv_sd_tel:
                // Dials traderPhone, copied from details in bindDetails.
                PhoneUtils.call(traderPhone, this);
                break;
            // Opens the seller's shop by company_id once details are loaded.
            case R.id.ll_shopping_details_bottom_shangpu:
                if (details != null) {
                    //跳转店铺页面
                    CompanyShopActivity.start(context, String.valueOf(details.company_id));
                }

                break;

            case R.id.tv_shopping_details_bottom4:
                // Dials the fixed service number and records the matchmaking event.
                PhoneUtils.call(Constants.SERVICE_PHONE, this);
                Analytics.getInstance().trackEvent("商城", "卖盘详情页", "撮合服务");
                break;

            case R.id.tv_shopping_details_bottom5:
                // Trading is allowed only for status 2, and not for a live-priced offer without a
                // base quote; a closed market has already set the status to 7. Own offers get a
                // refusal dialog instead.
                if (bidStatus == 2 && !(details.quote_price <= 0 && isLivePricing)) {
                    if (isOwnPricing) {
                        new ConfirmDialog(this).setContent("您不可以申请自己公司发布的报盘", "").setButtonText("确认").show();
                    } else {
                        checkTradeEligibility();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void initBundle(Bundle icicle) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("onActivityResult : " + requestCode + "  : " + data);
        // Request 123 is the result screen: returned data finishes this screen, otherwise the
        // trade layout hides, the application list reloads and any open popup closes.
        if (requestCode == 123) {
            if (data != null) {
                finish();
            } else {
                tradeLayout.setVisibility(View.GONE);
                reloadDetails();
                //确认申请的窗口
                if (tradePopup != null && tradePopup.isShowing()) {
                    tradePopup.dismiss();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops pending handler messages so none runs against a destroyed screen, then clears the
        // showing flag, unregisters both socket listeners and sets the shared sellId to -1.
        handler.removeCallbacksAndMessages(null);

        SmmApplication.isShoppingDetailsShowing = false;

        SocketManager.getInstance().unregister("webScoket_msg", webSocketMsgListener);
        SocketManager.getInstance().unregister("webScoket_quo", webSocketQuoListener);
        sellId = -1;
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive, and ignores a message
     * once the activity is gone or finishing.
     */
    static class MessageHandler extends Handler {
        private WeakReference<Shopping_details_activity> activityRef;

        public MessageHandler(Shopping_details_activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            Shopping_details_activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (message.what) {
                // 10 binds the details after loadDetails succeeds.
                case 10:
                    activity.bindDetails();
                    break;
                // 12 loads the timeline for the instrument found by loadInstrumentCode.
                case 12:
                    activity.loadTimeline(activity.instrumentId);
                    break;
                // 13 hides the non-company notice.
                case 13:
                    if (activity.companyUserText != null) {
                        activity.companyUserText.setVisibility(View.GONE);
                    }
                    break;
                // 15 shows the spinner and reloads the offer.
                case 15:
                    if (activity.progressBar != null)
                        activity.progressBar.setVisibility(View.VISIBLE);
                    activity.loadDetails();
                    break;
                default:
                    break;
            }
        }
    }
}
