/*
 * Binds a mixed list for a RecyclerView in which each entry's view type picks one of four row
 * layouts. Types 1 to 3 expect post entries and type 4 expects a club promotion entry, so the
 * casts in convert rely on each item reporting the matching type. Types 1 and 2 share the header,
 * VIP badge, author details and card button through bindCommonFields, which reads the
 * relationships map set by the host. The compact flag switches card padding and backgrounds, and
 * manageMode switches the validity date and follow button; both are read at bind time, so a change
 * shows only on rows bound afterwards.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.ClubPushResult;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.club.RelationshipsResult;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.clipview.RadiusLinearLayout;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import datetime.DateUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity , BaseViewHolder> {

    /**
     * Verification tick drawn to the right of a card owner's name in type 3 rows; it is loaded and
     * given bounds in createBaseViewHolder, which runs before any row in that holder is bound.
     */
    public Drawable authIcon;
    /**
     * When true, rows drop the padded card look and sit on plain white; it is set through the
     * constructor.
     */
    public boolean compact = false;
    /**
     * Keyed by a user id written as a decimal string, to match the String.valueOf lookup in
     * bindCommonFields; it starts as an empty map, so lookups return null and the card button
     * stays hidden until setRelationships supplies data.
     */
    public Map<String, RelationshipsResult.DataBean> relationships;
    /**
     * Manage mode shows each resource row's validity date and each product row's follow button.
     */
    public boolean manageMode;
    public BusinessListAdapter(boolean compact) {
        // Passing null starts the adapter with no data; each addItemType call maps an item's type
        // value to the layout inflated for it.
        super(null);
        addItemType(1, R.layout.item_business_reslist1);
        addItemType(2, R.layout.item_business_reslist2);
        addItemType(3, R.layout.item_business_reslist3);
        addItemType(4, R.layout.item_business_club_push);
        this.compact = compact;
        relationships = Collections.emptyMap();
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type comes from the item's own type value, so each case casts the item to the
        // class expected for that type; an item with a mismatched type would throw
        // ClassCastException.
        switch (helper.getItemViewType()) {
            case 1:
                final PostListResult.DataBean.PostListBean container = (PostListResult.DataBean.PostListBean) item;
                bindCommonFields(helper, container);

                RadiusLinearLayout rootView = helper.getView(R.id.card_view);
                RelativeLayout resRl = helper.getView(R.id.res_rl);
                // Padding is in pixels; in full mode the inner layout draws the card background
                // and the outer card goes transparent, while compact mode flattens both to white.
                if (!compact) {
                    resRl.setPadding(20, 20, 20, 20);
                    resRl.setBackgroundResource(R.drawable.card_view_background);
                    rootView.setBackgroundResource(R.color.transparent);
                } else {
                    resRl.setPadding(0, 0, 0, 0);
                    resRl.setBackgroundResource(R.color.white);
                    rootView.setBackgroundResource(R.color.white);
                }

                // With no cover, the default image is loaded explicitly so it replaces whatever a
                // recycled view last showed.
                if (StringUtils.isNotEmpty(container.cover_pic)) {
                    Glide.with(mContext).load(container.cover_pic).placeholder(R.mipmap.default_img).into((ImageView) helper.getView(R.id.product_imgv));
                } else {
                    Glide.with(mContext).load(R.mipmap.default_img).into((ImageView) helper.getView(R.id.product_imgv));
                }

                // Non-empty parts are joined with a spaced bar; for example category Steel, sale
                // number 100 and an empty city give Steel  |  100.
                String summary = "";
                if (!"".equals(container.last_category_name)) {
                    summary += container.last_category_name;
                }
                if (!"".equals(container.sale_number)) {
                    summary += "  |  " + container.sale_number;
                }
                if (!"".equals(container.city_name)) {
                    summary += "  |  " + container.city_name;
                }
                helper.setText(R.id.brief_tv, summary);

                // is_offer 1 means a fixed price: the label and unit are shown and the unit name
                // is looked up by its quantity_unit code; otherwise the price slot shows fixed
                // negotiable text and both extras are removed.
                if (container.is_offer == 1) {
                    helper.setGone(R.id.price_label_tv, true);
                    helper.setGone(R.id.unit_tv, true);
                    helper.setText(R.id.price_tv, NumUtils.formatWithoutTrailingZeros(container.price));
                    helper.setText(R.id.unit_tv, "/" + MessageTypes.quantityUnitNames.get(container.quantity_unit));
                } else {
                    helper.setGone(R.id.price_label_tv, false);
                    helper.setGone(R.id.unit_tv, false);
                    helper.setText(R.id.price_tv, "议价");
                }

                // setGone with true makes the view visible and with false removes it from layout,
                // so the validity layer exists only in manage mode.
                helper.setGone(R.id.valid_period_layer, manageMode);

                if (manageMode) {
                    // Validity time is in seconds; a future time shows month and day in blue, and
                    // a past time shows an expired label in red.
                    if (DateUtils.isInFuture(container.valid_period_time)) {
                        // The 1000L factor makes the multiplication long, so the millisecond value
                        // is not computed in int.
                        helper.setText(R.id.validPeriodTimeTxtV, DateUtils.formatDate("MM月dd日", new Date(container.valid_period_time * 1000L)));
                        helper.setTextColor(R.id.validPeriodTimeTxtV, ColorUtils2.getColor2(R.color.color_4F94F8));
                    } else {
                        helper.setText(R.id.validPeriodTimeTxtV, "已过期");
                        helper.setTextColor(R.id.validPeriodTimeTxtV, ColorUtils2.getColor2(R.color.color_F52D26));
                    }
                }

                // The location line appears only when a province is present, and then reads
                // province and city separated by a space.
                if (StringUtils.isNotEmpty(container.location_province)) {
                    helper.setText(R.id.address_tv, container.location_province + " " + container.location_city);
                    helper.setGone(R.id.address_tv, true);
                } else {
                    helper.setGone(R.id.address_tv, false);
                }

                // Registering child clicks lets the host's item child click listener tell these
                // buttons apart from a tap on the whole row.
                helper.addOnClickListener(R.id.send_card_tv);
                helper.addOnClickListener(R.id.unfollow_layout);
                helper.addOnClickListener(R.id.follow_tv);

                break;
            // Product rows reuse the common header and the same compact styling, then show either
            // up to three pictures or a video cover.
            case 2: //产品

                final PostListResult.DataBean.PostListBean product = (PostListResult.DataBean.PostListBean) item;
                bindCommonFields(helper, product);

                RadiusLinearLayout productCardView = helper.getView(R.id.card_view);
                ConstraintLayout productView = helper.getView(R.id.product_cl);
                if (!this.compact) {
                    productView.setPadding(20, 20, 20, 20);
                    productView.setBackgroundResource(R.drawable.card_view_background);
                    productCardView.setBackgroundResource(R.color.transparent);
                } else {
                    productView.setPadding(0, 0, 0, 0);
                    productView.setBackgroundResource(R.color.white);
                    productCardView.setBackgroundResource(R.color.white);
                }

                // Empty content text removes the text view so no blank gap remains.
                if (StringUtils.isEmpty(product.post_content_txt)) {
                    helper.setGone(R.id.content_txt_tv, false);
                } else {
                    helper.setGone(R.id.content_txt_tv, true);
                    helper.setText(R.id.content_txt_tv, product.post_content_txt);
                }

                if (StringUtils.isEmpty(product.video_url)) {
                    //图片
                    helper.setGone(R.id.play_layer, false);

                    // Picture URLs arrive as one semicolon-separated string; for example a;b gives
                    // two URLs, which fill the first two slots and hide the third.
                    List<String> imgUrlList = ListUtils.split(product.product_pic_set, ";");

                    if (ListUtils.isNotEmpty(imgUrlList)) {
                        helper.setGone(R.id.imgvs_layer, true);

                        Glide.with(mContext).load(imgUrlList.get(0)).placeholder(R.mipmap.default_img).into((ImageView) helper.getView(R.id.imgv1));

                        // Extra slots use setVisible, so an unused slot becomes invisible but
                        // keeps its space, holding the picture row's layout steady; pictures past
                        // the third are not shown.
                        if (imgUrlList.size() > 1) {
                            helper.setVisible(R.id.imgv2, true);
                            Glide.with(mContext).load(imgUrlList.get(1)).placeholder(R.mipmap.default_img).into((ImageView) helper.getView(R.id.imgv2));

                            if (imgUrlList.size() > 2) {
                                helper.setVisible(R.id.imgv3, true);
                                Glide.with(mContext).load(imgUrlList.get(2)).placeholder(R.mipmap.default_img).into((ImageView) helper.getView(R.id.imgv3));
                            } else {
                                helper.setVisible(R.id.imgv3, false);
                            }
                        } else {
                            helper.setVisible(R.id.imgv2, false);
                            helper.setVisible(R.id.imgv3, false);
                        }
                    } else {
                        helper.setGone(R.id.imgvs_layer, false);
                    }
                } else {
                    //视频
                    helper.setGone(R.id.imgvs_layer, false);
                    // A video replaces the picture grid with a play overlay drawn over the video
                    // cover image.
                    helper.setGone(R.id.play_layer, true);

                    Glide.with(mContext).load(product.video_cover_url).placeholder(R.mipmap.default_img).into((ImageView) helper.getView(R.id.video_imgv));
                }

                // All three picture slots register clicks even when hidden, so the host tells
                // which picture was tapped by its view id.
                helper.addOnClickListener(R.id.imgv1);
                helper.addOnClickListener(R.id.imgv2);
                helper.addOnClickListener(R.id.imgv3);
                helper.addOnClickListener(R.id.follow_tv);

                // The follow button is shown only in manage mode and removed otherwise.
                if (manageMode) {

                    helper.setGone(R.id.follow_tv, true);

                } else {
                    helper.setGone(R.id.follow_tv, false);
                }
                break;
            // Requirement rows skip bindCommonFields; they set the title, update time and author
            // themselves, then show an attached business card when one exists.
            case 3:

                PostListResult.DataBean.PostListBean req = (PostListResult.DataBean.PostListBean) item;
                helper.setText(R.id.title_tv, req.title);
                helper.setText(R.id.normal_time_tv, "更新时间：" + DateUtils.formatRecentTime(req.updated_time));

                PostListResult.DataBean.PostListBean.UserInfoBean user_info = req.user_info;

                if(user_info != null){

                    helper.setText(R.id.real_name_tv, user_info.real_name);
                    helper.setText(R.id.company_tv, req.user_info.company_name);

                }

                // The card block is shown only when the post carries card info and is removed
                // otherwise.
                if(req.getCardInfo() != null){

                    helper.getView(R.id.card_ll).setVisibility(View.VISIBLE);

                    BusinessUserInfoResult.DataBean card = req.getCardInfo();

                    if (StringUtils.isNotEmpty(card.avatar)) {

                        ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.card_avatar_imgv), card.avatar);

                    } else {
                        // Clearing the image cancels any pending load and empties the view, so a
                        // recycled row does not keep another user's avatar.
                        Glide.with(mContext).clear((ImageView) helper.getView(R.id.card_avatar_imgv));
                    }

                    helper.setText(R.id.name_tv, card.real_name);

                    helper.setText(R.id.position_tv, card.position);

                    helper.setText(R.id.company_name_tv, card.company_name);

                    // An empty address, phone or email shows a double-dash placeholder instead of
                    // a blank line.
                    helper.setText(R.id.address_tv, card.address.equals("") ? "--" : card.address);

                    helper.setText(R.id.cellphone_tv, card.cellphone.equals("") ? "--" : card.cellphone);

                    helper.setText(R.id.email_tv, card.email.equals("") ? "--" : card.email);

                    // The VIP badge appears only for vip_status 2.
                    helper.setGone(R.id.vip_icon_imgv, card.vip_status == 2);

                    TextView textView = helper.getView(R.id.name_tv);
                    // setCompoundDrawables draws with the drawable's own bounds, which is why
                    // authIcon is given bounds when it is created.
                    if(card.is_auth == 1){
                        textView.setCompoundDrawables(null, null, authIcon, null);
                    }else {
                        textView.setCompoundDrawables(null, null, null,null);
                    }

                    // The position line is removed when it is empty.
                    helper.setGone(R.id.position_tv, !card.position.equals(""));

                }else{
                    helper.getView(R.id.card_ll).setVisibility(View.GONE);
                }

                helper.addOnClickListener(R.id.contact_tv);

                break;
            // Club promotion rows branch on push_type: 1 is a live broadcast and 2 is an
            // exhibition or event; any other type gets only the name, cover and view count.
            case 4: //俱乐部推荐

                final ClubPushResult.DataBean clubPushResult = (ClubPushResult.DataBean) item;
                helper.setText(R.id.name_tv, clubPushResult.message);

                ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.cover_imgv), clubPushResult.img_url);

                helper.setText(R.id.view_amount_tv, String.valueOf(clubPushResult.page_view));

                TextView inLiveTimeTv = helper.getView(R.id.in_live_time_tv);
                View liveTypeFlagV = helper.getView(R.id.live_type_flag_v);

                if(clubPushResult.push_type == 1){  //直播
                    // The start time is in seconds and is shown as month, day, hour and minute.
                    helper.setText(R.id.normal_time_tv, "开始时间：" + DateUtils.formatDate("MM月dd日  HH:mm", new Date(clubPushResult.start_time * 1000L)));
                    //直播状态 1直播中 2即将直播
                    if(clubPushResult.custom_status == 1){
                        // custom_status 1 marks a live-now broadcast with a red flag, 2 marks an
                        // upcoming one with a blue flag, and 3 hides the flag.
                        inLiveTimeTv.setText("正在直播");
                        liveTypeFlagV.setBackgroundColor(ColorUtils2.getColor2(R.color.color_F52D26));
                        liveTypeFlagV.setVisibility(View.VISIBLE);
                    }else if(clubPushResult.custom_status == 2){
                        inLiveTimeTv.setText("即将直播");
                        liveTypeFlagV.setBackgroundColor(ColorUtils2.getColor2(R.color.color_65B4FF));
                        liveTypeFlagV.setVisibility(View.VISIBLE);
                    }else if(clubPushResult.custom_status == 3){
                        liveTypeFlagV.setVisibility(View.GONE);
                    }
                }else if(clubPushResult.push_type == 2){ //活动 1展会 2活动

                    // A meeting_type of "1" selects the exhibition time label; any other value
                    // selects the event label.
                    String timeDesc = clubPushResult.meeting_type.equals("1") ? "会展时间" : "活动时间";

                    // An uncertain schedule shows a pending label; otherwise the start and end,
                    // both in seconds, are formatted as year.month.day and joined by a hyphen.
                    if(clubPushResult.is_uncertain){
                        helper.setText(R.id.normal_time_tv, timeDesc + "：待定");
                    }else{

                        helper.setText(R.id.normal_time_tv, timeDesc + "：" + DateUtils.formatDate("yyyy.MM.dd", new Date(clubPushResult.start_time * 1000L)) + "-" + DateUtils.formatDate("yyyy.MM.dd", new Date(clubPushResult.end_time * 1000L)));
                    }

                    // Event rows never show the live flag.
                    liveTypeFlagV.setVisibility(View.GONE);

                }

                break;
        }
    }

    /**
     * Runs for each new view holder, before any row in it is bound; each call loads a fresh tick
     * drawable into authIcon and sizes it to its minimum width and height so compound drawing has
     * bounds.
     */
    @Override
    public BaseViewHolder createBaseViewHolder(View view) {
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_tick_blue, null);
        authIcon = drawable;
        authIcon.setBounds(0, 0, authIcon.getMinimumWidth(), authIcon.getMinimumHeight());
        return super.createBaseViewHolder(view);
    }

    /**
     * Binds the header shared by type 1 and 2 rows: separator visibility, title, update time, VIP
     * badge, author details with the card button state, and the club tag.
     */
    public final void bindCommonFields(BaseViewHolder helper, PostListResult.DataBean.PostListBean item) {

        // The cover and separator appear only in full, non-compact mode.
        helper.setGone(R.id.cover_view, !this.compact);
        helper.setGone(R.id.seperator_layer, !this.compact);

        helper.setText(R.id.name_tv, item.title);

        helper.setText(R.id.normal_time_tv, "更新时间：" + DateUtils.formatRecentTime(item.updated_time));

        // The badge shows only when is_vip is 1 and is removed otherwise.
        if(item.is_vip == 1){
            helper.setGone(R.id.vip_icon_imgv, true);
            if(item.vip_type == 2){
                helper.setImageResource(R.id.vip_icon_imgv, R.mipmap.icon_vip_v2);
            }else{
                helper.setImageResource(R.id.vip_icon_imgv,R.mipmap.icon_vip_v2);
            }
        }else{
            helper.setGone(R.id.vip_icon_imgv, false);
        }

        if (item.user_info != null) {
            helper.setText(R.id.real_name_tv, item.user_info.real_name);
            // The company line reads position/company, for example Manager/Shop.
            helper.setText(R.id.company_name_tv, item.user_info.position + "/" + item.user_info.company_name);

            if (StringUtils.isNotEmpty(item.user_info.avatar)) {
                Glide.with(mContext).load(item.user_info.avatar).placeholder(R.mipmap.default_avatar).into((ImageView) helper.getView(R.id.avatar_imgv));
            } else {
                Glide.with(mContext).load(R.mipmap.default_avatar).into((ImageView) helper.getView(R.id.avatar_imgv));
            }
            // Relationship entries are keyed by the author's id as a string; with no entry, the
            // card button stays hidden.
            final RelationshipsResult.DataBean relationship = relationships.get(String.valueOf(item.user_info.user_id));
            // The button shows only for another user whose relationship is 0 or 3; for example
            // relationship 3 shows it with the waiting text, while relationship 1 or the current
            // user's own post hides it.
            boolean visible = item.user_info.user_id != UserInfoManager.INS().getUserId() && relationship != null && (relationship.relationship == 0 || relationship.relationship == 3);
            helper.setGone(R.id.business_card_tv, visible);
            TextView bottomRightTv = helper.getView(R.id.business_card_tv);
            // Text and style are reset on every bind because a recycled view may still carry the
            // other state.
            if (relationship != null && relationship.relationship == 3) {
                bottomRightTv.setText("等待对方同意");
                bottomRightTv.setTextColor(ColorUtils2.getColor2(R.color.color_649EE4));
                bottomRightTv.setBackgroundResource(R.drawable.px28_round_bc_f0f8ff);
            } else {
                bottomRightTv.setText("递名片");
                bottomRightTv.setTextColor(ColorUtils2.getColor2(R.color.color_F52D26));
                bottomRightTv.setBackgroundResource(R.drawable.px28_round_4f94f8);
            }
        } else {
            // Without author info, the avatar falls back to the default and the card button is
            // removed.
            Glide.with(mContext).load(R.mipmap.default_avatar).into((ImageView) helper.getView(R.id.avatar_imgv));
            helper.setGone(R.id.business_card_tv, false);
        }

        // The club tag shows only when the post names a club.
        if(StringUtils.isNotEmpty(item.club_name)){
            helper.setText(R.id.club_name_tv, item.club_name);
            helper.setGone(R.id.club_tag_tv, true);
        }else{
            helper.setGone(R.id.club_tag_tv, false);
        }

        // Taps on the club tag and on the card button reach the host's child click listener.
        helper.addOnClickListener(R.id.club_tag_tv);
        helper.addOnClickListener(R.id.business_card_tv);
    }

    /**
     * Only rows bound after this call use the new mode; rows already on screen change only when
     * rebound.
     */
    public void setManageMode(boolean manageMode){
        this.manageMode = manageMode;
    }

    /**
     * The map reference is stored as given and read on each later bind; rows already on screen
     * keep their old button state until rebound.
     */
    public void setRelationships(Map<String, RelationshipsResult.DataBean> relationships) {
        this.relationships = relationships;
    }
}
