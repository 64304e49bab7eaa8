package app.quotation2;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueColorFormatter;
import app.chart.BarChartConfigurator;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CandleHighLowEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.price.adapter.TickAdapter;
import com.lanlenix.price.dialog.DialogKLineTab;
import com.lanlenix.quotation.fragment.QuotationSubModeFragment;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.dialog.CommonDialog;
import com.lanlenix.view.news.MarketNewsAdvert;
import com.tencent.liteav.demo.superplayer.ui.view.DanmuView;

import danmakumodel.DanmakuGroup;
import danmakuview.DanmakuController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import market.signal.ChangeFormatter;
import market.signal.ChartEntries;
import klinetab.KLineTabListener;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import stream.StreamSubscription;
import subscriptions.SubscriptionBag;
import tooltip.ChartTooltipHelper;
import com.lanlenix.utils.Logger;

public class QuotationChartFragment extends QuotationSubModeFragment {
    public View openRow;
    public LinearLayout bottomActionLayout;
    public List<Entry> ma40Entries;
    public View headerView;
    public List<Entry> ma60Entries;
    public View topItemView;
    public TextView changeTextView;
    public View fullscreenView;
    public RecyclerView tickRecyclerView;
    public TextView favoriteText;
    public CombinedChart mainChart;
    public TickAdapter tickAdapter;
    public TextView alertTextView;
    public CombinedChart auxChartA;
    public ImageView favoriteIcon;
    public CombinedChart auxChartB;
    public int pendingPosition;
    public ImageView collectIcon;
    public ArrayList<BarEntry> volumeBarEntries;
    public BarChartConfigurator chartHelperJ;
    public CombinedChart chartPrimary;
    public BarChartConfigurator chartHelperI;
    public CombinedChart chartSecondary;
    public List<String> labelList;
    public CombinedChart klineChart;
    public LineDataSet lineDataSet;
    public TextView infoOpenText;
    public ArrayList<Entry> averageEntries;
    public TextView infoHighText;
    public boolean autoScroll;
    public ArrayList<Entry> lineEntries;
    public TextView infoHeaderLabel;
    public boolean needsRefresh;
    public ArrayList<Entry> openInterestEntries;
    public TextView dateLabel;
    public TimeoutHelper timeoutHelper;
    public ArrayList<BarEntry> volumeEntries;
    public TextView infoChangeText;
    /** Reference close price for percent change calculation */
    public float baseClose;
    public TextView closeText;
    public CommonDialog loadingDialog;
    public TextView changeLabel;
    public TextView amountText;
    public TextView closeLabel;
    public TextView askText;
    public TextView askPriceText;
    public TextView askVolumeText;
    public TextView bidPriceText;
    public TextView headerHighText;
    public TextView nameView;
    public TextView headerLowText;
    public TextView lowerLimitText;
    public TextView changeText;
    public TextView openInterestLabel;
    public TextView closeView;
    public TextView dataLabel;
    public TextView highLabel;
    public TextView indicatorTitle1;
    public TextView changeRateLabel;
    public TextView dateLabelValue;
    public View rootView;
    public TextView headerBidText;
    public TextView chartStartLabel;
    public ImageView backButton;
    public TextView highestPriceText;
    public LineDataSet[] lineDataSets;
    public ImageView shareButton;
    public TextView chartEndLabel;
    public ImageView fullscreenButton;
    public TextView avgPriceText;
    public TextView indicatorValue2B;
    public TextView indicatorValue2C;
    public TextView indicatorHeader2;
    public View fullscreenIcon;
    public View fullscreenView2;
    public double[] highPrices;
    public DialogKLineTab dialogKlineTab;
    public TextView indexValueText2;
    public View panelB;
    public double[] lowPrices;
    public TextView changeText2;
    public View indicatorView;
    public double[] closePrices;
    public TextView priceDisplayText2;
    public LinearLayout actionBar;
    public double[] openPrices;
    public TabLayout tabLayout;
    public TextView priceAmountText2;
    public MarketNewsAdvert marketNewsAdvert;
    public ImageView alertIcon;
    public TextView percentText2;
    public TextView titleLabel;
    public TextView amplitudeView2;
    public View headerView2;
    public TextView priceRangeText2;
    public ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> quotationList;
    public View footerView;
    public TextView percentText3;
    /** Candlestick OHLC entries for the main chart */
    public ArrayList<CandleEntry> candleEntries;
    public View infoBar;
    public TextView dateDisplayText2;
    public TextView percentText;
    public TextView changeText2c;
    public TextView clockText;
    public TextView changeRateLabel2c;
    public List<Entry> ma5Entries;
    public double[] indicatorValuesA;
    public TextView indexValueText;
    public TextView changeRateLabel3;
    public List<Entry> ma10Entries;
    public double[] indicatorValuesB;
    public View actionView;
    public TextView percentText4;
    public List<Entry> ma20Entries;
    public double[] indicatorValuesC;
    public String instrumentId = "";
    public int selectedType = 0;
    public String productCode = "";
    public String klineType = "line";
    public String contractCode = "";
    public ArrayList<String> favoriteList = new ArrayList<>();
    /**
     * refreshVisibleDays updates the day-count label only when this is 1.
     */
    public int dataRange = -1;
    public int scrollOffset = 0;
    /**
     * Divisor for the average price in addThreeBean; 0 makes each average point plot as 0.
     */
    public double contractMultiplier = 1.0;
    public int decimalPlaces;
    public int entryCount;
    public int selectedIndex;
    public List<Double> cachedValues;
    public ChartTooltipHelper indicatorConfig;
    public HashMap<CombinedChart, Integer> chartIndexMap;
    public HashMap<CombinedChart, Integer> chartIndexes;
    public Handler handler;
    public SubscriptionBag subscriptions;
    public boolean landscapeVisible;
    public int tickPage;
    public IAxisValueColorFormatter timeAxisFormatter;
    public IAxisValueColorFormatter dateAxisFormatter;
    public IAxisValueFormatter timeLabelFormatter;
    public IAxisValueFormatter dateLabelFormatter;
    public boolean loadingMore;

