/*
 * ListView adapter for NewsListItem rows, each wrapping either an ad (type "ad") or a
 * Newscenter.NewsProfile. getItemViewType returns 2 for topic items, otherwise 1 when the ad's
 * pic_url or the news thumb is empty and 0 when it is present. Type 1 rows go to getThumbItemView,
 * which uses the constraint_text layout and never loads an image; types 0 and 2 use getView with
 * item_news_list. Both paths share NewsViewHolder and fill ads through bindAd. For news they set
 * time, title and type tag, plus a status badge for set news that depends on charge and purchase.
 * When the news id is in readNewsIds, the plain title is swapped for a TagTextView with an extra
 * tag view.
 */
package app.news.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.R;
import com.lanlenix.model.AdBatchList;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.ColorUtils2;
import com.view.text.view.TagTextView;

import datetime.DateUtils;
import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import base.ContextListAdapter;
import com.lanlenix.utils.StringUtils;

public class NewsListAdapter extends ContextListAdapter<NewsListAdapter.NewsListItem> {
    public Context context;
    public List<NewsListItem> items;
    public final int primaryColor = ColorUtils2.getColor2(R.color.blue);
    public final int highlightColor = ColorUtils2.getColor2(R.color.gray_9aa);

    /**
     * News whose id is in this list render their title through tagText with the
     * item_news_list_03e5 tag view instead of the plain title. Lookup is a linear contains scan.
     */
    public ArrayList<Long> readNewsIds = new ArrayList<>();

    /**
     * When false, free set news get no "专题" badge in getView and no tag-style title in
     * getThumbItemView.
     */
    public boolean showTopic = true;

    public boolean showAds;

    public NewsListAdapter(List<NewsListItem> objects, Context context, boolean showAds) {
        super(objects, context);
        this.items = objects;
        this.context = context;
        this.showAds = showAds;
    }

    @Override
    public NewsListItem getItem(int position) {
        return items.get(position);
    }

    public static class NewsListItem implements MultiItemEntity {

        /**
         * Defaults to "" so news items compare unequal to "ad" without a null check. Only the ad
         * constructor assigns it.
         */
        public String type = "";
        public AdBatchList.DataBean.InfoBean.AdvertsBean ad;
        public Newscenter.NewsProfile news;
        public boolean selected;
        public boolean hidden = false;
        public boolean topic;

        /**
         * The view code treats the item as an ad only when type is exactly "ad". The news field
         * stays null here.
         */
        public NewsListItem(AdBatchList.DataBean.InfoBean.AdvertsBean item, boolean selected, String type) {
            this.ad = item;
            this.type = type;
            this.selected = selected;
        }

        public NewsListItem(Newscenter.NewsProfile profile, boolean selected) {
            this.news = profile;
            this.selected = selected;
        }

        /**
         * A true topic flag makes the item type 2 whatever its ad or thumb state.
         */
        public NewsListItem(Newscenter.NewsProfile profile, boolean selected, boolean topic) {
            this.news = profile;
            this.selected = selected;
            this.topic = topic;
        }

        @Override
        public int getItemType() {
            if (topic)
                return 2;
            // Same rule as getItemViewType. For example, a news item with an empty thumb gives 1,
            // and an ad with a pic_url gives 0.
            return type.equals("ad") ?
                    (StringUtils.isEmpty(ad.pic_url) ? 1 : 0)
                    :
                    (StringUtils.isEmpty(news.getThumb()) ? 1 : 0)
                    ;
        }
    }

    /**
     * Shared by both layouts. thumb is looked up only in item_news_list, so it stays null for rows
     * built by getThumbItemView.
     */
    public class NewsViewHolder {
        public ImageView thumb;
        public TextView title, time, typeName, status;
        public TagTextView tagText;
    }

    /**
     * Results must stay within 0..2 to match getViewTypeCount, or ListView recycling breaks.
     */
    @Override
    public int getItemViewType(int position) {
        NewsListItem item = getItem(position);
        if (item.topic)
            return 2;

        return item.type.equals("ad") ?
                (StringUtils.isEmpty(item.ad.pic_url) ? 1 : 0)
                :
                (StringUtils.isEmpty(item.news.getThumb()) ? 1 : 0)
                ;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }



    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Thumb-less rows are handled entirely by getThumbItemView, so the rest of this method
        // serves types 0 and 2.
        if (type == 1) return getThumbItemView(position, convertView, parent);

