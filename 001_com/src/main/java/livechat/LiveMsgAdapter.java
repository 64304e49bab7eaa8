/*
 * Binds chat messages to list rows. Each row shows the message's show_time, name, card avatar and
 * company, then either text or an image loaded from msg_content, and optionally a quoted message
 * decoded from JSON. getView inflates a row only when no recycled view is given, caches its child
 * views in a ViewHolder kept as the view tag, and rebinds every field for each position.
 * Reply-button clicks and picture clicks go to the OnMsgActionListener, and avatar long clicks
 * open the report screen. currentUserId can be changed after construction and decides the action
 * view and the reply button's label.
 */
package livechat;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.mine.activity.ReportActivity;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.quotelive.BusinessLiveMsgs;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.view.other.CircleImageView;

import java.util.List;
import com.lanlenix.utils.StringUtils;

/**
 * 直播聊天
 */
public class LiveMsgAdapter extends BaseAdapter {

    /**
     * Held by reference. getCount and getItem read it directly, so whoever changes the list must
     * call notifyDataSetChanged afterwards.
     */
    public List<BusinessLiveMsgs.DataBean.Msg> messages;
    public Context context;
    /**
     * Compared with each message's user_id to show the action view, and with UserInfoManager's
     * user id to label the reply button.
     */
    public int currentUserId;
    /**
     * No-op default, so clicks that arrive before setActionListener do nothing instead of
     * dereferencing null.
     */
    public OnMsgActionListener listener = new OnMsgActionListener() {
        @Override
        public void onReply(BusinessLiveMsgs.DataBean.Msg msg) {

        }

        @Override
        public void onManage(BusinessLiveMsgs.DataBean.Msg msg) {

        }

        @Override
        public void onDetailClick(BusinessLiveMsgs.DataBean.Msg msg) {

        }
    };

    /**
     * @param messages 显示的数据
     */
    public LiveMsgAdapter(Context context, List<BusinessLiveMsgs.DataBean.Msg> messages, int currentUserId) {
        this.context = context;
        this.messages = messages;
        this.currentUserId = currentUserId;
    }

