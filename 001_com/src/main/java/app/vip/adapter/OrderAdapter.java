/*
 * Binds a list of VIP orders to reusable list rows and reports row button taps to an optional
 * listener. For each row, getView takes its text from the order: the name, the gifts joined into
 * one line, the billing period, the price and any coupon. It then calls updateStatusViews to pick
 * visibility and labels from the order's status. For unpaid orders that are not paid by bank
 * transfer, it shows a countdown and can mark the order expired by changing its status in the
 * shared list. Each button stores its row position as a view tag and reads it back on click, so a
 * recycled row reports its most recent position.
 */
package app.vip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beizi.fusion.R;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.Vip_orderInfo;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.NumUtils;
import datetime.DateUtils;
import theme.ThemeUtils;
import base.ContextListAdapter;
import product.ProductUtils;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class OrderAdapter extends ContextListAdapter<Vip_orderInfo> {
    /**
     * Used to inflate rows and to read colours; the same list and context also go to the
     * superclass.
     */
    public Context context;
    public ArrayList<Vip_orderInfo> orders;
    /**
     * May be null. Each click handler checks it first, so taps do nothing until setListener is
     * called.
     */
    public OnOrderActionListener listener;

    public OrderAdapter(ArrayList<Vip_orderInfo> orders, Context context) {
        super(orders, context);
        this.context = context;
        this.orders = orders;
    }

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the view-holder pattern: a row is inflated and its child views looked up only when
     * no recycled view is given. Every field the branches below touch is set again on each bind,
     * so nothing from an earlier order carries over.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            holder = new OrderViewHolder();
            holder.one_order_appTag = convertView.findViewById(R.id.tv_order_list_type);
            holder.one_order_tips = convertView.findViewById(R.id.tv_order_list_status);
            holder.one_order_title = convertView.findViewById(R.id.tv_order_list_name);
            holder.one_order_no_tv = convertView.findViewById(R.id.tv_order_list_num);
            holder.one_order_time = convertView.findViewById(R.id.tv_order_list_buytime);
            holder.one_order_price = convertView.findViewById(R.id.tv_order_list_price);
            holder.one_order_btn2 = convertView.findViewById(R.id.tv_order_list_enter);
            holder.one_order_btn = convertView.findViewById(R.id.tv_order_list_cancel);
            holder.one_order_detail = convertView.findViewById(R.id.tv_order_list_tobuy);
            holder.one_order_status = convertView.findViewById(R.id.iv_order_list_detele);
            holder.one_order_status_layout = convertView.findViewById(R.id.rl_order_list_pay);
            holder.one_order_coupon = convertView.findViewById(R.id.tv_order_list_coupon);
            holder.order_gift_list = convertView.findViewById(R.id.order_gift_list);
            holder.order_gift_list_icon = convertView.findViewById(R.id.ivGift);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }


        Vip_orderInfo orderInfo = orders.get(position);
        String service_name = orderInfo.service_name;
        // Falls back to the product name when there is no service name.
        if (StringUtils.isEmpty(service_name)) {
            service_name = orderInfo.product_name;
        }
        String giftList = "";
        // A non-empty gift string is parsed as a JSON list, and each gift adds "| name " to the
        // text. For two gifts A and B this gives "| A | B ", and substring(2) shows "A | B ". A
        // list that parses to nothing hides the gift views as if there were no gift string.
        if (!"".equals(orderInfo.gift_info)) {
            holder.order_gift_list.setVisibility(View.VISIBLE);
            holder.order_gift_list_icon.setVisibility(View.VISIBLE);
            List<ServiceListData.DataBean.ServiceGift> gift_list = JsonUtils.parseList(orderInfo.gift_info, ServiceListData.DataBean.ServiceGift.class);
            for (int j = 0; j < gift_list.size(); j++) {
                giftList = giftList + "| " + gift_list.get(j).gift_service_name + " ";
            }
            if (giftList.length() > 0) {
                holder.order_gift_list.setText(giftList.substring(2));
            } else {
                holder.order_gift_list.setVisibility(View.GONE);
                holder.order_gift_list_icon.setVisibility(View.GONE);
            }
        } else {
            holder.order_gift_list.setVisibility(View.GONE);
            holder.order_gift_list_icon.setVisibility(View.GONE);
        }

        // The tag reads "服务" when ProductUtils.isService accepts the app name and product context,
        // and "资讯" otherwise.
        holder.one_order_appTag.setText(ProductUtils.isService(orderInfo.app_name, orderInfo.product_context) ? "服务" : "资讯");
        holder.one_order_title.setText(service_name);
        holder.one_order_no_tv.setText("订单号: " + orderInfo.order_number);
        // This sets the label text; the switch below appends the quantity and its unit to it.
        holder.one_order_time.setText("数量(订购时间)：");
        if (orderInfo.has_ecoupon == 1) {
            holder.one_order_coupon.setVisibility(View.VISIBLE);
            holder.one_order_coupon.setText("已优惠¥" + NumUtils.formatDiscount(orderInfo.coupon_price));
        } else {
            holder.one_order_coupon.setVisibility(View.GONE);
        }
        switch (orderInfo.price_type) {
            case 1:
                holder.one_order_time.append(orderInfo.quantity + "个月");
                break;
            case 2:
                holder.one_order_time.append(orderInfo.quantity + "季度");
                break;
            case 3:
                // Under price type 3 the quantity counts half-years. A quantity of 4 shows "2年", 1
                // shows "半年" and 3 shows "1年半". The even test comes first, so 0 shows "0年".
                if (orderInfo.quantity % 2 == 0) {
                    holder.one_order_time.append(orderInfo.quantity / 2 + "年");
                } else if (orderInfo.quantity == 1) {
                    holder.one_order_time.append("半年");
                } else {
                    holder.one_order_time.append(orderInfo.quantity / 2 + "年半");
                }
                break;
            case 4:
                holder.one_order_time.append(orderInfo.quantity + "年");
                break;
            // Any other price type shows the bare quantity with "个".
            default:
                holder.one_order_time.append(orderInfo.quantity + "个");
                break;
        }
        holder.one_order_price.setText("￥" + NumUtils.formatOrderPrice(orderInfo.price));

        // This must run before the countdown below, which overwrites the detail text that
        // updateStatusViews sets.
        updateStatusViews(orderInfo.order_status, holder);
        // Unpaid orders not paid by bank transfer show the time left before they expire.
        if (orderInfo.order_status == 1) {
            // remaining = expire_second - (now - order_date), all in seconds. For an order placed
            // 600 s ago with expire_second 1800, remaining is 1200 and the text reads "待付款 20:00".
            if (StringUtils.isEmpty(orderInfo.pay_type) || !"银行转账".equals(orderInfo.pay_type)) {
                long order_date = DateUtils.parseDateTimeMillis(orderInfo.order_date) / 1000;
                long current_date = System.currentTimeMillis() / 1000;
                long remaining_time = orderInfo.expire_second - current_date + order_date;
                if (remaining_time > 0) {
                    holder.one_order_detail.setText("待付款 " + formatDuration(remaining_time));
                } else {
                    holder.one_order_detail.setText("已失效");
                    // This changes the order in the shared list. Views for this bind were already
                    // laid out for status 1, so the new status 4 shows only on later binds and in
                    // the cancel-button test below.
                    orderInfo.order_status = 4;
                }
            }
        }


        // This runs after updateStatusViews so that these product contexts always hide the layout,
        // whatever the status.
        if ("1".equals(orderInfo.product_context) || "2".equals(orderInfo.product_context) || "3".equals(orderInfo.product_context)) {
            holder.one_order_status_layout.setVisibility(View.GONE);
        }

        holder.one_order_status.setTag(position);
        // A new handler replaces the previous one on every bind. The position comes from the tag,
        // not from the captured parameter.
        holder.one_order_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTransfer((Integer) view.getTag());
                }
            }
        });

        holder.one_order_btn2.setTag(position);
        holder.one_order_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRenew((Integer) view.getTag());
                }
            }
        });

        // The cancel button shows only for status 1 or 3 paid by bank transfer, and a tap on it
        // reports onDetail.
        holder.one_order_btn.setVisibility((orderInfo.order_status == 1 || orderInfo.order_status == 3) && "银行转账".equals(orderInfo.pay_type) ? View.VISIBLE : View.GONE);
        holder.one_order_btn.setTag(position);
        holder.one_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDetail((Integer) view.getTag());
                }
            }
        });
        return convertView;
    }

    /**
     * Pads minutes and seconds to two digits but does not wrap minutes into hours. For example, 65
     * gives "01:05" and 3725 gives "62:05".
     */
    public final String formatDuration(long seconds) {
        long min = seconds / 60;
        long sec = seconds % 60;
        String sminute = min < 10 ? "0" + min + ":" : min + ":";
        String ssecond = sec < 10 ? "0" + sec : sec + "";
        return sminute + ssecond;
    }

    /**
     * Odd statuses (1, 3) show the detail text and hide the tips and status views; even ones do
     * the reverse. Java's remainder of a negative odd number is -1, so such values take the even
     * path. Status 3 also hides the renew button and the status layout.
     */
    public final void updateStatusViews(int order_status, OrderViewHolder holder) {
        holder.one_order_tips.setVisibility(order_status % 2 == 1 ? View.GONE : View.VISIBLE);
        holder.one_order_status.setVisibility(order_status % 2 == 1 ? View.GONE : View.VISIBLE);
        holder.one_order_detail.setVisibility(order_status % 2 == 1 ? View.VISIBLE : View.GONE);
        holder.one_order_btn2.setVisibility(order_status == 3 ? View.GONE : View.VISIBLE);
        holder.one_order_status_layout.setVisibility((order_status == 3) ? View.GONE : View.VISIBLE);
        holder.one_order_detail.setText(order_status == 3 ? "支付中" : "等待付款");
        holder.one_order_btn2.setText(order_status == 1 ? "继续付款" : "再次购买");
        holder.one_order_tips.setText(order_status == 2 ? "已完成" : "已失效");

        // The button style is chosen from the text set just above, so changing that label string
        // also changes which style applies.
        if (holder.one_order_btn2.getText().equals("继续付款")) {
            holder.one_order_btn2.setBackgroundResource(R.drawable.bg_order_btn_pay);
            holder.one_order_btn2.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.one_order_btn2.setBackgroundResource(R.drawable.bg_order_btn_normal);
            holder.one_order_btn2.setTextColor(ThemeUtils.getColor(context, R.color.c_68_97));
        }
    }

    /**
     * Each callback receives the row position read from the tapped view's tag.
     */
    public interface OnOrderActionListener {
        void onRenew(int position);

        void onDetail(int position);

        void onTransfer(int position);
    }

    /**
     * Caches the looked-up child views of a row in the row's tag.
     */
    public class OrderViewHolder {
        public TextView one_order_appTag;
        public TextView one_order_status;
        public TextView one_order_tips;
        public TextView one_order_title;
        public TextView one_order_no_tv;
        public TextView one_order_time;
        public TextView one_order_price;
        public TextView one_order_btn2;
        public TextView one_order_btn;
        public TextView one_order_detail;
        public RelativeLayout one_order_status_layout;
        public TextView one_order_coupon;
        public TextView order_gift_list;
        public ImageView order_gift_list_icon;
    }
}
