/*
 * Shows recommended potential contacts as a swipeable card stack, and lets the user send a
 * self-introduction to the current card, buy VIP or close the screen. initView builds the adapter,
 * the overlay layout manager and a CardStackCallback attached through ItemTouchHelper.
 * initListeners and initData then use those objects, so both rely on initView having run first.
 * handleCardList reverses the fetched list and hands that same list to both the swipe callback and
 * the adapter. Each swipe then advances the currentPage/totalCount counter until it passes the
 * total, at which point the empty state replaces the stack. Subscriptions made in initData,
 * onIntroClick and sendIntroMessage are collected in disposables and released in onDestroy.
 */
package com.lanlenix.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.PotentialCustomersV2Result;
import com.lanlenix.model.club.SubmitCardResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import app.card.ui.CardDialogs;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.view.swipecard.OverLayCardLayoutManager;
import swipe.CardStackCallback;
import swipe.StackConfig;
import app.api.ClubApi;
import com.lanlenix.utils.RxSchedulers;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.Collections;
import com.lanlenix.utils.StringUtils;

/**
 * 潜客推荐
 * */
public class BusinessCardPotential2Activity extends BaseActivity {

	/**
	 * Shows "current/total" progress; showEmptyState hides it.
	 */
	public TextView countView;

	/** 总数 */
	public int totalCount;
	/** 当前页码 */
	public int currentPage;

	/**
	 * tipText, vipButton and closeButton are switched by updateVipState: VIP users see the close
	 * button, everyone else sees the buy-VIP button.
	 */
	public TextView tipText;
	public TextView vipButton;
	public TextView closeButton;

	public RecyclerView recyclerView;

	/**
	 * Its data is the same reversed list given to cardSwiper, and its last item is the card
	 * onIntroClick treats as current.
	 */
	public BaseQuickAdapter<PotentialCustomersV2Result.DataBean.ListBean, CardViewHolder> cardAdapter;

	/**
	 * Holds the request subscriptions so onDestroy can unsubscribe them all at once.
	 */
	public CompositeSubscription disposables = new CompositeSubscription();

	/**
	 * Assigned in initView; initListeners and swipeNextCard dereference it, so neither may run
	 * before initView.
	 */
	public CardStackCallback cardSwiper;
	public View submitButton;


	@Override
	public void initBundle(Bundle bundle) {
		
	}

	@Override
	public void initPreferences() {
		setContentView(R.layout.activity_business_card_potential_2);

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
		// Swiped cards are reported to onCardSwiped, which casts each one to ListBean.
		cardSwiper.setSwipeListener(this::onCardSwiped);

		submitButton.setOnClickListener(this::onSwipeClick);

		// 发送自我介绍
		findViewById(R.id.btn_intro).setOnClickListener(this::onIntroClick);

		// 买会员
		findViewById(R.id.tv_vip).setOnClickListener(this::onBuyVipClick);
		// 关闭
		findViewById(R.id.tv_close).setOnClickListener(this::onCloseClick);

		// Clicks on the avatar and content views registered in convert are routed to
		// onItemChildClick.
		cardAdapter.setOnItemChildClickListener((adapter, view, i) -> onItemChildClick(adapter, view, i));
	}

	@Override
	public void initData() {
		// 初始数据
		Subscription subscribe = ClubApi.getPotentialCustomersV2()
				.subscribe(RxSchedulers.subscriber(this::handleCardList));
		// Kept so onDestroy can cancel the request if it is still pending.
		disposables.add(subscribe);

		// vip显示
		Subscription subscribe1 = BusinessUserInfoManager.INS().getNotNullData()
				.subscribe(RxSchedulers.subscriber(this::updateVipState));
		disposables.add(subscribe1);
	}

