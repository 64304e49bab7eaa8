/*
 * Shows a paged news list for the "要闻" category, with a banner carousel as the list header and
 * extra items mixed into the list. A refresh loads the banners and the main news page at the same
 * time. When the news page arrives, a second request fetches "直播" items that fall in the news
 * page's time span. On page 1 that step also starts advert and question requests, and two flags
 * hold back the merge until both have finished. The merge then rebuilds the adapter's shared item
 * list. The page field is shared by every request and is changed by pull-to-refresh, load-more and
 * the externally registered refresh listener.
 */
package com.lanlenix.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.ApiConfig;
import app.api.EntityCallback;
import com.lanlenix.api.InfoRequests;
import com.lanlenix.api.QuestionRequest;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.question.activity.SubAnsQuestionDetailsActivty;
import com.lanlenix.information.adapter.InformationAdapter;
import com.lanlenix.information.activity.Information_details_Activity;
import com.lanlenix.information.listener.InformationCallback;
import com.lanlenix.information.listener.InformationRefreshListener;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.information.Information_AnsBean;
import com.lanlenix.model.information.Information_avderBean;
import com.lanlenix.model.information.Information_main_bean;
import com.lanlenix.model.information.Information_main_bean.Information_main_bean_data;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.Navigator;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.StringUtils;
import datetime.DateUtils;
import com.lanlenix.view.loadview.LoadView;
import com.lanlenix.view.other.Lunbo;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import com.lanlenix.utils.Logger;

/**
 * 要闻新闻列表Fragment，列表中混排直播、广告与问答条目
 */
public class InformationNewsFragment extends Fragment {

	/**
	 * Used in the main list URL and as the label in the load-more analytics event.
	 */
	private String category = "要闻";
	/**
	 * page is 1-based and goes into each list URL. totalCount is copied from the news response's
	 * length and limits load-more.
	 */
	private int page = 1, totalCount;
	private ListView listView;
	private View contentView;
	/**
	 * Backing list owned by the adapter; mergeFeed mutates it in place and then notifies the
	 * adapter.
	 */
	private List<Information_main_bean.Information_main_bean_data> items;
	private InformationAdapter adapter;
	private Lunbo bannerView;
	/**
	 * Latest main news page; mergeFeed walks its data, so it must be set before any merge runs.
	 */
	Information_main_bean newsBean;
	/**
	 * "直播" items for the current news time span; up to two of them are inserted into the feed.
	 */
	private Information_main_bean topBean;
	/** 用于控制刷新与列表加载更多 */
	RefreshLoadLayout refreshLayout;
	LoadView loadingView;

	/**
	 * Both are reset to false before the advert and question requests start. Whichever request
	 * finishes second sees both true and runs the merge.
	 */
	private boolean advLoaded, answersLoaded;
	/**
	 * Starts empty so the advert check in mergeFeed sees length 0 until adverts arrive.
	 */
	private Information_avderBean.Information_avderBeanData[] adverts = new Information_avderBean.Information_avderBeanData[0];
	private List<Information_AnsBean.DataBean.InfosBean> answers = new ArrayList<Information_AnsBean.DataBean.InfosBean>();

	private InformationRefreshListener refreshListener;
	private InformationCallback callback;

	public void setCallback(InformationCallback callback) {
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent; the fragment container attaches the returned view.
		contentView = inflater.inflate(R.layout.information_fragment_in, null);
		listView = (ListView) contentView
				.findViewById(R.id.lv_information_in_lv);
		refreshLayout = (RefreshLoadLayout) contentView
				.findViewById(R.id.rfl_infromation);
		loadingView = new LoadView(contentView.findViewById(R.id.rl_loading));
		setupListView();
		setListeners();
		return contentView;
	}

