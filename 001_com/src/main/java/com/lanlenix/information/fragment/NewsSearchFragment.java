/*
 * Shows article search results 20 per page: search() resets paging and starts a query,
 * loadNextPage asks for the next page, and the reply and error handlers update the adapter, the
 * loading layout and page. searchField goes with each request and also chooses the empty-state
 * text and whether the footer appears. loadSearchResults clears earlier subscriptions first, so
 * only the newest request can deliver a reply. The first keyword comes from the hosting
 * SearchActivity or from the "tag" and "field" arguments.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.information.activity.BlockNewsInfoActivity;
import com.lanlenix.information.activity.SearchActivity;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import app.api.NewsApi2;

import datetime.DateUtils;

import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

/**
 * 搜索结果 - 文章列表
 */

public class NewsSearchFragment extends BaseQuoteFragment {

    public RecyclerView recyclerView;
    public View rootView;
    public SmmLoadingLayout loadingLayout;
    public BaseQuickAdapter<Newscenter.ZoneNewsProfile, BaseViewHolder> adapter;
    public List<Newscenter.ZoneNewsProfile> items = new ArrayList<>();
    public int page = 1;

    public TextView emptyText;
    public TextView emptyRetryButton;
    public View footerView;

    /**
     * Last searched term, reused by load-more and every retry button.
     */
    public String keyword = "";
    /**
     * search() and the error view's retry set it to 3; the empty view's and footer's retry buttons
     * set it to 4.
     */
    public int searchField = 3;

