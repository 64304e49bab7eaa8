/*
 * Shows futures items grouped by trading place in a StickHeaderListView and lets the user select
 * items by item_id. onCreateView binds the views and calls setupList. setupList reads the
 * preselected ids from the "items" argument, attaches an adapter over two parallel lists, and
 * starts loadFutureList. applyFutureList fills both lists from the response and marks the items
 * whose ids were preselected. Child clicks toggle one item's isSelected flag, selectedIds,
 * selectedCount and dirty together. The request subscription is cancelled in onDestroy.
 */
package app.express.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.express.ui.ExpressFutureAdapter;
import api.QuoteApi;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.R;
import com.lanlenix.model.express.ExpressFutureList;
import com.lanlenix.view.SwipeExpendListView.StickHeaderListView;
import com.lanlenix.view.dialog.MessageDialog3;
import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

public class ExpressFuturesFragment extends BaseFragment {
    public TextView summaryText;
    public TextView clearButton;
    public StickHeaderListView listView;

    public int selectedCount;

    /**
     * Parallel to itemGroups: index i names the group itemGroups.get(i). applyFutureList adds to
     * both in the same iteration, so their lengths stay equal, including an empty group when items
     * is null.
     */
    public List<String> tradingPlaces;
    public List<List<ExpressFutureList.DataBean.ItemsBean>> itemGroups;
    public List<String> selectedIds;
    public ExpressFutureAdapter adapter;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set true by any toggle or clear; nothing in this class resets it.
     */
    public boolean dirty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_express_futures, container, false);
        bindViews(view);
        bindViews(view);
        setupList();
        return view;
    }

    public final void bindViews(View v) {
        summaryText = v.findViewById(R.id.summary_text);
        clearButton = v.findViewById(R.id.clear_btn);
        listView = v.findViewById(R.id.listview);
        // Passing null clears the group indicator drawable.
        listView.setGroupIndicator(null);
        listView.setGroupTopClick(true);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearConfirmDialog();
            }
        });
    }

    public final void showClearConfirmDialog() {
        final MessageDialog3 dialog = new MessageDialog3(getActivity(), "确定清除所有？");
        dialog.setConfirmButton("立即清除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearSelection();
            }
        });
        dialog.setCancelButton("稍后再说", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void setupList() {
        // Must be non-null, since toggles, applyFutureList and clearSelection all use this list.
        selectedIds = getArguments().getStringArrayList("items");

        tradingPlaces = new ArrayList<>();
        itemGroups = new ArrayList<>();

        // The adapter holds the same two list objects that applyFutureList later fills, so
        // notifyDataSetChanged is enough to show new data.
        adapter = new ExpressFutureAdapter(getActivity(), tradingPlaces, itemGroups);

        listView.setAdapter(adapter);
        listView.setGroupShowTop(true);
        adapter.setChildClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter stores each child's item as the view tag; a click on a view with no
                // tag is ignored.
                ExpressFutureList.DataBean.ItemsBean item = (ExpressFutureList.DataBean.ItemsBean) view.getTag();

                if (item == null) {
                    return;
                }

                // Example: item X unselected and count 1 becomes selected, with X's id added and
                // count 2; a second click undoes both.
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedIds.remove(item.item_id);
                    selectedCount--;
                } else {
                    item.isSelected = true;
                    selectedIds.add(item.item_id);
                    selectedCount++;
                }
                adapter.notifyDataSetChanged();
                dirty = true;
                summaryText.setText("已选期货行情     " + selectedCount);
            }
        });
        loadFutureList();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    public final void loadFutureList() {
        Subscription s = QuoteApi.fetchExpressItems()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(list -> applyFutureList(list)));
        subscriptions.add(s);
    }

    private void applyFutureList(ExpressFutureList list) {
        // The count is rebuilt from scratch on each response rather than added to.
        selectedCount = 0;
        if (list.code == 0) {
            if (list.data != null) {
                for (ExpressFutureList.DataBean dataBean : list.data) {
                    List<ExpressFutureList.DataBean.ItemsBean> items = new ArrayList<>();
                    tradingPlaces.add(dataBean.trading_place);
                    if (dataBean.items != null) {
                        for (ExpressFutureList.DataBean.ItemsBean item : dataBean.items) {
                            // Sets the flag in both directions, so any earlier flag on the item is
                            // overwritten by list membership.
                            item.isSelected = selectedIds.contains(item.item_id);
                            if (item.isSelected) {
                                selectedCount++;
                            }
                            items.add(item);
                        }
                    }
                    itemGroups.add(items);
                }
            }
        }
        // The summary and the list refresh run even when the code is not 0.
        summaryText.setText("已选期货行情    "  + selectedCount);
        listView.setGroupShowTop(true);
        adapter.notifyDataSetChanged();
        // Opens the first trading-place group after loading.
        listView.expandGroup(0);
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public boolean isDirty() {
        return dirty;
    }


    /**
     * Walks itemGroups, which setupList creates during onCreateView, so this relies on the view
     * having been built.
     */
    public final void clearSelection() {
        for (List<ExpressFutureList.DataBean.ItemsBean> list : itemGroups) {
            for (ExpressFutureList.DataBean.ItemsBean item : list) {
                item.isSelected = false;
            }
        }
        selectedIds.clear();
        dirty = true;
        selectedCount = 0;
        summaryText.setText("已选期货行情     " + selectedCount);
        adapter.notifyDataSetChanged();
    }
}
