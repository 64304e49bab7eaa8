/*
 * Shows candlestick and volume charts for one contract, loading bars page by page from QuoteApi
 * and prepending older pages when the user drags to the left edge. loadKline requests a page,
 * onKlineLoaded merges it into klineData, buildEntries rebuilds the candle, bar and time-label
 * lists from every loaded bar, and updateCharts recomputes the moving averages and positions the
 * view. pageIndex and canLoadMore gate paging: canLoadMore is cleared when a further page is
 * requested and set again when a load completes or fails, and an empty page ends paging. Drags and
 * zooms on the price chart are copied onto the volume chart, and a tapped candle fills a floating
 * info popup and the MA labels. Two dropdowns switch the bar period, which reloads from page one,
 * and the visibility of the MA lines.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmActivity;
import com.lanlenix.model.KVConstant;
import com.lanlenix.model.Quotation_main.VirtualKline;
import com.lanlenix.utils.InstrumentUtil;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.other.TitleBar;

import api.QuoteApi;

import androidx.annotation.Keep;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import market.signal.MovingAverageUtil;
import com.lanlenix.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lanlenix.utils.Logger;

/**
 * Activity holding both charts, the paging state and the popups; all of its state lives in
 * instance fields that are shared by the network callbacks and the chart listeners.
 */
@Keep
public class VirtualDetailActivity extends SmmActivity {
    /**
     * Set true once a load completes, fails or refreshes the charts, and set false when the next
     * page is requested, so a drag cannot start a second page request before the pending one
     * finishes.
     */
    private boolean canLoadMore = false;

    private CombinedChart klineChart,volumeChart;

    private TextView dateView,openView,lowView,highView, timeView, closeView;
    private PopupWindow infoPopup;

    private TextView volLabel;
    private TextView candleMa5Label;
    private TextView candleMa10Label;
    private TextView candleMa20Label;
    private TextView volMa5Label;
    private TextView volMa10Label;
    private LineDataSet volMa5Set;
    private LineDataSet volMa10Set;

    private LineDataSet ma5Set,ma10Set,ma20Set;

    /**
     * Every loaded bar, oldest first; older pages are inserted at index 0, so the index of a bar
     * here is also its x value on both charts.
     */
    private List<VirtualKline.DataBean> klineData;
    /**
     * Maps a bar index to a pair of (time, date) strings, read by the volume x-axis formatter and
     * by the info popup.
     */
    private Map<Integer, androidx.core.util.Pair<String,String>> timeLabels;

    private List<CandleEntry> candleEntries;
    private List<BarEntry> barEntries;
    /**
     * Page number of the last request: 1 means a fresh load, values from 2 to 10 mean older pages,
     * and -1 means the server returned an empty page and paging has stopped.
     */
    private int pageIndex;

    private LineData volumeMaData;

    /**
     * Holds the tag of the chosen period item and is sent to the server as the period; "15min" is
     * the tag selected at start.
     */
    private String period = "15min";
    private String contractCode;
    /**
     * Static defaults that init overwrites with resource colours each time the activity starts.
     */
    private static int colorMa5 = Color.WHITE, colorMa10 = Color.YELLOW, colorMa20 = 0xFFFF00FF;
    private String maType = "MA";
    private DropdownHolder maSelector;
    private DropdownHolder periodSelector;
    private int selectedIndex = 0;
    /**
     * Tracks where the info popup currently sits, so updateTooltipSide only moves it when the side
     * changes.
     */
    private int tooltipSide = 0;  // 0=hidden, 1=left, 2=right
    /**
     * Collects every network subscription so a period change or onDestroy can cancel requests
     * still in flight.
     */
    private rx.subscriptions.CompositeSubscription disposables = new rx.subscriptions.CompositeSubscription();
    private LineData candleMaData;
    /**
     * Number of bars the view should scroll to after a load: the whole data set on page one, or
     * the count just prepended on later pages.
     */
    private int visibleCount = 0;
    @Override
    public void init() {
        // The views must be looked up and the MA colours loaded before the selectors and initData
        // run, because setupCharts, styleMaLine and the listeners read these fields.
        setTranslucentStatus(false);
        setContentView(R.layout.activity_virtual_detail);
        klineChart =  findViewById(R.id.kline_chart);
        volumeChart =  findViewById(R.id.volume_chart);
        candleMa5Label =  findViewById(R.id.tv_candle_ma5);
        candleMa10Label =  findViewById(R.id.tv_candle_ma10);
        candleMa20Label =  findViewById(R.id.tv_candle_ma20);
        volMa5Label =  findViewById(R.id.tv_vol_ma5);
        volMa10Label =  findViewById(R.id.tv_vol_ma10);
        volLabel =  findViewById(R.id.tv_vol_label);
        otherView = new TitleBar(currentActivity);
        otherView.showBackButton(true);
        // Replaces the static default colours, so every MA line styled afterwards uses these
        // resource colours.
        colorMa5 = getResources().getColor(R.color.native_chart_term_1);
        colorMa10 = getResources().getColor(R.color.native_chart_term_2);
        colorMa20 = getResources().getColor(R.color.native_chart_term_3);
        initInfoPopup();
        initPeriodSelector();
        initMaSelector();
        initData();
        setupChartListeners();
    }

