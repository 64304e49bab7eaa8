/*
 * Supplies ViewPager pages for a list of image URLs, one zoomable image per page. instantiateItem
 * inflates a page, attaches a pinch-to-zoom touch handler, starts loading the image and adds the
 * page to the container. destroyItem removes the page again. isViewFromObject pairs the two
 * because the key returned for a page is the page view itself.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.lanlenix.R;
import com.lanlenix.util.PicassoUtils;

import java.util.List;

public class PhotoViewPagerAdapter extends PagerAdapter {

    private List<String> data;

    public PhotoViewPagerAdapter(List<String> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflated against the container but not attached, because a PagerAdapter has to add the
        // view itself, which happens below.
        View convertView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_photo_view_pager, container, false);

        ImageView imgItem = convertView.findViewById(R.id.main_image_view);
        // Each page gets its own touch handler, so zoom and pan state is kept per image.
        imgItem.setOnTouchListener(new ImageMatrixTouchHandler(imgItem.getContext()));

        PicassoUtils.loadImageFromUrl(imgItem, data.get(position));

        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast expects the root of item_photo_view_pager to be a ConstraintLayout; any other
        // root type throws ClassCastException.
        container.removeView((ConstraintLayout) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the page view as its key.
        return view == object;
    }
}
