/*
 * Renders question-and-answer notification rows, each with a time, a title and an action line.
 * Read messages are greyed. The action text depends on messageType, which setMessageType changes
 * for the whole adapter rather than per row. Rows are recycled through a holder kept in the view's
 * tag, so every color and text below is rewritten on each call to clear a previous row's state.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.found.question.SubAnsMessageContent;
import com.lanlenix.utils.DensityUtils;

import java.util.ArrayList;

import base.ContextListAdapter;
import format.TimeFormatter;

public class SubAnsMessageAdapter extends ContextListAdapter<SubAnsMessageContent> {

    public ArrayList<SubAnsMessageContent> datas;
    public Context context;
    //两边的统一间距
    public int textPadding = 0;
    /**
     * 默认是回答的消息
     */
    public int messageType = 7;

    public SubAnsMessageAdapter(ArrayList<SubAnsMessageContent> datas, Context context) {
        super(datas, context);
        this.datas = datas;
        this.context = context;
        // Converts 17 dp to pixels with the context's display density, so the padding keeps the
        // same physical size across screens.
        textPadding = DensityUtils.dp2px(context, 17f);
    }

    /**
     * Only stores the new type; rows already on screen keep their old labels until getView runs
     * for them again.
     */
    public void setMessageType(int type) {
        this.messageType = type;
    }


    @Override
    public View getView(int position, View contentview, ViewGroup viewgroup) {
        MessageViewHolder viewHolder = null;

        if (contentview == null) {
            contentview = LayoutInflater.from(context).inflate(R.layout
                    .sub_ans_message_list_item, null);
            viewHolder = new MessageViewHolder();
            viewHolder.timeText = contentview.findViewById(R.id.time_text);
            viewHolder.titleText = contentview.findViewById(R.id.title_text);
            viewHolder.actionText = contentview.findViewById(R.id.action_text);
            contentview.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) contentview.getTag();
        }

        SubAnsMessageContent messageContent = datas.get(position);
        // 如果消息是已读记录 1

        int contentcolor = Color.parseColor("#333333");
        int titlecolor = Color.parseColor("#666666");
        // Colors are reset to the unread defaults first, so a recycled row that last showed a read
        // message does not stay grey.
        if (messageContent.isread == 1) {
            // status 已读
            contentcolor = Color.parseColor("#999999");
            titlecolor = Color.parseColor("#999999");
        }
        viewHolder.actionText.setTextColor(contentcolor);
        viewHolder.titleText.setTextColor(titlecolor);
        String userName = messageContent.user.name;
        // Anonymous senders show the anonymous label instead of their name; user must be non-null
        // here or this throws.
        if (messageContent.user.is_anonymous) {
            userName = "匿名用户";
        }

        switch (messageType) {
            // For answer messages, question_type 2 picks one answered wording and every other
            // value picks the other.
            case 7:
                // 回答的消息
                if (messageContent.question.question_type == 2) {
                    viewHolder.actionText.setText(userName + "已回答");
                } else {
                    viewHolder.actionText.setText(userName + "已抢答");
                }

                break;
            case 8:
                // 提问的消息
                viewHolder.actionText.setText(userName + "的提问");
                break;
            default:
                // 其他的消息
                viewHolder.actionText.setText("未知消息");
                viewHolder.titleText.setText("消息未能辨认");
                break;
        }


        // The title is set after the switch only for the two known types, because the default
        // branch already wrote its own placeholder title.
        if (messageType == 7 || messageType == 8) {
            viewHolder.titleText.setText(messageContent.question.title);
        }

        //time
        viewHolder.timeText.setText(TimeFormatter.formatTime(TimeFormatter.parseTime(messageContent.time)));
        return contentview;
    }


    public class MessageViewHolder {
        // 时间
        public TextView timeText;
        //消息的标题文字
        public TextView titleText;
        // 消息的描述
        public TextView actionText;
    }
}
