/*
 * Binds a live chat message list with four row types, chosen per message by getItemViewType. A
 * deleted message becomes a revoked notice; a text message (msg_type 1, sub_type 1) gets the own
 * or the other-side layout depending on currentUid; anything else gets an unsupported notice.
 * getView inflates by type, keeps a ViewHolder in the row tag and hands off to one bind method per
 * type. Names and avatars come from userInfos keyed by uid. Avatar and button clicks go to
 * actionListener, which starts as a no-op, so binding works before setActionListener is called.
 */
package app.express.ui;

import com.lanlenix.R;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lanlenix.model.found.LiveMsgs;
import com.lanlenix.model.found.PublicUserInfos;

import datetime.DateUtils;

import java.util.List;
import java.util.Map;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

public class LiveMsgAdapter extends BaseAdapter {
    /**
     * These values, 0 to 3, must stay below getViewTypeCount, because ListView uses them as
     * indices into its row recycler.
     */
    private static final int TYPE_TEXT_OTHER = 1;
    private static final int TYPE_TEXT_SELF = 2;
    private static final int TYPE_REVOKED = 3;
    private static final int TYPE_UNSUPPORTED = 0;

    public Context context;
    public List<LiveMsgs.LiveMsg> messages;
    public Map<Integer, PublicUserInfos.PublicUserInfo> userInfos;
    public int currentUid;
    public MessageActionListener actionListener;
    public boolean showDeleteButton = true;
    /**
     * When this is positive, each time is formatted against it with formatTimeOrDate. At the
     * default of 0, formatNanoClock is used instead.
     */
    public long baseTime = 0;

    public interface MessageActionListener {
        void onDeleteClick(LiveMsgs.LiveMsg msg);
        void onAvatarClick(int uid);
    }

