/*
 * Spinner adapter that shows each category's localized name, with the first layout for the closed
 * spinner and the second for the open list. The count and the text come from the category list
 * rather than from ArrayAdapter's own items.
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
import com.lanlenix.api.CategoryModel;

import java.util.ArrayList;

public class CategoryDropDownAdapter extends ArrayAdapter<String> {
    private ArrayList<CategoryModel> data;
    private int dropDownResId;
    private int selectedResId;

    public CategoryDropDownAdapter(@NonNull Context context, @LayoutRes int resource, @LayoutRes int textViewResourceId, ArrayList<CategoryModel> data) {
        super(context, resource);
        selectedResId = resource;
        dropDownResId = textViewResourceId;
        this.data = new ArrayList<>();
        this.data = data;
    }

    /**
     * A new row is inflated from resId only when nothing is recycled, and its text view is cached
     * in a tag holder for reuse. Both layouts must contain language_text_view.
     */
    private View getCustomView(int position, @Nullable View convertView, @NonNull ViewGroup parent, int resId) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(resId, null);
            holder.tvLang = view.findViewById(R.id.language_text_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // position indexes data directly, so it must be below data.size(), which is the value
        // getCount returns.
        holder.tvLang.setText(data.get(position).localizedName);
        return view;
    }

    public class ViewHolder {
        AppCompatTextView tvLang;
    }

    /**
     * Dropdown rows and the selected view both go through getCustomView and differ only in the
     * layout used.
     */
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
}
