/*
 * Shows a table of spot price history (itemType 1) or premium history (itemType 2) for one product
 * over a date range, which defaults to the last month up to today. start() puts the ids and the
 * type into the Intent, and initPreferences reads them and sets the layout. initData formats the
 * default dates, loads the product header through SpotApi and requests history through HistoryApi;
 * SpotHistoryCallback later hands the result to showHistory. showHistory refills the list and adds
 * a final row with the range's averages. The findViewById calls in initView need the content view
 * from initPreferences to be set first.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenix.api.request.HistoryApi;
import com.lanlenix.api.remote.service.SpotApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.quotation.adapter.SpotHisAdapter;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.dialog.DateRangeDialog;

import java.util.ArrayList;
import java.util.Calendar;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;

/**
 * 详细 - 现货详细 和  升贴水详情  历史页
 */
public class QuotationDetailsSpotHisActivity extends BaseActivity {
    private ListView listView;
    private TextView hintView;
    private TextView nameView;
    private TextView specView;
    private String productId = "", premiumId = "";
    private SpotHisAdapter adapter;
    private ArrayList<Quotation_details_one_two_bean.Qd_one_two_data> dataList;
    private int itemType;     //1 现货和期货 2 升贴水
    /**
     * Holds the brief request so onDestroy can cancel it before its callback writes to the views.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    TextView startDateView;
    TextView endDateView;
    StringBuffer startDate, endDate;
    int[] dateParts = new int[6];       //  fromyear, frommonth, fromday, toyear,tomonth, today;


    @Override
    protected void initBundle(Bundle bundle) {
    }


    @Override
    protected void initView() {
        listView = this.findViewById(R.id.lv_data);
        startDateView = this.findViewById(R.id.quotation_details_spothis_startdate);
        endDateView = this.findViewById(R.id.quotation_details_spothis_enddate);
        hintView = this.findViewById(R.id.quotation_details_spothis_hint);

    }

    @Override
    protected void initPreferences() {
        this.setContentView(R.layout.quotation_details_spothis);
        premiumId = this.getIntent().getStringExtra("premiumId");
        productId = this.getIntent().getStringExtra("productId");
        this.itemType = this.getIntent().getIntExtra("itemType", 1);
        // Type 3 is treated like 1, so it loads spot history by productId.
        if (itemType == 3) {
            itemType = 1;
        }
        nameView = this.findViewById(R.id.quotation_details_spothis_name);
        specView = this.findViewById(R.id.quotation_details_spothis_spec);
    }

    @Override
    protected void initListeners() {
        hintView.setOnClickListener(new BackClickListener(this));
        startDateView.setOnClickListener(new StartDateClickListener(this));
        endDateView.setOnClickListener(new EndDateClickListener(this));
        this.findViewById(R.id.quotation_details_three_question).setOnClickListener(new HelpClickListener(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        adapter = new SpotHisAdapter(dataList, this);
        listView.setAdapter(adapter);
        this.loadProductBrief();
        startDate = new StringBuffer();
        endDate = new StringBuffer();
        Calendar today = Calendar.getInstance();
        // Calendar.add clamps the day, so one month back from a 31st lands on the last day of the
        // shorter month.
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        dateParts[0] = monthAgo.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
        dateParts[1] = monthAgo.get(Calendar.MONTH) + 1;
        dateParts[2] = monthAgo.get(Calendar.DAY_OF_MONTH);
        dateParts[3] = today.get(Calendar.YEAR);
        dateParts[4] = today.get(Calendar.MONTH) + 1;
        dateParts[5] = today.get(Calendar.DAY_OF_MONTH);

        // Both dates are built as year-MM-dd with zero-padded month and day; for example, month 3
        // and day 7 become "-03-07".
        endDate.append(dateParts[3]).append("-");
        startDate.append(dateParts[0]).append("-");
        if (dateParts[4] < 10) {
            endDate.append("0");
        }
        if (dateParts[1] < 10) {
            startDate.append("0");
        }
        endDate.append(dateParts[4]).append("-");
        startDate.append(dateParts[1]).append("-");
        if (dateParts[5] < 10) {
            endDate.append("0");
        }
        if (dateParts[2] < 10) {
            startDate.append("0");
        }
        endDate.append(dateParts[5]);
        startDate.append(dateParts[2]);
        startDateView.setText(startDate.toString());
        endDateView.setText(endDate.toString());
        Logger.debug("时间 --  " + startDate.toString() + "  " + endDate.toString());
        loadSpotHistory(startDate.toString(), endDate.toString());
    }

    /**
     * 查询规格参数
     */
    private void loadProductBrief() {
        // Runs only with a productId. On code 0 with at least one brief, it shows the product
        // name, adding 升贴水 for type 2. The spec line strips <sub> tags and then adds the national
        // standard, or the brand mark and manufacturer if there is none. The line is hidden if its
        // trimmed text is empty, and errors are ignored.
        if (StringUtils.isEmpty(productId)) {
            return;
        }
        Subscription subscribe = SpotApi.getProductBrief(productId).subscribe(r -> {
                    if (r.getCodeMsg().getCode() == 0 && r.getProductBriefCount() > 0) {
                        Spot.ProductBrief productBrief = r.getProductBrief(0);
                        nameView.setText(productBrief.getProductName());
                        if (this.itemType == 2) {
                            nameView.append("升贴水");
                        }
                        StringBuffer buffer = new StringBuffer();
                        String spec = productBrief.getSpec().replace("<sub>", "").replace("</sub>", "");
                        if (StringUtils.isNotEmpty(productBrief.getNationalStandard())) {
                            buffer.setLength(0);
                            buffer.append(spec).append(" ").append(productBrief.getNationalStandard());
                        } else {
                            buffer.append(spec).append(" ").append(productBrief.getBrandMark()).append(" ").append(productBrief.getManufacturer());
                        }
                        specView.setText(buffer.toString().trim());
                        if (StringUtils.isEmpty(specView.getText().toString().trim())) {
                            specView.setVisibility(View.GONE);
                        } else {
                            specView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                th -> {
                });
        subscriptions.add(subscribe);
    }

    /**
     * 选择结束日期
     */
    final void showEndDateDialog() {
        // The dialog opens on the current end date held in dateParts.
        DateRangeDialog dialog = new DateRangeDialog(this, dateParts[3], dateParts[4], dateParts[5]);
        dialog.setOnDateSelectedListener(new EndDatePickListener(this));
        dialog.show();
    }

    /**
     * 选择开始日期
     */
    final void showStartDateDialog() {
        DateRangeDialog dialog = new DateRangeDialog(this, dateParts[0], dateParts[1], dateParts[2]);
        // Start mode is set only for the start-date dialog.
        dialog.setStartMode(true);
        dialog.setOnDateSelectedListener(new StartDatePickListener(this));
        dialog.show();
    }

    /**
     * Passes ids and type as Intent extras; initPreferences reads them back under the same keys.
     */
    public static void start(Context context, String productId, String premiumId, int itemType) {
        Intent intent = new Intent(context, QuotationDetailsSpotHisActivity.class);
        intent.putExtra("premiumId", premiumId);
        intent.putExtra("productId", productId);
        intent.putExtra("itemType", itemType);
        context.startActivity(intent);
    }

    /**
     * 加载现货历史数据
     */
    void loadSpotHistory(String fromDate, String endDate) {
        // Needs at least one id. Type 1 requests kind 1 with productId; any other type requests
        // kind 2 with premiumId.
        if (StringUtils.isEmpty(productId) && StringUtils.isEmpty(premiumId)) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        HistoryApi.getSpotHistory(this.itemType == 1 ? 1 : 2, itemType == 1 ? productId : premiumId, fromDate, endDate,
                new SpotHistoryCallback(this), null);
    }

    /**
     * Copies every row and sums Average, Low and Highs, then adds one summary row. For example,
     * averages of 10, 20 and 30 give 20. A null or empty result leaves the list empty. The adapter
     * is notified in every case.
     */
    void showHistory(Quotation_details_one_two_bean bean) {
        dataList.clear();
        if (bean != null && bean.Data != null && bean.Data.length > 0) {
            int size = bean.Data.length;
            double aveSum = 0, lowSum = 0, highsSum = 0;
            for (int j = 0; j < size; j++) {
                aveSum += bean.Data[j].Average;
                lowSum += bean.Data[j].Low;
                highsSum += bean.Data[j].Highs;
                dataList.add(bean.Data[j]);
            }
            if (size > 0) {
                // 追加一行：所选日期段内的均价
                Quotation_details_one_two_bean.Qd_one_two_data data = new Quotation_details_one_two_bean().new Qd_one_two_data();
                data.Average = aveSum / (float) size;
                // A zero sum gives 0 directly; a mean above 10000 loses its fraction, so 12345.6
                // becomes 12345 while 9876.5 stays as it is.
                data.Low = lowSum == 0 ? 0 : lowSum / (float) size;
                data.Low = data.Low > 10000 ? (int) data.Low : data.Low;
                data.Highs = highsSum == 0 ? 0 : highsSum / (float) size;
                data.Highs = data.Highs > 10000 ? (int) data.Highs : data.Highs;
                // The summary row's date column holds the label, and its change is 0.
                data.RenewDate = "  日期段均价";
                data.Vchange = 0;
                dataList.add(data);
            }

        }
        adapter.notifyDataSetChanged();
    }

}
