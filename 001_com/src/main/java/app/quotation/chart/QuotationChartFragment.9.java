package app.quotation.chart;

import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.lanlenix.model.Quotation_main.AttentionBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.price.adapter.TickAdapter;
import com.lanlenix.price.dialog.DialogKLineTab;
import com.lanlenix.quotation.fragment.BaseQuotationFragment2;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.dialog.DialogBuilder;
import com.lanlenix.view.news.MarketNewsAdvert;
import com.tencent.liteav.demo.superplayer.ui.view.DanmuView;

import com.github.mikephil.charting.data.CombinedData;

import app.api.QuotationApi;
import app.api.ResponseCallback;

import chart.ChartRenderer;

import rx.Subscription;

import kline.KLineTabListener;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Quote detail screen holding the main and sub charts, the tick list, the watchlist toggle and the
 * news scroller. Chart series are kept in candleEntries, openInterestEntries and volumeBarEntries.
 */
public class QuotationChartFragment extends BaseQuotationFragment2 {

    public View headerTopView;
    public TextView applyMatrix;
    public View headerMiddleView;
    public TextView detailChangeText;
    public View contentView;
    public LinearLayout chartContainer;
    public View lowPanel;
    public TextView highText;
    public TextView emptyHint;
    public TextView alertText;
    public RecyclerView tickRecyclerView;
    public ImageView collectIcon;
    public CombinedChart mainChart;
    public TickAdapter tickAdapter;
    public ImageView fullscreenToggle;
    public CombinedChart volumeChart;
    public CombinedChart volumeChart2;
    public TextView openPriceText;
    public ImageView calendarIcon;
    public CombinedChart initListeners;
    public CombinedChart chartDaily;
    public ChartRenderer macdRenderer;
    public CombinedChart mainChart2;
    public ChartRenderer klineRenderer;
    public TextView changeLabel;
    public ArrayList<Entry> openInterestEntries;
    public TextView changeLabel2;
    public ArrayList<BarEntry> volumeBarEntries;
    public TextView ma20Text;
    /**
     * Base for the change and percent values in appendTickData. At 0 every percent point is
     * plotted as 0.
     */
    public float prevClose;
    public TextView amountText;
    public TextView ma60Text;
    public TextView clearText;
    public DialogBuilder alertDialog;
    public TextView dayText;
    public TextView bestAskText;
    public TextView marketCapText;
    public TextView bestBidText;
    public ImageView backIcon;
    public TextView peRatioText;
    public TextView currentPriceText;
    public TextView pbRatioText;
    public TextView changeAmountText;
    public TextView turnoverRateText;
    public TextView changePctText;
    public TextView amplitudeText;
    public TextView dateText;
    public TextView timeStampText;
    public TextView limitUpText;
    public TextView limitDownText;
    public TextView value4Text;
    public TextView kdjTitle;
    public LineDataSet[] biasLines;
    public View rootView;
    public TextView dayTabText;
    public TextView dLabel;
    public TextView jLabel;
    public TextView indicatorHintOne;
    public TextView indicatorTitleTwo;
    public ImageView settingsIcon;
    public TextView fiveMinTabText;
    public TextView dValueLabel;
    public TextView jValueLabel;
    public TextView hourTabText;
    public DialogKLineTab klineTabDialog;
    public View dataPanelOne;
    public View dataPanelTwo;
    public TextView futuresListText;
    public View dataPanelThree;
    public TabLayout chartTabs;
    public TextView highLabelText;
    public View dataPanelFour;
    public ImageView selectAddIcon;
    public TextView closeLabel;
    public LinearLayout chartPanel;
    public TextView titleText;
    public TextView buyPriceText;
    public MarketNewsAdvert newsAdvert;
    public View buyPanel;
    public TextView closeValue;
    public View sellPanel;
    public TextView changeView;
    public View headerBottomView;
    public TextView amountLabelText;
    public TextView priceText;
    public TextView detailPriceText;
    public ArrayList<CandleEntry> candleEntries;
    public TextView changeText;
    public TextView highLabel;
    public TextView changePercentText;
    public TextView dayRangeLabel;
    public View openPanel;
    public TextView closeLabel2;
    public String baseUrl = "";
    public int pageIndex = 0;
    public String productId = "";
    public String futuresCode = "";
    public ArrayList<String> tabTitles = new ArrayList<>();
    public int selectedIndex2 = -1;
    /**
     * Last divisor of the average price. 1.0 leaves turnover per volume unchanged, and 0 would
     * make the average infinite.
     */
    public double contractMultiplier = 1.0;
    public int lastIndex;
    public HashMap<CombinedChart, Integer> chartIndexMap;
    public HashMap<CombinedChart, Integer> chartIndexMap2;
    public rx.subscriptions.CompositeSubscription subscriptions;

