/*
 * Shows a paged, pull-to-refresh list of news articles filtered by a keyword and by spot or
 * futures type. Both come from the launching intent. loadData builds the request URL from keyword,
 * spotType and page, and both of its callbacks store the response in info and call bindData.
 * bindData clears the list when page is 1, records the server's total and appends the new rows.
 * The load-more listener compares that total against pages of 20 to decide whether to request
 * again. Tapping a row opens the article detail by its ID.
 */
package com.lanlenix.quotation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.Keep;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.information.Information_main_bean;
import com.lanlenix.model.information.Information_main_bean.Information_main_bean_data;
import com.lanlenix.view.other.RefreshLayout;
import com.lanlenix.view.other.TitleBar;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.InformationApi;
import app.network.ResultCallback;

import java.net.URLEncoder;
import java.util.ArrayList;

@Keep
public class Qd_Moreinformation_Activity extends BaseActivity {

	public RefreshLayout refreshLayout;
	public ListView listView; // 主listview
	public ArrayList<Information_main_bean_data> items;
	public TitleBar titleBar;
	public Information_main_bean info;
	/**
	 * Filled from the "name" extra; it is the title bar subtitle and also a path segment of the
	 * request URL.
	 */
	public String keyword = "";// 搜索关键字
	/**
	 * One-based page number sent in the URL; bindData treats 1 as a fresh load.
	 */
	public int page = 1;
	/**
	 * Total article count reported by the server (info.length); only the load-more check reads it.
	 */
	public int total = 0;
	/**
	 * Replaced by the futures label in initData unless the "is" extra is true.
	 */
	public String spotType = "现货";// "期货"

	@Override
	public void initBundle(Bundle bundle) {
		
	}

	@Override
	public void initPreferences() {
		setContentView(R.layout.activity_quotation_detail_more);
		
	}

	@Override
	public boolean shouldApplyAutoTheme() {
		return true;
	}

	@Override
	public void initListeners() {
		// titleBar is created in initData, so initData must run before this listener setup or this
		// line fails.
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes bindData clear the old rows instead of appending to
				// them.
				page = 1;
				loadData();
			}
		});
		refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {

				page++;
				// With 20 rows per page and total 45: moving to page 3 checks 40 < 45 and loads;
				// moving to page 4 checks 60 < 45, which fails, so the no-more toast shows.
				if ((page - 1) * 20 < total) {
					loadData();
				} else {

					Toast.makeText(Qd_Moreinformation_Activity.this, "亲!没有更多数据了.",
						Toast.LENGTH_SHORT).show();
					// No request is made on this path, so the loading indicator must be stopped
					// here.
					refreshLayout.setLoading(false);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The row object comes from the list's adapter, and its ID string is parsed as a
				// long for the detail screen.
				Information_main_bean_data data = (Information_main_bean_data) parent
						.getItemAtPosition(position);

				InfoDetailActivity.start(Qd_Moreinformation_Activity.this, Long.valueOf(data.ID));

			}
		});
	}

	public final void bindData() {
		// On an empty or failed parse, only the indicators are reset and the rows already shown
		// are kept.
		if (info == null || info.data==null) {
			refreshLayout.setRefreshing(false);
			refreshLayout.setLoading(false);
			return;
		}
		// A first-page result replaces the list and scrolls back to the top.
		if (page==1) {
			items.clear();
			listView.smoothScrollToPosition(0);
		}
		// total is refreshed on every page, so the load-more check uses the latest server count.
		total = info.length;
		items.addAll(info.data);
		// no adapter is set on the list
		throw new NullPointerException();
	}
	public void loadData(){
		// 获取列表数据
		InformationApi.getInformationMain(new ApiCallback() {
			
			@Override
			public void onSuccess(Object data) {
				
				info=(Information_main_bean) data;
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				bindData();
			}
			
			@Override
			public void onError(VolleyError error) {
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
			}
		}, buildUrl(), items.size()>0?null:new ResultCallback() {
			@Override
			public void onEntity(BaseEntity result) {
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoading(false);
				info = (Information_main_bean) result;
				bindData();
			}
		});
	}
	/**
	 * Produces rootPathUrl + "newscenter/news/list/<type>/<keyword>/<page>?page_limit=20". The
	 * type and keyword are URL-encoded with the platform default charset, and the limit of 20
	 * matches the page size used in the load-more check.
	 */
	public final String buildUrl() {
		StringBuffer url=new StringBuffer(ApiConfig.rootPathUrl);
		url.append("newscenter/news/list/");
		url.append(URLEncoder.encode(spotType));
		url.append("/");
		url.append(URLEncoder.encode(keyword));
		url.append("/");
		url.append(page);
		url.append("?page_limit=").append( 20);
		return url.toString();
	}

	@Override
	public void initData() {

		keyword = getIntent().getStringExtra("name");
		// A missing "is" extra counts as false, so the futures type is chosen unless the caller
		// passes true.
		if (!getIntent().getBooleanExtra("is", false)) {
			spotType = "期货";
		}
		titleBar = new TitleBar(this);
		titleBar.setSubtitle(keyword);

        // items must exist before loadData, which checks items.size() to choose its third
        // argument.
        items = new ArrayList<Information_main_bean_data>();
		listView.setAdapter(null);
		refreshLayout.setChildView(listView);
		refreshLayout.setColorSchemeResources(R.color.loading_color_look,
				R.color.loading_color_do, R.color.loading_color_buy,
				R.color.loading_color_sale);
		// Starts with page 1, so the first bind clears and fills the list.
		loadData();
	}

	@Override
	public void initView() {
		// Runs before initData, which uses these views.
		refreshLayout=(RefreshLayout) findViewById(R.id.frame_layout);
		listView=(ListView) findViewById(R.id.ListView1);
	}

}
