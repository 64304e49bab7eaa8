/*
 * Shows a client's notifications as a paged list, fetched from the store controller in pages of
 * fixed size, and opens an order screen when one is tapped. onCreateView sets up the list and its
 * scroll listener, then loads page zero. After that, the scroll listener asks for further pages,
 * and the delete and clear-all handlers reload from page zero. All of these share data,
 * mCurrentPage, mTotalSize and mIsFinished, where mIsFinished is false while a page request is in
 * flight so the scroll listener cannot start a second one. Network calls run on the io scheduler
 * and results are handled on the main thread.
 */
package com.lanlenix.ui.users.notification;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.NotificationItemModel;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.adapters.NotificationClientAdapter;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment;
import com.lanlenix.ui.users.client.DeliveryOffersFragment;
import com.lanlenix.ui.users.client.RateServiceFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FragmentUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ClientNotificationFragment extends SlideHeaderFragment
        implements NotificationClientAdapter.NotificationClientCallback {

    /**
     * Backing list for the adapter; the positions passed to the click and delete callbacks index
     * into it.
     */
    private ArrayList<NotificationItemModel> data = new ArrayList<>();
    @BindView(R.id.order_recycler_view)
    RecyclerView recyclerView;

    private NotificationClientAdapter adapter;
    /**
     * Page size for each request, and also the divisor that turns a scroll position into a page
     * number.
     */
    public static final int REQUEST_BATCH_SIZE = 15;

    public static ClientNotificationFragment newInstance() {
        return new ClientNotificationFragment();
    }

    public int mCurrentSize = 0;
    /**
     * Set false when a page request starts and back to true on success or error.
     */
    private boolean mIsFinished = true;
    /**
     * Server-side total from the x-total-count header; while it is zero the scroll listener never
     * loads more.
     */
    private int mTotalSize = 0;
    /**
     * Zero-based page to request next; after a successful load it points one past the page just
     * loaded.
     */
    private int mCurrentPage = 0;

    private String TAG = ClientNotificationFragment.class.getSimpleName();

    public ClientNotificationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notificaion, container, false);
        bindingButterKnife(this, view);
        tvTitle.setText(getString(R.string.notifications));
        imgSlide.setImageResource(R.drawable.sidebar);
        adapter = new NotificationClientAdapter(data, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.gray_light_dark))
                .sizeResId(R.dimen.recycler_divider_2)
                .build());
        recyclerView.setAdapter(adapter);
        // Added after setLayoutManager because the listener reads the layout manager when it is
        // constructed.
        recyclerView.addOnScrollListener(new PagingScrollListener());
        mCurrentPage = 0;
        getNotifications(true);
        return view;
    }


    /**
     * Fetches page mCurrentPage and either replaces the list (isRefresh) or appends to it. When
     * the fragment is not attached, it does nothing and leaves mIsFinished as it was.
     */
    private void getNotifications(final boolean isRefresh) {
        if (isAdded()) {
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            dialog.show();

            mIsFinished = false;
            StoreController.getUserNotifications(mCurrentPage, REQUEST_BATCH_SIZE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<ArrayList<NotificationItemModel>>>() {
                        @Override
                        public void accept(@NonNull Response<ArrayList<NotificationItemModel>> response) throws Exception {
                            // Integer.valueOf throws if the header is missing or not a number, so
                            // every page response must carry x-total-count.
                            mTotalSize = Integer.valueOf(response.headers().get("x-total-count"));
                            mIsFinished = true;
                            if (isRefresh) {
                                data.clear();
                                data.addAll(response.body());
                                adapter.refresh(response.body());
                                mCurrentPage = 1;
                                adapter.notifyDataSetChanged();

                            } else {
                                // The adapter keeps the fragment's own list, so this one add
                                // extends what is shown and what clicks and deletes index.
                                adapter.addAll(response.body());
                                adapter.notifyDataSetChanged();
                                // The scroll listener sets mCurrentPage before the call, so
                                // loading page 1 leaves it at 2.
                                mCurrentPage++;
                            }

                            dialog.dismiss();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // The dialog is dismissed even when detached, but the error is shown
                            // only while attached; resetting mIsFinished lets a later scroll retry
                            // the same page.
                            dialog.dismiss();
                            if (isAdded())
                                AppSpecificUtil.handleErrorCallBack(getActivity(), null, throwable);
                            mIsFinished = true;
                        }
                    });
        }
    }

    /**
     * The body is a JSON string holding orderId; a malformed body or missing key lands in the
     * catch and opens nothing. ORDER_RECEIVED opens the rating screen, and any other type opens
     * delivery offers. The cast requires the host to be MainActivity.
     */
    @Override
    public void itemNotificationClicked(int position) {
        try {
            JSONObject jsonObject = new JSONObject(data.get(position).body);
            if (data.get(position).type.trim().equals("ORDER_RECEIVED")) {
                ((MainActivity) getActivity()).unSelectTabs();
                FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), RateServiceFragment.newInstance(jsonObject.getInt("orderId")), R.id.fragment_container);
            } else {
                ((MainActivity) getActivity()).unSelectTabs();
                FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), DeliveryOffersFragment.newInstance(jsonObject.getInt("orderId")), R.id.fragment_container);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Deletes the notification at position on the server. On success, it starts a page-zero reload
     * and also removes the row locally. The reload is asynchronous, so the removal shows at once
     * and the reload's result later replaces the list.
     */
    @Override
    public void closeIconClicked(final int position) {
        final ProgressDialog dialog = CustomProgressDialog.create(getContext());
        dialog.show();
        StoreController.deleteNotification(data.get(position).id)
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
     * Deletes every notification on the server and then reloads from page zero; on failure the
     * list is left as it was and the error is reported.
     */
    @OnClick(R.id.clear_all_text_view)
    public void clearAllClicked(View v) {
        final ProgressDialog dialog = CustomProgressDialog.create(getContext());
        dialog.show();
        StoreController.deleteAllNotification()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(@NonNull SmmResponse apiResponse) throws Exception {
                        if (isAdded()) {
                            dialog.dismiss();
                            adapter.removeAll();
                            // getNotifications reads mCurrentPage, so it must be zero before the
                            // refresh call.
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
     * Loads the next page when a downward scroll brings the last loaded row into view and the
     * server still holds more.
     */
    private class PagingScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Read once when the listener is built, so the recycler view must already have its
         * LinearLayoutManager.
         */
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleItemCount, totalItemCount, pastVisiblesItems;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (dy > 0) { // check for scroll down
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                if (mIsFinished) {
                    // Example: 15 loaded, total 40, first visible 10, 5 visible gives 15, which is
                    // below 40 and at least 15, so a load starts.
                    if ((visibleItemCount + pastVisiblesItems) < mTotalSize) {
                        // end of the loaded items reached, load the next page
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // 15 / 15 requests page 1 (the second page), and 30 / 15 requests page
                            // 2.
                            mCurrentPage = (visibleItemCount + pastVisiblesItems) / REQUEST_BATCH_SIZE;
                            getNotifications(false);
                        }
                    }
                }
            }

        }
    }

}
