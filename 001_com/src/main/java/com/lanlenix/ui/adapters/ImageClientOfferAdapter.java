/*
 * Lists image URLs as fixed square tiles, each loaded with PicassoUtils.loadImageFromUrl, and adds
 * an offer badge to every tile when isOffer was set at construction. A tap on a tile reports its
 * current position through ImageOfferCallback.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.ui.viewholders.ImageOfferClientViewHolder;
import com.lanlenix.util.PicassoUtils;
import com.lanlenix.util.SizeUtils;

import java.util.List;

public class ImageClientOfferAdapter extends RecyclerView.Adapter<ImageOfferClientViewHolder> {
    private List<String> data;
    /**
     * One flag covers the whole list and cannot change after construction, so either every tile
     * shows the badge or none does.
     */
    private boolean isOffer;
    private ImageOfferCallback callback;

    public ImageClientOfferAdapter(List<String> data, boolean isOffer, ImageOfferCallback callback) {
        this.data = data;
        this.isOffer = isOffer;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ImageOfferClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_offer_client, null);
        // Width and height both come from SizeUtils.adjustWithDP(100f), which gives square cells
        // whatever the parent's size.
        v.setLayoutParams(new RecyclerView.LayoutParams(
                SizeUtils.adjustWithDP(100f, parent.getContext()),
                SizeUtils.adjustWithDP(100f, parent.getContext())));
        return new ImageOfferClientViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageOfferClientViewHolder holder, int position) {

        PicassoUtils.loadImageFromUrl(holder.imgItem, data.get(position));
        if (isOffer) {
            holder.imgOffer.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden badge takes no space.
            holder.imgOffer.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and is NO_POSITION (-1) if the tile was
                // removed before the tap was delivered.
                callback.imageClicked(holder.getAdapterPosition());
            }
        });


    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ImageOfferCallback {
        void imageClicked(int position);
    }

}
