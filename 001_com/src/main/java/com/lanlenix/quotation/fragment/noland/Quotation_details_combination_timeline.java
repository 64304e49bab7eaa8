/*
 * Shows an intraday timeline for one instrument in two stacked CombinedCharts. The main chart
 * plots last price plus premium, percent change and average price. The sub chart switches between
 * premium high/low lines and open interest with volume bars. initCharts builds the shared entry
 * lists and starts the current, timeline, info and product-code requests, so it has to run before
 * any callback writes to those lists. Callback and socket helper classes reach the private methods
 * through the static call* bridges. updateTradeData rebuilds every list from a full timeline,
 * appendTradeData adds live ticks, refreshTradeData overlays the premium series, and
 * updateOrderBook fills the order-book labels. All per-point lists are indexed by the same x slot
 * as tradeDataList.
 */
package com.lanlenix.quotation.fragment.noland;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.formatter.IAxisValueColorFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.DataManager;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.api.UserApi;
import com.lanlenix.api.history.HistoryApi;
import com.lanlenix.api.rpc.spot.SpotApi;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.Quotation_main.Quotation_details.QuotationDetailsThreeShengtieshuiBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.quotation.fragment.QuotationDetailsBaseFragment;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.quotation.other.QuotationDataHelper;
import com.lanlenix.quotation.other.QuotationTimelineHelper;
import com.lanlenix.utils.ColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.StringUtils;
import socket.SocketListener;
import socket.SocketManager;
import com.lanlenix.utils.time.TimeUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ScreenUtils;

/**
 * Fragment holding both charts, the hover popup and the header labels for one instrument. Every
 * chart list is indexed by x slot, meaning the position of a point in tradeDataList.
 */
public class Quotation_details_combination_timeline extends QuotationDetailsBaseFragment {

	CombinedChart subChart;

	/**
	 * Bar colour for padded points and for the first live tick when no timeline is loaded yet.
	 */
	private static final int RISE_COLOR = -2686961;//上涨

	private View rootView;
	/**
	 * Data set at index 2 of the main chart's line data. It is drawn from turnoverEntries, where
	 * each value is Turnover / VolumeTotal / tradeUnit.
	 */
	private LineDataSet averageLineSet;// 均价线
	/**
	 * Data set at index 0 of the main chart's line data. It stays hidden until refreshTradeData
	 * has a premium to add to the prices.
	 */
	private LineDataSet lastPriceSet;// 最新价加溢价的线
	/**
	 * Average price per point, built by addTimelineEntry and appendChartEntry. Points with zero
	 * Turnover fall back to basePrice.
	 */
	private ArrayList<Entry> turnoverEntries;// 平均价数据

	/**
	 * Percent change against PreSettlementPrice, drawn on the right axis as data set index 1.
	 */
	private ArrayList<Entry> changeEntries;// 涨跌幅数据
	/**
	 * One entry per slot, created invisible with the raw last price, then overwritten with price
	 * plus premium by refreshTradeData.
	 */
	private ArrayList<Entry> lastPriceEntries;// 最新价加溢价数据

	private ArrayList<Entry> openInterestEntries;// 持仓量数据

	private ArrayList<BarEntry> volumeBarEntries;// 成交量数据
	/**
	 * Premium high per slot, drawn as subLineSets[0]. Entries are invisible zeros until a premium
	 * value is known.
	 */
	private ArrayList<Entry> askEntries;// 溢价最高值数据
	/**
	 * Premium low per slot, drawn as subLineSets[1].
	 */
	private ArrayList<Entry> bidEntries;// 溢价最低值数据
	/**
	 * Premium in effect at each slot. Integer.MAX_VALUE means no premium is known, and
	 * updatePopupDetail shows "--" for it.
	 */
	private ArrayList<Float> averageList;// 每个点的溢价值
	/**
	 * Two sub chart lines: index 0 is the high, index 1 is the low. The array is null until
	 * updatePriceSets creates it, and resetData sets it back to null.
	 */
	private LineDataSet[] subLineSets;// 副图的线
	private BarDataSet volumeBarSet;// 成交量柱
	private LineDataSet openInterestSet;// 持仓量的线

	/**
	 * Centre of both main-chart axes. Also used as the fallback value when a point has no last
	 * price or no turnover.
	 */
	float basePrice;// 基准价
	private int itemType;
	private ArrayList<Quotation_details_three_bean.Qd_three_Data> tradeDataList;// 分时行情数据
	CombinedChart priceChart;// 主图
	private static final int NONE_MODE = 0;
	private static final int OPEN_INTEREST_MODE = 1;

	/**
	 * Selects which data sets are attached to the sub chart. switchChartMode flips it with
	 * (chartMode + 1) % 2.
	 */
	int chartMode = NONE_MODE;// 副图模式,0溢价,1持仓量模式
	private DecimalFormat decimalFormat;
	Gson gson = new Gson();
	String instrumentId = "";

	private String productId = "";
	/**
	 * "--" marks that no premium curve id is known. requestPremium does not call the network while
	 * it holds that value.
	 */
	String premiumId = "--";// 溢价曲线id
	QuotationTimelineHelper quoteHelper;
	String namePrefix = "";// 合约前缀
	/**
	 * Divisor for the average price. It comes from the server's trade_unit, or from initTradeUnit
	 * when the server sends 0.
	 */
	private double tradeUnit = 1;// 计算均价时的单位
	private Handler handler = new Handler();
	private CompositeSubscription subscriptions = new CompositeSubscription();

	private static final int END_STATUS = 1;
	private static final int OUT_QUOTATION = 2;
	/**
	 * 0 means hidden. END_STATUS and OUT_QUOTATION choose the horizontal offset of the popup.
	 */
	private int popupState = 0;// 弹出框显示状态
	/**
	 * Integer.MAX_VALUE acts as "no premium yet". This float and the two below are compared
	 * against that constant throughout the class.
	 */
	float currentAverage = Integer.MAX_VALUE;// 当前溢价值
	private float currentHigh = Integer.MAX_VALUE;// 当前溢价最高值
	private float currentLow = Integer.MAX_VALUE;// 当前溢价最低值
	private PopupWindow popupWindow;// 弹出框

	private IAxisValueColorFormatter leftAxisFormatter = new LeftAxisValueFormatter(this);//左轴label

	private IAxisValueColorFormatter rightAxisFormatter = new RightAxisValueFormatter(this);//右轴label

	private IAxisValueFormatter timeAxisFormatter = new TimeAxisValueFormatter(this);//时间轴label

	private IAxisValueFormatter subRightAxisFormatter = new RightAxisLabelFormatter(this);//主图右轴label

	private TextView bestBidVolumeView;
	private TextView hoverBidView;
	private TextView lastPriceView;
	LinearLayout emptyLayout;
	RelativeLayout watermarkLayout;
	private RelativeLayout rangeLayout;
	private LinearLayout chartLayout;
	private ImageView fullscreenButton;
	private TextView changeView;
	private TextView statusView;
	private TextView openInterestView;
	TextView titleText;
	TextView subtitleText;
	private TextView openInterestChangeView;
	private TextView popupAnchorView;
	TextView productNameText;
	private TextView priceChangeView;
	private TextView averageView;
	private TextView hoverAskView;
	private TextView bestAskVolumeView;
	private TextView highView;
	private TextView lowView;
	private TextView bestBidPriceView;
	LinearLayout bottomLayout;
	ImageView rightArrow;
	ImageView leftArrow;
	private LinearLayout popupDetailLayout;
	private TextView popupTime;
	private TextView popupLastPrice;
	private TextView popupVolume;
	private TextView popupOpenInterest;

	private TextView popupAverage;
	private TextView popupChange;
	private TextView popupTurnover;
	private TextView popupChangeRate;
	private TextView bestAskPriceView;

	SocketListener timelineListener;

	/**
	 * Premium series points. refreshTradeData filters it down to the current trade date and to
	 * 09:00–15:00.
	 */
	List<QuotationDetailsThreeShengtieshuiBean.QuotationDetailsThreeShengtieshuiBeanData> timeSeriesList;
	/**
	 * Maps an x slot to the time label shown at that slot. updateTradeData fills it and
	 * updateCharts reads it.
	 */
	Map<Integer, String> timeLabels;

