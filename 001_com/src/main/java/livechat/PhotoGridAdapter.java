/*
 * Feeds a photo grid of at most maxCount cells: one per PhotoItem, plus a trailing add-photo cell
 * while there is room. getCount reports that extra cell, getItem maps it to null, and getView
 * draws null as the add-photo drawable. Every other cell loads its item's preferred URL with
 * Glide.
 */
package livechat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;

import java.util.List;
import com.lanlenix.utils.StringUtils;

/**
 * 图片预览
 */
public class PhotoGridAdapter extends BaseAdapter {

    public List<PhotoItem> images;

    public int maxCount = 9;

    public class PhotoHolder {
        public ImageView imageView;

        public PhotoHolder(View view) {
            imageView = view.findViewById(R.id.item_image);
        }

    }

    public PhotoGridAdapter(List<PhotoItem> photoItems) {
        images = photoItems;
    }

    @Override
    public PhotoItem getItem(int position) {
        // Positions at or past the list size belong to the add cell and return null.
        if (position < images.size()) {
            return images.get(position);
        }
        return null;
    }

    /**
     * With maxCount 9, three images give 4 cells, the last being the add cell. Nine or more images
     * give exactly 9 cells, so there is no add cell and images past the ninth are not shown.
     */
    @Override
    public int getCount() {
        int size = images.size();
        int i = size + 1;
        return size < maxCount ? i : maxCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoHolder holder;
        PhotoItem item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            holder = new PhotoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        if (item == null) {
            Glide.with(parent.getContext())
                    .load(R.drawable.ic_ques_add_photo)
                    .into(holder.imageView);
        } else {
            Glide.with(parent.getContext())
                    .load(item.getPreferredUrl())
                    .into(holder.imageView);
        }
        return convertView;
    }

    public static class PhotoItem {
        public String url;
        public String backupUrl;

        /**
         * Falls back to backupUrl when StringUtils.isEmpty reports url as empty.
         */
        public String getPreferredUrl() {
            return StringUtils.isEmpty(url) ? backupUrl : url;
        }

        public PhotoItem() {

        }

        public PhotoItem(String url) {
            this.url = url;
        }
    }
}
