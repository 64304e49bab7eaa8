/*
 * Non-looping image banner with a "current/total" counter text. setImagesInfo copies the list,
 * inflates one page view per entry tagged with its data, and installs a new PicsPagerAdapter. The
 * page listener updates the counter on each selection, and a click on any page passes that page's
 * data to the registered ItemClickListener. Nothing is shown until setImagesInfo receives a
 * non-empty list.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.R;
import com.lanlenix.model.other.AdLunboData;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class PicsBanner extends FrameLayout {

    /**
     * Set from the data size in setImagesInfo and used by initItems and the counter.
     */
    public int imageCount; // 总图片数量
    public ViewPager viewPager;
    public List<BannerPageHolder> pageHolders; // ViewPager里显示的所有页面组件
    public TextView indexText;

    public List<AdLunboData> adData = new ArrayList<>(); // 轮播图片数据
    public PicsPagerAdapter pagerAdapter;
    public Context context;// 上下文环境

    /**
     * Read at click time, so it can be set before or after setImagesInfo.
     */
    public ItemClickListener itemClickListener;

    public PicsBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 初始化一些属性
        initData();
        // 初始化布局
        initView();
    }

    public PicsBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicsBanner(Context context) {
        this(context, null);
    }

    public int getCurrentIndex() {
        // Zero-based pager index, which is also the index into adData.
        return viewPager.getCurrentItem();
    }

    public final void initData() {
        pageHolders = new ArrayList<>();
    }

    // 初始化Page页面
    public final void initItems() {
        // Earlier holders are dropped, because the whole page set is rebuilt for each data set.
        pageHolders.clear();
        for (int i = 0; i < imageCount; i++) {
            View pageView = LayoutInflater.from(context).inflate(com.lanlenix.R.layout.pics_banner_item_layout, null);
            // The tag lets itemClick hand the entry to the listener without a lookup.
            pageView.setTag(adData.get(i));
            BannerPageHolder holder = new BannerPageHolder(pageView, i);
            pageHolders.add(holder);
        }
    }

    public class BannerPageHolder {
        public View root;
        public ImageView image;
        public int position = -1;

        public BannerPageHolder(View root, int position) {
            this.root = root;
            this.image = root.findViewById(com.lanlenix.R.id.pic);
            // All pages share the one itemClick listener, and the tag on root tells them apart;
            // holders are only built after construction, when that field is already assigned.
            root.setOnClickListener(itemClick);
            this.position = position;
        }
    }

    // 初始化布局
    public final void initView() {
        // pageHolders must already exist, so initData runs before this.
        pageHolders.clear();
        View contentView = LayoutInflater.from(context).inflate(com.lanlenix.R.layout.pics_banner_layout, this, true);
        viewPager = contentView.findViewById(com.lanlenix.R.id.vp);
        indexText = contentView.findViewById(R.id.tv);

        // Attached once here, the listener stays in place through each new adapter set by
        // setImagesInfo.
        viewPager.addOnPageChangeListener(new BannerPageChangeListener());
        viewPager.setFocusable(true);
    }


    public final void loadImage(String url, ImageView image) {
        Glide.with(context.getApplicationContext())
                .load(url)
                .into(image);
    }

    public void setImagesInfo(List<AdLunboData> newData) {
        // Null or empty input leaves the current pages and counter as they are.
        if (newData != null && newData.size() > 0) {
            pagerAdapter = new PicsPagerAdapter();
            adData.clear();
            adData.addAll(newData);
            imageCount = adData.size();
            // Four entries show "1/4".
            indexText.setText("1/" + imageCount);
            // Pages must exist before setAdapter, because the adapter's count reads
            // pageHolders.size().
            initItems();
            viewPager.setAdapter(pagerAdapter);
        }
    }

    public View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // The cast relies on the clicked view being a page root tagged in initItems.
                itemClickListener.onItemClick(view, (AdLunboData) view.getTag());
            }
        }
    };

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, AdLunboData data);
    }

    public class PicsPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Loads only when the URL is not empty; otherwise the page keeps whatever image the
            // inflated layout shows.
            if (pageHolders.get(position).position >= 0 && pageHolders.get(position).position < adData.size()) {
                AdLunboData data = adData.get(pageHolders.get(position).position);
                if (null != data && StringUtils.isNotEmpty(data.getPic_url())) {
                    loadImage(data.getPic_url(), pageHolders.get(position).image);
                }
            }

            container.addView(pageHolders.get(position).root);

            return pageHolders.get(position).root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so a notifyDataSetChanged call recreates them all.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return pageHolders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions are zero-based, so position 2 of 4 shows "3/4".
            indexText.setText((position + 1) + "/" + imageCount);
        }
    }
}
