/*
 * Lets the user join a meeting room by typing a four-digit code on a custom keypad. On creation it
 * first asks the server whether the user is already in a room. If a non-zero room id comes back,
 * it stores it in CardMeetingRoomActivity.roomId and notifies the JoinListener. Key presses fill
 * digits and the four digit views in order, delete walks them back, and hiding the keypad sends
 * the assembled code as a join request. Network subscriptions are collected so onDestroy can
 * cancel them together.
 */
package com.lanlenix.mine.card.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.net.api.LiveApi;
import com.lanlenix.mine.card.activity.CardMeetingRoomActivity;
import com.lanlenix.model.card.CardInMeetingRoomBean;
import com.lanlenix.view.other.PwdKeyBoardView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.ToastUtils;

public class CardJoinRoomFragment extends Fragment {
    private View rootView;
    private TextView backButton;
    private PwdKeyBoardView pwdKeyBoard;
    private JoinListener listener;
    /**
     * Position of the next digit slot, counted from 1. It stays between 1 and 5, where 5 means all
     * four digits are filled.
     */
    int inputIndex = 1;
    /**
     * Digits of the code in entry order; slots not yet entered hold 0.
     */
    int[] digits = new int[4];
    TextView digitView1;
    TextView digitView2;
    TextView digitView3;
    TextView digitView4;

    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    private void loadRoomInfo() {
        // Errors from this lookup are ignored, which leaves the user on the keypad.
        Subscription subscribe = LiveApi.getInMeetingRoom().subscribe((rx.functions.Action1<CardInMeetingRoomBean>)  bean -> {
            if (bean.code == 0){
                CardMeetingRoomActivity.roomId = bean.data.assembly_id;
                if (listener != null){
                    // A success that carries room id 0 means there is no current room, so the
                    // listener is not called.
                    if (CardMeetingRoomActivity.roomId != 0){
                        listener.onJoined();
                    }
                }
            }
        }, error -> { });
        subscriptions.add(subscribe);
    }

    public interface JoinListener{
        void onJoined();
    }

    public void setListener(JoinListener j) {
        listener = j;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_meeting_join, null);
        bindViews();

        // The room lookup is started before the keypad listeners are bound, and the keypad stays
        // usable while it is pending.
        loadRoomInfo();

        bindListeners();
        return rootView;
    }

    final void joinRoom(int pwd) {
        // On code 0 the returned assembly id becomes the shared room id before the listener is
        // told, so the next screen can read it. Any other code, or an error, shows a failure
        // toast.
        Subscription s = LiveApi.joinMeetingRoom(pwd).subscribe(  entity -> {
            if (entity.code == 0){
                CardMeetingRoomActivity.roomId = entity.data.assembly_id;
                if (listener != null){
                    listener.onJoined();
                }
            }
            else {
                ToastUtils.show(getActivity(), "操作失败，请重试。");
            }
        },   error -> {
            ToastUtils.show(getActivity(), "操作失败，请重试。");
        });
        subscriptions.add(s);
    }

    private void bindListeners() {
        backButton.setOnClickListener(v -> {
            if (getActivity() != null){
                getActivity().finish();
            }
        });
        pwdKeyBoard.setPwdKeyListener(new PwdKeyBoardView.PwdInputListener() {
            @Override
            public void onDelete() {
                // With no digits entered there is nothing to delete, so the index is held at 1.
                if (inputIndex <= 1){
                    inputIndex = 1;
                    return;
                }
                // step back to the last entered digit and clear it
                inputIndex--;
                // Example: after two digits inputIndex is 3. It drops to 2, which clears digits[1]
                // and the second digit view.
                digits[inputIndex - 1] = 0;
                if (inputIndex == 1){
                    digitView1.setText("");
                }
                else if (inputIndex == 2){
                    digitView2.setText("");
                }
                else if (inputIndex == 3){
                    digitView3.setText("");
                }
                else if (inputIndex == 4){
                    digitView4.setText("");
                }
            }

            @Override
            public void onHide() {
                // Unfilled slots count as 0, so digits 4,0,7,2 give 4072 and digits 0,1,2,3 give
                // 123. The code is sent even if fewer than four digits were typed.
                int pwd = 1000 * digits[0] + 100 * digits[1] + 10 * digits[2] + digits[3];
                joinRoom(pwd);
            }

            @Override
            public void onKey(int keyNo) {
                String number = String.valueOf(keyNo);
                // Once four digits are in, further key presses are ignored.
                if (inputIndex >= 5){
                    inputIndex = 5;
                    return;
                }
                // Integer.decode of the key's own decimal string gives keyNo back, and that value
                // is stored in the current slot.
                digits[inputIndex - 1] = Integer.decode(number);
                if (inputIndex == 1){
                    digitView1.setText(number);
                }
                else if (inputIndex == 2){
                    digitView2.setText(number);
                }
                else if (inputIndex == 3){
                    digitView3.setText(number);
                }
                else if (inputIndex == 4){
                    digitView4.setText(number);
                }
                // Advancing after the write keeps inputIndex pointing at the next empty slot.
                inputIndex++;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the room lookup and any join request still pending, so their callbacks do not
        // run after the fragment is destroyed.
        subscriptions.unsubscribe();
    }

    private void bindViews() {
        backButton = rootView.findViewById(R.id.txt_back);
        digitView1 = rootView.findViewById(R.id.txt_pwd_bit_1);
        digitView2 = rootView.findViewById(R.id.txt_pwd_bit_2);
        digitView3 = rootView.findViewById(R.id.txt_pwd_bit_3);
        digitView4 = rootView.findViewById(R.id.txt_pwd_bit_4);
        pwdKeyBoard = rootView.findViewById(R.id.key_board);
    }
}