    public final void zoomCharts(float factor) {
        // setVisibleXRange sets both limits to factor, which forces exactly factor entries into
        // view. The maximum and minimum calls after the move widen the limits again, so pinch zoom
        // works between 5 and 500 entries. Setting the limits before this call would leave zoom
        // locked at factor.
        mainChart.setVisibleXRange(factor, factor);
        // Scrolls toward the newest entry. The half-unit offset lines the edge up with the gap
        // before the candle at lastIndex rather than with its centre.
        mainChart.moveViewToXSync(lastIndex - 0.5f);
        mainChart.setVisibleXRangeMaximum(500);
        mainChart.setVisibleXRangeMinimum(5);

        // The sub charts get the same range and position as mainChart so their x axes stay
        // aligned. Touch is disabled on them in initViews.
        volumeChart.setVisibleXRange(factor, factor);
        volumeChart.moveViewToXSync(lastIndex - 0.5f);
        volumeChart.setVisibleXRangeMaximum(500);
        volumeChart.setVisibleXRangeMinimum(5);

        initListeners.setVisibleXRange(factor, factor);
        initListeners.moveViewToXSync(lastIndex - 0.5f);
        initListeners.setVisibleXRangeMaximum(500);
        initListeners.setVisibleXRangeMinimum(5);
    }

    /**
     * Simple moving average over p() of candleEntries, using a running sum. Returns null for a
     * period below 2. Each candle appends one Entry and one value to output, which is appended to,
     * never cleared. Before a full window exists, output gets 0.0 while the Entry keeps the
     * candle's own value. Example, period 3 over 1,2,3,4: output 0,0,2,3; entries 1,2,2,3.
     */
    public final List<Entry> buildMaEntries(int period, List<Double> output) {
        if (period < 2) {
            return null;
        }

        List<Entry> entries = new ArrayList<>();
        float runningSum = 0f;
        for (int i = 0; i < candleEntries.size(); i++) {
            float currentVal = candleEntries.get(i).getClose();
            if (i >= period) {
                // The value leaving the window is taken out before the new one is added, so the
                // sum always covers the last period values. The float sum is never reset, so
                // rounding error carries forward along the series.
                runningSum -= candleEntries.get(i - period).getClose();
            }
            if (i < period - 1) {
                runningSum += currentVal;
                output.add(0.0);
            } else {
                runningSum += currentVal;
                currentVal = runningSum / (float) period;
                output.add((double) currentVal);
            }
            entries.add(new Entry(i, currentVal));
        }
        return entries;
    }

    /**
     * Rebuilds the tab views from tabTitles. The first title always gets the selected style (bold
     * text, visible indicator) and the rest are reset, whatever tab was selected before. An empty
     * list leaves chartTabs with no tabs.
     */
    public final void refreshTabHighlights() {
        chartTabs.removeAllTabs();
        for (int i = 0; i < tabTitles.size(); i++) {
            View tabView = createTabView(tabTitles.get(i));
            TextView label = tabView.findViewById(R.id.tab_label);
            TextView indicator = tabView.findViewById(R.id.tab_indicator);
            if (i == 0) {
                indicator.setVisibility(View.VISIBLE);
                label.setTypeface(Typeface.DEFAULT_BOLD);
                label.setSelected(true);
            } else {
                indicator.setVisibility(View.INVISIBLE);
                label.setTypeface(Typeface.DEFAULT);
                label.setSelected(false);
            }
        }
    }

