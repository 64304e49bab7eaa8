/*
 * Lets the user pick the location of goods and returns it to the calling screen as an address text
 * plus a city id. The starting address and city id come from the launching intent. The user can
 * change them in two ways: with a province/city picker dialog opened from the location row, or by
 * tapping an entry in a short history list kept in shared preferences. Saving checks that the text
 * is not empty, sends "address" and "cityId" back with RESULT_OK, and then moves that pair to the
 * front of the stored history.
 */
package com.lanlenix.found.activity.galdeRen;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.ApiClient;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.adapter.galderen.LocationHistoryAdapter;
import decoration.DividerDecoration;
import com.lanlenix.model.found.galderen.ProvinceCitys;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.CityPickerDialog2;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.SpUtils;

/**
 * 货物所在地
 */

public class GoodsLocationActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    public BaseActivity context = this;

	private RelativeLayout locationLayout;
	private TextView locationText;
	private RecyclerView historyList;
	private List<String> historyData;
	private LocationHistoryAdapter historyAdapter;
	private String address;
	/**
	 * City id sent back on save. It starts from the "cityId" intent extra, which defaults to 0. It
	 * is overwritten by a picker selection or by a history tap.
	 */
	private int cityId;
	private String province;
	/**
	 * Starts as "" so the picker gets an empty city when the current text has only a province
	 * part.
	 */
	private String city = "";
	private List<ProvinceCitys.DataBean.InfosBean> cities;

	@Override
	protected void initPreferences() {
		setContentView(R.layout.goods_location);
	}

	@Override
	protected void initView() {
		titleBar = new TitleBar(context);
		titleBar.showBackButton(true).setTitle("货物所在地");
		locationLayout = findViewById(R.id.rl_location);
		locationLayout.setOnClickListener(this);
		locationText = findViewById(R.id.tv_location);
		historyList = findViewById(R.id.rv_history);
		historyList.setLayoutManager(new LinearLayoutManager(this));
		historyList.addItemDecoration(new DividerDecoration(this, RecyclerView.VERTICAL));
	}

	@Override
	protected void initData() {
		// The right-hand "保存" button checks the displayed text rather than the address field, so a
		// picker or history choice is what gets saved.
		titleBar.showRightText("保存").setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String address = ActivityUtils.getText(locationText);
				if (TextUtils.isEmpty(address)) {
					ToastUtils.show(context, "位置不能为空");
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("address", address);
					bundle.putInt("cityId", cityId);
					intent.putExtras(bundle);
					// The caller reads the result from the "address" and "cityId" extras.
					setResult(RESULT_OK, intent);
					finish();

					// This still runs after finish(), because finish() only schedules the activity
					// to close and does not return from this method.
					saveHistory(address, cityId);
				}


			}
		});

		historyData = new ArrayList<>();
		historyAdapter = new LocationHistoryAdapter(this, historyData);
		historyList.setAdapter(historyAdapter);
		address = getIntent().getStringExtra("address");
		cityId = getIntent().getIntExtra("cityId", 0);
		locationText.setText(address);
		// A position of -1 means no history row is marked as selected until the user taps one.
		historyAdapter.setSelectedPosition(-1);
		loadHistory();

		loadProvinceCities();

	}

	// Moves the chosen location to the front of the stored history, keeping at most three entries
	private void saveHistory(String address, int cityId) {
		// Each history entry is stored as "address_cityId", and entries are joined with commas.
		// For example, saving "X" with city 4 over "A_1,B_2,C_3" gives "X_4,A_1,B_2", while saving
		// "B" with city 5 gives "B_5,A_1,C_3".
		String his = SpUtils.getString(SpUtils.goodsLocationHistoryKey);
		String[] history = his.split(",");
		List<String> sortedList = new ArrayList<>();
		sortedList.addAll(Arrays.asList(history));
		boolean exited = false;
		for (int i = 0; i < sortedList.size(); i++) {
			// An entry matches when its address part equals the address text. The matched entry
			// moves to the front with the current cityId.
			if (sortedList.get(i).startsWith(address + "_")) {
				sortedList.remove(i);
				sortedList.add(0, address + "_" + cityId);
				exited = true;
			}
		}
		// With no matching entry, lists of one or two entries just get the new entry prepended.
		// Longer lists first drop their last entry, which keeps three entries once the list is
		// full.
		if (!exited) {
			if (history.length == 0) {
				sortedList.add(0, address + "_" + cityId);
			} else {
				if (history.length <= 2 && history.length >= 1) {
					sortedList.add(0, address + "_" + cityId);
				} else {
					sortedList.remove(sortedList.size() - 1);
					sortedList.add(0, address + "_" + cityId);
				}

			}
		}

		// Items are joined with a comma between them and none at the end, which matches the
		// split(",") in loadHistory.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < sortedList.size(); i++) {
			String item = sortedList.get(i);
			buffer.append(item);
			if (i != sortedList.size() - 1) {
				buffer.append(",");
			}
		}
		SpUtils.saveStringAndSync(SpUtils.goodsLocationHistoryKey, buffer.toString());

	}

	private void loadHistory() {
		String history = SpUtils.getString(SpUtils.goodsLocationHistoryKey);
		// With nothing stored, the history header is hidden and the list stays empty.
		if (!TextUtils.isEmpty(history)) {
			String[] historys = history.split(",");
			historyData.addAll(Arrays.asList(historys));
		} else {
			findViewById(R.id.tv_historyTitle).setVisibility(View.GONE);
		}


		historyAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initListeners() {
		historyAdapter.setOnItemClickListener(new LocationHistoryAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The entry is split at "_" into text and id, so "P C_7" shows "P C" and sets
				// cityId to 7, which the next save will return.
				String item = historyData.get(position);
				String[] history = item.split("_");
				cityId = Integer.parseInt(history[1]);
				locationText.setText(history[0]);
				historyAdapter.setSelectedPosition(position);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_location:
				String pLocation = ActivityUtils.getText(locationText);
				// The text is expected as "province city", the same format the picker callback
				// below writes, so it can be handed back to the dialog.
				String[] pName = pLocation.split(" ");
				if (pName.length == 2) {
					province = pName[0];
					city = pName[1];
				} else if (pName.length == 1) {
					province = pName[0];

				}
				CityPickerDialog2 dialog = new CityPickerDialog2(this, province, city);
				dialog.show();
				dialog.setOnCitySelectedListener(new CityPickerDialog2.OnCitySelectedListener() {
					@Override
					public void onCitySelected(String proName, String city, int provinceId, int proId) {
						// Writes "province city" with a single space so that the split above can
						// read it back the next time the dialog opens.
						locationText.setText(proName + " " + city);

						// The fourth callback argument becomes the city id returned on save.
						cityId = proId;
					}
				});
				break;
			default:
				break;
		}
	}

	private void loadProvinceCities() {

		ApiClient.getProvinceCities(new ApiCallback() {
			@Override
			public void onSuccess(Object obj) {
				// The province/city list from the response is kept in the cities field.
				ProvinceCitys citys = (ProvinceCitys) obj;
				cities = citys.getData().getInfos();

			}

			@Override
			public void onError(VolleyError err) { }
		});
	}
}
