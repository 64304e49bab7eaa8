/*
 * Lists the current orders in a RecyclerView, loading them from DriverController once the view is
 * created and showing a no-data text when there are none. The fragment owns the data list and
 * hands it to CurrentOrderDeliveryAdapter, so later loads refill that same list and call
 * notifyDataSetChanged instead of replacing the adapter. The adapter reports row actions back by
 * position through the callback interface. A row click opens a chat with the order's client, the
 * details action opens the order's cart, and the location action opens the destination in a map.
 */
package com.lanlenix.ui.users.delivery;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lanlenix.R;
import com.lanlenix.api.OrderModel;
import com.lanlenix.controllers.DriverController;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.adapters.CurrentOrderDeliveryAdapter;
import com.lanlenix.ui.fragments.ChatFragment;
import com.lanlenix.ui.fragments.base.BaseFragment;
import com.lanlenix.ui.users.client.CartClientFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.IntentUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for current delivery order
 */
public class OrderCurrentDeliveryFragment extends BaseFragment implements CurrentOrderDeliveryAdapter.CurrentOrderDeliveryCallback {

    @BindView(R.id.categories_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.no_data_text_view)
    AppCompatTextView noContent;

    /**
     * Kept as a plain RecyclerView.Adapter, since only notifyDataSetChanged is called on it here.
     */
    private RecyclerView.Adapter adapter;

    /**
     * Shared with the adapter, and every callback position indexes into this list.
     */
    private List<OrderModel> data = new ArrayList<>();

    public static OrderCurrentDeliveryFragment newInstance() {
        return new OrderCurrentDeliveryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        bindingButterKnife(this, view);
        // The adapter holds this data list and calls back into this fragment for row actions.
        adapter = new CurrentOrderDeliveryAdapter(data, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a divider of the recycler_divider_10 size between rows.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(ContextCompat.getColor(getActivity(), R.color.white_full_trans)).sizeResId(R.dimen.recycler_divider_10).build());
        recyclerView.setAdapter(adapter);
        // The load begins while the list is still empty, and results arrive after onCreateView has
        // returned.
        getCurrentOrders();
        return view;
    }


    /**
     * get current orders
     */
    private void getCurrentOrders() {
        // When the fragment is detached, nothing happens: no dialog and no request.
        if (isAdded()) {
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            dialog.show();

            DriverController.getCurrentOrders()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<OrderModel>>() {
                                   @Override
                                   public void accept(@NonNull ArrayList<OrderModel> orderModels) throws Exception {
                                       // An empty result shows the no-orders text and clears data
                                       // and the adapter.
                                       if (orderModels.size() > 0) {
                                           noContent.setVisibility(View.GONE);
                                           data.clear();
                                           data.addAll(orderModels);
                                           adapter.notifyDataSetChanged();
                                       } else {
                                           data.clear();
                                           adapter.notifyDataSetChanged();
                                           noContent.setVisibility(View.VISIBLE);
                                           noContent.setText(getString(R.string.no_orders_to_show));
                                       }
                                       // The dialog closes on both branches, after the list and
                                       // empty-state text are updated.
                                       dialog.dismiss();
                                   }
                               },

                            new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // The dialog is dismissed whether or not the fragment is still
                                    // added. Error handling runs only while attached, and it gets
                                    // null instead of a view.
                                    dialog.dismiss();
                                    if (isAdded()) {
                                        AppSpecificUtil.handleErrorCallBack(getActivity(), null, throwable);
                                    }
                                }
                            });
        }
    }

    @Override
    public void orderItemClicked(int position) {
        // ChatFragment receives the order's client user id, the current user's id converted to a
        // Long, and the order id. It replaces the main container and is added to the back stack,
        // so Back returns to this list.
        FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), ChatFragment.newInstance(data.get(position).clientUserId, Long.valueOf(DataCenter.getInstance().getUserId()), data.get(position).orderId), R.id.fragment_container);
    }

    @Override
    public void orderDetailsClicked(int position) {
        ((MainActivity) getActivity()).unSelectTabs();
        FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), CartClientFragment.newInstance(true, true, data.get(position).orderId), R.id.fragment_container);
    }

    @Override
    public void locationClicked(int position) {
        // The destination coordinates are stored as strings and parsed to doubles here, so "24.5"
        // becomes 24.5.
        IntentUtils.openBrowserWithMap(getActivity(), Double.parseDouble(data.get(position).orderDestinationLatitude), Double.parseDouble(data.get(position).orderDestinationLongitude));
    }
}