    /**
     * Binds views, listeners and subscriptions. chartIndexMap, chartIndexes and subscriptions have
     * no initializer here and must be assigned before this runs, or put and add throw
     * NullPointerException.
     */
    public void initViews() {

        loadingDialog = new CommonDialog(requireContext()).setOnConfirmListener(v -> releaseTimers(v));

        rootView.findViewById(2131296975).setOnClickListener(v -> hideTopBar(v));
        rootView.findViewById(2131296976).setOnClickListener(v -> openFuturesList(v));

        klineChart = rootView.findViewById(2131298472);
        chartPrimary = rootView.findViewById(2131298473);
        chartPrimary.setTouchEnabled(false);
        chartSecondary = rootView.findViewById(2131298471);
        chartSecondary.setTouchEnabled(false);
        chartHelperI = new BarChartConfigurator(requireContext(), chartPrimary);
        chartHelperJ = new BarChartConfigurator(requireContext(), chartSecondary);


        headerView2 = rootView.findViewById(2131300107);
        footerView = rootView.findViewById(2131300017);
        infoBar = rootView.findViewById(2131299930);
        percentText = rootView.findViewById(2131298904);
        clockText = rootView.findViewById(2131298903);
        indexValueText = rootView.findViewById(2131298911);
        favoriteText = rootView.findViewById(2131298988);
        favoriteIcon = rootView.findViewById(2131299514);
        actionView = rootView.findViewById(2131300065);
        topItemView = rootView.findViewById(2131300059);
        collectIcon = rootView.findViewById(2131297188);
        alertTextView = rootView.findViewById(2131299512);
        openRow = rootView.findViewById(2131300060);
        headerView = rootView.findViewById(2131300062);
        fullscreenView = rootView.findViewById(2131300064);
        backButton = rootView.findViewById(2131296942);
        shareButton = rootView.findViewById(2131296897);
        askPriceText = rootView.findViewById(2131298823);
        headerBidText = rootView.findViewById(2131298770);
        bidPriceText = rootView.findViewById(2131298565);
        closeView = rootView.findViewById(2131298528);
        headerHighText = rootView.findViewById(2131298690);
        headerLowText = rootView.findViewById(2131298704);
        changeText = rootView.findViewById(2131298575);
        fullscreenButton = rootView.findViewById(2131297092);
        titleLabel = rootView.findViewById(2131298906);

        rootView.findViewById(2131297093).setOnClickListener(v -> openLandscapeDetail(v));

        mainChart = rootView.findViewById(2131297284);
        auxChartB = rootView.findViewById(2131297285);
        auxChartB.setTouchEnabled(false);
        auxChartA = rootView.findViewById(2131297283);
        auxChartA.setTouchEnabled(false);

        infoOpenText = rootView.findViewById(2131299602);
        infoHighText = rootView.findViewById(2131299603);
        infoHeaderLabel = rootView.findViewById(2131299604);
        dateLabel = rootView.findViewById(2131299605);
        infoChangeText = rootView.findViewById(2131299606);
        closeText = rootView.findViewById(2131299607);
        changeLabel = rootView.findViewById(2131299613);
        amountText = rootView.findViewById(2131299614);
        closeLabel = rootView.findViewById(2131299615);
        askText = rootView.findViewById(2131299616);
        askVolumeText = rootView.findViewById(2131299617);
        nameView = rootView.findViewById(2131299608);
        lowerLimitText = rootView.findViewById(2131299609);
        openInterestLabel = rootView.findViewById(2131299610);
        dataLabel = rootView.findViewById(2131299611);
        highLabel = rootView.findViewById(2131299612);
        indicatorTitle1 = rootView.findViewById(2131299773);
        changeRateLabel = rootView.findViewById(2131299774);
        dateLabelValue = rootView.findViewById(2131299775);
        chartStartLabel = rootView.findViewById(2131299776);
        highestPriceText = rootView.findViewById(2131299777);
        chartEndLabel = rootView.findViewById(2131299778);
        avgPriceText = rootView.findViewById(2131299779);
        indicatorValue2B = rootView.findViewById(2131299780);
        indicatorValue2C = rootView.findViewById(2131299781);
        indicatorHeader2 = rootView.findViewById(2131299782);

        fullscreenIcon = rootView.findViewById(2131297046);
        fullscreenView2 = rootView.findViewById(2131297048);
        panelB = rootView.findViewById(2131297045);
        indicatorView = rootView.findViewById(2131297047);
        changeTextView = rootView.findViewById(2131299662);

        tabLayout = rootView.findViewById(2131298423);
        alertIcon = rootView.findViewById(2131296929);

        tickRecyclerView = rootView.findViewById(2131298181);

        rootView.findViewById(2131298740).setOnClickListener(v -> openPriceCurrent(v));

        bottomActionLayout = rootView.findViewById(2131297444);
        indexValueText2 = rootView.findViewById(2131298834);
        changeText2 = rootView.findViewById(2131298842);
        priceDisplayText2 = rootView.findViewById(2131298843);
        priceAmountText2 = rootView.findViewById(2131298844);
        percentText2 = rootView.findViewById(2131298845);
        amplitudeView2 = rootView.findViewById(2131298846);
        priceRangeText2 = rootView.findViewById(2131298847);
        percentText3 = rootView.findViewById(2131298835);
        dateDisplayText2 = rootView.findViewById(2131298836);
        changeText2c = rootView.findViewById(2131298837);
        changeRateLabel2c = rootView.findViewById(2131298838);
        changeRateLabel3 = rootView.findViewById(2131298839);
        percentText4 = rootView.findViewById(2131298840);

        // The tab dialog needs an attached activity. When the fragment is not added,
        // dialogKlineTab stays null.
        if (isAdded()) {
            dialogKlineTab = new DialogKLineTab(getActivity());
            dialogKlineTab.setListener(new KLineTabListener() {
                @Override
                public void onIndicatorsChanged(ArrayList<String> indicators, boolean setValue) {
                    // Indicator changes are applied only when setValue is true.
                    if (setValue) {
                        setXLabels(QuotationChartFragment.this, indicators);
                        refreshCharts(QuotationChartFragment.this);
                    }
                }

                @Override
                public void onIndicatorSelected(String indicator) {
                    findViewByTag(QuotationChartFragment.this, indicator);
                }

                @Override
                public void onTabSelected(String indicator, int position) {
                    getTabLayout(QuotationChartFragment.this).L(getTabLayout(QuotationChartFragment.this).getTabAt(position));
                }
            });
        }

        tickAdapter = new TickAdapter(new ArrayList<>());
        tickRecyclerView.setAdapter(tickAdapter);
        tickRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        tickRecyclerView.n(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dy" + dy);

                if (dy > 0) {
                    // Reached the bottom: load the next page of ticks
                    if (!recyclerView.canScrollVertically(2)) {
                        nextBarEndIndex(QuotationChartFragment.this);
                        redrawAll(QuotationChartFragment.this);
                    }
                    // Any downward scroll stops following new ticks, whether or not the end was
                    // reached.
                    setAutoScrollTop(QuotationChartFragment.this, false);
                } else if (dy < 0) {
                    // Back at the top: resume following new ticks
                    if (recyclerView.getChildAt(0).getTop() == 0) {
                        System.out.println("继续滚动");
                        setAutoScrollTop(QuotationChartFragment.this, true);
                    }
                }

            }
        });

        chartIndexMap.put(auxChartB, 11);
        chartIndexMap.put(auxChartA, 6);
        chartIndexes.put(chartPrimary, 3);
        chartIndexes.put(chartSecondary, 2);

        rootView.findViewById(2131298577).setOnClickListener(v -> refreshSecondaryChart(v));

        rootView.findViewById(2131298578).setOnClickListener(v -> refreshThirdChart(v));

        nameView.setOnClickListener(v -> refreshSecondaryChartFromMenu(v));

        changeLabel.setOnClickListener(v -> refreshThirdChartFromMenu(v));

        rootView.findViewById(2131298582).setOnClickListener(v -> {
            refreshMainChartMarker(v);
        });

        rootView.findViewById(2131298581).setOnClickListener(v -> {
            refreshVolumeChartMarker(v);
        });

        chartEndLabel.setOnClickListener(v -> refreshMainChartMarkerAlt(v));

        indicatorTitle1.setOnClickListener(v -> refreshExtraChartMarker(v));

        // Placeholder headlines shown in the danmaku view
        ArrayList<String> data = new ArrayList<>();
        data.add("锂价失守7万元关口！锂业巨头从暴赚230亿到血亏!!!");
        data.add("美国宏观数据表现不一 外盘铜价先抑后扬");
        data.add("一季度全球动力电池撞车量TOP10：半数市占率下到死的骄傲四大妈莱克斯顿没脾气哦维克多赔钱哦微可拍去哦我可怕去哦微可拍请我客");
        data.add("现货-价格详情（人人看/快讯品目对应关系见文档)");
        data.add("- 走势图上方新增【市场前瞻】模块，每5秒滚动一次，滚动展示5条人人看新闻标题，点击弹出弹窗，展示人人看新闻标题，可点击跳转至对应详情页");
        DanmuView surfView = rootView.findViewById(2131296583);
        surfView.resume();
        surfView.setDanmaLocalListener((dm, x, y) -> ignoreScroll(dm, x, y));
        surfView.setOnDanmakuClickListener(new DanmakuController.ClickListener() {
            @Override
            public boolean onDanmakuClick(DanmakuGroup group) {
                ToastUtils.show("点击：" + group.first().text);
                return true;
            }

            @Override
            public boolean onViewClick(DanmakuController controller) {
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(DanmakuGroup group) {
                return false;
            }
        });
        rootView.findViewById(2131298448).setOnClickListener(v -> showNextDanmaku(data, surfView, v));
        // The danmaku starts 1.5 s after setup, on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(() -> {
            toggleDanmu(surfView, data);
        }, 1500L);

        actionBar = rootView.findViewById(2131297399);
        marketNewsAdvert = new MarketNewsAdvert();
        marketNewsAdvert.init(requireContext());
        marketNewsAdvert.setCallback(show -> setPanelVisible(show));
        actionBar.addView(marketNewsAdvert.getView());
        final ImageView landscapeBtn = rootView.findViewById(2131296890);
        final RadiusLinearLayout landscapeLayout = rootView.findViewById(2131297405);
        landscapeBtn.setOnClickListener(v -> hideLayout(landscapeLayout, v));

        // Messages are delivered on the main thread through ioToMain. The subscription is kept in
        // subscriptions so it can be released with the others.
        StreamSubscription event = RxBus.getDefault().toObservable(WsMsg.class).compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(wsMsg -> {
            handleWsLandscapeMsg(landscapeLayout, wsMsg);
        }));
        subscriptions.add(event);

    }

    /**
     * Applies a live quote to the last K-line slice. For intraday types a quote from a new
     * slice is handed to appendLiveTick; for day, week and month types the slice is the same
     * when the last bar lies on the quote's trading day.
     *
     * @param qd live quote
     */
    public final void updateFromTwoBean(Quotation_details_two_bean.Qd_two_Data qd) {

        float curPrice = app.media.LastPrice;
        float curVolume = app.media.Volume;
        // quotationList must be non-empty here. get(size() - 1) throws on an empty list, and the
        // same holds for every last-element access below.
        float initVolume = quotationList.get(quotationList.size() - 1).init_volume;
        float lastVolume = quotationList.get(quotationList.size() - 1).volume;
        Logger.info("-----交易量----前-- " + curPrice + "   新成交量:" + curVolume + "  initV:" + initVolume + " 数据V:" + lastVolume + " 数据" + quotationList.get(quotationList.size() - 1).datetime.substring(11) + "   新" + app.media.UpdateTime);
        String newTick = app.media.UpdateTime;
        // datetime has the form "yyyy-MM-dd HH:mm:ss"
        String old = quotationList.get(quotationList.size() - 1).datetime.substring(11);
        boolean sameTick = ChartEntries.isSameSlice(productCode, klineType, old, newTick);

        // Every type other than these three, including the default "line", is treated as intraday.
        if (!"1day".equals(klineType) && !"1week".equals(klineType) && !"1month".equals(klineType)) {
            if (!sameTick) {
                // A quote from a new slice only goes to appendLiveTick. sameTick stays false, so
                // the last-bar update below is skipped for this quote.
                appendLiveTick(qd);
            }
        } else {
            // For day, week and month types the time-of-day comparison above is discarded. Only
            // the trading-day prefix of the last bar's datetime decides.
            sameTick = quotationList.get(quotationList.size() - 1).datetime.startsWith(app.media.TradingDay);
        }

        // Read after appendLiveTick, which may have grown the list.
        int lastIndex = quotationList.size() - 1;

        if (sameTick) {
            // These arrays take the quote's own open, high and low. The bar record below only
            // widens its high and low by LastPrice, so the two can differ.
            highPrices[highPrices.length - 1] = app.media.HighestPrice;
            lowPrices[lowPrices.length - 1] = app.media.LowestPrice;
            openPrices[openPrices.length - 1] = app.media.OpenPrice;
            closePrices[closePrices.length - 1] = app.media.LastPrice;

            int lastIndex2 = quotationList.size() - 1;
            // The cast needs candleEntries to hold a CandleHighLowEntry at the last index.
            // lastIndex2 equals lastIndex, so candleEntries must stay index-aligned with
            // quotationList.
            CandleEntry candleEntry = (CandleHighLowEntry) candleEntries.get(lastIndex2);
            Quotation_details_four_bean.Quotation_details_four_beanData data = quotationList.get(lastIndex);
            data.close_price = app.media.LastPrice;
            // High and low only ever widen to include LastPrice; they never shrink within a bar.
            if (data.highest_price < app.media.LastPrice) {
                data.highest_price = app.media.LastPrice;
            }
            if (data.lowest_price > app.media.LastPrice) {
                data.lowest_price = app.media.LastPrice;
            }

            // For intraday bars after the first, the bar's volume is the quote's Volume minus
            // init_volume; for example Volume 12,500 with init_volume 12,000 gives 500. On "1day",
            // or for the first bar, the quote's Volume is stored as is. "1week" and "1month" take
            // the subtraction branch when lastIndex > 0.
            if (lastIndex > 0 && !"1day".equals(klineType)) {
                data.volume = app.media.Volume - data.init_volume;
            } else {
                data.volume = app.media.Volume;
            }
            data.open_interest = app.media.OpenInterest;

            // The sign of close minus open picks the colour of the last volume bar.
            float priceDiff = data.close_price - data.open_price;
            candleEntry.m(app.media.LastPrice);
            candleEntry.n(data.highest_price);
            candleEntry.o(data.lowest_price);
            volumeBarEntries.get(volumeBarEntries.size() - 1).e(data.volume);
            int colorVal = ChangeFormatter.colorFor(priceDiff);
            volumeBarEntries.get(volumeBarEntries.size() - 1).setColor(colorVal);
            candleEntries.set(lastIndex2, candleEntry);
            // Each moving-average list has its last point replaced, using a window of 5, 10, 20,
            // 40 or 60 bars, so every list must be non-empty.
            ma5Entries.set(ma5Entries.size() - 1, getMovingAverageEntry(ma5Entries.size() - 1, 5));
            ma10Entries.set(ma10Entries.size() - 1, getMovingAverageEntry(ma10Entries.size() - 1, 10));
            ma20Entries.set(ma20Entries.size() - 1, getMovingAverageEntry(ma20Entries.size() - 1, 20));
            ma40Entries.set(ma40Entries.size() - 1, getMovingAverageEntry(ma40Entries.size() - 1, 40));
            ma60Entries.set(ma60Entries.size() - 1, getMovingAverageEntry(ma60Entries.size() - 1, 60));
            ((CombinedData) mainChart.getData()).getCandleData().notifyDataChanged();
            ((CombinedData) mainChart.getData()).getBarData().notifyDataChanged();
            mainChart.getCombinedData().notifyDataChanged();
            mainChart.notifyDataSetChanged();
            // Invalidated last so the redraw sees the updated entries.
            mainChart.invalidate();

            switchChartIndicator(true, auxChartA);
            switchChartIndicator(true, auxChartB);
            // Labels are only refreshed while the selected point is the last one
            if (selectedIndex == lastIndex) {
                updateMaLabels(selectedIndex);
                updateIndicatorLabels(selectedIndex, auxChartA);
                updateBarLabels(selectedIndex, auxChartB);
                // The detail panel follows only when it is shown and needsRefresh is set.
                if (bottomActionLayout.getVisibility() == View.VISIBLE && needsRefresh) {
                    updateDetailPanel(lastIndex, true, qd);
                }
            }
        }
        float curPrice2 = app.media.LastPrice;
        float curVolume2 = app.media.Volume;
        float initVolume2 = quotationList.get(quotationList.size() - 1).init_volume;
        float lastVolume2 = quotationList.get(quotationList.size() - 1).volume;
        Logger.info("-----交易量----后-- " + curPrice2 + "   新成交量:" + curVolume2 + "  initV:" + initVolume2 + " 数据V:" + lastVolume2 + " 数据" + quotationList.get(quotationList.size() - 1).datetime.substring(11) + "   新" + app.media.UpdateTime);
    }

    /**
     * Appends the average price, percent change, open interest and volume points for one quote.
     */
    public final void addThreeBean(Quotation_details_three_bean.Qd_three_Data three, int index, int barTag) {

        if (three.Turnover != 0.0) {
            double lastAverage = 0.0;
            if (three.VolumeTotal != 0.0F && contractMultiplier != 0.0) {
                // Average price per unit is Turnover / VolumeTotal / contractMultiplier; for
                // example 5,000,000 / 100 / 10 = 5,000. If VolumeTotal or contractMultiplier is
                // zero, the point plots as 0, not baseClose.
                lastAverage = three.Turnover / three.VolumeTotal / contractMultiplier;
            }

            averageEntries.add(new Entry(index, (float) NumUtils.roundDouble(lastAverage)));
        } else {
            // With no turnover yet, the average line sits on the reference close.
            averageEntries.add(new Entry(index, baseClose));
        }

        float diffVal = three.LastPrice - baseClose;
        if (three.LastPrice == 0.0F) {
            diffVal = 0f;
        }
        // Percent change against baseClose; for example LastPrice 102 and baseClose 100 give 2.0.
        // A zero price or a zero baseClose plots 0, which also avoids dividing by zero.
        if (three.LastPrice != 0.0F && baseClose != 0.0F) {
            lineEntries.add(new Entry(index, NumUtils.roundFloat(diffVal / baseClose * 100.0F)));
        } else {
            lineEntries.add(new Entry(index, 0f));
        }
        // Each call adds one point to all four lists at the same x index, which keeps them
        // aligned.
        openInterestEntries.add(new Entry(index, three.OpenInterest));
        // barTag is stored as the entry's data object.
        volumeEntries.add(new BarEntry(index, three.Volume, barTag));

    }

    public final boolean isComexSymbol() {
        // A null product code counts as not COMEX.
        return productCode != null && productCode.startsWith("COMEX");
    }

    public void refreshVisibleDays() {
        TextView label = changeTextView;
        // This only acts when dataRange is 1 and both views exist. The visible x range is
        // truncated to whole days, so 29.6 shows "29天".
        if (label != null && mainChart != null && dataRange == 1) {
            int visibleCount = (int) mainChart.getVisibleXRange();
            label.setText(visibleCount + "天");
        }
    }

    /**
     * Mutable pair of a point's x index and its value.
     */
    public static class Extremum {
        public int index;
        public float value;

        public Extremum(int index, float value) {
            this.index = index;
            this.value = value;
        }

        /**
         * Overwrites the fields in place and returns this, so one instance can be reused while
         * scanning.
         */
        public Extremum set(int index, float value) {
            this.index = index;
            this.value = value;
            return this;
        }
    }


}
