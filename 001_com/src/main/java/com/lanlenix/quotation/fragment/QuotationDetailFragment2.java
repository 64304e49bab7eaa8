/*
 * Shows the detail screen for one spread-style contract: a live price header, prices for two
 * related markets, and three chart tabs (timeshare, one-minute K-line, K-line) hosted as child
 * fragments. onCreateView derives the sibling YK/HLB/CHB ids from the id argument, then binds
 * views, builds the chart pages and wires their callbacks, in that order, because each step uses
 * fields set by the one before. Prices arrive first through loadCurrentQuote's HTTP request, which
 * also fills the arbitrage panel and records the two comparison instrument ids, and then through
 * socket pushes routed by item id. Chart fragments report a selected bar or tick through
 * DetailsListener, which fills the info panel, and updateQuote keeps that panel current while it
 * shows the latest period. A Handler loop ticks the clock every second until stopUpdates or
 * onDestroy clears it.
 */
package com.lanlenix.quotation.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.quotation.activity.Quotation_detailsCompareLandActivity;
import com.lanlenix.quotation.helper.FragmentSwitcher;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.InstrumentUtil;
import com.lanlenix.utils.AnalyticsTracker;

import app.network.ApiCallback;
import app.network.QuoteApi;

import theme.ThemeUtils;

import socket.SocketManager;
import socket.WebSocketListener;

import datetime.DateUtils;

import java.util.Date;

import app.quote.detail.KLineFragment;
import app.quote.detail.TimelineChartFragment;

import listener.DetailsHostListener;

import market.signal.ChangeFormatter;

import org.json.JSONObject;
import com.lanlenix.utils.StringUtils;

public class QuotationDetailFragment2 extends BaseFragment {

    /**
     * Callback contract between the chart fragments and this screen: a K-line page reports the bar
     * the user picked as a four-bean record, the timeshare page reports a tick plus the previous
     * settlement price, and either page calls onDetailHidden to collapse the info panel.
     */
    public interface DetailsListener {
        void onDetailReceived(Quotation_details_four_bean.Quotation_details_four_beanData dataSet);
        void onDetailHidden();
        void onTickReceived(Quotation_details_three_bean.Qd_three_Data tickData, float preSettlement);
    }

    public View rootView;
    public TextView tabTimeshare, tabKline, tabOneMin;
    public View indicatorTimeshare, indicatorKline, indicatorOneMin;
    public TextView priceText, changeText;
    public ImageView trendIcon;
    public TextView shfeUnitLabel, shfePriceText, lmeUnitLabel, lmePriceText;
    public TextView indexLabel, indexValueText;
    public TextView tradingStatusText, clockText;
    public TextView faxValueText, faxLabel;
    public LinearLayout leftPanel1, rightPanel1, leftPanel2, rightPanel2;
    public LinearLayout infoPanel;
    public TextView timeText;
    public TextView openText, changeValueText, highText, closeText, changePctText, lowText;
    public TextView openLabel, changeLabel, highLabel, closeLabel, changePctLabel, lowLabel;
    public LinearLayout dataRowA, dataRowB, dataRowC;

    public FragmentSwitcher tabSwitcher;
    public TimelineChartFragment timeshareFragment;
    public KLineFragment klineFragment;
    public KLineFragment oneMinFragment;

    /**
     * Starts at -1 so that the first selectTab(0) call in setupPages is not skipped by selectTab's
     * same-index early return; afterwards it holds 0, 1 or 2, matching the FragmentSwitcher page
     * order.
     */
    public int tabIndex = -1;
    public DetailsHostListener parentListener;

    public WebSocketListener socketListener;
    public String contractId = "";
    public String currentItemId = "";
    /**
     * The three sibling contract ids derived from contractId in onCreateView; ids that match none
     * of the three markers leave all of them empty.
     */
    public String hlbId = "", chbId = "", ykId = "";
    /**
     * Item ids of the two comparison instruments, filled by bindDetails from arbitrage_info; until
     * then they are null, so the socket routing branches that compare against them never match.
     */
    public String lmeInstrument, instrument;
    public Gson gson = new Gson();