    @Override
    public void initData() {
        // Returns early if the layout has no chart, which keeps setupCharts and loadKline from
        // touching a null view.
        if (klineChart == null){
            return;
        }
        // The contract code comes from the "contract" intent extra and is used both for the
        // subtitle lookup and for every kline request.
        contractCode = getIntent().getStringExtra("contract");
        otherView.setSubtitle(KVConstant.virtualName.get(contractCode));
        setupCharts();
        klineData = new ArrayList<>();
        candleEntries = new ArrayList<>();
        barEntries = new ArrayList<>();
        timeLabels = new androidx.collection.ArrayMap<>();
        // Page one makes onKlineLoaded clear klineData and makes buildEntries rebuild the chart
        // data from scratch.
        pageIndex = 1;
        loadKline();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending kline request so its callbacks do not reach the charts after the
        // activity is destroyed.
        disposables.unsubscribe();
        if (infoPopup != null) {
            infoPopup.dismiss();
        }
    }

    /**
     * Builds the period dropdown: the container toggles a full-width popup, and each item's tag is
     * both its key in views and the period value sent to the server.
     */
    private void initPeriodSelector() {
        periodSelector = new DropdownHolder();
        periodSelector.container = findViewById(R.id.period_container);
        periodSelector.label = periodSelector.container.findViewById(R.id.label);
        periodSelector.arrow = periodSelector.container.findViewById(R.id.arrow);

        View popupView = getLayoutInflater().inflate(R.layout.layout_kline_period, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodSelector.popup.dismiss();
                String tag = String.valueOf(v.getTag());
                // Choosing the item that is already selected only closes the popup; a different
                // tag moves the selected state, stores the new period and reloads.
                if (!period.equals(tag)) {
                    periodSelector.views.get(period).setSelected(false);
                    periodSelector.views.get(tag).setSelected(true);
                    period = tag;
                    onPeriodChanged(((TextView) v).getText());
                }
            }
        };
        // Keys are item tags, so the lookups by period and tag in the click listener depend on
        // each tag being unique.
        periodSelector.views = new androidx.collection.ArrayMap<>();
        int[] periodIds = {R.id.period_1min, R.id.period_15min, R.id.period_1hour,
                R.id.period_4hour, R.id.period_1day, R.id.period_1week};

        for (int id : periodIds) {
            TextView item = popupView.findViewById(id);
            item.setOnClickListener(listener);
            // The item whose text matches the label text shown at start is marked selected, which
            // keeps the popup in step with the initial label.
            if (periodSelector.label.getText().toString().equals(item.getText())) {
                item.setSelected(true);
            }
            periodSelector.views.put(String.valueOf(item.getTag()), item);
        }