    @Override
    public BusinessLiveMsgs.DataBean.Msg getItem(int position) {
        return messages.get(position);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever messages are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BusinessLiveMsgs.DataBean.Msg message = getItem(position);
        ViewHolder viewHolder;
        // Inflation and view lookup happen only for a new row. Recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rv_livemsg, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.setTimeText((TextView) convertView.findViewById(R.id.item_livemsg_time));
            viewHolder.setNameText((TextView) convertView.findViewById(R.id.item_livemsg_name));
            viewHolder.setContentText((TextView) convertView.findViewById(R.id.item_livemsg_content));
            viewHolder.setAvatarView((CircleImageView) convertView.findViewById(R.id.item_livemsg_avatar));
            viewHolder.setActionView(convertView.findViewById(R.id.item_livemsg_action));
            viewHolder.setPictureView((ImageView) convertView.findViewById(R.id.item_livemsg_picture));
            viewHolder.setPictureLayout((LinearLayout) convertView.findViewById(R.id.item_livemsg_picture_layout));
            viewHolder.setReferContent((TextView) convertView.findViewById(R.id.item_livemsg_refer_layout));
            viewHolder.setCompanyText((TextView) convertView.findViewById(R.id.item_livemsg_company));
            viewHolder.setReplyButton((TextView) convertView.findViewById(R.id.item_livemsg_reply));
            viewHolder.setReferContainer((LinearLayout) convertView.findViewById(R.id.item_livemsg_refer_container));
            viewHolder.setReferName((TextView) convertView.findViewById(R.id.item_livemsg_refer_name));
            viewHolder.setReferPicture((ImageView) convertView.findViewById(R.id.item_livemsg_refer_pic));
            viewHolder.setReferPictureLayout((LinearLayout) convertView.findViewById(R.id.item_livemsg_refer_pic_layout));
            viewHolder.setReferText((TextView) convertView.findViewById(R.id.item_livemsg_refer_text));
            convertView.setTag(viewHolder);
            // These two listeners are attached once per inflated view, not on every bind. The
            // picture click therefore finds its message through the picture view's tag, which is
            // reset on each bind.
            viewHolder.getPictureView().setOnClickListener(v -> onReplyClick(v));
            viewHolder.getActionView().setOnClickListener(v -> onIgnoreClick(v));
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.getTimeText().setText(message.show_time);
        viewHolder.getNameText().setText(message.name);

        // The default drawable is loaded explicitly when the card is null or its avatar is empty,
        // so a recycled row never keeps the previous message's avatar.
        boolean haveAvatar = message.getCard() != null && StringUtils.isNotEmpty(message.getCard().avatar);
        if (haveAvatar) {
            ImageLoader.loadContextImageUrl(context, viewHolder.getAvatarView(), message.getCard().avatar);
        } else {
            ImageLoader.loadContextImage(context, viewHolder.getAvatarView(), R.drawable.img_default_avatar);
        }

        boolean haveCompanyName = message.getCard() != null && StringUtils.isNotEmpty(message.getCard().company_name);
        if (haveCompanyName) {
            viewHolder.getCompanyText().setText(message.getCard().company_name);
        } else {
            // Cleared for the same recycling reason: a reused row would otherwise show another
            // message's company.
            viewHolder.getCompanyText().setText("");
        }
        // The action view is shown only on rows whose user_id equals currentUserId.
        viewHolder.getActionView().setVisibility(currentUserId == message.user_id ? View.VISIBLE : View.GONE);
        // The label is the same for every row, since it depends only on currentUserId matching the
        // logged-in user id. onMsgClick later reads this label to pick manage or reply, so any new
        // wording must still contain "管理" for the manage case.
        if (currentUserId == UserInfoManager.INS().getUserId()) {
            viewHolder.getReplyButton().setText("管理");
        } else {
            viewHolder.getReplyButton().setText("回复");
        }

        // msg_type 1 is a text message. Any other value is treated as an image whose URL is
        // msg_content.
        if (message.msg_type == 1) {
            if (StringUtils.isNotEmpty(message.linkText)) {
                // LinkMovementMethod lets the clickable spans in linkText respond to taps.
                viewHolder.getContentText().setMovementMethod(LinkMovementMethod.getInstance());
                viewHolder.getContentText().setText(message.linkText);
            } else {
                viewHolder.getContentText().setTextColor(ColorUtils2.getColor2(R.color.lib2_c1));
                viewHolder.getContentText().setText(message.msg_content);
            }

            if (message.has_refer == 1) {
                // TextUtils.concat keeps the spans of the text already set, so links in linkText
                // survive the prefix. For example, "hi" is shown as "回复:hi".
                viewHolder.getContentText().setText(TextUtils.concat("回复:", viewHolder.getContentText().getText()));
            }

            // Both visibilities are set on every bind, because a recycled row may have last shown
            // the other message type.
            viewHolder.getContentText().setVisibility(View.VISIBLE);
            viewHolder.getPictureLayout().setVisibility(View.GONE);
        } else {
            ImageLoader.loadContextImageUrl(context, viewHolder.getPictureView(), message.msg_content);
            if (message.has_refer == 1) {
                viewHolder.getReferContent().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getReferContent().setVisibility(View.GONE);
            }
            viewHolder.getContentText().setVisibility(View.GONE);
            viewHolder.getPictureLayout().setVisibility(View.VISIBLE);
        }
        // Set on every bind, because each lambda captures this row's message.
        viewHolder.getReplyButton().setOnClickListener(v -> onMsgClick(message, v));
        // Read back by onReplyClick when the picture is tapped.
        viewHolder.getPictureView().setTag(message);
        viewHolder.getAvatarView().setOnLongClickListener(v -> onMsgLongClick(message, v));

        if (message.has_refer == 1) {
            viewHolder.getReferContainer().setVisibility(View.VISIBLE);
            // The quoted message and its author card are parsed from JSON strings on every bind.
            // The card's real_name prefixes the quoted content.
            BusinessLiveMsgs.DataBean.Msg msg = JsonUtils.fromJson(message.refer_message_info, BusinessLiveMsgs.DataBean.Msg.class);
            UserInfo info = JsonUtils.fromJson(message.refer_card_info, UserInfo.class);
            // Same text/image split as the main message. Text is shown as "real_name:content",
            // while an image shows "real_name:" beside the quoted picture.
            if (msg.msg_type == 1) {
                if (StringUtils.isNotEmpty(msg.linkText)) {
                    viewHolder.getReferName().setMovementMethod(LinkMovementMethod.getInstance());
                    viewHolder.getReferName().setText(info.real_name + ":" + msg.linkText);
                } else {
                    viewHolder.getReferName().setTextColor(ColorUtils2.getColor2(R.color.ic_black3));
                    viewHolder.getReferName().setText(info.real_name + ":" + msg.msg_content);
                }
                viewHolder.getReferName().setVisibility(View.VISIBLE);
                viewHolder.getReferPictureLayout().setVisibility(View.GONE);
            } else {
                ImageLoader.loadContextImageUrl(context, viewHolder.getReferPicture(), msg.msg_content);
                viewHolder.getReferText().setText(info.real_name + ":");
                viewHolder.getReferName().setVisibility(View.GONE);
                viewHolder.getReferPictureLayout().setVisibility(View.VISIBLE);
            }
            viewHolder.getReferPicture().setTag(msg);
        } else {
            viewHolder.getReferContainer().setVisibility(View.GONE);
        }
        return convertView;
    }

    public static void onIgnoreClick(View view) {
        // 暂无操作
    }

    /**
     * view is the reply button. The action is chosen from the label getView wrote: if it contains
     * "管理", onManage is called, otherwise onReply.
     */
    private void onMsgClick(BusinessLiveMsgs.DataBean.Msg message, View view) {
        TextView text = (TextView) view;
        String string = text.getText().toString();
        if (string.contains("管理")) {
            listener.onManage(message);
        } else {
            listener.onReply(message);
        }
    }

