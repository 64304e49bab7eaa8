/*
 * Shows recommended potential contacts in a vertical list, with a fixed header line and, for
 * non-VIP users, a footer linking to VIP purchase. initData fetches both the list and the user
 * profile. Child clicks on an item open either the card submission screen for a result or the
 * direct-connect screen, while a plain item click opens the contact's detail page. A successful
 * card submission sets the item's relationship to 3 locally and refreshes the adapter.
 * Subscriptions are collected in disposables and released in onDestroy.
 */
package com.lanlenix.business.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.BusinessCardPotentialAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.PotentialCustomersResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.LinkSpan;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.other.TitleBar;
import decoration.DividerDecoration;
import app.api.ClubApi;
import com.lanlenix.utils.RxSchedulers;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import activity.result.ActivityResultHelper;
import com.lanlenix.utils.DensityUtils;

/**
 * 潜客推荐
 * */
public class BusinessCardPotentialActivity extends BaseActivity {

	public RecyclerView recyclerView;

	/**
	 * Created in initView; initListeners registers its click listeners, so initView must run
	 * first.
	 */
	public BusinessCardPotentialAdapter potentialAdapter;

	public CompositeSubscription disposables = new CompositeSubscription();

	/**
	 * Created in initData; tv_add clicks depend on it, so they rely on initData having run.
	 */
	public ActivityResultHelper startForResultHelper;

	@Override
	public void initBundle(Bundle bundle) {
		
	}

	@Override
	public void initPreferences() {
		setContentView(R.layout.activity_business_card_potential);

		// When not logged in, the user gets a toast and the activity finishes; the return skips
		// screen tracking.
		if(!SpUtils.isLoggedIn()){
			ToastUtils.show("未登录");
			finish();
			return;
		}
		AnalyticsTracker.getInstance().trackScreen(this, "名片夹-潜客推荐");
	}

	@Override
	public void initListeners() {
		potentialAdapter.setOnItemChildClickListener((adapter, view, i) -> onItemChildClick(adapter, view, i));
		potentialAdapter.setOnItemClickListener((adapter, view, i) -> onItemClick(adapter, view, i));
	}

	@Override
	public void initData() {
		startForResultHelper = new ActivityResultHelper(this);

		Subscription subscribe = ClubApi.getPotentialCustomers()
				.subscribe(RxSchedulers.subscriber(this::handleCustomers));
		disposables.add(subscribe);

		// vip显示
		Subscription subscribe1 = BusinessUserInfoManager.INS().getNotNullData()
				.compose(RxSchedulers.applySchedulers())
				.subscribe(RxSchedulers.subscriber(this::addVipFooter));
		disposables.add(subscribe1);
	}

	@Override
	public void initView() {
		new TitleBar(this).setSubtitle("潜客推荐").showBackButton(true);

		recyclerView = findViewById(R.id.recycler_view);

		potentialAdapter = new BusinessCardPotentialAdapter();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// 间距
		recyclerView.addItemDecoration(new DividerDecoration(this)
				.setColor(Color.TRANSPARENT)
				.setHeight(DensityUtils.dp2px(this, 12.0F)));

		// 添加头部
		int h = DensityUtils.dp2px(this, 15.0F);
		// The header is a plain TextView with 15 dp padding on all sides, added before the adapter
		// is attached.
		TextView tv = new TextView(this);
		tv.setPadding(h, h, h, h);
		tv.setTextSize(14);
		tv.setText("每日为您提供智能推荐");
		tv.setTextColor(ColorUtils2.getColor2(R.color.color_666666));
		potentialAdapter.addHeaderView(tv);

		recyclerView.setAdapter(potentialAdapter);
	}

	/**
	 * The list is replaced only on success with non-empty data; otherwise the adapter keeps what
	 * it had, which at first is just the header.
	 */
	private void handleCustomers(PotentialCustomersResult result) {
		if(result.success()
				&& ListUtils.isNotEmpty(result.data)
		){
			potentialAdapter.setNewData(result.data);
			potentialAdapter.loadMoreComplete();
		}
	}

	/**
	 * The footer is added only when vip_status is not 2, and each call adds one more footer.
	 */
	private void addVipFooter(BusinessUserInfoResult.DataBean user) {
		if(user.vip_status != 2){
			potentialAdapter.addFooterView(createVipFooter());
		}

	}

	/**
	 * Inflated against recyclerView without attaching, so the list's layout params apply while the
	 * adapter adds it as a footer.
	 */
	public final View createVipFooter() {
		View nameCardView = getLayoutInflater().inflate(R.layout.item_business_potential_vip_bottom, recyclerView, false);
		TextView textView = nameCardView.findViewById(R.id.tv);

		SpannableString s = new SpannableString("加入VIP会员");

		// The whole "加入VIP会员" phrase is colored and clickable, and a click calls onBuyVipClick.
		s.setSpan(new LinkSpan().setColor(ColorUtils2.getColor2(R.color.color_B78535)).setClickListener(this::onBuyVipClick), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.append(s);
		textView.append(" 查看更多推荐");
		// LinkMovementMethod is what delivers touches to the span; without it the link text would
		// not react.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		return nameCardView;
	}

	private void onBuyVipClick(View view) {
		ActivityUtils.startActivity(this.getActivity(), BusinessBuyVipActivity.class);
	}

	private void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
		PotentialCustomersResult.DataBean item = (PotentialCustomersResult.DataBean) adapter.getItem(i);
		if(item==null){
			return;
		}
		// Uses request code 13. On RESULT_OK the item's relationship is set to 3 and the list is
		// redrawn; other result codes leave the item unchanged.
		if(view.getId() == R.id.tv_add){
			// 递名片
			startForResultHelper.startForResult(BusinessSubmitCardActivity.createIntent(this.getActivity(), item.id, "4"),
					new ActivityResultHelper.ResultCallback(13) {
						@Override
						public void onResult(int resultCode, Intent data) {
							if (resultCode == RESULT_OK) {
								ToastUtils.show("递名片成功");
								item.relationship = 3;
								adapter.notifyDataSetChanged();
							}
						}
					});
		}else if(view.getId() == R.id.tv_activation_main){
			// 连一下
			BusinessDirectActivity.start(this.getActivity(), item.user_id, item.real_name, item.avatar, item.company_name, item.connection_list);
		}
	}
	/**
	 * A plain item click opens the contact's detail page by user_id; null items are ignored.
	 */
	private void onItemClick(BaseQuickAdapter adapter, View view, int i) {
		PotentialCustomersResult.DataBean item =(PotentialCustomersResult.DataBean) adapter.getItem(i);
		if(item != null){
			BusinessCardDetail2Activity.startByUserId(this, item.user_id);
		}
	}

	/**
	 * Unsubscribing here cancels any request still pending when the screen closes.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		disposables.unsubscribe();
	}
}
