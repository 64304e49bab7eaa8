/*
 * Shows a content-sized popup with three interval options: one minute, thirty minutes and one
 * hour. Each tap goes through onTimeSelected, which closes the popup. setCardColor tints the card
 * behind the options and returns the popup for chaining.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lanlenix.R;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 时间选择弹窗
 */

public class TimeSelectPopup extends PopupWindow {

    public Context context;
    public View contentView;

    public TextView min1Text;
    public TextView hour1Text;
    public TextView min30Text;
    public CardView cardView;

    /**
     * The width-height constructor sizes the popup to its content. Views are bound here, so
     * setCardColor can be chained right after construction.
     */
    public TimeSelectPopup(Context context) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_kline_time_select, null);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        initViews();
    }

    public final void initViews() {
        min1Text = contentView.findViewById(R.id.text_k_min_1);
        hour1Text = contentView.findViewById(R.id.text_k_hour_1);
        min30Text = contentView.findViewById(R.id.text_k_min_30);
        cardView = contentView.findViewById(R.id.card_view);

        min1Text.setOnClickListener(v -> onOneMinuteClick(v));

        hour1Text.setOnClickListener(v -> onOneHourClick(v));

        min30Text.setOnClickListener(v -> onThirtyMinuteClick(v));
    }

    private void onOneMinuteClick(View view) {
        onTimeSelected("1分", "1min");
    }

    private void onOneHourClick(View view) {
        onTimeSelected("1小时", "1hour");
    }

    private void onThirtyMinuteClick(View view) {
        onTimeSelected("30分", "30min");
    }

    /**
     * Shared handler for all three options; it dismisses the popup.
     */
    public final void onTimeSelected(String title, String word) {
        dismiss();
    }

    public TimeSelectPopup setCardColor(int color) {
        cardView.setCardBackgroundColor(color);
        return this;
    }

}
