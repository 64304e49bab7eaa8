/*
 * Shows the current user's published items as a paged list, with pull-to-refresh and load-more.
 * Paging goes through the offset string: an empty value asks for the first page, and each response
 * supplies the offset for the next one. Every load takes a new sequence number, and responses from
 * older requests are ignored. Tapping an item opens its detail screen, and the result from that
 * screen updates the item's "up" state in the adapter without reloading.
 */
package com.lanlenix.found.activity.galdeRen;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.ApiClient;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.adapter.galderen.MyPublishInfoAdapter;
import com.lanlenix.model.found.galderen.GalderenIndexList;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布信息
 */

public class MyPublishInfoActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    public BaseActivity context = this;

	private ListView listView;
	private RefreshLoadLayout refreshLayout;
	private SimpleLoadingLayout loadingLayout;

	private List<GalderenIndexList.Infos> infoItems;
	private MyPublishInfoAdapter infoAdapter;
	/**
	 * The paging cursor. It is "" for the first page and is replaced by the server's offset after
	 * each successful load.
	 */
	private String offset = "";
	/** Incremented per request so that only the latest response is applied. */
	private int requestSeq = 0;

	@Override
	protected void initPreferences() {
		setContentView(R.layout.act_base_list);
	}

	@Override
	protected void initView() {
		titleBar = new TitleBar(context);
		titleBar.showBackButton(true).setTitle("信息管理");
		listView = findViewById(R.id.lv_promtionList);
		loadingLayout = findViewById(R.id.loading_promotion);
		refreshLayout = findViewById(R.id.swipe_promotionList);
		refreshLayout.setChildView(listView);
		refreshLayout.setLoadEnable(true);
		refreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green,
				R.color.google_red, R.color.google_yellow);
		loadingLayout.setViewState(0);
	}

	@Override
	protected void initData() {
		infoItems = new ArrayList<>();
		infoAdapter = new MyPublishInfoAdapter(infoItems, context);
		listView.setAdapter(infoAdapter);
		loadInfos();

	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, GalderenDetailActivity.class);
				GalderenIndexList.Infos obj = (GalderenIndexList.Infos) parent.getItemAtPosition(position);
				if (obj != null) {
					intent.putExtra("id", obj.id);
					// Request code 20 marks a return from the detail screen, which
					// onActivityResult uses to update the item's up state.
					startActivityForResult(intent, 20);
				}
			}
		});


		// Load-more calls loadInfos with the current offset, so the next page is appended.
		refreshLayout.setOnLoadListener(this::loadInfos);


		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh turns load-more back on, which may have been disabled after the last
				// page, and restarts from the first page.
				refreshLayout.setLoadEnable(true);
				offset = "";
				loadInfos();
			}
		});


	}


	public void loadInfos() {
		// Example: if a refresh starts while a load-more is still pending, the refresh takes seq 2
		// and the late load-more response, still carrying seq 1, is dropped in both callbacks.
		final int seq = ++requestSeq;
		ApiClient.getMyPublishList(offset, new ApiCallback() {
			@Override
			public void onSuccess(Object obj) {
				if (seq != requestSeq) {
					return;
				}
				// An empty offset means the first page, so previous items are replaced
				if ("".equals(offset)) {
					infoItems.clear();
				}
				stopRefreshing();


				GalderenIndexList bossIndexList = (GalderenIndexList) obj;
				if (bossIndexList.data != null) {
					infoItems.addAll(bossIndexList.data.infos);
					offset = bossIndexList.data.offset;
					// When the server reports no more pages, load-more is turned off until the
					// next refresh.
					if (!bossIndexList.data.has_more) {
						refreshLayout.setLoadEnable(false);
					}
				}
				// An empty list switches the loading layout to its empty state with a prompt to
				// publish.
				if (infoItems.size() == 0) {
					loadingLayout.setViewState(2);
					loadingLayout.setEmptyContent("您暂时没有发布信息,请前去发布", R.mipmap.publish_empty);

				}
				infoAdapter.notifyDataSetChanged();

			}

			@Override
			public void onError(VolleyError err) {
				if (seq != requestSeq) {
					return;
				}
				stopRefreshing();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request code 10 reloads the list from the first page.
			if (requestCode == 10) {
				offset = "";
				loadInfos();

			} else if (requestCode == 20) {
				Bundle bundle = data.getExtras();
				// The detail screen returns "is_up", "up_count" and "id", each defaulting to 0,
				// and the adapter updates the matching item in place.
				int isUp = bundle.getInt("is_up", 0);
				int upCount = bundle.getInt("up_count", 0);
				long id = bundle.getLong("id", 0);
				infoAdapter.updateUpState(isUp, id, upCount);
			}
		}
	}

	/**
	 * Stops both indicators, since either a refresh or a load-more may have started the request.
	 */
	public void stopRefreshing() {
		refreshLayout.setRefreshing(false);
		refreshLayout.setLoading(false);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}


}
