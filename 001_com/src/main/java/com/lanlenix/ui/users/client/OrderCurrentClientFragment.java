/*
 * Lists the client's current orders in pages and lets the user open, inspect or cancel each one.
 * onCreateView hands the fragment's data list to the adapter and starts a refresh.
 * PagingScrollListener requests further pages near the end of the list; it is guarded by
 * mIsFinished and limited by mTotalSize, which comes from the x-total-count header. Appended pages
 * pass through withoutLoaded so that orders already in data are not shown twice. A row tap opens a
 * chat or an offers screen depending on the order's status, and a cancellation removes the order
 * from data once the server accepts it.
 */
package com.lanlenix.ui.users.client;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lanlenix.R;
import com.lanlenix.api.OrderModel;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.adapters.CurrentOrderClientAdapter;
import com.lanlenix.ui.fragments.ChatFragment;
import com.lanlenix.ui.fragments.base.BaseFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.ui.widget.PopUpCancelOrder;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

public class OrderCurrentClientFragment extends BaseFragment implements CurrentOrderClientAdapter.CurrentOrderClientCallback {


    public static final int REQUEST_BATCH_SIZE = 15;
    @BindView(R.id.categories_recycler_view)
    RecyclerView recyclerView;
    private CurrentOrderClientAdapter adapter;
    /**
     * The adapter is given this list. Callbacks, withoutLoaded and cancellation all read or change
     * it by adapter position, so it is treated as the adapter's rows.
     */
    private ArrayList<OrderModel> data = new ArrayList<>();
    public int mCurrentSize = 0;
    private boolean mIsFinished = true;
    private int mTotalSize = 0;
    private int mCurrentPage = 0;

    private class PagingScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Read when the listener is constructed, so the layout manager must already be set on
         * recyclerView, as onCreateView does.
         */
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleItemCount;
        int totalItemCount;
        int pastVisiblesItems;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) { //check for scroll down
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                if (mIsFinished) {
                    // Example: with 30 orders loaded, first visible position 20 and 10 children on
                    // screen, the sum 30 reaches the loaded count. If the server total is 45, page
                    // 30 / 15 = 2 is requested next.
                    if ((visibleItemCount + pastVisiblesItems) < mTotalSize) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            mCurrentPage = (visibleItemCount + pastVisiblesItems) / REQUEST_BATCH_SIZE;
                            getCurrentOrders(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns, in their original order, the orders of page whose orderId matches no order already
     * in data; a null page gives null. Ids are compared through String.valueOf, so the check works
     * for any id type and two null ids count as equal. For example, with ids 1 to 15 loaded and a
     * page of 14, 15 and 16, only 16 is returned. Each order on the page is checked against every
     * loaded order.
     */
    private ArrayList<OrderModel> withoutLoaded(ArrayList<OrderModel> page) {
        if (page == null) {
            return null;
        }
        ArrayList<OrderModel> result = new ArrayList<>();
        for (OrderModel order : page) {
            boolean loaded = false;
            for (OrderModel existing : data) {
                if (String.valueOf(existing.orderId).equals(String.valueOf(order.orderId))) {
                    loaded = true;
                    break;
                }
            }
            if (!loaded) {
                result.add(order);
            }
        }
        return result;
    }

    public static OrderCurrentClientFragment newInstance() {
        return new OrderCurrentClientFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        bindingButterKnife(this, view);
        // The adapter receives data itself rather than a new list built here.
        adapter = new CurrentOrderClientAdapter(data, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.white_full_trans))
                .sizeResId(R.dimen.recycler_divider_8)
                .build());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PagingScrollListener());
        // Starts from page 0 with a refresh.
        mCurrentPage = 0;
        getCurrentOrders(true);
        return view;
    }

    /**
     * Fetches page mCurrentPage of current orders. A refresh hands the whole page to the adapter;
     * otherwise only orders not yet loaded are appended. mCurrentPage advances in both cases, so
     * after a refresh it is 1. Skipped while the fragment is not attached.
     */
    private void getCurrentOrders(final boolean isRefresh) {
        if (isAdded()) {
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            dialog.show();
            mIsFinished = false;
            StoreController.getCurrentOrders(mCurrentPage, REQUEST_BATCH_SIZE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<ArrayList<OrderModel>>>() {
                        @Override
                        public void accept(@NonNull Response<ArrayList<OrderModel>> response) throws Exception {
                            if (isRefresh) {
                                adapter.refresh(response.body());
                            } else {
                                adapter.addAll(withoutLoaded(response.body()));
                            }
                            mCurrentPage++;
                            // Integer.valueOf throws if the header is missing or not numeric. That
                            // sends the error to the consumer below, which dismisses the dialog
                            // and resets mIsFinished.
                            mTotalSize = Integer.valueOf(response.headers().get("x-total-count"));
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                            mIsFinished = true;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            dialog.dismiss();
                            if (isAdded()) {
                                AppSpecificUtil.handleErrorCallBack(getActivity(), null, throwable);
                            }
                            mIsFinished = true;
                        }
                    });
        }
    }

    @Override
    public void orderItemClicked(int position) {
        ((MainActivity) getActivity()).unSelectTabs();
        // An order whose trimmed status is ON_MY_WAY opens a chat between the current user and the
        // order's driver; any other status opens the delivery offers for the order. Neither screen
        // is added to the back stack.
        if (data.get(position).orderStatus.trim().equals("ON_MY_WAY")) {
            FragmentUtil.replaceFragmentWithOutAddToBackStack(getActivity(), ChatFragment.newInstance(Long.valueOf(DataCenter.getInstance().getUserId()), data.get(position).driverUserId, data.get(position).orderId), R.id.fragment_container);
        } else {
            FragmentUtil.replaceFragmentWithOutAddToBackStack(getActivity(), DeliveryOffersFragment.newInstance(data.get(position).orderId), R.id.fragment_container);
        }
    }

    @Override
    public void orderDetailsClicked(int position) {
        ((MainActivity) getActivity()).unSelectTabs();
        // Opens the order's cart with both flags set, on the back stack so that back returns here.
        FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), CartClientFragment.newInstance(true, true, data.get(position).orderId), R.id.fragment_container);
    }

    /**
     * Shows a popup, and the number picked in it is sent with the cancellation.
     */
    @Override
    public void cancelOrderClicked(final int position) {
        new PopUpCancelOrder(getActivity(), new PopUpCancelOrder.CallbackResult() {
            @Override
            public void checkedNumber(int number) {
                // The order is captured when the user picks an option, so the removal below
                // targets this order even if data changes while the request runs.
                final OrderModel order = data.get(position);
                StoreController.cancelOrder(order.orderId, number)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<SmmResponse>() {
                            @Override
                            public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                                if (isAdded()) {
                                    // Looks the order up again instead of reusing position,
                                    // because rows may have moved. If the order is no longer
                                    // present, nothing is removed.
                                    int index = data.indexOf(order);
                                    if (index >= 0) {
                                        data.remove(index);
                                        adapter.notifyItemRemoved(index);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                if (isAdded()) {
                                    AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                                }
                            }
                        });
            }
        }).showDialog();
    }
}
