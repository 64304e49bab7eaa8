/*
 * Holds one current-order row on the client side: order number, details, name, date, hour and a
 * cancel-order label. All six are text views that ButterKnife assigns when the holder is created.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class CurrentOrderClientViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.order_number_text_view)
    public AppCompatTextView tvOrderNumber;

    @BindView(R.id.order_details_text_view)
    public AppCompatTextView tvOrderDetails;

    @BindView(R.id.name_text_view)
    public AppCompatTextView tvName;

    @BindView(R.id.date_time_text_view)
    public AppCompatTextView tvDateTime;

    @BindView(R.id.hour_time_text_view)
    public AppCompatTextView tvHourTime;

    @BindView(R.id.cancel_order_text_view)
    public AppCompatTextView tvCancelOrder;


    public CurrentOrderClientViewHolder(View itemView) {
        super(itemView);
        // Throws if any of the six ids is missing from the inflated row.
        ButterKnife.bind(this, itemView);
    }
}
