package adapters;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.mallCenter.MessageList;
import com.lanlenix.ui.adapter.SystemMessageAdapter;

import java.util.List;

/**
 * The message list of one type under the name MessageListFragment2 uses: the system message list.
 */
public class MessageListAdapter extends SystemMessageAdapter {

    public MessageListAdapter(List<MessageList.Message_list> messages, int type, BaseActivity activity) {
        super(messages, type, activity);
    }
}
