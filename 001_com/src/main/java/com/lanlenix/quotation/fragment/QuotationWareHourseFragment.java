/*
 * Shows a warehouse stock price table for one period (daily, monthly or yearly), with one row per
 * category plus a final total row. loadData fetches the list, appends a null placeholder for the
 * total row and calls renderRows. renderRows rebuilds row views only when the count changes, then
 * fills each row through fillRow, summing totals along the way. Tapping the value-type header
 * cycles which volume figure is shown and re-renders without a new request, and tapping a category
 * row opens QuotationWareHourseActivity for that category.
 */
package com.lanlenix.quotation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.data.api.quotation.SpotApi;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.quotation.activity.QuotationWareHourseActivity;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.ResourceUtil;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.RefreshLayoutForQuotation;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class QuotationWareHourseFragment extends BaseQuoFragment {

    private TextView titleView;

    private TextView valueTypeView;

    private TextView noteView;

    private TextView updateTimeView;

    private View rootView;

    private LinearLayout rowsContainer;

    private RefreshLayoutForQuotation refreshLayout;

    /**
     * Period label as passed in the arguments or to reloadWithIds. toPeriod converts it to the
     * request value.
     */
    private String period = "daily";

    /**
     * Category rows followed by one trailing null that stands for the total row. The list is empty
     * until the first successful load.
     */
    private List<Spot.ShfeWarehouseStockPrice> stockPrices;

    /**
     * Selects the volume column: 1 is deal count, 2 is deal weight, 3 is deal amount.
     */
    private int valueType = 1;

    private int changeMode = 1;

    /**
     * Running sums in the same order (count, weight, amount). They are reset and rebuilt on each
     * renderRows pass.
     */
    private double[] totals = new double[3];

    private CompositeSubscription subscriptions = new CompositeSubscription();

    final void loadData() {
        // The second argument is true only while nothing has been loaded yet. Every outcome stops
        // the refresh spinner. A null result and a stream error show the same toast, and a
        // non-zero code shows the server's message.
        Subscription s = SpotApi.getWarehouseStock(toPeriod(period), stockPrices.size() == 0).subscribe(result -> {
            refreshLayout.setRefreshing(false);
            if(result != null && result.body.getCodeMsg().getCode() == 0) {
                stockPrices.clear();
                stockPrices.addAll(result.body.getDataList().getPriceListList());
                // The null entry becomes the total row: with 5 categories the list holds 6
                // entries.
                stockPrices.add(null);
                renderRows();
            } else if (result == null) {
                ToastUtils.show("数据错误，请重试");
            } else {
                ToastUtils.show(result.body.getCodeMsg().getMsg());
            }
        }, e -> {
            refreshLayout.setRefreshing(false);
            ToastUtils.show("数据错误，请重试");
        });
        subscriptions.add(s);
    }

    /**
     * Needs refreshLayout to be bound, so it runs after bindViews. A null or unrecognised label
     * falls back to daily in toPeriod.
     */
    private void initData() {
        this.period = getArguments().getString("itemname");
        this.stockPrices = new ArrayList();
        this.refreshLayout.setColorSchemeResources(2131034240, 2131034241, 2131034242, 2131034243);
        loadData();
    }

    private void bindViews() {
        this.titleView = (TextView) this.rootView.findViewById(2131233156);
        this.valueTypeView = (TextView) this.rootView.findViewById(2131233159);
        this.noteView = (TextView) this.rootView.findViewById(2131231552);
        this.updateTimeView = (TextView) this.rootView.findViewById(2131231551);
        this.rowsContainer = (LinearLayout) this.rootView.findViewById(2131231550);
        this.refreshLayout = (RefreshLayoutForQuotation) this.rootView.findViewById(2131232116);
    }

    private void renderRows() {
        if (this.stockPrices != null && this.stockPrices.size() != 0) {
            // The container holds one trailing child that is not a row, so the row count is
            // getChildCount() - 1. With 6 entries and 7 children nothing is rebuilt. Otherwise all
            // but that last child are removed and rows are re-added in order, the last one as the
            // total row.
            if (this.rowsContainer.getChildCount() - 1 != this.stockPrices.size()) {
                this.rowsContainer.removeViews(0, this.rowsContainer.getChildCount() - 1);
                for (int i = 0; i < this.stockPrices.size(); i++) {
                    boolean isTotalRow = true;
                    if (i != this.stockPrices.size() - 1) {
                        isTotalRow = false;
                    }
                    this.rowsContainer.addView(createRow(isTotalRow), i);
                }
            }
            // Totals restart at zero on every pass. Because the total row is the last entry, every
            // category row has been added into totals before it is filled.
            this.totals = new double[3];
            int i2 = 0;
            while (i2 < this.stockPrices.size()) {
                fillRow(this.stockPrices.get(i2), this.rowsContainer.getChildAt(i2), i2 == this.stockPrices.size() - 1);
                // Unit and report day are taken from the first entry alone.
                if (i2 == 0 && this.stockPrices.get(0) != null) {
                    this.noteView.setText("注: 报价单位:" + this.stockPrices.get(0).getUnit());
                    this.updateTimeView.setText("更新时间:" + this.stockPrices.get(i2).getReportDay());
                }
                i2++;
            }
        }
    }

    private void bindListeners() {
        this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
        this.titleView.setOnClickListener(view -> {
        });
        // Cycles 1, 2, 3 and back to 1, relabels the header, and redraws from the cached list. No
        // request is made.
        this.valueTypeView.setOnClickListener(view -> {
            int i = QuotationWareHourseFragment.this.valueType;
            if (i == 1) {
                QuotationWareHourseFragment.this.valueType = 2;
                QuotationWareHourseFragment.this.valueTypeView.setText("成交重量");
            } else if (i == 2) {
                QuotationWareHourseFragment.this.valueType = 3;
                QuotationWareHourseFragment.this.valueTypeView.setText("成交金额");
            } else {
                QuotationWareHourseFragment.this.valueType = 1;
                QuotationWareHourseFragment.this.valueTypeView.setText("成交张数");
            }
            QuotationWareHourseFragment.this.renderRows();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are bound before initData uses refreshLayout, and listeners are
        // attached last.
        rootView = inflater.inflate(2131362221, null);
        bindViews();
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    private View createRow(boolean total) {
        View view = LayoutInflater.from(this.getActivity()).inflate(2131362223, null, false);
        bindRow(view, new RowHolder(), total);
        return view;
    }

    /**
     * Builds a fresh RowHolder from the row's views and stores it as the tag that fillRow and the
     * click handler read.
     */
    private void bindRow(View view, RowHolder holder, boolean total) {
        RowHolder rowHolder = new RowHolder();
        rowHolder.categoryView = (TextView) view.findViewById(2131233162);
        rowHolder.averageView = (TextView) view.findViewById(2131233163);
        rowHolder.changeView = (TextView) view.findViewById(2131233164);
        rowHolder.volumeView = (TextView) view.findViewById(2131233165);
        if (total) {
            view.setBackgroundColor(ResourceUtil.getColor(this.getContext(), 2130903173));
            rowHolder.categoryView.setTextSize(0, DensityUtils.sp2px(this.getActivity(), 16.0f));
            rowHolder.categoryView.setText("合计");
        } else {
            // Category text and period are read at tap time, so the activity gets the row's
            // current text and the period in effect at that moment.
            view.setOnClickListener(v -> {
                RowHolder rowHolder1 = (RowHolder) view.getTag();
                QuotationWareHourseActivity.start(QuotationWareHourseFragment.this.getActivity(), rowHolder1.categoryView.getText().toString(), QuotationWareHourseFragment.this.period);
            });
        }
        view.setTag(rowHolder);
    }

    /**
     * Maps the two period labels to request values. Anything else, null included, becomes daily.
     */
    private String toPeriod(String p) {
        if ("年统计".equals(p)) {
            return "yearly";
        }
        if ("月统计".equals(p)) {
            return "monthly";
        }
        return "daily";
    }

    private void fillRow(Spot.ShfeWarehouseStockPrice priceModel, View view, boolean total) {
        RowHolder holder = (RowHolder) view.getTag();
        if (holder == null) {
            bindRow(view, holder, total);
        }

        // In the total row, type 1 shows the count sum, type 2 shows a dash instead of a weight
        // sum, and type 3 shows the amount sum.
        if (total) {
            int i = this.valueType;
            if (i == 1) {
                holder.volumeView.setText(NumberFormatter.formatDecimal(totals[0]));
            } else if (i == 2) {
                holder.volumeView.setText("--");
            } else {
                holder.volumeView.setText(NumberFormatter.formatDecimal(totals[2]));
            }
        } else {
            holder.categoryView.setText(priceModel.getCategory());
            // A zero average, or a zero change in value mode, is shown as a dash rather than 0.
            holder.averageView.setText(priceModel.getAveragePrice() == 0.0d ? "--" : NumberFormatter.formatDecimal(priceModel.getAveragePrice()));
            if (changeMode == 1) {
                holder.changeView.setText(priceModel.getChangeValue() == 0.0d ? "--" : NumberFormatter.formatDecimal(priceModel.getChangeValue()));
            } else {
                // Rate mode scales the fraction to a percentage: 0.0125 becomes 1.25 before
                // formatting, then % is added.
                holder.changeView.setText(NumberFormatter.formatDecimal(priceModel.getChangeRate() * 100.0d) + "%");
            }
            int i2 = this.valueType;
            if (i2 == 1) {
                holder.volumeView.setText(NumberFormatter.formatNumber(priceModel.getDealCount()));
            } else if (i2 == 2) {
                holder.volumeView.setText(NumberFormatter.formatDecimal(priceModel.getDealWeight()));
            } else {
                holder.volumeView.setText(NumberFormatter.formatDecimal(priceModel.getDealAmount()));
            }
            // Both columns are coloured from the change value, so the average column follows the
            // change colour in either change mode.
            holder.changeView.setTextColor(PriceColorUtil.getColor(priceModel.getChangeValue()));
            holder.averageView.setTextColor(PriceColorUtil.getColor(priceModel.getChangeValue()));

            // All three sums are kept whatever valueType is, so switching type only needs a
            // redraw.
            totals[0] += (double) priceModel.getDealCount();
            totals[1] += priceModel.getDealWeight();
            totals[2] += priceModel.getDealAmount();
        }
    }

    @Override
    public void reloadWithIds(int type, String period, boolean immediately, String itemIds, int sortType) {
        if(StringUtils.isEmpty(period)) {
            return;
        }
        // Here the period argument is the period label. An empty one is ignored and the current
        // period is kept.
        this.period = period;
        refreshLayout.setRefreshing(true);
        loadData();

    }

    @Override
    public void onSortChanged(int columnType, int orderType, int amount) {

    }

    @Override
    public void refresh(boolean userRefresh) {
        // Only a user refresh shows the spinner; other refreshes load without it.
        if (userRefresh){
            refreshLayout.setRefreshing(true);
        }
        loadData();

    }

    @Override
    public String getItemIds() {
        return null;
    }

    private class RowHolder {
        TextView averageView;
        TextView categoryView;
        TextView changeView;
        TextView volumeView;


        private RowHolder() {
        }
    }
}
