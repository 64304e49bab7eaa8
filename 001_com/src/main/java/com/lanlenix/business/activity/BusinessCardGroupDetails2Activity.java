/*
 * Shows the cards of one group in a list, in one of two modes chosen from the launching intent.
 * With a groupType extra, cards come from a paged search by type and name, and the adapter's
 * load-more callback raises page and fetches the next batch. Without one, all cards of groupId
 * arrive in a single request and load-more stays off. Every request's subscription goes into one
 * CompositeSubscription that onDestroy cancels, and the tv_group view of a row opens a popup whose
 * actions GroupCardActionListener carries out.
 */
package com.lanlenix.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.BusinessGroupCardAdapter;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.model.card.CardHomeBean;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import rx.Subscription;

import app.card.ui.CardPopupWindow;

import rx.subscriptions.CompositeSubscription;

import app.api.CardCenterApi;
import com.lanlenix.utils.StringUtils;

public class BusinessCardGroupDetails2Activity extends BaseActivity {

	public RecyclerView recyclerView;

	public BusinessGroupCardAdapter adapter;

	public long groupId;

	public String groupType;

	public String groupName;

	/**
	 * Batch size for the paged search; a reply shorter than this marks the last page.
	 */
	public final int pageSize = 10;

	/**
	 * One-based page of the paged search; it is raised before each next-page request and lowered
	 * again when that request fails.
	 */
	public int page = 1;

	public CompositeSubscription subscriptions = new CompositeSubscription();

	@Override
	public void initBundle(Bundle bundle) {

	}

	@Override
	public void initPreferences() {
		setContentView(R.layout.activity_business_card_group_details);
	}

	@Override
	public void initListeners() {
		// Needs adapter and recyclerView already created by initData, or these calls fail with a
		// null reference.
		adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
		adapter.setOnItemClickListener(this::onItemClick);
		adapter.setOnItemChildClickListener(this::onItemChildClick);
	}

	private void onCardsLoaded(CardHomeBean cardListResult) {
		// In the unpaged reply the whole list replaces the rows and load-more is closed; a
		// non-zero code or missing data leaves the rows as they were.
		if (cardListResult.code == 0 && cardListResult.data != null) {
			adapter.setNewData(cardListResult.data.list);
			adapter.loadMoreEnd(true);
		}
	}

	private void onCardsPageLoaded(CardHomeBean cardListResult) {
		if (cardListResult.code == 0 && cardListResult.data != null) {
			// Page 1 replaces the rows so a fresh load keeps no stale cards; later pages append
			// only when they bring items.
			if (page == 1) {
				adapter.setNewData(cardListResult.data.list);
			} else if (ListUtils.isNotEmpty(cardListResult.data.list)) {
				adapter.addData(cardListResult.data.list);
			}

			// With pageSize 10, a reply of 7 cards ends loading, while exactly 10 keeps load-more
			// open for one more request, which may come back empty.
			if (cardListResult.data.list.size() < pageSize) {
				adapter.loadMoreEnd(true);
			} else {
				adapter.loadMoreComplete();
			}
		} else {
			ToastUtils.show(cardListResult.msg);
			// Undoes the raise made by loadNextPage so the next scroll asks for the same page
			// again; page 1 is never lowered.
			if (page > 1) {
				page--;
			}
			adapter.loadMoreComplete();
		}
	}

	private void loadCards() {
		// Without a group type all cards of the group come at once; with one they are paged
		if(StringUtils.isEmpty(groupType)){
			Subscription subscription = CardCenterApi.listCardsByGroup(groupId)
					.subscribe(this::onCardsLoaded, this::onPageError);
			// Kept so onDestroy can cancel a reply that would otherwise reach the adapter after
			// the screen is gone.
			subscriptions.add(subscription);
		}else {
			Subscription subscription = CardCenterApi
					.searchCardsByJobCity(page, pageSize, groupType, groupName)
					.subscribe(this::onCardsPageLoaded, this::onPageError);
			subscriptions.add(subscription);
		}
	}

	@Override
	public void initData() {
		groupName = getIntent().getStringExtra("name");
		new TitleBar(this)
				.setSubtitle(groupName)
				.setLeftClickListener(this::onBackClicked);
		recyclerView = findViewById(R.id.recyclerView);

		// A missing extra reads as 0, and intents from startByGroupType carry none.
		groupId = getIntent().getLongExtra("groupId", 0);
		groupType = getIntent().getStringExtra("groupType");
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new BusinessGroupCardAdapter();
		// Load-more is on only in the paged mode, matching the branch loadCards takes.
		adapter.setEnableLoadMore(StringUtils.isNotEmpty(groupType));
		recyclerView.setAdapter(adapter);

		loadCards();
	}

	@Override
	public void initView() {

	}

	private void onPageError(Throwable throwable) {
		// Same rollback as a failed reply: if page 3 fails, page goes back to 2 and the next
		// loadNextPage asks for 3 again.
		if (page > 1) {
			page--;
		}
		adapter.loadMoreComplete();
	}

	private void onBackClicked(View view) {
		finish();
	}

	private void loadNextPage() {
		page++;
		loadCards();
	}

	private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
		CardDetailEasyBean item = (CardDetailEasyBean) quickAdapter.getItem(position);
		if (item != null) {
			CardDetailActivity.start(this, item.id);
		}
	}

	private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		CardDetailEasyBean item = (CardDetailEasyBean) adapter.getItem(position);
		if (item == null) {
			return;
		}
		// Only the tv_group child reacts; other child clicks are ignored.
		if (view.getId() == R.id.tv_group) {
			new CardPopupWindow(this, item)
					.setListener(new GroupCardActionListener(this))
					.showAt(view);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		subscriptions.unsubscribe();
	}

	/**
	 * Sets no groupType, so the screen uses the single unpaged request.
	 */
	public static void startByGroupId(Context context, String groupName, long groupId) {
		Intent i = new Intent(context, BusinessCardGroupDetails2Activity.class);
		i.putExtra("name", groupName);
		i.putExtra("groupId", groupId);
		context.startActivity(i);
	}

	/**
	 * Sets no groupId, so the paged search by type and name is used.
	 */
	public static void startByGroupType(Context context, String groupName, String groupType) {
		Intent i = new Intent(context, BusinessCardGroupDetails2Activity.class);
		i.putExtra("name", groupName);
		i.putExtra("groupType", groupType);
		context.startActivity(i);
	}

}
