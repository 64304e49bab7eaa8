package app.message.ui;

import android.os.Bundle;

/**
 * The message tab of the question-and-answer screen: the messages about the user's questions
 * (flag 1).
 */
public class MessageCenterFragment extends MessageListFragment {

    public MessageCenterFragment() {
        Bundle args = new Bundle();
        args.putInt("flag", 1);
        setArguments(args);
    }
}