    /**
     * Adds productId to the watchlist. A null response is ignored. A Code other than 200 shows the
     * server's Message and changes nothing. Only on 200 are the collected flag, icon and label
     * switched and "collectionRef" posted on RxBus for other subscribers.
     */
    public void addToWatchlist() {
        QuotationApi.addOption(productId, 2, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                if (responseObj == null) {
                    return;
                }
                AttentionBean attentionBean = (AttentionBean) responseObj;
                if (attentionBean.Code != 200) {
                    ToastUtils.show(attentionBean.Message);
                    return;
                }
                Toast.makeText(getActivity(), "已加入自选", Toast.LENGTH_LONG).show();
                RxBus.getDefault().post("collectionRef");
                QuotationChartFragment.setCollected(QuotationChartFragment.this, true);
                QuotationChartFragment.getCollectIcon(QuotationChartFragment.this).setSelected(true);
                QuotationChartFragment.getCollectLabel(QuotationChartFragment.this).setText("取消自选");
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Moving-average point for the latest candle, placed at x = index. Returns null when period is
     * below 2 or there are no candles. With fewer candles than period, y stays the last candle's
     * c(). Otherwise the average of the last period p() values is passed to e(). Example: 5
     * candles with period 3 averages items 2 to 4.
     */
    public Entry buildMaEntry(int index, int period) {
        if (period < 2 || candleEntries.size() < 1) {
            return null;
        }

        Entry key = new Entry(index, candleEntries.get(candleEntries.size() - 1).getY());
        int start = candleEntries.size() - period;
        if (start < 0) {
            return key;
        }

        float sum = 0f;
        for (int i = start; i < candleEntries.size(); i++) {
            sum += candleEntries.get(i).getClose();
        }
        key.setY(sum / (float) period);
        return key;
    }

    public final void applyViewPortMatrix(Matrix matrix, Chart chart) {
        chart.getViewPortHandler().refresh(matrix, chart, true);
    }

    public final void appendTickData(Quotation_details_three_bean.Qd_three_Data tickData, int index, int colorIndex) {
        float change;
        float pct;
        double avgPrice;

        // data set 1: average price, data set 0: change percent
        if (!isLimitReached() && !isHighlightEnabled()) {
            // With no turnover yet, the average-price point falls back to prevClose, so data set 1
            // still gets a value at this index.
            if (tickData.Turnover != 0.0d) {
                // Average price is turnover per unit of volume, then divided by
                // contractMultiplier. Example: Turnover 1,000,000, VolumeTotal 20 and multiplier 5
                // give 10,000. The division runs before the zero check below. With a double
                // numerator it yields Infinity or NaN rather than throwing, and the check then
                // replaces that with 0.
                avgPrice = tickData.Turnover / (double) tickData.VolumeTotal / contractMultiplier;
                if (tickData.VolumeTotal == 0.0f) {
                    avgPrice = 0.0;
                }
                ((CombinedData) mainChart2.getData()).addEntry(new Entry(index, (float) NumUtils.roundDoubleFour(avgPrice)), 1);
            } else {
                ((CombinedData) mainChart2.getData()).addEntry(new Entry(index, prevClose), 1);
            }
        }

        // A LastPrice of 0 counts as no trade, so change is forced to 0 instead of -prevClose.
        change = tickData.LastPrice - prevClose;
        if (tickData.LastPrice == 0.0f) {
            change = 0.0f;
        }
        // A zero price or zero prevClose plots 0% and never divides by prevClose.
        if (tickData.LastPrice == 0.0f || prevClose == 0.0f) {
            ((CombinedData) mainChart2.getData()).addEntry(new Entry(index, 0.0f), 0);
        } else {
            // Example: prevClose 50,000 and LastPrice 50,500 give change 500 and 1%.
            pct = (change / prevClose) * 100.0f;
            ((CombinedData) mainChart2.getData()).addEntry(new Entry(index, NumUtils.roundFloatFour(pct)), 0);
        }

        ((CombinedData) mainChart2.getData()).notifyDataChanged();
        // Open interest and volume get one point on every call, whichever branch ran above, so
        // these lists can grow apart from data set 1.
        openInterestEntries.add(new Entry(index, tickData.OpenInterest));
        // colorIndex is stored as the bar entry's data object.
        volumeBarEntries.add(new BarEntry(index, tickData.Volume, colorIndex));
    }

    public void initViews() {
        QuotationChartFragment self = this;
        alertDialog = new DialogBuilder(requireContext()).setPositiveListener(view -> self.onCollectDialogClick(view));

        rootView.findViewById(R.id.ic_backs).setOnClickListener(view -> self.onMinuteClick(view));
        rootView.findViewById(R.id.db_collectan).setOnClickListener(view -> self.onDayClick(view));

        mainChart2 = rootView.findViewById(R.id.k_line_chart);
        volumeChart2 = rootView.findViewById(R.id.volume_chart);
        // volumeChart2 and chartDaily take no touch input. They are drawn by the renderers created
        // below.
        volumeChart2.setTouchEnabled(false);
        chartDaily = rootView.findViewById(R.id.bias_line_chart);
        chartDaily.setTouchEnabled(false);

        // Each renderer is bound to one chart: klineRenderer to volumeChart2, macdRenderer to
        // chartDaily.
        klineRenderer = new ChartRenderer(requireContext(), volumeChart2);
        macdRenderer = new ChartRenderer(requireContext(), chartDaily);

        buyPanel = rootView.findViewById(R.id.buy_btn);
        sellPanel = rootView.findViewById(R.id.shoucang_left);
        headerBottomView = rootView.findViewById(R.id.layout_horeery_right);

        priceText = rootView.findViewById(R.id.qh_content_centr);
        changeText = rootView.findViewById(R.id.top_price);
        changePercentText = rootView.findViewById(R.id.open_price);
        highText = rootView.findViewById(R.id.stock_code_ding);
        collectIcon = rootView.findViewById(R.id.iv_delete);
        openPanel = rootView.findViewById(R.id.runle_layt_right);

        contentView = rootView.findViewById(R.id.header_container_cen);
        fullscreenToggle = rootView.findViewById(R.id.iv_add_expose);
        alertText = rootView.findViewById(R.id.re_bestone);

        headerTopView = rootView.findViewById(R.id.header_container_top);
        headerMiddleView = rootView.findViewById(R.id.rl_lipan_image_re);
        lowPanel = rootView.findViewById(R.id.header_container_low);
        backIcon = rootView.findViewById(R.id.back_home);
        calendarIcon = rootView.findViewById(R.id.lv_chua_jay);
        bestAskText = rootView.findViewById(R.id.header_container_jiage);
        openPriceText = rootView.findViewById(R.id.layo_title1);
        bestBidText = rootView.findViewById(R.id.title_paw);
        dateText = rootView.findViewById(R.id.header_container_re);
        currentPriceText = rootView.findViewById(R.id.headers_jiage_bottom);
        changeAmountText = rootView.findViewById(R.id.header_container_zhan);
        changePctText = rootView.findViewById(R.id.header_container_dian);
        settingsIcon = rootView.findViewById(R.id.stock_code_back);
        titleText = rootView.findViewById(R.id.stock_ids);

        rootView.findViewById(R.id.iv_setting_pc).setOnClickListener(view -> self.onSettingsClick(view));

        mainChart = rootView.findViewById(R.id.chart_main);
        initListeners = rootView.findViewById(R.id.chart_sub1);
        // chart_sub1 and chart_volume ignore touch. zoomCharts sets their range together with
        // mainChart.
        initListeners.setTouchEnabled(false);
        volumeChart = rootView.findViewById(R.id.chart_volume);
        volumeChart.setTouchEnabled(false);

        changeLabel = rootView.findViewById(R.id.tv_ma5);
        changeLabel2 = rootView.findViewById(R.id.tv_ma10);
        ma20Text = rootView.findViewById(R.id.tv_ma20);
        amountText = rootView.findViewById(R.id.tv_boll_mid);
        ma60Text = rootView.findViewById(R.id.tv_boll_upper);
        clearText = rootView.findViewById(R.id.tv_boll_lower);
        dayText = rootView.findViewById(R.id.tv_vol);
        marketCapText = rootView.findViewById(R.id.tv_vol_ma);
        peRatioText = rootView.findViewById(R.id.tv_dif);
        pbRatioText = rootView.findViewById(R.id.tv_dea);
        turnoverRateText = rootView.findViewById(R.id.tv_macd);
        amplitudeText = rootView.findViewById(R.id.tv_k);
        timeStampText = rootView.findViewById(R.id.tv_d);
        limitUpText = rootView.findViewById(R.id.tv_j);
        limitDownText = rootView.findViewById(R.id.tv_rsi);
        value4Text = rootView.findViewById(R.id.tv_r);
        kdjTitle = rootView.findViewById(R.id.tv_title_1);
        dayTabText = rootView.findViewById(R.id.tv_tab_day);
        dLabel = rootView.findViewById(R.id.tv_boll_d);
        jLabel = rootView.findViewById(R.id.tv_boll_j);
        indicatorHintOne = rootView.findViewById(R.id.tv_title_2);
        indicatorTitleTwo = rootView.findViewById(R.id.tv_rsi6);
        fiveMinTabText = rootView.findViewById(R.id.tv_tab_5min);
        dValueLabel = rootView.findViewById(R.id.tv_rsi24);
        jValueLabel = rootView.findViewById(R.id.tv_wr10);
        hourTabText = rootView.findViewById(R.id.tv_tab_1h);
        dataPanelOne = rootView.findViewById(R.id.ll_data1);
        dataPanelTwo = rootView.findViewById(R.id.lv_data_2);
        dataPanelThree = rootView.findViewById(R.id.lv_data3);
        dataPanelFour = rootView.findViewById(R.id.lv_data_4);
        emptyHint = rootView.findViewById(R.id.layout_renxuan_down);
        chartTabs = rootView.findViewById(R.id.layou_cros);
        selectAddIcon = rootView.findViewById(R.id.stock_select_add);
        tickRecyclerView = rootView.findViewById(R.id.eay_icons);

        rootView.findViewById(R.id.stock_data_text).setOnClickListener(view -> self.onBackClick(view));

        chartContainer = rootView.findViewById(R.id.buy_line_one);
        futuresListText = rootView.findViewById(R.id.today_text);
        highLabelText = rootView.findViewById(R.id.today_top);
        closeLabel = rootView.findViewById(R.id.today_low);
        buyPriceText = rootView.findViewById(R.id.today_text2);
        closeValue = rootView.findViewById(R.id.today_text3);
        changeView = rootView.findViewById(R.id.today_text4);
        amountLabelText = rootView.findViewById(R.id.today_center);
        detailPriceText = rootView.findViewById(R.id.today_text_de);
        highLabel = rootView.findViewById(R.id.today_time_de);
        dayRangeLabel = rootView.findViewById(R.id.today_time_de2);
        closeLabel2 = rootView.findViewById(R.id.today_time_de3);
        applyMatrix = rootView.findViewById(R.id.today_my);
        detailChangeText = rootView.findViewById(R.id.today_top_de);

        // getActivity() returns null when the fragment is not attached, so the tab dialog is only
        // created while added. Otherwise klineTabDialog keeps its previous value.
        if (isAdded()) {
            klineTabDialog = new DialogKLineTab(getActivity());
            klineTabDialog.setOnTabListener(new KLineTabListener() {
                @Override
                public void onTabsChanged(@NonNull ArrayList<String> tabs, boolean isUpdate) {
                    // Tabs are saved and reapplied only when the dialog reports an update.
                    if (isUpdate) {
                        QuotationChartFragment.saveTabs(QuotationChartFragment.this, tabs);
                        QuotationChartFragment.applyTabs(QuotationChartFragment.this);
                    }
                }

                @Override
                public void onNameSelected(@NonNull String title) {
                    QuotationChartFragment.findViewByName(QuotationChartFragment.this, title);
                }

                @Override
                public void onTabSelectedAt(@NonNull String title, int position) {
                    QuotationChartFragment.getKlineTabs(QuotationChartFragment.this)
                            .selectTab(QuotationChartFragment.getKlineTabs(QuotationChartFragment.this).getTabAt(position));
                }
            });
        }

        tickAdapter = new TickAdapter(new ArrayList<>());
        tickRecyclerView.setAdapter(tickAdapter);
        tickRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        tickRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dy" + dy);
                if (dy > 0) {
                    // bottom reached: load the next page
                    if (!recyclerView.canScrollVertically(2)) {
                        QuotationChartFragment.nextPageNumber(QuotationChartFragment.this);
                        QuotationChartFragment.requestNextPage(QuotationChartFragment.this);
                    }
                    QuotationChartFragment.setScrollLock(QuotationChartFragment.this, false);
                } else if (dy < 0 && recyclerView.getChildAt(0).getTop() == 0) {
                    System.out.println("继续滚动");
                    QuotationChartFragment.setScrollLock(QuotationChartFragment.this, true);
                }
            }
        });

