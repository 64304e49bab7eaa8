/*
 * Company tab of a search screen: searches companies by keyword in pages of 20 and shows a tag row
 * whose taps send the tag text back to BusinessSearchActivity.applySearch as a new search.
 * onCreateView builds the views and loads page 1 for the inherited keyword. setKeyword and setTags
 * can arrive before the views exist: they only store their values then, and initViews or the first
 * load picks them up. The page counter moves forward before a load-more request and is rolled back
 * when that request fails. SmmLoadingLayout switches between content, empty and error states based
 * on each result.
 */
package app.business.search;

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

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.business.activity.BusinessCompanyCardActivity;
import com.lanlenix.business.activity.BusinessSearchActivity;
import com.lanlenix.model.club.SearchCompanyResult;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import app.api.ClubApi;

import java.util.List;

import decoration.DividerDecoration;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

/**
 * 搜索结果 - 公司Tab
 */
public class CompanySearchFragment extends BaseTagFragment {
    public SmmLoadingLayout loadingLayout;
    public RecyclerView recyclerView;
    public TagContainerLayout tagContainer;
    public View emptyView;
    public BaseQuickAdapter<SearchCompanyResult.DataBean.ListBean, BaseViewHolder> adapter;
    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * One-based page number; page 1 replaces the list and later pages append.
     */
    public int page = 1;

    /**
     * Kept so tags set before onCreateView can be applied in initViews.
     */
    public List<String> tags;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_company, container, false);
        initViews(view);
        // Loads right away only if a keyword is already set; otherwise loadData returns and
        // setKeyword starts the search later.
        loadInitial();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Before onCreateView only the keyword is stored, and the load in onCreateView then uses
        // it.
        if (recyclerView != null && adapter != null) {
            page = 1;
            // clear() rather than unsubscribe() cancels requests for the previous keyword while
            // keeping the composite usable, so an older response cannot overwrite the new results.
            disposables.clear();
            loadData();
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTags(List<String> tags) {
        this.tags = tags;
        if (tagContainer != null) {
            tagContainer.setTags(tags);
            // The empty view is hidden only when it is showing and the new tag list is empty.
            if (emptyView.getVisibility() == View.VISIBLE && tags.isEmpty()) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public final void loadData() {
        // With an empty keyword no request is made, and the list and loading state stay as they
        // are.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        Subscription subscribe = ClubApi.searchCompanies(page, 20, keyword).subscribe(result -> onSearchResult(result), err -> onSearchError(err));
        disposables.add(subscribe);
    }

    private void onSearchResult(SearchCompanyResult result) {
        if (result.success()) {
            if (page == 1) {
                adapter.setNewData(result.data.list);
            } else {
                adapter.addData(result.data.list);
            }
            // Fewer than 20 rows means the last page: paging stops and the end footer is hidden.
            if (result.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // Judged on the whole list, so an empty later page still shows content when earlier
            // pages had rows.
            if (adapter.getData().size() == 0) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();
            }
        } else {
            ToastUtils.show(result.msg);
            // Rolls back the advance made by loadNextPage, for example from 3 to 2, so the next
            // scroll asks for page 3 again; a failed first page shows the error state instead.
            if (page > 1) {
                page--;
            } else {
                loadingLayout.showError();
            }
            adapter.loadMoreComplete();
        }
    }

    private void onSearchError(Throwable err) {
        if (page > 1) {
            page--;
        } else {
            loadingLayout.showError();
        }
        adapter.loadMoreComplete();
    }

    public final void loadInitial() {
        loadData();
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        loadingLayout = view.findViewById(com.luck.picture.lib.R.id.loading);
        tagContainer = view.findViewById(R.id.tag_container);
        emptyView = view.findViewById(R.id.empty_view);
        // Sets up the empty and error holders before any state is shown, so the custom empty view
        // and retry handlers are in place.
        setupEmptyState();
        loadingLayout.showContent();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorUtils2.getColor2(R.color.divider_color))
                .setHeight(DensityUtils.dp2px(getContext(), 1)));
        (adapter = new BaseQuickAdapter<SearchCompanyResult.DataBean.ListBean, BaseViewHolder>(R.layout.item_company_list_business_search) {
            @Override
            public void convert(BaseViewHolder helper, SearchCompanyResult.DataBean.ListBean item) {
                // Without a logo the image is cleared so a recycled row does not keep another
                // company's logo.
                if (StringUtils.isNotEmpty(item.logo)) {
                    ImageLoader.loadContextImageUrl(CompanySearchFragment.this.getContext(), (ImageView) helper.getView(R.id.imgAvatar), item.logo);
                } else {
                    ((ImageView) helper.getView(R.id.imgAvatar)).setImageBitmap(null);
                }
                helper.setText(R.id.tvCompanyName, item.company_name);
                helper.setText(R.id.tvShowTime, "成立时间：" + item.getShowTime());
                helper.setText(R.id.tvRegCapital, "注册资金：" + item.regCapital);
                // BaseViewHolder.setGone(id, true) makes the view visible, so the card count shows
                // only when the company has cards.
                if (item.card_total > 0) {
                    helper.setGone(R.id.tvTotalCard, true);
                    helper.setText(R.id.tvTotalCard, "该企业共有" + item.card_total + "张名片");
                } else {
                    helper.setGone(R.id.tvTotalCard, false);
                }
            }
        }).setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);

        tagContainer.setIsTagViewClickable(true);
        if (tags != null) {
            tagContainer.setTags(tags);
        }
        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }

            @Override
            public void onTagClick(int position, String text) {
                // Assumes the host activity is BusinessSearchActivity; any other host makes this
                // cast throw.
                BusinessSearchActivity activity = (BusinessSearchActivity) getActivity();
                activity.applySearch(text);
            }

            @Override
            public void onSelectedTagDrag(int position, String text) {
            }
        });
    }

    public final void setupEmptyState() {
        SmmLoadingLayout.StateHolder holder = loadingLayout.getEmptyHolder();
        // Replaces the empty holder's view with the shared empty layout, whose retry button is
        // then made invisible while keeping its space.
        holder.view = getLayoutInflater().inflate(R.layout.layout_empty_view, holder.parent, false);
        TextView text = holder.view.findViewById(R.id.tv_empty);
        TextView retry = holder.view.findViewById(R.id.tvRetry);
        // Tapping the error view reloads the current page, which is 1 after a first-page failure
        // because only later pages are counted back.
        loadingLayout.getErrorHolder().setClickListener(this::onErrorRetry);
        text.setText("暂无内容");
        retry.setVisibility(View.INVISIBLE);
        loadingLayout.getEmptyHolder().setOnRetryClickListener(this::onEmptyRetry);
    }

    private void onErrorRetry(View v) {
        loadData();
    }

    private void onEmptyRetry(View v) {
        loadData();
    }

    private void loadNextPage() {
        // Advanced before the request; the result and error handlers undo this if the page fails.
        page++;
        loadData();
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        SearchCompanyResult.DataBean.ListBean company = this.adapter.getItem(position);
        if (company != null) {
            // Only companies with at least one card open the card list; other rows do nothing when
            // tapped.
            if (company.card_total > 0) {
                BusinessCompanyCardActivity.start(getActivity(), company);
            }
        }
    }

}
