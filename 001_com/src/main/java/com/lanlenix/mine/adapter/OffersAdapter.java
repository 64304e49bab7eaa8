/*
 * Binds offer events to cards that show a thumbnail, the product name, a price line and a fixed
 * "立即查看" button; the original-price line and the badge are always hidden. The price comes from the
 * lowest entry of the event's price_type_list when that list has entries, and otherwise from
 * after_using_coupon_price.
 */
package com.lanlenix.mine.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.mine.R;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.order.event.Event;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.InstrumentUtil;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.StringUtils;

public class OffersAdapter extends BaseQuickAdapter<Event, OffersAdapter.OffersViewHolder> {

    public OffersAdapter() {
        super(R.layout.item_offers);
    }

    @Override
    public void convert(OffersViewHolder helper, Event item) {
        // An empty thumb URL shows the placeholder drawable instead of loading a blank address.
        if (StringUtils.isEmpty(item.thumb)) {
            ImageLoader.loadContextImage(mContext, helper.image, R.drawable.bg_image_placeholder);
        } else {
            ImageLoader.loadContextImageUrl(mContext, helper.image, item.thumb);
        }
        helper.title.setText(item.product_name);
        helper.originalPrice.setVisibility(View.GONE);
        helper.actionButton.setVisibility(View.VISIBLE);
        helper.badge.setVisibility(View.GONE);
        helper.actionButton.setText("立即查看");
        // With several price entries the line is "￥", the formatted lowest price and " 起". With
        // one entry whose price_type is 4 or less, the price is followed by "/" and the name
        // mapped for that type. A single entry of a higher type shows the bare price.
        if (ListUtils.isNotEmpty(item.price_type_list)) {
            ServiceListData.DataBean.ServiceListBean.Price b = InstrumentUtil.getLowestPrice(item.price_type_list);
            String price = "￥" + NumUtils.formatPrice(b.price);
            if (item.price_type_list.size() > 1) {
                price = price + " 起";
            } else if (b.price_type <= 4) {
                price = price + "/" + MessageTypes.priceTypeNames.get(b.price_type);
            }
            helper.price.setText(price);
        } else {
            // Without a price list the coupon-adjusted price is shown, and "/年" is added only when
            // the event's own price_type is 4.
            helper.price.setText("¥" + NumUtils.formatIntOrFixed(item.after_using_coupon_price) + (item.price_type == 4 ? "/年" : ""));
        }

    }

    @Override
    public OffersViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        OffersViewHolder onCreateDefViewHolder = super.onCreateDefViewHolder(parent, viewType);
        // The strike-through flag is ORed into the existing paint flags once, when the holder is
        // created, so rebinding never has to set it again.
        onCreateDefViewHolder.originalPrice.getPaint().setFlags(onCreateDefViewHolder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return onCreateDefViewHolder;
    }

    public static class OffersViewHolder extends BaseViewHolder {
        private TextView badge;
        public ImageView image;
        private TextView title;
        private TextView originalPrice;
        private TextView price;
        private TextView actionButton;

        public OffersViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_thumb);
            title = view.findViewById(R.id.goods_title);
            originalPrice = view.findViewById(R.id.tv_original_service_price);
            price = view.findViewById(R.id.tv_store_service_price);
            actionButton = view.findViewById(R.id.tv_goods_btn);
            badge = view.findViewById(R.id.badge);

        }
    }


}
