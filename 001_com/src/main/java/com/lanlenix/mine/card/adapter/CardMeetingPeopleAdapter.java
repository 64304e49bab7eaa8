/*
 * Backs the meeting attendee list with a BaseQuickAdapter over CardGroupBean items. Each row's
 * holder caches an avatar view plus name, position, company, phone and email text views. convert
 * passes the holder and its adapter position on to bindItem, which receives them instead of the
 * item.
 */
package com.lanlenix.mine.card.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.R;
import com.lanlenix.model.card.group.CardGroupBean;

import java.util.List;

public class CardMeetingPeopleAdapter extends BaseQuickAdapter<CardGroupBean, CardMeetingPeopleAdapter.PeopleViewHolder> {
    public CardMeetingPeopleAdapter(int layoutResId, List<CardGroupBean> data) {
        super(layoutResId, data);
    }

    private void bindItem(PeopleViewHolder holder, int position) {

    }

    @Override
    protected void convert(PeopleViewHolder helper, CardGroupBean item) {
        // getAdapterPosition gives the holder's current position in the adapter, and that index is
        // what bindItem receives.
        int position = helper.getAdapterPosition();
        bindItem(helper, position);
    }

    class PeopleViewHolder extends BaseViewHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView positionText;
        TextView companyText;
        TextView phoneText;
        TextView emailText;

        /**
         * All six row views are resolved once, when the holder is created, from the item layout's
         * ids.
         */
        public PeopleViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.img_avatar);
            nameText = itemView.findViewById(R.id.txt_people_name);
            positionText = itemView.findViewById(R.id.txt_position);
            companyText = itemView.findViewById(R.id.txt_company);
            phoneText = itemView.findViewById(R.id.txt_phone);
            emailText = itemView.findViewById(R.id.txt_email);
        }
    }
}
