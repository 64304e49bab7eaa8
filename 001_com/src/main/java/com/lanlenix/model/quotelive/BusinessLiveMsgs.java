/*
 * Holds a parsed live-message response: a last message time and a list of messages. Each message
 * can lazily turn its card_info JSON into a Card object. Messages of type 1 can turn their text
 * into a styled builder with clickable links. handleLinks must be called with a Context before
 * linkText is read, because linkText stays null until then.
 */
package com.lanlenix.model.quotelive;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.lanlenix.R;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.LinkSpan;
import com.lanlenix.utils.ListUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.lanlenix.utils.StringUtils;

public class BusinessLiveMsgs  extends BaseEntity{

    public DataBean data;

    public static class DataBean {
        public String last_msg_time;
        public List<Msg> list;

        /**
         * Builds the link text for each message in order; a null or empty list makes this a no-op.
         */
        public void handleLinks(Context context) {
            if (ListUtils.isNotEmpty(list)) {
                for (Msg msg : list) {
                    msg.handleLink(context);
                }
            }
        }

        public static class Msg {

            public int user_id;
            public int sub_type;
            public int receiver_id;
            public int room_id;
            public int msg_type;
            public long created_time;
            public String msg_content;
            public long msg_id;
            public String name;
            public int has_refer;
            public String refer_message_info;
            public String card_info;
            public String show_time;
            public String local_id;
            public long refer_msg_id;
            public String refer_card_info;
            public long refer_user_id;

            private Card card;

            /**
             * Parses card_info on the first call and caches the result. If card_info is empty or
             * parsing yields null, the field stays null and later calls try again. setCard
             * replaces whatever is cached.
             */
            public Card getCard() {
                if (card == null && StringUtils.isNotEmpty(card_info)) {
                    card = JsonUtils.fromJson(card_info, Card.class);
                }
                return card;
            }

            public void setCard(Card card) {
                this.card = card;
            }

            public static class Card {
                public int user_id;
                public long card_id;
                public String real_name;
                public String cellphone;
                public String avatar;
                public String company_name;
            }

            /**
             * Stays null for messages whose msg_type is not 1, and until handleLink has run for a
             * type-1 message.
             */
            public SpannableStringBuilder linkText;

            public void handleLink(Context context) {
                if (msg_type == 1) {
                    // The builder is made once, so a later change to msg_content is not reflected.
                    if (linkText == null) {
                        // 将形如 {文字}(链接) 的内容转换为可点击的链接
                        String pattern = "\\{(.*?)\\}\\((.*?)\\)";
                        Pattern r = Pattern.compile(pattern);
                        // msg_content must not be null here, since Pattern.matcher throws on a
                        // null input.
                        Matcher m = r.matcher(msg_content);

                        linkText = new SpannableStringBuilder();
                        int last = 0;
                        while (m.find()) {
                            if (m.groupCount() >= 2) {
                                // Copies the plain text between the end of the previous match and
                                // the start of this one.
                                linkText.append(msg_content.substring(last, m.start()));
                                // Only the braced text is shown; the brackets and the
                                // parenthesised target are left out. For example, "a{b}(c)d"
                                // becomes "a", a clickable "b" that opens c, then "d".
                                SpannableString span = new SpannableString(m.group(1));
                                String href = m.group(2);
                                span.setSpan(new LinkSpan()
                                                .setUnderline(false)
                                                .setColor(ColorUtils2.getColor2(R.color.cl_6a79bb))
                                                .setClickListener(v -> WebSmmActivity.start(context, href)),
                                        0, span.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                );
                                linkText.append(span);
                                // Moves past the closing parenthesis so the next copy starts after
                                // this link.
                                last = m.end();
                            }
                        }
                        // Appends the tail after the last link; with no matches the whole content
                        // is copied unchanged.
                        linkText.append(msg_content.substring(last));
                    }
                }
            }
        }
    }
}