    public CompositeSubscription disposables = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zone_search_fragment_layout, null);
        // initViews must run before readArguments, which may start a request whose handlers use
        // the adapter, loadingLayout and footerView.
        initViews();
        readArguments();
        setListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() cancels running requests but leaves the composite usable if the view is rebuilt;
        // onDestroy's unsubscribe() shuts it for good.
        disposables.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public final void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        loadingLayout = rootView.findViewById(R.id.loading);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int paddingVertical = DensityUtils.dp2px(getActivity(), 10);
        int paddingHorizontal = DensityUtils.dp2px(getActivity(), 15);
        recyclerView.setPadding(paddingHorizontal, 0, paddingHorizontal, paddingVertical);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ThemeUtils.getColor(requireContext(), R.color.divider))
                .setDividerHeight(DensityUtils.dp2px(getContext(), 1)));
        adapter = new BaseQuickAdapter<Newscenter.ZoneNewsProfile, BaseViewHolder>(R.layout.zone_news_item_layout) {
            @Override
            public void convert(BaseViewHolder helper, Newscenter.ZoneNewsProfile item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_desc,item.getFirstItemName()+"  |  "+item.getBlockName()+"  |  "+
                  DateUtils.formatDate("MM-dd",new Date(item.getPubTime()*1000L)));
            }
        };
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);

        SmmLoadingLayout.StateHolder emptyHolder = loadingLayout.getEmptyHolder();
        // Swaps in a custom empty-state layout whose text and retry button handleSearchReply sets
        // for each search mode.
        emptyHolder.view = getLayoutInflater().inflate(R.layout.fragment_search_result_02ff, emptyHolder.parent, false);
        emptyText = emptyHolder.view.findViewById(R.id.tv_empty);
        emptyRetryButton = emptyHolder.view.findViewById(R.id.retry_button);
        emptyRetryButton.setOnClickListener(this::onEmptyRetryClick);
        SmmLoadingLayout.StateHolder errorHolder = loadingLayout.getErrorHolder();
        errorHolder.getView().setOnClickListener(this::onErrorRetryClick);

        // The footer offers a field-4 retry; it is hidden at first and whenever a request starts,
        // and only handleSearchReply shows it.
        footerView = getLayoutInflater().inflate(R.layout.zone_question_footer_layout, recyclerView, false);
        footerView.findViewById(R.id.retry_button).setOnClickListener(v -> onFooterRetryClick(v));
        adapter.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

    }

    private void onFooterRetryClick(View v) {
        // Repeats the query with the current keyword and page, only with searchField 4, and shows
        // the loading view meanwhile.
        searchField = 4;
        loadSearchResults(keyword);
        loadingLayout.showLoading();
    }

    public final void setListeners() {
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Newscenter.ZoneNewsProfile item = this.adapter.getItem(position);
        if (item != null) {
            BlockNewsInfoActivity.startActivity2(getActivity(), item.getBlockId(), item.getNewsId());
        }
    }

    private void onErrorRetryClick(View v) {
        searchField = 3;
        loadSearchResults(keyword);
        loadingLayout.showLoading();
    }

    private void onEmptyRetryClick(View v) {
        searchField = 4;
        loadSearchResults(keyword);
        loadingLayout.showLoading();
    }

    private void loadNextPage() {
        page++;
        loadSearchResults(keyword);
    }


    @Override
    public void search(String tag) {
        // Resets page to 1 and the mode to 3, and turns load-more back on, since an earlier search
        // may have ended it.
        page = 1;
        items.clear();
        this.keyword = tag;
        searchField = 3;
        adapter.setEnableLoadMore(true);
        adapter.notifyDataSetChanged();
        loadingLayout.showLoading();
        loadSearchResults(tag);
    }

    public final void loadSearchResults(String tag) {
        footerView.setVisibility(View.GONE);
        ActivityUtils.hideKeyboard(getActivity());
        // Cancels any earlier request, so a late reply for an older page or keyword cannot
        // overwrite this one.
        disposables.clear();
        Subscription subscription =
          NewsApi2.searchNews(20,page,tag,searchField,"1")
            .subscribe(this::handleSearchReply, this::handleSearchError);
        disposables.add(subscription);
    }

    private void handleSearchReply(Newscenter.NewsKeywordsSearchReply reply) {
        if (reply.getCodeMsg().getCode()==0) {
            if (page == 1) {
                // Page 1 replaces the adapter data; later pages append.
                adapter.setNewData(ListUtils.toArrayList(reply.getData().getZoneNewsListList()));
            }
            else {
                adapter.addData(ListUtils.toArrayList(reply.getData().getZoneNewsListList()));
            }

            // A page shorter than the request size of 20 is taken as the last one: 20 results keep
            // load-more on, while 7 or none end it.
            if (ListUtils.isEmpty(reply.getData().getZoneNewsListList())|| reply.getData().getZoneNewsListList().size() < 20) {
                adapter.loadMoreEnd(true);
            }
            else {
                adapter.loadMoreComplete();
            }

            if (adapter.getData().size() == 0) {
                loadingLayout.showEmpty();
                // After a normal search (3) the empty view offers the retry that switches to 4;
                // after a field-4 search there is no retry left to offer.
                if (searchField == 3) {
                    emptyText.setText("没有找到想要的内容？");
                    emptyRetryButton.setVisibility(View.VISIBLE);
                }
                else {
                    emptyText.setText("暂无搜索结果");
                    emptyRetryButton.setVisibility(View.GONE);
                }
            }
            else {
                loadingLayout.showContent();
                // A normal search whose first page has 1 to 5 results, say 3, also shows the
                // footer retry.
                if (searchField == 3 && page == 1 && adapter.getData().size() <= 5) {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            ToastUtils.show(reply.getCodeMsg().getMsg());
            // On a later page the failure only lowers page, so the next load-more retries it; on
            // page 1 the list is cleared and the empty state is shown.
            if (page > 1) {
                page--;
            }
            else {
                loadingLayout.showEmpty();
                adapter.setNewData(null);
            }
            adapter.loadMoreComplete();
        }
    }

    private void handleSearchError(Throwable throwable) {
        if (page > 1) {
            page--;
        }
        else {
            loadingLayout.showEmpty();
            adapter.setNewData(null);
        }
        adapter.loadMoreComplete();
    }

    /**
     * Under SearchActivity only the keyword is taken and searchField keeps its current value;
     * otherwise both come from the arguments, which must then be present. A request starts only
     * for a non-empty keyword, and the loading view is not shown for it.
     */
    public final void readArguments() {
        if (getActivity() instanceof SearchActivity) {
            keyword = ((SearchActivity) getActivity()).keyword;
        }
        else {
            keyword = getArguments().getString("tag");
            searchField = getArguments().getInt("field");
        }
        if (StringUtils.isNotEmpty(keyword)) {
            loadSearchResults(keyword);
        }
    }

}
