/*
 * Wires Qd_OneFg_twoFragmentLand's chart and controls. History replies, fresh or cached, are
 * stored in the fragment and redrawn, and the range buttons set selectedRange and reload. Touching
 * a point flags the marker and hands its formatted label to the fragment's callback, and ending
 * any gesture clears that highlight again. The formatters read the fragment's dates and
 * formatLabel, and the permission reply decides whether the "more" link to the spot history screen
 * shows.
 */
package com.lanlenix.quotation.fragment.land;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.QuotationSpotPermissionBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.quotation.activity.QuotationDetailsSpotHisActivity;
import com.lanlenix.utils.StringUtils;

import app.api.EntityCallback;
import app.network.ApiCallback;

/** Qd_OneFg_twoFragmentLand's hooks: the price history (the reply, or first the cached one) drawn as the line, the
 * "more" link to the history list, the range buttons (1, 3, 6 months, 1, 3, 5 years), the touched day handed to the
 * screen's callback, the day labels, and the permission reply that hides "more" from those without the service. */
class DataCallback implements ApiCallback<Object> {
    private final Qd_OneFg_twoFragmentLand fragment;

    DataCallback(Qd_OneFg_twoFragmentLand fragment) { this.fragment = fragment; }

    @Override
    public void onSuccess(Object result) {
        // instanceof rejects null and other reply types, and a reply after the fragment is
        // detached is ignored, so refreshChart only runs while it is attached.
        if (result instanceof Quotation_details_one_two_bean && fragment.isAdded()) {
            fragment.details = (Quotation_details_one_two_bean) result;
            fragment.refreshChart();
        }
    }

    @Override
    public void onError(VolleyError error) { }
}

class EmptyDataCallback implements EntityCallback {
    private final Qd_OneFg_twoFragmentLand fragment;

    EmptyDataCallback(Qd_OneFg_twoFragmentLand fragment) { this.fragment = fragment; }

    @Override
    public void onLoaded(BaseEntity entity) {
        // Routes the cached entity through the network path so it gets the same type and
        // attachment checks.
        new DataCallback(fragment).onSuccess(entity);
    }
}

class MoreClickListener implements View.OnClickListener {
    private final Qd_OneFg_twoFragmentLand fragment;

    MoreClickListener(Qd_OneFg_twoFragmentLand fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        Bundle args = fragment.getArguments();
        // Both IDs are passed on; the last argument is 2 when productId is empty and 1 otherwise.
        String productId = args.getString("productId");
        QuotationDetailsSpotHisActivity.start(v.getContext(), productId, args.getString("premiumId"),
                StringUtils.isEmpty(productId) ? 2 : 1);
    }
}

class ChartSelectListener implements OnChartValueSelectedListener {
    private final Qd_OneFg_twoFragmentLand fragment;

    ChartSelectListener(Qd_OneFg_twoFragmentLand fragment) { this.fragment = fragment; }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        fragment.showMarker = true;
        // The selected entry's x is formatted by the fragment, the same label ValueFormatter
        // draws, and passed on as the quote.
        if (fragment.callback != null) fragment.callback.onSelected(fragment.formatLabel(e.getX()));
    }

    @Override
    public void onNothingSelected() {
        // Also reached after every gesture, since ChartGestureListener clears the highlight with
        // listener notification on.
        fragment.showMarker = false;
        if (fragment.callback != null) fragment.callback.onHighlightCleared();
    }
}

class ChartGestureListener implements OnChartGestureListener {
    private final Qd_OneFg_twoFragmentLand fragment;

    ChartGestureListener(Qd_OneFg_twoFragmentLand fragment) { this.fragment = fragment; }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Passing true makes the chart notify its value-selected listener, so lifting the finger
        // hides the marker and clears the shown quote through onNothingSelected.
        fragment.chart.highlightValue(null, true);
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

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) { }
}

class RangeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final Qd_OneFg_twoFragmentLand fragment;

    RangeCheckedListener(Qd_OneFg_twoFragmentLand fragment) { this.fragment = fragment; }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Turns the checked button into its 1-based position among the group's children, e.g. the
        // third button (index 2) gives 3, so the buttons must be direct children in range order.
        fragment.selectedRange = group.indexOfChild(group.findViewById(checkedId)) + 1;
        fragment.loadHistory();
    }
}

class XAxisFormatter implements IAxisValueFormatter {
    private final Qd_OneFg_twoFragmentLand fragment;

    XAxisFormatter(Qd_OneFg_twoFragmentLand fragment) { this.fragment = fragment; }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Truncates the axis value to an index, so 2.7 labels as dates[2], and values outside the
        // list give an empty label instead of an exception.
        int i = (int) value;
        return i >= 0 && i < fragment.dates.size() ? fragment.dates.get(i) : "";
    }
}

class ValueFormatter implements IValueFormatter {
    private final Qd_OneFg_twoFragmentLand fragment;

    ValueFormatter(Qd_OneFg_twoFragmentLand fragment) { this.fragment = fragment; }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Ignores the value and labels each point by its x, the same text the selection callback
        // shows.
        return fragment.formatLabel(entry.getX());
    }
}

class LoadCallback implements ApiCallback<Object> {
    private final Qd_OneFg_twoFragmentLand fragment;

    LoadCallback(Qd_OneFg_twoFragmentLand fragment) { this.fragment = fragment; }

    @Override
    public void onSuccess(Object result) {
        if (!(result instanceof QuotationSpotPermissionBean) || !fragment.isAdded()) return;
        QuotationSpotPermissionBean bean = (QuotationSpotPermissionBean) result;
        // Shown only when the reply has at least one item and the first has permission_state 1; a
        // null or empty list hides the link.
        boolean allowed = bean.data != null && !bean.data.isEmpty() && bean.data.get(0).permission_state == 1;
        fragment.moreView.setVisibility(allowed ? View.VISIBLE : View.GONE);
    }

    /**
     * On failure the link keeps its current visibility.
     */
    @Override
    public void onError(VolleyError error) { }
}
