/*
 * Shows paged company search results for a keyword, fetching 20 per page through the card API. It
 * switches a loading layout between content, empty and error states. setKeyword resets to page 1
 * and calls loadData once the views and adapter exist. Responses go to handleSearchResult and
 * thrown errors to handleLoadError; both roll back the page counter when a later page fails. The
 * first page replaces the list and is also handed to the hosting search activity, later pages are
 * appended on scroll, and all requests are cancelled together in onDestroy.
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
import com.lanlenix.business.activity.BusinessCompanyCardActivity;
import com.lanlenix.business.activity.BusinessSearch2Activity;
import com.lanlenix.model.club.SearchCompanyResult;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;

import api.CardApi;

import rx.Subscription;
import com.lanlenix.utils.StringUtils;

public class SearchCompanyFragment extends SearchFilterFragment {
    public RecyclerView recyclerView;
    public SmmLoadingLayout loadingLayout;
    public BaseQuickAdapter<SearchCompanyResult.DataBean.ListBean, BaseViewHolder> adapter;
    /**
     * Holds every in-flight search request so onDestroy can cancel them in one call.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * One-based page number sent to the API; onLoadMore bumps it before loading, and failures step
     * it back so the next attempt asks for the same page again.
     */
    public int page = 1;

    private void handleSearchResult(SearchCompanyResult searchCompanyResult) {
        if (searchCompanyResult.success()) {
            if (page == 1) {
                adapter.setNewData(searchCompanyResult.data.list);
                ((BusinessSearch2Activity)getActivity()).showCompanyResult(searchCompanyResult.data);
            } else {
                adapter.addData(searchCompanyResult.data.list);
            }
            // fewer items than the page size means there is nothing more to load
            if (searchCompanyResult.data.list.size() < 20) {
                // A page of 13 items ends paging, while a page of exactly 20 keeps it on, so a
                // final full page causes one more request that returns fewer items and then ends.
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // Checks the whole adapter list rather than this page alone, so an empty later page
            // still leaves the gathered rows on screen.
            if (adapter.getData().size() == 0) {
                loadingLayout.empty();
            } else {
                loadingLayout.content();
            }
        } else {
            ToastUtils.show(searchCompanyResult.msg);
            // A failed later page keeps the rows already shown; only a failed first page replaces
            // the screen with the error state.
            if (page > 1) {
                page--;
            } else {
                loadingLayout.error();
            }
            // Resets the load-more footer so the user can scroll to try again.
            adapter.loadMoreComplete();
        }
    }

    /**
     * Same rollback as a failed response but without a toast, for errors raised by the request
     * itself.
     */
    private void handleLoadError(Throwable throwable) {
        if (page > 1) {
            page--;
        } else {
            loadingLayout.error();
        }
        adapter.loadMoreComplete();
    }

    private void onErrorRetryClick(View v) {
        loadData();
    }

    private void onEmptyRetryClick(View v) {
        loadData();
    }

    private void onLoadMore() {
        page++;
        loadData();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchCompanyResult.DataBean.ListBean item = this.adapter.getItem(position);
        // Rows whose company has no cards open nothing.
        if (item != null && item.card_total > 0) {
            BusinessCompanyCardActivity.start(getActivity(), item);
        }
    }

    public final void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(2131298666);
        loadingLayout = (SmmLoadingLayout) view.findViewById(R.id.loading);

        initEmptyAndErrorViews();
        loadingLayout.content();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .color(ColorCache.getColor2(2131099696))
                .size(DensityUtils.dp2px(getContext(), 1.0F))
        );

        // Clears the logo when there is no URL so a recycled row does not keep the previous
        // company's image; the card-count line is shown only when the count is above zero.
        adapter = new BaseQuickAdapter<SearchCompanyResult.DataBean.ListBean, BaseViewHolder>(2131493528) {
            @Override
            public void convert(BaseViewHolder helper, SearchCompanyResult.DataBean.ListBean item) {
                if (StringUtils.isNotEmpty(item.logo)) {
                    ImageLoader.loadUrlInContext(SearchCompanyFragment.this.getContext(), (ImageView) helper.getView(2131297193), item.logo);
                } else {
                    ((ImageView)helper.getView(2131297193)).setImageBitmap(null);
                }
                helper.setText(2131300269, item.company_name);
                helper.setText(2131300829, "成立时间：" + item.getShowTime());
                helper.setText(2131300250, "注册资金：" + item.regCapital);
                if (item.card_total > 0) {
                    helper.setGone(2131299941, true);
                    helper.setText(2131299941, "该企业共有" + item.card_total + "张名片");
                } else {
                    helper.setGone(2131299941, false);
                }
            }
        };
        adapter.setEnableLoadMore(true);
        // Passing the RecyclerView lets the adapter call onLoadMore when the list is scrolled to
        // its end.
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131493287, container, false);
        initViews(view);
        onViewsCreated();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending searches so their results are not delivered after the fragment is
        // destroyed.
        subscriptions.unsubscribe();
    }

    public final void onViewsCreated() {

    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // A keyword set before the views exist is only stored; no load starts for it until a later
        // call here.
        if (recyclerView != null && adapter != null) {
            page = 1;
            loadData();
        }
    }

    public final void loadData() {
        // A blank keyword sends no request and leaves the list unchanged.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        // The page size of 20 must match the threshold in handleSearchResult that decides whether
        // more pages exist.
        Subscription subscription = CardApi.searchCompanies(page, 20, keyword)
                .subscribe(SearchCompanyFragment.this::handleSearchResult, SearchCompanyFragment.this::handleLoadError);
        subscriptions.add(subscription);
    }

    public final void initEmptyAndErrorViews() {
        SmmLoadingLayout.EmptyHolder emptyHolder = loadingLayout.getEmptyHolder();
        // Replaces the empty holder's view with a custom layout, sets its text, and hides the
        // second hint view while it still takes up space.
        emptyHolder.view = getLayoutInflater().inflate(2131493778, emptyHolder.parent, false);
        TextView tvEmpty = (TextView) emptyHolder.view.findViewById(com.beizi.fusion.R.id.tv_empty);
        View hintCreateFav = (TextView) emptyHolder.view.findViewById(2131300058);
        loadingLayout.getErrorHolder().setOnRetryListener(this::onErrorRetryClick);
        tvEmpty.setText("暂无内容");
        hintCreateFav.setVisibility(View.INVISIBLE);
        loadingLayout.getErrorHolder().setOnRetryListener(this::onEmptyRetryClick);
    }
}
