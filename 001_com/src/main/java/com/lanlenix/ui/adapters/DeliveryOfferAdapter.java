/*
 * Lists drivers' delivery offers: avatar, name, offered fee, distance, star rating and verified
 * badge. Each row's accept and decline buttons hand the position and the offer to a
 * DeliveryOfferCallback. refresh replaces the content in the caller's list and redraws.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.DeliveryOfferModel;
import com.lanlenix.ui.viewholders.DeliveryOfferViewHolder;
import com.lanlenix.util.PicassoUtils;
import com.lanlenix.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOfferAdapter extends RecyclerView.Adapter<DeliveryOfferViewHolder> {

    /**
     * The constructor overwrites this empty list at once, so the list in use is always the
     * caller's.
     */
    private List<DeliveryOfferModel> data = new ArrayList<>();
    private DeliveryOfferCallback callback;

    public DeliveryOfferAdapter(List<DeliveryOfferModel> data, DeliveryOfferCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @NonNull
    @Override
    public DeliveryOfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_offer, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new DeliveryOfferViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final DeliveryOfferViewHolder holder, final int position) {

        PicassoUtils.loadImageFromRelativeUrl(holder.imgProfile, data.get(position).driverAvatarUrl);

        holder.tvName.setText(data.get(position).driverName);
        // The fee goes through Double.valueOf into the R.string.sr format, while the distance is
        // turned into a String before the R.string.km format.
        holder.tvCost.setText(String.format(holder.itemView.getContext().getString(R.string.sr), Double.valueOf(data.get(position).driverOfferFees)));
        holder.tvDistance.setText(String.format(holder.itemView.getContext().getString(R.string.km), String.valueOf(data.get(position).distanceInKM)));
        holder.ratingBar.setRating(data.get(position).driverStartsNum);

        // The badge is set in both branches, so a recycled row never keeps the previous offer's
        // state.
        if (data.get(position).isVerified)
            UiUtil.verifiedUser(holder.tvVerified);
        else
            UiUtil.notVerifiedUser(holder.tvVerified);

        // The index comes from getAdapterPosition at tap time, while the offer comes from the
        // position captured at bind time; the two agree unless rows moved without a rebind.
        holder.tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.acceptClicked(holder.getAdapterPosition(), data.get(position));
            }
        });

        holder.tvDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.declineClicked(holder.getAdapterPosition(), data.get(position));
            }
        });
    }

    /**
     * Clears, adds and then calls notifyDataSetChanged, so every row is rebound with the new
     * offers.
     */
    public void refresh(ArrayList<DeliveryOfferModel> models) {
        data.clear();
        data.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface DeliveryOfferCallback {
        void acceptClicked(int position, DeliveryOfferModel offer);

        void declineClicked(int position, DeliveryOfferModel offer);
    }
}
