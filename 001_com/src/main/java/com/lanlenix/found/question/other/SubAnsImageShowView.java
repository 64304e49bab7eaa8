/*
 * Shows a horizontally scrolling row of square thumbnails loaded from URLs; tapping one opens a
 * photo pager at that image. setImageList rebuilds the row and the URL list together. Every click
 * listener reads the shared imageUrls list, so it opens the list from the latest call. hasData
 * records whether a non-empty list has been set since the last clear.
 */
package com.lanlenix.found.question.other;

import com.lanlenix.R;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lanlenix.mall.activity.PhotoViewPagerActivity;
import com.lanlenix.utils.DensityUtils;

import java.util.ArrayList;
import com.lanlenix.utils.Logger;

public class SubAnsImageShowView extends HorizontalScrollView {

    public Context context;
    /**
     * Holds the URLs in row order, so a child's tag is its index in this list.
     */
    public ArrayList<String> imageUrls;
    public LinearLayout container;
    public int imageSize = 0;
    public int imageSpacing = 0;

    public boolean hasData = false;

    public SubAnsImageShowView(Context context) {
        super(context);
        initView(context);
    }

    public SubAnsImageShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubAnsImageShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_horview_substory,this);
        setHorizontalScrollBarEnabled(false);
        container = findViewById(R.id.ll_substory_horcontainer);
        imageUrls = new ArrayList<>();
        this.context = context;
        // Thumbnails are 85dp squares, each followed by a 15dp right margin, the last one
        // included.
        imageSize = DensityUtils.dp2px(context,85);
        imageSpacing = DensityUtils.dp2px(context,15);
    }

    /**
     * Removes only the views; imageUrls keeps its entries until the next setImageList replaces
     * them.
     */
    public void clearImageList() {
        hasData = false;
        container.removeAllViews();
    }

    /**
     * Returns the width of the inner row, which is 0 until it has been laid out.
     */
    public int getChirdWidth(){
        return container.getWidth();
    }

    public int getImageCount() {
        return container.getChildCount();
    }

    /**
     * 数据已有
     */
    public boolean isHaveData(){
        return hasData;
    }

    public void setImageList(String[] imgUrls, boolean clottype) {
        Logger.info("setimageList ");
        // Null or empty input returns early, leaving the current row, the URLs and hasData as they
        // were.
        if (imgUrls == null || imgUrls.length <=0) {
            return;
        }
        hasData = true;
        int length = imgUrls.length;
        container.removeAllViews();
        imageUrls.clear();
        container.setBackgroundColor(Color.WHITE);
        for (int i =0;i<length;i++) {
            imageUrls.add(imgUrls[i]);
            ImageView ivChild = new ImageView(context);
            ivChild.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize,imageSize);
            params.setMargins(0,0,imageSpacing,0);
            ivChild.setLayoutParams(params);
            Glide.with(context)
                    .load(imgUrls[i])
                    .placeholder(R.mipmap.camera)
                    .centerCrop()
                    .into(ivChild);

            // The tag stores the position as an Integer, which the click handler unboxes to choose
            // the pager's starting image.
            ivChild.setTag(i);
            ivChild.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("ivchild click");
                    PhotoViewPagerActivity.launchPhotos(context, imageUrls,"",(int)v.getTag());
                }
            });
            container.addView(ivChild);
        }
    }

    /**
     * Asks the row to measure and lay out its children again.
     */
    public void shuaxin() {
        container.requestLayout();
    }
}
