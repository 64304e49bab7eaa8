package com.lanlenix.mine.card.activity;

import com.lanlenix.R;
import com.lanlenix.mine.card.fragment.CardJoinRoomFragment;
import com.lanlenix.mine.card.fragment.CardMeetingRoomFragment;

/**
 * After a room is joined (roomId is set), the join screen makes way for the room screen.
 */
class RoomJoinedListener implements CardJoinRoomFragment.JoinListener {
    private final CardMeetingRoomActivity activity;

    RoomJoinedListener(CardMeetingRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJoined() {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fg_content, new CardMeetingRoomFragment(), "room")
                .commitAllowingStateLoss();
    }
}