        chartIndexMap.put(initListeners, 11);
        chartIndexMap.put(volumeChart, 6);
        chartIndexMap2.put(volumeChart2, 3);
        chartIndexMap2.put(chartDaily, 2);

        rootView.findViewById(R.id.bar_title_01).setOnClickListener(view -> self.onWeekClick(view));
        rootView.findViewById(R.id.choose_week).setOnClickListener(view -> self.onMonthClick(view));
        amplitudeText.setOnClickListener(view -> self.onFiveMinClick(view));
        dayText.setOnClickListener(view -> self.onFifteenMinClick(view));
        rootView.findViewById(R.id.choose_month).setOnClickListener(view -> self.onRefreshClick(view));
        rootView.findViewById(R.id.choose_year).setOnClickListener(view -> self.onCalendarClick(view));
        indicatorTitleTwo.setOnClickListener(view -> self.onThirtyMinClick(view));
        kdjTitle.setOnClickListener(view -> self.onHourClick(view));

        ArrayList<String> newsTitles = new ArrayList<>();
        newsTitles.add("锂价失守7万元关口！锂业巨头从暴赚230亿到血亏!!!");
        newsTitles.add("美国宏观数据表现不一 外盘铜价先抑后扬");
        newsTitles.add("一季度全球动力电池撞车量TOP10：半数市占率下到死的骄傲四大妈莱克斯顿没脾气哦维克多赔钱哦微可拍去哦我可怕去哦微可拍请我客");
        newsTitles.add("现货-价格详情（人人看/快讯品目对应关系见文档)");
        newsTitles.add("- 走势图上方新增【市场前瞻】模块，每5秒滚动一次，滚动展示5条人人看新闻标题，点击弹出弹窗，展示人人看新闻标题，可点击跳转至对应详情页");

