/*
 * Runs keyword news searches and pages through the results, marking entries already read according
 * to the local database. A search starts in mode 3, the empty view's button and the list footer
 * switch to mode 4 and search again, and the error view's retry returns to mode 3. Each reply goes
 * through showResults, which replaces or appends results by page, turns load-more off on a short
 * page and chooses between the empty view, the content and the footer.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beizi.fusion.R;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.information.activity.SearchActivity;
import com.lanlenix.model.greendao.NewsReaded;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import app.api.NewsApi2;
import app.news.adapter.NewsListAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class SearchResultFragment extends BaseQuoteFragment{
	public ListView listView;
	public RefreshLoadLayout refreshLayout;

	public SmmLoadingLayout loadingLayout;
	public TextView emptyText;
	public TextView emptyActionButton;
	public View footerView;

	public List<NewsListAdapter.NewsListItem> results = new ArrayList<>(); // 资讯列表
	public NewsListAdapter adapter;

	public CompositeSubscription subscriptions = new CompositeSubscription();

	public int page = 1;
	public View rootView;

	public String keyword = "";
	/**
	 * Mode sent to searchNews: 3 for a normal search and 4 after the user asks for a wider one,
	 * and showResults also reads it to pick the empty text and the footer.
	 */
	public int searchType = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_search_result,
				null);

		initViews();
		initAdapter();
		bindListeners();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		subscriptions.unsubscribe();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public final void initAdapter() {
		refreshLayout.setChildView(listView);
		// Pull-to-refresh is switched off here while load-more stays on.
		refreshLayout.setEnabled(false);
		refreshLayout.setLoadEnable(true);
		adapter = new NewsListAdapter(results, getActivity(), false);
		adapter.showTopic = false;
		listView.setAdapter(adapter);

		// Inside SearchActivity the keyword is read from that activity; elsewhere it comes from
		// the "tag" and "field" arguments, which also set the mode. An empty keyword leaves the
		// list unloaded.
		if (getActivity() instanceof SearchActivity) {
			keyword = ((SearchActivity) getActivity()).keyword;
		} else {
			keyword = getArguments().getString("tag");
			searchType = getArguments().getInt("field");
		}
		if (StringUtils.isNotEmpty(keyword)) {
			search2(keyword);
		}
	}

	public final void initViews() {
		listView = rootView.findViewById(R.id.lv_promtionList);
		refreshLayout = rootView.findViewById(R.id.refresh_layout_0863);
		loadingLayout = rootView.findViewById(R.id.loading_promotion);
		final SmmLoadingLayout.StateHolder holder = loadingLayout.getEmptyHolder();
		// The empty state uses this custom view, with its own text and a button that widens the
		// search.
		holder.view = getLayoutInflater().inflate(R.layout.fragment_search_result_02ff, holder.parent, false);
		emptyText = holder.view.findViewById(R.id.tv_empty);
		emptyActionButton = holder.view.findViewById(R.id.tv_search_all);
		emptyActionButton.setOnClickListener(v -> onEmptyViewClick(v));
		loadingLayout.getErrorHolder().setClickListener(v -> onErrorRetryClick(v));
		// The footer starts hidden, and only showResults shows it.
		footerView = getLayoutInflater().inflate(R.layout.fragment_search_result_footer_view, listView, false);
		footerView.findViewById(R.id.tv_search_all).setOnClickListener(v -> onFooterClick(v));
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
	}

	public final void bindListeners() {
		listView.setOnItemClickListener((itemParent, view, position, id) -> onItemClick(itemParent, view, position, id));
		refreshLayout.setOnRefreshListener(() -> onRefresh());
		refreshLayout.setOnLoadListener(() -> onLoadMore());
	}

	private void onEmptyViewClick(View v) {
		searchType = 4;
		refreshLayout.setLoadEnable(true);
		search2(keyword);
		loadingLayout.showLoading();
	}

	private void onErrorRetryClick(View v) {
		searchType = 3;
		search2(keyword);
		loadingLayout.showLoading();
	}

	private void onFooterClick(View v) {
		searchType = 4;
		refreshLayout.setLoadEnable(true);
		search2(keyword);
		loadingLayout.showLoading();
	}

	private void onItemClick(AdapterView<?> itemParent, View view, int position, long id) {
		// The footer row reports id -1, and other positions map straight into results because the
		// list has no header.
		if(id == -1) return;
		InfoDetailActivity.start(getActivity(), results.get(position).news.getNewsId());
	}

	@Override
	public void search(String text) {
		// A new search starts over at page 1 in mode 3 and empties the list at once, so old rows
		// do not show while the request runs.
		page = 1;
		results.clear();
		keyword = text;
		searchType = 3;
		refreshLayout.setLoadEnable(true);
		adapter.notifyDataSetChanged();
		loadingLayout.showLoading();
		search2(text);
	}

	// 搜索
	public final void search2(String text) {
		// The footer is hidden on every request until showResults decides again.
		footerView.setVisibility(View.GONE);
		ActivityUtils.hideKeyboard(getActivity());
		Subscription subscription = NewsApi2
				.searchNews(20, page, text, searchType, "0")
				.subscribe(this::onSearchReply,
						throwable -> onSearchError(throwable));
		subscriptions.add(subscription);
	}

	private void onSearchReply(Newscenter.NewsKeywordsSearchReply reply) {
		// A reply without data leaves the list and views unchanged.
		if (reply.getData() == null) return;
		showResults(reply.getData());
	}

	private void onSearchError(Throwable t) {
		// A failed next page is asked for again; a failed first page shows the error view and its retry.
		if (page > 1) page--;
		else loadingLayout.showError();
		refreshLayout.setRefreshing(false);
		refreshLayout.setLoading(false);
	}

	public final void showResults(Newscenter.NewsKeywordsSearchReplyData data) {
		refreshLayout.setRefreshing(false);
		refreshLayout.setLoading(false);
		// Item count of this reply, used below both to stop paging and to decide on the footer.
		int realCount = data.getNewsListCount();
		if(page == 1) results.clear();
		List<String> idList = new ArrayList<>();
		List<NewsListAdapter.NewsListItem> items = new ArrayList<>();
		for (Newscenter.NewsProfile profile : data.getNewsListList()) {
			idList.add(String.valueOf(profile.getNewsId()));
			items.add(new NewsListAdapter.NewsListItem(profile, false));
		}
		// Read records are fetched once for the whole page, and an item is marked when its id is
		// among them, so with ids 11, 12 and 13 where 12 was read, only the second is marked.
		List<NewsReaded> newsReadeds = SmmDbManager.getInstance().queryNewsReaded(idList);
		List<String> readedIds = NewsReaded.getIds(newsReadeds);
		if (ListUtils.isNotEmpty(readedIds)) {
			for (NewsListAdapter.NewsListItem item : items) {
				item.selected = readedIds.contains(String.valueOf(item.news.getNewsId()));
			}
		}
		results.addAll(items);
		adapter.notifyDataSetChanged();
		// 如果返回的实际数量小于请求的数量则不允许加载更多
		if (realCount < 20) {
			refreshLayout.setLoadEnable(false);
			refreshLayout.setLoading(false);
		}
		// An empty list in mode 3 offers the wider search, while mode 4 shows only plain text with
		// the button hidden.
		if (results.size() == 0) {
			loadingLayout.showEmpty();
			if (searchType == 3) {
				emptyText.setText("没有找到想要的内容？");
				emptyActionButton.setVisibility(View.VISIBLE);
			} else {
				emptyText.setText("暂无搜索结果");
				emptyActionButton.setVisibility(View.GONE);
			}
		} else {
			loadingLayout.showContent();
			// The footer offers the wider search under a short first page: 3 results in mode 3 on
			// page 1 show it, but 20 results or page 2 do not.
			if (searchType == 3 && page == 1 && realCount <= 5) footerView.setVisibility(View.VISIBLE);
		}
	}

	private void onRefresh() {
		// Load-more is re-enabled because a short page may have turned it off.
		refreshLayout.setLoadEnable(true);
		page = 1;
		search2(keyword);
	}

	private void onLoadMore() {
		// page is raised before the request, and onSearchError lowers it again on failure.
		page++;
		search2(keyword);
	}
}
