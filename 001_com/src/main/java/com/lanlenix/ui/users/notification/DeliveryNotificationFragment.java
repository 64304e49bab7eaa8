/*
 * Shows a delivery user's notifications as a paged list, fetched from the driver controller in
 * pages of fixed size, and opens the orders screen for most tapped items. onCreateView builds the
 * list and its scroll listener, then loads page zero. The scroll listener fetches later pages, and
 * the delete and clear-all handlers reload from page zero. These paths share data, mCurrentPage,
 * mTotalSize and mIsFinished, with mIsFinished false while a page request is pending so scrolling
 * cannot start another. Requests run on the io scheduler and their results are applied on the main
 * thread.
 */
package com.lanlenix.ui.users.notification;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.NotificationItemModel;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.DriverController;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.adapters.NotificationDeliveryAdapter;
import com.lanlenix.ui.fragments.OrderParentFragment;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FragmentUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DeliveryNotificationFragment extends SlideHeaderFragment
        implements NotificationDeliveryAdapter.NotificationDeliveryCallback {

    /**
     * Items per request, and the divisor the scroll listener uses to pick a page.
     */
    public static final int REQUEST_BATCH_SIZE = 15;

    /**
     * List handed to the adapter; callback positions index into it, and every load edits it
     * directly before notifying.
     */
    private List<NotificationItemModel> data = new ArrayList<>();
    @BindView(R.id.order_recycler_view)
    RecyclerView recyclerView;

    private NotificationDeliveryAdapter adapter;
    private static final String TAG = "DeliveryNotificationFragment";

    public static DeliveryNotificationFragment newInstance() {
        return new DeliveryNotificationFragment();
    }

    public int mCurrentSize = 0;
    /**
     * False only while a page request is pending; restored on both success and error.
     */
    private boolean mIsFinished = true;
    /**
     * Total from the x-total-count header; while it stays zero the scroll listener loads nothing
     * more.
     */
    private int mTotalSize = 0;
    /**
     * Next zero-based page to fetch; each successful load leaves it one past the page just loaded.
     */
    private int mCurrentPage = 0;

    public DeliveryNotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notificaion, container, false);
        bindingButterKnife(this, view);
        tvTitle.setText(getString(R.string.notifications));
        imgSlide.setImageResource(R.drawable.sidebar);
        adapter = new NotificationDeliveryAdapter(data, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.gray_light_dark))
                .sizeResId(R.dimen.recycler_divider_2)
                .build());
        recyclerView.setAdapter(adapter);

        // Must come after setLayoutManager, since the listener takes the layout manager when it is
        // created.
        recyclerView.addOnScrollListener(new PagingScrollListener());
        mCurrentPage = 0;
        getNotifications(true);

        return view;
    }


    /**
     * Loads page mCurrentPage, replacing data when isRefresh is true and appending otherwise.
     * Skipped entirely while the fragment is detached.
     */
    private void getNotifications(final boolean isRefresh) {
        if (isAdded()) {
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            dialog.show();

            mIsFinished = false;
            DriverController.getUserNotifications(mCurrentPage, REQUEST_BATCH_SIZE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<ArrayList<NotificationItemModel>>>() {
                        @Override
                        public void accept(@NonNull Response<ArrayList<NotificationItemModel>> response) throws Exception {
                            // A missing or non-numeric header makes Integer.valueOf throw, so
                            // responses must include x-total-count.
                            mTotalSize = Integer.valueOf(response.headers().get("x-total-count"));
                            mIsFinished = true;
                            if (isRefresh) {
                                data.clear();
                                data.addAll(response.body());
                                mCurrentPage = 1;
                                adapter.notifyDataSetChanged();

                            } else {
                                data.addAll(response.body());
                                adapter.notifyDataSetChanged();
                                // Because the scroll listener sets the page before calling,
                                // appending page 2 moves this to 3.
                                mCurrentPage++;
                            }

                            dialog.dismiss();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // The dialog closes regardless, the error shows only while attached,
                            // and resetting mIsFinished lets the next scroll try again.
                            dialog.dismiss();
                            if (isAdded())
                                AppSpecificUtil.handleErrorCallBack(getActivity(), null, throwable);
                            mIsFinished = true;
                        }
                    });
        }
    }


    /**
     * Deletes all notifications on the server, empties the local list, then reloads page zero; a
     * failure leaves the list as it was.
     */
    @OnClick(R.id.clear_all_text_view)
    public void clearAllClicked(View v) {
        final ProgressDialog dialog = CustomProgressDialog.create(getContext());
        dialog.show();
        DriverController.deleteAllNotification()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(@NonNull SmmResponse apiResponse) throws Exception {
                        if (isAdded()) {
                            dialog.dismiss();
                            data.clear();
                            adapter.notifyDataSetChanged();
                            // Zeroed before the refresh call because getNotifications requests
                            // mCurrentPage.
                            mCurrentPage = 0;
                            getNotifications(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {
                            dialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                        }
                    }
                });
    }


    /**
     * Opens the orders screen for every type except REJECTED_OFFER and ORDER_CANCELED, which do
     * nothing when tapped. The cast requires the host activity to be MainActivity.
     */
    @Override
    public void itemNotificationClicked(int position) {
        if (!data.get(position).type.trim().equals("REJECTED_OFFER") && !data.get(position).type.trim().equals("ORDER_CANCELED")) {
            ((MainActivity) getActivity()).unSelectTabs();
            FragmentUtil.replaceFragmentWithAddToBackStack(this, OrderParentFragment.newInstance(), R.id.fragment_container);
        }
    }

    /**
     * Deletes one notification on the server. On success, it starts a page-zero reload and removes
     * the row locally; the removal appears at once, and the asynchronous reload later replaces the
     * list.
     */
    @Override
    public void closeIconClicked(final int position) {
        final ProgressDialog dialog = CustomProgressDialog.create(getContext());
        dialog.show();
        DriverController.deleteNotification(data.get(position).id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                        if (isAdded()) {
                            dialog.dismiss();
                            mCurrentPage = 0;
                            getNotifications(true);
                            data.remove(position);
                            adapter.notifyItemRemoved(position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {
                            dialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                        }
                    }
                });
    }

    /**
     * Requests the next page when a downward scroll reaches the last loaded row and the server
     * total is larger than what has been seen.
     */
    private class PagingScrollListener extends RecyclerView.OnScrollListener {

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleItemCount, totalItemCount, pastVisiblesItems;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (dy > 0) { // check for scroll down
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                // Example: 30 loaded, total 45, first visible 25, 5 visible gives 30, which is
                // under 45 and at least 30, so a load starts.
                if (mIsFinished) {
                    if ((visibleItemCount + pastVisiblesItems) < mTotalSize) {
                        // end of the loaded items reached, load the next page
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // 30 / 15 gives page 2, the third page; a count of 20 would give page
                            // 1.
                            mCurrentPage = (visibleItemCount + pastVisiblesItems) / REQUEST_BATCH_SIZE;
                            getNotifications(false);
                        }
                    }
                }
            }

        }
    }
}
