package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * Views of layout chart_tooltip: the price chart's touch tooltip (name, time, price, average,
 * high and low).
 */
public final class ChartTooltipBinding {
    public final View root;
    public final TextView textName, textTime, textPrice, textAverage, textHigh, textLow;

    private ChartTooltipBinding(View v) {
        root = v;
        textName = v.findViewById(R.id.text_name);
        textTime = v.findViewById(R.id.text_time);
        textPrice = v.findViewById(R.id.text_price);
        textAverage = v.findViewById(R.id.text_average);
        textHigh = v.findViewById(R.id.text_high);
        textLow = v.findViewById(R.id.text_low);
    }

    public View getRoot() {
        return root;
    }

    public static ChartTooltipBinding inflate(LayoutInflater inflater) {
        return new ChartTooltipBinding(inflater.inflate(R.layout.chart_tooltip, null, false));
    }
}
