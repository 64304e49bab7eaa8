/*
 * Lists the price spreads of one named group of instrument pairs and keeps them live from socket
 * pushes. loadJgjcGroups fetches the group definitions once and caches them in groupMap.
 * loadQuotes then requests quotes for the group named by itemName, rebuilds the rows, and
 * subscribes to that group's instruments. Incoming socket messages pass through
 * QuoteSocketListener, which updates one matching row on the UI thread. Every request is added to
 * subscriptions, which onDestroy cancels together with the socket registration.
 */
package com.lanlenix.quotation.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lanlenix.quotation.activity.JgjcDetailActivity;
import com.lanlenix.api.DataManager;
import com.lanlenix.api.client.quotation.ClosingDetailsApi;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.model.Quotation_main.JgjcInfo;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.adapter.JgjcAdapter;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.StringUtils;
import socket.SocketListener;
import socket.SocketManager;
import com.lanlenix.view.other.RefreshLayoutForQuotation;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class QuotationJgjcFragment extends BaseQuoFragment{

	private ListView listView;
	private View rootView;

	private String itemName = "";
	private String instrumentIds = "";

	private RefreshLayoutForQuotation refreshLayout;

	Gson gson = new Gson();
	/**
	 * The latest quote pushed by the socket, replaced on each message before updateItemPrice reads
	 * it.
	 */
	Quotation_details_two_bean.Qd_two_Data currentQuote;

	ArrayList<JgjcAdapter.Item> itemList;
	JgjcAdapter adapter;

	TextView errorText;

	/**
	 * Maps a group's name to its instruments. It stays null until a definitions request succeeds
	 * with data, so a failed or empty response leads to a retry on the next call.
	 */
	private Map<String, JgjcGroup> groupMap;

	/**
	 * Blocks a second definitions request while one is already running. It is reset in both the
	 * success and error paths.
	 */
	private boolean loading;

	private CompositeSubscription subscriptions = new CompositeSubscription();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_quotation_jgjc, null);
		findViews();
		setupList();
		registerListeners();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels pending requests so their callbacks cannot touch views after destruction. The
		// socket listener is removed under the same key it was registered with.
		subscriptions.unsubscribe();

		if (SocketManager.getInstance() != null)
			SocketManager.getInstance().unregister("webScoket_quo", socketListener);
	}

	final void loadJgjcGroups(){
		if (groupMap == null) {
			if (loading) return;
			loading = true;
			Subscription subscription = ClosingDetailsApi.getJgjcInfo(false).subscribe(r -> {
				JgjcInfo jgjcInfo = r.data;

				refreshLayout.setRefreshing(false);
				if (jgjcInfo.code == 0 && ListUtils.isNotEmpty(jgjcInfo.data)) {
					// Group names come from bean.name. In each display name the metal text is
					// replaced with that name, so an "instr_a-instr_b" label reads with the
					// group's name.
					groupMap = new androidx.collection.ArrayMap<>();
					for (JgjcInfo.DataBean bean : jgjcInfo.data) {
						if (bean.info != null && ListUtils.isNotEmpty(bean.info.jgjc_items)) {
							JgjcGroup group = new JgjcGroup();
							group.compares = new androidx.collection.ArrayMap<>();

							StringBuffer instrumentIdBuffer = new StringBuffer();
							for (JgjcInfo.DataBean.InfoBean.JgjcItemsBean item : bean.info.jgjc_items) {
								for (JgjcInfo.DataBean.InfoBean.JgjcItemsBean.ComparesBean compare : item.compares) {
									JgjcGroup.CompareItem compareItem = new JgjcGroup.CompareItem();
									compareItem.instrumentName = (item.instr_a + "-" + compare.instr_b).replace(bean.metal, bean.name);
									compareItem.finalInstrument = compare.final_instr;

									// Entries are keyed by the final instrument id, which is how
									// loadQuotes matches each returned quote to its pair.
									group.compares.put(compareItem.finalInstrument, compareItem);
									instrumentIdBuffer.append(compareItem.finalInstrument);
									instrumentIdBuffer.append(",");
								}
							}
							// A group with no compares is skipped. Otherwise the trailing comma is
							// removed, so ids "A" and "B" join to "A,B".
							if (instrumentIdBuffer.length() == 0) continue;
							instrumentIdBuffer.deleteCharAt(instrumentIdBuffer.length() - 1);

							group.instrumentIds = instrumentIdBuffer.toString();
							groupMap.put(bean.name, group);
						}
					}

					loadQuotes();
				}
				loading = false;
			}, error -> {
				loading = false;
				refreshLayout.setRefreshing(false);
			});
			subscriptions.add(subscription);
		} else {
			loadQuotes();
		}
	}

	private float paddingPx;

	private void setupList(){
		// The list is set up before loadJgjcGroups runs, because the request callbacks stop the
		// refresh spinner and fill itemList through the adapter.
		paddingPx = DensityUtils.dp2px(getActivity(), 10f);

		itemName = getArguments().getString("itemname");

		itemList = new ArrayList<>();
		adapter = new JgjcAdapter(itemList, getActivity());
		listView.setAdapter(adapter);
		refreshLayout.setChildView(listView);
		refreshLayout.setColorSchemeResources(R.color.btn_bg_red, R.color.text_color_r1,
				R.color.text_color_r2, R.color.text_color_r3);

		loadJgjcGroups();
	}

	private void findViews(){
		listView = rootView.findViewById(R.id.infoList);
		refreshLayout = rootView.findViewById(R.id.refreshLayout);

		errorText = rootView.findViewById(R.id.tv_error_view);

		errorText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error view reloads and shows the spinner.
				refresh(true);
			}
		});
	}

	final void updateItemPrice(){
		// Only the first row whose id matches the pushed quote is considered, and nothing happens
		// when the price has not changed. refreshItemAt is called before the row's fields are
		// updated.
		for (int index = 0, count = itemList.size(); index < count; index++){
			if (itemList.get(index).instrumentId.equals(currentQuote.InstrumentID)){
				JgjcAdapter.Item item = itemList.get(index);

				if (item.lastPrice != currentQuote.LastPrice) {
					adapter.refreshItemAt(index);
					item.lastPrice = currentQuote.LastPrice;
					item.change = currentQuote.LastPrice - currentQuote.PreClosePrice;
					// The change is the last price minus the previous close, as a percentage of
					// the absolute previous close. A previous close of 0 gives 0%.
					item.changePercent = currentQuote.PreClosePrice == 0 ? 0 : (item.change / Math.abs(currentQuote.PreClosePrice) * 100);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	private SocketListener socketListener;

	private void registerListeners(){
		socketListener = new QuoteSocketListener(this);
		if (SocketManager.getInstance() != null)
		{
			// The socket listener is registered only when the "isHaveQihuo" argument is true (true
			// by default) and a SocketManager instance exists.
			if (getArguments().getBoolean("isHaveQihuo", true))
				SocketManager.getInstance().register("webScoket_quo",  socketListener);
		}

		listView.setOnItemClickListener(new JgjcItemClickListener(this));

		refreshLayout.setOnRefreshListener(new JgjcRefreshListener(this));
	}

	private void subscribeQuotes(){
		String instrumentIds = this.instrumentIds;
		// The whole comma-joined id string is sent as a single array element.
		DataManager.getInstance().subscribe(new String[]{instrumentIds});
	}

	private void loadQuotes(){
		if (groupMap == null){
			return;
		}
		JgjcGroup group = groupMap.get(itemName);
		// With no group by that name, the spinner is stopped and the current rows are left in
		// place.
		if (group == null){
			refreshLayout.setRefreshing(false);
			return;
		}
		instrumentIds = group.instrumentIds;
		Subscription subscription = ClosingDetailsApi.getQuotes(instrumentIds, false).subscribe(r -> {
			refreshLayout.setRefreshing(false);

			Quotation_details_two_bean bean = r.data;
			if (bean.code == 0 && bean.data != null && bean.data.length > 0){
				itemList.clear();
				for (Quotation_details_two_bean.Qd_two_Data data : bean.data){
					JgjcGroup.CompareItem compareItem = group.compares.get(data.InstrumentID);

					JgjcAdapter.Item item = new JgjcAdapter.Item();
					item.instrumentId = compareItem.finalInstrument;
					item.name = compareItem.instrumentName;
					item.lastPrice  = data.LastPrice;
					item.change = data.LastPrice - data.PreClosePrice;
					// Example: a last price of 105 against a previous close of 100 gives a change
					// of 5 and 5%.
					item.changePercent = data.PreClosePrice == 0 ? 0 : (item.change / Math.abs(data.PreClosePrice)) * 100;
					itemList.add(item);
				}
				adapter.notifyDataSetChanged();

				if (listView != null)
				{
					// The list scrolls back to the top after every rebuild.
					listView.setSelection(0);
				}

				// 订阅
				subscribeQuotes();

			}
		}, error -> {
			refreshLayout.setRefreshing(false);
		});
		subscriptions.add(subscription);
	}

	@Override
	public String getItemIds()
	{
		// The comma-joined ids of the group last requested; this is empty before the first quote
		// load.
		return instrumentIds;
	}

	static class JgjcGroup {
		String instrumentIds;
		Map<String, CompareItem> compares;

		static class CompareItem {
			public String instrumentName;
			public String finalInstrument;
		}
	}

	@Override
	public void reloadWithIds(int id1, String id2, boolean debug, String instrumentIds, int productId) {
		// Only instrumentIds and id2 are read. An empty instrumentIds is ignored, and a reload
		// happens only when id2 names a different group.
		if (StringUtils.isEmpty(instrumentIds)) return;
		if (!itemName.equals(id2)){
			itemName = id2;
			refreshLayout.setRefreshing(true);
			loadJgjcGroups();
		}
	}

	@Override
	public void refresh(boolean animate) {
		// Pull-to-refresh passes false, since the layout already shows its spinner.
		if (animate) refreshLayout.setRefreshing(true);

		loadJgjcGroups();
	}

	@Override
	public void onSortChanged(int columnType, int orderType, int amount) {

	}

	/** 行情推送：取本组合约的报价更新对应行 */
	static class QuoteSocketListener implements SocketListener {
		private final QuotationJgjcFragment fragment;

		QuoteSocketListener(QuotationJgjcFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void receive(String message) {
			// The message is parsed with the fragment's Gson. Only the first quote is used, and
			// only while the fragment is still attached to an activity.
			Quotation_details_two_bean bean = fragment.gson.fromJson(message, Quotation_details_two_bean.class);
			if (bean == null || bean.data == null || bean.data.length == 0 || fragment.getActivity() == null) return;
			// The quote is stored and the rows are updated on the UI thread, because both
			// currentQuote and itemList are read by the adapter there.
			fragment.getActivity().runOnUiThread(() -> {
				fragment.currentQuote = bean.data[0];
				if (fragment.itemList != null) fragment.updateItemPrice();
			});
		}
	}

	/** 点一行打开该结构基差的详情 */
	static class JgjcItemClickListener implements AdapterView.OnItemClickListener {
		private final QuotationJgjcFragment fragment;

		JgjcItemClickListener(QuotationJgjcFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list has no header views, so the click position indexes itemList directly.
			JgjcAdapter.Item item = fragment.itemList.get(position);
			JgjcDetailActivity.startDetail(fragment.getActivity(), item.instrumentId, item.name);
		}
	}

	/** 下拉刷新 */
	static class JgjcRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		private final QuotationJgjcFragment fragment;

		JgjcRefreshListener(QuotationJgjcFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			fragment.refresh(false);
		}
	}
}
