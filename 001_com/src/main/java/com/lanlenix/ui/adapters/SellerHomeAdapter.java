/*
 * Builds home entries from two parallel lists, drawable resource ids and labels, matched by index.
 * Row taps report the holder's current adapter position to the callback, and then every row is
 * rebound.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.ui.viewholders.HomeSellerViewHolder;

import java.util.List;

public class SellerHomeAdapter extends RecyclerView.Adapter<HomeSellerViewHolder>{
    /**
     * Drawable resource ids, read at the same index as nameRes.
     */
    private List<Integer> imgRes;
    /**
     * Labels. Their count sets the number of rows.
     */
    private List<String> nameRes;
    private HomeSellerCallback callback;


    public SellerHomeAdapter(List<Integer> imgRes, List<String> nameRes, HomeSellerCallback callback) {
        this.imgRes = imgRes;
        this.nameRes = nameRes;
        this.callback = callback;
    }

    @NonNull
    @Override
    public HomeSellerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_seller, null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new HomeSellerViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeSellerViewHolder holder, int i) {
        // imgRes must hold at least as many entries as nameRes, because the row count comes from
        // nameRes.
        holder.imgHome.setImageResource(imgRes.get(i));
        holder.tvHome.setText(nameRes.get(i));

        holder.itemView.setOnClickListener(view ->  {
            // The position is read when the tap happens.
            callback.homeSellerClicked(holder.getAdapterPosition());
            // Every row is rebound after the callback returns.
            notifyDataSetChanged();
        });
    }



    @Override
    public int getItemCount() {
        // The row count comes from the labels only.
        return nameRes.size();
    }

    public interface HomeSellerCallback{
        void homeSellerClicked(int position);
    }
}
