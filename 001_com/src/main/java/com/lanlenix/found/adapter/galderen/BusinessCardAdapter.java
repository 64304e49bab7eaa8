/*
 * Binds each card to a galderen_card_item row with the remark when one is set, else the real name,
 * then the company name and the avatar loaded with Glide over a default picture.
 */
package com.lanlenix.found.adapter.galderen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.model.found.galderen.BusinessCardList;

import java.util.List;

/** The business cards the user holds: the remark (else the name) and the company. */
public class BusinessCardAdapter extends BaseAdapter {
    public final List<BusinessCardList.DataBean.InfosBean> cards;
    public final Context context;

    public BusinessCardAdapter(List<BusinessCardList.DataBean.InfosBean> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return cards.get(position).getOther_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new row; a recycled row is rebound in full, since
        // every field is set on each call.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.galderen_card_item, parent, false);
        // TextUtils.isEmpty treats null and "" alike, so a card with no remark in either form
        // falls back to its real name.
        BusinessCardList.DataBean.InfosBean card = cards.get(position);
        ((TextView) row.findViewById(R.id.tv_card_name)).setText(
                TextUtils.isEmpty(card.getRemark()) ? card.getReal_name() : card.getRemark());
        ((TextView) row.findViewById(R.id.tv_card_company)).setText(card.getCompany_name());
        // The placeholder shows while the image loads, so a recycled row does not keep the
        // previous card's avatar in view.
        Glide.with(context).load(card.getAvatar()).placeholder(R.mipmap.galderen_personal)
                .into((ImageView) row.findViewById(R.id.iv_card_avatar));
        return row;
    }
}
