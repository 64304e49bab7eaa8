/*
 * Row holder for a previous-order list item, exposing five text views for the order number,
 * details, name, date and hour.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class PreviousOrderViewHolder extends RecyclerView.ViewHolder {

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

    public PreviousOrderViewHolder(View itemView) {
        super(itemView);
        // This must follow super(itemView). It fills all five fields and throws
        // IllegalStateException if the layout lacks any of their ids.
        ButterKnife.bind(this, itemView);
    }
}
