/*
 * Shows a product's price history as a line chart in a landscape layout. onCreateView inflates the
 * layout and then calls initViews, which must run first because it assigns the chart, views and
 * lists that bindListeners and the other methods use. initViews reads the id from the arguments,
 * styles the chart, then requests both the history and the details. refreshChart turns the loaded
 * details into chart entries and a parallel list of dates. formatLabel reads the same details, so
 * the chart points and their labels come from one source.
 */
package com.lanlenix.quotation.fragment.land;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lanlenix.R;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.api.history.HistoryApi;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.quotation.other.QuotationCallback;
import com.lanlenix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.SpUtils;

public class Qd_OneFg_twoFragmentLand extends Fragment {
	private View rootView;

	private Bundle arguments;
	private String productId;
	// 1 when loaded by productId, 2 when loaded by premiumId
	private int idType;
	long itemId;

	List<String> dates;
	private ArrayList<Entry> entries;
	private LineDataSet dataSet;

	Quotation_details_one_two_bean details;
	QuotationCallback callback;

	LineChart chart;

	private RadioGroup rangeGroup;
	/**
	 * Takes the values 1 to 7 that loadHistory's switch handles. Starts at 1, so the first request
	 * covers one month.
	 */
	int selectedRange = 1;

	private String startDate;
	private String endDate;

	TextView moreView;
	boolean showMarker = false;

	/**
	 * Does nothing without an id. Otherwise it turns selectedRange into a date window and passes
	 * it, with the id kind, to the history request.
	 */
	final void loadHistory() {
		if (StringUtils.isEmpty(this.productId)) return;

		// start date is (years, months) before today
		switch (selectedRange) {
		case 1:
			startDate = com.lanlenix.utils.date.DateUtils.getStartDate(0, 1);
			endDate = com.lanlenix.utils.date.DateUtils.getEndDate();
			break;
		case 2:
			startDate = com.lanlenix.utils.date.DateUtils.getStartDate(0, 3);
			endDate = com.lanlenix.utils.date.DateUtils.getEndDate();
			break;
		case 3:
			startDate = com.lanlenix.utils.date.DateUtils.getStartDate(0, 6);
			endDate = com.lanlenix.utils.date.DateUtils.getEndDate();
			break;
		case 4:
			// For example, range 4 passes (1, 0), which sets the start one year back and the end
			// from getEndDate.
			startDate = com.lanlenix.utils.date.DateUtils.getStartDate(1, 0);
			endDate = com.lanlenix.utils.date.DateUtils.getEndDate();
			break;
		case 5:
			startDate = com.lanlenix.utils.date.DateUtils.getStartDate(3, 0);
			endDate = com.lanlenix.utils.date.DateUtils.getEndDate();
			break;
		case 6:
			startDate = com.lanlenix.utils.date.DateUtils.getStartDate(5, 0);
			endDate = com.lanlenix.utils.date.DateUtils.getEndDate();
			break;
		case 7:
			// Range 7 sets neither date, so the request reuses the window from the previous call.
			break;
		default:
			startDate = "";
			break;
		}

		// The empty-data callback is passed only while the chart has no entries yet, so a later
		// refresh with no data keeps the points already shown.
		HistoryApi.getHistory(idType, productId, startDate, endDate, new DataCallback(this), entries.size() == 0 ? new EmptyDataCallback(this) : null);
	}

	private void initViews() {
		rangeGroup = rootView.findViewById(R.id.group);
		moreView = rootView.findViewById(R.id.more);

		arguments = getArguments();

		if (arguments != null) {
			productId = arguments.getString("productId");
			idType = 1;
			// Falls back to premiumId when productId is missing or empty. idType records which key
			// supplied the id.
			if (StringUtils.isEmpty(productId)) {
				productId = arguments.getString("premiumId");
				idType = 2;
			}
			itemId = arguments.getInt("itemId", 0);
		}

		chart = rootView.findViewById(R.id.chart);
		// These lists must exist before loadHistory runs, because it reads entries.size().
		entries = new ArrayList<Entry>();
		dates = new ArrayList<String>();

		moreView.setVisibility(View.VISIBLE);
		configureChart();
		loadHistory();
		fetchDetails();
	}

