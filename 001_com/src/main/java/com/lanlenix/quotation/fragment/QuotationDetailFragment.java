/*
 * Drives the quotation detail screen for the one instrument whose id arrives in the fragment
 * arguments. It shows the live price and change, the LME, SHFE, index and exchange-rate figures,
 * the trading status and a ticking clock, and it hosts three chart fragments that tabs swap
 * between. onCreateView reads the id and binds the views, then initData builds the charts, selects
 * the first tab, registers a socket listener, requests the current quotation and starts the clock.
 * The REST reply fills the labels and stores the leg codes that later socket pushes are routed by,
 * and each matching push then updates its own labels.
 */
package com.lanlenix.quotation.fragment;

import com.lanlenix.R;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.quote.detail.KLineFragment;
import app.quote.detail.TimelineChartFragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.quotation.helper.FragmentSwitcher;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.InstrumentUtil;
import com.lanlenix.utils.NumUtils;

import datetime.DateUtils;

import java.util.Date;

import market.signal.ChangeFormatter;

import app.network.ApiCallback;
import app.network.QuoteApi;

import org.json.JSONObject;

import socket.SocketManager;
import socket.WebSocketListener;

import theme.ThemeUtils;
import com.lanlenix.utils.StringUtils;

public class QuotationDetailFragment extends BaseFragment {
    private TextView titleView;
    /**
     * Kept non-null because the price and label methods call contains on it to pick formats, such
     * as "HLB", "CHB", "YK", "ao" and "cl", all matched case-sensitively as substrings.
     */
    private String productId = "";
    private Gson gson = new Gson();

    // LME
    private String lmeInstr;
    // 上期
    private String instr;

    private ImageView arrowIcon;
    private TextView priceLabel;
    private TextView changeLabel;
    private TextView timeLabel;
    // LME
    private TextView lmePriceLabel;
    // 汇率
    private TextView faxLabel;
    // 上期
    private TextView shfePriceLabel;
    // 指数
    private TextView indexPriceLabel;
    // 期货品种
    private TextView quotaLabel;
    // 交易状态
    private TextView tradingStatus;

    private TextView arbiLabelA;
    private TextView arbiLabelB;
    // 套利item布局
    private LinearLayout layoutArbA;
    private LinearLayout layoutArbB;
    private LinearLayout layoutArbC;
    private LinearLayout layoutArbD;
    // 价格类型
    private TextView typeNameLabel;
    /**
     * Stored so a title set before the view exists can still be applied when bindViews runs.
     */
    private String title2;

    private View rootView;
    private View minuteIndicator;
    private View klineIndicator;
    private View detailIndicator;
    /**
     * Starts at -1 so the first selectTab(0) call is not swallowed by the early return for an
     * unchanged tab.
     */
    private int selectedTab = -1;

    // 分时图
    private TimelineChartFragment minuteFragment;
    /**
     * Both are KLineFragment, but detailFragment is given the "1min" line type while klineFragment
     * only gets the id.
     */
    private KLineFragment klineFragment, detailFragment;
    WebSocketListener quoteListener;

    FragmentSwitcher fragmentSwitcher;
    private TextView minuteTab;
    private TextView klineTab;
    private TextView detailTab;

    /**
     * The socket listener's index branch only fires when this is non-empty and equals the pushed
     * itemid.
     */
    String instrumentCode = "";