    /**
     * The message comes from the picture view's tag, because this listener was attached once at
     * inflation and must serve whatever message is currently bound.
     */
    private void onReplyClick(View view) {
        Object tag = view.getTag();
        BusinessLiveMsgs.DataBean.Msg msg = (BusinessLiveMsgs.DataBean.Msg) tag;
        listener.onDetailClick(msg);
    }

    /**
     * Opens ReportActivity with 2 and the message's msg_id. Returning false leaves the long click
     * unconsumed.
     */
    private boolean onMsgLongClick(BusinessLiveMsgs.DataBean.Msg message, View view) {
        ReportActivity.launch(context, 2, message.msg_id);
        return false;
    }


    /**
     * notifyDataSetChanged makes the visible rows rebind, which refreshes the action view and the
     * reply label for the new id.
     */
    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
        this.notifyDataSetChanged();
    }

    /**
     * 消息事件监听
     */
    public interface OnMsgActionListener {

        /**
         * 回复消息
         *
         * @param msg 需要回复的消息
         */
        void onReply(BusinessLiveMsgs.DataBean.Msg msg);

        /**
         * 管理消息
         *
         * @param msg 要管理的消息
         */
        void onManage(BusinessLiveMsgs.DataBean.Msg msg);

        /**
         * 消息图片被点击
         */
        void onDetailClick(BusinessLiveMsgs.DataBean.Msg msg);
    }

    /**
     * 设置监听器
     */
    public void setActionListener(OnMsgActionListener listener) {
        this.listener = listener;
    }


    /**
     * Caches a row's child views so rebinding avoids findViewById. Each setter stores its argument
     * and returns it.
     */
    private class ViewHolder {
        private TextView timeText;
        private TextView nameText;
        private TextView contentText;
        private TextView referContent;
        private CircleImageView avatarView;
        private ImageView pictureView;
        private ImageView referPicture;
        private View actionView;
        private LinearLayout pictureLayout;
        private LinearLayout referPictureLayout;
        private TextView companyText;
        private TextView replyButton;
        private LinearLayout referContainer;
        private TextView referName;
        private TextView referText;

        public TextView getReferContent() {
            return referContent;
        }

        public TextView setReferContent(TextView referContent) {
            this.referContent = referContent;
            return referContent;
        }

        public TextView getCompanyText() {
            return companyText;
        }

        public TextView setCompanyText(TextView companyText) {
            this.companyText = companyText;
            return companyText;
        }

        public TextView getTimeText() {
            return timeText;
        }

        public TextView getReplyButton() {
            return replyButton;
        }

        public TextView setReplyButton(TextView replyButton) {
            this.replyButton = replyButton;
            return replyButton;
        }

        public TextView setTimeText(TextView timeText) {
            this.timeText = timeText;
            return timeText;
        }

        public LinearLayout getReferContainer() {
            return referContainer;
        }

        public LinearLayout setReferContainer(LinearLayout referContainer) {
            this.referContainer = referContainer;
            return referContainer;
        }

        public TextView getReferName() {
            return referName;
        }

        public TextView setReferName(TextView referName) {
            this.referName = referName;
            return referName;
        }

        public ImageView getReferPicture() {
            return referPicture;
        }

        public ImageView setReferPicture(ImageView referPicture) {
            this.referPicture = referPicture;
            return referPicture;
        }

        public LinearLayout getReferPictureLayout() {
            return referPictureLayout;
        }

        public LinearLayout setReferPictureLayout(LinearLayout referPictureLayout) {
            this.referPictureLayout = referPictureLayout;
            return referPictureLayout;
        }

        public TextView getReferText() {
            return referText;
        }

        public TextView setReferText(TextView referText) {
            this.referText = referText;
            return referText;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView setNameText(TextView nameText) {
            this.nameText = nameText;
            return nameText;
        }

        public TextView getContentText() {
            return contentText;
        }

        public TextView setContentText(TextView contentText) {
            this.contentText = contentText;
            return contentText;
        }

        public CircleImageView getAvatarView() {
            return avatarView;
        }

        public CircleImageView setAvatarView(CircleImageView avatarView) {
            this.avatarView = avatarView;
            return avatarView;
        }

        public View getActionView() {
            return actionView;
        }

        public View setActionView(View actionView) {
            this.actionView = actionView;
            return actionView;
        }

        public ImageView getPictureView() {
            return pictureView;
        }

        public ImageView setPictureView(ImageView pictureView) {
            this.pictureView = pictureView;
            return pictureView;
        }

        public LinearLayout getPictureLayout() {
            return pictureLayout;
        }

        public LinearLayout setPictureLayout(LinearLayout pictureLayout) {
            this.pictureLayout = pictureLayout;
            return pictureLayout;
        }
    }
}
