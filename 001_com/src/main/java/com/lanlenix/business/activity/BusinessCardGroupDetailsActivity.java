/*
 * Shows the cards of one group, identified by the groupId extra, as a paged list with divider
 * lines. initData fetches page 1 from ClubApi.listCardGroup. Each load-more event raises page and
 * fetches the next batch, and onCardsLoaded either replaces or appends rows and decides whether
 * more may follow. Failed replies and errors move page back so the same page is asked for again.
 * Subscriptions gather in one CompositeSubscription that onDestroy cancels, and a tap opens a
 * card's detail by user id or a popup from the tv_group view.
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
import com.lanlenix.business.adapter.BusinessCardClipAdapter;
import com.lanlenix.model.club.BusinessCardClipResult;
import com.lanlenix.model.club.BusinessGroupCardListResult;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import rx.Subscription;

import app.card.ui.BusinessCardPopup;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;

import app.api.ClubApi;
import com.lanlenix.utils.DensityUtils;

public class BusinessCardGroupDetailsActivity extends BaseActivity {

	public RecyclerView recyclerView;

	public BusinessCardClipAdapter adapter;

	public long groupId;

	public final int pageSize = 10;

	/**
	 * One-based page number; only loadNextPage raises it, and the failure paths lower it.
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
		// Relies on adapter and recyclerView having been set by initData first.
		adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
		adapter.setOnItemClickListener(this::onItemClick);
		adapter.setOnItemChildClickListener(this::onItemChildClick);
	}

	private void onCardsLoaded(BusinessGroupCardListResult cardListResult) {
		if (cardListResult.success()) {
			// Page 1 replaces the rows; later pages append only non-empty lists.
			if (page == 1) {
				adapter.setNewData(cardListResult.data.list);
			} else if (ListUtils.isNotEmpty(cardListResult.data.list)) {
				adapter.addData(cardListResult.data.list);
			}

			// With pageSize 10, a reply of 4 cards ends load-more, while 10 cards lets the next
			// scroll ask for page plus one.
			if (cardListResult.data.list.size() < pageSize) {
				adapter.loadMoreEnd(true);
			} else {
				adapter.loadMoreComplete();
			}
		} else {
			ToastUtils.show(cardListResult.msg);
			// The toast shows the server message, and page drops back, so a failure on page 2
			// returns page to 1 and page 2 is retried on the next scroll.
			if (page > 1) {
				page--;
			}
			adapter.loadMoreComplete();
		}
	}

	private void loadCards() {
		Subscription subscription = ClubApi.listCardGroup(page, pageSize, groupId)
				.subscribe(this::onCardsLoaded, this::onPageError);
		// Added so onDestroy can cancel it if the reply has not arrived yet.
		subscriptions.add(subscription);
	}

	@Override
	public void initData() {
		new TitleBar(this)
				.setSubtitle(getIntent().getStringExtra("name"))
				.setLeftClickListener(this::onBackClicked);
		recyclerView = findViewById(R.id.recyclerView);

		// A missing extra gives groupId 0.
		groupId = getIntent().getLongExtra("groupId", 0);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The divider uses the background colour and is inset 12 dp on both sides, converted to
		// pixels for this screen's density.
		DividerDecoration decoration = new DividerDecoration(this)
				.setColor(ColorUtils2.getColor2(R.color.colorBackground))
				.setLeftOffset(DensityUtils.dp2px(this, 12.0F))
				.setRightOffset(DensityUtils.dp2px(this, 12.0F));
		recyclerView.addItemDecoration(decoration);
		adapter = new BusinessCardClipAdapter();
		// Always paged here, unlike the group-type mode of the other group screen.
		adapter.setEnableLoadMore(true);
		recyclerView.setAdapter(adapter);

		loadCards();
	}

	@Override
	public void initView() {

	}

	private void onPageError(Throwable throwable) {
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
		BusinessCardClipResult.DataBean.ListBean item = (BusinessCardClipResult.DataBean.ListBean) quickAdapter.getItem(position);
		if (item != null) {
			// Opens the detail by the card owner's user_id rather than by a card id.
			BusinessCardDetail2Activity.startByUserId(this, item.user_id);
		}
	}

	private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		BusinessCardClipResult.DataBean.ListBean item = (BusinessCardClipResult.DataBean.ListBean) adapter.getItem(position);
		if (item == null) {
			return;
		}
		if (view.getId() == R.id.tv_group) {
			new BusinessCardPopup(this, item).show(view);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		subscriptions.unsubscribe();
	}

	public static void startByGroupId(Context context, String groupName, long groupId) {
		Intent i = new Intent(context, BusinessCardGroupDetailsActivity.class);
		i.putExtra("name", groupName);
		i.putExtra("groupId", groupId);
		context.startActivity(i);
	}

}
