/*
 * Binds chat messages into a BaseQuickAdapter list, one row per CardChatData, using a custom
 * holder that caches the row's text views.
 */
package com.lanlenix.mine.card.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.R;
import com.lanlenix.model.card.CardChatData;

import java.util.List;

public class CardMeetingMsgAdapter extends BaseQuickAdapter<CardChatData, CardMeetingMsgAdapter.MsgViewHolder> {
    public CardMeetingMsgAdapter(int layoutResId, List<CardChatData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MsgViewHolder helper, CardChatData item) {
        // Each row shows the msg_body field of its item as the content text.
        helper.contentText.setText(item.msg_body);
    }

    class MsgViewHolder extends BaseViewHolder {
        TextView nameText;
        TextView contentText;

        /**
         * Views are looked up once per holder, so convert can set text without repeated
         * findViewById calls.
         */
        public MsgViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_name);
            contentText = view.findViewById(R.id.txt_content);
        }
    }
}
