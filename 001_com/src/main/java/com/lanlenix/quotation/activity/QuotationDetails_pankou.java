/*
 * Shows a two-column table of market figures for the contract whose code comes from the "name"
 * intent extra. requestQuotes fetches the current quotation over HTTP, and a socket listener
 * replaces it with each matching pushed message. Both paths store the parsed bean in quot and then
 * rebuild the shared data list through setData, which the adapter displays. initData needs
 * list_qd, so initView must run before it, and it creates titleBar, which initListeners uses. The
 * listener is added in initData and removed in onDestroy.
 */
package com.lanlenix.quotation.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.NetworkCallBack;
import com.lanlenix.api.NetworkInfo;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Quotation_main.Qd_TwoFg_MyBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.adapter.QuotationAdapter;
import com.lanlenix.utils.NumberFormatter;
import socket.SocketListener;
import socket.SocketManager;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;

/*
 * Activity showing the order book ("pankou") of a contract: the current quotation is requested once
 * and then refreshed from the quotation web socket.
 * */
public class QuotationDetails_pankou extends BaseActivity{
	Gson gson = new Gson();
	String contractCode;
	Quotation_details_two_bean quot;
	private ListView list_qd;
	private QuotationAdapter adapter;
	private ArrayList<Qd_TwoFg_MyBean> data;
	private SocketListener quotListener;
	/**
	 * Contract size used to turn turnover per lot into an average price; it comes from the server,
	 * or from resolveTradeUnit when the server sends 0.
	 */
	private int tradingUnit;
	final void updateQuotes(){
		setData();
		adapter.notifyDataSetChanged();
	}

	private void requestQuotes(){
		// Requests the contract code followed by "/current".
		NetworkRequest.get(new NetworkRequest.RequestCallback() {
			@Override
			public String callBack(String message) {
				return Quotation_details_two_bean.class.getName();
			}
		}, contractCode+"/current",new NetworkCallBack(){

			@Override
			public void onSuccess(NetworkInfo msg) {
				quot=gson.fromJson(msg.body, Quotation_details_two_bean.class);
				updateQuotes();
			}

			@Override
			public void onError(NetworkInfo msg) {

			}

		});
	}

	final void reloadQuotes(){
		setData();
		adapter.notifyDataSetChanged();
	}

	// Fallback trading unit by contract prefix when the server sends none
	private void resolveTradeUnit(){
		// Branches are tested in order and only by prefix: "au2312" gives 1000, any code starting
		// with "j" gives 100, and every unmatched code gives 5.
		if (contractCode.startsWith("sn")||contractCode.startsWith("ni")) {
			tradingUnit=1;
		}else if (contractCode.startsWith("au")) {
			tradingUnit=1000;
		}else if(contractCode.startsWith("ag")){
			tradingUnit=15;
		}else if(contractCode.startsWith("rb")||contractCode.startsWith("hc")||contractCode.startsWith("wr")){
			tradingUnit=10;
		}else if(contractCode.startsWith("j")){
			tradingUnit=100;
		}else{
			tradingUnit=5;
		}
	}


	@Override
	protected void initData() {
		titleBar=new TitleBar(this);
		contractCode = getIntent().getStringExtra("name");
		titleBar.setTitle(contractCode);
		quot =null;
		data=new ArrayList<Qd_TwoFg_MyBean>();
		adapter=new QuotationAdapter(data,this,contractCode);
		list_qd.setAdapter(adapter);
		requestQuotes();

		quotListener =new SocketListener() {
			@Override
			public void receive(String message) {
				// Messages are matched only by whether their text contains the contract code, and
				// each matching one replaces quot completely.
				if (message.contains(contractCode)) {
					quot = gson.fromJson(message, Quotation_details_two_bean.class);
					reloadQuotes();
				}
			}
		};

		// onDestroy removes the listener with this same key and instance.
		SocketManager.getInstance().addListener("webScoket_quo", quotListener);
	}

	@Override
	protected void initView() {
		list_qd=(ListView) findViewById(R.id.list_qd);
	}

	@Override
	protected void initPreferences() {
		setContentView(R.layout.quotation_temp);
	}

