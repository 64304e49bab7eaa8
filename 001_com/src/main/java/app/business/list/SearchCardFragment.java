/*
 * Searches cards by keyword and shows the results in a paged list, 20 rows per request. A loading
 * layout switches between content, empty and error states. onCreateView builds the views through
 * initViews, and the host activity then drives searches through setKeyword, which resets to page 1
 * and calls requestSearch. onSearchResult replaces or appends rows according to the shared page
 * counter and hands the first page's data to the host, which must be a BusinessSearch2Activity.
 * Scrolling to the end loads the next page, and failures roll the counter back.
 */
package app.business.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.business.activity.BusinessSearch2Activity;
import com.lanlenix.business.activity.CardDetailActivity;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.model.club.AddressBookResult;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import rx.subscriptions.CompositeSubscription;

import api.CardApi;

import decoration.DividerDecoration;

import rx.Subscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

/**
 * * @description: 搜索名片fragment
 */
public class SearchCardFragment extends SearchFilterFragment {

    /**
     * Collects search subscriptions so onDestroy can cancel them all at once.
     */
    public CompositeSubscription disposables = new CompositeSubscription();
    public RecyclerView recyclerView;
    public SmmLoadingLayout loadingLayout;
    /**
     * 1-based page of the latest request; loadNextPage raises it and a failed later page lowers
     * it.
     */
    public int page = 1;
    public BaseQuickAdapter<CardDetailEasyBean, BaseViewHolder> adapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_search_card, container, false);
        initViews(inflate);
        setupPlaceholder();
        return inflate;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }
    @Override
    public void setKeyword(String keyword) {
        // The keyword is stored even when no search runs, so later retry and next-page requests
        // reuse it.
        this.keyword = keyword;
        // A logged-out user sees the empty state, the host receives null instead of a result, and
        // no request is sent.
        if (!SpUtils.isLoggedIn()) {
            if (loadingLayout != null) {
                loadingLayout.empty();
            }
            ((BusinessSearch2Activity)getActivity()).showAddressBookResult(null);
            return;
        }
        // setKeyword may arrive before onCreateView has built the views; in that case it only
        // stores the keyword.
        if (recyclerView == null || adapter == null) {
            return;
        }

        // A new keyword always starts again from page 1, which makes onSearchResult replace the
        // rows.
        page = 1;
        requestSearch();
    }

    private void onSearchError(Throwable throwable) {
        // A failed later page steps back so the next scroll asks for it again; a failed first page
        // shows the error view.
        if (page > 1) {
            page--;
        } else {
            loadingLayout.error();
        }
        adapter.loadMoreComplete();
    }
    private void onSearchResult(AddressBookResult result) {
        if (result.success()) {
            if (page == 1) {
                // Only the first page's data is handed to the host activity.
                adapter.setNewData(result.data.list);
                ((BusinessSearch2Activity) getActivity()).showAddressBookResult(result.data);
            } else {
                adapter.addData(result.data.list);
            }

            // Fewer than 20 rows means there are no further pages; e.g. 7 rows ends load-more.
            if (result.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }

            // Counts all rows in the adapter, not just this page, so an empty later page still
            // leaves the content shown.
            if (adapter.getData().size() == 0) {
                loadingLayout.empty();
            } else {
                loadingLayout.content();
            }
        } else {
            // Shows the server message, then handles the page as a failure.
            ToastUtils.show(result.msg);
            if (page > 1) {
                page--;
            } else {
                loadingLayout.error();
            }
            adapter.loadMoreComplete();
        }
    }

    /**
     * Replaces the empty view with a custom layout whose action text is INVISIBLE, so it keeps its
     * space; retry on the error view reruns requestSearch for the current page.
     */
    public final void setupEmptyHolder() {
        SmmLoadingLayout.BaseHolder emptyHolder = loadingLayout.getEmptyHolder();
        emptyHolder.view = getLayoutInflater().inflate(R.layout.layout_address_book_empty, emptyHolder.parent, false);
        TextView tvEmpty = emptyHolder.view.findViewById(com.beizi.fusion.R.id.tv_empty);
        TextView tvAction = emptyHolder.view.findViewById(R.id.tv_action);
        loadingLayout.getErrorHolder().setOnRetryClickListener(this::onEmptyRetry);

        tvEmpty.setText("暂无内容");
        tvAction.setVisibility(View.INVISIBLE);

        loadingLayout.getErrorHolder().setOnRetryClickListener(this::onErrorRetry);
    }

    public final void setupPlaceholder() {

    }

    private void onErrorRetry(View view) {
        requestSearch();
    }

    public final void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        loadingLayout = (SmmLoadingLayout) view.findViewById(R.id.loading);
        // Must run after loadingLayout is found, because it reads that layout's holders.
        setupEmptyHolder();
        loadingLayout.content();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorCache.getColor2(R.color.dividerColor))
                .setWidth(DensityUtils.dp2px(getContext(), 1)));
        (adapter = new BaseQuickAdapter<CardDetailEasyBean, BaseViewHolder>(R.layout.item_address_book_result) {
            @Override
            public void convert(BaseViewHolder helper, CardDetailEasyBean item) {
                helper.setText(R.id.tv_name, item.name);
                helper.setText(R.id.tv_company_jobs, item.job);
                helper.setText(R.id.tv_company, item.company);
                if (StringUtils.isNotEmpty(item.avatar)) {
                    ImageLoader.loadUrlInContext(mContext, (ImageView) helper.getView(R.id.iv_left), item.avatar);
                } else {
                    ImageLoader.loadResourceInContext(mContext, (ImageView) helper.getView(R.id.iv_left), R.drawable.shape_img_loading);
                }
                helper.setGone(R.id.tv_member, item.vip_status == 2);
                helper.setGone(R.id.tv_certification, item.is_auth == 1);
            }
        }).setEnableLoadMore(true);
        // The adapter calls loadNextPage when the list scrolls to its end.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            onItemClick(adapter1, view1, position);
        });
    }
    private void onItemClick(BaseQuickAdapter<?, ?> adapter1, View view, int position) {
        // Opens the card detail screen for the row's id; nothing happens when there is no item at
        // that position.
        CardDetailEasyBean item = adapter.getItem(position);
        if (item != null) {
            CardDetailActivity.start(getActivity(), item.id);
        }
    }

    private void loadNextPage() {
        page++;
        requestSearch();
    }

    public final void requestSearch() {
        // keyword is the value last passed to setKeyword.
        Subscription subscribe = CardApi.searchCards(page, 20, keyword).subscribe(this::onSearchResult, this::onSearchError);
        disposables.add(subscribe);
    }

    private void onEmptyRetry(View view) {
        requestSearch();
    }
}
