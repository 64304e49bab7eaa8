/*
 * Lists previous orders in pages. MOBILE_CLIENT users get them from StoreController and every
 * other user type from DriverController. onCreateView gives the data list to the adapter and
 * starts a refresh, and PagingScrollListener loads later pages at the end of the list, using
 * mIsFinished as a one-request-at-a-time guard and mTotalSize from the x-total-count header as the
 * limit. Every subscription is kept in mDisposables and the latest progress dialog in mDialog;
 * onDestroyView disposes the first and dismisses the second. Tapping an order opens its cart.
 */
package com.lanlenix.ui.users.client;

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
import com.lanlenix.controllers.StoreController;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.adapters.PreviousOrderAdapter;
import com.lanlenix.ui.fragments.base.BaseFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

public class OrderPreviousFragment extends BaseFragment implements PreviousOrderAdapter.PreviousOrderCallback {

    public static final int REQUEST_BATCH_SIZE = 15;
    @BindView(R.id.categories_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.no_data_text_view)
    AppCompatTextView noContent;
    private PreviousOrderAdapter adapter;
    private ArrayList<OrderModel> data = new ArrayList<>();
    public int mCurrentSize = 0;
    private boolean mIsFinished = true;
    private int mTotalSize = 0;
    private int mCurrentPage = 0;
    /**
     * Holds every load subscription so that onDestroyView can stop pending responses from touching
     * a destroyed view.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Latest progress dialog shown by getPreviousOrders. It is kept because disposing the
     * subscriptions also skips the consumers that would dismiss it.
     */
    private ProgressDialog mDialog;

    private class PagingScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Read when the listener is constructed, so the layout manager must be set on recyclerView
         * first.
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
                    // Example: with 15 rows loaded, first visible position 12 and 3 visible
                    // children, the sum 15 reaches the loaded count. With a total of 20, the
                    // listener requests page 15 / 15 = 1.
                    if ((visibleItemCount + pastVisiblesItems) < mTotalSize) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            mCurrentPage = (visibleItemCount + pastVisiblesItems) / REQUEST_BATCH_SIZE;
                            getPreviousOrders(false);
                        }
                    }
                }
            }
        }
    }

    public static OrderPreviousFragment newInstance() {
        return new OrderPreviousFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        bindingButterKnife(this, view);
        adapter = new PreviousOrderAdapter(data, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.white_full_trans))
                .sizeResId(R.dimen.recycler_divider_8)
                .build());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PagingScrollListener());
        mCurrentPage = 0;
        getPreviousOrders(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes pending requests, so neither consumer will run to dismiss the dialog
        // or reset mIsFinished. The dialog is therefore dismissed here.
        mDisposables.clear();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroyView();
    }


    @Override
    public void orderItemClicked(int position) {
        ((MainActivity) getActivity()).unSelectTabs();
        // Opens the tapped order's cart with both flags set, on the back stack.
        FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), CartClientFragment.newInstance(true, true, data.get(position).orderId), R.id.fragment_container);
    }

    /**
     * Fetches page mCurrentPage, replacing the list on refresh and appending to it otherwise.
     * mCurrentPage advances after each successful response, so after a refresh it is 1. Runs only
     * while the fragment is attached.
     */
    private void getPreviousOrders(final boolean isRefresh) {
        if (isAdded()) {
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            dialog.show();
            mDialog = dialog;
            mIsFinished = false;
            // Clients and other user types read previous orders from different controllers. Apart
            // from the empty-state text, the two branches handle responses the same way.
            if (DataCenter.getInstance().getUserType().equals("MOBILE_CLIENT")) {
                mDisposables.add(StoreController.getPreviousOrder(mCurrentPage, REQUEST_BATCH_SIZE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Response<ArrayList<OrderModel>>>() {
                            @Override
                            public void accept(@NonNull Response<ArrayList<OrderModel>> response) throws Exception {
                                if (isRefresh) {
                                    adapter.refresh(response.body());
                                } else {
                                    adapter.addAll(response.body());
                                }
                                mCurrentPage++;
                                // Integer.valueOf throws when the header is absent or not numeric.
                                // The error consumer then dismisses the dialog and resets
                                // mIsFinished.
                                mTotalSize = Integer.valueOf(response.headers().get("x-total-count"));
                                adapter.notifyDataSetChanged();
                                // The empty-state text is shown when the adapter has no rows after
                                // this response and hidden otherwise.
                                if (adapter.getItemCount() > 0) {
                                    noContent.setVisibility(View.GONE);
                                } else {
                                    noContent.setVisibility(View.VISIBLE);
                                    noContent.setText(getString(R.string.no_orders_to_show));
                                }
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
                        }));
            } else {
                // This branch leaves noContent as it was.
                mDisposables.add(DriverController.getPreviousOrder(mCurrentPage, REQUEST_BATCH_SIZE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Response<ArrayList<OrderModel>>>() {
                            @Override
                            public void accept(@NonNull Response<ArrayList<OrderModel>> response) throws Exception {
                                if (isRefresh) {
                                    adapter.refresh(response.body());
                                } else {
                                    adapter.addAll(response.body());
                                }
                                mCurrentPage++;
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
                        }));
            }
        }
    }
}
