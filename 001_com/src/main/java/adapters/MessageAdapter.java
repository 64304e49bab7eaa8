/*
 * Binds the user's messages into rows of one layout, showing title, content and the time text
 * exactly as the server sent it. getItem returns the typed message, and each row id is the
 * message's own msg_id. The activity passed in is kept, but binding never uses it.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.msg.MsgListresult;

import java.util.List;

/**
 * The rows of the user's message list: title, content and the message's time as the server words it.
 */
public class MessageAdapter extends BaseAdapter {
    public final List<MsgListresult.DataBean.MessageListBean> messages;
    /**
     * Stored for callers. None of this class's methods read it.
     */
    public final BaseActivity activity;

    public MessageAdapter(List<MsgListresult.DataBean.MessageListBean> messages, BaseActivity activity) {
        this.messages = messages;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MsgListresult.DataBean.MessageListBean getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids follow msg_id rather than the position, so a message keeps its id when the list
        // shifts.
        return messages.get(position).msg_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the parent for its layout params but leaves attaching to the list.
            // Recycled rows skip inflation.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message, parent, false);
        }
        // Uses the typed getItem, so no cast is needed. Each bind sets all three texts, so a
        // recycled row shows nothing stale.
        MsgListresult.DataBean.MessageListBean msg = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_msg_title)).setText(msg.title);
        ((TextView) convertView.findViewById(R.id.tv_msg_content)).setText(msg.msg_content);
        ((TextView) convertView.findViewById(R.id.tv_msg_time)).setText(msg.msg_timeview);
        return convertView;
    }
}
