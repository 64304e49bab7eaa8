/*
 * Binds one card group row as its name followed by the card count in brackets, with the count
 * tinted in a secondary text color.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.card.group.CardGroupBean;
import com.lanlenix.utils.ColorUtils2;

public class BusinessCardGroupAdapter extends BaseQuickAdapter<CardGroupBean,BusinessCardGroupAdapter.ViewHolder> {

    public BusinessCardGroupAdapter() {
        super(R.layout.item_business_card_group);
    }

    @Override
    public void convert(ViewHolder holder, CardGroupBean item) {
        holder.nameView.setText(item.name);
        // setText replaces the old text before the append, so a recycled row does not pile up
        // counts. A group named "Team" with 5 cards shows "Team(5)" with "(5)" colored.
        SpannableString spannableString = new SpannableString("(" + item.card_num + ")");
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils2.getColor2(R.color.text_state_des)),0,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.nameView.append(spannableString);
    }

    /**
     * Keeps the name view found once per row, so convert does not look it up on each bind.
     */
    public class ViewHolder extends BaseViewHolder {

        public TextView nameView;
        public ViewHolder(View view) {
            super(view);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
