/*
 * Shows four grids of zone types loaded in one network call, and opens a detail pager for the
 * tapped zone. initData builds four lists and four adapters and pairs each adapter with one grid.
 * It then calls requestZones, whose callback sorts the response items into the lists by bigtype
 * and notifies every adapter. initData reads views found in findViews, and findViews needs the
 * layout that initPreferences sets, so the calls must run as initPreferences, findViews, initData.
 * initListeners uses the title bar made in initData, so it must come after initData.
 */
package com.lanlenix.quotation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Quotation_main.Quotation_Typers;
import com.lanlenix.net.api.HistoryApi;
import com.lanlenix.quotation.adapter.ZoneGridAdapter;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;

import rx.Observer;
import com.lanlenix.utils.Logger;

public class Quotation_zhuanqu extends BaseActivity {

	private TitleBar titleBar;
	private GridView gridView_dianjiang;
	private GridView gridView_newstyle;
	private GridView gridView_jinxuan;
	private GridView gridView_ziyuan;
	private TextView tv_remen;
	private TextView tv_quxiao;
	/**
	 * Each list is the backing data of exactly one adapter below. The shown code only appends to
	 * these lists and never clears them.
	 */
	ArrayList<Quotation_Typers.Datas> list_dianjing;
	ArrayList<Quotation_Typers.Datas> list_newstyle;
	ArrayList<Quotation_Typers.Datas> list_jinxuan;
	ArrayList<Quotation_Typers.Datas> list_ziyuan;
	/**
	 * Pairing: adapter with list_dianjing, madapter with list_newstyle, tadapter with list_jinxuan
	 * and f_adapter with list_ziyuan. initData sets each one on the grid of the same name.
	 */
	ZoneGridAdapter adapter;
	ZoneGridAdapter madapter;
	ZoneGridAdapter tadapter;
	ZoneGridAdapter f_adapter;

	/**
	 * Keeps the whole last response; only its data array is read.
	 */
	Quotation_Typers bean;
	/**
	 * Filled from the launching intent's "name" extra and used only to choose which tab label to
	 * highlight. It is null when the extra is absent.
	 */
	String name = "";


	private void requestZones() {
		HistoryApi.requestZoneTypes(new Observer<Quotation_Typers>() {
			@Override
			public void onCompleted() {

			}
			@Override
			public void onError(Throwable throwable) {

			}

			@Override
			public void onNext(Quotation_Typers typers) {
				// A null response, or a failure (onError does nothing), leaves all four grids
				// empty.
				if (typers != null) {
					bean = typers;
					// Routes each item by bigtype: "1" to list_dianjing, "2" to list_newstyle, "3"
					// to list_jinxuan, "4" to list_ziyuan, and any other value is dropped. For
					// example, bigtype values 1, 3, 3, 7 put one item in list_dianjing, two in
					// list_jinxuan and none in the others.
					for (int i = 0; i < bean.data.length; i++) {
						if (bean.data[i].bigtype.equals("1")) {
							list_dianjing.add(bean.data[i]);
						}
						if (bean.data[i].bigtype.equals("2")) {
							list_newstyle.add(bean.data[i]);
						}
						if (bean.data[i].bigtype.equals("3")) {
							list_jinxuan.add(bean.data[i]);
						}
						if (bean.data[i].bigtype.equals("4")) {
							list_ziyuan.add(bean.data[i]);
						}
					}
					// All four adapters are notified because one response can feed any of them.
					// The adapters wrap these same list objects, so nothing has to be handed over.
					adapter.notifyDataSetChanged();
					madapter.notifyDataSetChanged();
					tadapter.notifyDataSetChanged();
					f_adapter.notifyDataSetChanged();
				}
			}
		}, null);
	}

	@Override
	protected void initListeners() {
		titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
			@Override
			public void onBackClick(View v) {
				finish();
			}
		});


		// position indexes list_dianjing because this grid's adapter wraps that list, so keep each
		// grid, list and adapter paired.
		gridView_dianjiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent();
				// The id extra is the only data the detail pager receives.
				intent.putExtra("id", list_dianjing.get(position).id);
				intent.setClass(Quotation_zhuanqu.this, Quotation_MainViewPagerActivity.class);
				startActivity(intent);
			}
		});
		gridView_newstyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent();
				intent.putExtra("id", list_newstyle.get(position).id);

				intent.setClass(Quotation_zhuanqu.this, Quotation_MainViewPagerActivity.class);
				startActivity(intent);
			}
		});
		gridView_jinxuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent();
				intent.putExtra("id", list_jinxuan.get(position).id);
				intent.setClass(Quotation_zhuanqu.this, Quotation_MainViewPagerActivity.class);
				startActivity(intent);
			}
		});
		gridView_ziyuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent();
				intent.putExtra("id", list_ziyuan.get(position).id);
				intent.setClass(Quotation_zhuanqu.this, Quotation_MainViewPagerActivity.class);
				startActivity(intent);
			}
		});
		// This tab label opens the custom settings screen and finishes this one, so backing out of
		// settings does not return here.
		tv_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentD = new Intent();
				intentD.setClass(Quotation_zhuanqu.this, Quotation_CustomSettingsActivity.class);
				startActivity(intentD);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		titleBar = new TitleBar(this);
		titleBar.setTitle("选择专区");
		list_dianjing = new ArrayList<>();
		list_newstyle = new ArrayList<>();
		list_jinxuan = new ArrayList<>();
		list_ziyuan = new ArrayList<>();
		adapter = new ZoneGridAdapter(list_dianjing, this);
		madapter = new ZoneGridAdapter(list_newstyle, this);
		tadapter = new ZoneGridAdapter(list_jinxuan, this);
		f_adapter = new ZoneGridAdapter(list_ziyuan, this);
		// When no name was passed, the literal-first equals calls below match neither branch, and
		// both labels keep their layout styling.
		name = getIntent().getStringExtra("name");
		Logger.debug("selector ---- name " + name);
		if ("热点".equals(name)) {
			tv_remen.setTextColor(Color.parseColor("#ffffff"));
			tv_remen.setBackgroundResource(R.drawable.shape_select_zhuangqu2);
		} else if ("自选".equals(name)) {
			tv_quxiao.setTextColor(Color.parseColor("#ffffff"));
			tv_quxiao.setBackgroundResource(R.drawable.shape_select_zhuangqu2);
		}
		// Adapters are attached before requestZones runs, so the notifications in its callback
		// reach grids that are already bound.
		gridView_dianjiang.setAdapter(adapter);
		gridView_newstyle.setAdapter(madapter);
		gridView_jinxuan.setAdapter(tadapter);
		gridView_ziyuan.setAdapter(f_adapter);
		requestZones();
	}


	@Override
	protected void findViews() {
		gridView_dianjiang = (GridView) findViewById(R.id.gridView_dianjiang);
		gridView_newstyle = (GridView) findViewById(R.id.gridView_newstyle);
		gridView_jinxuan = (GridView) findViewById(R.id.gridView_jinxuan);
		gridView_ziyuan = (GridView) findViewById(R.id.gridView_ziyuan);
		tv_remen = (TextView) findViewById(R.id.tv_remen);
		tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {

	}

	@Override
	protected void initPreferences() {
		// The layout is set here, ahead of findViews, which looks up views in it.
		setContentView(R.layout.quotation_zhuanqu);
	}

}
