/*
 * Shows quote search results in the platform's two-line row, reusing convertView when one is
 * given. The first line is the quote's name with the keyword coloured; the second is its last
 * price and change.
 */
package com.lanlenix.information.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.model.Quotation_main.Quo_search_Bean;

import java.util.List;

import base.ContextListAdapter;

/**
 * Quotes found by a search: the name, with the searched word in red, and the last price with its
 * change.
 */
public class QuoteSearchAdapter extends ContextListAdapter<Quo_search_Bean.DataBean.ValueBean> {
    public final String keyword;

    public QuoteSearchAdapter(List<Quo_search_Bean.DataBean.ValueBean> items, Context context, String keyword) {
        super(items, context);
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        // The second line is the last price, two spaces and the change. A positive change gets a
        // "+", a negative one shows its own minus, and zero shows no sign.
        Quo_search_Bean.DataBean.ValueBean quote = getItem(position);
        String name = quote.name == null ? "" : quote.name;
        SpannableString title = new SpannableString(name);
        // A null or empty keyword skips the colouring. Otherwise only the first case-sensitive
        // match turns red. For example, the name "copper futures" with the keyword "futures" gives
        // at 7 and a span from 7 to 14.
        int at = keyword == null || keyword.isEmpty() ? -1 : name.indexOf(keyword);
        if (at >= 0) {
            title.setSpan(new ForegroundColorSpan(Color.RED), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(title);
        ((TextView) view.findViewById(android.R.id.text2)).setText(quote.LastPrice + "  " + (quote.change > 0 ? "+" : "") + quote.change);
        return view;
    }
}
