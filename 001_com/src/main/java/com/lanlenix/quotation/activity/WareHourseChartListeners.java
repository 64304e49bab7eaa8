/*
 * The hooks share state on QuotationWareHourseActivity: chartsReady gates paging, pageIndex counts
 * pages, dateLabels feeds the volume axis, and priceChart is read for its visible range. A scroll
 * that reaches the left edge clears chartsReady, advances pageIndex and requests more data.
 * ChartRefreshRunnable sets chartsReady again once it runs, so only one page loads per trip to the
 * edge.
 */
package com.lanlenix.quotation.activity;

import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** The warehouse-receipt screen's chart hooks (QuotationWareHourseActivity): a loaded page lets the next load, the
 * volume axis shows the report days, a touched candle shows its figures in the popup (the side away from the finger),
 * and scrolling to the left edge loads the next older page. */
class ChartRefreshRunnable implements Runnable {
    private final QuotationWareHourseActivity activity;

    ChartRefreshRunnable(QuotationWareHourseActivity activity) { this.activity = activity; }

    /**
     * Until this runs after a load, scrolling to the edge requests nothing.
     */
    @Override
    public void run() { activity.chartsReady = true; }
}

class VolumeXAxisFormatter implements IAxisValueFormatter {
    private final QuotationWareHourseActivity activity;

    VolumeXAxisFormatter(QuotationWareHourseActivity activity) { this.activity = activity; }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The axis value is truncated to an index, so 3.7 reads the label at 3; a null label shows
        // as an empty string.
        String day = activity.dateLabels.get((int) value);
        return day == null ? "" : day;
    }
}

class PriceChartValueSelectedListener implements OnChartValueSelectedListener {
    private final QuotationWareHourseActivity activity;

    PriceChartValueSelectedListener(QuotationWareHourseActivity activity) { this.activity = activity; }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        activity.showEntryDetails((int) e.getX());
        // The midpoint of the visible x range decides the popup side. With 10 to 30 visible the
        // middle is 20, so a candle at 12 gives showPopup(2) and one at 25 gives showPopup(1).
        float middle = (activity.priceChart.getLowestVisibleX() + activity.priceChart.getHighestVisibleX()) / 2;
        activity.showPopup(e.getX() < middle ? 2 : 1);
    }

    @Override
    public void onNothingSelected() { activity.dismissHighlight(); }
}

class PriceChartGestureListener implements OnChartGestureListener {
    private final QuotationWareHourseActivity activity;

    PriceChartGestureListener(QuotationWareHourseActivity activity) { this.activity = activity; }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        // Paging needs pageIndex above zero, a finished previous load, and the leftmost visible x
        // at or before 0, where the chart's first entry sits.
        if (activity.pageIndex > 0 && activity.chartsReady && activity.priceChart.getLowestVisibleX() <= 0f) {
            // Cleared before the request so further translate events during the load do not start
            // another page.
            activity.chartsReady = false;
            activity.pageIndex++;
            activity.requestWarehouseData();
        }
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Lifting the finger clears the highlight and its figures.
        activity.dismissHighlight();
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) { }

    @Override
    public void onChartLongPressed(MotionEvent me) { }

    @Override
    public void onChartDoubleTapped(MotionEvent me) { }

    @Override
    public void onChartSingleTapped(MotionEvent me) { }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) { }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) { }
}
