/*
 * Shows per-row warehouse details for one WareData item received through the Intent. The header
 * shows the item's renew date, reformatted. The list is filled from the latest detail response
 * fetched by item and type name. Quantity and change are summed over the rows and shown as totals,
 * with the change total coloured by its sign.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenix.quotation.adapter.WareDetailAdapter;

import app.api.SpotApi;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.view.other.TitleBar;

import datetime.DateUtils;

import market.signal.MetalNames;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

@androidx.annotation.Keep
public class WareDetailActivity extends BaseActivity {
    public Spot.WareData wareData;
    public TextView dateText;
    public TextView quantityText;
    public TextView changeText;
    public ListView listView;
    public WareDetailAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is refilled in place rather than replaced.
     */
    public List<Spot.WareDataDetail> wareDetails;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.my_activity_ware_detail);
    }

    @Override
    public boolean shouldApplyAutoTheme() {
        return true;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        wareData = (Spot.WareData) getIntent().getSerializableExtra("wareData");
        // Without the extra, the screen stays empty and no request is made.
        if (wareData == null) {
            return;
        }

        new TitleBar(this)
                .setSubtitle(wareData.getTypeName() + " - " + wareData.getItemName())
                .setLeftClickListener(v -> onBackClick(v));


        // The date is parsed with the dash pattern and reformatted with the year-month-day
        // character pattern.
        String date = DateUtils.formatDate("yyyy年MM月dd日",
                DateUtils.parseDateWithPattern("yyyy-MM-dd", wareData.getRenewDate()));
        dateText.setText(date);

        // The request is kept in subscriptions so onDestroy can cancel it.
        Subscription s = SpotApi.fetchWareDetailLatest(wareData.getItemName(), wareData.getTypeName())
                .subscribe(RxSchedulers.subscriber(wareDetailResponse -> onDetailLoaded(wareDetailResponse)));
        subscriptions.add(s);

    }

    @Override
    public void initView() {
        dateText = findViewById(R.id.tv_report_date);
        quantityText = findViewById(R.id.tv_ware_detail_total_number);
        changeText = findViewById(R.id.detail_label5);
        listView = findViewById(R.id.listview_ware_detail);
        wareDetails = new ArrayList<>();
        adapter = new WareDetailAdapter(wareDetails);
        listView.setAdapter(adapter);
    }

    private void onDetailLoaded(Spot.WareDetailResponse data) {
        // Only a zero code with at least one row replaces the list; any other response leaves the
        // current rows and totals as they were.
        if (data.getCodeMsg().getCode() == 0 && data.getWareDataDetailCount() > 0) {
            wareDetails.clear();
            wareDetails.addAll(data.getWareDataDetailList());
            adapter.notifyDataSetChanged();

            // Totals are int sums, for example quantities 100 and 50 with changes 5 and -8 give
            // 150 and -3, shown in the colour for a negative sign. The labels are rewritten on
            // every pass, so the text left on screen is the sum after the last row.
            int totalQuantity = 0;
            int totalChange = 0;
            for (Spot.WareDataDetail detail: wareDetails) {
                totalQuantity += detail.getQuantity();
                totalChange += detail.getChange();
                quantityText.setText(String.valueOf(totalQuantity));
                changeText.setText(String.valueOf(totalChange));
                changeText.setTextColor(MetalNames.intSignColor(totalChange));
            }
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    public static void start(Context context, Spot.WareData wareData) {
        Intent intent = new Intent(context, WareDetailActivity.class);
        intent.putExtra("wareData", wareData);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending detail request after the base teardown.
        subscriptions.unsubscribe();
    }
}
