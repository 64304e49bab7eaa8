/*
 * Shows only the settlement-history chart for a contract, with the same chart setup, point mapping
 * and clamping as CusInfoActivity. start() launches it with the "contract_id" extra, which g()
 * reads before requesting the history. The reply reaches the private updateChart through
 * dispatchSettlementHistory. h() finds the text views and the chart and runs setupChart, which
 * creates the entries, dates and settlements lists that updateChart and showPointAt rely on.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.api.UserApi;
import com.lanlenix.model.Quotation_main.cus.CusSettlementHistory;
import com.lanlenix.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class CusInfoLandActivity extends BaseActivity {

    private String contractId;

    private LineChart chart;
    private TextView settlementView;
    private TextView dateView;

    private List<CusSettlementHistory.DataBean> settlements;
    private List<Entry> entries;
    List<String> dates;

    private void loadData() {

        UserApi.getSettlementHistory(contractId, new LandHistoryCallback(this));

    }

    @Override
    protected void a(Bundle savedInstanceState) {

    }

    @Override
    protected void g() {
        // Null when the activity was opened without this extra; it is sent to the request as is.
        contractId = getIntent().getStringExtra("contract_id");
        loadData();
    }

    @Override
    protected void h() {

        settlementView = (TextView) findViewById(R.id.settlement_view);
        dateView = (TextView) findViewById(R.id.date_view);

        chart = (LineChart) findViewById(R.id.chart);
        setupChart();

    }

    @Override
    protected void l() {

    }

    @Override
    protected void j() {
        setContentView(R.layout.activity_cus_info_land);
    }

    // Entry point for the settlement history callback, which cannot reach the private method
    static void dispatchSettlementHistory(CusInfoLandActivity activity, List list) {
        activity.updateChart(list);
    }

    /**
     * Puts the contract id under "contract_id", the key g() reads back.
     */
    public static void start(Context context, String contractId) {
        Intent i = new Intent(context, CusInfoLandActivity.class);
        i.putExtra("contract_id", contractId);
        context.startActivity(i);
    }

    /**
     * Point i gets x = i and y = pre_settlement, and dates[i] holds its formatted date. The first
     * call builds the dataset around entries; later calls refill that list and ask the data and
     * the chart to recompute.
     */
    private void updateChart(List<CusSettlementHistory.DataBean> data) {

        entries.clear();
        dates.clear();

        for (int i = 0; i < data.size(); i++) {
            CusSettlementHistory.DataBean settle = data.get(i);
            entries.add(new Entry(i, settle.pre_settlement));
            String date = formatDate(settle.renew_date);
            dates.add(date);
        }

        LineData dd = (LineData) chart.getData();
        if (dd == null) {
            LineDataSet set = new LineDataSet(entries, "data");
            set.setDrawValues(false);
            set.setColor(Color.parseColor(""));
            set.setLineWidth(1f);
            set.setDrawCircles(false);
            set.setDrawIcons(false);
            set.setDrawFilled(true);
            set.setFillColor(0xFFC1E4FE);
            set.setFillAlpha(9);
            set.setValueFormatter(new LandValueFormatter(this));

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set); // add the datasets
            LineData lineData = new LineData(dataSets);
            chart.setData(lineData);
        } else {
            dd.notifyDataChanged();
            chart.notifyDataSetChanged();
        }
        chart.invalidate();
        // Replaced after the chart so its indices match the points. The last record then fills the
        // header, and an empty reply leaves the previous text.
        settlements.clear();
        settlements.addAll(data);

        if (settlements.size() > 0) {
            CusSettlementHistory.DataBean dataBean = settlements.get(settlements.size() - 1);
            settlementView.setText(NumberFormatter.format((double) dataBean.pre_settlement) + "");
            dateView.setText(dataBean.renew_date + "");
        }
    }

    /**
     * Truncates x and clamps it to 0..size-1, so x = 5.9 with 4 records shows the record at index
     * 3. Does nothing when no history has arrived.
     */
    public void showPointAt(float x) {

        if (settlements.isEmpty()) return;

        int index = (int) x;
        if (index < 0) {
            index = 0;
        } else if (index > settlements.size() - 1) {
            index = settlements.size() - 1;
        }

        CusSettlementHistory.DataBean bean = settlements.get(index);
        settlementView.setText(NumberFormatter.format((double) bean.pre_settlement) + "");
        dateView.setText(bean.renew_date + "");

    }

    /**
     * Keeps everything after the fifth character when the value is longer than six characters;
     * otherwise, and for null, it returns an empty string.
     */
    private String formatDate(String data) {
        if (data != null && data.length() > 6) {
            data = data.substring(5);
        } else {
            data = "";
        }
        return data;
    }

    /**
     * Creates the shared lists, so it must run before any history reply is handled. It turns off
     * dragging and zooming, hides the legend, the description and the left axis, and puts four
     * right-axis labels inside the plot.
     */
    private void setupChart() {

        entries = new ArrayList<>();
        settlements = new ArrayList<>();
        dates = new ArrayList<>();

        chart.setDrawGridBackground(false);

        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(true);
        //把拖动功能关闭，设置false即可
        chart.setDragEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        //关闭缩放图表功能
        chart.setScaleXEnabled(false);

        chart.setPinchZoom(false);
        chart.getLegend().setEnabled(false);
        chart.setExtraBottomOffset(2f);
        chart.setMinOffset(5f);
        chart.setHighLightMode(2);

        YAxis lefrtAxis = chart.getAxisLeft();
        lefrtAxis.setEnabled(false);

        chart.setmDrawWatermark(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // One-step granularity fits the integer x indices; five x labels are forced, and the first
        // and last labels are kept from clipping.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5, true);

        xAxis.enableGridDashedLine(6f, 3f, 1f);

        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setValueFormatter(new LandDateFormatter(this));


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(4, true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.enableGridDashedLine(6f, 3f, 1f);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setXOffset(0f);

        chart.setOnChartValueSelectedListener(new LandSelectListener(this));
    }

}
