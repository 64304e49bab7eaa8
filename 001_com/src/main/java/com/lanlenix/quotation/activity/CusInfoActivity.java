/*
 * Shows one contract's buy and sell orders in a list whose header holds a settlement-history line
 * chart. g() reads the "contract_id" extra, shows it and sends two UserApi requests. Their
 * callbacks reach the private bindContract and updateChart through the static dispatch methods.
 * bindContract rebuilds the list items, and updateChart rebuilds the chart points and the
 * settlements list. showPointAt shows the settlement and date at a chart x value. setupChart
 * creates the shared entries, dates and settlements lists, so the header must be built before any
 * reply is handled.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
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
import com.lanlenix.model.Quotation_main.cus.CusContractInfo;
import com.lanlenix.model.Quotation_main.cus.CusSettlementHistory;
import com.lanlenix.quotation.adapter.ContractInfoAdapter;
import com.lanlenix.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class CusInfoActivity extends BaseActivity {

    String contractId;

    private ListView listView;
    private ContractInfoAdapter adapter;
    private List<ContractInfoAdapter.Item> items;

    private LineChart chart;

    private TextView settlementView;
    private TextView dateView;

    /**
     * Nothing here orders the two replies; each one updates a separate part of the screen.
     */
    private void loadData() {

        UserApi.getContractInfo(contractId, new ContractInfoCallback(this));

        UserApi.getSettlementHistory(contractId, new SettlementHistoryCallback(this));

    }

    @Override
    protected void a(Bundle savedInstanceState) {

    }

    @Override
    protected void g() {
        Intent intent = getIntent();
        // A missing extra leaves contractId null, and that null is shown and passed to both
        // requests.
        contractId = intent.getStringExtra("contract_id");
        TextView orderView = (TextView) findViewById(R.id.order_nu);
        orderView.setText(contractId);
        loadData();
    }

    @Override
    protected void h() {

        listView = (ListView) findViewById(R.id.listView);
        // The header is added before setAdapter, and building it also assigns chart,
        // settlementView and dateView and runs setupChart.
        listView.addHeaderView(createHeaderView());
        items = new ArrayList<>();
        adapter = new ContractInfoAdapter(items);
        listView.setAdapter(adapter);

        findViewById(R.id.customer).setOnClickListener(new CustomerClickListener(this));

    }

    @Override
    protected void l() {

    }

    private View createHeaderView() {

        View header = getLayoutInflater().inflate(R.layout.cus_contract_info_header, null);

        header.findViewById(R.id.navi_img).setOnClickListener(new ExplainClickListener(this));

        settlementView = (TextView) header.findViewById(R.id.settlement_view);
        dateView = (TextView) header.findViewById(R.id.date_view);

        chart = (LineChart) header.findViewById(R.id.chart);
        setupChart();

        header.findViewById(R.id.full_screen).setOnClickListener(new FullScreenClickListener(this));

        return header;

    }

    // Entry point for the contract info callback, which cannot reach the private method
    static void dispatchContractInfo(CusInfoActivity activity, CusContractInfo.DataBean bean) {
        activity.bindContract(bean);
    }

    /**
     * Point i gets x = i and y = pre_settlement, and dates gets its formatted date at the same
     * index, so three records give x values 0, 1 and 2. The first call builds a dataset around
     * entries. Later calls refill that same entries list and only ask the data and the chart to
     * recompute.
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
            set.setValueFormatter(new SettlementValueFormatter(this));

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set); // add the datasets
            LineData lineData = new LineData(dataSets);
            chart.setData(lineData);
        } else {
            dd.notifyDataChanged();
            chart.notifyDataSetChanged();
        }
        chart.invalidate();
        // settlements is replaced after the chart so it stays aligned by index with entries for
        // showPointAt. The header then shows the last record, and an empty list leaves the
        // previous text in place.
        settlements.clear();
        settlements.addAll(data);

        if (settlements.size() > 0) {
            CusSettlementHistory.DataBean dataBean = settlements.get(settlements.size() - 1);
            settlementView.setText(NumberFormatter.format((double) dataBean.pre_settlement) + "");
            dateView.setText(dataBean.renew_date + "");
        }

    }

    // Entry point for the settlement history callback, which cannot reach the private method
    static void dispatchSettlementHistory(CusInfoActivity activity, List list) {
        activity.updateChart(list);
    }

    /**
     * Rebuilds the list as a header item carrying the formatted date followed by the buy orders,
     * then the same for sell orders. A null or empty side is skipped whole, so two buys and no
     * sells give three items.
     */
    private void bindContract(CusContractInfo.DataBean data) {

        items.clear();

        String data_date = formatDate(data.renew_date);
        List<CusContractInfo.DataBean.OrderBean> buy_order = data.buy_order;
        if (buy_order != null && !buy_order.isEmpty()) {
            ContractInfoAdapter.Item buy = ContractInfoAdapter.Item.forHeader("", data_date);
            items.add(buy);
            addOrders(data.buy_order);
        }

        List<CusContractInfo.DataBean.OrderBean> sell_order = data.sell_order;
        if (sell_order != null && !sell_order.isEmpty()) {
            ContractInfoAdapter.Item sell = ContractInfoAdapter.Item.forHeader("", data_date);
            items.add(sell);
            addOrders(data.sell_order);
        }

        adapter.notifyDataSetChanged();


    }

    private List<CusSettlementHistory.DataBean> settlements;

    private List<Entry> entries;
    List<String> dates;

    /**
     * Must run before updateChart or showPointAt, since it creates the lists they use. It turns
     * off dragging and zooming, hides the legend, the description and the left axis, and draws
     * four right-axis labels inside the chart.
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
        // Granularity 1 matches the integer x indices set in updateChart, and five x labels are
        // forced.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5, true);

        xAxis.enableGridDashedLine(6f, 3f, 1f);

        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setValueFormatter(new SettlementDateFormatter(this));


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(4, true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.enableGridDashedLine(6f, 3f, 1f);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setXOffset(0f);

        chart.setOnChartValueSelectedListener(new SettlementSelectListener(this));
    }

    /**
     * Truncates x to an int, clamps it into the list and shows that record. With 3 records, x =
     * 3.7 gives 3, clamped to 2, and x = -1.2 gives -1, clamped to 0. An empty list returns
     * without changing the text.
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
     * Appends one order item per element, in list order; bindContract uses it for the sell list as
     * well.
     */
    private void addOrders(List<CusContractInfo.DataBean.OrderBean> buy_order) {

        for (CusContractInfo.DataBean.OrderBean order : buy_order) {
            ContractInfoAdapter.Item item = ContractInfoAdapter.Item.forOrder(order);
            items.add(item);
        }

    }

    /**
     * Drops the first five characters when the value is longer than six, so a 10-character value
     * keeps its last five. Null, or anything of six characters or fewer, becomes an empty string.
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
     * Sets the layout that every findViewById in this class reads from.
     */
    @Override
    protected void j() {
        setContentView(R.layout.activity_cus_contract_info);
    }

}
