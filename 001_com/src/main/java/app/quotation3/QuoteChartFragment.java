/*
 * Draws one instrument's candlestick chart. onCreateView reads the instrument and the decimal
 * digits from the arguments, builds the CombinedChart in code as the fragment's whole view, and
 * starts the first load. loadCandles asks QuoteApi for the bars of the current period, and
 * showCandles draws the reply only if the period has not changed in the meantime and the fragment
 * is still added. setPeriod reloads through restartCharts, while setDecimalDigits only redraws.
 */
package app.quotation3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.utils.NumUtils;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiCallback;
import app.network.QuoteApi;
import market.signal.MetalNames;

/**
 * 横屏详情的 K 线图：参数 name（合约）与 dataDecimal（价格小数位），setPeriod 切换周期
 * （1min、1hour、1day…）后重新取 200 根 K 线画蜡烛图。
 */
public class QuoteChartFragment extends Fragment {

    private static final int CANDLE_COUNT = 200;
    private CombinedChart chart;
    private String instrumentId;
    /**
     * Used as the default period until setPeriod changes it, and also as the label of the drawn
     * data set.
     */
    private String period = "1day";
    private int decimalDigits = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            instrumentId = args.getString("name");
            // When the argument is absent, the current value (2 unless changed) is kept.
            decimalDigits = args.getInt("dataDecimal", decimalDigits);
        }
        chart = new CombinedChart(inflater.getContext());
        chart.setNoDataText("");
        // The formatter reads decimalDigits on every call, so a later setDecimalDigits takes
        // effect on the next draw without rebuilding the axis.
        chart.getAxisLeft().setValueFormatter((value, axis) -> NumUtils.formatDecimalTrimmed(value, decimalDigits));
        loadCandles();
        return chart;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
        // Before onCreateView the chart is null, so the value is only stored and is used once the
        // view exists.
        if (chart != null) chart.invalidate();
    }

    public void setPeriod(String period) {
        // A null or unchanged period is ignored, so picking the current period again does not
        // clear and reload the chart.
        if (period == null || period.equals(this.period)) return;
        this.period = period;
        restartCharts();
    }

    public String getPeriod() {
        return period;
    }

    /** 清空图表并按当前周期重新加载 */
    public void restartCharts() {
        // With no view yet there is nothing to clear, and onCreateView will load with the period
        // already stored.
        if (chart == null) return;
        chart.clear();
        loadCandles();
    }

    private void loadCandles() {
        // Without an instrument no request is made and the chart stays empty, showing the empty
        // no-data text.
        if (instrumentId == null || instrumentId.isEmpty()) return;
        // Captures this request's period so that a late reply can be recognised. For example, if
        // 1day is loading and the user switches to 1min, the 1day reply finds period "1min" and
        // returns without drawing.
        final String requestedPeriod = period;
        QuoteApi.fetchKline(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                Quotation_details_four_bean bean = (Quotation_details_four_bean) result;
                if (!requestedPeriod.equals(QuoteChartFragment.this.period)) return;
                // Only a reply with code 0 and non-null data is drawn, and isAdded stops drawing
                // into a fragment that has been removed.
                if (bean != null && bean.code == 0 && bean.data != null && isAdded()) showCandles(bean.data);
            }

            // A failed request leaves the chart as it was.
            @Override
            public void onError(VolleyError error) {
            }
        }, instrumentId, period, 1, CANDLE_COUNT, null);
    }

    private void showCandles(List<Quotation_details_four_bean.Quotation_details_four_beanData> items) {
        ArrayList<CandleEntry> entries = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Quotation_details_four_bean.Quotation_details_four_beanData d = items.get(i);
            // The x value is the list index rather than a time, which is why the axis formatter
            // maps each index back to items.get(i).datetime.
            entries.add(new CandleEntry(i, d.highest_price, d.lowest_price, d.open_price, d.close_price));
        }
        CandleDataSet set = new CandleDataSet(entries, period);
        // The colours come from MetalNames.signColor: 1 for rising candles, -1 for falling ones
        // and 0 for flat ones.
        set.setIncreasingColor(MetalNames.signColor(1));
        set.setDecreasingColor(MetalNames.signColor(-1));
        set.setNeutralColor(MetalNames.signColor(0));
        CombinedData data = new CombinedData();
        data.setData(new CandleData(set));
        // The x axis names each candle by its date (intraday periods: its date and time), one label a candle at most.
        boolean intraday = period.contains("min") || period.contains("hour");
        chart.getXAxis().setGranularity(1f);
        chart.getXAxis().setValueFormatter((value, axis) -> {
            // Rounding maps the axis value to the nearest index. An index out of range, or a null
            // datetime, gives an empty label.
            int i = Math.round(value);
            String t = i >= 0 && i < items.size() && items.get(i).datetime != null ? items.get(i).datetime : "";
            // A string shorter than 16 characters is shown whole. Otherwise intraday periods show
            // characters 5 to 15, and other periods show the first 10.
            return t.length() < 16 ? t : intraday ? t.substring(5, 16) : t.substring(0, 10);
        });
        // The data is set only after the axis is configured, and invalidate then redraws with
        // both.
        chart.setData(data);
        chart.invalidate();
    }
}