        DanmuView danmuView = rootView.findViewById(R.id.view_danmu);
        danmuView.resume();
        danmuView.setDanmaLocalListener((danmaItem, x, y) -> onDanmuLocalEvent(danmaItem, x, y));
        danmuView.setOnDanmakuClickListener(new dh.f_2.a_2() {
            @Override
            public boolean a(eh.m_2 item) {
                ToastUtils.show("点击：" + item.first().c);
                return true;
            }

            @Override
            public boolean b(eh.m_2 item) {
                return false;
            }

            @Override
            public boolean c(dh.f_2 danmakuView) {
                return false;
            }
        });

        rootView.findViewById(R.id.k_line_container).setOnClickListener(view -> self.onNewsClick(newsTitles, danmuView, view));

        // The danmaku starts 1.5 s after setup. new Handler() binds to the calling thread's
        // looper.
        new Handler().postDelayed(() -> startDanmu(danmuView, newsTitles), 1500);

        chartPanel = rootView.findViewById(R.id.chart_container);
        newsAdvert = new MarketNewsAdvert();
        newsAdvert.init(requireContext());
        newsAdvert.setOnVisibilityChangedListener(visible -> self.onNewsVisibilityChanged(visible));
        chartPanel.addView(newsAdvert.getView());

        ImageView newsCloseIcon = rootView.findViewById(R.id.ic_close);
        RadiusLinearLayout newsPanel = rootView.findViewById(R.id.layout_floating);
        newsCloseIcon.setOnClickListener(view -> onNewsItemClick(newsPanel, view));

        // Messages are delivered through RxSchedulers.mainThread(), so onPanelMessage may update
        // newsPanel. The subscription is kept in subscriptions.
        Subscription panelSub = RxBus.getDefault().toObservable(WsMsg.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(msg -> self.onPanelMessage(newsPanel, msg)));
        subscriptions.add(panelSub);
    }
}
