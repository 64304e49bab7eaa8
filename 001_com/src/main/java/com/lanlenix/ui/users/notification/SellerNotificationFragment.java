/*
 * Shows the seller's notifications in a paged list, fetched 15 at a time through
 * MyStoreController, with more pages appended as the user scrolls to the end. onCreateView wires
 * the adapter and scroll listener, then requests the first page. getNotifications is the single
 * loader: it either replaces the list (refresh) or appends one page. mIsFinished, mCurrentPage and
 * mTotalSize are shared between the loader and PagingScrollListener, so only one page request runs
 * at a time and paging stops at the server's total. Deleting one notification or all of them calls
 * the server, then reloads from page 0.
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
import com.lanlenix.controllers.MyStoreController;
import com.lanlenix.ui.adapters.NotificationSellerAdapter;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

public class SellerNotificationFragment extends SlideHeaderFragment implements NotificationSellerAdapter.NotificationSellerCallback {

    /**
     * Page size sent with every request; the scroll listener also divides by it to turn an item
     * position into a page index.
     */
    public static final int REQUEST_BATCH_SIZE = 15;
    @BindView(R.id.order_recycler_view)
    RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; positions the adapter reports index into it, as when
     * closeIconClicked looks up the id to delete.
     */
    private ArrayList<NotificationItemModel> data = new ArrayList<>();
    private NotificationSellerAdapter adapter;

    public int mCurrentSize = 0;
    /**
     * False while a page request is in flight; the scroll listener asks for another page only when
     * it is true, and both the success and error callbacks set it back.
     */
    private boolean mIsFinished = true;
    /**
     * Total number of notifications on the server, read from the x-total-count response header;
     * the scroll listener stops paging once the position reached is no longer below it.
     */
    private int mTotalSize = 0;
    /**
     * Index of the next page to request; a refresh starts from 0 and leaves it at 1 afterwards.
     */
    private int mCurrentPage = 0;

    public static SellerNotificationFragment newInstance() {
        return new SellerNotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notificaion, container, false);
        bindingButterKnife(this, root);

        tvTitle.setText(getString(R.string.notifications));
        imgSlide.setImageResource(R.drawable.sidebar);

        // The fragment passes itself as the callback, so close and item taps in a row arrive at
        // closeIconClicked and itemNotificationClicked.
        adapter = new NotificationSellerAdapter(data, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        HorizontalDividerItemDecoration horizontalDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.gray_light_dark))
                .sizeResId(R.dimen.recycler_divider_2)
                .build();

        recyclerView.addItemDecoration(horizontalDecoration);
        recyclerView.setAdapter(adapter);

        // Must come after setLayoutManager, because PagingScrollListener reads the layout manager
        // in its field initializer when it is constructed here.
        recyclerView.addOnScrollListener(new PagingScrollListener());

        // The first load is a refresh from page 0, so the list starts empty of stale rows.
        mCurrentPage = 0;
        getNotifications(true);

        return root;
    }

    /**
     * Requests page mCurrentPage of REQUEST_BATCH_SIZE items on an IO thread and handles the
     * result on the main thread, behind a progress dialog. With isRefresh the list contents are
     * replaced and the next page becomes 1; otherwise the page is appended and the index advanced
     * by one. Nothing happens when the fragment is not attached, since the dialog needs a context.
     */
    private void getNotifications(final boolean isRefresh) {
        if (isAdded()) {
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            dialog.show();
            // Marked busy before subscribing, so a scroll during the request cannot start a second
            // load.
            mIsFinished = false;
            MyStoreController.getMyStoreNotifications(mCurrentPage, REQUEST_BATCH_SIZE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Response<ArrayList<NotificationItemModel>>>() {
                @Override
                public void accept(@NonNull Response<ArrayList<NotificationItemModel>> response) throws Exception {
                    // The header carries the server-side total; for example, 40 means three pages
                    // of 15, the last holding 10.
                    mTotalSize = Integer.valueOf(response.headers().get("x-total-count"));
                    mIsFinished = true;
                    if (isRefresh) {
                        data.clear();
                        data.addAll(response.body());
                        adapter.refresh(response.body());
                        mCurrentPage = 1;
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.addAll(response.body());
                        adapter.notifyDataSetChanged();
                        mCurrentPage++;
                    }
                    dialog.dismiss();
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

    /**
     * Deletes every notification on the server, then empties the adapter and reloads from page 0,
     * so the list shows whatever the server still holds.
     */
    @OnClick(R.id.clear_all_text_view)
    public void clearAllClicked(View view) {

        final ProgressDialog dialog = CustomProgressDialog.create(getContext());
        dialog.show();
        MyStoreController.deleteAllNotification().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SmmResponse>() {
            @Override
            public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                // The callbacks do nothing once the fragment is detached, since the adapter update
                // and the reload need an attached fragment.
                if (isAdded()) {
                    dialog.dismiss();
                    adapter.removeAll();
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
     * Deletes the notification at the tapped position, taking its id from data. On success it
     * reloads from page 0 and removes that row locally with an item-removed notification.
     */
    @Override
    public void closeIconClicked(final int position) {
        final ProgressDialog dialog = CustomProgressDialog.create(getContext());
        dialog.show();
        MyStoreController.deleteNotification(data.get(position).id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SmmResponse>() {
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
     * Item taps need no action here; the method exists to satisfy the adapter callback.
     */
    @Override
    public void itemNotificationClicked(int position) {

    }

    /**
     * Loads the next page when the user scrolls down to the last loaded item. Example: 15 items
     * loaded, 6 visible starting at position 9 gives 6 + 9 = 15, which is not below the item count
     * of 15. With a server total of 40, the page index becomes 15 / 15 = 1 and that page is
     * appended.
     */
    private class PagingScrollListener extends RecyclerView.OnScrollListener {
        int visibleItemCount, totalItemCount, pastVisiblesItems;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // Only downward scrolls can reach the end of the list; upward and purely horizontal
            // scrolls are ignored.
            if (dy > 0) //check for scroll down
            {
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                // All three must hold: no request running, the position reached still below the
                // server total, and the last loaded item in view.
                if (mIsFinished)
                    if ((visibleItemCount + pastVisiblesItems) < mTotalSize)
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // The page index is recomputed from the position reached, not
                            // incremented, so it matches the number of full pages already shown.
                            mCurrentPage = (visibleItemCount + pastVisiblesItems) / REQUEST_BATCH_SIZE;
                            getNotifications(false);
                        }
            }
        }
    }
}
