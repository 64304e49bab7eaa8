/*
 * Binds the rows of an information feed. Each Found_Information_lsgList item is drawn in one
 * shared item layout, and its views are shown, hidden and filled according to the item's sub_type.
 * getView first resets every recycled row to a common state, then applies the branch for that sub
 * type: reminders (-10, 5), news and futures text (4, 6), an image card parsed from JSON (7), a
 * nested news list parsed from a JSON array (8), price quotes (1 to 3), or a fallback notice.
 * Clicks leave through the reply text, the card layout and the nested list's newsClickListener.
 */
package app.express.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.activity.information.InfoSelectCategoryActivity;
import com.lanlenix.found.activity.information.MmsDetailActivity;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.model.found.Found_InformationBean;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.other.CircleImageView;

import base.ContextListAdapter;
import app.news.NewsListView;
import datetime.DateUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import com.lanlenix.utils.Logger;

public class FoundInformationAdapter extends ContextListAdapter<Found_InformationBean.Found_Information_lsgList> {
    public ArrayList<Found_InformationBean.Found_Information_lsgList> items;
    public Context context;

    /**
     * Cached in each inflated row's tag. One holder type serves every sub type, which is why
     * getView resets all its views before each bind.
     */
    public class InformationViewHolder {
        public RelativeLayout contentLayout;
        public TextView categoryText;
        public RelativeLayout titleLayout;
        public TextView titleText;
        public TextView timeText;
        public TextView contentText;
        public TextView extraText;
        public CircleImageView avatarImage;
        public LinearLayout listLayout;
        public ImageView coverImage;
        public TextView replyText;
        public TextView dividerText;
        public TextView messageText;
        public TextView subText;
        public LinearLayout historyLayout;
    }