        View view;
        NewsViewHolder holder;
        if (convertView == null) {
            holder = new NewsViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.item_news_list, null);
            holder.title = view.findViewById(R.id.title_0bd1);
            holder.tagText = view.findViewById(R.id.tag_text);
            // The theme text colour is applied once at inflation; later binds do not change it.
            holder.tagText.setTextColor(ThemeUtils.getColor(context, R.color.base_text_color));
            holder.typeName = view.findViewById(R.id.type_view);
            holder.time = view.findViewById(R.id.tv_news_time);
            holder.thumb = view.findViewById(R.id.iv_information_news);
            holder.status = view.findViewById(R.id.tv_news_type);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NewsViewHolder) view.getTag();
        }

        NewsListItem item = getItem(position);

        if (item.type.equals("ad")) {
            bindAd(holder, item.ad);
        } else {
            Newscenter.NewsProfile news = item.news;

            // Appending "" turns the formatted result into a String for setText.
            holder.time.setText(DateUtils.formatTimeAgoOrDate(news.getPubDate()) + "");
            holder.time.setVisibility(View.VISIBLE);

            holder.title.setVisibility(View.VISIBLE);
            holder.tagText.setVisibility(View.GONE);

            // For set news: a charged, purchased set shows "已购" in white on choose_nav_quotation;
            // a charged, unpurchased set shows "付费" in white on text_blue; a free set shows "专题"
            // on the icon_theme background only when showTopic is true, and is hidden otherwise.
            if (news.getIsSet()) {
                // 是专题类型
                holder.status.setVisibility(View.VISIBLE);
                if (news.getIsCharge()) {
                    // 专题收费
                    if (news.getIsPurchase()) {
                        // 已购买
                        holder.status.setText("已购");
                        holder.status.setTextColor(ColorUtils2.getColor2(com.beizi.fusion.R.color.white));
                        holder.status.setBackgroundColor(context.getResources().getColor(R.color.choose_nav_quotation));
                    } else {
                        holder.status.setText("付费");
                        holder.status.setTextColor(ColorUtils2.getColor2(com.beizi.fusion.R.color.white));
                        holder.status.setBackgroundColor(context.getResources().getColor(R.color.text_blue));
                    }
                } else {
                    // 专题免费
                    if (showTopic) {
                        holder.status.setText("专题");
                        holder.status.setTextColor(ColorUtils2.parseColor("#8D5325"));
                        holder.status.setBackgroundResource(R.mipmap.icon_theme);
                    } else {
                        holder.status.setVisibility(View.GONE);
                    }
                }
            } else {
                // 不是专题
                holder.status.setVisibility(View.GONE);
            }

            holder.typeName.setText(news.getTypeName());
            if (news.getThumb() != null) {
                Glide.with(context)
                        .load(news.getThumb())
                        .placeholder(R.mipmap.information_default)
                        .into(holder.thumb);
            }

            // A read item hides the plain title and shows tagText with the extra tag view. An
            // empty title is replaced by a single space before the tag is added.
            if (readNewsIds.contains(news.getNewsId())) {
                holder.title.setVisibility(View.GONE);
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(news.getTitle().equals("") ? " " : news.getTitle());
                holder.tagText.addTagView(LayoutInflater.from(context).inflate(R.layout.item_news_list_03e5, null));

            } else {
                holder.title.setText(news.getTitle());
                holder.tagText.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
            }

            // The selected flag goes to both views, so whichever one is visible reflects it.
            holder.title.setSelected(item.selected);
            holder.tagText.setSelected(item.selected);
            // The type tag is hidden when its text is empty, and shown again otherwise so recycled
            // rows reset.
            if (holder.typeName.getText().equals("")) {
                holder.typeName.setVisibility(View.GONE);
            } else {
                holder.typeName.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    public View getThumbItemView(int position, View convertView, ViewGroup parent) {
        View view;
        NewsViewHolder holder;
        if (convertView == null) {
            // This layout skips the thumb lookup, so holder.thumb stays null and bindAd skips
            // image loading for these rows.
            view = LayoutInflater.from(context).inflate(R.layout.constraint_text, null);
            holder = new NewsViewHolder();
            holder.title = view.findViewById(R.id.title_0bd1);
            holder.tagText = view.findViewById(R.id.tag_text);
            holder.tagText.setTextColor(ThemeUtils.getColor(context, R.color.base_text_color));
            holder.typeName = view.findViewById(R.id.type_view);
            holder.time = view.findViewById(R.id.tv_news_time);
            holder.status = view.findViewById(R.id.tv_news_type);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NewsViewHolder) view.getTag();
        }

        NewsListItem item = getItem(position);

        // Made visible before branching; bindAd hides it again for ads.
        holder.time.setVisibility(View.VISIBLE);
        if (item.type.equals("ad")) {
            bindAd(holder, item.ad);
        } else {
            Newscenter.NewsProfile news = item.news;

            holder.time.setText(DateUtils.formatTimeAgoOrDate(news.getPubDate()) + "");
            holder.title.setText(news.getTitle());
            holder.typeName.setText(news.getTypeName());

            holder.title.setVisibility(View.VISIBLE);
            holder.tagText.setVisibility(View.GONE);

            // In this layout the status badge only gets its text; colours and background come from
            // the layout.
            if (news.getIsSet()) {
                // 是专题类型
                holder.status.setVisibility(View.VISIBLE);
                if (news.getIsCharge()) {
                    // 专题收费
                    if (news.getIsPurchase()) {
                        // 已购买
                        holder.status.setText("已购");
                    } else {
                        holder.status.setText("付费");
                    }
                } else {
                    // 专题免费
                    if (showTopic) {
                        holder.tagText.setText(news.getTitle().equals("") ? " " : news.getTitle());
                        holder.tagText.addTagView(LayoutInflater.from(context).inflate(R.layout.item_news_list_03e7, null));
                        holder.status.setVisibility(View.GONE);
                        holder.title.setVisibility(View.GONE);
                        holder.tagText.setVisibility(View.VISIBLE);
                    } else {
                        holder.tagText.setVisibility(View.GONE);
                        holder.status.setVisibility(View.GONE);
                    }
                }
            } else {
                // 不是专题
                holder.status.setVisibility(View.GONE);
            }

            // Runs after the set branch, so a read item always ends with the read tag. The else-if
            // leaves the free-set tagText from above in place and resets every other unread row to
            // the plain title.
            if (readNewsIds.contains(news.getNewsId())) {
                holder.title.setVisibility(View.GONE);
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(news.getTitle().equals("") ? " " : news.getTitle());
                holder.tagText.addTagView(LayoutInflater.from(context).inflate(R.layout.item_news_list_03e5, null));
            } else if (!(news.getIsSet() && !news.getIsCharge() && showTopic)) {
                holder.tagText.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
            }

            holder.title.setSelected(item.selected);
            holder.tagText.setSelected(item.selected);
            if (holder.typeName.getText().equals("")) {
                holder.typeName.setVisibility(View.GONE);
            } else {
                holder.typeName.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * For an ad row, time, status and tagText are hidden, and the title is shown with "广告" as the
     * type tag. The picture loads only when pic_url is non-null and the layout has a thumb view.
     */
    public final void bindAd(NewsViewHolder holder, AdBatchList.DataBean.InfoBean.AdvertsBean item) {
        holder.tagText.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        holder.title.setVisibility(View.VISIBLE);
        holder.typeName.setVisibility(View.VISIBLE);
        holder.status.setVisibility(View.GONE);
        holder.title.setText(item.title);
        holder.typeName.setText("广告");
        if (item.pic_url != null && holder.thumb != null)
            Glide.with(context)
                    .load(item.pic_url)
                    .placeholder(R.mipmap.information_default)
                    .into(holder.thumb);
    }



}
