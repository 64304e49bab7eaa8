/*
 * Binds message entries to list_message_type_item rows, reusing recycled rows through a ViewHolder
 * kept in the view tag. Each entry's msg_content is parsed as JSON, and sub_type picks what the
 * row shows. Type 2 builds a fixed order-cancellation notice with the order number and a tappable
 * service phone number. All other types show the JSON's msg_title and msg_content. Times are
 * msg_time divided by 1,000,000 and formatted with style 5.
 */
package app.ui.list;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.mallCenter.MessageList;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.PhoneUtil;

import datetime.DateFormats;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import base.ContextListAdapter;

public class MessageListAdapter extends ContextListAdapter<MessageList.Message_list> {

        /**
         * The same list passed to the superclass. getView reads entries from this field.
         */
        public List<MessageList.Message_list> messages;
        public BaseActivity activity;

        public MessageListAdapter(List<MessageList.Message_list> messages, BaseActivity activity) {
            // The list must actually be an ArrayList, or this cast throws ClassCastException.
            super((ArrayList<MessageList.Message_list>) messages, activity);
            this.messages = messages;
            this.activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_message_type_item,null);
                holder = new ViewHolder();
                holder.container = convertView.findViewById(R.id.container);
                holder.timeView = convertView.findViewById(R.id.message_time);
                holder.titleView = convertView.findViewById(R.id.message_title);
                holder.actionView = convertView.findViewById(R.id.action);
                holder.contentView = convertView.findViewById(R.id.message_content);
                holder.secondaryView = convertView.findViewById(R.id.secondary_action);

                // Storing the holder lets recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            String msg_content = messages.get(position).msg_content;
            // Example: a msg_time of 1,700,000,000,000,000,000 becomes 1,700,000,000,000 before
            // formatting.
            Long time = messages.get(position).msg_time / 1000000L;
            JSONObject jsonObject = null;
            // Reset first, because a recycled row may still carry type 2's hidden action views.
            // Each branch then shows the container again.
            holder.container.setVisibility(View.GONE);
            holder.actionView.setVisibility(View.VISIBLE);
            holder.secondaryView.setVisibility(View.VISIBLE);

            try {
                jsonObject = new JSONObject(msg_content);
                JsonUtils.getJsonObject(jsonObject,"pricing");
                if (messages.get(position).sub_type == 1){

                    holder.container.setVisibility(View.VISIBLE);

                    holder.titleView.setText(JsonUtils.getString(jsonObject,"msg_title"));
                    holder.timeView.setText(DateFormats.formatMillisWithStyle(time,5));
                    holder.contentView.setText(JsonUtils.getString(jsonObject,"msg_content"));
                }else if (messages.get(position).sub_type == 2){

                    holder.container.setVisibility(View.VISIBLE);
                    holder.timeView.setText(DateFormats.formatMillisWithStyle(time,5));
                    holder.actionView.setVisibility(View.GONE);
                    holder.secondaryView.setVisibility(View.GONE);
                    holder.titleView.setText("撤单通知");
                    holder.contentView.setText("您的订单 (订单号:" + JsonUtils.getString(jsonObject,"number") + ")已完成撤单,如有疑问请拨打客服热线:");
                    SpannableString spannableString =new SpannableString(AppConstants.phone);
                    // The span covers the whole number. EXCLUSIVE_EXCLUSIVE keeps text inserted at
                    // either edge out of the span.
                    spannableString.setSpan(new PhoneClickableSpan(AppConstants.phone), 0, spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.contentView.append(spannableString);
                    // Without a link movement method, taps would never reach the span's onClick.
                    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    Log.i("trader_phone:",JsonUtils.getString(jsonObject,"trader_phone"));

                } else if (messages.get(position).sub_type == 3){

                    holder.container.setVisibility(View.VISIBLE);
                    holder.titleView.setText(JsonUtils.getString(jsonObject,"msg_title"));
                    holder.timeView.setText(DateFormats.formatMillisWithStyle(time,5));
                    holder.contentView.setText(JsonUtils.getString(jsonObject,"msg_content"));

                }else {
                    holder.container.setVisibility(View.VISIBLE);
                    holder.titleView.setText(JsonUtils.getString(jsonObject,"msg_title"));
                    holder.timeView.setText(DateFormats.formatMillisWithStyle(time,5));
                    holder.contentView.setText(JsonUtils.getString(jsonObject,"msg_content"));
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }


        public class ViewHolder{
            public TextView timeView;
            public TextView titleView;
            public TextView actionView;
            public TextView contentView;
            public TextView secondaryView;
            public LinearLayout container;
        }

        /**
         * Dials the given number through PhoneUtil with the adapter's activity, and draws the text
         * in the link color with an underline.
         */
        public class PhoneClickableSpan extends ClickableSpan {

            public String phone;

            public PhoneClickableSpan(String phone) {
                this.phone = phone;
            }

            @Override
            public void onClick(View widget) {
                PhoneUtil.dialNumber(activity, phone);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(true);
            }
        }

}
