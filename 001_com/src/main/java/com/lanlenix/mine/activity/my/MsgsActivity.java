/*
 * Lists message categories fetched from the message centre API. initView installs an empty string
 * adapter, initData subscribes to the config request on the app's schedulers, and showCategories
 * fills the categories list and the adapter together, so a row position indexes both. The request
 * subscription lives in a composite that onDestroy releases.
 */
package com.lanlenix.mine.activity.my;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.msg.MsgConfigResult;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import app.api.MsgCenterApi;
import rx.subscriptions.CompositeSubscription;

/**
 * The message centre: one row per message category of the server's message config; a row opens
 * that category's messages (its first type) in MyMessageActivity.
 */
public class MsgsActivity extends BaseActivity {
    /**
     * Kept parallel to the adapter rows: entry i is the category shown at row i, which the click
     * handler relies on when it indexes by position.
     */
    public final List<MsgConfigResult.DataBean.ConfigListBean> categories = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void initPreferences() {
        setContentView(R.layout.activity_msgs);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_msgs_title)).setText("消息中心");
        findViewById(R.id.iv_msgs_back).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.lv_msgs);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            MsgConfigResult.DataBean.ConfigListBean category = categories.get(position);
            // A category whose type list is empty or missing does nothing when tapped.
            if (ListUtils.isNotEmpty(category.type_list)) {
                MyMessageActivity.start(this, category.type_list.get(0), category.name);
            }
        });
    }

    @Override
    protected void initData() {
        // The error handler is empty, so a failed request leaves the list empty with no message
        // shown.
        subscriptions.add(MsgCenterApi.getMsgConfig()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showCategories, error -> { }));
    }

    public final void showCategories(MsgConfigResult result) {
        // An unsuccessful or incomplete result returns early and keeps the current rows instead of
        // clearing them.
        if (!result.success() || result.data == null || result.data.config_list == null) return;
        categories.clear();
        categories.addAll(result.data.config_list);
        // Both collections are cleared before refilling, so a second result replaces the rows
        // rather than appending to them.
        adapter.clear();
        for (MsgConfigResult.DataBean.ConfigListBean category : categories) adapter.add(category.name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the subscription stops a late result from touching the adapter after the screen
        // is gone.
        subscriptions.unsubscribe();
    }
}
