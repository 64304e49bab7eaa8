/*
 * Renders a one-to-one chat transcript in a ListView by turning each Msg into one of fourteen row
 * kinds: text and image bubbles for either side, system tips, card-exchange and offer prompts, and
 * shared post, live and product cards. getItemViewType classifies a message from its msg_type, its
 * sub_type and whether selfUid sent it. getView inflates the matching layout once, caches its
 * child views in a ViewHolder, binds the time header, avatar and send status that several kinds
 * share, then hands off to the bind method for that kind. Taps go to a Listener that the host
 * swaps in through setListener. The accept and reject handlers also write the new status back into
 * the message content, so a later rebind shows the buttons disabled.
 */
package app.galderen;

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
import com.lanlenix.R;
import com.lanlenix.found.activity.ChatActivity;
import com.lanlenix.found.other.ChatStatusView;
import com.lanlenix.model.club.CardDescListResult.DataBean;
import com.lanlenix.model.found.galderen.BusinessProductMsg;
import com.lanlenix.model.found.galderen.CardMsg;
import com.lanlenix.model.found.galderen.ChatLiveMsg;
import com.lanlenix.model.found.galderen.ImgMsg;
import com.lanlenix.model.found.galderen.Msg;
import com.lanlenix.model.found.galderen.OfferMsg;
import com.lanlenix.model.found.galderen.PostMsg;
import com.lanlenix.model.found.galderen.TextMsg;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.other.CompanyHead;

import datetime.DateUtils;

import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

public class BossMsgAdapter extends BaseAdapter {

    /**
     * View type ids must stay within 0..13 because getViewTypeCount returns 14 and ListView
     * rejects any type outside that range; each id picks one layout in inflateLayout and one bind
     * method in getView.
     */
    private static final int DEFAULT = 0;
    private static final int PEER_TEXT = 1;
    private static final int SELF_TEXT = 2;
    private static final int PEER_IMG = 3;
    private static final int SELF_IMG = 4;
    private static final int TIP_SYSTEM = 5;
    private static final int TIP_CARD_SUCCESS = 6;
    private static final int TIP_PRICE = 7;
    private static final int PEER_OFFER = 8;
    private static final int PEER_CARD_REQUEST = 9;
    private static final int SELF_OFFER = 10;
    private static final int TIP_POST = 11;
    private static final int TIP_LIVE = 12;
    private static final int TIP_BUSINESS_PRODUCT = 13;

    public Context context;
    /**
     * selfUid decides which side a message is drawn on, while peerUid names the other party in
     * intro tips and decides whether offer buttons are wired.
     */
    public int selfUid, peerUid;

    /**
     * Pixel sizes are filled by loadDimensions; thumbWidth and thumbHeight set the decode size of
     * the offer thumbnail in bindProductOffer.
     */
    public int thumbWidth, thumbHeight;
    public float bubbleMaxWidth;

    /**
     * The list and map are held by reference, and the adapter reads them on every bind, so the
     * caller's changes appear only after notifyDataSetChanged.
     */
    public List<Msg> messages;
    /**
     * Profile data is keyed by uid and used for avatars and display names; a uid missing from the
     * map falls back to the default avatar or to the generic other-party wording.
     */
    public Map<Integer, DataBean> users;
    /**
     * A no-op default lets every callback below be invoked safely before the host calls
     * setListener.
     */
    public Listener listener = new Listener() {

        @Override
        public void onImageClick(String path) {

        }

        @Override
        public void onStatusRetry(Msg msg) {

        }

        @Override
        public void onPostClick(long postId) {

        }

        @Override
        public void onCardAccept(long exchangeId) {

        }

        @Override
        public void onCardReject(long exchangeId) {

        }

        @Override
        public void onCardSelf(boolean value) {

        }

        @Override
        public void onAvatarClick(int uid) {

        }

        @Override
        public void onOfferAccept(OfferMsg offerMsg) {

        }

        @Override
        public void onOfferReject(OfferMsg offerMsg) {

        }

        @Override
        public void onOfferPostClick(long postId) {

        }

        @Override
        public void onBusinessProductClick(long postId, int postType) {

        }
    };

