/*
 * Feeds a spinner with delivery times, showing each DeliveryTimeModel's name. getView and
 * getDropDownView share getCustomView and differ only in which layout they inflate. getCount reads
 * the model list because the constructor gives the base ArrayAdapter no items.
 */
package com.lanlenix.ui.adapters;

import android.content.Context;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanlenix.R;
import com.lanlenix.api.DeliveryTimeModel;

import java.util.List;

public class DeliveryTimeDropDownAdapter extends ArrayAdapter<String> {

    /**
     * These are the layout for the collapsed selection and the layout for each open drop-down row,
     * and both must contain a text view with id R.id.language_text_view.
     */
    private int selectedResId, dropDownResId;
    private List<DeliveryTimeModel> data;

    public DeliveryTimeDropDownAdapter(@NonNull Context context, @LayoutRes int resource,
                                       @LayoutRes int textViewResourceId,
                                       List<DeliveryTimeModel> data) {
        super(context, resource);
        this.selectedResId = resource;
        this.dropDownResId = textViewResourceId;
        this.data = data;
    }

    /**
     * A non-null convertView is reused and its tag read back as a ViewHolder, so any recycled view
     * must have come from this method. Otherwise resId is inflated without a parent and its text
     * view is cached in a new holder on the tag.
     */
    private View getCustomView(int position, @Nullable View convertView, @NonNull ViewGroup parent, int resId) {
        ViewHolder holder;
        View itemView;

        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            itemView = inflater.inflate(resId, null);
            holder.tvLang = itemView.findViewById(R.id.language_text_view);
            itemView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }

        // The text is the name field of the model at the same index.
        holder.tvLang.setText(data.get(position).name);

        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent, dropDownResId);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent, selectedResId);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public class ViewHolder {
        AppCompatTextView tvLang;
    }

}
