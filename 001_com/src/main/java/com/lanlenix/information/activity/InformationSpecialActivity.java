/*
 * Lists the information entries of one special topic, whose id and title arrive as intent extras
 * set by start. The base activity's hooks set the layout, read the extras and build the title bar
 * and list, then create the adapter and fire the first request, then attach listeners. loadData
 * asks InformationRequest.getSpecialList for the special's entries and merges them into items,
 * with pageIndex deciding whether the list is cleared first; refresh resets it to 1 and load-more
 * increments it. When the list ends up empty, after success or error, the loading layout shows an
 * empty-state message.
 */
package com.lanlenix.information.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.InformationRequest;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.adapter.InformationListAdapter;
import com.lanlenix.model.information.Information_main_bean;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;

public class InformationSpecialActivity extends BaseActivity{
	private ListView listView;
	private RefreshLoadLayout refreshLayout;
	private SimpleLoadingLayout loadingLayout;
	private ArrayList<Information_main_bean.Information_main_bean_data> items;
	private InformationListAdapter adapter;
	private int pageIndex = 1;
	private long specialId;
	private String title;
	/**
	 * The extra keys "id" and "title" must match the ones read back in initView.
	 */
	public static void start(Context context, long id, String title){
		Intent intent = new Intent(context, InformationSpecialActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	@Override
	protected void initBundle(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initPreferences() {
		setContentView(R.layout.act_base_list);
	}

	@Override
	protected void initView() {
		// Falls back to 0 when no id extra was supplied.
		specialId = getIntent().getLongExtra("id", 0);
		title = getIntent().getStringExtra("title");
		titleBar = new TitleBar(context);
		titleBar.setTitle(title).setBackVisible(true);
		listView = (ListView) findViewById(R.id.lv_promtionList);
		loadingLayout = (SimpleLoadingLayout) findViewById(R.id.loading_promotion);
		refreshLayout = (RefreshLoadLayout) findViewById(R.id.swipe_promotionList);
		refreshLayout.setChildView(listView);
		refreshLayout.setLoadEnable(false);
	}

	@Override
	protected void initData() {
		items = new ArrayList<>();
		adapter = new InformationListAdapter(items,this);
		listView.setAdapter(adapter);
		loadData();
		
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header view is added to this list, so the click position indexes items
				// directly.
				Information_details_Activity.launch(context, items.get(position).ID);
			}
		});
		refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
			
			@Override
			public void onLoad() {
				pageIndex++;
				loadData();
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadData();
			}
		});

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void loadData(){
		InformationRequest.getSpecialList(new ApiCallback() {
			@Override
			public void onSuccess(Object object) {
				Information_main_bean informationBean = (Information_main_bean) object;
				// Only a first-page response replaces the list; later pages are appended below the
				// existing entries.
				if (pageIndex==1)
					items.clear();
				adapter.notifyDataSetChanged();
				finishRefresh();
				loadingLayout.setViewState(0);
				// Any other code, or a null or empty data list, leaves items untouched, which on
				// the first page leaves the list empty and triggers the empty state below.
				if (informationBean.code==100000&&informationBean.data!=null&&informationBean.data.size()>0) {
					items.addAll(informationBean.data);
					adapter.notifyDataSetChanged();
					// A batch of fewer than 10 entries, for example 7, is taken as the last page,
					// so load-more is switched off.
					if (informationBean.data.size()<10) {
						refreshLayout.setLoadEnable(false);
					}
				}
				// Also reached on an unusable first page, because the clear above has already run;
				// shows the empty placeholder and stops load-more.
				if (items.size()==0) {
					refreshLayout.setLoadEnable(false);
					loadingLayout.setViewState(2);
					loadingLayout.showEmpty("暂无信息", R.mipmap.no_sellquotation);
				}
			}
			@Override
			public void onError(VolleyError error) {
				finishRefresh();
				loadingLayout.setViewState(0);
				// Rows already shown stay visible after an error; the empty placeholder appears
				// only when nothing has been loaded.
				if (items.size()==0) {
					refreshLayout.setLoadEnable(false);
					loadingLayout.setViewState(2);
					loadingLayout.showEmpty("暂无信息", R.mipmap.no_sellquotation);
				}

			}
		},String.valueOf(specialId),null,null);
	}
	
	/**
	 * Called on every response so neither the refresh nor the load-more indicator keeps spinning.
	 */
	public void finishRefresh(){
		refreshLayout.setRefreshing(false);
		refreshLayout.setLoading(false);
	}
}
