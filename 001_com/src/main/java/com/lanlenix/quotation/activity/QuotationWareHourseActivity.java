/*
 * Shows price statistics for one warehouse category as a candlestick chart with an average-price
 * line, plus a separate bar chart whose bars cycle between deal count, deal weight and deal
 * amount. `requestWarehouseData` fetches a page of price records, and `loadStockList` merges that
 * page into `dataBeans`. It then rebuilds every entry list from `dataBeans` and hands them to
 * `refreshCharts`, which either swaps values into the existing data sets or builds new ones. The
 * day/month/year dialog and the activity launch decide `priceType`; `resetChartData` clears the
 * accumulated state and fetches again. The detail popup, header texts and deal text all read from
 * `dataBeans` by chart x index, so that list is the single source the other methods share.
 */
package com.lanlenix.quotation.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.service.spot.SpotApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Quotation_main.Quotation_details.Qd_WareHourseDataBean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.ResourceUtil;
import com.lanlenix.utils.ColorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.ScreenUtils;

public class QuotationWareHourseActivity extends BaseActivity {

      /**
       * These five entry lists are rebuilt together on every load, and each holds one entry per
       * non-null bean at x equal to that bean's index in dataBeans. The candles, average line and
       * three bar series therefore line up on the same x positions.
       */
      private List<Entry> lineEntries;
      private ArrayList<CandleEntry> candleEntries;
      private ArrayList<BarEntry> volumeEntries;
      private ArrayList<BarEntry> weightEntries;
      private ArrayList<BarEntry> amountEntries;
      /**
       * Holds the records in reverse of response order; records from each later page are inserted
       * in front of the existing ones. Every chart x value, lastIndex and visibleStart is an index
       * into this list.
       */
      private ArrayList<Qd_WareHourseDataBean> dataBeans;
      /**
       * Maps each x index to that record's report_day string; it is cleared and refilled alongside
       * the entry lists.
       */
      Map<Integer, String> dateLabels;
      CombinedChart priceChart;
      CombinedChart volumeChart;
      private CandleDataSet candleDataSet;
      private LineDataSet averageLineDataSet;
      private BarDataSet volumeDataSet;
      private BarDataSet weightDataSet;
      private BarDataSet amountDataSet;
      private String category = "";
      private String priceType = "";
      /**
       * Selects the series shown in the bar chart and in dealText: 0 is deal count, 1 is deal
       * weight, 2 is deal amount.
       */
      private int dealMode = 0;
      private PopupWindow popupWindow;
      private TextView averageText;
      private TextView changeText;
      private TextView closePriceText;
      private TextView highPriceText;
      private TextView lowPriceText;
      private TextView averagePriceText;
      private TextView changeValueText;
      private TextView settleText;
      private TextView basisText;
      private TextView dealText;
      private TextView openPriceText;
      private Dialog statDialog;
      private String period = "1day";
      private TextView dayStatText;
      private TextView monthStatText;
      private TextView yearStatText;
      private TextView dateText;
      private View statOverlay;
      private TextView anchorView;
      private ImageView backButton;
      ImageView statToggleButton;
      private TextView titleText;
      /**
       * Starts at 1 for the first page, and the request sends pageIndex - 1. It is set to -1 when
       * a response carries no prices, which makes later loads take the non-first-page path. It is
       * also read to pick the initial visible range of 30.
       */
      int pageIndex = 1;
      private final int pageSize = 200;
      boolean chartsReady = false;
      /**
       * False while a request is in flight; set to true only at the end of loadStockList, so it
       * stays false after an error, a non-zero code or a null list.
       */
      private boolean dataLoaded = false;

      private int popupState = 0; // 0:隐藏 1:左侧显示 2:偏移显示
      /**
       * Left edge, as an x index, that setVisibleRange scrolls both charts to after a load.
       */
      private int visibleStart = 0;
      /**
       * Index in dataBeans of the record shown in the header and deal text. It is shifted with
       * every prepended page so it keeps pointing at the same record.
       */
      int lastIndex = 0;
      private Gson gson = new Gson();
      /**
       * Collects every request subscription so onDestroy can cancel all of them at once.
       */
      private CompositeSubscription subscriptions = new CompositeSubscription();


      @Override
      protected void initBundle(Bundle savedInstanceState) {

      }

    public boolean isOptionEnabled() {
        return true;
    }

    @Override
    protected void initPreferences() {

        // Must run before initView, because every findViewById there looks up views in this
        // layout.
        setContentView(R.layout.activity_quotation_standard_statt);

    }

