/*
 * Wraps one checkbox row in a list of cancellation causes. ButterKnife assigns chCause in the
 * constructor, so the row layout must contain cause_checkbox.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class CauseCancelOrderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cause_checkbox)
    public AppCompatCheckBox chCause;

    public CauseCancelOrderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
