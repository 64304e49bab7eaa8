/*
 * Binds the comments under a learning-circle post, taking each commenter's name and avatar from a
 * user_id-keyed map supplied by the caller. The adapter keeps that map reference, so entries the
 * caller adds later appear on the next bind.
 */
package com.lanlenix.business.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.R;
import com.lanlenix.model.club.SimpleUserInfoResult;
import com.lanlenix.model.comment.CommentListResult;

import java.util.Map;
import com.lanlenix.utils.StringUtils;

/**
 * 学习圈-帖子评论列表
 */

public class PostCommentAdapter extends BaseQuickAdapter<CommentListResult.DataBean.ListBean, BaseViewHolder> {
    public Map<Integer, SimpleUserInfoResult.DataBean> userInfos;

    public PostCommentAdapter(Map<Integer, SimpleUserInfoResult.DataBean> userInfos) {
        super(R.layout.item_post_comment);
        this.userInfos = userInfos;
    }

    @Override
    public void convert(BaseViewHolder holder, CommentListResult.DataBean.ListBean item) {
        holder.setText(R.id.content_text, item.content);
        holder.setText(R.id.time_text, item.getShowTime());

        // A comment whose user_id has no entry gets the default male image and an empty name line,
        // which also clears what a recycled row last held.
        SimpleUserInfoResult.DataBean person = userInfos.get(item.user_id);
        if (person != null) {
            ImageView headImg = holder.getView(R.id.avatar_img);
            if (StringUtils.isNotEmpty(person.avatar)) {
                Glide.with(mContext).load(person.avatar).into(headImg);
            } else {
                Glide.with(mContext).load(R.mipmap.default_image_male).into(headImg);
            }
            // Example: name A, position B and company C render as "A | B   C".
            holder.setText(R.id.comment_name_text, person.name + " | " + person.position + "   " + person.company_name);
        } else {
            ImageView headImg = holder.getView(R.id.avatar_img);
            Glide.with(mContext).load(R.mipmap.default_image_male).into(headImg);
            holder.setText(R.id.comment_name_text, "");
        }
        holder.addOnClickListener(R.id.delete_text);
    }
}
