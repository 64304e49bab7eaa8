/*
 * Hosts the card meeting screen by placing one fragment in the fg_content container. The in-room
 * fragment is used when a room id is set, and the join fragment otherwise. The public static
 * roomId is the state both fragments read and write to track the current meeting room.
 */
package com.lanlenix.mine.card.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.card.fragment.CardJoinRoomFragment;
import com.lanlenix.mine.card.fragment.CardMeetingRoomFragment;

public class CardMeetingRoomActivity extends BaseActivity {
    /**
     * Zero means no room. CardJoinRoomFragment sets it after a join, and CardMeetingRoomFragment
     * reads it for its API calls and sets it back to 0 on exit.
     */
    public static int roomId = 0;

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_meeting);
    }

    @Override
    public void initView() {
        roomId = 0;
        // Since roomId is reset to zero just above, in is false here and the join branch is taken.
        boolean in = roomId != 0;
        Fragment fragment;
        String tag;
        if (in) {
            fragment = new CardMeetingRoomFragment();
            tag = "room";
        } else {
            CardJoinRoomFragment f = new CardJoinRoomFragment();
            // The listener is given this activity and is called back by the join fragment through
            // onJoined.
            f.setListener(new RoomJoinedListener(this));
            fragment = f;
            tag = "join";
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fg_content, fragment, tag);
        ft.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }
}