    /**
     * The fixed dp sizes are converted to pixels once, here at construction, through
     * loadDimensions, so context must be usable by then.
     */
    public BossMsgAdapter(Context context, List<Msg> messages, Map<Integer, DataBean> users, int selfUid, int peerUid) {
        this.context = context;
        this.messages = messages;
        this.users = users;
        this.selfUid = selfUid;
        this.peerUid = peerUid;
        loadDimensions();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Msg getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when messages are inserted; hasStableIds
        // keeps BaseAdapter's false default.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of type constants, because getItemViewType returns values 0
        // through 13.
        return 14;
    }

    @Override
    public int getItemViewType(int position) {
        // Only messages whose msg_type is 6 are classified; any other msg_type, and any sub_type
        // not listed below, falls to DEFAULT and shows the unsupported-message tip. Example:
        // msg_type 6 and sub_type 2 with a sender equal to selfUid gives SELF_IMG.
        Msg item = getItem(position);
        if (item.getMsg_type() == 6) {
            switch (item.getSub_type()) {
                case 1:
                    if (selfUid == item.getSender_uid())
                        return SELF_TEXT;
                    else
                        return PEER_TEXT;
                case 2:
                    if (selfUid == item.getSender_uid())
                        return SELF_IMG;
                    else
                        return PEER_IMG;
                // For sub_type 3 the sender sees only a plain tip, while the receiver gets
                // PEER_CARD_REQUEST with accept and reject buttons.
                case 3:
                    if (selfUid == item.getSender_uid())
                        return TIP_SYSTEM;
                    else
                        return PEER_CARD_REQUEST;
                case 4:
                    return TIP_CARD_SUCCESS;
                case 5:
                // Sub_types 5 and 8 share TIP_SYSTEM whoever sent them; bindSystemText chooses the
                // wording from the sub_type.
                case 8:
                    return TIP_SYSTEM;
                case 6:
                    if (selfUid == item.getSender_uid())
                        return SELF_OFFER;
                    else
                        return PEER_OFFER;
                case 7:
                    return TIP_PRICE;
                case 9:
                    return TIP_POST;
                case 10:
                    return TIP_LIVE;
                case 100:
                    return TIP_BUSINESS_PRODUCT;
            }
        }
        return DEFAULT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        int type = getItemViewType(position);
        // Layout inflation and view lookups happen only for a fresh row. ListView passes back a
        // convertView only for a row of the same view type, so a recycled holder always carries
        // the fields this type needs.
        if (convertView == null) {
            convertView = inflateLayout(type, parent);
            holder = new ViewHolder();
            // Each case fills only the views its layout contains and leaves the rest null. The
            // shared blocks below test for null to decide whether the time, avatar and status
            // apply to this row.
            switch (type) {
                case DEFAULT:
                case TIP_SYSTEM:
                    holder.tipText = convertView.findViewById(R.id.chat_tip_tv);
                    break;
                case PEER_TEXT:
                case SELF_TEXT:
                    holder.timeText = convertView.findViewById(R.id.chat_time_text);
                    holder.avatar = convertView.findViewById(R.id.chat_head_iv);
                    holder.contentText = convertView.findViewById(R.id.chat_content_text);
                    holder.statusView = convertView.findViewById(R.id.chat_status);
                    break;
                case PEER_IMG:
                case SELF_IMG:
                    holder.timeText = convertView.findViewById(R.id.chat_time_text);
                    holder.avatar = convertView.findViewById(R.id.chat_head_iv);
                    holder.image = convertView.findViewById(R.id.chat_image);
                    holder.statusView = convertView.findViewById(R.id.chat_status);
                    break;
                case TIP_CARD_SUCCESS:
                    holder.tipText = convertView.findViewById(R.id.chat_tip_tv);
                    holder.actionText = convertView.findViewById(R.id.offer_button);
                    break;
                case TIP_PRICE:
                    holder.tipText = convertView.findViewById(R.id.chat_tip_tv);
                    holder.priceText = convertView.findViewById(R.id.offer_price_tv);
                    break;
                case PEER_OFFER:
                    holder.timeText = convertView.findViewById(R.id.chat_time_text);
                    holder.avatar = convertView.findViewById(R.id.chat_head_iv);
                    holder.productImage = convertView.findViewById(R.id.product_iv);
                    holder.productContent = convertView.findViewById(R.id.product_tv);
                    holder.bidText = convertView.findViewById(R.id.bid_tv);
                    holder.acceptOfferButton = convertView.findViewById(R.id.btn_accept_offer);
                    holder.rejectOfferButton = convertView.findViewById(R.id.btn_reject_offer);
                    holder.postContainer = convertView.findViewById(R.id.bid_post_container);
                    break;
                case PEER_CARD_REQUEST:
                    holder.timeText = convertView.findViewById(R.id.chat_time_text);
                    holder.avatar = convertView.findViewById(R.id.chat_head_iv);
                    holder.acceptButton = convertView.findViewById(R.id.btn_accept);
                    holder.rejectButton = convertView.findViewById(R.id.btn_reject);
                    break;
                case SELF_OFFER:
                    holder.timeText = convertView.findViewById(R.id.chat_time_text);
                    holder.avatar = convertView.findViewById(R.id.chat_head_iv);
                    holder.productImage = convertView.findViewById(R.id.product_iv);
                    holder.productContent = convertView.findViewById(R.id.product_tv);
                    holder.bidText = convertView.findViewById(R.id.bid_tv);
                    holder.postContainer = convertView.findViewById(R.id.bid_post_container);
                    holder.statusView = convertView.findViewById(R.id.chat_status);
                    break;
                case TIP_POST:
                    holder.postImage = convertView.findViewById(R.id.post_image);
                    holder.postContent = convertView.findViewById(R.id.post_tip_tv);
                    holder.priceLabel = convertView.findViewById(R.id.post_price_tv);
                    holder.addressText = convertView.findViewById(R.id.post_address_tv);
                    holder.postClickArea = convertView.findViewById(R.id.post_click_area);
                    holder.chatTipText = convertView.findViewById(R.id.chat_live_tip_tv);
                    break;
                case TIP_LIVE:
                    holder.liveTipText = convertView.findViewById(R.id.chat_live_tip_tv);
                    holder.liveContainer = convertView.findViewById(R.id.live_container);
                    holder.liveAvatar = convertView.findViewById(R.id.live_iv);
                    holder.liveName = convertView.findViewById(R.id.live_name_tv);
                    holder.liveContent = convertView.findViewById(R.id.live_content_tv);
                    break;
                case TIP_BUSINESS_PRODUCT:
                    holder.postClickArea = convertView.findViewById(R.id.product_area);
                    holder.chatTipText = convertView.findViewById(R.id.chat_live_tip_tv);
                    holder.productTitle = convertView.findViewById(R.id.product_title_tv);
                    holder.updateTimeText = convertView.findViewById(R.id.update_time_tv);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Msg msg = messages.get(position);
        // The gap is measured against the previous entry in list order, so the header logic
        // assumes messages are kept in time order. For example, a gap of 300,000,000,001 ns
        // exceeds the 300,000,000,000 ns threshold and shows the header.
        if (holder.timeText != null) {
            // message times are in nanoseconds; show the time when more than five minutes passed
            if (position == 0 || msg.getMsg_time() - messages.get(position - 1).getMsg_time() > 5 * 60 * 1000 * 1000000L) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(DateUtils.formatNanoShortTime(msg.getMsg_time()));
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        }
        if (holder.avatar != null) {
            // A fresh listener is set on every bind, so a recycled avatar reports the sender of
            // the message now shown rather than the one it was first built for.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAvatarClick(msg.getSender_uid());
                }
            });
            // When the sender is not in the users map or has no avatar, the default avatar is set
            // here so that a recycled row does not keep the previous user's picture.
            final DataBean dataBean = users.get(msg.getSender_uid());
            if (dataBean != null && StringUtils.isNotEmpty(dataBean.avatar)) {
                // Loading into the same ImageView replaces any earlier Glide request for it, so a
                // late image for the row's previous message does not overwrite this one.
                Glide.with(context).load(users.get(msg.getSender_uid()).avatar).centerCrop()
                        .placeholder(R.mipmap.ic_avatar_male).into(holder.avatar);
            } else {
                holder.avatar.setQiye(false);
                holder.avatar.setImageResource(R.mipmap.ic_avatar_male);
            }
        }
        // Every row kind that has a status view shows the send state from getStatus; on status 2
        // the view's fail tap asks the listener to resend this message.
        if (holder.statusView != null) {
            holder.statusView.setStatus(msg.getStatus());
            if (msg.getStatus() == 2) {
                holder.statusView.setOnFailClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onStatusRetry(msg);
                    }
                });
            }
        }
        // Binding errors are logged and the row is returned partly bound instead of failing the
        // whole list. A common one is msgContent being a different class than the row kind
        // expects.
        try {
            switch (type) {
                case DEFAULT:
                    bindUnsupported(msg, holder);
                    break;
                case TIP_SYSTEM:
                    bindSystemText(msg, holder);
                    break;
                case PEER_TEXT:
                case SELF_TEXT:
                    bindText(msg, holder);
                    break;
                case PEER_IMG:
                case SELF_IMG:
                    bindImage(msg, holder);
                    break;
                case TIP_CARD_SUCCESS:
                    bindCardStatus(msg, holder);
                    break;
                case TIP_PRICE:
                    bindOffer(msg, holder);
                    break;
                case PEER_OFFER:
                case SELF_OFFER:
                    bindProductOffer(msg, holder);
                    break;
                case PEER_CARD_REQUEST:
                    bindCardButtons(msg, holder);
                    break;
                case TIP_POST:
                    bindPost(msg, holder);
                    break;
                case TIP_LIVE:
                    bindChatLive(msg, holder);
                    break;
                case TIP_BUSINESS_PRODUCT:
                    bindBusinessProduct(msg, holder);
                    break;
            }
        } catch (Exception e) {
            Logger.error("处理 boss 直卖消息错误");
        }
        return convertView;
    }

    public final void bindProductOffer(Msg msg, ViewHolder holder) {
        // Offer rows cast the content to OfferMsg and return early when there is no content.
        final OfferMsg offer = (OfferMsg) msg.msgContent;
        if (offer == null) return;
        // Only the first image is used, decoded at the thumbWidth by thumbHeight pixel size; an
        // empty list or a blank first URL shows the default offer image instead.
        if (offer.image_list != null && offer.image_list.size() > 0 && StringUtils.isNotEmpty(offer.image_list.get(0))) {
            Glide.with(context).load(offer.image_list.get(0)).override(thumbWidth, thumbHeight)
                    .centerCrop().placeholder(R.mipmap.ic_offer_default).into(holder.productImage);
        } else {
            holder.productImage.setImageResource(R.mipmap.ic_offer_default);
        }
        holder.productContent.setText(offer.content);
        holder.bidText.setText(offer.bid_content);
        holder.postContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOfferPostClick(offer.post_id);
            }
        });
        // Only offers received from peerUid get accept and reject handlers. SELF_OFFER rows never
        // look those buttons up, so the holder fields are null there and must not be touched
        // outside this branch.
        if (msg.getSender_uid() == peerUid) {
            holder.acceptOfferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writing the status into the shared OfferMsg and disabling both buttons at
                    // once stops a second tap from firing another callback. It also makes a later
                    // rebind of this row show the decision.
                    offer.status = 1;
                    holder.acceptOfferButton.setEnabled(false);
                    holder.rejectOfferButton.setEnabled(false);
                    listener.onOfferAccept(offer);
                }
            });
            holder.rejectOfferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    offer.status = 2;
                    holder.acceptOfferButton.setEnabled(false);
                    holder.rejectOfferButton.setEnabled(false);
                    listener.onOfferReject(offer);
                }
            });
            // Status 0 means no decision yet and enables both buttons; 1 and 2, set by the
            // handlers above, and any other value disable them. Both branches set the state
            // explicitly because the row may be recycled from an offer that was already decided.
            if (offer.status == 0) {
                holder.acceptOfferButton.setEnabled(true);
                holder.rejectOfferButton.setEnabled(true);
            } else {
                holder.acceptOfferButton.setEnabled(false);
                holder.rejectOfferButton.setEnabled(false);
            }
        }
    }

    public final void bindCardStatus(final Msg msg, ViewHolder holder) {
        final CardMsg card = (CardMsg) msg.msgContent;
        if (card == null) return;
        // The tip wording depends on whether selfUid sent the acceptance, and the action button
        // reports that same check to onCardSelf.
        if (selfUid == msg.getSender_uid()) {
            holder.tipText.setText("您已同意交换名片");
        } else {
            holder.tipText.setText("对方已同意交换名片");
        }
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardSelf(selfUid == msg.getSender_uid());
            }
        });
    }

    public final void bindSystemText(Msg msg, ViewHolder holder) {
        // The tip starts empty, so a sub_type with no case here clears text left on a recycled tip
        // row; sub_type 3 reaches this method only when selfUid is the sender.
        String tip = "";
        switch (msg.getSub_type()) {
            case 3:
                tip = "名片请求已发送";
                break;
            case 5:
                tip = "名片请求已拒绝";
                break;
            case 8:
                tip = "报价已拒绝";
                break;
        }
        holder.tipText.setText(tip);
    }

    public final void bindCardButtons(Msg msg, ViewHolder holder) {
        final CardMsg card = (CardMsg) msg.msgContent;
        if (card == null) return;
        holder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting is blocked while the hosting ChatActivity reports an incomplete
                // profile. The dialog is shown and the status and buttons stay unchanged, so the
                // user can still accept after completing it. Any other kind of context skips the
                // check.
                if (context instanceof ChatActivity) {
                    Logger.debugTagged("chat", "我是 chatactivity 的子类");
                    ChatActivity chatActivity = (ChatActivity) context;
                    if (!chatActivity.isProfileComplete()) {
                        chatActivity.showIncompleteInfoDialog();
                        return;
                    }
                }
                // As with offers, the status is written into the shared CardMsg and both buttons
                // are disabled before the callback, so a double tap cannot send two decisions and
                // a rebind keeps the buttons disabled.
                card.status = 1;
                holder.acceptButton.setEnabled(false);
                holder.rejectButton.setEnabled(false);
                listener.onCardAccept(card.exchange_id);
            }
        });
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card.status = 2;
                holder.acceptButton.setEnabled(false);
                holder.rejectButton.setEnabled(false);
                listener.onCardReject(card.exchange_id);
            }
        });
        // Enablement is reapplied from the status on every bind, because recycled rows may carry
        // the previous card's state: 0 enables both buttons and any other value disables them.
        if (card.status == 0) {
            holder.acceptButton.setEnabled(true);
            holder.rejectButton.setEnabled(true);
        } else {
            holder.acceptButton.setEnabled(false);
            holder.rejectButton.setEnabled(false);
        }
    }

    public final void bindOffer(Msg msg, ViewHolder holder) {
        OfferMsg offer = (OfferMsg) msg.msgContent;
        if (offer == null) return;
        // The tip wording comes from the sub_type and, for 7, from whether selfUid sent the
        // message; both branches show bid_content as the price.
        if (msg.getSub_type() == 6) {
            holder.tipText.setText("您的报价已发送，报价：");
            holder.priceText.setText(offer.bid_content);
        } else if (msg.getSub_type() == 7) {
            if (selfUid == msg.getSender_uid())
                holder.tipText.setText("您已同意对方的报价，报价：");
            else
                holder.tipText.setText("对方已同意您的报价，报价：");
            holder.priceText.setText(offer.bid_content);
        }
    }

    public final void bindPost(Msg msg, ViewHolder holder) {
        final PostMsg post = (PostMsg) msg.msgContent;
        if (post == null) return;
        // The intro line always names the peer, not the sender, using real_name from users or the
        // generic other-party wording when the peer is absent. It is phrased as outgoing or
        // incoming by comparing the sender with selfUid.
        if (msg.getSender_uid() == selfUid) {
            holder.chatTipText.setText("您正与" + (users.get(peerUid) != null ? users.get(peerUid).real_name : "对方") + "直接沟通如下信息");
        } else {
            holder.chatTipText.setText((users.get(peerUid) != null ? users.get(peerUid).real_name : "对方") +
                    "希望与您沟通如下信息");
        }
        if (post.image_list != null && post.image_list.size() > 0 && StringUtils.isNotEmpty(post.image_list.get(0))) {
            Glide.with(context).load(post.image_list.get(0)).centerCrop()
                    .placeholder(R.mipmap.ic_photo_noload).into(holder.postImage);
        } else {
            holder.postImage.setImageResource(R.mipmap.ic_photo_noload);
        }
        holder.postContent.setText(post.content);
        // The address row is hidden when the address is empty and shown with a location prefix
        // otherwise; both branches set visibility because the row may be recycled.
        if (StringUtils.isEmpty(post.address)) {
            holder.addressText.setVisibility(View.GONE);
        } else {
            holder.addressText.setText("货物所在地：" + post.address);
            holder.addressText.setVisibility(View.VISIBLE);
        }
        holder.postClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPostClick(post.post_id);
            }
        });
        // With has_price set, a price of 12.5 and a unit of kg give the yuan sign, NumUtils' loose
        // format of 12.5, a slash and kg. Without a price, the label is cleared rather than
        // hidden.
        if (post.has_price) {
            holder.priceLabel.setText("￥" + NumUtils.formatDoubleLoose(post.price) + "/" + post.unit);
        } else {
            holder.priceLabel.setText("");
        }
    }

    public final void bindChatLive(Msg msg, ViewHolder holder) {
        final ChatLiveMsg msgContent = (ChatLiveMsg) msg.msgContent;
        if (msgContent == null) return;
        if (msg.getSender_uid() == selfUid) {
            holder.liveTipText.setText("您正与" + (users.get(peerUid) != null ? users.get(peerUid).real_name : "对方") + "直接沟通如下信息");
        } else {
            holder.liveTipText.setText((users.get(peerUid) != null ? users.get(peerUid).real_name : "对方") +
                    "希望与您沟通如下信息");
        }
        // Unlike the intro line, the card shows the avatar and name of the sender, which may be
        // selfUid. A sender missing from users resets both views to defaults, so a recycled row
        // does not keep the old values.
        DataBean dataBean = users.get(msg.getSender_uid());
        if (dataBean != null) {
            Glide.with(context).load(dataBean.avatar).centerCrop()
                    .placeholder(R.mipmap.ic_publish_default).into(holder.liveAvatar);
            holder.liveName.setText(dataBean.real_name);
        } else {
            holder.liveAvatar.setImageResource(R.mipmap.ic_publish_default);
            holder.liveName.setText("");
        }
        holder.liveContent.setText(msgContent.content);
    }

    public final void bindBusinessProduct(Msg msg, ViewHolder holder) {
        final BusinessProductMsg product = (BusinessProductMsg) msg.msgContent;
        if (product == null) return;
        if (msg.getSender_uid() == selfUid) {
            holder.chatTipText.setText("您正与" + (users.get(peerUid) != null ? users.get(peerUid).real_name : "对方") + "直接沟通如下信息");
        } else {
            holder.chatTipText.setText((users.get(peerUid) != null ? users.get(peerUid).real_name : "对方") +
                    "希望与您沟通如下信息");
        }
        // Both post_id and post_type go to the listener, so the host can choose how to open the
        // product.
        holder.postClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBusinessProductClick(product.post_id, product.post_type);
            }
        });
        holder.productTitle.setText(product.title);
        // update_time is passed to DateUtils.formatRecentTime and shown after an update-time
        // prefix.
        holder.updateTimeText.setText("更新时间：" + DateUtils.formatRecentTime(product.update_time));
    }

    public final void bindImage(Msg msg, ViewHolder holder) {
        final String path = ((ImgMsg) msg.msgContent).disPlayPath();
        // The last loaded path is stored under a dedicated tag key, so rebinding a row that
        // already shows this path skips a new Glide request and the image does not flicker.
        String tag = (String) holder.image.getTag(R.id.chat_image_tag_key);
        if (StringUtils.isNotEmpty(path) && (StringUtils.isEmpty(tag) || !path.equals(tag))) {
            holder.image.setTag(R.id.chat_image_tag_key, path);
            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.mipmap.ic_photo_noload).into(holder.image);
        }
        // The click reports the path captured at bind time, the same value passed to Glide.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(path);
            }
        });
    }

    public final void bindText(Msg msg, ViewHolder holder) {
        TextMsg textMsg = (TextMsg) msg.msgContent;
        holder.contentText.setText(textMsg.content);
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The handler copies the text the view is showing at the moment of the long press,
                // not the message captured at bind time. Returning false leaves the event
                // unconsumed, so other long-click handling can still run.
                String content = ((TextView) v).getText().toString();
                ClipboardManager clipboard = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("chat_boss_msg", content);
                clipboard.setPrimaryClip(clip);
                ToastUtils.show(context, "复制成功");
                return false;
            }
        });
    }

    public final void bindUnsupported(Msg msg, ViewHolder holder) {
        // This is the fallback text for every message that getItemViewType maps to DEFAULT.
        holder.tipText.setText("该版本不支持此类消息");
    }

    public final View inflateLayout(int type, ViewGroup parent) {
        // Plain tips and unsupported messages share one tip layout; every other type constant has
        // a layout of its own.
        int layout = 0;
        switch (type) {
            case DEFAULT:
            case TIP_SYSTEM:
                layout = R.layout.card_boss_chat_tip;
                break;
            case PEER_TEXT:
                layout = R.layout.card_boss_chat_peer_text;
                break;
            case SELF_TEXT:
                layout = R.layout.card_boss_chat_self_text;
                break;
            case PEER_IMG:
                layout = R.layout.card_boss_chat_peer_image;
                break;
            case SELF_IMG:
                layout = R.layout.card_boss_chat_self_image;
                break;
            case TIP_CARD_SUCCESS:
                layout = R.layout.card_boss_chat_card_success;
                break;
            case TIP_PRICE:
                layout = R.layout.card_boss_chat_price;
                break;
            case PEER_OFFER:
                layout = R.layout.card_boss_chat_post_offer_peer;
                break;
            case PEER_CARD_REQUEST:
                layout = R.layout.card_boss_chat_card;
                break;
            case SELF_OFFER:
                layout = R.layout.card_boss_chat_post_offer_self;
                break;
            case TIP_POST:
                layout = R.layout.card_boss_chat_post;
                break;
            case TIP_LIVE:
                layout = R.layout.card_boss_chat_tip_live_card;
                break;
            case TIP_BUSINESS_PRODUCT:
                layout = R.layout.card_boss_chat_business_product_tip;
                break;
        }
        // attachToRoot is false because ListView adds the returned row itself; passing parent
        // still lets the layout's root parameters resolve.
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    public final void loadDimensions() {
        // The dp sizes are converted with DensityUtils.dp2px for the current context.
        thumbWidth = DensityUtils.dp2px(context, 54);
        thumbHeight = DensityUtils.dp2px(context, 40);
        bubbleMaxWidth = DensityUtils.dp2px(context, 150);
    }

    /**
     * Rows that are already bound pick up the new listener at once, because each click handler
     * reads this field only when it is tapped.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * These callbacks receive taps from the rows; the accept and reject callbacks fire only after
     * the adapter has already set the status in the message content and disabled the buttons.
     */
    public interface Listener {
        void onAvatarClick(int uid);

        void onImageClick(String path);

        void onCardAccept(long exchangeId);

        void onCardReject(long exchangeId);

        void onCardSelf(boolean value);

        void onStatusRetry(Msg msg);

        void onOfferAccept(OfferMsg offerMsg);

        void onOfferReject(OfferMsg offerMsg);

        void onOfferPostClick(long postId);

        void onPostClick(long postId);

        void onBusinessProductClick(long postId, int postType);
    }

    /**
     * One holder is created per inflated row and stored as the row's tag; only the fields that its
     * view type looks up in getView are non-null.
     */
    public class ViewHolder {
        public ImageView image, productImage, postImage, liveAvatar;
        public CompanyHead avatar;
        public TextView timeText, contentText, actionText, priceText, tipText,
                bidText, productContent, addressText, postContent,
                priceLabel, chatTipText, productTitle, liveName, liveTipText, updateTimeText,
                liveContent;
        public View rejectButton, acceptButton, acceptOfferButton, rejectOfferButton, postContainer, postClickArea
                , liveContainer;
        public ChatStatusView statusView;
    }
}
