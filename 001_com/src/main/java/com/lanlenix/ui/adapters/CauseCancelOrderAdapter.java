/*
 * Shows cancellation causes as checkable rows and keeps at most one of them checked. The state is
 * stored in each model's isChecked, and CauseCancelCallback is told which cause is picked. A click
 * rewrites the flags and redraws the whole list.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.CauseCancelOrderModel;
import com.lanlenix.ui.viewholders.CauseCancelOrderViewHolder;
import com.lanlenix.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class CauseCancelOrderAdapter extends RecyclerView.Adapter<CauseCancelOrderViewHolder> {

    private List<CauseCancelOrderModel> data;
    private CauseCancelCallback callback;

    public CauseCancelOrderAdapter(List<CauseCancelOrderModel> data, CauseCancelCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public CauseCancelOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cause_cancel_order, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT
                , SizeUtils.adjustWithDP(40 , parent.getContext())));
        return new CauseCancelOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CauseCancelOrderViewHolder holder, int position) {
        holder.chCause.setText(data.get(position).name);
        holder.chCause.setChecked(data.get(position).isChecked);
        holder.chCause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one cause can be checked at a time
                if (holder.chCause.isChecked()) {
                    callback.chosenCause(holder.getAdapterPosition());
                    for (CauseCancelOrderModel model : data) {
                        model.isChecked = false;
                    }
                } else {
                    callback.chosenCause(-1);
                }

                // This runs after the loop, so the clicked row's new state survives the reset. For
                // example, checking row 2 while row 0 is checked leaves only row 2 true.
                data.get(holder.getAdapterPosition()).isChecked = holder.chCause.isChecked();
                // A full refresh is needed because the previously checked row must be redrawn
                // unchecked.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Replaces the list's contents in place and redraws every row.
     */
    public void refresh(ArrayList<CauseCancelOrderModel> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface CauseCancelCallback{
        void chosenCause(int pos);
    }
}