	private void setupListView() {
		// The header must be added before setAdapter, because ListView wraps the adapter to make
		// room for headers.
		listView.addHeaderView(createBannerHeader());

		refreshLayout.setChildView(listView);
		refreshLayout.setLoadEnable(true);

		items = new ArrayList<Information_main_bean_data>();
		adapter = new InformationAdapter(items, getActivity());
		listView.setAdapter(adapter);
		// The first load starts here, during view creation, so the loading view shows until
		// showNews hides it.
		loadingView.showLoading("加载中");
		refresh();
		// Resets to page 1 and reloads when invoked from outside. It is added to
		// InformationFragment's shared static list and removed again in onDestroyView.
		refreshListener = new InformationRefreshListener() {
			@Override
			public void onRefresh() {
				Logger.info("downLoadOtherFragment  " + isResumed());
				page = 1;
				refresh();
			}
		};
		refreshListener.index = 0;
		InformationFragment.refreshListeners.add(refreshListener);
	}

	public void refresh() {
		loadBanners();
		loadMainData();
	}

	/**
	 * Fetches the main news page for category and the current page. Both callbacks store the
	 * result in newsBean and continue through showNews.
	 */
	private void loadMainData() {
		InfoRequests.getNewsList(new ApiCallback() {
			@Override
			public void onSuccess(Object response) {
				newsBean = (Information_main_bean) response;
				showNews();
			}

			@Override
			public void onError(VolleyError error) {
				// On failure both spinners stop and an error view offers a retry that repeats the
				// whole refresh.
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				loadingView.showError("加载失败", "重试", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						refresh();
					}
				});
			}
		}, buildCategoryUrl(), new EntityCallback() {
			@Override
			public void onLoaded(BaseEntity entity) {
				newsBean = (Information_main_bean) entity;
				showNews();
			}
		});
	}

	/**
	 * Clears the spinners and, if the page has items, starts the time-bounded "直播" request. An
	 * empty or missing page triggers no further loading, so the list keeps its old items. The
	 * loading view is hidden in either case.
	 */
	final void showNews() {
		refreshLayout.setRefreshing(false);
		refreshLayout.setLoading(false);
		if (newsBean != null && newsBean.data != null && newsBean.data.size() > 0) {
			int size = newsBean.data.size();
			totalCount = newsBean.length;
			// Passes the RenewDate of the first and last news items as the bounds of the "直播"
			// query.
			loadNewsByTime(newsBean.data.get(0).RenewDate, newsBean.data.get(size - 1).RenewDate);
		} 
		loadingView.hide();
	}

	private String buildCategoryUrl() {
		// Builds rootUrl + newscenter/news/list/<encoded category>/all/<page>?page_limit=20. The
		// page size of 20 must match the load-more check.
		StringBuffer url = new StringBuffer(ApiConfig.rootUrl);
		try {
			url.append("newscenter/news/list/")
					.append(URLEncoder.encode(category, "UTF8")).append("/")
					.append(URLEncoder.encode("all")).append("/").append(page)
					.append("?page_limit=").append(20);
			Logger.info("url : " + url.toString() + "    " + category);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url.toString();
	}

	/**
	 * Queries the "直播" list with the same page and page size, restricted by renewtime and
	 * end_time. Success and error take the same next step: on page 1 it fetches adverts and
	 * questions before merging, and on later pages it merges at once.
	 */
	private void loadNewsByTime(long renewTime, long endTime) {
		StringBuffer url = new StringBuffer(ApiConfig.rootUrl);
		try {
			url.append("newscenter/news/list/")
					.append(URLEncoder.encode("直播", "UTF8")).append("/")
					.append(URLEncoder.encode("all")).append("/").append(page)
					.append("?page_limit=").append(20)
					.append("&renewtime=").append(renewTime).append("&end_time=")
					.append(endTime);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		InfoRequests.getNewsList(new ApiCallback() {
			@Override
			public void onSuccess(Object response) {
				topBean = (Information_main_bean) response;
				if (page == 1) {
					advLoaded = false;
					answersLoaded = false;
					loadAdverts();
					loadAnswers();
				} else {
					mergeFeed();
				}
			}

			@Override
			public void onError(VolleyError error) {
				if (page == 1) {
					advLoaded = false;
					answersLoaded = false;
					loadAdverts();
					loadAnswers();
				} else {
					mergeFeed();
				}
			}
		}, url.toString(), null);
	}
	
	private void loadAdverts() {
		// Fixed advert position query; the name parameter is already percent-encoded.
		final String url = ApiConfig.baseUrl+"/adcenter/position/get/position?name=app%e8%b5%84%e8%ae%af-%e8%a6%81%e9%97%bb-%e5%85%a8%e9%83%a8";
		UserApi.request(Information_avderBean.class, new ApiCallback() {
			
			@Override
			public void onSuccess(Object response) {
				// The flag is set even when the data is null, so a response without data still
				// lets the merge run.
				advLoaded = true;
				Information_avderBean bean = (Information_avderBean) response;
				if(bean.data != null){ 
					adverts = bean.data;
				}else {
					adverts = new Information_avderBean.Information_avderBeanData[0];
				}
				if(advLoaded && answersLoaded){
					mergeFeed();
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				// A failed advert request still counts as finished and leaves no adverts, so the
				// feed is merged without an advert.
				advLoaded = true;
				Logger.info("error : "+error.getMessage());
				adverts = new Information_avderBean.Information_avderBeanData[0];
				if(advLoaded && answersLoaded){
					mergeFeed();
				}
			}
		}, url, null);
	}
	
	private void loadAnswers() {
		QuestionRequest.getQuestions(new ApiCallback() {
			
			@Override
			public void onSuccess(Object response) {
				answersLoaded = true;
				Information_AnsBean bean = (Information_AnsBean)response;
				// If the response holds no question list, the previous answers list is kept.
				if(bean.data != null && bean.data.infos != null){
					answers = bean.data.infos;
				}
				if(advLoaded && answersLoaded){
					mergeFeed();
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				answersLoaded = true;
				Logger.info("error : "+error.getMessage());
				if(advLoaded && answersLoaded){
					mergeFeed();
				}
			}
		});
	}
	
	/**
	 * Builds the visible feed from newsBean. On page 1 the list is cleared first; later pages
	 * append. For each news item at index i, any "直播" item newer than it that has not yet been
	 * placed goes just before it. An advert goes before index 2 and a question before index 9. For
	 * example, with a top item at time 500 and news times 600, 450, 300, the order is news(600),
	 * top, news(450), advert, news(300).
	 */
	private void mergeFeed() {
		if(page == 1)
			items.clear();
		int size = newsBean.data.size();
		boolean added1 = false;
		boolean added2 = false;
		for (int i = 0; i < size; i++) {
			if (topBean != null && topBean.data != null
					&& topBean.data.size() >= 1) {
				long time1 = topBean.data.get(0).RenewDate;
				// time2 stays 0 when only one top item exists, so for positive dates the second
				// check never fires.
				long time2 = 0;
				if (topBean.data.size() > 1) {
					time2 = topBean.data.get(1).RenewDate;
				}
				if (!added1 && time1 > newsBean.data.get(i).RenewDate) {
					items.add(topBean.data.get(0));
					added1 = true;
				}
				if (!added2 && time2 > newsBean.data.get(i).RenewDate) {
					items.add(topBean.data.get(1));
					added2 = true;
				}
			}
			
			if(i==2 && adverts != null && adverts.length > 0){
				items.add(buildAdvertItem());
			}
			
			if(i==9 && answers != null && answers.size() > 0){
				// Rotates through the questions by page. With 4 questions, page 1 uses index 0 and
				// page 5 uses index 0 again.
				items.add(buildAnswerItem((page-1)%answers.size()));
			}
			
			items.add(newsBean.data.get(i));
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Turns a question into a list row with TypeName "问答" and dataType 1. The Date text differs by
	 * question_cat.
	 */
	private Information_main_bean_data buildAnswerItem(int pos) {
		Information_AnsBean.DataBean.InfosBean bean = answers.get(pos);
		Information_main_bean_data item = new Information_main_bean().new Information_main_bean_data();
		item.ID = ""+bean.id;
		item.TypeName = "问答";
		item.Title = bean.title;
		item.isAdver = false;
		item.dataType = 1;
		if(bean.question_cat == 1){
			// The prize part is added only for a non-zero prize_money. The deadline part is
			// dropped once an answer is accepted, and shows "悬赏结束" once the deadline has passed.
			String price = bean.prize_money != 0 ? "  ·  赏金"+PriceFormatter.format(bean.prize_money)+"元" : "";
			String time = bean.has_accepted ? "" : (DateUtils.toMillis(bean.deadline, 3) < System.currentTimeMillis() ? "  ·  悬赏结束" : "  ·  "+DateUtils.formatTime(DateUtils.toMillis(bean.deadline, 3) / 1000L));
			item.Date = bean.answer_count+"人已抢答"+price+time;
		}else{
			// For other question kinds the text shows the replyer's name, plus the view count when
			// it is non-zero.
			String time = bean.answer_view_count == 0 ? "" : "  ·  "+bean.answer_view_count+"已偷看";
			if(bean.replyer != null){
				item.Date = bean.replyer.name+"已回答"+time;
			}else{
				item.Date = time;
			}
		}
		return item;
	}

	/**
	 * Picks one advert at random, weighted by sort_score. Each index is added to mixed sort_score
	 * times, and a score of 0 is raised to 1 in the shared array. Scores 0 and 2 give mixed
	 * [0,1,1], so advert 1 wins two times in three.
	 */
	private Information_main_bean_data buildAdvertItem() {
		int length = adverts.length;
		List<Integer> mixed = new ArrayList<>();
		for(int i=0;i<length;i++){
			if(adverts[i].sort_score == 0)
				adverts[i].sort_score = 1;
			for (int j = 0; j < adverts[i].sort_score; j++) {
				mixed.add(i);
			}
		}
		Random ran = new Random();
		int i = 0;
		// If mixed is empty (every score negative), index 0 is used.
		if(mixed.size() > 0){
			i = mixed.get(ran.nextInt(mixed.size()));
		}
		Information_main_bean_data item = new Information_main_bean().new Information_main_bean_data();
		item.ID = ""+adverts[i].id;
		item.advId = ""+adverts[i].id;
		item.advName = adverts[i].name;
		item.TypeName = "广告";
		item.Title = adverts[i].title;
		item.Thumb = adverts[i].pic_url;
		item.isAdver = true;
		item.dataType = 2;
		item.adverType = adverts[i].link_type;
		item.linkUrl = adverts[i].link_value;
		return item;
	}

	private View createBannerHeader() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.information_lunbo, listView, false);
		bannerView = (Lunbo) view.findViewById(R.id.lunbo_information);
		ViewGroup.LayoutParams params = bannerView.getLayoutParams();
		// Banner height is half the screen width, for example 540 px on a 1080 px screen. The host
		// activity must be a BaseActivity.
		params.height = ((BaseActivity) getActivity()).screenWidth / 2;
		bannerView.setLayoutParams(params);
		bannerView.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Information_main_bean_data item = (Information_main_bean_data) view
						.getTag();
				// Taps on banners without an item tag or ID are ignored.
				if (item == null || !StringUtils.isNotEmpty(item.ID)) {
					return;
				}
				Intent intent = new Intent(getActivity(),
						Information_details_Activity.class);
				intent.putExtra("ID", item.ID);
				Analytics.getInstance().trackScreen("资讯详情-" + item.ID);
				getActivity().startActivity(intent);
			}
		});
		return view;
	}
	
	private void loadBanners(){
		InfoRequests.getBanners(new ApiCallback() {
			
			@Override
			public void onSuccess(Object response) {
				Information_main_bean mainBannerBean = (Information_main_bean) response;
				setBannerImages(mainBannerBean);
			}
			
			@Override
			public void onError(VolleyError error) {
			}
		}, new EntityCallback() {
			
			@Override
			public void onLoaded(BaseEntity entity) {
				Information_main_bean mainBannerBean = (Information_main_bean) entity;
				setBannerImages(mainBannerBean);
			}
		});
	}
	
	/**
	 * Strips the exact suffix "/w/176/h/110/q/100" from each banner thumbnail URL before handing
	 * the list to the carousel. Other URLs are left unchanged.
	 */
	private void setBannerImages(Information_main_bean mainBannerBean){
		if (mainBannerBean != null && mainBannerBean.data != null
				&& mainBannerBean.data.size() > 0) {
			// 去掉缩略图的尺寸参数，使用原图
			for (Information_main_bean_data data : mainBannerBean.data) {
				if (StringUtils.isNotEmpty(data.Thumb)
						&& data.Thumb.endsWith("/w/176/h/110/q/100")) {
					data.Thumb = data.Thumb.substring(0, data.Thumb.length()
							- "/w/176/h/110/q/100".length());
				}
			}
			bannerView.setImagesInfo(mainBannerBean.data);
		}
	}

	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header position gives null from the wrapping adapter, so the null check
				// below skips banner taps here.
				final Information_main_bean_data data = (Information_main_bean.Information_main_bean_data) parent
						.getItemAtPosition(position);
				if (data != null) {
					// Rows are dispatched on TypeName. Adverts open their link only when linkUrl
					// is set. Questions open the question screen with the ID parsed as an int, so
					// a non-numeric ID would throw.
					if(data.TypeName.equals("广告")){
						if(!TextUtils.isEmpty(data.linkUrl)){
							Analytics.getInstance().trackEvent("app广告", "app资讯-要闻-全部", data.advName+"(ID:"+data.advId+")");
							Navigator.openLink(getActivity(), data.linkUrl);
						}
					}else if(data.TypeName.equals("问答")){
						Analytics.getInstance().trackScreen("问答详情-" + data.ID);
						Logger.info("谷歌统计代码：  资讯-" + data.ID);
						SubAnsQuestionDetailsActivty.start(getActivity(), Integer.parseInt(data.ID));
					}else{
						Intent intent;
						// Tapping a "直播" row expands it in place by setting showAllLive and
						// redrawing, instead of opening a detail screen.
						if (data.TypeName.equals("直播")) {
							data.showAllLive = true;
							adapter.notifyDataSetChanged();
						} else {
							intent = new Intent(getActivity(),
									Information_details_Activity.class);
							Analytics.getInstance().trackScreen("资讯详情-" + data.ID);
							Logger.info("谷歌统计代码：  资讯-" + data.ID);
							intent.putExtra("ID", data.ID);
							getActivity().startActivity(intent);
						}
					}
				}
			}
		});
		
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh turns load-more back on, because reaching the end disables it.
				refreshLayout.setLoadEnable(true);
				page = 1;
				refresh();
			}
		});
		refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// page is incremented before the check. With totalCount 45, page 3 gives 40 < 45
				// and loads, while page 4 gives 60 and shows the no-more-data toast and disables
				// loading.
				page++;
				if ((page - 1) * 20 < totalCount) {
					Analytics.getInstance().trackEventValue("资讯", "滑动", category, page);
					refresh();
				} else {
					Toast.makeText(getActivity(),
							"亲!没有更多数据了.", Toast.LENGTH_SHORT).show();
					refreshLayout.setLoadEnable(false);
				}
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the listener from the shared static list so the destroyed view is no longer
		// refreshed from outside.
		InformationFragment.refreshListeners.remove(refreshListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(bannerView != null){
			// Lets the carousel release what it holds once the fragment is destroyed.
			bannerView.release();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops pending messages with what 1 so none is handled after detach.
		handler.removeMessages(1);
	}

	/**
	 * Handling any message stops both spinners and re-runs showNews with the current newsBean.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshLayout.setRefreshing(false);
			refreshLayout.setLoading(false);
			showNews();
		}
	};
}