	@Override
	public void initView() {
		new TitleBar(this).setSubtitle("潜客推荐").showBackButton(true);

		recyclerView = findViewById(R.id.recycler_view);

		countView = findViewById(R.id.tv_count);
		submitButton = findViewById(R.id.tv_submit);
		vipButton = findViewById(R.id.tv_vip);
		closeButton = findViewById(R.id.tv_close);
		tipText = findViewById(R.id.tv_tip);

		// Binds one ListBean into a card. Several containers are shown or hidden based on their
		// children's visibility, so those checks must stay after the child views are set.
		cardAdapter = new BaseQuickAdapter<PotentialCustomersV2Result.DataBean.ListBean, CardViewHolder>(R.layout.item_business_potential_2) {
			@Override
			public void convert(CardViewHolder h, PotentialCustomersV2Result.DataBean.ListBean item) {
				// An empty avatar falls back to the bundled default avatar image.
				if(StringUtils.isNotEmpty(item.avatar)){
					ImageLoader.loadContextImageUrl(mContext, h.avatarView, item.avatar);
				}else {
					ImageLoader.loadContextImage(mContext, h.avatarView, R.mipmap.card_default_avatar);
				}

				h.nameView.setText(item.real_name);
				if(StringUtils.isEmpty(item.position)){
					h.jobView.setVisibility(View.GONE);
				}else {
					h.jobView.setText(item.position);
					h.jobView.setVisibility(View.VISIBLE);
				}

				if(StringUtils.isEmpty(item.cellphone)){
					h.phoneView.setVisibility(View.GONE);
				}else {
					// Phone and address are only ever shown through StringUtils.maskString.
					h.phoneView.setText(StringUtils.maskString(item.cellphone, 2));
					h.phoneView.setVisibility(View.VISIBLE);
				}

				if(StringUtils.isEmpty(item.address)){
					h.addressView.setVisibility(View.GONE);
				}else {
					h.addressView.setText(StringUtils.maskString(item.address, 2));
					h.addressView.setVisibility(View.VISIBLE);
				}

				// The contact container is hidden only when job, phone and address are all GONE;
				// for example, a card with only a phone keeps it visible.
				if(h.jobView.getVisibility() == View.GONE
						&& h.phoneView.getVisibility() == View.GONE
						&& h.addressView.getVisibility() == View.GONE){
					h.contactContainer.setVisibility(View.GONE);
				}else {
					h.contactContainer.setVisibility(View.VISIBLE);
				}

				h.companyView.setText(item.company_name);
				h.recommendView.setText(item.recommend_desc);

				h.postCountView.setText(String.valueOf(item.club_post_total));
				h.videoCountView.setText(String.valueOf(item.video_total));
				h.photoCountView.setText(String.valueOf(item.photo_total));

				// The badge shows only when vip_status equals 2; any other value hides it.
				h.vipView.setVisibility(item.vip_status == 2 ? View.VISIBLE : View.GONE);

				if(StringUtils.isEmpty(item.city)
						&& StringUtils.isEmpty(item.province)
				){
					h.cityView.setVisibility(View.GONE);
				}else {
					h.cityView.setVisibility(View.VISIBLE);
					// City is preferred and province is used only when city is empty; for example,
					// city "" with province "P" gives "城市·P".
					h.cityView.setText("城市·" + (StringUtils.isEmpty(item.city) ? item.province : item.city));
				}

				if(ListUtils.isEmpty(item.getIndustryTags())){
					// Replacing the tags with a placeholder means a recycled holder does not keep
					// the previous item's industry tags, even though the layout is hidden.
					h.industryTagLayout.setTags("没数据");
					h.industryTagLayout.setVisibility(View.GONE);
					CardViewHolder.getIndustryLabelRow(h).setVisibility(View.GONE);
				}else {
					h.industryTagLayout.setTags(item.getIndustryTags());
					CardViewHolder.getIndustryLabelRow(h).setVisibility(View.VISIBLE);
					h.industryTagLayout.setVisibility(View.VISIBLE);
				}

				// The outer tag container is hidden only when both city and industry are GONE,
				// which is why this check comes after both are set above.
				if(h.cityView.getVisibility() == View.GONE
						&& h.industryTagLayout.getVisibility() == View.GONE){
					CardViewHolder.getTagsContainer(h).setVisibility(View.GONE);
				}else {
					CardViewHolder.getTagsContainer(h).setVisibility(View.VISIBLE);
				}

				// attachment_photo is read right after this call, so convert relies on
				// initAttachmentPhoto leaving it filled.
				item.initAttachmentPhoto();

				h.noAttachmentView.setVisibility(item.attachment_photo.size() > 0 ? View.GONE : View.VISIBLE);

				// The first slot becomes INVISIBLE rather than GONE, so it keeps its space when
				// there are no attachments, while slots two to four collapse.
				if(item.attachment_photo.size() < 1){
					h.photoView1.setVisibility(View.INVISIBLE);
				} else {
					// For file_type 1 the cover_url is loaded instead of file_url; every slot
					// applies this same rule.
					ImageLoader.loadContextImageUrl(mContext, h.photoView1,
							item.attachment_photo.get(0).file_type == 1 ? item.attachment_photo.get(0).cover_url : item.attachment_photo.get(0).file_url);
					h.photoView1.setVisibility(View.VISIBLE);
				}

				if(item.attachment_photo.size() < 2){
					h.photoView2.setVisibility(View.GONE);
				} else {
					ImageLoader.loadContextImageUrl(mContext, h.photoView2,
							item.attachment_photo.get(1).file_type == 1 ? item.attachment_photo.get(1).cover_url : item.attachment_photo.get(1).file_url);
					h.photoView2.setVisibility(View.VISIBLE);
				}


				if(item.attachment_photo.size() < 3){
					h.photoView3.setVisibility(View.GONE);
				} else {
					ImageLoader.loadContextImageUrl(mContext, h.photoView3,
							item.attachment_photo.get(2).file_type == 1 ? item.attachment_photo.get(2).cover_url : item.attachment_photo.get(2).file_url);
					h.photoView3.setVisibility(View.VISIBLE);
				}


				if(item.attachment_photo.size() < 4){
					// The fourth slot is toggled through its container, so the whole frame hides
					// along with the image.
					h.photo4Container.setVisibility(View.GONE);
				} else {
					ImageLoader.loadContextImageUrl(mContext, h.photoView4,
							item.attachment_photo.get(3).file_type == 1 ? item.attachment_photo.get(3).cover_url : item.attachment_photo.get(3).file_url);
					h.photo4Container.setVisibility(View.VISIBLE);
				}


				if(item.attachment_photo.size() < 5){
					h.photoMoreView.setVisibility(View.GONE);
				} else {
					// The overflow label appears from five attachments on, with text "+" followed
					// by size minus 3; for example, 6 attachments give "+3".
					h.photoMoreView.setText("+" + (item.attachment_photo.size() - 3));
					h.photoMoreView.setVisibility(View.VISIBLE);
				}

				// Registers the avatar and content as child-click targets handled by
				// onItemChildClick.
				h.addOnClickListener(R.id.iv_avatar);
				h.addOnClickListener(R.id.content);

			}
		};

		recyclerView.setLayoutManager(new OverLayCardLayoutManager());
		recyclerView.setAdapter(cardAdapter);

		StackConfig.init(this);

		// 调起滑动
		CardStackCallback callback = cardSwiper = new CardStackCallback(recyclerView, cardAdapter, null);
		// The same callback is also stored in cardSwiper, so listeners and swipeNextCard can reach
		// the one ItemTouchHelper uses for touch swipes.
		new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);

	}

	/**
	 * On success, stores the counter values and shows the list. On failure nothing changes, so the
	 * stack stays as it was.
	 */
	private void handleCardList(PotentialCustomersV2Result result) {
		if(result.success()){
			currentPage = result.data.current;
			totalCount = result.data.total;
			// Reversing makes the first server item the last adapter item, which onIntroClick
			// treats as current; for example, [A, B, C] becomes [C, B, A] and an intro goes to A.
			Collections.reverse(result.data.list);
			// The swipe callback and the adapter receive the same list instance.
			cardSwiper.setItems(result.data.list);
			cardAdapter.setNewData(result.data.list);
			// An empty list switches to the empty state. Otherwise the counter shows, for example,
			// "1/3" when current is 1 and total is 3.
			if(ListUtils.isEmpty(result.data.list)){
				showEmptyState();
			}else {
				countView.setText(currentPage + "/" + totalCount);
			}
		}

	}


	/**
	 * vip_status 2 shows the close button and a come-back tip; any other value shows the buy-VIP
	 * button and an unlock tip.
	 */
	private void updateVipState(BusinessUserInfoResult.DataBean item) {

		if(item.vip_status == 2){
			tipText.setText("明天记得继续来划我噢~");
			vipButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
		}else {
			tipText.setText("快来解锁更多人脉");
			vipButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Posted by swipeNextCard to run after its 200 ms delay.
	 */
	private void enableSubmit() {
		submitButton.setEnabled(true);
	}

	/**
	 * Advances the counter by one per swiped card and sends the card id to
	 * markPotentialCustomerSeen. Example: with current 3 and total 3, the next swipe makes 4 > 3,
	 * so the empty state shows instead of "4/3".
	 */
	private void onCardSwiped(Object item) {
		currentPage++;

		ClubApi.markPotentialCustomerSeen(((PotentialCustomersV2Result.DataBean.ListBean)item).id).subscribe(RxSchedulers.emptySubscriber());


		if(currentPage > totalCount){
			showEmptyState();
		}else {
			countView.setText(currentPage + "/" + totalCount);
		}
	}

	/**
	 * 滑出卡片
	 * */
	private void onSwipeClick(View v) {
		swipeNextCard();
	}


	/**
	 * A successful send moves on to the next card. Code 10155 opens CardDialogs' card limit dialog
	 * with the full result, and any other failure toasts the server msg.
	 */
	private void handleSubmitResult(SubmitCardResult result) {
		if(result.success()){
			ToastUtils.show("发送成功");
			swipeNextCard();
		}else if(result.code == 10155){
			CardDialogs.showCardLimitDialog(this, result);
		}else {
			ToastUtils.show(result.msg);
		}
	}

	/**
	 * The message stays empty unless approval_status > 0. Then company "X" and name "Y" give
	 * "你好，我是X的Y", and an empty company gives "你好，我是Y"; the response goes to handleSubmitResult.
	 */
	private void sendIntroMessage(PotentialCustomersV2Result.DataBean.ListBean item, BusinessUserInfoResult.DataBean user) {
		String msg = "";

		if(user.approval_status > 0){
			msg = "你好，我是" + (StringUtils.isEmpty(user.company_name) ? "" : (user.company_name + "的")) + user.real_name;
		}

		Subscription subscribe = ClubApi.submitCard(item.id, "2", msg)
				.subscribe(RxSchedulers.subscriber(this::handleSubmitResult));

		disposables.add(subscribe);
	}

	private void onIntroClick(View v) {
		// The last adapter item is the current card because handleCardList reversed the list. The
		// null check covers empty data, where the index is -1 and BaseQuickAdapter returns null.
		PotentialCustomersV2Result.DataBean.ListBean item = cardAdapter.getItem(cardAdapter.getData().size() - 1);
		if(item != null){
			// The user profile is fetched first because the intro text is built from the user's
			// own company and name.
			Subscription subscribe = BusinessUserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers())
					.subscribe(RxSchedulers.subscriber(user -> sendIntroMessage(item, user)));
			disposables.add(subscribe);
		}

	}

	private void onBuyVipClick(View v) {
		ActivityUtils.startActivity(this.getActivity(), BusinessBuyVipActivity.class);
	}

	private void onCloseClick(View v) {
		finish();
	}

	/**
	 * An avatar click opens the photo viewer only when the avatar is non-empty; any other
	 * registered child opens the detail page by user_id.
	 */
	private void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
		PotentialCustomersV2Result.DataBean.ListBean item = cardAdapter.getItem(i);
		if(item == null){
			return;
		}
		if(view.getId() == R.id.iv_avatar){
			if(StringUtils.isNotEmpty(item.avatar)){
				SinglePhotoActivity.launch(this, "头像", item.avatar);
			}
		}else {
			BusinessCardDetail2Activity.startByUserId(this, item.user_id);
		}
	}

	/**
	 * Caches each card's views, looked up once per holder; convert reads the fields directly and
	 * reaches two containers through the static getters.
	 */
	public static class CardViewHolder extends BaseViewHolder {
		/**
		 * 头像
		 */
		public ImageView avatarView;
		/**
		 * 动态数量
		 */
		public TextView postCountView;
		/**
		 * 视频数量
		 */
		public TextView videoCountView;
		/**
		 * 照片数量
		 */
		public TextView photoCountView;
		/**
		 * 名字
		 */
		public TextView nameView;
		/**
		 * 职位
		 */
		public TextView jobView;
		/**
		 * 公司
		 */
		public TextView companyView;

		/**
		 * 推荐语
		 */
		public TextView recommendView;

		/**
		 * 手机
		 */
		public TextView phoneView;

		/**
		 * 地址
		 */
		public TextView addressView;

		/**
		 * 城市
		 */
		public TextView cityView;

		/**
		 * 没有附件时显示
		 */
		public TextView noAttachmentView;

		/**
		 * 行业
		 */
		public TagContainerLayout industryTagLayout;

		public ImageView photoView1;
		public ImageView photoView2;
		public ImageView photoView3;
		public ImageView photoView4;

		public ImageView vipView;

		public View photo4Container;
		public View contactContainer;

		public TextView photoMoreView;

		/**
		 * 行业和城市
		 */
		public ScrollView tagScrollView;

		/**
		 * 城市和行业的容器
		 * */
		public View tagsContainer;

		/**
		 * 行业
		 * */
		public View industryRow;


		public CardViewHolder(View view) {
			super(view);

			avatarView = view.findViewById(R.id.iv_avatar);
			postCountView = view.findViewById(R.id.tv_post_count);
			videoCountView = view.findViewById(R.id.tv_video_count);
			photoCountView = view.findViewById(R.id.tv_photo_count);
			nameView = view.findViewById(R.id.tv_name);
			jobView = view.findViewById(R.id.tv_job);
			companyView = view.findViewById(R.id.tv_company);
			recommendView = view.findViewById(R.id.tv_recommend);
			phoneView = view.findViewById(R.id.tv_phone);
			// The address text is shown in the view with id tv_email.
			addressView = view.findViewById(R.id.tv_email);
			cityView = view.findViewById(R.id.tv_city);
			industryTagLayout = view.findViewById(R.id.tag_container);

			photoView1 = view.findViewById(R.id.iv_1);
			photoView2 = view.findViewById(R.id.iv_2);
			photoView3 = view.findViewById(R.id.iv_3);
			photoView4 = view.findViewById(R.id.iv_4);

			photo4Container = view.findViewById(R.id.fl_4);

			photoMoreView = view.findViewById(R.id.tv_photo_overflow);

			vipView = view.findViewById(R.id.iv_vip);

			// 职位、手机、地址的容器
			contactContainer = view.findViewById(R.id.tv_unknown);

			// 行业和城市
			tagScrollView = view.findViewById(R.id.tag_scroll_view);

			// 没有附件时显示
			noAttachmentView = view.findViewById(R.id.tv_loading);

			// 城市和行业的容器
			tagsContainer = view.findViewById(R.id.ll_float);

			industryRow = view.findViewById(R.id.rl_industry);
		}

		/**
		 * Both static getters simply return the holder's tagsContainer and industryRow fields.
		 */
		public static View getTagsContainer(CardViewHolder h) {
			return h.tagsContainer;
		}

		public static View getIndustryLabelRow(CardViewHolder h) {
			return h.industryRow;
		}
	}


	/**
	 * Unsubscribing cancels pending requests, and a CompositeSubscription also unsubscribes
	 * anything added to it afterwards.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		disposables.unsubscribe();
	}

	/**
	 * Passes 200 ms to dismissTopCard and keeps submit disabled for the same 200 ms, so taps
	 * within that window start no second dismissal.
	 */
	public final void swipeNextCard() {
		cardSwiper.dismissTopCard(recyclerView, 200L);

		submitButton.setEnabled(false);

		submitButton.postDelayed(this::enableSubmit, 200L);
	}

	/**
	 * Replaces the stack, counter and bottom buttons with the empty view; nothing in this class
	 * makes them visible again.
	 */
	public final void showEmptyState() {
		findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
		countView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);

		// 底部按钮
		findViewById(R.id.ll_container).setVisibility(View.GONE);
	}
}