        periodSelector.popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An empty background together with outside-touchable lets taps outside the popup close
        // it, and the dismiss listener then clears the highlighted label and arrow.
        periodSelector.popup.setBackgroundDrawable(new BitmapDrawable());
        periodSelector.popup.setOutsideTouchable(true);
        periodSelector.popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                periodSelector.label.setSelected(false);
                periodSelector.arrow.setSelected(false);
            }
        });

        // Tapping the container toggles the popup; the label and arrow stay in their selected
        // state while it is open.
        periodSelector.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (periodSelector.popup.isShowing()) {
                    periodSelector.popup.dismiss();
                } else {
                    periodSelector.label.setSelected(true);
                    periodSelector.arrow.setSelected(true);
                    periodSelector.popup.showAsDropDown(periodSelector.container);
                }
            }
        });
    }

    /**
     * Builds the MA dropdown in the same way as the period dropdown; its tags "MA" and "NO" are
     * the values that updateMaVisibility checks.
     */
    private void initMaSelector() {
        maSelector = new DropdownHolder();
        maSelector.container = findViewById(R.id.ma_container);
        maSelector.label = maSelector.container.findViewById(R.id.label);
        maSelector.arrow = maSelector.container.findViewById(R.id.arrow);

        View popupView = getLayoutInflater().inflate(R.layout.layout_kline_ma, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maSelector.popup.dismiss();
                String tag = String.valueOf(v.getTag());
                if (!maType.equals(tag)) {
                    maSelector.views.get(maType).setSelected(false);
                    maSelector.views.get(tag).setSelected(true);
                    maType = tag;
                    onMaSelected(((TextView) v).getText());
                }
            }
        };

        maSelector.views = new androidx.collection.ArrayMap<>();
        int[] maIds = {R.id.ma_ma, R.id.ma_no};
        for (int id : maIds) {
            TextView item = popupView.findViewById(id);
            item.setOnClickListener(listener);
            if (maSelector.label.getText().toString().equals(item.getText())) {
                item.setSelected(true);
            }
            maSelector.views.put(String.valueOf(item.getTag()), item);
        }

        // Unlike the period popup, this one takes half the screen width.
        maSelector.popup = new PopupWindow(popupView, BaseActivity.screenWidth / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        maSelector.popup.setBackgroundDrawable(new BitmapDrawable());
        maSelector.popup.setOutsideTouchable(true);
        maSelector.popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maSelector.label.setSelected(false);
                maSelector.arrow.setSelected(false);
            }
        });

        maSelector.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maSelector.popup.isShowing()) {
                    maSelector.popup.dismiss();
                } else {
                    maSelector.label.setSelected(true);
                    maSelector.arrow.setSelected(true);
                    maSelector.popup.showAsDropDown(maSelector.container);
                }
            }
        });
    }

    /**
     * 切换周期后从第一页重新加载。
     */
    private void onPeriodChanged(CharSequence text) {
        periodSelector.label.setText(text);
        // clear cancels the pending request but leaves the composite usable, so the loadKline
        // below can still add its subscription.
        disposables.clear();
        pageIndex = 1;
        loadKline();
    }

    /**
     * 切换 MA 时更新图表显示。
     */
    private void onMaSelected(CharSequence text) {
        maSelector.label.setText(text);
        // Only visibility changes here; the MA data are not recomputed, so invalidate is enough to
        // redraw.
        updateMaVisibility();
        klineChart.invalidate();
        volumeChart.invalidate();
    }

    /**
     * 更新 MA 线的可见性。
     * "NO" 时隐藏，"MA"（均线）时显示。
     */
    private void updateMaVisibility() {
        // Any value other than "MA" or "NO" leaves the lines as they are.
        if ("MA".equals(maType)) {
            setMaLinesVisible(candleMaData, true);
            setMaLinesVisible(volumeMaData, true);
        } else if ("NO".equals(maType)) {
            setMaLinesVisible(candleMaData, false);
            setMaLinesVisible(volumeMaData, false);
        }
    }

    /**
     * 设置指定组的均线可见性。
     */
    private void setMaLinesVisible(LineData data, boolean visible) {
        // The data are null before the first load and after a page-one reset, so there is nothing
        // to change yet.
        if (data != null) {
            for (int i = 0; i < data.getDataSets().size(); i++) {
                ILineDataSet dataSet = data.getDataSets().get(i);
                dataSet.setVisible(visible);
            }
        }
    }

    /**
     * 初始化十字光标弹层。
     */
    private void initInfoPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.layout_kline_info, null);
        dateView = popupView.findViewById(R.id.date_view);
        timeView = popupView.findViewById(R.id.time_view);
        highView = popupView.findViewById(R.id.high_view);
        lowView = popupView.findViewById(R.id.low_view);
        openView = popupView.findViewById(R.id.open_view);
        closeView = popupView.findViewById(R.id.close_view);

        infoPopup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup neither takes focus nor catches outside touches, so the chart under it keeps
        // receiving the drag and tap events.
        infoPopup.setFocusable(false);
        infoPopup.setOutsideTouchable(false);
    }

    /**
     * 更新均线标签。
     */
    private void updateCandleMaLabels() {
        // The MA sets exist only after updateCharts has run once.
        if (ma5Set == null || ma10Set == null || ma20Set == null) {
            return;
        }

        // For an index past the MA10 list the labels keep their previous text.
        if (selectedIndex >= ma10Set.getValues().size()) {
            return;
        }

        List<Entry> ma5Data = ma5Set.getValues();
        List<Entry> ma10Data = ma10Set.getValues();
        List<Entry> ma20Data = ma20Set.getValues();
        if (selectedIndex >= candleEntries.size() || selectedIndex < 0) selectedIndex = candleEntries.size();
        candleMa5Label.setText("MA5: " + formatMaValue(ma5Data, selectedIndex));
        candleMa10Label.setText("MA10: " + formatMaValue(ma10Data, selectedIndex));
        candleMa20Label.setText("MA20: " + formatMaValue(ma20Data, selectedIndex));
    }

    /**
     * 更新成交量均线标签。
     */
    private void updateVolumeMaLabels() {
        if (volMa5Set == null || volMa10Set == null) {
            return;
        }

        if (selectedIndex >= volMa10Set.getValues().size()) {
            return;
        }
        List<Entry> volMa5Data = volMa5Set.getValues();
        List<Entry> volMa10Data = volMa10Set.getValues();
        if (selectedIndex >= barEntries.size() || selectedIndex < 0) selectedIndex = barEntries.size();
        volLabel.setText("VOL: " + formatVolumeValue(barEntries, selectedIndex));
        volMa5Label.setText("MA5: " + formatMaValue(volMa5Data, selectedIndex));
        volMa10Label.setText("MA10: " + formatMaValue(volMa10Data, selectedIndex));
    }

    private String formatMaValue(List<Entry> entries, int index) {
        // An index past the list gives "0" instead of throwing.
        if (index >= entries.size()) {
            return "0";
        }
        float value = entries.get(index).getY();
        return NumUtils.formatNumber(value);
    }

    private String formatVolumeValue(List<BarEntry> entries, int index) {
        if (index >= entries.size()) {
            return "0";
        }
        float value = entries.get(index).getY();
        return NumUtils.formatNumber(value);
    }

    /**
     * 显示当前K线信息。
     */
    private void showCandleInfo(int index) {
        // Clamps the index into the loaded range, stores it as the selection and fills the popup
        // with that candle's date, time and OHLC prices.
        if (infoPopup == null) {
            initInfoPopup();
        }
        if (candleEntries.size() > 0) {
            // Example: with 120 candles, an index of 130 becomes 119 and -3 becomes 0.
            if (index > candleEntries.size() - 1) {
                index = candleEntries.size() - 1;
            }
            if (index < 0) {
                index = 0;
            }
            selectedIndex = index;
            CandleEntry entry = candleEntries.get(index);
            // All four prices share one colour, chosen by InstrumentUtil from the close and the
            // open.
            int line_c = InstrumentUtil.getPriceColor(entry.getClose(), entry.getOpen());
            highView.setTextColor(line_c);
            lowView.setTextColor(line_c);
            openView.setTextColor(line_c);
            closeView.setTextColor(line_c);
            // The pair stores the time first and the date second, so date comes from second.
            dateView.setText(timeLabels.get(index).second);
            timeView.setText(timeLabels.get(index).first);
            highView.setText(NumUtils.formatPrice(entry.getHigh()));
            lowView.setText(NumUtils.formatPrice(entry.getLow()));
            openView.setText(NumUtils.formatPrice(entry.getOpen()));
            closeView.setText(NumUtils.formatPrice(entry.getClose()));
        }
    }

    /**
     * 更新悬浮位置。
     */
    private void updateTooltipSide(int side) {
        // Moves the info popup to side 1 (left) or side 2 (right), or hides it for 0.
        if (infoPopup == null) {
            initInfoPopup();
        }
        // On a change of side the popup is dismissed and shown again at the new place, because
        // showAsDropDown cannot move a popup that is already showing.
        if (tooltipSide != side) {
            tooltipSide = side;
            if (side == 2) {
                if (infoPopup.isShowing()) {
                    infoPopup.dismiss();
                }
                // The x offset of 10000 pushes the popup as far right as the window allows, while
                // 0 keeps it at the left under the MA5 label.
                infoPopup.showAsDropDown(candleMa5Label,10000,0);
            } else if (side == 1) {
                if (infoPopup.isShowing()) {
                    infoPopup.dismiss();
                }
                infoPopup.showAsDropDown(candleMa5Label,0,0);
            } else {
                infoPopup.dismiss();
            }
            return;
        }
        // With the side unchanged, this only shows the popup again if something dismissed it.
        if (!infoPopup.isShowing()) {
            if (tooltipSide == 2) {
                infoPopup.showAsDropDown(candleMa5Label,10000,0);
            } else if (tooltipSide == 1) {
                infoPopup.showAsDropDown(candleMa5Label,0,0);
            }
        }
    }

    /**
     * Groups the views of one dropdown: the clickable container, its label and arrow, the popup
     * and the items keyed by tag.
     */
    private static class DropdownHolder {
        ViewGroup container;
        TextView label;
        ImageView arrow;
        PopupWindow popup;
        Map<String, TextView> views;
    }

    private void loadKline(){
        // Requests up to 500 bars of the current page for the contract and period; the callbacks
        // below update the paging state.
        rx.Subscription sub = QuoteApi.fetchVirtualKline(contractCode, period, pageIndex, 500)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        virtualKline -> onKlineLoaded(virtualKline),
                        throwable -> {
                            onKlineError(throwable);
                            // A failed request for an older page steps pageIndex back and allows
                            // loading again, so the next drag to the left edge retries the same
                            // page.
                            if (pageIndex > 1) {
                                pageIndex--;
                                canLoadMore = true;
                            }
                        },
                        () -> onLoadComplete()
                );
        // Added to the composite so onPeriodChanged and onDestroy can cancel it.
        disposables.add(sub);
    }

    private void onKlineLoaded(VirtualKline virtualKline) {
        // A response without code 0 or without data changes nothing, although onLoadComplete still
        // allows further paging.
        if (virtualKline != null && virtualKline.code == 0 && virtualKline.data != null) {
            // A fresh load replaces every bar loaded so far, for example after a period change.
            if (pageIndex == 1){
                klineData.clear();
            }
            // An empty page one still runs buildEntries so that the charts are cleared; an empty
            // later page just stops paging.
            if (virtualKline.data.isEmpty()) {
                if (pageIndex == 1) {
                    buildEntries(virtualKline.data);
                }
                // -1 fails the pageIndex > 0 check in the gesture listener, so no more pages are
                // requested.
                pageIndex = -1;
            } else {
                // Older bars go in front, which shifts every existing bar to the right by the size
                // of this page.
                klineData.addAll(0,virtualKline.data);
                buildEntries(virtualKline.data);
            }
        }
    }

    private static void onKlineError(Throwable err) {
        Logger.info("getVirtualKline===error");
    }

    /**
     * Runs after onNext, so paging is allowed again once a page has been handled.
     */
    private void onLoadComplete() {
        canLoadMore = true;
    }

    private void buildEntries(List<VirtualKline.DataBean> list) {
        // The lists are rebuilt from all of klineData rather than only the new page, because
        // prepending changes the index of every existing bar.
        timeLabels.clear();
        candleEntries.clear();
        barEntries.clear();
        // On page one the MA data are set to null so updateCharts builds fresh datasets, and the
        // selection starts at the newest bar.
        if (pageIndex == 1){
            visibleCount = klineData.size();
            selectedIndex = 0;
            selectedIndex = klineData.size()-1;
            candleMaData=null;
            volumeMaData=null;
        }else {
            // Later pages remember how many bars were prepended, for example 500, so that
            // setVisibleRange can scroll to x 500, where the previous leftmost bar now sits.
            visibleCount = list.size();
        }
        // The list index is used as the x value, so candles, bars and time labels line up by
        // index.
        for (int i = 0; i < klineData.size(); i++) {
            VirtualKline.DataBean item = klineData.get(i);
            try {
                float x = (float) i;
                candleEntries.add(new CandleEntry(x, item.highest_price,
                        item.lowest_price,
                        item.open_price, item.close_price));
                // Bars with the open above the close are green and the others red, matching the
                // candle colours, but a bar with the open equal to the close is red while its
                // candle uses the neutral grey.
                barEntries.add(new BarEntry(x, item.volume,
                        Color.parseColor(item.open_price > item.close_price?"#41B158":"#E94556")));
                // Exceptions for an item are ignored and the loop moves on to the next item.
                timeLabels.put(i, androidx.core.util.Pair.create(item.getTime(),item.getDate()));
            } catch (Exception err) {}
        }
        // With no bars both charts are cleared instead of being given empty datasets.
        if (klineData.size() == 0){
            klineChart.clear();
            volumeChart.clear();
        }else {
            updateCharts();
        }

    }

    /**
     * 配置 K 线和成交量图表样式。
     */
    private void setupCharts() {
        // Configures both charts: no zoom on the Y axis, auto-scaled Y ranges, dashed grid lines,
        // and price labels drawn on the right inside the chart.
        klineChart.setDrawGridBackground(false);
        klineChart.getDescription().setEnabled(false);
        klineChart.setDoubleTapToZoomEnabled(false);
        klineChart.setAutoScaleMinMaxEnabled(true);
        klineChart.setHighLightMode(2);
        klineChart.getLegend().setEnabled(false);
        klineChart.setDragEnabled(true);
        klineChart.setScaleYEnabled(false);
        klineChart.setPinchZoom(false);
        klineChart.setMinOffset(0);
        klineChart.setExtraTopOffset(5);
        klineChart.setExtraBottomOffset(5);
        klineChart.getAxisLeft().setEnabled(false);
        klineChart.setDragYEnabled(false);
        klineChart.setmDrawWatermark(true);
        XAxis klineXAxis = klineChart.getXAxis();
        klineXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        klineXAxis.setGranularity(1f);
        klineXAxis.setLabelCount(4, true);
        klineXAxis.enableGridDashedLine(6, 3, 1);
        klineXAxis.setAvoidFirstLastClipping(true);
        // The price chart hides its x labels; time labels appear only under the volume chart,
        // which shares the same x values.
        klineXAxis.setDrawLabels(false);
        // Half a unit of padding at each end keeps the first and last candles from being cut in
        // half.
        klineXAxis.setSpaceMin(.5f);
        klineXAxis.setSpaceMax(.5f);
        YAxis klineRightAxis = klineChart.getAxisRight();
        klineRightAxis.setLabelCount(4, true);
        klineRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        klineRightAxis.enableGridDashedLine(6, 3, 1);
        klineRightAxis.setDrawAxisLine(false);
        klineRightAxis.setXOffset(0);
        volumeChart.setDrawGridBackground(false);
        volumeChart.getDescription().setEnabled(false);
        volumeChart.setAutoScaleMinMaxEnabled(true);
        volumeChart.setDoubleTapToZoomEnabled(false);
        volumeChart.setHighLightMode(2);
        volumeChart.getLegend().setEnabled(false);
        volumeChart.setDragEnabled(true);
        volumeChart.setScaleYEnabled(false);
        volumeChart.setMinOffset(0);
        volumeChart.setExtraTopOffset(5);
        volumeChart.setExtraBottomOffset(2);
        // The volume chart takes no touches itself; it only follows the price chart through the
        // gesture listener.
        volumeChart.setTouchEnabled(false);
        XAxis volumeXAxis = volumeChart.getXAxis();
        volumeXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        volumeXAxis.setGranularity(1f);
        volumeXAxis.setSpaceMax(.5f);
        volumeXAxis.setSpaceMin(.5f);
        volumeXAxis.setLabelCount(4, true);
        volumeXAxis.enableGridDashedLine(6, 3, 1);
        volumeXAxis.setAvoidFirstLastClipping(true);
        // Turns an x value into the time part of the matching label; positions past the map give
        // an empty string and a null time gives "NONE".
        volumeXAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axisInfo) {
                int pos = (int) value;
                if (pos > timeLabels.size()-1) {
                    return "";
                }
                String time = timeLabels.get(pos).first;
                if (time == null) {
                    return "NONE";
                }
                return time;
            }
        });
        YAxis volumeRightAxis = volumeChart.getAxisRight();
        volumeRightAxis.setLabelCount(4, true);
        volumeRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        volumeRightAxis.enableGridDashedLine(6, 3, 1);
        volumeRightAxis.setDrawAxisLine(false);
        volumeRightAxis.setXOffset(0);
        volumeChart.getAxisLeft().setEnabled(false);
    }

    /**
     * 设置图表监听，支持加载更多、联动、十字光标。
     */
    private void setupChartListeners() {
        // Wires the price chart: tapping selects a candle, and dragging or zooming is mirrored on
        // the volume chart and can trigger loading of older pages.
        klineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // The x value of the entry is its index in candleEntries, so it selects the
                    // same bar in every list.
                    selectedIndex = (int) e.getX();
                    showCandleInfo(selectedIndex);
                    updateCandleMaLabels();
                    updateVolumeMaLabels();
                    int lowestVisibleX = (int) klineChart.getLowestVisibleX();
                    int highestVisibleX = (int) klineChart.getHighestVisibleX();
                    showCandleInfo(selectedIndex);
                    // Mirrors the selected x as a highlight on the volume chart.
                    volumeChart.highlightValue(e.getX(), 1, 0);
                    // The popup goes on the side with more free room; example: with 0 to 50
                    // visible and candle 10 selected, 50 - 10 = 40 is at least 10 - 0 = 10, so
                    // side 2 (right) is used.
                    updateTooltipSide((highestVisibleX - selectedIndex) >= (selectedIndex - lowestVisibleX) ? 2 : 1);
                }

                @Override
                public void onNothingSelected() {
                    // Clears the volume highlight when the price chart loses its selection.
                    volumeChart.highlightValue(null,true);
                }
            }

        );
        klineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                // Copying the touch matrix of the price chart keeps the volume chart scrolled and
                // zoomed the same way.
                Matrix touch_kline = klineChart.getViewPortHandler().getMatrixTouch();
                volumeChart.getViewPortHandler().refresh(touch_kline, volumeChart, true);
                // Asks for an older page when the view reaches x 0 while paging is allowed and
                // pageIndex is from 1 to 9, so at most ten pages are loaded; the fling is stopped
                // first and canLoadMore is cleared so later events do not request again.
                if (pageIndex > 0 && pageIndex < 10 && klineChart.getLowestVisibleX() <= 0.0f
                        && canLoadMore) {
                    ((BarLineChartTouchListener) klineChart.getOnTouchListener()).stopDeceleration();
                    pageIndex++;
                    canLoadMore = false;
                    loadKline();
                }
                // While dragging, the labels show the MA values of the rightmost visible bar and
                // the info popup is hidden.
                selectedIndex = (int) klineChart.getHighestVisibleX();
                updateCandleMaLabels();
                updateVolumeMaLabels();
                updateTooltipSide(0);
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Applies the same load-more check when the gesture ends, which catches the case
                // where the left edge was reached at the end of a fling.
                if (pageIndex > 0 && pageIndex < 10 && klineChart.getLowestVisibleX() <= 0.0f
                        && canLoadMore) {
                    ((BarLineChartTouchListener) klineChart.getOnTouchListener()).stopDeceleration();
                    pageIndex++;
                    canLoadMore = false;
                    loadKline();
                }
                selectedIndex = (int) klineChart.getHighestVisibleX();
                updateCandleMaLabels();
                updateVolumeMaLabels();
                updateTooltipSide(0);
            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {
                // Zooming is mirrored the same way as dragging.
                Matrix touch_kline = klineChart.getViewPortHandler().getMatrixTouch();
                volumeChart.getViewPortHandler().refresh(touch_kline, volumeChart, true);
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }
        });
    }

    /**
     * 合并数据并刷新图表。
     */
    private void updateCharts() {
        // Page one shows 50 bars; later pages keep the width the user currently has, so prepending
        // does not change the zoom.
        float currentRange;
        if (pageIndex == 1){
            currentRange = 50f;
        }else {
            currentRange = klineChart.getHighestVisibleX() - klineChart.getLowestVisibleX();
        }
        // Datasets are created only after a page-one reset; later pages reuse them and only
        // recompute the MA values.
        if (candleMaData == null || volumeMaData == null) {
            CombinedData candleCombinedData = new CombinedData();
            ma5Set = new LineDataSet(MovingAverageUtil.movingAverageCandles(candleEntries, 5), "MA5");
            ma10Set = new LineDataSet(MovingAverageUtil.movingAverageCandles(candleEntries, 10), "MA10");
            ma20Set = new LineDataSet(MovingAverageUtil.movingAverageCandles(candleEntries, 20), "MA20");
            styleMaLine(ma5Set, colorMa5);
            styleMaLine(ma10Set, colorMa10);
            styleMaLine(ma20Set, colorMa20);
            // The MA lines and the candles are added separately to the CombinedData, which draws
            // both on the right axis.
            candleMaData = new LineData(ma5Set, ma10Set, ma20Set);
            candleCombinedData.setData(candleMaData);

            // The candle and bar sets are built from candleEntries and barEntries, the lists that
            // buildEntries clears and refills in place.
            CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "kline");
            candleDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            candleDataSet.setShadowColorSameAsCandle(true);
            candleDataSet.setShadowWidth(0.7f);
            candleDataSet.setHighlightEnabled(true);
            candleDataSet.setDecreasingColor(0xFF41B158);
            candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
            candleDataSet.setIncreasingColor(0xFFE94556);
            candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
            candleDataSet.setNeutralColor(0xFF979BA5);
            candleDataSet.setDrawValues(false);
            candleDataSet.setDrawIcons(false);
            candleDataSet.setDrawLastValue(true);
            candleCombinedData.setData(new CandleData(candleDataSet));
            klineChart.setData(candleCombinedData);
            CombinedData volumeCombinedData = new CombinedData();
            volMa5Set = new LineDataSet(MovingAverageUtil.movingAverageBars(barEntries, 5), "MA5");
            volMa10Set = new LineDataSet(MovingAverageUtil.movingAverageBars(barEntries, 10), "MA10");
            styleMaLine(volMa5Set, colorMa5);
            styleMaLine(volMa10Set, colorMa10);
            volumeMaData = new LineData(volMa5Set, volMa10Set);
            BarDataSet volumeSet = new BarDataSet(barEntries, "bar");
            volumeSet.setDrawIcons(false);
            volumeSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            volumeSet.setDrawValues(false);
            volumeSet.setHighlightEnabled(true);
            volumeSet.setDrawLastValue(false);
            BarData barData = new BarData(volumeSet);
            barData.setHighlightEnabled(true);
            // The volume chart combines its two MA lines with the bars, all on the right axis.
            volumeCombinedData.setData(volumeMaData);
            volumeCombinedData.setData(barData);
            volumeChart.setData(volumeCombinedData);
        }else {
            // After an older page arrives, every MA is recomputed over the whole series, since
            // values near the old left edge now have earlier bars to average.
            ma5Set.setValues(MovingAverageUtil.movingAverageCandles(candleEntries, 5));
            ma10Set.setValues(MovingAverageUtil.movingAverageCandles(candleEntries, 10));
            ma20Set.setValues(MovingAverageUtil.movingAverageCandles(candleEntries, 20));
            // Both notifications are needed: the data recompute their ranges, and the chart
            // recomputes its axes and layout.
            klineChart.getData().notifyDataChanged();
            klineChart.notifyDataSetChanged();
            volMa5Set.setValues(MovingAverageUtil.movingAverageBars(barEntries, 5));
            volMa10Set.setValues(MovingAverageUtil.movingAverageBars(barEntries, 10));
            volumeChart.getData().notifyDataChanged();
            volumeChart.notifyDataSetChanged();
        }
        // Reapplied because fresh datasets are visible by default even when "NO" is selected.
        updateMaVisibility();
        // After any load the labels show the newest bar.
        selectedIndex = candleEntries.size() - 1;
        updateCandleMaLabels();
        updateVolumeMaLabels();
        setVisibleRange(currentRange);
        // Allows the next page request once the charts reflect this page.
        canLoadMore = true;
    }

    /**
     * 设置均线样式。
     */
    private void styleMaLine(LineDataSet lineDataSet, int color) {
        // Shared MA line style: one pixel wide, no circles, no value text, tied to the right axis.
        lineDataSet.setDrawIcons(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineDataSet.setColor(color);
        lineDataSet.setDrawValues(false);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawLastValue(false);
        lineDataSet.setDrawCircles(false);
    }

    /**
     * 设置可见范围并移动到新数据的位置。
     */
    private void setVisibleRange(float range) {
        // Setting the minimum and maximum to the same value fixes the width while moveViewToXSync
        // scrolls to visibleCount, which is the newest bar on page one or the old left edge after
        // prepending.
        klineChart.setVisibleXRange(range, range);
        klineChart.moveViewToXSync(visibleCount);
        // Afterwards the limits are relaxed so the user can zoom between 5 and 500 bars.
        klineChart.setVisibleXRangeMaximum(500f);
        klineChart.setVisibleXRangeMinimum(5f);
        volumeChart.setVisibleXRange(range, range);
        volumeChart.moveViewToXSync(visibleCount);
        volumeChart.setVisibleXRangeMaximum(500f);
        volumeChart.setVisibleXRangeMinimum(5f);
    }
}