    /**
     * Together with refreshTime, forms a one-second clock: each message with what 2 redraws the
     * time and posts the next one, until onDestroy clears the queue.
     */
    Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                refreshTime();
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quotation_detail, null);
        // getString yields null when the "id" key is absent, so the empty-string fallback keeps
        // later contains calls from throwing, though the arguments bundle itself must be present.
        productId = getArguments().getString("id");
        if (productId == null) {
            productId = "";
        }

        // The views must be bound first, because initData calls selectTab and refreshTime, and
        // both write to them.
        this.bindViews();
        this.initData();
        this.setupClickListeners();

        return rootView;
    }

    private void bindViews() {
        minuteTab = rootView.findViewById(R.id.tab_minute);
        klineTab = rootView.findViewById(R.id.tab_kline);
        detailTab = rootView.findViewById(R.id.tab_detail);

        minuteIndicator = rootView.findViewById(R.id.indicator_minute);
        klineIndicator = rootView.findViewById(R.id.indicator_kline);
        detailIndicator = rootView.findViewById(R.id.indicator_detail);

        priceLabel = rootView.findViewById(R.id.price_label);
        changeLabel = rootView.findViewById(R.id.change_label);

        arrowIcon = rootView.findViewById(R.id.arrow_icon);
        typeNameLabel = rootView.findViewById(R.id.txt_type_name);

        shfePriceLabel = rootView.findViewById(R.id.txt_shfe_price);
        quotaLabel = rootView.findViewById(R.id.txt_quota_instr);
        lmePriceLabel = rootView.findViewById(R.id.txt_lme_price);
        arbiLabelA = rootView.findViewById(R.id.txt_arbi_a);
        indexPriceLabel = rootView.findViewById(R.id.txt_index_price);
        tradingStatus = rootView.findViewById(R.id.trading_status);
        timeLabel = rootView.findViewById(R.id.time_label);
        faxLabel = rootView.findViewById(R.id.txt_fex);
        arbiLabelB = rootView.findViewById(R.id.txt_arbi_b);

        layoutArbA = rootView.findViewById(R.id.layout_arbi_a);
        layoutArbB = rootView.findViewById(R.id.layout_arbi_b);

        layoutArbC = rootView.findViewById(R.id.layout_arbi_c);
        layoutArbD = rootView.findViewById(R.id.layout_arbi_d);
        titleView = rootView.findViewById(R.id.tv_title);
        titleView.setText(title2);
    }

    protected void initData() {
        // The minute and kline charts share this single bundle, while detailFragment gets its own
        // bundle with the extra line type.
        Bundle bundle = new Bundle();
        bundle.putString("id", productId);

        this.minuteFragment = new TimelineChartFragment();
        this.minuteFragment.setArguments(bundle);

        this.klineFragment = new KLineFragment();
        this.klineFragment.setArguments(bundle);

        detailFragment = new KLineFragment();
        Bundle args = new Bundle();
        args.putString("id", productId); // 传递合约ID
        args.putString("lineType", "1min");
        detailFragment.setArguments(args);

        // The array order sets tab indexes: 0 shows the minute chart, 1 shows detailFragment
        // (1min) and 2 shows klineFragment, so the "kline" tab opens the one-minute chart.
        fragmentSwitcher = new FragmentSwitcher(R.id.content_pager, new Fragment[]{minuteFragment, detailFragment, klineFragment}, this.getChildFragmentManager());

        selectTab(0);

        // Each push is parsed as JSON and only the CURRENT topic is handled. The itemid is checked
        // against the product first, then the LME leg, then the SHFE leg, then the index code, and
        // the first match wins. Any exception from a missing key or a null field is swallowed, so
        // that message is dropped.
        quoteListener = new WebSocketListener() {
            @Override
            public void onMessage(String event, Object msg) {
                try {
                    String m = msg.toString();
                    JSONObject jo = new JSONObject(m);
                    String topic = jo.getString("topic");
                    String itemid = jo.getString("itemid");

                    if (WsSubscribe.CURRENT.equals(topic)) {
                        if (itemid.equals(productId)) {
                            WebscoketQuoCurrnetBean json = gson.fromJson(m, WebscoketQuoCurrnetBean.class);
                            if (json.publishdata != null) {
                                // Passing false means pushes never change the arbitrage layout
                                // visibility, which only the REST reply sets.
                                updatePrice(json.publishdata, false);
                            }

                            updateHlbLabelsData(json.publishdata);
                        } else if (itemid.equals(lmeInstr)) {
                            // lme推送
                            WebscoketQuoCurrnetBean json = gson.fromJson(m, WebscoketQuoCurrnetBean.class);
                            updateLmeLabelsData(json.publishdata);
                        } else if (itemid.equals(instr)) {
                            // shfe推送
                            WebscoketQuoCurrnetBean json = gson.fromJson(m, WebscoketQuoCurrnetBean.class);
                            updateShfeLabelsData(json.publishdata);
                        } else if (StringUtils.isNotEmpty(instrumentCode) && instrumentCode.equals(itemid)) {
                            // 合约指数数据推送
                            WebscoketQuoCurrnetBean json = gson.fromJson(m, WebscoketQuoCurrnetBean.class);
                            // The index label is driven by the contract's first ask price.
                            indexPriceLabel.setText(NumUtils.formatDecimal(json.publishdata.AskPrice1));
                        }
                    }
                } catch (Exception e) {
                }
            }
        };

        // Registered under the same key that onDestroyView uses to remove it.
        SocketManager.getInstance().addListener("webScoket_quo", quoteListener);

        loadCurrentQuotation();
        refreshTime();
    }

    private void loadCurrentQuotation() {
        // For an id "X" the request path becomes "X/current".
        String instrument = productId + "/current";
        QuoteApi.fetchInstrumentDetail(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result and any error both leave the labels as they were inflated.
                if (result != null) {
                    Quotation_details_two_bean bean = (Quotation_details_two_bean) result;
                    handleDetailResponse(bean);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, instrument, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initData adds a new listener with each view, so each view's listener goes with it.
        SocketManager.getInstance().removeListener("webScoket_quo", quoteListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every pending message stops the refreshTime loop once the fragment is gone.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    private void onMinuteTabClick(View v) {
        selectTab(0);
    }

    private void onKlineTabClick(View v) {
        selectTab(1);
    }

    private void onDetailTabClick(View v) {
        selectTab(2);
    }

    @Override
    public void setTitle(String title) {
        // Writes to the same view as setHeaderTitle, so whichever runs last decides the text
        // shown.
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Builds an analytics page name from the title, an HLB suffix and the chart kind. With the
     * title "T", an id containing "HLB" and tab 1, it reports "盈亏/基差-T对LME3-K线". Any tab other
     * than 0 counts as "K线", and nothing is tracked while the title is empty.
     */
    private void showSpreadHint() {
        if (StringUtils.isEmpty(title)) {
            return;
        }
        StringBuffer spreadStr = new StringBuffer("盈亏/基差" + "-" + title + (productId.contains("HLB") ? "对LME3" : "") + "-");
        if (selectedTab == 0) {
            spreadStr.append("分时");
        } else {
            spreadStr.append("K线");
        }
        AnalyticsTracker.getInstance().trackPage(getActivity(), spreadStr.toString());
    }

    /**
     * Restyles all three tabs and their indicators, shows the matching child fragment, and clears
     * transient state on the charts that were hidden.
     */
    private void selectTab(int index) {
        if (selectedTab == index) {
            return;
        }

        selectedTab = index;

        minuteTab.setTypeface(selectedTab == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        klineTab.setTypeface(selectedTab == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        detailTab.setTypeface(selectedTab == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        minuteTab.setSelected(selectedTab == 0);
        klineTab.setSelected(selectedTab == 1);
        detailTab.setSelected(selectedTab == 2);

        minuteIndicator.setVisibility(selectedTab == 0 ? View.VISIBLE : View.GONE);
        klineIndicator.setVisibility(selectedTab == 1 ? View.VISIBLE : View.GONE);
        detailIndicator.setVisibility(selectedTab == 2 ? View.VISIBLE : View.GONE);
        fragmentSwitcher.showFragment(selectedTab);

        // Each index maps to its fragment through the switcher array: index 1 is detailFragment
        // and index 2 is klineFragment, so each one is cleared only when its own index is not
        // selected.
        if (selectedTab != 0) {
            this.minuteFragment.dismissPopup();
        }
        if (selectedTab != 1) {
            detailFragment.clearSelection();
        }
        if (selectedTab != 2) {
            klineFragment.clearSelection();
        }
        // Page views are recorded only while this fragment is visible.
        if (!this.isHidden()) {
            showSpreadHint();
        }
    }

    private void setupClickListeners() {
        minuteTab.setOnClickListener(v -> onMinuteTabClick(v));
        klineTab.setOnClickListener(v -> onKlineTabClick(v));
        detailTab.setOnClickListener(v -> onDetailTabClick(v));
    }

    /**
     * For "ao" ids, the quota leg's code loses its last two characters, so a six-character code
     * shows its first four, and the code must be at least two characters long or substring throws.
     * Other ids show the LME price and a display name built from the LME code.
     */
    private void updateLmeLabelsData(Quotation_details_two_bean.Qd_two_Data json) {
        if (productId.contains("ao")) {
            String instr = json.arbitrage_info.quota_instr;
            quotaLabel.setText(instr.substring(0, instr.length() - 2) + "($/T)");
            lmePriceLabel.setText(NumUtils.formatPrice(json.arbitrage_info.quota_price));
        } else {
            lmePriceLabel.setText(NumUtils.formatPrice(json.arbitrage_info.lme_price));
            quotaLabel.setText(InstrumentUtil.toDisplayName(json.arbitrage_info.lme_instr) + "($/T)");
        }
    }

    /**
     * For "cl" ids the SHFE slot shows the quota price under the quota code, and other ids show
     * the SHFE price under the type name.
     */
    private void updateShfeLabelsData(Quotation_details_two_bean.Qd_two_Data json) {
        if (productId.contains("cl")) {
            shfePriceLabel.setText(NumUtils.formatPrice(json.arbitrage_info.quota_price));
            typeNameLabel.setText(json.arbitrage_info.quota_instr + "(￥/T)");

        } else {
            shfePriceLabel.setText(NumUtils.formatPrice(json.arbitrage_info.shfe_price));
            typeNameLabel.setText(json.Typename + "(￥/T)");
        }
    }

    /**
     * Product pushes carry the leg prices as top-level fields rather than under arbitrage_info.
     * For "cl" ids the SHFE label is left to updateShfeLabelsData.
     */
    private void updateHlbLabelsData(Quotation_details_two_bean.Qd_two_Data json) {
        if (productId.contains("ao")) {
            lmePriceLabel.setText(NumUtils.formatPrice(json.quota_price));
        } else {
            lmePriceLabel.setText(NumUtils.formatPrice(json.hlb_lme_price));
        }
        if (!productId.contains("cl")) {
            shfePriceLabel.setText(NumUtils.formatPrice(json.hlb_shfe_price));
        }
        indexPriceLabel.setText(NumUtils.formatDecimal(json.index));
    }

    public void setHeaderTitle(String title) {
        this.title2 = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void refreshTime() {
        // Each call schedules exactly one follow-up message one second later, which keeps the
        // clock ticking.
        timeLabel.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
        Message m = Message.obtain();
        m.what = 2;
        timerHandler.sendMessageDelayed(m, 1000);
    }

    /**
     * quotationDetail is true only for the REST reply, and only that case touches the arbitrage
     * layout visibility.
     */
    private void updatePrice(Quotation_details_two_bean.Qd_two_Data json, boolean quotationDetail) {
        if (json != null && priceLabel != null) {
            // The change is forced to 0 when there is no last price, and the percentage is forced
            // to 0 when the previous settlement is 0 so it cannot become infinite or NaN. With a
            // last price of 105 and a previous settlement of 100 this gives 5 and 5%. The abs
            // keeps the percentage's sign equal to the change's: -90 against -100 gives +10 and
            // +10%.
            float change = json.LastPrice - json.PreSettlementPrice;
            change = json.LastPrice == 0.0 ? 0.0f : change;
            float change_percentage = change / Math.abs(json.PreSettlementPrice) * 100;
            change_percentage = json.PreSettlementPrice == 0.0 ? 0.0f : change_percentage;
            arrowIcon.setImageResource(ChangeFormatter.changeIconRes(change));
            int color = ChangeFormatter.changeTint(change);


            // HLB and CHB prices use decimal formatting, while other prices use price formatting.
            if (productId.contains("CHB") || productId.contains("HLB")) {
                priceLabel.setText(NumUtils.formatDecimal(json.LastPrice));
            } else {
                priceLabel.setText(NumUtils.formatPrice(json.LastPrice));
            }
            // For YK ids the change amount uses decimal formatting instead of price formatting,
            // and the percentage is formatted the same way in both branches.
            if (productId.contains("YK")) {
                changeLabel.setText(NumUtils.formatSignedDecimal(change) + "  (" + NumUtils.formatSignedDecimal(change_percentage) + "%)");

            } else {
                changeLabel.setText(NumUtils.formatSignedPrice(change) + "  (" + NumUtils.formatSignedDecimal(change_percentage) + "%)");
            }

            priceLabel.setTextColor(color);
            changeLabel.setTextColor(color);

            if (quotationDetail) {
                //套利行情数据
                if (json.arbitrage_info != null) {
                    // For HLB, the B and D layouts are made INVISIBLE rather than GONE, so they
                    // keep their space in the layout.
                    if (json.InstrumentID.contains("HLB")) {
                        layoutArbB.setVisibility(View.INVISIBLE);
                        layoutArbD.setVisibility(View.INVISIBLE);
                    } else if (json.InstrumentID.contains("CHB")) {
                        arbiLabelA.setVisibility(View.VISIBLE);
                        indexPriceLabel.setVisibility(View.VISIBLE);

                        faxLabel.setVisibility(View.INVISIBLE);
                        arbiLabelB.setVisibility(View.INVISIBLE);
                        // The CHB index comes from arbi_chb_calc, while other arbitrage products
                        // read it from arbitrage_info.
                        indexPriceLabel.setText(NumUtils.formatDecimal(json.arbi_chb_calc.index_price));
                    } else {
                        arbiLabelA.setVisibility(View.VISIBLE);
                        indexPriceLabel.setVisibility(View.VISIBLE);
                        faxLabel.setVisibility(View.VISIBLE);
                        arbiLabelB.setVisibility(View.VISIBLE);
                        indexPriceLabel.setText(NumUtils.formatDecimal(json.arbitrage_info.index));
                    }
                }
            }
        }
    }

    private void handleDetailResponse(Quotation_details_two_bean jo) {
        // Prices are shown only when the first entry exists and its show_flag is set, and any
        // other reply shows dashes and hides the arrow.
        if (jo.data != null && jo.data.length > 0 && jo.data[0].show_flag) {
            updatePrice(jo.data[0], true);
            // Pushes for the LME and SHFE legs are routed by these codes, so until a response with
            // arbitrage info arrives those pushes match nothing and are ignored.
            if (jo.data[0].arbitrage_info != null) {
                lmeInstr = jo.data[0].arbitrage_info.lme_instr;
                instr = jo.data[0].arbitrage_info.instr;
                updateLmeLabelsData(jo.data[0]);
                updateShfeLabelsData(jo.data[0]);
                // The exchange rate is read from the nested arbi_item, so that object must be
                // present whenever arbitrage_info is.
                faxLabel.setText(NumUtils.formatPrice(jo.data[0].arbitrage_info.arbi_item.fax));
            }
        } else {
            priceLabel.setText("--");
            changeLabel.setText("--");
            shfePriceLabel.setText("--");
            lmePriceLabel.setText("--");
            indexPriceLabel.setText("--");
            faxLabel.setText("--");
            arrowIcon.setVisibility(View.GONE);
            // Even when the entry is hidden, its quota or LME name and type name still label the
            // rows, and this reads arbitrage_info directly, so the reply must carry it.
            if (jo.data != null && jo.data.length > 0) {
                if (productId.contains("ao")) {
                    String instr = jo.data[0].arbitrage_info.quota_instr;
                    quotaLabel.setText(instr.substring(0, instr.length() - 2) + "($/T)");
                } else {
                    quotaLabel.setText(InstrumentUtil.toDisplayName(jo.data[0].arbitrage_info.lme_instr) + "($/T)");
                }
                typeNameLabel.setText(jo.data[0].Typename + "(￥/T)");
            }
        }

        // The trading status is decided separately from show_flag. An empty reply or a false
        // trading_flag shows "已休市" in grey, and a true trading_flag shows "交易中" in green.
        if (jo.data != null && jo.data.length > 0 && jo.data[0].trading_flag) {
            tradingStatus.setText("• 交易中");
            tradingStatus.setTextColor(getResources().getColor(R.color.tar_green));
            tradingStatus.setBackgroundResource(R.drawable.status_bg_green);
        } else {
            tradingStatus.setText("• 已休市");
            tradingStatus.setTextColor(ThemeUtils.getColor(requireContext(), R.color.trg_grey));
            tradingStatus.setBackgroundResource(R.drawable.status_bg_grey);
        }
    }
}