    public LiveMsgAdapter(Context context, List<LiveMsgs.LiveMsg> messages, 
                         Map<Integer, PublicUserInfos.PublicUserInfo> userInfos, int currentUid) {
        this.context = context;
        this.messages = messages;
        this.userInfos = userInfos;
        this.currentUid = currentUid;
        this.actionListener = new MessageActionListener() {
            @Override
            public void onDeleteClick(LiveMsgs.LiveMsg msg) {
            }

            @Override
            public void onAvatarClick(int uid) {

            }
        };
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public LiveMsgs.LiveMsg getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with currentUid 42, a message with uid 42, msg_type 1 and sub_type 1 is
        // TYPE_TEXT_SELF. The same message with isDel set is TYPE_REVOKED, because deletion is
        // checked first.
        LiveMsgs.LiveMsg msg = getItem(position);
        if (msg.isDel) {
            return TYPE_REVOKED;
        }
        if (msg.msg_type == 1 && msg.sub_type == 1) {
            return currentUid == msg.uid ? TYPE_TEXT_SELF : TYPE_TEXT_OTHER;
        }
        return TYPE_UNSUPPORTED;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int viewType = getItemViewType(position);
        
        if (convertView == null) {
            convertView = inflateItemView(viewType, parent);
            holder = new ViewHolder();
            
            // Only the views in this type's layout are looked up. Revoked and unsupported rows
            // leave name, content, avatar and button fields null, which holds because ListView
            // only passes back a convertView of the same view type.
            switch (viewType) {
                case TYPE_TEXT_OTHER:
                case TYPE_TEXT_SELF:
                    holder.timeText = convertView.findViewById(R.id.time_text_0b2c);
                    holder.nameText = convertView.findViewById(R.id.name_text_0b2b);
                    holder.contentText = convertView.findViewById(R.id.content_text_0b29);
                    holder.avatarImage = convertView.findViewById(R.id.iv_chat_tou);
                    holder.deleteButton = convertView.findViewById(R.id.live_chat);
                    holder.replyButton = convertView.findViewById(R.id.reply_button);
                    break;
                    
                case TYPE_REVOKED:
                case TYPE_UNSUPPORTED:
                    holder.timeText = convertView.findViewById(R.id.time_text_0b2c);
                    holder.recallText = convertView.findViewById(R.id.recall_text);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        LiveMsgs.LiveMsg msg = messages.get(position);
        
        if (baseTime > 0) {
            holder.timeText.setText(DateUtils.formatTimeOrDate(baseTime, msg.msg_time));
        } else {
            holder.timeText.setText(DateUtils.formatNanoClock(msg.msg_time));
        }
        
        switch (viewType) {
            case TYPE_TEXT_OTHER:
            case TYPE_TEXT_SELF:
                bindTextMessage(msg, holder);
                break;
                
            case TYPE_REVOKED:
                bindRevokedMessage(msg, holder);
                break;
                
            case TYPE_UNSUPPORTED:
                bindUnsupportedMessage(msg, holder);
                break;
        }
        
        return convertView;
    }

    /**
     * Revoked and unsupported rows share one layout. Inflating against parent without attaching
     * lets the row's layout params take effect.
     */
    public final View inflateItemView(int viewType, ViewGroup parent) {
        int layoutId;
        switch (viewType) {
            case TYPE_TEXT_OTHER:
                layoutId = R.layout.item_live_msg;
                break;
            case TYPE_TEXT_SELF:
                layoutId = R.layout.item_live_msg_02f5;
                break;
            default:
                layoutId = R.layout.item_live_msg_031e;
                break;
        }
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public final void bindTextMessage(LiveMsgs.LiveMsg msg, ViewHolder holder) {
        // The name is cleared first, so a recycled row for a uid missing from userInfos does not
        // show the previous sender's name.
        holder.nameText.setText("");
        holder.contentText.setText(msg.msg_content);
        
        if (userInfos.get(msg.uid) != null) {
            if (StringUtils.isNotEmpty(userInfos.get(msg.uid).avatar)) {
                ((RequestBuilder) Glide.with(context)
                        .load(userInfos.get(msg.uid).avatar)
                        .placeholder(R.mipmap.live_chat_tou)
                        .centerCrop())
                        .into(holder.avatarImage);
            } else {
                holder.avatarImage.setImageResource(R.mipmap.live_chat_tou);
            }
            holder.nameText.setText(userInfos.get(msg.uid).showName());
        } else {
            // Clearing the Glide target cancels any load still pending from the row's previous
            // message, which could otherwise replace the default avatar.
            Glide.with(context).clear(holder.avatarImage);
            holder.avatarImage.setImageResource(R.mipmap.live_chat_tou);
        }
        
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String text = ((TextView) view).getText().toString();
                ClipboardManager manager = (ClipboardManager) context.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                manager.setPrimaryClip(ClipData.newPlainText("acme_live_msg", text));
                ToastUtils.show(context, "复制成功");
                // Returning false leaves the long click unconsumed, so other long-click handling
                // on the view still runs after the copy.
                return false;
            }
        });
        
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onAvatarClick(msg.uid);
            }
        });
        
        // Own messages never get the action button; it is also hidden when switched off
        if (!showDeleteButton || (currentUid > 0 && currentUid == msg.uid)) {
            // Hiding the button also removes replyButton's listener, and showing it wires
            // replyButton to onDeleteClick for this message. When currentUid is 0 or below, no
            // message counts as own here, even though getItemViewType still picks the own layout
            // when the uids are equal.
            holder.deleteButton.setVisibility(View.GONE);
            holder.replyButton.setOnClickListener(null);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onDeleteClick(msg);
                }
            });
        }
    }

    public final void bindRevokedMessage(LiveMsgs.LiveMsg msg, ViewHolder holder) {
        // Own messages get a first-person notice. Another known user is named by real_name in
        // quotes, not showName, and an unknown uid gets a generic notice.
        if (msg.uid == currentUid) {
            holder.recallText.setText("你撤回了一条消息");
        } else {
            if (userInfos.get(msg.uid) != null) {
                holder.recallText.setText(
                        "\"" + userInfos.get(msg.uid).real_name + "\"撤回了一条消息");
            } else {
                holder.recallText.setText("消息已撤回");
            }
        }
    }

    public final void bindUnsupportedMessage(LiveMsgs.LiveMsg msg, ViewHolder holder) {
        holder.recallText.setText("该版本不支持此类消息");
    }

    /**
     * Takes effect as rows are next bound, because this setter does not refresh the list.
     */
    public void setActionListener(MessageActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Like setActionListener, this is only applied on the next bind.
     */
    public void setShowDeleteButton(boolean show) {
        this.showDeleteButton = show;
    }

    /**
     * Refreshes at once because every row's view type, and the visibility of its button, depend on
     * currentUid.
     */
    public void setCurrentUid(int uid) {
        this.currentUid = uid;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView timeText;
        public TextView nameText;
        public TextView contentText;
        public ImageView avatarImage;
        public View deleteButton;
        public View replyButton;
        public TextView recallText;
    }
}
