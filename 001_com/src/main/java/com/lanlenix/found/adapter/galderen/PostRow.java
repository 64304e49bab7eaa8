/*
 * Fills the row of one trade-talk post. inflate makes a fresh row for a parent without attaching
 * it, and bind writes one post into that row, whether it is fresh or recycled. Every text goes
 * through text(), which shows null as an empty string. Each bind writes every field of the row, so
 * a recycled row keeps nothing from the post it showed before.
 */
package com.lanlenix.found.adapter.galderen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.model.found.galderen.GalderenIndexList;
import com.lanlenix.utils.NumUtils;

/**
 * The row of a trade-talk post in every post list: author and company, supply or demand, the
 * text, price, place, time, likes and the first picture.
 */
public class PostRow {

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.galderen_list_item, parent, false);
    }

    public static View bind(View row, GalderenIndexList.Infos info) {
        if (info.user != null) {
            text(row, R.id.tv_galderen_name, info.user.name);
            text(row, R.id.tv_galderen_company, info.user.company_name);
            ImageView avatar = row.findViewById(R.id.iv_galderen_avatar);
            Glide.with(row.getContext()).load(info.user.avatar).placeholder(R.mipmap.galderen_personal).into(avatar);
        } else {
            // Without an author, the texts are cleared and Glide gets a null model. The avatar
            // then falls back to the placeholder instead of keeping the previous post's picture.
            text(row, R.id.tv_galderen_name, null);
            text(row, R.id.tv_galderen_company, null);
            ImageView avatar = row.findViewById(R.id.iv_galderen_avatar);
            Glide.with(row.getContext()).load((String) null).placeholder(R.mipmap.galderen_personal).into(avatar);
        }
        text(row, R.id.tv_galderen_type, info.is_supply ? "供应" : "求购");
        text(row, R.id.tv_galderen_content, info.content);
        // With has_price, the text is "￥", then the formatted price, "/" and the unit. Otherwise a
        // fixed text stands in for the price.
        text(row, R.id.tv_galderen_price, info.has_price ? "￥" + NumUtils.formatDoubleLoose(info.price) + "/" + info.unit : "面议");
        text(row, R.id.tv_galderen_address, info.address);
        text(row, R.id.tv_galderen_time, info.create_time);
        text(row, R.id.tv_galderen_up, String.valueOf(info.up_count));
        row.findViewById(R.id.tv_galderen_up).setSelected(info.is_up);
        ImageView image = row.findViewById(R.id.iv_galderen_image);
        // A null or empty thumbnail list hides the picture with GONE, so it takes no space.
        // Otherwise only the first thumbnail is loaded.
        boolean hasImage = info.thumb_image_list != null && !info.thumb_image_list.isEmpty();
        image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            Glide.with(row.getContext()).load(info.thumb_image_list.get(0)).into(image);
        }
        return row;
    }

    private static void text(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text == null ? "" : text);
    }
}
