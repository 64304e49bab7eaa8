/*
 * Lists seller image slots: a slot with a URL shows its image and a remove button, and an empty
 * slot shows an upload placeholder. isBill chooses between the absolute and relative PicassoUtils
 * loaders, and isOffer shows an offer badge on every row. Taps on the row or on the remove button
 * report the row's current position through ImageOfferCallback.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.ui.viewholders.ImageOfferSellerViewHolder;
import com.lanlenix.util.PicassoUtils;
import com.lanlenix.util.SizeUtils;

import java.util.ArrayList;

public class ImageSellerOfferAdapter extends RecyclerView.Adapter<ImageOfferSellerViewHolder> {
    private ArrayList<String> data;
    private boolean isOffer;
    private boolean isBill;
    private ImageOfferCallback callback;

    public ImageSellerOfferAdapter(ArrayList<String> data, boolean isOffer, boolean isBill, ImageOfferCallback callback) {
        this.data = data;
        this.isOffer = isOffer;
        this.isBill = isBill;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ImageOfferSellerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_offer_seller, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                SizeUtils.adjustWithDP(100f, parent.getContext())));
        return new ImageOfferSellerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageOfferSellerViewHolder holder, int position) {
        // TextUtils.isEmpty is true for both null and "", so either entry becomes a placeholder.
        // For example, data ["a.jpg", ""] gives an image with a remove button, then a placeholder
        // without one.
        if (!TextUtils.isEmpty(data.get(position))) {
            // isBill is fixed at construction, so every row uses the same loader.
            if (isBill) {
                PicassoUtils.loadImageFromUrl(holder.imgItem, data.get(position));
            } else {
                PicassoUtils.loadImageFromRelativeUrl(holder.imgItem, data.get(position));
            }
            holder.imgRemove.setVisibility(View.VISIBLE);
        } else {
            // The placeholder is set explicitly because a recycled holder may still show an
            // earlier row's image.
            holder.imgItem.setImageResource(R.drawable.upload_seller_photo);
            holder.imgRemove.setVisibility(View.GONE);
        }


        if (isOffer) {
            holder.imgOffer.setVisibility(View.VISIBLE);
        } else {
            holder.imgOffer.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.imageClicked(holder.getAdapterPosition());
            }
        });

        holder.imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This can fire only for non-empty slots, since the remove button is GONE on empty
                // ones.
                callback.imageRemoveClicked(holder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ImageOfferCallback {
        void imageClicked(int position);

        void imageRemoveClicked(int adapterPosition);
    }

}
