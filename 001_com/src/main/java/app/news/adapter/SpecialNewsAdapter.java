/*
 * ListView adapter for InfoSpecialNewsModel entries, each a set (setInfo) with an optional news
 * list of which only the first entry is shown. View type 1 is used when that first news has an
 * empty thumb; such rows go to getThumbItemView, which uses item_special_news_0250 and loads no
 * image. Every other entry goes to getView, which uses item_special_news and loads the thumbnail.
 * Both paths bind the set title and a status label taken from the charge flag and setStatus.
 * Tapping the set title or container opens InfoSpecialDetailActivity with the set id, and tapping
 * the news area opens InfoDetailActivity with the news id.
 */
package app.news.adapter;

import com.lanlenix.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.information.activity.InfoSpecialDetailActivity;
import com.lanlenix.model.information.InfoSpecialNewsModel;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.ListUtils;

import datetime.DateUtils;

import java.util.List;

import base.ContextListAdapter;
import com.lanlenix.utils.StringUtils;

public class SpecialNewsAdapter extends ContextListAdapter<InfoSpecialNewsModel> {
    public Context context;
    public List<InfoSpecialNewsModel> items;

    public SpecialNewsAdapter(List<InfoSpecialNewsModel> objects, Context context) {
        super(objects, context);
        this.items = objects;
        this.context = context;
    }

    /**
     * Reads a Newscenter.NewsIdItem from the tapped view's tag, so the view must carry one or the
     * cast throws.
     */
    public View.OnClickListener newsClickListener = new View.OnClickListener( ) {
        @Override
        public void onClick(View v) {
            Newscenter.NewsIdItem item = (Newscenter.NewsIdItem) v.getTag();
            InfoDetailActivity.start(contextOf(SpecialNewsAdapter.this), item.getNewsId());
        }
    };

    /**
     * Static accessor so the anonymous listener can reach the adapter's context.
     */
    public static Context contextOf(SpecialNewsAdapter adapter) {
        return adapter.context;
    }


    public class SpecialNewsViewHolder {
        public TextView status, setTitle, typeName, title, updateTime;
        public ImageView thumb;
        public RelativeLayout container;
        public View newsArea;
    }

    @Override
    public int getItemViewType(int position) {
        InfoSpecialNewsModel item = items.get(position);
        // Entries whose news list fails isNotEmpty get type 0, so getView covers the no-news case
        // by hiding newsArea.
        if (ListUtils.isNotEmpty(item.news) && StringUtils.isEmpty(item.news.get(0).getThumb()))
            return 1;
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values, 0 and 1, that getItemViewType returns.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        int type = getItemViewType(position);
        if (type == 1) return getThumbItemView(position, convertView, parent);

        InfoSpecialNewsModel item = items.get(position);
        View view = null;
        SpecialNewsViewHolder holder = null;
        if (convertView == null) {
            holder = new SpecialNewsViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.item_special_news, null);
            holder.title = view.findViewById(R.id.title_0bcb);
            holder.container = view.findViewById(R.id.rl_enterSpecial);
            holder.status = view.findViewById(R.id.tv_news_type);
            holder.setTitle = view.findViewById(R.id.tv_set_title);
            holder.typeName = view.findViewById(R.id.type_name);
            holder.updateTime = view.findViewById(R.id.tv_news_time);
            holder.thumb = view.findViewById(R.id.iv_info_news);
            holder.newsArea = view.findViewById(R.id.news_area);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (SpecialNewsViewHolder)view.getTag();
        }

        // Only the first news of the set is displayed; the rest of the list is ignored.
        if (ListUtils.isNotEmpty(item.news)) {
            holder.newsArea.setVisibility(View.VISIBLE);
            Newscenter.NewsIdItem news = item.news.get(0);
            holder.title.setText(news.getTitle());
            holder.typeName.setText(news.getTypeName());
            if (news.getTypeName().equals("")) {
                holder.typeName.setVisibility(View.GONE);
            } else {
                holder.typeName.setVisibility(View.VISIBLE);
            }
            holder.updateTime.setText(DateUtils.formatTimeAgoOrDate( news.getUpdateTime()));

            if (news.getThumb() != null) {
                // The last loaded URL is kept in the thumb's keyed tag, so a recycled view already
                // showing the same URL skips a new Glide request.
                if (!news.getThumb().equals(holder.thumb.getTag(R.id.iv_info_news))) {
                    Glide.with(parent.getContext())
                            .load(news.getThumb())
                            .placeholder(R.mipmap.information_default)
                            .into(holder.thumb);
                    // Keyed setTag needs a resource id as key; the view's own id serves here and
                    // leaves the plain tag free.
                    holder.thumb.setTag(R.id.iv_info_news, news.getThumb());
                }
            }
            holder.newsArea.setOnClickListener(v -> openNewsItemThumb(news, v));
        } else {
            // With no news the area is hidden, and any click listener from an earlier bind stays
            // attached but cannot be tapped.
            holder.newsArea.setVisibility(View.GONE);
        }

