/*
 * Lets the user pick futures quotes grouped by trading place, starting from the item IDs passed in
 * the "items" argument. onCreateView binds the views, then initAdapter creates the groupNames and
 * groupedItems lists that the ExpandableStickAdapter reads, and loadFutureList fills them from
 * FutureApi, flagging each item whose item_id is already in selectedItems. Clearing goes through a
 * confirm dialog and resets every item flag, selectedItems and the count, and sets cleared. The
 * host reads getSelectedItems and isCleared. Every request subscription is kept in one
 * CompositeSubscription and dropped in onDestroy.
 */
package com.lanlenix.found.fragment.infosexpress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.model.express.ExpressFutureList;
import com.lanlenix.net.futures.FutureApi;
import com.lanlenix.ui.adapter.ExpandableStickAdapter;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.view.SwipeExpendListView.StickHeaderListView;
import com.lanlenix.view.dialog.ConfirmDialog3;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 期货行情选择页
 */
public class ExpressSelectFutureFragment extends BaseFragment {

    // 顶部已选数量显示
    TextView selectedCountText;

    // 清除按钮
    private TextView clearButton;

    // 分组列表视图
    private StickHeaderListView listView;

    // 已选条目ID列表
    List<String> selectedItems;

    // 已选数量
    int selectedCount;

    // 分组名称列表
    private List<String> groupNames;

    // 分组对应的子项列表
    private List<List<ExpressFutureList.DataBean.ItemsBean>> groupedItems;

    // 列表适配器
    ExpandableStickAdapter adapter;

    // 是否已清除
    boolean cleared;

    // 订阅管理器
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 显示清除全部确认对话框
     */
    final void showClearConfirmDialog() {
        ConfirmDialog3 dialog3 = new ConfirmDialog3(getActivity(), "确定清除所有？");
        dialog3.setConfirmButton("立即清除", new FutureClearConfirmListener(this, dialog3));
        dialog3.setCancelButton("稍后再说", new FutureClearCancelListener(this, dialog3));
        dialog3.show();
    }

    /**
     * 拉取数据
     */
    private void loadFutureList() {
        // The subscription is added to subscriptions so that onDestroy can stop this callback from
        // touching views after the fragment is gone.
        Subscription ins = FutureApi.futureList().compose(RxSchedulers.applySchedulers()).subscribe(
                RxSchedulers.subscriber(result -> {
                    // The count is rebuilt from the response below, so it starts from zero on each
                    // result.
                    selectedCount = 0;
                    if (result.code == 0) {
                        List<ExpressFutureList.DataBean> dataList = result.data;
                        if (dataList != null) {
                            for (ExpressFutureList.DataBean dataBean : dataList) {
                                List<ExpressFutureList.DataBean.ItemsBean> children = new ArrayList<>();
                                // Names and child lists are appended in step, so index i of
                                // groupNames and index i of groupedItems describe the same trading
                                // place.
                                groupNames.add(dataBean.trading_place);
                                List<ExpressFutureList.DataBean.ItemsBean> items = dataBean.items;
                                if (items != null) {
                                    for (ExpressFutureList.DataBean.ItemsBean item : items) {
                                        // Selection comes only from the argument IDs. For example,
                                        // selectedItems ["a","c"] and items a, b, c flag a and c
                                        // and leave selectedCount at 2.
                                        item.isSelected = selectedItems.contains(item.item_id);
                                        if (item.isSelected) {
                                            selectedCount++;
                                        }
                                        children.add(item);
                                    }
                                }
                                // A group with null items still gets an empty child list, which
                                // keeps the two lists aligned.
                                groupedItems.add(children);
                            }
                        }
                    }
                    selectedCountText.setText("已选期货行情    " + selectedCount);
                    listView.setGroupShowTop(true);
                    adapter.notifyDataSetChanged();
                    listView.expandGroup(0);
                }));
        subscriptions.add(ins);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // This same list is what getSelectedItems returns, so clearAllSelections' clear() is what
        // the host sees.
        selectedItems = getArguments().getStringArrayList("items");
        groupNames = new ArrayList<>();
        groupedItems = new ArrayList<>();
        // The adapter is given the empty lists now and is refreshed with notifyDataSetChanged once
        // loadFutureList has filled them in place.
        adapter = new ExpandableStickAdapter(getActivity(), groupNames, groupedItems);
        listView.setAdapter(adapter);
        listView.setGroupShowTop(true);
        adapter.setOnItemSelectListener(new FutureItemSelectListener(this));
        loadFutureList();
    }

    /**
     * 清除所有已选
     */
    final void clearAllSelections() {
        // Flags are reset in place rather than rebuilding the lists, so the groups and their order
        // stay as loaded.
        for (List<ExpressFutureList.DataBean.ItemsBean> item : groupedItems) {
            for (ExpressFutureList.DataBean.ItemsBean it : item) {
                it.isSelected = false;
            }
        }
        selectedItems.clear();
        cleared = true;
        selectedCount = 0;
        selectedCountText.setText("已选期货行情     " + selectedCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * 是否已清除
     */
    public boolean isCleared() {
        return cleared;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selest_future, container, false);
        // The views must be bound before initAdapter, which uses listView and, through
        // loadFutureList, selectedCountText.
        initViews(view);
        initViews(view);
        initAdapter();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    /**
     * 获取已选条目ID
     */
    public List<String> getSelectedItems() {
        return selectedItems;
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        selectedCountText = (TextView) view.findViewById(R.id.selected_count);

        clearButton = (TextView) view.findViewById(R.id.clear_all);

        listView = (StickHeaderListView) view.findViewById(R.id.list);
        listView.setGroupIndicator(null);
        listView.setGroupTopClick(true);
        clearButton.setOnClickListener(new FutureClearClickListener(this));
    }
}
