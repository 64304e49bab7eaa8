/*
 * Presents one rating form per model, with a header, a name, a star bar and a comment box, and
 * writes user edits straight back into those models. The host reads the results through getData.
 * Each bind copies the model values into the views and then replaces the listeners. Each listener
 * finds its model by the holder's adapter position at the moment of the change. The comment
 * watcher is stored in the EditText's tag, so a recycled holder drops its old watcher before
 * getting a new one.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.lanlenix.R;
import com.lanlenix.api.RateModelDto;
import com.lanlenix.ui.viewholders.RateServiceViewHolder;

import java.util.ArrayList;

public class RateServiceAdapter extends RecyclerView.Adapter<RateServiceViewHolder> {

    /**
     * Shared with the caller. Edits change the models inside it, and getData returns this same
     * list.
     */
    private ArrayList<RateModelDto> data;

    public RateServiceAdapter(ArrayList<RateModelDto> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RateServiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_rate_service, null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new RateServiceViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RateServiceViewHolder holder, int i) {

        // isDriver chooses between the driver header and the shop header.
        if (data.get(i).isDriver)
            holder.tvRateHeader.setText(holder.tvRateHeader.getContext().getString(R.string.please_rate_driver));
        else
            holder.tvRateHeader.setText(holder.tvRateHeader.getContext().getString(R.string.please_rate_shop));

        holder.tvUserName.setText(data.get(i).storeName);
        holder.ratingBar.setRating(data.get(i).storeStarsNum);
        holder.etComment.setText(data.get(i).storeComment);
        // Listeners are attached only after the views already hold this item's values.
        saveDataWhileChanging(holder);
    }

    /**
     * Clears the shared list, copies in the new models and redraws every row.
     */
    public void refresh(ArrayList<RateModelDto> nexList) {
        data.clear();
        data.addAll(nexList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, including every rating and comment entered so far.
     */
    public ArrayList<RateModelDto> getData() {
        return data;
    }

    // Writes rating and comment edits back into the model of the bound item
    private void saveDataWhileChanging(RateServiceViewHolder holder) {
        // The cast drops the fraction, so a 3.5-star rating is stored as 3. Setting a new rating
        // listener replaces the old one, so the rating listener needs no tag bookkeeping.
        holder.ratingBar.setOnRatingBarChangeListener((RatingBar ratingBar, float rate, boolean b) ->
                data.get(holder.getAdapterPosition()).storeStarsNum = (int) rate);

        // addTextChangedListener adds rather than replaces. Without this removal, a reused holder
        // would send each edit through every watcher it had ever been given.
        Object previousWatcher = holder.etComment.getTag();
        if (previousWatcher instanceof TextWatcher)
            holder.etComment.removeTextChangedListener((TextWatcher) previousWatcher);

        TextWatcher commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the full text after every change, in the model at the holder's position
                // at that moment.
                data.get(holder.getAdapterPosition()).storeComment = editable.toString();
            }
        };
        holder.etComment.addTextChangedListener(commentWatcher);
        // The tag keeps this watcher so the next bind of this holder can remove it.
        holder.etComment.setTag(commentWatcher);
    }

    /**
     * One form per model in the shared list.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }
}
