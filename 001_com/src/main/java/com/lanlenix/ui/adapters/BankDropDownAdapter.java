/*
 * Spinner adapter that shows each bank account's bank name, with one layout for the closed spinner
 * and another for the open list. The count and the text come from the account list rather than
 * from ArrayAdapter's own items, which is why getCount is overridden.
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
import com.lanlenix.api.driver.BankAccountModel;

import java.util.List;

public class BankDropDownAdapter extends ArrayAdapter<String> {
    private List<BankAccountModel> data;
    private int dropDownResId;
    private int selectedResId;

    public BankDropDownAdapter(@NonNull Context context, @LayoutRes int resource, @LayoutRes int textViewResourceId, List<BankAccountModel> data) {
        super(context, resource);
        // The second layout id is kept for dropdown rows instead of being passed to ArrayAdapter
        // as a text view id.
        selectedResId = resource;
        dropDownResId = textViewResourceId;
        this.data = data;
    }

    /**
     * Inflates resId only when no recycled view is given and caches the text view in a tag holder;
     * a recycled view reuses its holder. Both layouts need a view with the id language_text_view.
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
            holder = (BankDropDownAdapter.ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.tvLang.setText(data.get(position).bankName);
        return view;
    }

    public class ViewHolder {
        AppCompatTextView tvLang;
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
}
