/*
 * Shows one spread instrument's quote full screen in landscape, with a ticking clock, a
 * trading-status badge, the last price and its change, ask/bid spread figures and three chart
 * tabs. Quotes arrive by REST through requestQuotes and by websocket "current" messages. Both
 * paths end in updateQuoteView or updateSpread, which share leftQuote, rightQuote and the two leg
 * ids. When the main quote names its two legs, requestPairQuotes loads them and updateSpread
 * derives the spread from them. The data and the tab's fragment are reloaded after a websocket
 * reconnect (pendingRefresh), on return from the background (wasStopped) and after the
 * idle-timeout dialog is confirmed. initData writes to the views and fragments that initView looks
 * up.
 */
package com.lanlenix.quotation.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.quotation.helper.FragmentSwitcher;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.dialog.CommonDialog;

import app.network.WebSocketManager;

import app.api.QuotationApi;

import app.quote.detail.KLineFragment;
import app.quote.detail.TimelineChartFragment;

import datetime.DateUtils;

import java.util.Date;

import market.signal.ChangeFormatter;
import market.signal.MetalNames;

import socket.SocketManager;
import socket.WebSocketListener;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import app.request.ApiResponse;

import org.json.JSONObject;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

/**
 * 价差行情的横屏activity
 */
@androidx.annotation.Keep
public class JgjcDetailLandActivity extends BaseActivity {
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public TextView timeView, statusView;
    /**
     * Only messages with what == 2 drive the clock; tickTime posts the next one, so the single
     * call in initData keeps it ticking each second until onDestroy clears the queue.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                tickTime();
            }
        }
    };
    public TextView lastPriceView;
    /**
     * Starts empty so the contains() checks have a string before initData puts the "id" extra
     * here; the markers JGJC, NYJC and FSS in it decide how the quote panel is filled.
     */
    public String instrumentId = "";
    /**
     * Leg ids come from the main quote's jgjc_info or nyjc_info. They build the pair request and
     * route websocket messages to leftQuote or rightQuote.
     */
    public String leftInstrId;
    public String rightInstrId;
    public TextView titleView;
    public TextView highLabelView;
    public TextView lowLabelView;
    public TextView changeView;
    public TextView askSpreadView;
    public TextView bidSpreadView;
    public TextView askVolumeView;
    public TextView bidVolumeView;
    public ImageView trendIcon;
    /**
     * tab切换逻辑
     */
    public FragmentSwitcher tabSwitcher;
    public View indicatorOne;
    public View indicatorTwo;
    public View indicatorThree;
    public TextView tabOneLabel;
    public TextView tabTwoLabel;
    public TextView tabThreeLabel;
    /**
     * 当前选中的tab index
     */
    public int currentTab = -1;
    /**
     * lineFragment is tab 1 and gets lineType "1min"; detailFragment is tab 2 and gets only the
     * id.
     */
    public KLineFragment lineFragment, detailFragment;
    public TimelineChartFragment quoteFragment;
    /**
     * Latest quotes of the two legs, set by the pair REST reply or by websocket pushes;
     * updateSpread does nothing for JGJC ids until both are set.
     */
    public Quotation_details_two_bean.Qd_two_Data leftQuote;
    public Quotation_details_two_bean.Qd_two_Data rightQuote;
    public WebSocketListener webSocketListener;
    public Gson gson = new Gson();
    /**
     * ws断开后置为true，重连时刷新行情
     */
    public boolean pendingRefresh = false;
    public LinearLayout fssContainer;

