/*
 * Shows a keyword company search as a paged list. setKeyword stores the keyword, cancels pending
 * requests and loads page 1. loadData asks ClubApi for 20 companies at pageIndex. handleResult and
 * handleError then replace or append rows, settle pageIndex and switch the loading layout between
 * content, empty and error. Scrolling to the end raises pageIndex and loads the next page. Tapping
 * a company that has cards opens its card screen.
 */
package app.business.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.business.activity.BusinessCompanyCardActivity;
import com.lanlenix.business.activity.BusinessSearch2Activity;
import com.lanlenix.model.club.SearchCompanyResult;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import app.api.ClubApi;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import decoration.DividerDecoration;
import com.lanlenix.utils.StringUtils;

public class CompanySearchResultFragment extends BaseTagFragment {

    /**
     * Holds every search request. It is cleared when the keyword changes, so an older search
     * cannot fill the new list, and it is unsubscribed in onDestroy.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public RecyclerView recyclerView;

    public BaseQuickAdapter<SearchCompanyResult.DataBean.ListBean, BaseViewHolder> adapter;
    public SmmLoadingLayout loadingLayout;

    /**
     * 1-based page of the latest request. onLoadMore raises it before loading, and the failure
     * paths lower it back.
     */
    public int pageIndex = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.business_frag_search_result_layout, container, false);

        initViews(rootView);

        initData();

        return rootView;
    }

    public final void initData() {
    }

    /**
     * Must run before setKeyword can fetch anything, because setKeyword returns early while
     * recyclerView or adapter is still null.
     */
    public final void initViews(View rootView) {

        recyclerView = rootView.findViewById(R.id.recyclerView);
        loadingLayout = rootView.findViewById(com.luck.picture.lib.R.id.loading);

        setupStatusViews();

        loadingLayout.showContent();

        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llManager);
        recyclerView.addItemDecoration(new DividerDecoration(getContext()).color(ColorUtils2.getColor2(R.color.line_gray)).height(DensityUtils.dp2px(getContext(), 1.0F)));

        (adapter = new BaseQuickAdapter<SearchCompanyResult.DataBean.ListBean, BaseViewHolder>(R.layout.business_item_company_search_layout) {
            @Override
            public void convert(BaseViewHolder helper, SearchCompanyResult.DataBean.ListBean item) {


                if (StringUtils.isNotEmpty(item.logo)) {
                    ImageLoader.loadContextImageUrl(CompanySearchResultFragment.this.getContext(), (ImageView) helper.getView(R.id.iv_avatar), item.logo);
                } else {
                    ((ImageView) helper.getView(R.id.iv_avatar)).setImageBitmap(null);
                }

                helper.setText(R.id.tv_content, item.company_name);
                helper.setText(R.id.tv_time, "成立时间：" + item.getShowTime());
                helper.setText(R.id.tv_regCapital, "注册资金：" + item.regCapital);

                // The info line is shown only for companies with at least one card. The second
                // argument of setGone is visibility, so true shows the line.
                if (item.card_total > 0) {
                    helper.setGone(R.id.tv_info, true);
                    helper.setText(R.id.tv_info, "该企业共有" + item.card_total + "张名片");
                } else {
                    helper.setGone(R.id.tv_info, false);
                }
            }
        }).setEnableLoadMore(true);

        // Tying the listener to recyclerView makes onLoadMore fire when the list reaches its end.
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);


    }

    public final void setupStatusViews() {
        SmmLoadingLayout.StateHolder holder = loadingLayout.getEmptyHolder();
        holder.view = getLayoutInflater().inflate(R.layout.empty_layout, holder.parent, false);
        TextView tv_empty = holder.view.findViewById(R.id.tv_empty);
        TextView tv_btn = holder.view.findViewById(R.id.tv_btn);

        holder = loadingLayout.getErrorHolder();
        // Retry on the empty view and click on the error view both re-run loadData with the
        // current pageIndex.
        loadingLayout.getEmptyHolder().setOnRetryClickListener(this::onEmptyClick);

        tv_empty.setText("暂无内容");
        tv_btn.setVisibility(View.INVISIBLE);

        holder = loadingLayout.getErrorHolder();
        loadingLayout.getErrorHolder().setClickListener(this::onErrorClick);
    }

    private void onEmptyClick(View view) {
        loadData();
    }

    private void onErrorClick(View view) {
        loadData();
    }


    /**
     * For example, after page 1 has loaded, reaching the end sets pageIndex to 2, which requests
     * companies 21 to 40.
     */
    private void onLoadMore() {
        pageIndex++;
        loadData();
    }

    /**
     * Rows whose card_total is zero or below do nothing when tapped.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchCompanyResult.DataBean.ListBean bean = this.adapter.getItem(position);
        if (bean != null && bean.card_total > 0) {
            BusinessCompanyCardActivity.start(getActivity(), bean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        subscriptions.unsubscribe();
    }

    @Override
    public void setKeyword(String key) {
        keyword = key;

        // The keyword is kept even when views are not built yet, so a later retry or load-more
        // searches with it.
        if (recyclerView == null || adapter == null) {
            return;
        }

        // clear cancels pending requests but leaves the composite usable, unlike unsubscribe in
        // onDestroy.
        subscriptions.clear();
        pageIndex = 1;
        loadData();
    }

    public final void loadData() {
        // With no keyword no request is made, so retries do nothing until one is set.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        // The page size of 20 must match the 20 checked in handleResult, or paging ends early or
        // never.
        Subscription subscription = ClubApi.searchCompanies(pageIndex, 20, keyword).subscribe( (SearchCompanyResult cardResult) -> {
            handleResult(cardResult);
        }, (Throwable throwable) -> {
            handleError(throwable);
        });

        subscriptions.add(subscription);
    }

    private void handleResult(SearchCompanyResult result) {
        if (result.success()) {
            // Page 1 replaces all rows and reports counts to the host, which must be a
            // BusinessSearch2Activity or the cast throws.
            if (pageIndex == 1) {
                adapter.setNewData(result.data.list);
                ((BusinessSearch2Activity)getActivity()).updateCompanyCount(result.data);
            } else {
                adapter.addData(result.data.list);
            }

            // A short page is the last one. For example, 13 items calls loadMoreEnd and stops
            // further paging, while exactly 20 items allows another load.
            if (result.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }

            if (adapter.getData().size() == 0) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();
            }
        } else {
            ToastUtils.show(result.msg);
            // A failed load-more rolls pageIndex back so the next scroll asks for the same page. A
            // failed first page shows the error view, whose click retries.
            if (pageIndex > 1) {
                pageIndex--;
            } else {
                loadingLayout.showError();
            }
            // Resets the load-more state so paging can fire again after a failure.
            adapter.loadMoreComplete();
        }

    }

    /**
     * Same rollback as a failed result in handleResult, but without a toast.
     */
    private void handleError(Throwable throwable) {
        if (pageIndex > 1) {
            pageIndex--;
        } else {
            loadingLayout.showError();
        }
        adapter.loadMoreComplete();
    }
}
