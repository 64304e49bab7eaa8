package com.lanlenix.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenix.R;
import com.lanlenix.api.rx.FavoriteApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.adapter.SellQuotationAdapter;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.MsgsActivity;
import com.lanlenix.model.mallCenter.SellQuotationList;
import com.lanlenix.model.manager.UnreadMsgSizeManager;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import com.lanlenix.utils.SpUtils;

/**
 * Paged list of promotion quotations with pull-to-refresh, load-more at the bottom and an
 * unread-message badge.
 */
public class PromotionActivity extends BaseActivity {
	private SimpleLoadingLayout loadingLayout;
	private RefreshLoadLayout refreshLayout;
	private ListView listView;
	private List<SellQuotationList.SellQuotation>				sellQuotations;
	private SellQuotationAdapter					adapter;

	/**
	 * The page number starts at 1. Refresh resets it to 1, and each load-more raises it by one
	 * before the request goes out.
	 */
	private int page = 1;
	private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
	private TextView messCountView;

	@Override
	protected void initPreferences() {
		setContentView(R.layout.act_promotion);
	}

	@Override
	protected void initView() {
		Analytics.getInstance().logEvent("\u5546\u57ce-\u4eca\u65e5\u4fc3\u9500");
		messCountView = findViewById(R.id.tv_messCount);

		listView = findViewById(R.id.lv_promtionList);
		loadingLayout = findViewById(R.id.loading_promotion);
		refreshLayout = findViewById(R.id.swipe_promotionList);
		refreshLayout.setChildView(listView);
		refreshLayout.setLoadEnable(true);
		refreshLayout.setColorSchemeResources(R.color.google_blue,
				R.color.google_green, R.color.google_red, R.color.google_yellow);
	}

	@Override
	protected void initData() {
		// The adapter holds this same list instance, so it must be cleared and filled in place,
		// never reassigned.
		sellQuotations = new ArrayList<>();
		adapter = new SellQuotationAdapter(sellQuotations,context);
		adapter.setShowPromotion(true);
		listView.setAdapter(adapter);
		
		loadPromotions();
		loadUnreadMessages();
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.iv_backMallcenter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromotionActivity.this.finish();
			}
		});
		findViewById(R.id.iv_mess).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// No session token means the user is logged out, so the message icon leads to
				// login instead.
				if (!StringUtils.isNotEmpty(SpUtils.token)) {
					startActivity(new Intent(PromotionActivity.this, LoginActivity.class));
				} else {
					startActivity(new Intent(PromotionActivity.this,  MsgsActivity.class));
				}

			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MallGoodsDetailActivity.start(context, sellQuotations.get(position).id);
			}
		});
		
		refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                page++;
                loadPromotions();
            }
        });
		
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				// A short or empty page turns load-more off, so refresh turns it back on as it
				// starts over from page 1.
				refreshLayout.setLoadEnable(true);
				loadPromotions();
			}
		});
	}
	
	
	private void loadPromotions() {
		Subscription subscription = FavoriteApi
				.getPromotions(page).subscribe(this::showPromotions, this::showLoadError);
		
		subscriptions.add(subscription);
	}
	
	private void showPromotions(SellQuotationList data) {
		
		// Page 1 replaces the list and later pages append to it, so a refresh never shows stale
		// rows on top.
		if(page == 1) {
			sellQuotations.clear();
		}
		
		stopRefreshing();
		loadingLayout.setViewState(0);
		if (data.code == 0 && data.data != null && data.data.size()>0) {
			sellQuotations.addAll(data.data);
			adapter.notifyDataSetChanged();
			// a short page means there is nothing more to load
			if (data.data.size() < 10) {
				refreshLayout.setLoadEnable(false);
			}
		} else {
			// Only an empty first page switches the loading layout to the empty tip. An empty
			// later page just ends load-more and keeps the rows already shown.
			if (page == 1) {
				loadingLayout.setViewState(2);
				loadingLayout.setEmptyTip("\u6682\u65e0\u4ea7\u54c1", R.mipmap.no_sellquotation);
			}
			refreshLayout.setLoadEnable(false);
		}
	}
	
	private void showLoadError(Throwable error) {
		error.printStackTrace();
		stopRefreshing();
		if (page > 1) page--;
		Toast.makeText(this, "\u52a0\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
	}

	private void loadUnreadMessages() {
		Subscription sub = UnreadMsgSizeManager.INS().rxBehavior()
				.compose(RxSchedulers.applySchedulers())
				.subscribe(this::showUnreadCount);

		subscriptions.add(sub);
	}

	/**
	 * The map argument is not read; the count comes from the manager. Zero hides the badge, and
	 * counts above 99 are capped, e.g. 5 shows "5" and 150 shows "99+".
	 */
	private void showUnreadCount(Map unreadSize) {
		if (UnreadMsgSizeManager.INS().get12346Unread() > 0) {
			messCountView.setVisibility(View.VISIBLE);
			messCountView.setText(UnreadMsgSizeManager.INS().get12346Unread() > 99 ? "99+"
					: String.valueOf(UnreadMsgSizeManager.INS().get12346Unread()));
		} else {
			messCountView.setVisibility(View.GONE);
		}
	}

	public void stopRefreshing() {
		refreshLayout.setRefreshing(false);
		refreshLayout.setLoading(false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every Subscription created here is passed to subscriptions, so this one call covers the
		// promotion loads and the unread-count stream.
		subscriptions.unsubscribe();
	}
	
	@Override
	protected void initBundle(Bundle savedInstanceState) {

	}

}