	@Override
	protected void initListeners() {
		titleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {

			@Override
			public void onTextClick() {
				// Retries only while no quotation has arrived from either source.
				if (quot == null) {
					requestQuotes();
				}
			}
		});
	}

	private void setData(){
		// With no quotation or an empty data array the old rows stay on screen; only the first
		// element is ever read.
		if (quot!=null&&(quot.data!=null&&quot.data.length>0)) {
			data.clear();
			tradingUnit=quot.data[0].trade_unit;
			if (tradingUnit==0) {
				resolveTradeUnit();
			}
			// Change against the previous settlement, e.g. last 3520 and settlement 3500 give 20
			// and about 0.57%.
			float AMPLITUDE=quot.data[0].LastPrice-quot.data[0].PreSettlementPrice;
			float AMPLITUDE_RATIO=AMPLITUDE/quot.data[0].PreSettlementPrice*100;
			// Grey when unchanged, red when the price rose, green when it fell; this colour is
			// reused by several rows below.
			int COLOR=0xFF999999;
			if (AMPLITUDE>0) {
				COLOR=Color.parseColor("#d7000f");
			}else if (AMPLITUDE<0) {
				COLOR=Color.parseColor("#1F995C");
			}
			// E.g. turnover 3,500,000, volume 100 and unit 10 give 3500; the zero-volume case is
			// overwritten with 0 just below.
			float averagePrice=(float) (quot.data[0].Turnover/quot.data[0].Volume/tradingUnit);//Average price
			if (quot.data[0].Volume==0) {
				averagePrice=0;
			}
			// Day change in open interest, rounded before being shown.
			float grossIncrease=NumberFormatter.round(quot.data[0].OpenInterest-quot.data[0].PreOpenInterest);//Net Increase
			// Nine rows are added in fixed order; each one takes two labels, two formatted values
			// and a colour for each value.
			data.add(new Qd_TwoFg_MyBean("卖价", "卖量", NumberFormatter.format(quot.data[0].BestAskPrice), NumberFormatter.format(quot.data[0].BestAskPriceVolume), COLOR, 0xFFFFFFFF));
			data.add(new Qd_TwoFg_MyBean("买价", "买量", NumberFormatter.format(quot.data[0].BestBidPrice), NumberFormatter.format(quot.data[0].BestBidPriceVolume), COLOR, 0xFFFFFFFF));
			data.add(new Qd_TwoFg_MyBean("最新", "涨跌", NumberFormatter.format(quot.data[0].LastPrice), NumberFormatter.format(AMPLITUDE)+"/"+NumberFormatter.format(AMPLITUDE_RATIO)+"%", COLOR, COLOR));
			data.add(new Qd_TwoFg_MyBean("开盘", "成交量", NumberFormatter.format(quot.data[0].OpenPrice), NumberFormatter.format(quot.data[0].Volume), 0xFFD7000F, 0xFFFFFFFF));
			data.add(new Qd_TwoFg_MyBean("最高", "最低", ""+NumberFormatter.format(quot.data[0].HighestPrice), NumberFormatter.format(quot.data[0].LowestPrice), 0xFFD7000F, 0xFFFFFFFF));
			data.add(new Qd_TwoFg_MyBean("持仓量", "日增仓", NumberFormatter.format(quot.data[0].OpenInterest), ""+grossIncrease, 0xFF1F995C, 0xFFFFFFFF));
			data.add(new Qd_TwoFg_MyBean("均价", "结算", ""+NumberFormatter.format(averagePrice), ""+NumberFormatter.format(quot.data[0].SettlementPrice), COLOR, 0xFFFFFFFF));
			data.add(new Qd_TwoFg_MyBean("昨收", "昨结", NumberFormatter.format(quot.data[0].PreClosePrice), NumberFormatter.format(quot.data[0].PreSettlementPrice), 0xFFFFFFFF, 0xFFD7000F));
			data.add(new Qd_TwoFg_MyBean("涨停", "跌停", NumberFormatter.format(quot.data[0].UpperLimitPrice), NumberFormatter.format(quot.data[0].LowerLimitPrice), 0xFFFFFFFF, 0xFF1F995C));
		}
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops socket updates from reaching this finished activity; clearing quot drops the last
		// quotation.
		SocketManager.getInstance().removeListener("webScoket_quo", quotListener);
		quot =null;
	}
}
