/*
 * Shows a paged list of reviews for one store item, loading more as the user scrolls down.
 * newInstance stores the item id in the arguments, and onCreate reads it back. onCreateView binds
 * the views, sets up the RecyclerView with a divider and a paging scroll listener, and loads the
 * first page. getStoreReviews fetches one batch on an io thread and handles the result on the main
 * thread. It replaces or extends the loaded list, gives the adapter a list of its own, and records
 * the total count taken from a response header. mIsFinished blocks new scroll-driven requests
 * while one is in flight, and onDestroyView disposes any pending request.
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
import com.lanlenix.api.store.StoreReview;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.ui.adapters.ItemRateAdapter;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CategoryItemRateFragment extends BackHeaderFragment implements ItemRateAdapter.ItemRateCallback {

    /**
     * Bundle key used by newInstance to write the item id and by onCreate to read it.
     */
    private static final String STORE_ITEM_ID = "storeItemId";

    /**
     * Page size sent with every request; the scroll listener also divides by it to work out the
     * page number.
     */
    public static final int REQUEST_BATCH_SIZE = 15;

    @BindView(R.id.categories_recycler_view)
    RecyclerView recyclerView;

    private int storeItemId;
    private ItemRateAdapter adapter;

    /**
     * All reviews loaded so far across pages; the adapter receives copies or response lists, never
     * this list itself.
     */
    private List<StoreReview> data = new ArrayList<>();
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    public int mCurrentSize = 0;
    /**
     * True when no request is in flight; it starts true and is set to false at the start of
     * getStoreReviews.
     */
    private boolean mIsFinished = true;
    /**
     * Total count from the x-total-count header; while it is 0, before the first response, the
     * scroll check can never pass.
     */
    private int mTotalSize = 0;
    /**
     * Page index sent with the next request; it starts at 0 for the first batch.
     */
    private int mCurrentPage = 0;

    public static CategoryItemRateFragment newInstance(int storeItemId) {
        CategoryItemRateFragment fragment = new CategoryItemRateFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(STORE_ITEM_ID, storeItemId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, storeItemId stays 0 and that id is requested.
        if (getArguments() != null) {
            storeItemId = getArguments().getInt(STORE_ITEM_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_item_rate, container, false);
        // Must run before tvTitle and recyclerView are used, since they stay null until bound.
        bindingButterKnife(this, view);

        tvTitle.setText(getString(R.string.client_rates));
        adapter = new ItemRateAdapter(new ArrayList<StoreReview>(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.gray_light_dark))
                .sizeResId(R.dimen.recycler_divider_2)
                .build());
        // Added after setLayoutManager because PagingScrollListener reads the layout manager in
        // its field initializer and would capture null if created earlier.
        recyclerView.addOnScrollListener(new PagingScrollListener());
        recyclerView.setAdapter(adapter);
        // Resetting to 0 makes a recreated view reload from the first batch, which the refresh
        // flag then uses to replace the data.
        mCurrentPage = 0;
        getStoreReviews(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing the pending request keeps a late response from touching the destroyed views;
        // doOnDispose also dismisses the dialog and resets mIsFinished.
        mDisposables.clear();
        super.onDestroyView();
    }

    @Override
    public void itemRateClicked(int storeItemId) {

    }

    // Requests the next page of reviews once the list is scrolled down to its last loaded item.
    private class PagingScrollListener extends RecyclerView.OnScrollListener {

        int visibleItemCount, totalItemCount, pastVisiblesItems;
        /**
         * Taken once, when the listener is constructed; the layout manager must already be set by
         * then.
         */
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // Only downward scrolls can trigger a load.
            if (dy > 0) {
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                // Loads only when no request is running and fewer items than the server total have
                // been reached.
                if (mIsFinished && visibleItemCount + pastVisiblesItems < mTotalSize) {
                    // This fires when the last visible position reaches the end of the loaded
                    // items.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Example: with 15 loaded, first visible 9 and 6 on screen, this gives 15
                        // / 15 = 1, so page 1 is requested, which is the second batch of 15.
                        mCurrentPage = (visibleItemCount + pastVisiblesItems) / REQUEST_BATCH_SIZE;
                        getStoreReviews(false);
                    }
                }
            }
        }

    }

    public void getStoreReviews(final boolean isRefresh) {
        // Set before subscribing so that scrolls during the request do not start a second one.
        mIsFinished = false;
        final ProgressDialog progressDialog = CustomProgressDialog.create(getContext());
        progressDialog.show();
        mDisposables.add(StoreController
                .getStoreReviews(storeItemId, mCurrentPage, REQUEST_BATCH_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        progressDialog.dismiss();
                        mIsFinished = true;
                    }
                })
                .subscribe(new Consumer<Response<ArrayList<StoreReview>>>() {
                    @Override
                    public void accept(@NonNull Response<ArrayList<StoreReview>> response) throws Exception {
                        // A refresh replaces the list with this page; otherwise the page is
                        // appended and the adapter receives a fresh copy of everything loaded.
                        if (isRefresh) {
                            data.clear();
                            data.addAll(response.body());
                            adapter.refresh(response.body());
                        } else {
                            data.addAll(response.body());
                            adapter.refresh(new ArrayList<>(data));
                        }
                        // The total comes from a response header rather than the body, and the
                        // scroll listener compares against it.
                        mTotalSize = Integer.valueOf(response.headers().get("x-total-count"));
                        // Advances past the page just received; the scroll listener recomputes the
                        // page anyway before its next request.
                        mCurrentPage += 1;
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                        mIsFinished = true;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        progressDialog.dismiss();
                        // The error handler needs an attached activity, and a response can arrive
                        // after the fragment has been detached.
                        if (isAdded()) {
                            AppSpecificUtil.handleErrorCallBack(getActivity(), null, e);
                        }
                        mIsFinished = true;
                    }
                }));
    }
}
