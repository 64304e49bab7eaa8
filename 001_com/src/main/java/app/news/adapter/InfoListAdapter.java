/*
 * ListView adapter built on ContextListAdapter that draws Information_main_bean_data rows in two
 * layouts, chosen by TypeName. Items whose TypeName is "直播" get view type 0: the item_info_list
 * layout, filled through ArticleViewHolder with profile text, a "快讯" tag, a date and the first
 * picture. Every other item gets type 1: item_info_list_0280, filled through LiveViewHolder with
 * title, type tag, date and a source name looked up in sourceNames by item ID. getView inflates a
 * layout and stores its holder in the view tag when no recycled view is given, otherwise reads the
 * holder back, and then binds by type. Tapping the picture opens a photo pager with all of the
 * item's picture URLs.
 */
package app.news.adapter;

import com.lanlenix.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlenix.mall.activity.PhotoViewPagerActivity;
import com.lanlenix.model.information.Information_main_bean;

import datetime.DateUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import base.ContextListAdapter;
import com.lanlenix.utils.StringUtils;

public class InfoListAdapter extends ContextListAdapter<Information_main_bean.Information_main_bean_data> {

    /**
     * Must equal the number of distinct values getItemViewType returns (0 and 1), because ListView
     * keeps a separate recycle pool for each type.
     */
    public final int typeCount = 2;

    public Context context;
    public List<Information_main_bean.Information_main_bean_data> items;
    /**
     * Maps an item ID to the source text shown in type 1 rows. An ID with no entry yields null,
     * which the TextView shows as empty text.
     */
    public Map<String, String> sourceNames;

    public InfoListAdapter(List<Information_main_bean.Information_main_bean_data> objects, Map<String, String> sourceNames, Context context) {
        super(objects, context);
        this.items = objects;
        this.sourceNames = sourceNames;
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        String type = items.get(position).TypeName;
        // The literal comes first, so a null TypeName gives type 1 instead of throwing.
        if ("直播".equals(type)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    public class LiveViewHolder {
        public TextView date, source, title, typeName;
    }

    public class ArticleViewHolder {
        public TextView date, title, flashTag;
        public ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        LiveViewHolder liveHolder = null;
        ArticleViewHolder articleHolder = null;
        Information_main_bean.Information_main_bean_data item = items.get(position);

        if (convertView == null) {
            int type = getItemViewType(position);
            if (type == 0) {
                // 直播类型
                articleHolder = new ArticleViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_info_list, null);
                articleHolder.title = view.findViewById(R.id.title_0bc4);
                articleHolder.flashTag = view.findViewById(R.id.flash_tag);
                articleHolder.date = view.findViewById(R.id.tv_newsTime);
                articleHolder.image = view.findViewById(R.id.iv_fastInfo);
                view.setTag(articleHolder);
            } else if (type == 1) {
                liveHolder = new LiveViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_info_list_0280, null);
                liveHolder.title = view.findViewById(R.id.title_0bc4);
                liveHolder.source = view.findViewById(R.id.source);
                liveHolder.typeName = view.findViewById(R.id.flash_tag);
                liveHolder.date = view.findViewById(R.id.tv_newsTime);
                view.setTag(liveHolder);
            }
        } else {
            // Relies on ListView handing back a convertView of the same view type, so the tag cast
            // matches the holder class created for that type.
            int type = getItemViewType(position);
            if (type == 0) {
                articleHolder = (ArticleViewHolder) convertView.getTag();
            } else if (type == 1) {
                liveHolder = (LiveViewHolder) convertView.getTag();
            }
            view = convertView;
        }

        switch (getItemViewType(position)) {
            case 0:
                // Reset first because a recycled view keeps the previous item's state. Only items
                // with showAllLive set become selectable and show up to 100 lines; all others are
                // capped at 3.
                articleHolder.title.setTextIsSelectable(false);
                articleHolder.flashTag.setText("快讯");
                if (item.showAllLive) {
                    articleHolder.title.setMaxLines(100);
                    articleHolder.title.setTextIsSelectable(true);
                } else {
                    articleHolder.title.setMaxLines(3);
                }
                // Profile must be non-null, since trim is called on it.
                articleHolder.title.setText(item.Profile.trim());
                articleHolder.date.setText(DateUtils.formatTimeAgoOrDate(item.RenewDate));

                // A null PicUrls becomes "" so split never throws. For example "a.jpg,b.jpg" gives
                // [a.jpg, b.jpg]. Splitting "" gives one empty element, so size > 0 always holds,
                // and only the isNotEmpty test hides the image.
                List<String> picUrls = Arrays.asList((item.PicUrls == null ? "" : item.PicUrls).split(","));
                if (StringUtils.isNotEmpty(item.PicUrls) && picUrls.size() > 0) {
                    articleHolder.image.setVisibility(View.VISIBLE);
                    // Only the first URL is shown in the row, cropped to fill, with the logo shown
                    // as placeholder while loading.
                    Glide.with(context)
                            .load(picUrls.get(0))
                            .placeholder(R.mipmap.company_header_logo)
                            .centerCrop()
                            .into(articleHolder.image);
                } else {
                    articleHolder.image.setVisibility(View.GONE);
                }

                // The click opens the whole URL list, not just the picture shown.
                articleHolder.image.setOnClickListener(v -> openPhotos(picUrls, v));
                break;
            case 1:
                liveHolder.title.setText(item.Title);
                liveHolder.typeName.setText(item.TypeName);
                liveHolder.date.setText(DateUtils.formatTimeAgoOrDate( item.RenewDate));
                liveHolder.source.setText(sourceNames.get(item.ID));
                // The type tag is hidden when TypeName is null or empty, and shown again on rebind
                // so a recycled view does not keep an earlier GONE state.
                if (item.TypeName == null || item.TypeName.equals("")) {
                    liveHolder.typeName.setVisibility(View.GONE);
                } else {
                    liveHolder.typeName.setVisibility(View.VISIBLE);
                }
                break;
        }

        return view;
    }

    /**
     * Opens the pager at index 0, the first picture, with "资讯图片" passed as its title.
     */
    private void openPhotos(List picUrls, View v) {

        PhotoViewPagerActivity.launchPhotos(context, picUrls, "资讯图片",0);
    }


}
