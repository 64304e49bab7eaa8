/*
 * Shows a list of news items inside a given container, with one inflated row per item. Rows are
 * reused across updates rather than removed. setNews is the entry point: it replaces the data and
 * binds it, adding rows when there are more items than rows and hiding rows beyond the data. Each
 * visible row's root holds its item as a tag, and every row shares one click listener.
 */
package app.news;

import com.lanlenix.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.model.found.Found_InformationBean;

import java.util.ArrayList;
import java.util.List;

public class NewsListView {
    public Context context;
    public ViewGroup container;
    public List<ItemHolder> itemViews;
    public View.OnClickListener itemClickListener;
    public List<Found_InformationBean.SpecialNews> news;

    public NewsListView(Context context, ViewGroup container, View.OnClickListener itemClickListener) {
        this.context = context;
        this.container = container;
        this.itemClickListener = itemClickListener;
    }

    /**
     * 添加一个子视图
     */
    public final void addItemView() {
        // Needs itemViews to exist already; bindItems creates it before calling here.
        View view = LayoutInflater.from(context).inflate(R.layout.vw_news_item, container, false);
        view.setOnClickListener(itemClickListener);
        container.addView(view);
        itemViews.add(new ItemHolder(view));
    }

    /**
     * 绑定数据
     */
    public final void bindItems() {
        // Expects news to be non-null, which setNews ensures by swapping null for an empty list.
        if (itemViews == null) {
            itemViews = new ArrayList<>();
        }
        // 添加子视图
        if (itemViews.size() < news.size()) {
            for (int i = itemViews.size(); i < news.size(); i++) {
                addItemView();
            }
        }
        // 指定位置的子视图是否显示
        for (int i = 0; i < itemViews.size(); i++) {
            ItemHolder holder = itemViews.get(i);
            if (i < news.size()) {
                Found_InformationBean.SpecialNews item = news.get(i);
                holder.root.setVisibility(View.VISIBLE);
                holder.root.setTag(item);
                holder.title.setText(item.news_title);
                Glide.with(context).load(item.thumb).into(holder.thumb);
                // Only the last visible row hides its divider. For example, with 5 rows and 3
                // items, rows 0 to 2 are shown, row 2 has no divider, and rows 3 and 4 are gone.
                holder.divider.setVisibility(i == news.size() - 1 ? View.GONE : View.VISIBLE);
            } else {
                holder.root.setVisibility(View.GONE);
            }
        }
    }

    public void setNews(List<Found_InformationBean.SpecialNews> news) {
        if (news == null) {
            news = new ArrayList<>();
        }
        this.news = news;
        bindItems();
    }

    public static class ItemHolder {
        public View root;
        public ImageView thumb;
        public TextView title;
        public View divider;

        public ItemHolder(View view) {
            root = view;
            title = view.findViewById(R.id.name);
            thumb = view.findViewById(R.id.icon);
            divider = view.findViewById(R.id.divider);
        }
    }
}