    // Ticks the clock once per second
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // startClock posts another what == 2 message, so handling one message schedules the
            // next and the clock keeps ticking once per second.
            if (msg.what == 2) startClock();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DetailsHostListener because the back button calls
        // parentListener.onBack; any other host fails at attach time rather than on the first
        // click.
        if (context instanceof DetailsHostListener) {
            parentListener = (DetailsHostListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quotation_detail2, null);
        // Requires an arguments bundle; a missing "id" key is normalised to an empty string so the
        // contains checks below stay safe.
        contractId = getArguments().getString("id");
        if (contractId == null) contractId = "";

        // Marker precedence is YK, then HLB, then CHB, the same order onCompareClick uses; for
        // example "abcYK1" gives hlbId "abcHLB1" and chbId "abcCHB1" by plain text replacement.
        if (contractId.contains("YK")) {
            ykId = contractId;
            hlbId = contractId.replace("YK", "HLB");
            chbId = contractId.replace("YK", "CHB");
        } else if (contractId.contains("HLB")) {
            hlbId = contractId;
            ykId = contractId.replace("HLB", "YK");
            chbId = contractId.replace("HLB", "CHB");
        } else if (contractId.contains("CHB")) {
            chbId = contractId;
            ykId = contractId.replace("CHB", "YK");
            hlbId = contractId.replace("CHB", "HLB");
        }

        // Order matters: setupPages calls selectTab, which styles the tab views found by
        // bindViews, and bindListeners attaches callbacks to the chart fragments that setupPages
        // creates.
        bindViews();
        setupPages();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same listener instance under the same key used in setupPages, so pushes
        // stop reaching views that are being torn down.
        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().removeListener("webScoket_quo", socketListener);
        }
        if (refreshHandler != null) {
            // Cancels the pending clock tick; without this the self-rescheduling loop would keep
            // running after the fragment is gone.
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentListener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void bindViews() {
        tabTimeshare = rootView.findViewById(R.id.tab_shifen);
        tabKline = rootView.findViewById(R.id.tab_K);
        tabOneMin = rootView.findViewById(R.id.tab_1minute);
        indicatorOneMin = rootView.findViewById(R.id.cursor_1minute);
        indicatorTimeshare = rootView.findViewById(R.id.cursor_shifen);
        indicatorKline = rootView.findViewById(R.id.cursor_K);

        priceText = rootView.findViewById(R.id.price);
        changeText = rootView.findViewById(R.id.changetext);
        trendIcon = rootView.findViewById(R.id.changestatus);

        shfeUnitLabel = rootView.findViewById(R.id.price2_danwei);
        shfePriceText = rootView.findViewById(R.id.price2_m);
        lmeUnitLabel = rootView.findViewById(R.id.price3_danwei);
        lmePriceText = rootView.findViewById(R.id.price3_m);
        indexLabel = rootView.findViewById(R.id.tv_hlb_lv);
        indexValueText = rootView.findViewById(R.id.tv_hlb_lv_value);

        tradingStatusText = rootView.findViewById(R.id.tradestatus);
        clockText = rootView.findViewById(R.id.time);
        faxValueText = rootView.findViewById(R.id.tv_hlb_hl);
        faxLabel = rootView.findViewById(R.id.tv_hlb_hl_title);

        leftPanel1 = rootView.findViewById(R.id.layout_arbi_left_1);
        rightPanel1 = rootView.findViewById(R.id.layout_arbi_right_1);
        leftPanel2 = rootView.findViewById(R.id.layout_arbi_left_2);
        rightPanel2 = rootView.findViewById(R.id.layout_arbi_right_2);

        infoPanel = rootView.findViewById(R.id.info_box);
        timeText = rootView.findViewById(R.id.k_data_time);
        openText = rootView.findViewById(R.id.k_data_open);
        changeValueText = rootView.findViewById(R.id.k_data_change);
        highText = rootView.findViewById(R.id.k_data_max);
        // closeText and lowText are bound to the k_data_low and k_data_close ids respectively, and
        // the label fields below follow the same pairing.
        closeText = rootView.findViewById(R.id.k_data_low);
        changePctText = rootView.findViewById(R.id.k_data_rate);
        lowText = rootView.findViewById(R.id.k_data_close);

        openLabel = rootView.findViewById(R.id.k_data_open_title);
        changeLabel = rootView.findViewById(R.id.k_data_change_title);
        highLabel = rootView.findViewById(R.id.k_data_max_title);
        closeLabel = rootView.findViewById(R.id.k_data_low_title);
        changePctLabel = rootView.findViewById(R.id.k_data_rate_title);
        lowLabel = rootView.findViewById(R.id.k_data_close_title);

        dataRowA = rootView.findViewById(R.id.box_data_A);
        dataRowB = rootView.findViewById(R.id.box_data_B);
        dataRowC = rootView.findViewById(R.id.box_data_C);

        rootView.findViewById(R.id.tv_back_bnt).setOnClickListener(this::onBackClick);
    }

    public final void setupPages() {
        // The K-line page gets only the id, while the one-minute page is another KLineFragment
        // with lineType "1min" added.
        Bundle args = new Bundle();
        args.putString("id", contractId);

        timeshareFragment = new TimelineChartFragment();
        timeshareFragment.setArguments(args);

        klineFragment = new KLineFragment();
        klineFragment.setArguments(args);

        oneMinFragment = new KLineFragment();
        Bundle oneMinArgs = new Bundle();
        oneMinArgs.putString("id", contractId);
        oneMinArgs.putString("lineType", "1min");
        oneMinFragment.setArguments(oneMinArgs);

        // The array order defines page indices: 0 timeshare, 1 one-minute, 2 K-line, which
        // selectTab, refreshContent and updateQuote all rely on.
        tabSwitcher = new FragmentSwitcher(
                R.id.fl_container,
                new Fragment[]{timeshareFragment, oneMinFragment, klineFragment},
                getChildFragmentManager()
        );

        selectTab(0);

        // Routes live quote pushes to the matching section by item id
        socketListener = new WebSocketListener() {
            @Override
            public void onMessage(String key, Object result) {
                try {
                    String json = result.toString();
                    JSONObject raw = new JSONObject(json);
                    String topic = raw.getString("topic");
                    String itemId = raw.getString("itemid");

                    if (WsSubscribe.CURRENT.equals(topic)) {
                        // Checks run in order: the screen's own contract updates the header and
                        // comparison prices, then the two comparison instruments update their own
                        // price rows, then the optional currentItemId updates the index value.
                        if (itemId.equals(contractId)) {
                            WebscoketQuoCurrnetBean quote = gson.fromJson(json, WebscoketQuoCurrnetBean.class);
                            if (quote.publishdata != null) {
                                // Passes false so socket pushes refresh prices and the detail
                                // panel but never rearrange the arbitrage layout, which only the
                                // HTTP result in bindDetails sets up.
                                updateQuote(quote.publishdata, false);
                            }
                            bindHlbData(quote.publishdata);
                        } else if (itemId.equals(lmeInstrument)) {
                            WebscoketQuoCurrnetBean quote = gson.fromJson(json, WebscoketQuoCurrnetBean.class);
                            bindLmeData(quote.publishdata);
                        } else if (itemId.equals(instrument)) {
                            WebscoketQuoCurrnetBean quote = gson.fromJson(json, WebscoketQuoCurrnetBean.class);
                            bindShfeData(quote.publishdata);
                        } else if (StringUtils.isNotEmpty(currentItemId) && currentItemId.equals(itemId)) {
                            WebscoketQuoCurrnetBean quote = gson.fromJson(json, WebscoketQuoCurrnetBean.class);
                            indexValueText.setText(NumUtils.formatRatio(quote.publishdata.AskPrice1));
                        }
                    }
                } catch (Exception ignored) {}
            }
        };

        // Registration happens before the first HTTP request so pushes that arrive while the
        // request is in flight are not missed; routing to comparison instruments still waits for
        // bindDetails.
        SocketManager.getInstance().addListener("webScoket_quo", socketListener);
        loadCurrentQuote();
        startClock();
    }

    public final void bindListeners() {
        tabTimeshare.setOnClickListener(this::onTimeshareTabClick);
        tabOneMin.setOnClickListener(this::onOneMinTabClick);
        tabKline.setOnClickListener(this::onKlineTabClick);
        rootView.findViewById(R.id.tv_more_bnt).setOnClickListener(this::onCompareClick);

        // Timeshare reports individual ticks, so only onTickReceived fills the panel; its
        // onDetailReceived is intentionally empty.
        timeshareFragment.setCallback(new DetailsListener() {
            @Override
            public void onDetailReceived(Quotation_details_four_bean.Quotation_details_four_beanData data) {}

            @Override
            public void onDetailHidden() {
                infoPanel.setVisibility(View.GONE);
            }

            @Override
            public void onTickReceived(Quotation_details_three_bean.Qd_three_Data data, float preSettlement) {
                bindThreeData(data, preSettlement);
                infoPanel.setVisibility(View.VISIBLE);
            }
        });

        klineFragment.setListener(new DetailsListener() {
            @Override
            public void onDetailReceived(Quotation_details_four_bean.Quotation_details_four_beanData data) {
                // An empty line type makes bindFourData show the date as yy-MM-dd, while the
                // one-minute page below passes "1min" to get MM-dd HH:mm.
                bindFourData(data, "");
                infoPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDetailHidden() {
                infoPanel.setVisibility(View.GONE);
            }

            @Override
            public void onTickReceived(Quotation_details_three_bean.Qd_three_Data data, float preSettlement) {}
        });

        oneMinFragment.setListener(new DetailsListener() {
            @Override
            public void onDetailReceived(Quotation_details_four_bean.Quotation_details_four_beanData data) {
                bindFourData(data, "1min");
                infoPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDetailHidden() {
                infoPanel.setVisibility(View.GONE);
            }

            @Override
            public void onTickReceived(Quotation_details_three_bean.Qd_three_Data data, float preSettlement) {}
        });
    }

    public final void loadCurrentQuote() {
        // Requests the current quote at "<contractId>/current"; errors are ignored, so the header
        // keeps whatever it showed before.
        QuoteApi.fetchInstrumentDetail(new ApiCallback() {
            @Override
            public void onError(VolleyError error) {}

            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    // The cast assumes QuoteApi delivers a Quotation_details_two_bean for this
                    // request.
                    bindDetails((Quotation_details_two_bean) result);
                }
            }
        }, contractId + "/current", null);
    }

    /**
     * Remembers the line type of the last bar bound by bindFourData so convertToFourData formats
     * live updates the same way.
     */
    public String klinePeriod = "";

    @Override
    public void refreshContent() {
        loadCurrentQuote();
        if (tabIndex == 0) {
            timeshareFragment.refresh();
        } else if (tabIndex == 1) {
            oneMinFragment.reload();
        } else if (tabIndex == 2) {
            klineFragment.reload();
        }
    }

    private void onBackClick(View view) {
        parentListener.onBack();
    }

    private void onCompareClick(View view) {
        // Passes all three sibling ids plus the index of the current one (0 YK, 1 HLB, 2 CHB); an
        // id with none of these markers does nothing on click.
        if (contractId.contains("YK")) {
            Quotation_detailsCompareLandActivity.start(getActivity(), hlbId, chbId, ykId, 0);
        } else if (contractId.contains("HLB")) {
            Quotation_detailsCompareLandActivity.start(getActivity(), hlbId, chbId, ykId, 1);
        } else if (contractId.contains("CHB")) {
            Quotation_detailsCompareLandActivity.start(getActivity(), hlbId, chbId, ykId, 2);
        }
    }

    private void onTimeshareTabClick(View view) {
        selectTab(0);
    }

    private void onOneMinTabClick(View view) {
        selectTab(1);
    }

    private void onKlineTabClick(View view) {
        selectTab(2);
    }

    /**
     * Re-selecting the current tab returns early, so the styling, page switch, popup clearing and
     * tracking below run only on a real change.
     */
    public final void selectTab(int index) {
        if (tabIndex == index) return;
        tabIndex = index;

        tabTimeshare.setTypeface(index == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tabOneMin.setTypeface(tabIndex == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tabKline.setTypeface(tabIndex == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        tabTimeshare.setSelected(tabIndex == 0);
        tabOneMin.setSelected(tabIndex == 1);
        tabKline.setSelected(tabIndex == 2);

        indicatorTimeshare.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
        indicatorOneMin.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);
        indicatorKline.setVisibility(tabIndex == 2 ? View.VISIBLE : View.GONE);

        tabSwitcher.showFragment(tabIndex);

        // Clears any popup or crosshair selection left on the pages being hidden so they do not
        // reappear stale when the user returns.
        if (tabIndex != 0) {
            timeshareFragment.dismissPopup();
        }
        if (tabIndex != 1) {
            oneMinFragment.clearSelection();
        }
        if (tabIndex != 2) {
            klineFragment.clearSelection();
        }

        // Page tracking is skipped while the fragment is hidden, so switching tabs off-screen is
        // not counted as a view.
        if (!isHidden()) {
            showSpreadToast();
        }
    }

    public final void showSpreadToast() {
        // Builds a page name from the inherited title, an extra suffix for HLB contracts, and a
        // timeshare or K-line tail; with an empty title nothing is tracked.
        if (StringUtils.isEmpty(this.title)) return;
        StringBuffer buf = new StringBuffer("盈亏/基差-");
        buf.append(this.title);
        buf.append(contractId.contains("HLB") ? "对LME3" : "");
        buf.append("-");
        if (this.tabIndex == 0) {
            buf.append("分时");
        } else {
            buf.append("K线");
        }
        AnalyticsTracker.getInstance().trackPage(getActivity(), buf.toString());
    }

    public final void updateQuote(Quotation_details_two_bean.Qd_two_Data data, boolean updateArbitrage) {
        if (data == null || priceText == null) return;

        // A zero LastPrice is treated as no trade yet, so change is forced to 0 instead of showing
        // the whole previous settlement as a drop.
        float change = data.LastPrice - data.PreSettlementPrice;
        if (data.LastPrice == 0) change = 0;
        // Relative to the absolute previous settlement so negative spreads keep the right sign:
        // last -190, previous -200 gives change 10 and rate 10 / 200 * 100 = 5; a zero previous
        // settlement is forced to rate 0.
        float rate = (change / Math.abs(data.PreSettlementPrice)) * 100;
        if (data.PreSettlementPrice == 0) rate = 0;

        trendIcon.setImageResource(ChangeFormatter.changeIconRes(change));
        int color = ChangeFormatter.changeTint(change);

        // HLB and CHB contracts are ratios and use ratio formatting; other contracts use price
        // formatting.
        if (contractId.contains("CHB") || contractId.contains("HLB")) {
            priceText.setText(NumUtils.formatRatio(data.LastPrice));
        } else {
            priceText.setText(NumUtils.formatPrice(data.LastPrice));
        }

        if (contractId.contains("YK")) {
            changeText.setText(NumUtils.formatSignedRatio(change) + "  (" + NumUtils.formatSignedRatio(rate) + "%)");
        } else {
            changeText.setText(NumUtils.formatSignedPrice(change) + "  (" + NumUtils.formatSignedRatio(rate) + "%)");
        }

        priceText.setTextColor(color);
        changeText.setTextColor(color);

        // Keep the detail panel in sync when it shows the current period
        if (infoPanel.getVisibility() == View.VISIBLE) {
            // Each branch rebuilds the panel only when its time label equals the current tick's
            // period in the format that tab writes: K-line compares TradingDay chars 2-10,
            // one-minute compares chars 5-16 of "TradingDay UpdateTime", timeshare compares the
            // first five chars of UpdateTime.
            if (tabSwitcher.getCurrentIndex() == 2
                    && timeText.getText().equals(data.TradingDay.substring(2, 10))) {
                convertToFourData(data);
            } else if (tabSwitcher.getCurrentIndex() == 1
                    && timeText.getText().equals((data.TradingDay + " " + data.UpdateTime).substring(5, 16))) {
                convertToFourData(data);
            } else if (tabSwitcher.getCurrentIndex() == 0
                    && timeText.getText().equals(data.UpdateTime.substring(0, 5))) {
                // Wraps the header tick in a timeshare tick so bindThreeData can reuse the same
                // panel layout and percentage logic.
                Quotation_details_three_bean dummy = new Quotation_details_three_bean();
                Quotation_details_three_bean.Qd_three_Data tick = dummy.new Qd_three_Data();
                tick.LastPrice = data.LastPrice;
                tick.UpdateTime = data.UpdateTime;
                bindThreeData(tick, data.PreSettlementPrice);
            }
        }

        // Only the HTTP path passes true; the branches choose which index and fee fields are
        // visible per contract family, and "ao" contracts additionally collapse the right-hand
        // columns.
        if (updateArbitrage && data.arbitrage_info != null) {
            if (data.InstrumentID.contains("HLB")) {
                rightPanel1.setVisibility(View.GONE);
                rightPanel2.setVisibility(View.GONE);
                leftPanel1.setGravity(Gravity.RIGHT);
                leftPanel2.setGravity(Gravity.RIGHT);
            } else if (data.InstrumentID.contains("CHB")) {
                indexLabel.setVisibility(View.VISIBLE);
                indexValueText.setVisibility(View.VISIBLE);
                faxValueText.setVisibility(View.GONE);
                faxLabel.setVisibility(View.GONE);
                indexValueText.setText(NumUtils.formatRatio(data.arbi_chb_calc.index_price));
            } else {
                indexLabel.setVisibility(View.VISIBLE);
                indexValueText.setVisibility(View.VISIBLE);
                faxValueText.setVisibility(View.VISIBLE);
                faxLabel.setVisibility(View.VISIBLE);
                indexValueText.setText(NumUtils.formatRatio(data.arbitrage_info.index));
            }

            if (data.InstrumentID.contains("ao")) {
                rightPanel1.setVisibility(View.GONE);
                rightPanel2.setVisibility(View.GONE);
                leftPanel1.setGravity(Gravity.RIGHT);
                leftPanel2.setGravity(Gravity.RIGHT);
            }
        }
    }

    public final void bindDetails(Quotation_details_two_bean detail) {
        // The header and arbitrage panel are filled only when the first record has show_flag set;
        // otherwise every value shows "--" and only the unit labels are set from that record.
        if (detail.data != null && detail.data.length > 0 && detail.data[0].show_flag) {
            updateQuote(detail.data[0], true);
            if (detail.data[0].arbitrage_info != null) {
                // These two ids become the routing keys for socket pushes on the comparison
                // instruments.
                lmeInstrument = detail.data[0].arbitrage_info.lme_instr;
                instrument = detail.data[0].arbitrage_info.instr;
                bindLmeData(detail.data[0]);
                bindShfeData(detail.data[0]);
                faxValueText.setText(NumUtils.formatPrice(detail.data[0].arbitrage_info.arbi_item.fax));
            }
        } else {
            priceText.setText("--");
            changeText.setText("--");
            shfePriceText.setText("--");
            lmePriceText.setText("--");
            indexValueText.setText("--");
            faxValueText.setText("--");
            trendIcon.setVisibility(View.GONE);

            if (detail.data != null && detail.data.length > 0) {
                if (contractId.contains("ao")) {
                    // For "ao" contracts the unit label is quota_instr without its last two
                    // characters, the same rule bindLmeData uses.
                    lmeUnitLabel.setText(detail.data[0].arbitrage_info.quota_instr.substring(
                            0, detail.data[0].arbitrage_info.quota_instr.length() - 2) + "($/T)");
                } else {
                    lmeUnitLabel.setText(
                            InstrumentUtil.formatLmeInstrument(detail.data[0].arbitrage_info.lme_instr) + "($/T)");
                }

                if (contractId.contains("cl")) {
                    shfeUnitLabel.setText(detail.data[0].arbitrage_info.instr + "(￥/T)");
                } else {
                    shfeUnitLabel.setText(
                            InstrumentUtil.formatInstrumentName(detail.data[0].Typename, detail.data[0].arbitrage_info.instr) + "(￥/T)");
                }
            }
        }

        // The trading badge depends only on trading_flag of the first record, so an empty or
        // missing data array shows the closed state.
        if (detail.data != null && detail.data.length > 0 && detail.data[0].trading_flag) {
            tradingStatusText.setText("• 交易中");
            tradingStatusText.setTextColor(getResources().getColor(R.color.color_0e81d3));
            tradingStatusText.setBackgroundResource(R.drawable.shape_5a81d3_z25_tb);
        } else {
            tradingStatusText.setText("• 已休市");
            tradingStatusText.setTextColor(ThemeUtils.getColor(requireContext(), R.color.color_838383));
            tradingStatusText.setBackgroundResource(R.drawable.shape_xiuxi_t2_z25_tb);
        }
    }

    public final void bindShfeData(Quotation_details_two_bean.Qd_two_Data data) {
        // "cl" contracts show the quota instrument and price in this row instead of the SHFE
        // fields.
        if (contractId.contains("cl")) {
            shfePriceText.setText(NumUtils.formatPrice(data.arbitrage_info.quota_price));
            shfeUnitLabel.setText(data.arbitrage_info.quota_instr + "(￥/T)");
        } else {
            shfePriceText.setText(NumUtils.formatPrice(data.arbitrage_info.shfe_price));
            shfeUnitLabel.setText(
                    InstrumentUtil.formatInstrumentName(data.Typename, data.arbitrage_info.instr) + "(￥/T)");
        }
    }

    public final void bindFourData(Quotation_details_four_bean.Quotation_details_four_beanData data, String lineType) {
        // Records the line type first so later live updates through convertToFourData keep this
        // bar's time format.
        klinePeriod = lineType;
        openLabel.setText("开盘");
        changeLabel.setText("涨跌值");
        highLabel.setText("最高");
        closeLabel.setText("收盘");
        changePctLabel.setText("涨跌幅");
        lowLabel.setText("最低");

        dataRowA.setVisibility(View.VISIBLE);
        dataRowB.setVisibility(View.VISIBLE);
        dataRowC.setVisibility(View.VISIBLE);

        // Each color compares against a different base: open against previous settlement, close
        // against open, and both change fields against previous settlement.
        openText.setTextColor(ChangeFormatter.changeTint(data.open_price - data.pre_settlement_price));
        closeText.setTextColor(ChangeFormatter.changeTint(data.close_price - data.open_price));
        changeValueText.setTextColor(ChangeFormatter.changeTint(data.close_price - data.pre_settlement_price));
        changePctText.setTextColor(ChangeFormatter.changeTint(data.close_price - data.pre_settlement_price));

        if (contractId.contains("HLB") || contractId.contains("CHB")) {
            openText.setText(NumUtils.formatRatioPrecise(data.open_price));
            closeText.setText(NumUtils.formatRatioPrecise(data.close_price));
            highText.setText(NumUtils.formatRatioPrecise(data.highest_price));
            lowText.setText(NumUtils.formatRatioPrecise(data.lowest_price));
        } else {
            openText.setText(NumUtils.formatPrice(data.open_price));
            closeText.setText(NumUtils.formatPrice(data.close_price));
            highText.setText(NumUtils.formatPrice(data.highest_price));
            lowText.setText(NumUtils.formatPrice(data.lowest_price));
        }

        if (contractId.contains("HLB") || contractId.contains("CHB")) {
            changeValueText.setText(NumUtils.formatSigned(1, data.close_price - data.pre_settlement_price));
        } else {
            changeValueText.setText(NumUtils.formatSigned(0, data.close_price - data.pre_settlement_price));
        }

        // A zero previous settlement shows "0%" instead of dividing by zero.
        if (data.pre_settlement_price == 0) {
            changePctText.setText("0%");
        } else if (contractId.contains("HLB") || contractId.contains("CHB")) {
            changePctText.setText(NumUtils.formatSigned(0, ((data.close_price - data.pre_settlement_price) / Math.abs(data.pre_settlement_price)) * 100) + "%");
        } else {
            changePctText.setText(NumUtils.formatSigned(0, ((data.close_price - data.pre_settlement_price) / Math.abs(data.pre_settlement_price)) * 100) + "%");
        }

        // Assumes datetime looks like "yyyy-MM-dd HH:mm..."; chars 5-16 give "MM-dd HH:mm" and
        // chars 2-10 give "yy-MM-dd", the same slices updateQuote compares against.
        if (klinePeriod.equals("1min")) {
            timeText.setText(data.datetime.substring(5, 16) + "");
        } else {
            timeText.setText(data.datetime.substring(2, 10) + "");
        }
    }

    public final void bindThreeData(Quotation_details_three_bean.Qd_three_Data data, float preSettlement) {
        // Picks the panel's first label from the contract markers, checked in this order; an id
        // matching none keeps the previous label text.
        if (contractId.contains("YK")) {
            openLabel.setText("即期进口");
        } else if (contractId.contains("JGJC")) {
            openLabel.setText("合约价差");
        } else if (contractId.contains("NYJC")) {
            openLabel.setText("内外价差");
        } else if (contractId.contains("HLB")) {
            if (contractId.contains("ao")) {
                openLabel.setText("对西澳FOB比值");
            } else {
                openLabel.setText("对LME3M比值");
            }
        } else if (contractId.contains("CHB")) {
            if (contractId.contains("ao")) {
                openLabel.setText("对西澳FOB除汇比");
            } else {
                openLabel.setText("对LME3M除汇比");
            }
        }

        closeLabel.setText("涨跌幅");
        // A tick has no open, high or low, so the three bar-only rows are hidden and only price,
        // change and percentage remain.
        dataRowA.setVisibility(View.GONE);
        dataRowB.setVisibility(View.GONE);
        dataRowC.setVisibility(View.GONE);

        float change = data.LastPrice - preSettlement;
        // Same no-trade rule as updateQuote: a zero LastPrice shows no change rather than minus
        // the previous settlement.
        if (data.LastPrice == 0) change = 0;

        openText.setTextColor(ChangeFormatter.changeTint(change));
        changeValueText.setTextColor(ChangeFormatter.changeTint(change));
        closeText.setTextColor(ChangeFormatter.changeTint(change));

        if (contractId.contains("HLB") || contractId.contains("CHB")) {
            openText.setText("" + NumUtils.formatRatioPrecise(data.LastPrice));
        } else {
            openText.setText("" + NumUtils.formatPrice(data.LastPrice));
        }

        if (contractId.contains("HLB") || contractId.contains("CHB")) {
            changeValueText.setText("" + NumUtils.formatSigned(1, change));
        } else {
            changeValueText.setText("" + NumUtils.formatSigned(0, change));
        }

        // With previous 50 and last 55, change 5 becomes 5 / 50 * 100 = 10 before formatting; a
        // zero previous settlement shows "0%".
        if (preSettlement != 0) {
            if (contractId.contains("HLB") || contractId.contains("CHB")) {
                closeText.setText(NumUtils.formatSigned(1, change / Math.abs(preSettlement) * 100) + "%");
            } else {
                closeText.setText(NumUtils.formatSigned(0, change / Math.abs(preSettlement) * 100) + "%");
            }
        } else {
            closeText.setText("0%");
        }

        String timeStr;
        // Accepts either a bare time, whose first five chars are taken and which must therefore
        // have at least five, or a "date time" value, whose time part must be longer than five
        // chars, such as "HH:mm:ss", or the label is left blank.
        if (data.UpdateTime.contains(" ")) {
            String[] parts = data.UpdateTime.split(" ");
            if (parts.length > 1 && parts[1].length() > 5) {
                timeStr = data.UpdateTime.split(" ")[1].substring(0, 5);
            } else {
                timeStr = "";
            }
        } else {
            timeStr = data.UpdateTime.substring(0, 5);
        }
        timeText.setText("" + timeStr);
    }

    public final void bindLmeData(Quotation_details_two_bean.Qd_two_Data data) {
        // For "ao" contracts this row shows the quota instrument with its last two characters
        // dropped, for example "XYZ12" becomes "XYZ", and the quota price; others show the
        // formatted LME instrument and price.
        if (contractId.contains("ao")) {
            lmeUnitLabel.setText(data.arbitrage_info.quota_instr.substring(
                    0, data.arbitrage_info.quota_instr.length() - 2) + "($/T)");
            lmePriceText.setText(NumUtils.formatPrice(data.arbitrage_info.quota_price));
        } else {
            lmePriceText.setText(NumUtils.formatPrice(data.arbitrage_info.lme_price));
            lmeUnitLabel.setText(InstrumentUtil.formatLmeInstrument(data.arbitrage_info.lme_instr) + "($/T)");
        }
    }

    /**
     * Fed by socket pushes for the screen's own contract, which carry the hlb_ price fields rather
     * than the arbitrage_info block used by the HTTP path.
     */
    public final void bindHlbData(Quotation_details_two_bean.Qd_two_Data data) {
        if (contractId.contains("ao")) {
            lmePriceText.setText(NumUtils.formatPrice(data.quota_price));
        } else {
            lmePriceText.setText(NumUtils.formatPrice(data.hlb_lme_price));
        }

        // "cl" contracts keep the quota price set by bindShfeData, so the SHFE value is not
        // overwritten here.
        if (!contractId.contains("cl")) {
            shfePriceText.setText(NumUtils.formatPrice(data.hlb_shfe_price));
        }

        indexValueText.setText(NumUtils.formatRatio(data.index));
    }

    /**
     * Turns the live header tick into a bar so the K-line panel follows the current period; close
     * is the last price and datetime joins TradingDay and UpdateTime to match bindFourData's
     * substring slices.
     */
    public final void convertToFourData(Quotation_details_two_bean.Qd_two_Data tick) {
        Quotation_details_four_bean dummy = new Quotation_details_four_bean();
        Quotation_details_four_bean.Quotation_details_four_beanData fourData = dummy.new Quotation_details_four_beanData();
        fourData.open_price = tick.OpenPrice;
        fourData.close_price = tick.LastPrice;
        fourData.highest_price = tick.HighestPrice;
        fourData.lowest_price = tick.LowestPrice;
        fourData.pre_settlement_price = tick.PreSettlementPrice;
        fourData.datetime = tick.TradingDay + " " + tick.UpdateTime;
        bindFourData(fourData, klinePeriod);
    }

    /**
     * Each call shows the current time and queues one message that calls back here after a second;
     * calling it while a loop is already running queues an additional tick.
     */
    public final void startClock() {
        clockText.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
        Message msg = Message.obtain();
        msg.what = 2;
        refreshHandler.sendMessageDelayed(msg, 1000L);
    }

    /** The product name of the compared contracts, as the host screen's title shows it. */
    public String typeName = "";

    /**
     * Only stores the value; nothing shown here reads it back.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /** Stops the clock loop while the host screen is not visible. */
    public void stopUpdates() {
        refreshHandler.removeCallbacksAndMessages(null);
    }
}