    /**
     * 启动
     *
     * @param context       上下文
     * @param instrumentId  合约id
     * @param instrumentName 合约名称
     * @param tab index
     */
    public static void launch(Context context, String instrumentId, String instrumentName, int tab) {
        Intent intent = new Intent(context, JgjcDetailLandActivity.class);
        intent.putExtra("id", instrumentId);
        intent.putExtra("name", instrumentName);
        intent.putExtra("tab", tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only the first entry is used. It goes in with loadCalendar true, so the status badge is set
     * and the legs are requested, and its Typename replaces the title taken from the intent.
     */
    private void onQuoteLoaded(ApiResponse<Quotation_details_two_bean> resp) {
        if (resp.data.data != null && resp.data.data.length > 0) {
            updateQuoteView(resp.data.data[0], true);
            titleView.setText(resp.data.data[0].Typename);
        }
    }

    public static void onQuoteError(Throwable throwable) {

    }

    /**
     * Needs code 0 and exactly two entries. Entry 0 is taken as the left leg and entry 1 as the
     * right, the same order as the "left,right" ids sent by requestPairQuotes.
     */
    private void onPairQuoteLoaded(ApiResponse<Quotation_details_two_bean> quotationDetailsTwoBean) {
        if (quotationDetailsTwoBean.data.code != 0) {
            return;
        }
        if (quotationDetailsTwoBean.data.data == null) {
            return;
        }
        if (quotationDetailsTwoBean.data.data.length != 2) {
            return;
        }
        leftQuote = quotationDetailsTwoBean.data.data[0];
        rightQuote = quotationDetailsTwoBean.data.data[1];
        updateSpread();
    }

    public TimeoutHelper timeoutHelper;

    /**
     * 页面停止后置为true，回到前台时刷新行情
     */
    public boolean wasStopped = false;

    /**
     * 更新ws连接状态的一个显示
     */
    private void onWsMessage(RadiusLinearLayout netLand, WsMsg wsMsg) {
        // Messages whose ws is not 0 are ignored here.
        if (wsMsg.ws!= 0) {
            return;
        }
        // Type 1 shows the network banner and marks a pending reload. The next type 0 hides the
        // banner and, only if that mark is set, reloads the quote and the current tab's fragment.
        if (wsMsg.type==0){
            if (pendingRefresh) {
                pendingRefresh = false;
                requestQuotes();
                if (currentTab == 0) {
                    quoteFragment.refresh();
                } else if (currentTab ==  1) {
                    lineFragment.reload();
                }
                if (currentTab == 2) {
                    detailFragment.reload();
                }
            }
            netLand.setVisibility(View.GONE);
        }else if (wsMsg.type==1){
            pendingRefresh = true;
            netLand.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 超时弹窗确认后重新加载行情并恢复连接
     */
    private void onExitConfirmed(View v){
       // Reloads as on a reconnect, then reopens the quotation socket that onIdleTimeout closed
       // and restarts the timer so a new 60-second countdown begins.
       requestQuotes();
        if (currentTab == 0) {
            quoteFragment.refresh();
        } else if (currentTab ==  1) {
            lineFragment.reload();
        }
        if (currentTab == 2) {
            detailFragment.reload();
        }
        WebSocketManager.getInstance().connectQuotation();
       timeoutHelper.restart();
    }

    /**
     * 1分钟不动
     */
    private kotlin.Unit onIdleTimeout() {
        Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑");
        if (getActivity() == null) return null;
        // 弹窗提示用户
      WebSocketManager.getInstance().closeQuotation();
       new CommonDialog(this)
                .setOnConfirmListener(this::onExitConfirmed)
                .show();
        return null;
    }

    /**
     *
     * @param qd_two 行情数据
     * @param loadCalendar 是否需要加载关联的行情
     */
    public final void updateQuoteView(Quotation_details_two_bean.Qd_two_Data qd_two,boolean loadCalendar){
        // loadCalendar is true for REST replies and false for websocket pushes. So the badge, the
        // "--" closed state and the leg lookup follow only REST data.
        if (loadCalendar) {
            //交易状态
            if (qd_two.trading_flag) {
                statusView.setText("• 交易中");
                statusView.setTextColor(getResources().getColor(R.color.color48CA9E));
                statusView.setBackgroundResource(R.drawable.resource_drawable_me_order_status_trading);
            } else {
                if (instrumentId.contains("NYJC")) {
                    statusView.setText("• 已休市");
                } else {
                    statusView.setText("• 已休市");
                }
                statusView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorA7AAB2));
                statusView.setBackgroundResource(R.drawable.resource_drawable_me_order_status_close);
            }
        }
        if (!qd_two.show_flag&&loadCalendar) {
            //收盘
            lastPriceView.setText("--");
            changeView.setText("--");
            askSpreadView.setText("--");
            bidSpreadView.setText("--");
            askVolumeView.setText("--");
            bidVolumeView.setText("--");
            trendIcon.setVisibility(View.GONE);
            return;
        }
        // Change is measured against the previous settlement and forced to 0 while LastPrice is 0.
        // The abs() keeps the percent's sign equal to the change's: LastPrice -8 and
        // PreSettlementPrice -10 give change 2 and +20%; 105 against 100 gives 5 and +5%.
        float change = qd_two.LastPrice - qd_two.PreSettlementPrice;
        change = qd_two.LastPrice == 0 ? 0 : change;
        float increase = qd_two.PreSettlementPrice != 0 ? change / Math.abs(qd_two.PreSettlementPrice) * 100 : 0;
        int color = ChangeFormatter.changeTint(change);
        lastPriceView.setText(NumUtils.formatFloatShort(qd_two.LastPrice));
        changeView.setText(NumUtils.formatSignedFloatFixed(change) + "  (" + NumUtils.formatSignedFloatFixed(increase) + "%)");
        lastPriceView.setTextColor(color);
        changeView.setTextColor(color);
        trendIcon.setImageResource(ChangeFormatter.changeIconRes(change));
        // JGJC leaves the spread views to updateSpread once the legs load. NYJC fills them from
        // NyjcBestAskPrice and NyjcBestBidPrice. FSS shows the high and low there, under the
        // labels set in initData.
        if (qd_two.InstrumentID.contains("JGJC")) {
            if (loadCalendar) {
                if (qd_two.jgjc_info != null) {
                    if (StringUtils.isNotEmpty(qd_two.jgjc_info.left_instr) &&
                            StringUtils.isNotEmpty(qd_two.jgjc_info.right_instr)
                    ) {
                        leftInstrId = qd_two.jgjc_info.left_instr;
                    }
                    rightInstrId = qd_two.jgjc_info.right_instr;
                    requestPairQuotes();
                }
            }
        } else if (qd_two.InstrumentID.contains("NYJC")) {
            if (loadCalendar) {
                if (qd_two.nyjc_info != null) {
                    if (StringUtils.isNotEmpty(qd_two.nyjc_info.left_instr) &&
                            StringUtils.isNotEmpty(qd_two.nyjc_info.right_instr)
                    ) {
                        leftInstrId = qd_two.nyjc_info.left_instr;
                    }
                    rightInstrId = qd_two.nyjc_info.right_instr;
                    requestPairQuotes();
                }
            }
            askSpreadView.setText(NumUtils.formatFloatShort(qd_two.NyjcBestAskPrice));
            bidSpreadView.setText(NumUtils.formatFloatShort(qd_two.NyjcBestBidPrice));
        } else if (qd_two.InstrumentID.contains("FSS")) {
            askSpreadView.setText(NumUtils.formatFloatShort(qd_two.HighestPrice));
            bidSpreadView.setText(NumUtils.formatFloatShort(qd_two.LowestPrice));
        }
    }

    private void onFirstTabClick(View v) {
        selectTab(0);
    }

    private void onSecondTabClick(View v) {
        selectTab(1);
    }

    private void onThirdTabClick(View v) {
        selectTab(2);
    }

    /**
     * 关闭 当前页面。
     */
    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Returns early when the tab is already current; currentTab starts at -1 so the first call
     * from initData still runs. currentTab must be set before the checks below, which clear popups
     * and selections in the fragments being hidden.
     */
    public final void selectTab(int i) {
        if (currentTab == i) {
            return;
        }
        currentTab = i;
        tabOneLabel.setSelected(currentTab == 0);
        tabTwoLabel.setSelected(currentTab == 1);
        tabThreeLabel.setSelected(currentTab == 2);
        tabOneLabel.setTypeface(currentTab == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tabTwoLabel.setTypeface(currentTab == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tabThreeLabel.setTypeface(currentTab == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        indicatorOne.setVisibility(currentTab == 0 ? View.VISIBLE : View.INVISIBLE);
        indicatorTwo.setVisibility(currentTab == 1 ? View.VISIBLE : View.INVISIBLE);
        indicatorThree.setVisibility(currentTab == 2 ? View.VISIBLE : View.INVISIBLE);
        // 切换 Fragment 显示
        tabSwitcher.showFragment(currentTab);
        // 切换走后清除
        if (currentTab != 0) {
            quoteFragment.dismissPopup();
        }
        if (currentTab != 1) {
            lineFragment.clearSelection();
        }
        if (currentTab != 2) {
            detailFragment.clearSelection();
        }
    }

    /**
     * 请求当前合约行情的请求
     */
    public final void requestQuotes() {
        // Each call adds one more subscription to the composite, and onDestroy is the only place
        // that drops them.
        Subscription subscription = QuotationApi.getInstrumentDetails(instrumentId, false)
                .subscribe(response -> {
                    onQuoteLoaded(response);
                }, throwable -> {
                    onQuoteError(throwable);
                });
        subscriptions.add(subscription);
    }

    /**
     * 请求左右两个关联合约的行情
     */
    public final void requestPairQuotes() {
        // Both leg ids are needed; they are sent as one comma-joined id list, left first.
        if (StringUtils.isEmpty(leftInstrId) || StringUtils.isEmpty(rightInstrId)) {
            return;
        }
        Subscription subscription = QuotationApi.getInstrumentDetails(leftInstrId + "," + rightInstrId, false)
                .subscribe(RxSchedulers.subscriber(res -> {
                    onPairQuoteLoaded(res);
                }));
        subscriptions.add(subscription);
    }

    /**
     * 制定当前合约的买一，卖一价和量
     */
    public final void updateSpread() {
        // For NYJC the volume views are blanked and the spread prices come from updateQuoteView.
        // Otherwise the spread is built from the two legs.
        if (instrumentId.contains("NYJC")) {
            askVolumeView.setText("");
            bidVolumeView.setText("");
        } else {
            if (leftQuote != null && rightQuote != null) {
                // Ask = left ask − right bid and bid = left bid − right ask; each volume is the
                // smaller of the two sides used. Left 520/518 and right 500/499 (ask/bid) give ask
                // 21 and bid 18; left ask volume 3 against right bid volume 7 shows 3.
                float ask = leftQuote.BestAskPrice - rightQuote.BestBidPrice;
                float bid = leftQuote.BestBidPrice - rightQuote.BestAskPrice;
                askSpreadView.setText(NumUtils.formatFloatShort(ask));
                askVolumeView.setText(NumUtils.formatFloatShort(Math.min(leftQuote.BestAskPriceVolume, rightQuote.BestBidPriceVolume)));
                bidSpreadView.setText(NumUtils.formatFloatShort(bid));
                bidVolumeView.setText(NumUtils.formatFloatShort(Math.min(leftQuote.BestBidPriceVolume, rightQuote.BestAskPriceVolume)));
                askSpreadView.setTextColor(MetalNames.floatSignColor(ask));
                bidSpreadView.setTextColor(MetalNames.floatSignColor(bid));
            }
        }
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    /**
     * Shows the device's current time, not a quote time, and queues the next tick one second
     * later.
     */
    public final void tickTime() {
        timeView.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
        Message message = Message.obtain();
        message.what = 2;
        handler.sendMessageDelayed(message, 1000);
    }



    @Override
    public void initPreferences() {
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //首先强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_quotation_jgjc_detail_land);
        // After 60 seconds with no interaction, onIdleTimeout closes the socket and asks the user
        // to resume.
        timeoutHelper=new TimeoutHelper(this,60*1000L,this::onIdleTimeout);
        timeoutHelper.bind();
    }
    @Override
    public boolean shouldApplyAutoTheme() {
        return true;
    }
    @Override
    public void initListeners() {
        tabOneLabel.setOnClickListener(this::onFirstTabClick);
        tabTwoLabel.setOnClickListener(this::onSecondTabClick);
        tabThreeLabel.setOnClickListener(this::onThirdTabClick);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
    }

    @Override
    public void initData() {
        instrumentId = getIntent().getStringExtra("id");
        String s = getIntent().getStringExtra("name");
        int selectTab = getIntent().getIntExtra("tab", 0);
        titleView.setText(s);
        // FSS instruments show the high and low in the spread views, so the labels change to
        // match, and the FSS container is shown only for them.
        if (instrumentId.contains("FSS")) {
            highLabelView.setText("最高价");
            lowLabelView.setText("最低价");
        }
        //初始化tab显示
        Bundle bundle = new Bundle();
        bundle.putString("id", instrumentId);
        quoteFragment = new TimelineChartFragment();
        quoteFragment.setArguments(bundle);
        detailFragment = new KLineFragment();
        detailFragment.setArguments(bundle);
        lineFragment = new KLineFragment();
        // lineFragment needs its own bundle because it carries the extra "1min" lineType.
        Bundle lineBundle = new Bundle();
        lineBundle.putString("id", instrumentId);
        lineBundle.putString("lineType", "1min");
        lineFragment.setArguments(lineBundle);
        //不是fss则隐藏
        if (instrumentId.contains("FSS")) {
            fssContainer.setVisibility(View.VISIBLE);
        } else {
            fssContainer.setVisibility(View.GONE);
        }
        // Array positions must match the tab indices used by selectTab and by the refresh code.
        tabSwitcher = new FragmentSwitcher(
                R.id.fragment_container,
                new Fragment[]{quoteFragment, lineFragment, detailFragment},
                getSupportFragmentManager()
        );
        selectTab(selectTab);
        // Each push is routed by itemid: the main id updates the panel, and a leg id replaces that
        // leg's quote and recomputes the spread. Topics other than "current", unknown ids and any
        // parse exception are dropped without notice.
        webSocketListener = new WebSocketListener() {
            @Override
            public void onMessage(String title, Object msg) {
                try {
                    String json = msg.toString();
                    JSONObject jsonObect = new JSONObject(json);
                    String topic = jsonObect.getString("topic");
                    String itemId = jsonObect.getString("itemid");
                    if ("current".equals(topic)) {
                        if (itemId.equals(instrumentId)) {
                            WebscoketQuoCurrnetBean wsMqd_one_bean = gson.fromJson(json, WebscoketQuoCurrnetBean.class);
                            updateQuoteView(wsMqd_one_bean.publishdata, false);
                        } else if (StringUtils.isNotEmpty(leftInstrId) && leftInstrId.equals(itemId)) {
                            WebscoketQuoCurrnetBean wsMqd_one_bean = JsonUtils.fromJson(json, WebscoketQuoCurrnetBean.class);
                            leftQuote = wsMqd_one_bean.publishdata;
                            updateSpread();
                        } else if (StringUtils.isNotEmpty(rightInstrId) && rightInstrId.equals(itemId)) {
                            WebscoketQuoCurrnetBean mqd_one_bean = JsonUtils.fromJson(json, WebscoketQuoCurrnetBean.class);
                            rightQuote = mqd_one_bean.publishdata;
                            updateSpread();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        };
        // Registered under "webScoket_quo"; onDestroy removes it with the same key.
        SocketManager.getInstance().addListener("webScoket_quo", webSocketListener);
        // The first REST load fills the panel before any push arrives, and the clock starts
        // ticking.
        requestQuotes();
        tickTime();
    }

    @Override
    public void initView() {
        tabOneLabel = findViewById(R.id.tab_one);
        tabThreeLabel = findViewById(R.id.tab_three);
        indicatorOne = findViewById(R.id.indicator_one);
        indicatorThree = findViewById(R.id.indicator_three);
        indicatorTwo = findViewById(R.id.indicator_two);
        tabTwoLabel = findViewById(R.id.tab_two);
        lastPriceView = findViewById(R.id.tv_last_price);
        changeView = findViewById(R.id.tv_change);
        askSpreadView = findViewById(R.id.tv_ask_spread);
        bidSpreadView = findViewById(R.id.tv_bid_spread);
        askVolumeView = findViewById(R.id.tv_ask_volume);
        bidVolumeView = findViewById(R.id.tv_bid_volume);
        statusView = findViewById(R.id.tv_status);
        timeView = findViewById(R.id.tv_time);
        titleView = findViewById(R.id.tv_title);
        trendIcon = findViewById(R.id.iv_trend);
        highLabelView = findViewById(R.id.tv_high_label);
        lowLabelView = findViewById(R.id.tv_low_label);
        fssContainer = findViewById(R.id.fss_container);
        ImageView btnBack = findViewById(R.id.btn_back);
        // The net banner is shown and hidden by websocket state messages; the back button only
        // hides it.
        RadiusLinearLayout net = findViewById(R.id.net);
        btnBack.setOnClickListener((v)->hideLayout(net,v));
        // Subscribes to WsMsg events on the RxBus through applySchedulers, and keeps the
        // subscription in the composite so onDestroy cancels it.
        Subscription subscription = RxBus.getDefault().toObservable(WsMsg.class).compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber((wsMsg)->{
            onWsMessage(net,wsMsg);
        }));
        subscriptions.add(subscription);
    }
    public static void hideLayout(RadiusLinearLayout netWork,View v){
        netWork.setVisibility(View.GONE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request and the RxBus subscription, detaches the websocket
        // listener and clears queued clock messages so no callback reaches views after
        // destruction.
        subscriptions.unsubscribe();
        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().removeListener("webScoket_quo", webSocketListener);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     *  从后台回到前台时刷新当前合约行情及Tab Fragment数据
     *
     */
    @Override
    public void onResume() {
        super.onResume();
        // wasStopped is set in onStop, so the reload runs only on a return from the background,
        // not on the first resume.
        if (this.wasStopped) {
            this.wasStopped = false;
            requestQuotes();
            if (currentTab == 0) {
                quoteFragment.refresh();
            } else if (currentTab ==  1) {
                lineFragment.reload();
            }
            if (currentTab == 2) {
                detailFragment.reload();
            }

        }
    }

    /**
     * 停止时通过RxBus发送当前的tab
     */
    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
        // Posts a string such as "ChoseTab,1" so RxBus subscribers learn which tab was open.
        RxBus.getDefault().post("ChoseTab" + "," + currentTab);
    }
}