        // The set title and the whole container both open the same set detail screen.
        holder.setTitle.setOnClickListener(v -> openSetCover(item, v));
        holder.container.setOnClickListener(v -> openSetThumb(item, v));

        holder.setTitle.setText(item.setInfo.getTitle());
        // A charged set counts as purchased only when setStatus is 1; any other value shows "付费".
        // A free set always shows "专题".
        if (item.setInfo.getIsCharge()) {
            // 是收费的专题
            if (item.setInfo.getSetStatus() == 1) {
                // 已购买
                holder.status.setText("已购");
            } else {
                holder.status.setText("付费");
            }
        } else {
            // 是免费的专题
            holder.status.setText("专题");
        }
        return view;
    }

    private void openSetThumb(InfoSpecialNewsModel item, View v) {
        InfoSpecialDetailActivity.start(context, item.setInfo.getId());
    }

    private void openSetCover(InfoSpecialNewsModel item, View v) {
        InfoSpecialDetailActivity.start(context, item.setInfo.getId());
    }

    private void openNewsItemThumb(Newscenter.NewsIdItem item, View view) {
        InfoDetailActivity.start(context, item.getNewsId());
    }

    /**
     * Same binding as getView minus the thumbnail and the type-tag visibility toggle, for entries
     * whose first news has an empty thumb.
     */
    public View getThumbItemView(final int position, View convertView, ViewGroup parent) {
        InfoSpecialNewsModel item = items.get(position);
        View view = null;
        SpecialNewsViewHolder holder = null;
        if (convertView == null) {
            holder = new SpecialNewsViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.item_special_news_0250, null);
            holder.title = view.findViewById(R.id.title_0bcb);
            holder.container = view.findViewById(R.id.rl_enterSpecial);
            holder.status = view.findViewById(R.id.tv_news_type);
            holder.setTitle = view.findViewById(R.id.tv_set_title);
            holder.typeName = view.findViewById(R.id.type_name);
            holder.updateTime = view.findViewById(R.id.tv_news_time);
            holder.thumb = view.findViewById(R.id.iv_info_news);
            holder.newsArea = view.findViewById(R.id.news_area);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (SpecialNewsViewHolder)view.getTag();
        }

        // Only the first news is shown here too, and the news area is hidden when the list is
        // empty.
        if (ListUtils.isNotEmpty(item.news)) {
            holder.newsArea.setVisibility(View.VISIBLE);
            Newscenter.NewsIdItem news = item.news.get(0);
            holder.title.setText(news.getTitle());
            holder.typeName.setText(news.getTypeName());
            holder.updateTime.setText(DateUtils.formatTimeAgoOrDate( news.getUpdateTime()));
            holder.newsArea.setOnClickListener(v -> openNewsItem(news, v));
        } else {
            holder.newsArea.setVisibility(View.GONE);
        }

        // As in getView, both the set title and the container open InfoSpecialDetailActivity with
        // the set id.
        holder.setTitle.setOnClickListener(v -> openSetItem(item, v));
        holder.container.setOnClickListener(v -> openSetItemAlt(item, v));

        holder.setTitle.setText(item.setInfo.getTitle());
        if (item.setInfo.getIsCharge()) {
            // 是收费的专题
            if (item.setInfo.getSetStatus() == 1) {
                // 已购买
                holder.status.setText("已购");
            } else {
                holder.status.setText("付费");
            }
        } else {
            // 是免费的专题
            holder.status.setText("专题");
        }
        return view;
    }

    private void openSetItemAlt(InfoSpecialNewsModel item, View v) {
        InfoSpecialDetailActivity.start(context, item.setInfo.getId());
    }

    private void openSetItem(InfoSpecialNewsModel item, View v) {
        InfoSpecialDetailActivity.start(context, item.setInfo.getId());
    }

    private void openNewsItem(Newscenter.NewsIdItem item, View view) {
        InfoDetailActivity.start(context, item.getNewsId());
    }

}
