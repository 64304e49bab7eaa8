/*
 * Binds card-exchange records to a list split in two by pendingCount. The first pendingCount rows
 * are incoming requests; the rest form a second section. convert fills the card fields, then picks
 * the status label, color and accept-button visibility from item.status and the row's section.
 * bindHeader draws section titles and dividers at the boundaries. Taps pass record ids as strings
 * to FriendActionListener, some after a confirm dialog. The owner must keep pendingCount in step
 * with the data, since every section choice compares adapter positions against it.
 */
package com.lanlenix.mine.card.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizi.ad.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.model.card.CardExchangeData;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.view.dialog.MessageDialog;

import java.util.List;
import com.lanlenix.utils.StringUtils;

public class CardFriendAdapter extends BaseQuickAdapter<CardExchangeData, CardFriendAdapter.FriendViewHolder> {

    /**
     * Rows 0 to pendingCount-1 form the request section; with 0, every row falls in the second
     * section.
     */
    public int pendingCount;//待处理交换名片的数量

    /**
     * May stay null; each click handler checks it before calling.
     */
    public FriendActionListener listener;

    public CardFriendAdapter(int layoutResId, List<CardExchangeData> data) {
        super(layoutResId, data);
        this.pendingCount = 0;
    }

    @Override
    public void convert(FriendViewHolder helper, CardExchangeData item) {
        bindHeader(helper, helper.getAdapterPosition());

        CardDetailEasyBean card = item.card_info;

        helper.nameView.setText(card.name);
        helper.jobView.setText(card.job);
        helper.companyView.setText(card.company);

        // The default image is set explicitly, so a recycled holder does not keep the previous
        // row's avatar.
        if (StringUtils.isNotEmpty(card.avatar)) {
            Glide.with(mContext).load(card.avatar).into(helper.avatarView);
        } else {
            helper.avatarView.setImageResource(R.mipmap.touxiang_bossmess);
        }

        // Status 1 depends on the section. With pendingCount 2, a status-1 row at position 1 shows
        // the accept button and a red "拒绝". The same status at position 3 hides accept and shows a
        // grey "请求中". Statuses 2 and 3 show fixed grey labels, and any other value shows a "交换"
        // prompt.
        switch (item.status) {
            case 1: //待处理
                if (helper.getAdapterPosition() >= this.pendingCount) {//申请记录
                    helper.acceptView.setVisibility(View.GONE);
                    helper.statusView.setText("请求中");
                    helper.statusView.setTextColor(ColorUtils2.getColor2(R.color.text_state_des));
                } else {
                    helper.acceptView.setVisibility(View.VISIBLE);
                    helper.statusView.setText("拒绝");
                    helper.statusView.setTextColor(ColorUtils2.getColor2(R.color.red));
                }
                break;
            case 2: //已同意
                helper.acceptView.setVisibility(View.GONE);
                helper.statusView.setText("已同意");
                helper.statusView.setTextColor(ColorUtils2.getColor2(R.color.text_state_des));
                break;
            case 3: //已拒绝
                helper.acceptView.setVisibility(View.GONE);
                helper.statusView.setText("已拒绝");
                helper.statusView.setTextColor(ColorUtils2.getColor2(R.color.text_state_des));
                break;
            default:
                helper.acceptView.setVisibility(View.GONE);
                helper.statusView.setText("交换");
                helper.statusView.setTextColor(ColorUtils2.getColor2(R.color.lan_03a3ff2));
                break;
        }

        // The click handler casts the tag back to Integer, so item.id must box to an Integer.
        helper.acceptView.setTag(item.id);
        helper.acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccept("" + (Integer) v.getTag());
                }
            }
        });

        // The tag is reset on every bind, so a click always acts on the record currently shown,
        // even in a recycled holder.
        helper.statusView.setTag(item);
        helper.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardExchangeData data = (CardExchangeData) v.getTag();

                // Unexchanged records ask for confirmation, then call onExchange. Statuses 2 and 3
                // ignore the tap. Status 1 offers rejection only inside the request section.
                switch (data.status) {
                    default: //未交换
                        new MessageDialog(mContext)
                                .setTitle("是否交换该名片？")
                                .setPositiveText("是")
                                .setNegativeText("否")
                                .setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (listener != null) {
                                            listener.onExchange("" + data.id);
                                        }
                                    }
                                }).show();
                        break;
                    case 2: //已同意
                        break;
                    case 3: //已拒绝
                        break;
                    case 1: //待处理
                        // The position is read at click time, so the section check matches the
                        // row's current place in the list.
                        if (helper.getAdapterPosition() < CardFriendAdapter.this.pendingCount) {
                            new MessageDialog(mContext)
                                    .setTitle("是否拒绝交换该名片？")
                                    .setPositiveText("拒绝")
                                    .setNegativeText("取消")
                                    .setPositiveListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (listener != null) {
                                                listener.onReject("" + data.id);
                                            }
                                        }
                                    }).show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Example with pendingCount 2 and five rows: row 0 shows the "名片交换请求" title and row 2 the
     * "可能认识的人" title, both with topLine. Row 1 shows middleLine. bottomLine is hidden on rows 1
     * and 4. With pendingCount 0, row 0 gets the second title, and no row shows middleLine.
     */
    public final void bindHeader(FriendViewHolder holder, int position){
        holder.tipView.setText(position > this.pendingCount - 1 ? "可能认识的人" : "名片交换请求");
        holder.tipView.setVisibility(position == 0 || position == this.pendingCount ? View.VISIBLE : View.GONE);//这两个位置显示提示文本
        holder.topLine.setVisibility(position == 0 || position == this.pendingCount ? View.VISIBLE : View.GONE);
        holder.middleLine.setVisibility(position == this.pendingCount - 1 ? View.VISIBLE : View.GONE);
        holder.bottomLine.setVisibility(position == this.pendingCount - 1 || position == getData().size() - 1 ? View.GONE : View.VISIBLE);
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setListener(FriendActionListener listener) {
        this.listener = listener;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public interface FriendActionListener {
        void onAccept(String id);

        void onReject(String id);

        void onExchange(String id);
    }

    /**
     * Looks up its child views once, so convert and bindHeader can use these fields directly.
     */
    public class FriendViewHolder extends BaseViewHolder {

        public ImageView avatarView;
        public TextView nameView;
        public TextView jobView;
        public TextView companyView;
        public TextView tipView;
        public TextView acceptView;
        public TextView statusView;
        public View topLine;
        public View bottomLine;
        public View middleLine;

        public FriendViewHolder(View view) {
            super(view);
            avatarView = itemView.findViewById(R.id.iv_card_friend_icon);
            nameView = itemView.findViewById(R.id.name_view_0aef);
            jobView = itemView.findViewById(R.id.job_view);
            companyView = itemView.findViewById(R.id.company_view);
            tipView = itemView.findViewById(R.id.tip_view);
            acceptView = itemView.findViewById(R.id.accept_view);
            statusView = itemView.findViewById(R.id.status_view_0aec);
            topLine = itemView.findViewById(R.id.line1);
            bottomLine = itemView.findViewById(R.id.line2);
            middleLine = itemView.findViewById(R.id.line3);
        }
    }
}
