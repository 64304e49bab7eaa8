package com.lanlenix.mine.card.fragment;

import android.view.View;

/** The invite button of CardMeetingRoomFragment sends the room's invitation text (moreText) as a room message. */
class InviteClickListener implements View.OnClickListener {
    private final CardMeetingRoomFragment fragment;

    InviteClickListener(CardMeetingRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendMessage(fragment.moreText.getText().toString());
    }
}