    @Override
    protected void initData() {
        // The extra keys here must match the ones written by launch, including the "cateGory"
        // spelling.
        priceType = getIntent().getStringExtra("priceType");
        category = getIntent().getStringExtra("cateGory");
        // Uses titleText, which is assigned only in initView, so initView has to run before this
        // method.
        titleText.setText("标准仓单-" + category);

        candleEntries = new ArrayList<>();
        lineEntries = new ArrayList<>();
        volumeEntries = new ArrayList<>();
        weightEntries = new ArrayList<>();
        amountEntries = new ArrayList<>();
        dataBeans = new ArrayList<>();
        dateLabels = new HashMap<>();
        // The charts are configured and the popup and dialog are created before the first request,
        // because the response handler writes into those views.
        configureCharts();
        initPopupWindow();
        initStatDialog();
        requestWarehouseData();
    }


    /**
     * Binds the views of the main layout; the popup's and dialog's views are bound separately when
     * those windows are inflated.
     */
    @Override
    protected void initView() {
        backButton = findViewById(R.id.ivCommonBack);
        statToggleButton = findViewById(R.id.ivToggleStat);
        titleText = findViewById(R.id.tvTitle);
        averagePriceText = findViewById(R.id.tv_std_pwh_average);
        changeValueText = findViewById(R.id.tv_std_pwh_change);
        settleText = findViewById(R.id.std_price_settle);
        basisText = findViewById(R.id.std_price_basis);
        dealText = findViewById(R.id.std_price_deal);
        anchorView = findViewById(R.id.anchor);
        priceChart = findViewById(R.id.price_chart);
        volumeChart = findViewById(R.id.volume_chart);
        statOverlay = findViewById(R.id.rl_popup_stat_mask);
    }

    /**
     * Builds the bottom statistics dialog with three tabs. It must run before initListeners, which
     * attaches a dismiss listener to statDialog.
     */
    private void initStatDialog() {
        View statContentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_stat_start, null);
        dayStatText = statContentView.findViewById(R.id.tv_stat_day);
        monthStatText = statContentView.findViewById(R.id.tv_stat_month);
        yearStatText = statContentView.findViewById(R.id.tv_stat_year);

        statDialog = new Dialog(this, R.style.DialogTopAnim);
        statDialog.setContentView(statContentView);
        // The dialog window is made full width and wrap height, and gravity places it at the
        // bottom of the screen.
        WindowManager.LayoutParams layoutParams = statDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // Tab numbering is 1 for daily, 2 for monthly and 3 for yearly. Any priceType other than
        // the daily or monthly label highlights tab 3.
        int statSelectedColor = "日统计".equals(priceType) ? 1 : "月统计".equals(priceType) ? 2 : 3;
        updateStatTabColors(statSelectedColor);

