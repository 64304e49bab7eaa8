/*
 * Grid of image paths or URLs, each cell a center-cropped ImageView 240 pixels high loaded with
 * Glide. In mode 0 the entry "addPicture" is drawn as the camera icon instead of being loaded, so
 * the caller keeps that entry in the list to act as the add button.
 */
package com.lanlenix.found.adapter.galdeRen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanlenix.R;

import java.util.List;

/**
 * The pictures of a post: mode 0 while publishing (the item "addPicture" is the add button),
 * mode 1 to show them.
 */
public class ImageGridAdapter extends BaseAdapter {
    public final List<String> images;
    public final int mode;

    public ImageGridAdapter(List<String> images, int mode) {
        this.images = images;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast to ImageView, which holds because this adapter only creates
        // ImageViews.
        ImageView image = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
        String path = images.get(position);
        // In mode 1 an "addPicture" entry is handed to Glide like any other path.
        if (mode == 0 && "addPicture".equals(path)) {
            image.setImageResource(R.mipmap.camera);
        } else {
            Glide.with(parent.getContext()).load(path).placeholder(R.mipmap.ic_photo_noload).into(image);
        }
        return image;
    }
}
