/*
 * Feeds a spinner with plain language strings from the list given at construction. getView and
 * getDropDownView share getCustomView and differ only in the layout inflated. getCount reads that
 * list because the base ArrayAdapter is given no items.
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

import java.util.ArrayList;

public class LanguageDropDownAdapter extends ArrayAdapter<String> {

    /**
     * These are the layouts for the shown selection and for each open row, and both need a text
     * view with id R.id.language_text_view.
     */
    private int selectedResId, dropDownResId;
    private ArrayList<String> data = new ArrayList<>();

    public LanguageDropDownAdapter(@NonNull Context context, @LayoutRes int resource,
                                   @LayoutRes int textViewResourceId,
                                   ArrayList<String> data) {
        super(context, resource);
        this.selectedResId = resource;
        this.dropDownResId = textViewResourceId;
        this.data = data;
    }

    /**
     * A non-null convertView must come from this method, since its tag is read back as a
     * ViewHolder. Otherwise resId is inflated without a parent and its text view is cached in a
     * new holder on the tag.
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

        // Shows the string at this index as it is; an index past the end of the list throws.
        holder.tvLang.setText(data.get(position));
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
