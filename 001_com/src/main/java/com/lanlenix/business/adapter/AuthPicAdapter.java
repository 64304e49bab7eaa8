/*
 * Shows picked attachments from AttachmentItem values, where a null item draws a text placeholder
 * cell instead of an image. Items come from a local file path, an uploaded Attachment, or a path
 * plus duration. convert loads the url when one is set and the local path otherwise. Delete taps
 * go to the adapter's child click listener.
 */
package com.lanlenix.business.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.model.club.Attachment;
import com.lanlenix.utils.ImageLoader;

import java.io.File;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class AuthPicAdapter extends BaseQuickAdapter<AuthPicAdapter.AttachmentItem,AuthPicAdapter.AuthPicViewHolder> {

    /**
     * Keeps the image, delete and placeholder text views, each found once per row.
     */
    public static class AuthPicViewHolder extends BaseViewHolder{
        public ImageView imageView;
        public ImageView deleteView;
        public TextView textView;
        public AuthPicViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_img);
            this.deleteView = view.findViewById(R.id.iv_del);
            this.textView = view.findViewById(R.id.tv);
        }
    }

    public static class AttachmentItem {
        /**
         * Stays 2 for plain path items; the Attachment constructor copies the server value and the
         * path-with-duration constructor sets 1.
         */
        public int fileType = 2;
        public String fileName;
        public long id;
        public String path;
        public String url;
        public long duration;
        public String coverUrl;
        public boolean remote;
        public String displayName;
        public String description;
        public String key;
        public String token;

        /**
         * fileName is the last path segment, so "/a/b/c.jpg" gives "c.jpg"; url stays null, so
         * convert loads from path.
         */
        public AttachmentItem(String path) {
            this.path = path;
            this.fileName = new File(path).getName();
        }

        /**
         * Marks the item remote; path stays null, so its image has to come from url.
         */
        public AttachmentItem(Attachment attachment) {
            this.fileType = attachment.file_type;
            this.fileName = attachment.file_name;
            this.id = attachment.id;
            this.url = attachment.file_url;
            this.duration = attachment.duration;
            this.coverUrl = attachment.cover_url;
            this.remote = true;
        }

        public AttachmentItem(String path, long duration) {
            this.fileType = 1;
            this.path = path;
            this.fileName = new File(path).getName();
            this.duration = duration;
        }
    }

    public AuthPicAdapter(List<AttachmentItem> picList) {
        super(R.layout.item_auth_pic, picList);
    }

    @Override
    public void convert(AuthPicViewHolder holder, AttachmentItem item) {
        // A null entry is the placeholder cell, so the image and delete icon are hidden and only
        // the text shows.
        if (item != null) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);

            String path;
            if (StringUtils.isNotEmpty(item.url)) {
                path = item.url;
            } else {
                path = item.path;
            }
            ImageLoader.loadContextImageUrl(mContext, holder.imageView, path);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);
        }

        // Added on every row; on placeholder rows the delete icon is gone, so it cannot be tapped.
        holder.addOnClickListener(R.id.iv_del);
    }


}