        // Each tab stores its label in priceType and restarts loading through resetChartData;
        // toStatParam later turns that label into the request parameter.
        dayStatText.setOnClickListener(v -> {
            priceType = "日统计";
            resetChartData();
            updateStatTabColors(1);
            statDialog.dismiss();
        });
        monthStatText.setOnClickListener(v -> {
            priceType = "月统计";
            resetChartData();
            updateStatTabColors(2);
            statDialog.dismiss();
        });
        yearStatText.setOnClickListener(v -> {
            priceType = "年统计";
            resetChartData();
            updateStatTabColors(3);
            statDialog.dismiss();
        });
    }


    /**
     * The popup is neither focusable nor outside-touchable, so it does not take touches or focus
     * away from the chart while the user drags a highlight.
     */
    private void initPopupWindow() {
        View popContent = LayoutInflater.from(this).inflate(R.layout.layout_pop_quotation_standard_effortt, null);
        dateText = popContent.findViewById(R.id.tv_std_pop_date);
        openPriceText = popContent.findViewById(R.id.tv_std_pop_open_price);
        lowPriceText = popContent.findViewById(R.id.tv_std_pop_low);
        closePriceText = popContent.findViewById(R.id.tv_std_pop_close);
        highPriceText = popContent.findViewById(R.id.tv_std_pop_high);
        changeText = popContent.findViewById(R.id.tv_std_pop_change);
        averageText = popContent.findViewById(R.id.tv_std_pop_average);
        popupWindow = new PopupWindow(popContent,  WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }


    /**
     * Creates the count data set only once and afterwards only swaps its values. This keeps the
     * same object inside the bar chart, which toggleBarData needs because it removes data sets by
     * reference.
     */
    private void updateVolumeData() {
        if (this.volumeDataSet == null) {
            this.volumeDataSet = new BarDataSet(volumeEntries, "");
            this.volumeDataSet.setDrawValues(false);
            this.volumeDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            this.volumeDataSet.setDrawIcons(false);
            this.volumeDataSet.setHighlightEnabled(false);
        } else {
            this.volumeDataSet.setValues(volumeEntries);
        }
    }


    /**
     * Follows the same create-once, then replace-values pattern as updateVolumeData, for the
     * weight series.
     */
    private void updateWeightData() {
        if (this.weightDataSet == null) {
            this.weightDataSet = new BarDataSet(weightEntries, "");
            this.weightDataSet.setDrawValues(false);
            this.weightDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            this.weightDataSet.setDrawIcons(false);
            this.weightDataSet.setHighlightEnabled(false);
        } else {
            this.weightDataSet.setValues(weightEntries);
        }

    }

    /**
     * Follows the same create-once, then replace-values pattern as updateVolumeData, for the
     * amount series.
     */
    private void updateAmountData() {
        if (this.amountDataSet == null) {
            this.amountDataSet = new BarDataSet(amountEntries, "");
            this.amountDataSet.setDrawValues(false);
            this.amountDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            this.amountDataSet.setDrawIcons(false);
            this.amountDataSet.setHighlightEnabled(false);
        } else {
            this.amountDataSet.setValues(amountEntries);
        }
    }

    /**
     * Always builds a new candle data set from candleEntries; refreshCharts calls it only when it
     * is rebuilding the price chart.
     */
    private void createCandleDataSet() {
        candleDataSet = new CandleDataSet(candleEntries, "");

        candleDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setShadowWidth(0.7f);
        candleDataSet.setDrawVerticalHighlightIndicator(true);
        // Decreasing, increasing and neutral candles get fixed packed ARGB colors, and the shadow
        // of each candle uses the candle's own color.
        candleDataSet.setDecreasingColor(-14706340);
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(-2686961);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setNeutralColor(-6710887);
        candleDataSet.setDrawIcons(false);
        candleDataSet.setDrawValues(false);
        candleDataSet.setHighlightEnabled(true);


    }

    /**
     * Asynchronous fetch of one page for the current statistic type and category. Both the success
     * path and the error path queue a chart refresh job on priceChart.
     */
    final void requestWarehouseData() {
        dataLoaded = false;
        Subscription request = SpotApi.getWarehouseStockPriceList(
                toStatParam(priceType), category, pageIndex - 1,false).subscribe(response -> {
            if (response.data.getCodeMsg().getCode() == 0) {
                if(response.data.getPriceListCount()==0){
                    // An empty page marks paging as finished by moving pageIndex off the
                    // first-page value, even when this is the first request.
                    pageIndex=-1;
                }
                 // The list is handed to loadStockList only when the response code is 0; for other
                 // codes the data and dataLoaded stay as they were.
                 loadStockList(response.data.getPriceListList());
                priceChart.addViewportJob(createRefreshRunnable());
            }
        }, error -> {
            // A failed request still queues the refresh job, so the chart is updated whether or
            // not data arrived.
            priceChart.addViewportJob(createRefreshRunnable());
        });
        // Keeping the subscription lets onDestroy cancel a request that is still in flight.
        subscriptions.add(request);
    }

    private Runnable createRefreshRunnable() {
        return new ChartRefreshRunnable(this);
    }

    /**
     * Sets up both charts with matching x spacing and label counts, so their bars and candles sit
     * at the same horizontal positions.
     */
    private void configureCharts() {
        priceChart.setDrawGridBackground(false);
        priceChart.getDescription().setEnabled(false);
        priceChart.setDoubleTapToZoomEnabled(false);
        priceChart.setAutoScaleMinMaxEnabled(true);
        priceChart.setHighLightMode(2);
        priceChart.getLegend().setEnabled(false);
        priceChart.setDragEnabled(true);
        priceChart.setScaleYEnabled(false);
        priceChart.setPinchZoom(false);
        priceChart.setMinOffset(0f);
        priceChart.setExtraTopOffset(5f);
        priceChart.setExtraBottomOffset(5f);
        priceChart.getAxisLeft().setEnabled(false);
        priceChart.setDragYEnabled(false);
        priceChart.setmDrawWatermark(true);
        XAxis priceXAxis = priceChart.getXAxis();
        priceXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        priceXAxis.setGranularity(1f);
        priceXAxis.setLabelCount(4, true);
        priceXAxis.enableGridDashedLine(6f, 3f, 1f);
        priceXAxis.setAvoidFirstLastClipping(true);
        priceXAxis.setCenterAxisLabels(false);
        // A half-unit margin on each side lets the first and last candles, centred on whole x
        // values, show in full; setVisibleRange's -0.5 offset relies on this.
        priceXAxis.setSpaceMin(0.5f);
        priceXAxis.setSpaceMax(0.5f);
        priceXAxis.setGridColor(ResourceUtil.getAttrColor(this, R.attr.bg_primary_theme));
        priceXAxis.setTextColor(ResourceUtil.getAttrColor(this, R.attr.text_primary_theme));
        YAxis rightAxis = priceChart.getAxisRight();
        rightAxis.setLabelCount(4, true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.enableGridDashedLine(6f, 3f, 1f);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setXOffset(0f);
        rightAxis.setGridColor(ResourceUtil.getAttrColor(this, R.attr.bg_primary_theme));
        rightAxis.setTextColor(ResourceUtil.getAttrColor(this, R.attr.text_primary_theme));
        // volumeChart
        volumeChart.setDrawGridBackground(false);
        volumeChart.getDescription().setEnabled(false);
        volumeChart.setAutoScaleMinMaxEnabled(true);
        volumeChart.setDoubleTapToZoomEnabled(false);  //双击关闭缩放
        volumeChart.setHighLightMode(2);
        volumeChart.getLegend().setEnabled(false);  //图列说明
        volumeChart.setDragEnabled(true);  //拖动使能
        volumeChart.setScaleYEnabled(false);  //y轴缩放
        volumeChart.setMinOffset(0f);
        volumeChart.setExtraTopOffset(10f);  //顶部偏移
        volumeChart.setExtraBottomOffset(2f);
        // The bar chart takes no touch input, so it can't be dragged or zoomed on its own; only
        // code that calls setVisibleRange moves it.
        volumeChart.setTouchEnabled(false); // 关闭触屏监听
        XAxis volumeXAxis = volumeChart.getXAxis();
        volumeXAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 使x 坐标轴在底部
        volumeXAxis.setGranularity(1f);
        volumeXAxis.setSpaceMax(0.5f);
        volumeXAxis.setSpaceMin(0.5f);
        volumeXAxis.setLabelCount(4, true);  //设置标签数
        volumeXAxis.enableGridDashedLine(6f, 3f, 1f);
        volumeXAxis.setAvoidFirstLastClipping(true);
        volumeXAxis.setValueFormatter(new VolumeXAxisFormatter(this));
        volumeXAxis.setGridColor(ResourceUtil.getAttrColor(this, R.attr.bg_primary_theme));
        volumeXAxis.setTextColor(ResourceUtil.getAttrColor(this, R.attr.text_primary_theme));

        YAxis volumeAxisRight = volumeChart.getAxisRight(); //设置右侧y轴
        volumeAxisRight.setLabelCount(4, true); //设置标签数
        volumeAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART); //标签放在坐标轴内部
        volumeAxisRight.enableGridDashedLine(6f, 3f, 1f);
        volumeAxisRight.setDrawAxisLine(false);
        volumeAxisRight.setXOffset(0f);
        // Bar values start from zero, so short bars stay visible when autoscale would otherwise
        // raise the minimum.
        volumeAxisRight.setAxisMinimum(0f);
        volumeAxisRight.setGridColor(ResourceUtil.getAttrColor(this, R.attr.bg_primary_theme));
        volumeAxisRight.setTextColor(ResourceUtil.getAttrColor(this, R.attr.text_primary_theme));
        volumeChart.getAxisLeft().setEnabled(false);
    }




    @Override
    protected void initListeners() {
        backButton.setOnClickListener(v -> finish());
        // The button's selected state mirrors whether the dialog is open; the dismiss listener
        // below clears it.
        statToggleButton.setOnClickListener(v -> {
            statDialog.show();
            statToggleButton.setSelected(true);
        });
        statDialog.setOnDismissListener(dialog -> statToggleButton.setSelected(false));
        // A tap on this overlay cycles the bar series (count, then weight, then amount) and then
        // refreshes the deal text for lastIndex. It does nothing before the bar chart has data.
        statOverlay.setOnClickListener(v -> {
            if (volumeChart.getCombinedData() == null) {
                return;
            }
            toggleBarChart(false);
            showDealValue(lastIndex);
        });

        priceChart.setOnChartValueSelectedListener(new PriceChartValueSelectedListener(this));
        priceChart.setOnChartGestureListener(new PriceChartGestureListener(this));
    }

    /**
     * Hides the popup by moving it to state 0. It then clears any highlight on priceChart and
     * notifies the chart's selection listener.
     */
    public void dismissHighlight() {
        if (popupWindow != null) {
            showPopup(0);
        }
        if (priceChart != null && priceChart.getHighlighted() != null) {
            priceChart.highlightValue(null, true);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests, so their handlers can't touch the charts after the activity is
        // gone.
        subscriptions.unsubscribe();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * With isOnly false it moves to the next series: it removes the current data set, advances
     * dealMode, fills the new set and adds it. With isOnly true it only refreshes the current
     * mode's values. For example, mode 0 removes the count set, becomes 1, creates the weight set
     * if needed, and adds it.
     */
    private void toggleBarChart(boolean isOnly) {

        if (!isOnly) {
            toggleBarData(dealMode, false);
            // The modulo wraps the cycle back to 0: 0 becomes 1, 1 becomes 2, and 2 becomes 0.
            dealMode = ++dealMode % 3;
        }
        if (dealMode == 0) {
            updateVolumeData();
        } else if (dealMode == 1) {
            updateWeightData();
        } else {
            updateAmountData();
        }
        if (!isOnly)
            toggleBarData(dealMode, true);
        // The bar chart is told its data changed, so it recomputes bounds for the swapped or
        // updated values before redrawing.
        volumeChart.getCombinedData().notifyDataChanged();
        volumeChart.notifyDataSetChanged();
        volumeChart.invalidate();
    }


    /**
     * Reuses the existing chart data when it is present, and otherwise rebuilds the price chart
     * with candles and the average line, and the bar chart with only the count series. Unless
     * preserveRange is true, it then resets the visible window of both charts.
     */
    private void refreshCharts(boolean preserveRange) {
        // The width is read before the data changes. The first page uses a fixed width of 30 x
        // units; later pages keep the width the user currently sees.
        float lastRange = pageIndex == 1 ? 30 : (priceChart.getHighestVisibleX() - priceChart.getLowestVisibleX());
        // resetChartData sets candleDataSet to null, which forces the rebuild branch below after a
        // statistic change.
        if (candleDataSet != null && priceChart.getCombinedData() != null) {
            candleDataSet.setValues(candleEntries);
            averageLineDataSet.setValues(lineEntries);
            priceChart.getCombinedData().notifyDataChanged();
            priceChart.notifyDataSetChanged();
        } else {
            // The rebuild path clears the chart first and creates a new average-line data set
            // together with the new candle set.
            priceChart.clear();
            createCandleDataSet();
            CandleData candleData = new CandleData(candleDataSet);
            CombinedData lineData = new CombinedData();
            averageLineDataSet = createLineDataSet(lineEntries, "averageline", ColorUtil.getColor(R.color.bg_auxiliary_primary));
            lineData.setData(candleData);
            lineData.setData(new LineData(averageLineDataSet));
            priceChart.setData(lineData);
        }
        if (volumeDataSet != null && volumeChart.getCombinedData() != null) {
            // When the bar data set already exists, only the values of the current dealMode series
            // are refreshed, and the shown series is not swapped.
            toggleBarChart(true);
        } else {
            // A fresh bar chart starts with the count series only, which matches the dealMode of 0
            // that resetChartData sets.
            volumeChart.clear();
            updateVolumeData();
            BarData barData = new BarData(volumeDataSet);
            barData.setHighlightEnabled(true);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(barData);
            volumeChart.setData(combinedData);
        }
        if(!preserveRange)
        setVisibleRange(lastRange);
    }

    /**
     * Starts this screen; the category and statistic label go in under the same extra keys that
     * initData reads.
     */
    public static void launch(Context from, String category, String priceType){

        Intent to=new Intent(from, QuotationWareHourseActivity.class);
        to.putExtra("cateGory", category);
        to.putExtra("priceType", priceType);
        from.startActivity(to);
    }

    /**
     * Fills the popup with the record at chart index i, clamped into [0, size - 1]; for example,
     * 250 with 200 records becomes 199. It does nothing when there are no records.
     */
    final void showEntryDetails(int i) {
        if (dataBeans.size() > 0) {
            if (i > dataBeans.size() - 1) {
                i = dataBeans.size() - 1;
            }
            if (i < 0) {
                i = 0;
            }
            Qd_WareHourseDataBean bean = dataBeans.get(i);
            // For i of 0 there is no earlier record, so a default-constructed bean stands in as
            // the previous record when the open price is compared.
            Qd_WareHourseDataBean lastBean;
            if (i > 0) {
                lastBean = dataBeans.get(i - 1);
            } else {
                lastBean = new Qd_WareHourseDataBean();
            }
            // The open price is colored by its move from the previous close, and the close price
            // by its move from its own open.
            openPriceText.setTextColor(getPriceColor(bean.priceOpen - lastBean.priceClose));
            closePriceText.setTextColor(getPriceColor(bean.priceClose - bean.priceOpen));
            highPriceText.setTextColor(ColorUtil.getColor(R.color.text_primary_bench));
            lowPriceText.setTextColor(ColorUtil.getColor(R.color.text_primary));
            averageText.setTextColor(getPriceColor(bean.changeValue));
            changeText.setTextColor(getPriceColor(bean.changeValue));
            openPriceText.setText(NumberFormatter.formatDecimal(bean.priceOpen));
            closePriceText.setText(NumberFormatter.formatDecimal(bean.priceClose));
            highPriceText.setText(NumberFormatter.formatDecimal(bean.priceHigh));
            lowPriceText.setText(NumberFormatter.formatDecimal(bean.priceLow));
            averageText.setText(NumberFormatter.formatDecimal(bean.averagePrice));
            changeText.setText(NumberFormatter.formatDecimal(bean.changeValue));
            dateText.setText(bean.report_day);
            // The deal line follows dealMode, so the popup and the bar chart show the same
            // measure.
            if (dealMode == 0) {
                dealText.setText("成交张数: " + NumberFormatter.formatInteger(bean.dealCount));
            } else if (dealMode == 1) {
                dealText.setText("成交重量: " + NumberFormatter.formatDecimal(bean.dealWeight));
            } else {
                dealText.setText("成交金额: " + NumberFormatter.formatDecimal(bean.dealAmount));
            }
        }
    }


    /**
     * Moves the popup between states 0, 1 and 2, recreating it first if it is missing. A finishing
     * activity shows nothing.
     */
    final void showPopup(int position) {
        if (popupWindow == null) {
            initPopupWindow();
        }
        if (popupWindow == null || isFinishing()) {
            return;
        }
        // popupState 0 means hidden, 1 means at the anchor, and 2 means shifted by
        // ScreenUtils.getPopupOffset(). The window is only moved when the state changes.
        if (popupState != position) {//启动新窗口
            popupState = position;
            if (popupState == 2) {
                // A showing popup is dismissed before it is shown again at the new offset, because
                // showAsDropDown does not move a window that is already showing.
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow.showAsDropDown(anchorView, ScreenUtils.getPopupOffset(), 0);
            } else if (popupState == 1) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow.showAsDropDown(anchorView, 0, 0);
            } else {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        } else {
            // In the same state the popup is shown again only if it is not showing; state 0 does
            // nothing here.
            if (!popupWindow.isShowing()) {
                if (popupState == 2) {
                    popupWindow.showAsDropDown(anchorView, ScreenUtils.getPopupOffset(), 0);
                } else if (popupState == 1) {
                    popupWindow.showAsDropDown(anchorView, 0, 0);//windown没启动才启动
                }
            }
        }
    }


    /**
     * Returns the screen to the first page for a newly chosen statistic. dealMode goes back to
     * count and every cached data set is dropped, so refreshCharts builds the charts again. It
     * also clears the records, the deal text and the highlight, then requests again.
     */
    private void resetChartData() {
        dealMode=0;
        pageIndex=1;
        candleDataSet=null;
        volumeDataSet=null;
        weightDataSet=null;
        amountDataSet=null;
        dataBeans.clear();
        dealText.setText("");
        dismissHighlight();
        // Because dataBeans is now empty, a failed request leaves the charts holding their old
        // data until a successful response comes in.
        requestWarehouseData();
    }

    /**
     * Merges one page into dataBeans, rebuilds all entry lists from the full list, and then
     * refreshes the charts and the deal text. A null list is ignored and leaves dataLoaded false.
     */
    private void loadStockList(List<Spot.ShfeWarehouseStockPrice> priceList) {
        if (priceList == null) {
            return;
        }
        // After a later page, the window's left edge is the first previously shown record, because
        // that record moves right by the page size. For example, 200 new records in front of 200
        // old ones put it at index 200.
        visibleStart = priceList.size();
        if (pageIndex == 1) {
            visibleStart = 0;
            dataBeans.clear();
        }
        // The entry lists are always rebuilt from the whole of dataBeans, not extended, so every x
        // index is recomputed after a prepend.
        dateLabels.clear();
        candleEntries.clear();
        volumeEntries.clear();
        weightEntries.clear();
        amountEntries.clear();
        lineEntries.clear();
        if (priceList.size() > 0) {
            final int size = priceList.size();
            if (pageIndex == 1) {
                lastIndex = size - 1;
                for (int i = 0; i < size; i++) {
                    // Inserting each item at index 0 reverses the response order. For a response
                    // [A, B, C], dataBeans becomes [C, B, A], and lastIndex 2 points at A.
                    dataBeans.add(0, new Qd_WareHourseDataBean(priceList.get(i)));
                }
                // The header shows the last bean in dataBeans, which is the first record of the
                // response.
                updateHeaderInfo(dataBeans.get(lastIndex));
            } else {
                for (int i = 0; i < size; i++) {
                    dataBeans.add(0, new Qd_WareHourseDataBean(priceList.get(i)));
                }
                // The prepended records push the tracked record right by size, so lastIndex is
                // moved by the same amount.
                lastIndex += size;
            }

        }
        // With fewer than 4 records the label count is forced down to the record count, so no axis
        // label falls between records; otherwise 4 labels are forced.
        if (dataBeans.size() < 4) {
            priceChart.getXAxis().setLabelCount(dataBeans.size(), true);
            volumeChart.getXAxis().setLabelCount(dataBeans.size(), true);
        } else {
            priceChart.getXAxis().setLabelCount(4, true);
            volumeChart.getXAxis().setLabelCount(4, true);
        }

        for (int i = 0; i < dataBeans.size(); i++) {
            Qd_WareHourseDataBean item = dataBeans.get(i);
            // A null record is skipped, which leaves no entry at that x index in any series.
            if (null == item) {
                continue;
            }
            dateLabels.put(i, item.report_day);
            candleEntries.add(new CandleEntry(i, (float) item.priceHigh, (float) item.priceLow,
                    (float) item.priceOpen, (float) item.priceClose));
            // One color, taken from the close-minus-open move, is shared by the bars of all three
            // series.
            int color = PriceColorUtil.getBarColor(item.priceClose - item.priceOpen) ;
            volumeEntries.add(new BarEntry(i, item.dealCount, color));
            weightEntries.add(new BarEntry(i, (int)item.dealWeight, color));
            amountEntries.add(new BarEntry(i, (int)item.dealAmount, color));
            lineEntries.add(new Entry(i, (float) item.averagePrice));
        }
        // On the first page the window is placed on the last 30 records; for example, with 200
        // records the left edge is index 170.
        if (visibleStart == 0 && priceList.size() != 0) {
            visibleStart = dataBeans.size() - 30;
        }
        // With no records at all both charts are cleared; otherwise they are refreshed, and the
        // deal text is set for lastIndex.
        if (dataBeans.size() == 0) {
            volumeChart.clear();
            priceChart.clear();
        } else {
            refreshCharts(false);
            showDealValue(lastIndex);
        }
        dataLoaded = true;
    }

    /**
     * Colors the chosen tab (1 day, 2 month, 3 year) with the highlight color and the other two
     * with the secondary text color.
     */
    private void updateStatTabColors(int selectedTab) {
        dayStatText.setTextColor(selectedTab == 1 ? ColorUtil.getColor(R.color.bg_bench) : ColorUtil.getColor(R.color.text_secondary));
        monthStatText.setTextColor(selectedTab == 2 ? ColorUtil.getColor(R.color.bg_bench) : ColorUtil.getColor(R.color.text_secondary));
        yearStatText.setTextColor(selectedTab == 3 ? ColorUtil.getColor(R.color.bg_bench) : ColorUtil.getColor(R.color.text_secondary));
    }

    /**
     * Maps the statistic label to the request parameter.
     */
    private String toStatParam(String priceType) {
        if ("年统计".equals(priceType)) {
            return "yearly";
        }
        if ("月统计".equals(priceType)) {
            return "monthly";
        }
        // Any label other than yearly or monthly, including null, is sent as daily.
        return "daily";
    }

    /**
     * Adds the series for a mode to the bar chart, or removes it, by object reference. A mode
     * whose data set has not been created yet is skipped.
     */
    private void toggleBarData(int mode, boolean show) {
        if (mode == 0) {
            if(volumeDataSet==null){return;}
            // Only the count branch creates an empty BarData when the combined data has none; the
            // weight and amount branches expect one to exist already.
            if(volumeChart.getBarData()==null){
                volumeChart.getCombinedData().setData(new BarData());
            }
            if (show) {
                volumeChart.getBarData().addDataSet(volumeDataSet);
            } else {
                volumeChart.getBarData().removeDataSet(volumeDataSet);
            }

        } else if (mode == 1) {
            if(weightDataSet==null){return;}
            if (show) {
                volumeChart.getBarData().addDataSet(weightDataSet);
            } else {
                volumeChart.getBarData().removeDataSet(weightDataSet);
            }
        } else if (mode == 2) {
            if(amountDataSet==null){return;}
            if (show) {
                volumeChart.getBarData().addDataSet(amountDataSet);
            } else {
                volumeChart.getBarData().removeDataSet(amountDataSet);
            }
        }
    }

    /**
     * Writes the deal measure chosen by dealMode for the record at position. An index outside the
     * list, such as any index when the list is empty, clears the text instead.
     */
    private void showDealValue(int position) {
        if (position >= 0 && position < dataBeans.size()) {
            if (dealMode == 0) {
                dealText.setText("成交张数: " + NumberFormatter.formatInteger(dataBeans.get(position).dealCount));
            } else if (dealMode == 1) {
                dealText.setText("成交重量: " + NumberFormatter.formatDecimal(dataBeans.get(position).dealWeight));
            } else {
                dealText.setText("成交金额: " + NumberFormatter.formatDecimal(dataBeans.get(position).dealAmount));
            }
        } else {
            dealText.setText("");
        }
    }

    /**
     * Both charts get the same window, so the candles and bars stay aligned.
     */
    private void setVisibleRange(float visibleRange) {
        // Setting both the minimum and maximum to the same value forces the window to exactly that
        // width before moving to visibleStart.
        priceChart.setVisibleXRange(visibleRange, visibleRange);
        // The -0.5 matches the half-unit spaceMin, so the window starts at the left edge of the
        // candle at visibleStart.
        priceChart.moveViewToX(visibleStart - 0.5f);
        // The limits are loosened only after the move, so the user can zoom between 5 and 500 x
        // units without changing the starting window set above.
        priceChart.setVisibleXRangeMaximum(500);
        priceChart.setVisibleXRangeMinimum(5);
        volumeChart.setVisibleXRange(visibleRange, visibleRange);
        volumeChart.moveViewToX(visibleStart - 0.5f);
        volumeChart.setVisibleXRangeMaximum(500);
        volumeChart.setVisibleXRangeMinimum(5);
    }

    /**
     * Builds a thin line series without circles, value labels or highlighting, plotted on the
     * right axis like the candles.
     */
    private LineDataSet createLineDataSet(List<Entry> entries, String label, int color) {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setDrawValues(false);
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setColor(color);
        dataSet.setDrawIcons(false);
        dataSet.setLineWidth(0.7f);
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawCircles(false);
        return dataSet;
    }


    /**
     * Fills the header from one record, and colors the average and change texts by the sign of
     * changeValue.
     */
    private void updateHeaderInfo(Qd_WareHourseDataBean bean){


        averagePriceText.setText(NumberFormatter.formatDecimal(bean.averagePrice));
        changeValueText.setText(NumberFormatter.formatDecimal(bean.changeValue));
        averagePriceText.setTextColor(PriceColorUtil.getChangeColor(bean.changeValue));
        changeValueText.setTextColor(PriceColorUtil.getChangeColor(bean.changeValue));
        // Settlement price and basis are shown only for daily statistics; monthly and yearly show
        // "--" instead.
        if ("日统计".equals(priceType)) {
            settleText.setText(NumberFormatter.formatDecimal(bean.priceSettle));
            basisText.setText(NumberFormatter.formatDecimal(bean.basis));
        } else {
            settleText.setText("--");
            basisText.setText("--");
        }


    }



    /**
     * Gives popup texts the same rise and fall colors that PriceColorUtil uses for the header.
     */
    private int getPriceColor(double i) {
        return PriceColorUtil.getChangeColor(i);
    }






}