	private void bindListeners() {
		// Returns early when the chart is missing, so no listeners are attached.
		if (chart == null) return;
		moreView.setOnClickListener(new MoreClickListener(this));
		chart.setOnChartValueSelectedListener(new ChartSelectListener(this));
		chart.setOnChartGestureListener(new ChartGestureListener(this));
		rangeGroup.setOnCheckedChangeListener(new RangeCheckedListener(this));
	}

	private void configureChart() {

		chart.setDrawGridBackground(false);
		chart.getDescription().setEnabled(false);

		chart.setDoubleTapToZoomEnabled(false);
		chart.setTouchEnabled(true);
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);
		chart.getLegend().setEnabled(false);
		chart.setExtraBottomOffset(2f);
		chart.setMinOffset(5f);
		chart.setHighLightMode(2);
		chart.getAxisLeft().setEnabled(false);

		chart.setmDrawWatermark(false);

		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		// A granularity of 1 keeps labels on whole indexes, and each index maps to one entry in
		// dates. Five labels are forced and spread evenly.
		xAxis.setGranularity(1f);
		xAxis.setLabelCount(5, true);
		xAxis.enableGridDashedLine(6f, 3f, 1f);
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setValueFormatter(new XAxisFormatter(this));

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setLabelCount(4);
		rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		rightAxis.enableGridDashedLine(6f, 3f, 1f);
		rightAxis.setDrawAxisLine(false);
		rightAxis.setXOffset(0f);
	}

	/**
	 * Rebuilds the points from details.Data. Item i becomes the point (i, Average), and its
	 * RenewDate goes to dates at the same index, so three items give x values 0, 1 and 2.
	 */
	final void refreshChart() {
		if (details != null && details.Data != null && chart != null) {
			int l = details.Data.length;

			entries.clear();
			dates.clear();

			for (int i = 0; i < l; i++) {
				entries.add(new Entry(i, (float) (details.Data[i].Average)));
				dates.add(details.Data[i].RenewDate);

			}
		}

		// The first call builds the data set on the entries list. Later calls refill that same
		// list, so notifying the data set, the line data and the chart is enough to redraw.
		if (dataSet == null) {

			dataSet = new LineDataSet(entries, "data");
			dataSet.setDrawValues(false);
			dataSet.setColor(Color.parseColor(""));
			dataSet.setLineWidth(1.0f);
			dataSet.setDrawCircles(false);
			dataSet.setDrawIcons(false);
			dataSet.setDrawFilled(true);
			dataSet.setFillColor(0xffc1e4fe);
			dataSet.setFillAlpha(9);
			dataSet.setValueFormatter(new ValueFormatter(this));

			ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
			dataSets.add(dataSet);
			LineData data = new LineData(dataSets);

			chart.setData(data);
		} else {
			dataSet.notifyDataSetChanged();
			chart.getLineData().notifyDataChanged();
			chart.notifyDataSetChanged();
		}

		chart.invalidate();

	}

	public void fetchDetails() {
		// Requests the details only when a token is stored.
		if (!SpUtils.token.equals("")) NetworkRequest.request("" + productId, new LoadCallback(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_quotation_land, null);
		initViews();
		bindListeners();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setCallback(QuotationCallback callback) {
		this.callback = callback;
	}

	/**
	 * Returns an empty label unless details hold data and showMarker is set. The index is the
	 * value truncated to an int and then clamped to the data range: with 5 items, 7.6 gives 7,
	 * which is clamped to 4, and -0.5 gives 0.
	 */
	String formatLabel(float value) {
		if (details == null || details.Data == null || details.Data.length == 0) return ("");
		if (showMarker) {
			int index = (int) value;
			if (index > details.Data.length - 1) index = details.Data.length - 1;
			if (index < 0) index = 0;

			Quotation_details_one_two_bean.Qd_one_two_data data = details.Data[index];

			return ("###" + "#" + "#" + data.Average + "#" + data.RenewDate);
		}
		return "";
	}
}