	/**
	 * 弹出框的显示与隐藏
	 * 
	 * @param flag
	 */
	final void showPopup(int flag) {
		// Created lazily. initPopup returns without creating anything when there is no activity,
		// which is why null is checked a second time below.
		if (popupWindow == null) {
			initPopup();
		}
		if (popupWindow == null) {
			return;
		}
		// Only a change of state moves the popup. When the same state is requested again, the
		// popup is shown again only if it has been dismissed.
		if (popupState != flag) {
			popupState = flag;
			if (popupState == OUT_QUOTATION) {
				// PopupWindow ignores a show call while it is already showing, so the popup is
				// dismissed first to let the new offset take effect.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				popupWindow.showAsDropDown(popupAnchorView,
						ScreenUtils.getPopupOffset(), 0);
			} else if (popupState == END_STATUS) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				popupWindow.showAsDropDown(popupAnchorView, 0, 0);
			} else if (popupWindow != null) {
				popupWindow.dismiss();
			}
		} else if (!popupWindow.isShowing()) {

			if (popupState == OUT_QUOTATION) {
				popupWindow.showAsDropDown(popupAnchorView,
						ScreenUtils.getPopupOffset(), 0);
			} else if (popupState == END_STATUS) {
				popupWindow.showAsDropDown(popupAnchorView, 0, 0);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Delay in milliseconds before DelayedInitRunnable runs. It defaults to 0 when there are
		// no arguments.
		int time = 0;
		if (getArguments() != null) {
			time = getArguments().getInt("time", 0);
			instrumentId = getArguments().getString("instrumentId");
			productId = getArguments().getString("productId");
			itemType = getArguments().getInt("itemType", 3);
		}

		premiumId = "--";
		// itemType defaults to 3, and only that value hides the time-slot range bar.
		rangeLayout.setVisibility(itemType == 3 ? View.GONE
				: View.VISIBLE);
		productNameText.setText(StringUtils.isEmpty(namePrefix) ? instrumentId
				: namePrefix
						+ PriceColorUtil.getInstrumentName(instrumentId));
		// Delays setup by the "time" argument. rangeLayout and productNameText above are already
		// bound because onCreateView runs first.
		handler.postDelayed(new DelayedInitRunnable(this), time);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, then bindViews caches every header and chart view from this
		// root.
		rootView = inflater.inflate(R.layout.combination_timeline_fra, null);
		bindViews();
		return rootView;
	}

	/**
	 * 刷新弹出框中选中点的数据
	 * 
	 * @param index
	 */
	final void updatePopupDetail(int index) {
		// Does nothing on an empty list. Otherwise the index is clamped into range: with 10 points
		// an index of 12 becomes 9, and -3 becomes 0.
		if (tradeDataList.size() > 0) {
			if (index > tradeDataList.size() - 1) {
				index = tradeDataList.size() - 1;
			}
			if (index < 0) {
				index = 0;
			}
			// Refreshes the premium high/low hover labels for the same index before the popup
			// fields are filled.
			updateTimeLabel(index);
			Quotation_details_three_bean.Qd_three_Data item = tradeDataList.get(index);
			float priceChange = item.LastPrice - item.PreSettlementPrice;
			popupLastPrice.setText("" + NumberFormatter.formatPrice(item.LastPrice));
			double turnover = item.Turnover;
			double volumeTotal = item.VolumeTotal;
			// Average price is turnover divided by total volume, then by tradeUnit. Example:
			// 5,000,000 / 100 / 5 = 10000. When VolumeTotal is 0 the last price is used instead.
			double average = turnover / volumeTotal;
			double averagePrice;
			if (item.VolumeTotal == 0) {
				averagePrice = item.LastPrice;
			} else {
				averagePrice = average / tradeUnit;
			}
			// Averages above 1000 are cast to int, which drops the fraction; 10000.7 shows as
			// 10000.
			popupTurnover.setText("" + NumberFormatter.formatAverage(averagePrice > 1000 ? (int) averagePrice : averagePrice));
			popupChange.setText("" + NumberFormatter.formatPrice(priceChange));
			if (instrumentId.startsWith("")) {
				priceChange = item.LastPrice - item.PreSettlementPrice;
				popupChange.setText(NumberFormatter.formatPrice(item.LastPrice - item.PreSettlementPrice));
				popupTurnover.setText(NumberFormatter.formatAverage(averagePrice));
				popupLastPrice.setText(NumberFormatter.formatPrice(item.LastPrice));
			}
			popupVolume.setText("" + NumberFormatter.formatPrice(item.Volume));
			popupOpenInterest.setText("" + NumberFormatter.formatPrice(item.OpenInterest));
			// Change rate as a percentage of pre-settlement price. Example: last 105 and
			// pre-settlement 100 give 5 / 100 * 100 = 5%.
			if (item.PreSettlementPrice != 0) {
				popupChangeRate.setText(NumberFormatter.formatPrice(priceChange / item.PreSettlementPrice * 100) + "%");
			} else {
				popupChange.append("0");
				popupChangeRate.setText("0%");
				popupOpenInterest.setText("0");
			}
			String updateTime = item.UpdateTime;
			String[] parts;
			String time;
			// Takes the first five characters of the part after the first space, so "... 10:31:00"
			// gives "10:31". A time part of exactly five characters gives an empty label.
			if (updateTime.contains(" ") && (parts = updateTime.split(" ")).length > 1 && parts[1].length() > 5) {
				time = updateTime.split(" ")[1].substring(0, 5);
			} else {
				time = "";
			}
			// Padded points (isAddData) show zero volume and open interest, overriding the values
			// set above.
			if (item.isAddData) {// 补齐的点不显示成交量和持仓量
				popupVolume.setText(" 0");
				popupOpenInterest.setText(" 0");
			}
			popupTime.setText("" + time);
			// The premium is shown only while the depth layout is visible and the index has a
			// value. MAX_VALUE shows "--", a negative premium shows its absolute value, and
			// exactly 0 shows an empty label.
			if (popupDetailLayout.getVisibility() == View.VISIBLE && index < averageList.size()) {
				float premium = averageList.get(index);
				if (premium == Integer.MAX_VALUE) {
					popupAverage.setText("--");
				} else if (premium > 0) {
					popupAverage.setText("" + NumberFormatter.formatPrice(premium));
				} else if (premium < 0) {
					popupAverage.setText("" + NumberFormatter.formatPrice(Math.abs(premium)));
				} else {
					popupAverage.setText("");
				}
			} else {
				popupAverage.setText("--");
			}
		}
	}

	/**
	 * 刷新当前交易日下的时间序列 1.最新价加上时间序列的溢价值 2.溢价最高值 3.溢价最低值
	 */
	final void refreshTradeData() {

		// With no premium series, the sub chart switches mode instead of drawing premium lines.
		if (timeSeriesList == null || timeSeriesList.size() == 0) {// 列表的为空，返回
			switchChartMode(false);
			return;
		}

		// Copies the list and clears the original so it can be refilled in place with only the
		// points that qualify.
		List<QuotationDetailsThreeShengtieshuiBean.QuotationDetailsThreeShengtieshuiBeanData> templist = new ArrayList<>();
		templist.addAll(timeSeriesList);
		timeSeriesList.clear();
		String date = TimeUtils.getTradeDate();
		for (int i = 0; i < templist.size(); i++) {
			// Keeps points whose renew_date is on or after the trade date. This relies on both
			// strings sorting as text in the same format.
			if (date.compareTo(templist.get(i).renew_date) <= 0) {
				int times = parseTimeToMinutes(templist
						.get(i).renew_time);
				// Accepts 540 to 900 minutes of the day, which is 09:00 through 15:00 inclusive.
				if (times >= 9 * 60 && times <= 15 * 60) {// 只取9点到15点的时间区间
					timeSeriesList.add(templist.get(i));
				}
			}
		}

		if (timeSeriesList.size() == 0) {// 时间序列取出之后为空
			switchChartMode(false);
			return;
		}

		// Cursor into timeSeriesList. It only moves forward, so both lists are expected in time
		// order.
		int tempCount = 0;
		for (int i = 0; i < tradeDataList.size(); i++) {

			// Pads the premium-related lists by repeating their previous element, so each has a
			// slot i like tradeDataList.
			if (i == averageList.size()) {
				averageList.add(averageList.get(i - 1));
			}
			if (i == askEntries.size()) {
				askEntries.add(askEntries.get(i - 1));
			}
			if (i == bidEntries.size()) {
				bidEntries.add(bidEntries.get(i - 1));
			}

			if (i == lastPriceEntries.size()) {
				lastPriceEntries.add(lastPriceEntries.get(i - 1));
			}

			Quotation_details_three_bean.Qd_three_Data lineData = tradeDataList.get(i);
			// Carries the last known premium forward as the default for this slot before any match
			// is tried.
			averageList.set(i, currentAverage);
			// With a known premium, the plotted value is price plus premium. Example: last price
			// 50000 and premium 200 plot 50200. A last price of 0 uses basePrice instead.
			if (!(currentAverage == Integer.MAX_VALUE)) {
				if (lineData.LastPrice == 0) {// 当最新价为0时，用基准价格计算溢价值
					lastPriceEntries.set(i,
							new Entry(i, NumberFormatter
									.round(
											basePrice + currentAverage),
									true));
				} else {
					lastPriceEntries.set(
							i,
							new Entry(
									i,
									NumberFormatter
											.round(lineData.LastPrice
													+ currentAverage),
									true));
				}

				askEntries.set(i,
						new Entry(i, currentHigh, true));
				bidEntries.set(i,
						new Entry(i, currentLow, true));
			} else {
				// No premium known yet, so this slot is hidden in all three premium lines.
				lastPriceEntries.get(i).setVisible(false);
				askEntries.get(i).setVisible(false);
				bidEntries.get(i).setVisible(false);
			}

			if (lineData != null
					&& !StringUtils.isEmpty(lineData.UpdateTime)) {

				if (tempCount < timeSeriesList.size()) {// 这里进行时间序列的取值判断
					// Only series points on the same trade date as this point are compared by
					// minute.
					if (lineData.UpdateTime.startsWith(timeSeriesList
							.get(tempCount).renew_date)) {// 判断在交易行情交易日期上是否相等，是则进行往下的时间判断
						int qdThreetime = parseTimeToMinutes(lineData.UpdateTime);
						int timeSeriesTime = parseTimeToMinutes(timeSeriesList
								.get(tempCount).renew_time);
						if (qdThreetime >= 9 * 60
								&& qdThreetime <= 15 * 60) {
							// Same minute: the series point's quote, high and low become the
							// current premium, and the cursor moves past that point.
							if (qdThreetime == timeSeriesTime) {// 时刻相等
								if (lineData.LastPrice == 0) {
									lastPriceEntries.set(
											i,
											new Entry(
													i,
													NumberFormatter
															.round(basePrice
																	+ timeSeriesList
																			.get(tempCount).quote),
													true));
								} else {
									lastPriceEntries
											.set(i,
													new Entry(
															i,
															NumberFormatter
																	.round(lineData.LastPrice
																			+ timeSeriesList
																					.get(tempCount).quote),
															true));
								}
								currentAverage = timeSeriesList
										.get(tempCount).quote;
								currentHigh = timeSeriesList
										.get(tempCount).high;
								currentLow = timeSeriesList
										.get(tempCount).low;

								averageList.set(i,
										currentAverage);

								askEntries
										.set(i, new Entry(i,
												currentHigh, true));
								bidEntries
										.set(i, new Entry(i,
												currentLow, true));
								tempCount++;
							} else if (qdThreetime > timeSeriesTime) {// 交易行情更晚
								int temp = tempCount;
								for (; tempCount < timeSeriesList
										.size(); tempCount++) {
									if (lineData.UpdateTime
											.startsWith(timeSeriesList
													.get(tempCount).renew_date)) {
										if (parseTimeToMinutes(lineData.UpdateTime) < parseTimeToMinutes(timeSeriesList
												.get(tempCount).renew_time)) {
											temp = tempCount - 1;
											break;
										}
									}
									temp = tempCount;
								}

								// Guards against the index before the cursor, which can fall
								// outside the list.
								if (temp >= 0
										&& temp < timeSeriesList
												.size()) {
									if (lineData.LastPrice == 0) {
										lastPriceEntries
												.set(i,
														new Entry(
																i,
																NumberFormatter
																		.round(basePrice
																				+ timeSeriesList
																						.get(temp).quote),
																true));
									} else {
										lastPriceEntries
												.set(i,
														new Entry(
																i,
																NumberFormatter
																		.round(lineData.LastPrice
																				+ timeSeriesList
																						.get(temp).quote),
																true));
									}
									currentAverage = timeSeriesList
											.get(temp).quote;
									currentHigh = timeSeriesList
											.get(temp).high;
									currentLow = timeSeriesList
											.get(temp).low;

									averageList
											.set(i,
													currentAverage);

									askEntries.set(
											i,
											new Entry(
													i,
													currentHigh,
													true));
									bidEntries
											.set(i,
													new Entry(
															i,
															currentLow,
															true));
								}

							}
						}
					} else if (lineData.UpdateTime.length() > 11
							&& lineData.UpdateTime.substring(0, 10)
									.compareTo(
											timeSeriesList
													.get(tempCount).renew_date) > 0) {
						tempCount++;
						i--;
					}
				}

			}
		}

		// Drops null slots so the data set gets a list without gaps.
		for (int i = 0; i < lastPriceEntries.size(); i++) {
			if (lastPriceEntries.get(i) == null) {
				lastPriceEntries.remove(i);
				i--;
			}
		}

		// No series point ever matched, so the premium overlay is not shown and the sub chart
		// toggles mode instead.
		if (currentAverage == Integer.MAX_VALUE) {
			switchChartMode(false);
		} else {
			// A premium exists: the premium detail row and the main premium line are shown, and
			// the axes are rescaled to include the shifted prices.
			popupDetailLayout.setVisibility(View.VISIBLE);

			lastPriceSet.setVisible(true);
			lastPriceSet.setValues(lastPriceEntries);
			priceChart.getCombinedData().notifyDataChanged();
			updateAxisRange();
			priceChart.notifyDataSetChanged();
			priceChart.invalidate();

			subLineSets[0].setVisible(true);
			subLineSets[1].setVisible(true);
			switchChartMode(true);
			// -1 makes updateTimeLabel show the latest slot.
			updateTimeLabel(-1);
		}
	}

	/**
	 * 修改Y轴显示范围
	 */
	private void updateAxisRange() {
		// Keeps both axes symmetric about basePrice and in step with each other, so a price on the
		// left lines up with its percent change on the right.
		if (priceChart != null && priceChart.getLineData() != null
				&& priceChart.getLineData().getDataSetCount() != 0) {
			// Index 1 is the change set and index 0 is the last-price set, as built in
			// updateCharts. This local variable shadows the field of the same name.
			LineDataSet changeSet = (LineDataSet) priceChart.getLineData()
					.getDataSets().get(1);

			LineDataSet lastPriceSet = (LineDataSet) priceChart.getLineData()
					.getDataSets().get(0);

			float differenceMax = Math.abs(lastPriceSet.getYMax()
					- basePrice);
			float differenceMin = Math.abs(lastPriceSet.getYMin()
					- basePrice);

			// Example with basePrice 1000: last price from 980 to 1030 gives a larger distance of
			// 30. A change range of -2% to 1.5% gives 2% of 1000 = 20, which is below 30, so 30
			// stays.
			float leftAxisRadix = (differenceMin > differenceMax) ? differenceMin
					: differenceMax;

			float differenceTemMin = Math.abs(changeSet.getYMax());

			float differenceTemMax = Math.abs(changeSet.getYMin());
			differenceTemMin = (differenceTemMin > differenceTemMax) ? differenceTemMin
					: differenceTemMax;

			leftAxisRadix = (leftAxisRadix < basePrice
					* differenceTemMin / 100) ? basePrice
					* differenceTemMin / 100 : leftAxisRadix;
			// Adds 10% headroom: 30 becomes 33, so the left axis spans 967 to 1033 and the right
			// axis spans ±3.3%.
			leftAxisRadix *= 1.1f;
			float rightAxisRadix = leftAxisRadix / basePrice * 100;

			AxisBase yAxis = priceChart.getAxisLeft();
			yAxis.setAxisMaximum(basePrice + leftAxisRadix);
			yAxis.setAxisMinimum(basePrice - leftAxisRadix);

			AxisBase yRightAxis = priceChart
					.getAxisRight();
			yRightAxis.setAxisMaximum(rightAxisRadix);
			yRightAxis.setAxisMinimum(-rightAxisRadix);
		}
	}

	private void resetData() {
		// Clears every shared list so the requests below start from empty slots.
		turnoverEntries.clear();
		changeEntries.clear();
		openInterestEntries.clear();
		volumeBarEntries.clear();
		tradeDataList.clear();
		averageList.clear();
		timeSeriesList.clear();
		lastPriceEntries.clear();
		bidEntries.clear();
		askEntries.clear();

		priceChart.clear();
		subChart.clear();

		// Setting these to null makes updatePriceSets and updateOpenInterestSet build new data
		// sets over the cleared lists.
		subLineSets = null;
		openInterestSet = null;
		volumeBarSet = null;


		chartMode = NONE_MODE;

		// Resets the premium sentinel so a premium from the previous instrument is not applied to
		// the new one.
		currentAverage = Integer.MAX_VALUE;
		hoverBidView.setText("");
		hoverAskView.setText("");
		premiumId = "--";
		onShow();
		setEmptyState(true);
		// Fetches the new instrument's timeline and current data and subscribes it for live
		// updates.
		requestTimeline();
		requestCurrent();
		DataManager.getInstance().subscribeInstruments(
				new String[] { instrumentId });
	}

	private void bindViews() {

		priceChart = (CombinedChart) rootView.findViewById(R.id.price_chart_smmsh);
		subChart = (CombinedChart) rootView.findViewById(R.id.sub_chart_smmsh);
		// Only the main chart receives touches. The sub chart is highlighted from the main chart's
		// selection.
		subChart.setTouchEnabled(false);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_view_quuo_jianchi);
		chartLayout = (LinearLayout) rootView.findViewById(R.id.chart_wrap_layout);
		averageView = (TextView) rootView.findViewById(R.id.average_val_smmsh);
		highView = (TextView) rootView.findViewById(R.id.high_val_smmsh);
		lowView = (TextView) rootView.findViewById(R.id.low_val_smmsh);
		priceChangeView = (TextView) rootView.findViewById(R.id.price_change_val_smmsh);
		bestAskPriceView = (TextView) rootView.findViewById(R.id.best_ask_val_smmsh);
		bestAskVolumeView = (TextView) rootView.findViewById(R.id.best_ask_num_smmsh);
		bestBidPriceView = (TextView) rootView.findViewById(R.id.best_bid_val_smmsh);
		bestBidVolumeView = (TextView) rootView.findViewById(R.id.best_bid_num_smmsh);
		openInterestChangeView = (TextView) rootView.findViewById(R.id.chicang_change_val_smmsh);
		openInterestView = (TextView) rootView.findViewById(R.id.open_interest_val_smmsh);
		lastPriceView = (TextView) rootView.findViewById(R.id.last_price_val_smmsh);
		changeView = (TextView) rootView.findViewById(R.id.change_val_smmsh);
		popupAnchorView = (TextView) rootView.findViewById(R.id.popup_anchor_view);
		statusView = (TextView) rootView.findViewById(R.id.tv_close_status_smmsh);
		hoverAskView = (TextView) rootView.findViewById(R.id.tv_hover_ask_smmsh);
		hoverBidView = (TextView) rootView.findViewById(R.id.tv_hover_bid_smmsh);
		fullscreenButton = (ImageView) rootView.findViewById(R.id.img_fullscreen_smmsh);
		watermarkLayout = (RelativeLayout) rootView.findViewById(R.id.watermark_hq_jianchi);
		titleText = (TextView) rootView.findViewById(R.id.title_hq_jianchi);
		subtitleText = (TextView) rootView.findViewById(R.id.subtitle_hq_jianchi);
		leftArrow = (ImageView) rootView.findViewById(R.id.img_left_arrow);
		rightArrow = (ImageView) rootView.findViewById(R.id.img_right_arrow);
		rangeLayout = (RelativeLayout) rootView.findViewById(R.id.time_slot_rl);
		productNameText = (TextView) rootView.findViewById(R.id.tv_name_smmsh);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout_smmsh_hq);
	}

	/**
	 * Each listener is a helper class holding this fragment. The methods they call are
	 * package-private or reached through the static bridges.
	 */
	final void bindListeners() {
		rootView.findViewById(R.id.btn_cancel).setOnClickListener(
				new CancelClickListener(this));

		priceChart.setOnChartValueSelectedListener(new ChartValueSelectedListener(this));

		priceChart.setOnChartGestureListener(
				new ChartGestureListener(this));

		fullscreenButton.setOnClickListener(new FullscreenClickListener(this));

		bottomLayout.setOnClickListener(new BottomLayoutClickListener(this));

		rootView.findViewById(R.id.btn_retry).setOnClickListener(
				new RetryClickListener(this));

	}

	/**
	 * 根据合约设置计算均价时的单位
	 */
	private void initTradeUnit() {
		// Used only when the server's trade_unit is 0. Chooses the average-price divisor from the
		// instrument id's prefix: 1, 5, 10, 15, 100 or 1000.
		if (!instrumentId.startsWith("")
				&& !instrumentId.startsWith("")) {
			if (instrumentId.startsWith("")) {
				tradeUnit = 1000;
			} else if (instrumentId.startsWith("")) {
				tradeUnit = 15;
			} else if (!instrumentId.startsWith("")
					&& !instrumentId.startsWith("")
					&& !instrumentId.startsWith("")) {
				if (instrumentId.startsWith("")) {
					tradeUnit = 100;
				} else {
					tradeUnit = 5;
				}
			} else {
				tradeUnit = 10;
			}
		} else {
			tradeUnit = 1;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Logger.info("fragment onDestroy");
		// Cancels pending product-brief requests, then unregisters the socket listener under the
		// same key used in initCharts.
		subscriptions.unsubscribe();
		SocketManager.getInstance().unregister("webScoket_quo", timelineListener);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

	}

	/**
	 * Static bridge so the helper classes can reach this private method; the other call* methods
	 * follow the same pattern.
	 */
	static void callSetEmptyState(Quotation_details_combination_timeline fragment, boolean empty) {
		fragment.setEmptyState(empty);
	}

	/**
	 * Returns the minute of the day from the text around the first colon. Only the last two
	 * characters before that colon are read as the hour, so a date prefix is ignored: "...
	 * 10:31:00" gives 10*60 + 31 = 631.
	 */
	private int parseTimeToMinutes(String string) {
		if (string == null) {
			return -1;
		}
		try {
			if (string.contains(":")) {
				String[] split = string.split(":");
				String string2 = split[0];
				return (TimeUtils.parseInt(string2.length() > 2 ? string2.substring(split[0].length() - 2) : string2) * 60 + TimeUtils.parseInt(split[1]));
			}
		} catch (Exception e) {

		}

		// Returned for null input, for input with no colon, and when parsing throws.
		return -1;
	}

	/**
	 * 参数为xx:xx 转换为分钟数（一天中的分钟数）
	 * 
	 * @param string
	 * @return
	 */
	private int parseMinuteOfDay(String string) {
		// Example: "09:30" gives 9*60 + 30 = 570. This method has no guard, so a missing colon or
		// a non-digit throws; updateTradeData catches such errors around its calls.
		int[] parseIntArray = parseIntArray(string.split(":"));
		return (parseIntArray[0] * 60 + parseIntArray[1]);
	}

	/**
	 * 初始化行情图表配置
	 */
	public void initCharts() {
		// Both charts have drag and scale turned off, so the x range stays fixed to the trading
		// session.
		priceChart.setDrawGridBackground(false);
		priceChart.getDescription().setEnabled(false);
		priceChart.setDoubleTapToZoomEnabled(false);
		priceChart.setHighLightMode(2);
		priceChart.getLegend().setEnabled(false);
		priceChart.setDragEnabled(false);
		priceChart.setScaleEnabled(false);
		priceChart.setMinOffset(0);
		priceChart.setExtraTopOffset(10);
		priceChart.setExtraBottomOffset(10);
		priceChart.setmDrawWatermark(true);

		subChart.setDrawGridBackground(false);
		subChart.getDescription().setEnabled(false);
		subChart.setDoubleTapToZoomEnabled(false);
		subChart.setHighLightMode(2);
		subChart.getLegend().setEnabled(false);
		subChart.setDragEnabled(false);
		subChart.setScaleEnabled(false);
		subChart.setMinOffset(0);
		subChart.setExtraTopOffset(10);
		subChart.setExtraBottomOffset(2);
		subChart.setTouchEnabled(false);

		// Every list is created here. The data methods and resetData assume they already exist.
		turnoverEntries = new ArrayList<Entry>();
		changeEntries = new ArrayList<Entry>();
		openInterestEntries = new ArrayList<Entry>();
		volumeBarEntries = new ArrayList<BarEntry>();

		lastPriceEntries = new ArrayList<Entry>();

		bidEntries = new ArrayList<Entry>();
		askEntries = new ArrayList<Entry>();
		tradeDataList = new ArrayList<>();
		averageList = new ArrayList<Float>();
		timeSeriesList = new ArrayList<>();
		// Map from x slot to label, filled by updateTradeData.
		timeLabels = new androidx.collection.ArrayMap<>();

		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(',');
		// Always uses '.' as the decimal separator whatever the locale, with at most two decimals.
		decimalFormat = new DecimalFormat("#0.##", symbols);

		timelineListener = new TimelineSocketListener(this);

		requestCurrent();
		requestTimeline();
		requestInfo();
		requestKlineByCode();
		initPopup();
		// Registered under the same key that onDestroy uses to unregister.
		SocketManager.getInstance().register("webScoket_quo", timelineListener);
		DataManager.getInstance().subscribeInstruments(
				new String[] { instrumentId });
	}

	@Override
	public void reload() {
		// Drops the premium state before fetching again, so refreshTradeData waits for a fresh
		// series.
		premiumId = "--";
		currentAverage = Integer.MAX_VALUE;
		requestTimeline();
		requestCurrent();
	}
	
	private void setEmptyState(boolean empty) {
		emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
		chartLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
		// The empty view uses grey text and the chart state uses orange text.
		statusView.setText(empty ? "" : "");
		statusView.setTextColor(empty ? 0xff999999 : 0xffff9933);
	}

	static String callFormatNumber(Quotation_details_combination_timeline fragment, float value) {
		return fragment.formatNumber(value);
	}

	static void callSwitchChartMode(Quotation_details_combination_timeline fragment, boolean init) {
		fragment.switchChartMode(init);
	}

	/**
	 * Appends one slot to every list at x = i, which keeps all the lists the same length for the
	 * index lookups elsewhere.
	 */
	private void addTimelineEntry(Quotation_details_three_bean.Qd_three_Data quotationDetailsData, int i, int color) {
		if (quotationDetailsData.Turnover != 0) {
			// Example: turnover 1,000,000, total volume 200 and unit 10 give an average of 500. A
			// zero divisor gives 0 instead.
			double calculateAverage = quotationDetailsData.VolumeTotal != 0
					&& quotationDetailsData.Turnover != 0
					&& tradeUnit != 0
					? quotationDetailsData.Turnover
							/ quotationDetailsData.VolumeTotal / tradeUnit
					: 0;
			turnoverEntries.add(new Entry(i,
					NumberFormatter.toRoundedFloat(calculateAverage)));
		} else {
			turnoverEntries.add(new Entry(i, basePrice));
		}

		float priceChange = quotationDetailsData.LastPrice
				- quotationDetailsData.PreSettlementPrice;
		// Both prices are needed for a percentage. Otherwise the change is 0 and the last-price
		// slot holds basePrice. Either way the slot is invisible until a premium is added.
		if (quotationDetailsData.LastPrice != 0
				&& quotationDetailsData.PreSettlementPrice != 0) {
			changeEntries.add(new Entry(i, NumberFormatter.round((priceChange / quotationDetailsData.PreSettlementPrice) * 100)));
			lastPriceEntries.add(new Entry(i, quotationDetailsData.LastPrice, false));
		} else {
			changeEntries.add(new Entry(i, 0f));
			lastPriceEntries.add(new Entry(i, basePrice, false));
		}

		// Invisible placeholders. refreshTradeData replaces them with the premium high and low.
		askEntries.add(new Entry(i, 0f, false));
		bidEntries.add(new Entry(i, 0f, false));
		openInterestEntries.add(new Entry(i, quotationDetailsData.OpenInterest));

		volumeBarEntries.add(new BarEntry(i,
				quotationDetailsData.Volume, color));

		// Placeholder premium for the slot. refreshTradeData overwrites it.
		averageList.add(0f);
	}

	static void callAppendTradeData(Quotation_details_combination_timeline fragment,
			Quotation_details_three_bean.Qd_three_Data data) {
		fragment.appendTradeData(data);
	}

	static void callUpdateOrderBook(Quotation_details_combination_timeline fragment,
			Quotation_details_two_bean.Qd_two_Data data) {
		fragment.updateOrderBook(data);
	}

	static void callUpdateTradeData(Quotation_details_combination_timeline fragment,
			Quotation_details_three_bean.Qd_three_DataAll all, boolean flag) {
		fragment.updateTradeData(all, flag);
	}

	@Override
	public void onShow() {
		super.onShow();
		// Flag 0 hides the popup, and any highlighted point is cleared on both charts.
		if (popupWindow != null) {
			showPopup(0);
		}
		if (priceChart != null && priceChart.getHighlighted() != null) {
			priceChart.highlightValue(null, false);
			subChart.highlightValue(null, false);
		}
	}

	private void initPopup() {
		if (getActivity() == null) {
			return;
		}
		View content = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_pop_timeline, null);
		popupTime = (TextView) content.findViewById(R.id.time_tv_i);
		popupLastPrice = (TextView) content.findViewById(R.id.last_price_tv_i);
		popupTurnover = (TextView) content.findViewById(R.id.turnover_tv_i);
		popupChange = (TextView) content.findViewById(R.id.ud_price_tv_i);
		popupChangeRate = (TextView) content.findViewById(R.id.ud_percentage_tv_i);
		popupVolume = (TextView) content.findViewById(R.id.volume_tv_i);
		popupOpenInterest = (TextView) content.findViewById(R.id.open_interest_tv_i);
		popupAverage = (TextView) content.findViewById(R.id.average_tv_i);
		popupDetailLayout = (LinearLayout) content.findViewById(R.id.depth_layout_i);

		// Not focusable and not touchable outside, so the chart underneath keeps getting touch
		// events while the popup is open.
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
	}

	final void updateTimeLabel(int index) {
		// The hover labels only apply in premium mode. An index of -1 means the last slot.
		if (chartMode == NONE_MODE && turnoverEntries.size() > 0) {
			if(index == -1){
				index = turnoverEntries.size()-1;
			}
			if (askEntries != null && index < askEntries.size() && askEntries.get(index) != null) {

				// An invisible high shows "--" because no premium is known at that slot.
				hoverAskView.setText(""+ (askEntries.get(index).isVisible() ?
						PriceColorUtil.formatValue(askEntries.get(index).getY()) : "--"));
			}

			if (bidEntries != null) {
				if (index < bidEntries.size() && bidEntries.get(index) != null) {

					hoverBidView.setText(""+ (askEntries.get(index).isVisible() ?
							PriceColorUtil.formatValue(bidEntries.get(index).getY()) : ""));
				}
			}

		} else {
			hoverBidView.setText("");
			hoverAskView.setText("");
		}
	}

	private void updatePriceSets() {
		// The sets are created once over the shared lists. Later calls only rebind them with
		// setValues.
		if (subLineSets == null) {

			subLineSets = new LineDataSet[2];
			subLineSets[0] = createLineSet(askEntries, "high",
					0xffffff00);

			subLineSets[1] = createLineSet(bidEntries, "", -1);

			// Only the high line draws the vertical highlight indicator, so a highlighted point
			// shows one line, not two.
			subLineSets[0].setDrawVerticalHighlightIndicator(true);
			subLineSets[0].setDrawHorizontalHighlightIndicator(false);
		} else {
			subLineSets[0].setValues(askEntries);
			subLineSets[1].setValues(bidEntries);
		}
	}

	/**
	 * 刷新主图和副图，首次时创建数据集并配置坐标轴
	 * 
	 * @param start
	 */
	private void updateCharts(int start) {
		// The label positions are the slots that have an entry in timeLabels.
		int max = timeLabels.size();
		float[] finalPositions = new float[max];
		Integer[] mintute = new Integer[max];
		timeLabels.keySet().toArray(mintute);

		for (int i = 0; i < finalPositions.length; i++) {
			finalPositions[i] = (float) mintute[i];
		}

		// The data already exists, so only the sets are refreshed and the axes rescaled. Creating
		// the sets again would drop entries added live.
		if (priceChart.getData() != null
				&& ((CombinedData) priceChart.getData()).getDataSetCount() > 0) {
			for (int i = 0; i < priceChart.getLineData().getDataSetCount(); i++) {// 改变数据
				((LineDataSet) priceChart.getLineData().getDataSetByIndex(i)).notifyDataSetChanged();
			}
			updateAxisRange();

			priceChart.getLineData().notifyDataChanged();
			priceChart.getCombinedData().notifyDataChanged();
			priceChart.notifyDataSetChanged();
		} else {

			// The order of the sets fixes their indices: 0 is last price plus premium, 1 is change
			// and 2 is average. appendChartEntry and updateAxisRange depend on these indices.
			lastPriceSet = new LineDataSet(lastPriceEntries, "");// 最新价加溢价的数据
			lastPriceSet.setDrawValues(false);
			lastPriceSet.setAxisDependency(YAxis.AxisDependency.LEFT);
			lastPriceSet.setDrawIcons(false);
			lastPriceSet.setColor(-7629930);
			lastPriceSet.setLineWidth(1f);
			lastPriceSet.setHighlightEnabled(false);
			lastPriceSet.setDrawVerticalHighlightIndicator(false);
			lastPriceSet.setDrawCircles(false);
			lastPriceSet.setVisible(false);

			LineDataSet changeSet = new LineDataSet(changeEntries, "");// 涨跌幅的数据
			changeSet.setDrawValues(false);
			changeSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
			changeSet.setDrawIcons(false);
			changeSet.setColor(-1);
			changeSet.setLineWidth(1f);
			changeSet.setHighlightEnabled(false);
			changeSet.setDrawCircles(false);

			averageLineSet = new LineDataSet(turnoverEntries, "");// 均价线的数据
			averageLineSet.setDrawValues(false);
			averageLineSet.setAxisDependency(YAxis.AxisDependency.LEFT);
			averageLineSet.setDrawIcons(false);
			averageLineSet.setLineWidth(1f);
			averageLineSet.setColor(0xffffff00);
			averageLineSet.setHighlightEnabled(false);
			averageLineSet.setDrawCircles(false);

			CombinedData dataSets = new CombinedData();

			ScatterData ddd = new ScatterData();

			dataSets.setData(new LineData(
					new ILineDataSet[] { lastPriceSet, changeSet, averageLineSet }));
			dataSets.setData(ddd);
			priceChart.setData(dataSets);

			XAxis xAxis = priceChart.getXAxis();
			// start is the total number of minute slots in the session, so the x axis covers the
			// whole day even while data is partial. A value of 0 keeps the chart's default
			// maximum.
			if (start != 0) {
				xAxis.setAxisMaximum((float) start);
			}
			xAxis.setLabelPositions(finalPositions);
			xAxis.setCenterAxisLabels(false);
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setGranularity(1f);
			xAxis.setLabelCount(4);
			xAxis.enableGridDashedLine(6f, 3f, 1f);
			xAxis.setAvoidFirstLastClipping(true);

			YAxis yAxis = priceChart.getAxisLeft();
			yAxis.setLabelCount(5, true);
			yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
			yAxis.setValueColorFormatter(leftAxisFormatter);
			yAxis.setXOffset(0f);
			yAxis.setDrawAxisLine(false);
			yAxis.setDrawGridLines(false);
			YAxis yRightAxis = priceChart.getAxisRight();
			yRightAxis.setLabelCount(5, true);
			yRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
			yRightAxis.setValueFormatter(subRightAxisFormatter);
			yRightAxis.setXOffset(0f);
			yRightAxis.setValueColorFormatter(rightAxisFormatter);
			yRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
			yRightAxis.enableGridDashedLine(6f, 3f, 1f);
			yRightAxis.setDrawAxisLine(false);


			updateAxisRange();

			priceChart.getCombinedData().notifyDataChanged();

		}
		priceChart.invalidate();

		// Existing sub chart data: only the sets for the current mode are refreshed.
		if (subChart.getData() != null
				&& ((CombinedData) subChart.getData()).getLineData() != null
				&& ((CombinedData) subChart.getData()).getBarData() != null) {
			if (chartMode == NONE_MODE) {
				updatePriceSets();
			} else if (chartMode == OPEN_INTEREST_MODE) {
				updateOpenInterestSet();
			}
			subChart.getCombinedData().notifyDataChanged();
			subChart.notifyDataSetChanged();
			subChart.invalidate();
		} else {

			subChart.clear();

			updatePriceSets();
			CombinedData dataSets = new CombinedData();

			// The premium lines start hidden and refreshTradeData shows them. The empty BarData
			// later receives volumeBarSet from toggleDataSet.
			subLineSets[0].setVisible(false);
			subLineSets[1].setVisible(false);
			dataSets.setData(new LineData(
					new ILineDataSet[] { subLineSets[0], subLineSets[1] }));
			dataSets.setData(new BarData());
			subChart.setData(dataSets);

			XAxis xAxis = subChart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			if (start != 0) {
				xAxis.setAxisMaximum((float) start);
			}
			xAxis.setLabelPositions(finalPositions);

			xAxis.setValueFormatter(timeAxisFormatter);
			xAxis.setGranularity(1f);
			xAxis.enableGridDashedLine(6f, 3f, 1f);
			xAxis.setAvoidFirstLastClipping(true);

			YAxis yAxis = subChart.getAxisLeft();
			yAxis.setLabelCount(4, true);
			// Volume bars start at zero instead of at the smallest volume.
			if (volumeBarEntries.size() > 0) {// 副图最小值的设置
				yAxis.setAxisMinimum(0f);
			}
			yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
			yAxis.enableGridDashedLine(6f, 3f, 1f);
			yAxis.setDrawAxisLine(false);
			yAxis.setCenterAxisLabels(false);
			yAxis.setXOffset(0f);

			YAxis yRightAxis = subChart.getAxisRight();
			yRightAxis.setLabelCount(4, true);
			yRightAxis.setDrawAxisLine(false);
			yRightAxis.setDrawGridLines(false);
			yRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
			yRightAxis.setXOffset(0f);
		}
		subChart.invalidate();

	}

	/**
	 * Thin lines on the right axis with no values, circles or highlight. The sub chart's premium
	 * lines use it.
	 */
	private LineDataSet createLineSet(List<Entry> yVals, String label, int color) {
		LineDataSet set = new LineDataSet(yVals, label);
		set.setDrawValues(false);
		set.setAxisDependency(YAxis.AxisDependency.RIGHT);
		set.setColor(color);
		set.setDrawIcons(false);
		set.setLineWidth(0.8f);
		set.setHighlightEnabled(false);
		set.setDrawVerticalHighlightIndicator(false);
		set.setDrawCircles(false);
		return set;
	}

	private void updateOpenInterestSet() {
		// The open-interest line and the volume bars are built together, so toggleDataSet's null
		// check on openInterestSet also covers volumeBarSet.
		if (openInterestSet == null) {
			openInterestSet = new LineDataSet(openInterestEntries, "");
			openInterestSet.setDrawValues(false);
			openInterestSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
			openInterestSet.setDrawIcons(false);
			openInterestSet.setLineWidth(1f);
			openInterestSet.setColor(-1);
			openInterestSet.setHighlightEnabled(false);
			openInterestSet.setDrawCircles(false);
			openInterestSet.setDrawHorizontalHighlightIndicator(false);
			volumeBarSet = new BarDataSet(
					volumeBarEntries, "");
			volumeBarSet.setDrawValues(false);
			volumeBarSet.setAxisDependency(YAxis.AxisDependency.LEFT);
			volumeBarSet.setDrawIcons(false);
			volumeBarSet.setHighlightEnabled(false);
			volumeBarSet.setDrawBarShadow(false);
			volumeBarSet.setColors(new int[] {});
		} else {
			openInterestSet.setValues(openInterestEntries);

			volumeBarSet.setValues(volumeBarEntries);
		}
	}

	/**
	 * 切换副图模式，如果是初始化，直接更新
	 * 
	 * @param init
	 */
	private void switchChartMode(boolean init) {
		// Does nothing until updateCharts has built the sub chart with both line and bar data.
		if (subChart.getCombinedData() == null){
			return;
		}
		if (subChart.getLineData() == null){
			return;
		}
		if (subChart.getBarData() == null){
			return;
		}
		// Toggling removes the current mode's sets and flips the mode; from NONE_MODE, (0 + 1) % 2
		// gives OPEN_INTEREST_MODE. The failure paths that pass false therefore switch to open
		// interest.
		if (!init) {
			toggleDataSet(chartMode, false);// 隐藏原数据,显示当前数据
			chartMode = (chartMode + 1) % 2;
		}

		if (chartMode == NONE_MODE) {
			updatePriceSets();
		} else if (chartMode == OPEN_INTEREST_MODE) {
			updateOpenInterestSet();
		}

		// The new mode's sets are attached only after their values have been rebound above.
		if (!init) {
			toggleDataSet(chartMode, true);
			subChart.getAxisLeft().setCenterAxisLabels(chartMode != NONE_MODE);
		}

		subChart.getCombinedData().notifyDataChanged();
		subChart.notifyDataSetChanged();
		subChart.invalidate();

		updateTimeLabel(-1);
	}

	/**
	 * 交易行情数据，渲染图表
	 * 
	 * @param quotationDetailsThreeDataAll
	 *            数据
	 * @param flag
	 */
	private void updateTradeData(
			Quotation_details_three_bean.Qd_three_DataAll quotationDetailsThreeDataAll, boolean flag) {
		int timelineSum = 0;
		// Null or empty data leaves the charts and lists as they are.
		if (quotationDetailsThreeDataAll == null
				|| quotationDetailsThreeDataAll.data == null
				|| quotationDetailsThreeDataAll.data.length <= 0) {
			return;
		}
		try {
			// Counts one x slot per minute of each trading range and records a label where a scale
			// position falls on that minute. Example: "09:00-10:15,10:30-11:30" gives 76 + 61 =
			// 137 slots, since ranges inside a comma list include their end minute. A lone
			// "13:30-15:00" excludes its end, giving 90 slots.
			timeLabels.clear();
			for (int k = 0; k < quotationDetailsThreeDataAll.trading_time.length; k++) {
				if (quotationDetailsThreeDataAll.trading_time[k].contains(",")) {
					String[] split = quotationDetailsThreeDataAll.trading_time[k]
							.split(",");
					for (int i = 0; i < split.length; i++) {
						if (split[i].contains("-")) {
							String[] split2 = split[i].split("-");
							int begin = parseMinuteOfDay(split2[0]);
							int end = parseMinuteOfDay(split2[1]);
							while (begin <= end) {

								for (int j = 0; j < quotationDetailsThreeDataAll.scales
										.size(); j++) {
									if (parseMinuteOfDay(quotationDetailsThreeDataAll.scales
											.get(j).position) == begin) {
										timeLabels
												.put(timelineSum,
														quotationDetailsThreeDataAll.scales
																.get(j).show);

										break;
									}
								}
								begin++;
								timelineSum++;
							}
						}
					}
				} else if (quotationDetailsThreeDataAll.trading_time[k]
						.contains("-")) {
					String[] split2 = quotationDetailsThreeDataAll.trading_time[k]
							.split("-");
					int begin = parseMinuteOfDay(split2[0]);
					int end = parseMinuteOfDay(split2[1]);
					while (begin < end) {
						for (int j = 0; j < quotationDetailsThreeDataAll.scales
								.size(); j++) {
							if (parseMinuteOfDay(quotationDetailsThreeDataAll.scales
									.get(j).position) == begin) {
								timeLabels.put(timelineSum,
										quotationDetailsThreeDataAll.scales
												.get(j).show);

								break;
							}
						}
						begin++;
						timelineSum++;
					}
				}
			}
		} catch (Exception e) {
		}
		int dataLength = quotationDetailsThreeDataAll.data.length;
		Logger.info("changeUI kaishi :     "
				+ quotationDetailsThreeDataAll.degrees);
		if (dataLength > 0) {
			// The server's unit is preferred. A value of 0 falls back to initTradeUnit.
			tradeUnit = quotationDetailsThreeDataAll.trade_unit;
			if (tradeUnit == 0) {
				initTradeUnit();
			}

			if (quotationDetailsThreeDataAll.day_type != 0) {
				Toast.makeText(SmmApplication.getContext(), "", Toast.LENGTH_SHORT).show();
			}
			// A full rebuild: every list is cleared before the padded timeline is turned back into
			// entries.
			turnoverEntries.clear();
			changeEntries.clear();
			openInterestEntries.clear();
			volumeBarEntries.clear();
			tradeDataList.clear();
			averageList.clear();
			timeSeriesList.clear();
			lastPriceEntries.clear();
			askEntries.clear();
			bidEntries.clear();
			// The last argument is true only when day_type is 0 and flag is false.
			tradeDataList
					.addAll(QuotationDataHelper
							.getInstance().fillTimeline(
									quotationDetailsThreeDataAll.data,
									quotationDetailsThreeDataAll.trading_time,
									quotationDetailsThreeDataAll.day_type == 0
											&& !flag));// 集合数据转换

			int points = tradeDataList.size();
			// Taken from the helper's static field after the fill call. addTimelineEntry below
			// uses it for fallback points.
			basePrice = QuotationDataHelper.basePrice;
			for (int i = 0; i < points; i++) {
				int color = 0;
				if (tradeDataList.get(i) != null) {
					// The first real point gets a fixed colour. Later points are coloured by the
					// change in Volume from the previous point, and padded points use RISE_COLOR.
					if (!tradeDataList.get(i).isAddData) {
						color = i == 0 ?  ColorUtil
								.getColor(R.color.red_high_end) : PriceColorUtil.getColor(tradeDataList
								.get(i).Volume - tradeDataList.get(i - 1).Volume);
					} else {
						color = RISE_COLOR;// 上涨
					}
					addTimelineEntry(tradeDataList.get(i), i, color);// 加点并设置成交量柱颜色
				}
			}
		}

		// The slot count becomes the x-axis maximum and sets the label positions.
		updateCharts(timelineSum);
	}

	@Override
	public void changeInstrument(String newInstrumentId) {
		instrumentId = newInstrumentId;
		// Updates the title first, then resetData clears everything and starts the requests for
		// the new instrument.
		productNameText.setText(!StringUtils.isEmpty(namePrefix) ? namePrefix
				+ PriceColorUtil.getInstrumentName(newInstrumentId) : newInstrumentId);
		resetData();
	}

	/**
	 * 追加一条实时行情数据
	 * 
	 * @param data
	 */
	private void appendTradeData(Quotation_details_three_bean.Qd_three_Data data) {
		// Live ticks are applied only once the timeline has built the chart data.
		if (data != null && priceChart.getData() != null && subChart.getData() != null) {
			// The new slot index equals the current size, so it lands just after the last timeline
			// point. The colour comes from the last-price change against the previous tick.
			if (tradeDataList.size() == 0) {
				appendChartEntry(data, 0, RISE_COLOR);
			} else {
				int last = tradeDataList.size() - 1;
				appendChartEntry(data, last + 1,
						PriceColorUtil.getColor(data.LastPrice - tradeDataList.get(last).LastPrice));
			}
			// The tick is stored only after the chart entries are appended, so later index lookups
			// match the chart.
			tradeDataList.add(data);
			updateAxisRange();
			subChart.notifyDataSetChanged();
			priceChart.notifyDataSetChanged();
			priceChart.invalidate();
			subChart.invalidate();
		}
	}

	/**
	 * 向主图和副图的数据集中追加一个点
	 */
	private void appendChartEntry(Quotation_details_three_bean.Qd_three_Data data, int i, int color) {
		// Entries are appended through the chart data by set index: 2 is average, 1 is change and
		// 0 is last price plus premium.
		if (data.Turnover != 0) {
			double calculateAverage = data.VolumeTotal == 0 ? 0
					: data.Turnover / data.VolumeTotal / tradeUnit;
			priceChart.getLineData().addEntry(new Entry(i, NumberFormatter.toRoundedFloat(calculateAverage)), 2);
		} else {
			priceChart.getLineData().addEntry(new Entry(i, basePrice), 2);
		}
		float priceChange = data.LastPrice - data.PreSettlementPrice;
		if (data.LastPrice != 0 && data.PreSettlementPrice != 0) {
			priceChart.getLineData().addEntry(new Entry(i, NumberFormatter.round(priceChange / data.PreSettlementPrice * 100)), 1);
			// The premium line gets a point only when a premium is known, so that set can have
			// fewer points than the others.
			if (currentAverage != Integer.MAX_VALUE) {
				priceChart.getLineData().addEntry(new Entry(i, data.LastPrice + currentAverage), 0);
			}
		} else {
			priceChart.getLineData().addEntry(new Entry(i, 0f), 1);
			if (currentAverage != Integer.MAX_VALUE) {
				priceChart.getLineData().addEntry(new Entry(i, basePrice + currentAverage), 0);
			}
		}
		((CombinedData) priceChart.getData()).notifyDataChanged();
		// The current premium, which may be MAX_VALUE, is recorded for the popup.
		averageList.add(currentAverage);
		// Sets attached to the sub chart are appended through it. The detached sets' lists are
		// appended directly, so both modes stay complete for a later toggle.
		if (chartMode == OPEN_INTEREST_MODE) {
			subChart.getLineData().addEntry(new Entry(i, data.OpenInterest), 0);
			askEntries.add(new Entry(i, currentHigh, currentHigh != Integer.MAX_VALUE));
			bidEntries.add(new Entry(i, currentLow, currentLow != Integer.MAX_VALUE));
		} else {
			subChart.getLineData().addEntry(new Entry(i, currentHigh, currentHigh != Integer.MAX_VALUE), 0);
			subChart.getLineData().addEntry(new Entry(i, currentLow, currentLow != Integer.MAX_VALUE), 1);
			openInterestEntries.add(new Entry(i, data.OpenInterest));
		}
		// Volume is added to bar set 0, whichever mode is active.
		subChart.getBarData().addEntry(new BarEntry(i, data.Volume, color), 0);
		((CombinedData) subChart.getData()).notifyDataChanged();
	}

	/**
	 * 添加或移除副图的数据集
	 * 
	 * @param index
	 * @param add
	 */
	private void toggleDataSet(int index, boolean add) {
		// Adds or removes the sets of the given mode. Nothing happens while those sets are not
		// built yet.
		switch (index) {
		case NONE_MODE:
			if (subLineSets == null) {
				return;
			}
			for (int i = 0; i < subLineSets.length; i++) {
				if (add) {
					subChart.getLineData().addDataSet(
							subLineSets[i]);
				} else {
					subChart.getLineData().removeDataSet(
							subLineSets[i]);
				}
			}
			break;
		case OPEN_INTEREST_MODE:
			if (openInterestSet == null) {
				return;
			}
			if (add) {

				subChart.getLineData()
						.addDataSet(openInterestSet);

				subChart.getBarData()
						.addDataSet(volumeBarSet);

			} else {
				subChart.getLineData().removeDataSet(
						openInterestSet);

				subChart.getBarData()
						.removeDataSet(volumeBarSet);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 更新盘口，交易
	 * 
	 * @param quotationDetailsData
	 */
	private void updateOrderBook(Quotation_details_two_bean.Qd_two_Data quotationDetailsData) {
		// A null bestAskPriceView means the views are not bound yet, so nothing is drawn.
		if (quotationDetailsData == null || bestAskPriceView == null) {
			return;
		}
		float priceChange = quotationDetailsData.LastPrice
				- quotationDetailsData.PreSettlementPrice;
		// Example: last 102 and pre-settlement 100 give a change of 2 and 2 / 100 * 100 = 2%. A
		// pre-settlement price of 0 gives 0%.
		float percentage = quotationDetailsData.PreSettlementPrice == 0 ? 0
				: priceChange
						/ quotationDetailsData.PreSettlementPrice * 100;
		// One colour from the sign of the change is applied to the volumes, the last price and the
		// change text.
		int color = PriceColorUtil.getColor(priceChange);
		bestAskPriceView.setText(NumberFormatter
				.formatPrice(quotationDetailsData.BestAskPrice));
		bestAskVolumeView.setText(NumberFormatter
				.formatPrice(quotationDetailsData.BestAskPriceVolume));
		bestBidPriceView.setText(NumberFormatter
				.formatPrice(quotationDetailsData.BestBidPrice));
		bestBidVolumeView.setText(NumberFormatter
				.formatPrice(quotationDetailsData.BestBidPriceVolume));
		openInterestView.setText(NumberFormatter
				.formatPrice(quotationDetailsData.OpenInterest));
		openInterestChangeView
				.setText(NumberFormatter.formatPrice(
						quotationDetailsData.OpenInterest
								- quotationDetailsData.PreOpenInterest));
		lastPriceView.setText(NumberFormatter
				.formatPrice(quotationDetailsData.LastPrice));
		changeView.setText(NumberFormatter.formatChange(priceChange) + "/"
				+ NumberFormatter.formatChange(percentage) + "%");
		bestAskVolumeView.setTextColor(color);
		bestBidVolumeView.setTextColor(color);
		lastPriceView.setTextColor(color);
		changeView.setTextColor(color);
	}

	private void requestCurrent() {
		// Requests the path instrumentId + "/current" through CurrentCallback.
		NetworkRequest.getCurrent(
				new CurrentCallback(this),
				instrumentId + "/current", null);
	}

	/**
	 * 获取交易行情最新价走势
	 */
	private void requestTimeline() {
		// Skipped when there is no instrument id, since the request path is built from it.
		if (instrumentId != null && !"".equals(instrumentId)) {
			UserApi.getTimeline(
					new TimelineCallback(this),
					instrumentId + "/timeline", new TimelineFailListener(this));
		}

	}

	/**
	 * Removes every digit to get the product code: "xy123" becomes "xy".
	 */
	private void requestKlineByCode() {
		if (StringUtils.isEmpty(instrumentId)) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		char[] chars = instrumentId.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= '0' && chars[i] <= '9') {
				continue;
			}
			sb.append(chars[i]);
		}
		NetworkRequest.getProductInfo(new ProductCodeCallback(this), sb.toString(), null);
	}

	private void requestInfo() {
		String glCode=PriceColorUtil.getInfoCode(instrumentId, true);
		// With no info code the watermark is hidden. Otherwise its texts are cleared and
		// InfoCallback fills them.
		if(glCode.equals("")){
			watermarkLayout.setVisibility(View.GONE);
		}else{
			titleText.setText("");
			subtitleText.setText("");
			Logger.info("");
			HistoryApi.getInfo(glCode, new InfoCallback(
					this), null);
		}
	}

	/**
	 * 请求溢价数据
	 */
	final void requestPremium() {
		// A real premium id subscribes to live premium updates under premiumId + "_" +
		// instrumentId, then fetches the series. Otherwise the sub chart toggles mode.
		if (StringUtils.isNotEmpty(premiumId) && !premiumId.equals("--")) {
			popupDetailLayout.setVisibility(View.GONE);
			DataManager.getInstance().subscribePremium(
					premiumId + "_" + instrumentId);
			NetworkRequest.getPremium(new PremiumCallback(this), premiumId,
					instrumentId, null);
		} else {
			popupDetailLayout.setVisibility(View.GONE);
			switchChartMode(false);
		}
	}

	final void requestProductBrief() {
		// A code of 0 with at least one brief takes the first brief, stores its premium id and
		// fills the header. Any other response or an error toggles the sub chart.
		Subscription subscription = SpotApi.getProductBrief(productId).subscribe(productBriefResp -> {
			if (productBriefResp.getCodeMsg().getCode() == 0
					&& productBriefResp.getProductBriefCount() > 0) {
				Spot.ProductBrief productBrief = productBriefResp.getProductBrief(0);
				premiumId = productBrief.getRtPremiumId();
				// One colour from the sign of the change is used for all four header values.
				int color=PriceColorUtil.getColor(productBrief.getChange());
				averageView.setText(NumberFormatter.formatPrice(productBrief.getAverage()));
				highView.setText(NumberFormatter.formatPrice(productBrief.getHigh()));
				lowView.setText(NumberFormatter.formatPrice(productBrief.getLow()));
				priceChangeView.setText(NumberFormatter.formatPrice(productBrief.getChange()));
				averageView.setTextColor(color);
				highView.setTextColor(color);
				lowView.setTextColor(color);
				priceChangeView.setTextColor(color);
				requestPremium();
				return;
			}
			switchChartMode(false);
		}, throwable -> switchChartMode(false));
		// Added to the composite so onDestroy cancels it.
		subscriptions.add(subscription);
	}

	/**
	 * 将字符串数组转换为整形数组
	 * 
	 * @param times
	 * @return
	 */
	private int[] parseIntArray(String[] times) {
		// Integer.valueOf throws NumberFormatException on non-numeric text. parseMinuteOfDay
		// passes that error on to its caller.
		int[] left = new int[times.length];
		for (int i = 0; i < times.length; i++) {
			left[i] = Integer.valueOf(times[i]);
		}
		return left;
	}

	/**
	 * 将float转化为String,小数点后最多两位
	 * 
	 * @param value
	 * @return
	 */
	private String formatNumber(float value) {
		// Examples: 3.456 formats as "3.46" and 2.0 as "2", since trailing zeros are dropped.
		return decimalFormat.format(value);
	}

}