    /**
     * Shared by every row's NewsListView. It expects the clicked view's tag to be a SpecialNews
     * and opens InfoDetailActivity with its news_id, so any other tag type would throw
     * ClassCastException.
     */
    public View.OnClickListener newsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Found_InformationBean.SpecialNews newsItem = (Found_InformationBean.SpecialNews) v.getTag();
            InfoDetailActivity.start(context, newsItem.news_id);
        }
    };

    public FoundInformationAdapter(ArrayList<Found_InformationBean.Found_Information_lsgList> items, Context context) {
        super(items, context);
        this.items = items;
        this.context = context;
    }

    /**
     * Reached only from the reply text, which is visible only for sub type -10 rows. The cast
     * requires the adapter's context to be a BaseActivity.
     */
    private void onCategoryClick(View view) {
        InfoSelectCategoryActivity.start((BaseActivity) context);
    }

    /**
     * Re-parses the row's msg_content JSON at click time instead of keeping the object built
     * during binding, and ignores every other sub type. A parse failure, or a row without
     * msg_contentMy, ends in the catch and is only logged, so the click does nothing.
     */
    private void onColorMessClick(int subType, int position, View view) {
        if (subType == 7) {
            try {
                Gson gson = new Gson();
                Found_InformationBean.ColorMess colorMess = gson.fromJson(items.get(position).msg_contentMy.msg_content, Found_InformationBean.ColorMess.class);
                MmsDetailActivity.start(context, colorMess.id);
            } catch (Exception e) {
                Logger.info("解析崩溃 " + e.getMessage());
            }
        }
    }

    /**
     * Builds the quote in a fixed order: an optional correction prefix when operate_state is 1,
     * then product name, low~high range, average, change and unit, each with its own label. The
     * spec goes last and is parsed as HTML, so tags in it become styled spans.
     */
    public final SpannableStringBuilder buildMessageText(Found_InformationBean.Found_Information_msg msg) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        
        if (msg.operate_state == 1) {
            span.append("更正: ");
        }
        
        span.append(msg.product_name);
        span.append(" 价格区间:").append(NumUtils.formatFixedTwoDecimals(msg.low)).append("~").append(NumUtils.formatFixedTwoDecimals(msg.highs));
        span.append(" 均价:").append(NumUtils.formatFixedTwoDecimals(msg.average));
        span.append(" 涨跌:").append(formatChange(msg.change));
        span.append(" 单位:").append(msg.unit);
        
        // The spec is skipped when it is null, empty or starts with "00:00:00". For example,
        // "00:00:00 x" adds nothing, while "<b>A</b>" adds a bold A.
        if (msg.spec != null && !msg.spec.startsWith("00:00:00") && !msg.spec.equals("")) {
            span.append(" 规格:").append(Html.fromHtml(msg.spec));
        }
        
        return span;
    }

    /**
     * Any positive or negative change goes to NumUtils.formatChange. Only a value that is neither,
     * meaning zero or NaN, returns the literal "0".
     */
    public final String formatChange(double change) {
        if (change > 0) {
            return NumUtils.formatChange(change);
        }
        if (change < 0) {
            return NumUtils.formatChange(change);
        }
        return "0";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InformationViewHolder holder;
        
        // This branch runs the first time a row is used. The NewsListView is created here once and
        // kept in listLayout's tag, so later sub type 8 binds reuse it instead of building a new
        // one.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_found_information, null);
            holder = new InformationViewHolder();
            holder.contentLayout = convertView.findViewById(R.id.ll_name);
            holder.categoryText = convertView.findViewById(R.id.category_text);
            holder.titleLayout = convertView.findViewById(R.id.rl_title);
            holder.titleText = convertView.findViewById(R.id.title_text_0aa1);
            holder.timeText = convertView.findViewById(R.id.time_text_0b91);
            holder.contentText = convertView.findViewById(R.id.content_text_0b90);
            holder.subText = convertView.findViewById(R.id.sub_text);
            holder.extraText = convertView.findViewById(R.id.extra_text_0b82);
            holder.avatarImage = convertView.findViewById(R.id.iv_found_logo);
            holder.coverImage = convertView.findViewById(R.id.iv_express_pic);
            holder.historyLayout = convertView.findViewById(R.id.ll_found_ie_title_history);
            holder.replyText = convertView.findViewById(R.id.reply_text);
            holder.messageText = convertView.findViewById(R.id.refresh_layout_0b8f);
            holder.dividerText = convertView.findViewById(R.id.divider_text);
            holder.listLayout = convertView.findViewById(R.id.ll_sepecialNews);
            holder.listLayout.setTag(new NewsListView(context, holder.listLayout, newsClickListener));
            convertView.setTag(holder);
        } else {
            holder = (InformationViewHolder) convertView.getTag();
        }
        
        // Only the first row hides its divider. Comparing against the current visibility first
        // skips redundant changes on recycled rows.
        if (position == 0) {
            holder.dividerText.setVisibility(View.GONE);
        } else if (holder.dividerText.getVisibility() != View.VISIBLE) {
            holder.dividerText.setVisibility(View.VISIBLE);
        }
        
        if (!items.get(position).isShowHistory) {
            if (holder.historyLayout.getVisibility() != View.GONE) {
                holder.historyLayout.setVisibility(View.GONE);
            }
        } else if (holder.historyLayout.getVisibility() != View.VISIBLE) {
            holder.historyLayout.setVisibility(View.VISIBLE);
        }
        
        Found_InformationBean.Found_Information_msg msg = items.get(position).msg_contentMy;
        // An item without msg_contentMy still gets the reset below, an empty content text, the
        // time and the listeners.
        
        int subType = items.get(position).sub_type;
        // Reset the recycled row before applying the layout of this sub type
        holder.contentText.setTextColor(-9997967);
        // Restores the fixed title, because sub type 7 replaces it with the card title. Without
        // this, a recycled card row would carry that title onto another row.
        holder.titleText.setText("Acme 报价员 - Alex");
        holder.replyText.setVisibility(View.GONE);
        holder.messageText.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.GONE);
        holder.listLayout.setVisibility(View.GONE);
        holder.coverImage.setVisibility(View.GONE);
        holder.categoryText.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.VISIBLE);
        // The white title background and the default avatar are restored here too. The branches
        // below only change what differs from this state.
        holder.titleLayout.setBackgroundResource(com.beizi.fusion.R.color.white);
        holder.contentText.setVisibility(View.VISIBLE);
        holder.avatarImage.setVisibility(View.VISIBLE);
        holder.extraText.setVisibility(View.VISIBLE);
        holder.avatarImage.setImageResource(R.mipmap.touxiang_found);
        
        if (msg == null) {
            holder.contentText.setText("");
        } else if (subType == -10) {
            holder.contentText.setText("友情提醒");
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageText.setText(msg.msg_content);
            holder.replyText.setVisibility(View.VISIBLE);
        } else if (subType == 5) {
            holder.contentText.setText("友情提醒");
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageText.setText(msg.msg_content);
        } else if (subType == 4) {
            holder.categoryText.setText("资讯");
            holder.categoryText.setVisibility(View.VISIBLE);
            holder.contentText.setTextColor(Color.BLACK);
            holder.contentText.setText(msg.msg_content);
        } else if (subType == 6) {
            holder.categoryText.setText("期货");
            holder.categoryText.setVisibility(View.VISIBLE);
            holder.contentText.setTextColor(Color.BLACK);
            holder.contentText.setText(msg.msg_content);
        } else if (subType == 7) {
            try {
                holder.titleLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.avatarImage.setVisibility(View.GONE);
                holder.extraText.setVisibility(View.GONE);
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.categoryText.setText("高级");
                holder.categoryText.setVisibility(View.VISIBLE);
                
                Gson gson = new Gson();
                Found_InformationBean.ColorMess colorMess = gson.fromJson(msg.msg_content, Found_InformationBean.ColorMess.class);
                holder.titleText.setText(colorMess.title.trim());
                ((RequestBuilder) Glide.with(context).load(colorMess.image).centerCrop()).into(holder.coverImage);
            } catch (Exception e) {
                Logger.info("解析崩溃 " + e.getMessage());
            }
        } else if (subType == 8) {
            holder.titleLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.listLayout.setVisibility(View.VISIBLE);
            holder.categoryText.setText("高级");
            
            Gson gson = new Gson();
            // The TypeToken keeps the element type at runtime, so Gson builds SpecialNews objects
            // rather than generic maps.
            Type listType = new TypeToken<ArrayList<Found_InformationBean.SpecialNews>>() {}.getType();
            ArrayList<Found_InformationBean.SpecialNews> newsList = gson.fromJson(msg.msg_content, listType);
            
            NewsListView listView = (NewsListView) holder.listLayout.getTag();
            listView.setNews(newsList);
        } else if (subType == 3 || subType == 2 || subType == 1) {
            holder.categoryText.setText("价格");
            holder.categoryText.setVisibility(View.VISIBLE);
            holder.contentText.setTextColor(Color.BLACK);
            holder.contentText.setText(buildMessageText(msg));
        } else {
            // Any other sub type, such as 0 or 9, shows an unsupported-type notice. The visibility
            // calls that follow repeat the reset state.
            holder.contentText.setText("该版本不支持此类型信息.");
            holder.replyText.setVisibility(View.GONE);
            holder.messageText.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.GONE);
        }
        
        // Both listeners are set again on every bind, so they capture this bind's position and
        // subType instead of those of the row's previous item.
        holder.replyText.setOnClickListener(v -> onCategoryClick(v));
        holder.timeText.setText(DateUtils.formatNanoDateTime(items.get(position).msg_time));
        // Acts only for sub type 7, the only branch that makes this layout visible.
        holder.contentLayout.setOnClickListener(v -> onColorMessClick(subType, position, v));
        
        return convertView;
    }
}
