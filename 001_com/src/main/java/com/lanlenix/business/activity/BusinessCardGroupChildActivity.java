/*
 * Lists the automatic groups of one type, each with its card count, and opens a group's details
 * when it is tapped. start passes the title and the groupType. initView builds the adapter,
 * initData reads groupType and requests the groups, and initListeners then needs both, so that
 * order is required. The pending request is cancelled in onDestroy.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.card.AutoGroupResult;
import com.lanlenix.view.other.TitleBar;

import app.api.CardCenterApi;
import com.lanlenix.utils.RxSchedulers;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BusinessCardGroupChildActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public BaseQuickAdapter adapter;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    public String groupType;

    public static void start(Context context, String name, String groupType) {
        Intent intent = new Intent(context, BusinessCardGroupChildActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("groupType", groupType);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.business_card_group_child_activity);
    }

    @Override
    public void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The details screen receives the tapped row's group name together with this
                // screen's groupType.
                AutoGroupResult.DataBean item = (AutoGroupResult.DataBean) adapter.getItem(position);
                if (item != null)
                    BusinessCardGroupDetails2Activity.startByGroupType(BusinessCardGroupChildActivity.this, item.group, groupType);
            }
        });
    }

    @Override
    public void initData() {
        groupType = getIntent().getStringExtra("groupType");
        // groupType comes only from the intent extra set by start. It is kept in the field because
        // the click listener reuses it.
        Subscription subscription = CardCenterApi.getAutoGroupsByType(groupType).subscribe(RxSchedulers.subscriber(this::handleGroups));

        subscriptions.add(subscription);
    }

    private void handleGroups(AutoGroupResult result) {
        // On failure nothing is set, so the list stays empty with no message.
        if (result.success()) {
            adapter.setNewData(result.data);
        }
    }


    @Override
    public void initView() {
        new TitleBar(this).setTitle(getIntent().getStringExtra("name")).showBackButton(true);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BaseQuickAdapter<AutoGroupResult.DataBean, BaseViewHolder>(R.layout.business_card_group_child_item) {
            @Override
            public void convert(BaseViewHolder helper, AutoGroupResult.DataBean item) {
                helper.setText(R.id.name, item.group);
                // The count is wrapped in full-width parentheses, so a count of 12 shows as
                // "（12）".
                helper.setText(R.id.count, "（" + item.count + "）");
            }
        };

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the request if it is still pending when the screen closes.
        subscriptions.unsubscribe();
    }
}
