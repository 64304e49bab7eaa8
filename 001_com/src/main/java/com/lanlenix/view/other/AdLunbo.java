/*
 * Shows a list of AdLunboData images as a looping, auto-advancing ViewPager carousel with one
 * clickable indicator per ad. When self-rotation is off and there is exactly one ad, it shows a
 * single static image instead. setImagesInfo drives the carousel: it rebuilds the indicators and
 * adCount+2 page views, installs a fresh adapter, then binds each page to an ad so that the first
 * and last pages are copies that let the pager wrap around. PageChangeListener keeps the
 * indicators in sync and jumps from a copy page to its real twin once scrolling stops, while a
 * Handler-posted task advances the page every five seconds unless the user is dragging. Clicks on
 * pages or on the single image reach the OnItemClickListener with the ad bound to them.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lanlenix.R;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播条
 */
public class AdLunbo extends FrameLayout {

    private Context context;
    /**
     * Used by setupIndicators as the image of every indicator; setType(2) swaps it.
     */
    private int indicatorResId = R.dimen.m3_carousel_extra_small_item_size;//样式1默认的指示图
    private int indicatorGravity = Gravity.RIGHT;//样式1默认靠右
    ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ImageView singleImage;//单个的图片
    private List<ImageView> indicators;
    private int itemMargin;//轮播条目之间间隔

    private AdPagerAdapter pagerAdapter;
    private List<PageHolder> pageItems;
    /**
     * Number of real ads; the pager holds adCount+2 pages.
     */
    int adCount;
    /**
     * Adapter index the auto-scroll task advances from; set to 1 on reset and refreshed whenever
     * scrolling goes idle.
     */
    int currentPosition;
    private int layoutType = 1;//默认轮播条
    private boolean runBySelf = true;//是否自身轮播

    boolean scrollStarted;//delay是否已经执行
    /**
     * Cleared while the user drags, so the timer skips that turn but keeps rescheduling itself.
     */
    boolean canAutoScroll;//当前是否可以自动滚动
    Handler handler = new Handler();
    private List<AdLunboData> dataList = new ArrayList<>();
    /**
     * Non-null only in single-image mode; pageClickListener checks it before looking at page tags.
     */
    AdLunboData singleData = null;

    public AdLunbo(Context context) {
        this(context, null);
    }

    public AdLunbo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdLunbo(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 1);
    }

    public AdLunbo(Context context, AttributeSet attrs, int defStyleAttr, int layoutType) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.layoutType = layoutType;
        initState();
        initView();
    }

    private void initState() {
        runBySelf = true;
        pageItems = new ArrayList<>();
        indicators = new ArrayList<>();
    }

    public void setImagesInfo(List<AdLunboData> _dataList) {
        if (_dataList == null || _dataList.size() <= 0) {//没数据则不处理
            return;
        }
        adCount = _dataList.size();

        // The carousel is built unless rotation is off and there is exactly one ad; for example,
        // runBySelf false with 3 ads still builds the carousel.
        if (runBySelf || adCount != 1) {
            singleData = null;
            singleImage.setVisibility(GONE);

            //重建空间
            viewPager.setAdapter(null);
            setupIndicators();
            buildPages();
            //刷新viewPager
            resetPager();

            // The adapter is installed before the data is replaced, so the notifyDataSetChanged
            // call at the end is what makes the pages show the new ads.
            dataList.clear();
            dataList.addAll(_dataList);
            // Example with adCount 3: pages 0..4 are bound to ads 2,0,1,2,0, so page 0 copies the
            // last ad and page 4 copies the first.
            for (int i = 0; i < adCount + 2; i++) {
                if (i == 0) {
                    bindPage(adCount - 1, pageItems.get(i));
                } else if (i == adCount + 1) {
                    bindPage(0, pageItems.get(i));
                } else {
                    bindPage(i - 1, pageItems.get(i));
                }
            }
            pagerAdapter.notifyDataSetChanged();
        } else {
            // Single mode shows only the first ad; indicators and pager pages are not rebuilt
            // here.
            singleData = _dataList.get(0);
            singleImage.setVisibility(VISIBLE);
            RequestBuilder<?> fBuilder = Glide.with(context.getApplicationContext()).load(_dataList.get(0).getPic_url());
            fBuilder.placeholder(R.mipmap.kr_default_goods_img);
            fBuilder.dontAnimate();
            fBuilder.into(singleImage);
            singleImage.setOnClickListener(pageClickListener);
        }
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(OnItemClickListener _listener) {
        this.itemClickListener = _listener;
    }

    public void setRunBySelf(boolean _runBySelf) {
        runBySelf = _runBySelf;
    }

    /**
     * Only type 2 changes the indicator look, and these fields are read when setupIndicators
     * builds the indicators, so this must be called before setImagesInfo to take effect.
     */
    public void setType(int type) {
        this.layoutType = type;
        if (layoutType == 2) {
            indicatorResId = R.dimen.m3_carousel_gone_size;//设置样式2的指示图
            indicatorGravity = Gravity.CENTER;
        }
    }

    final Runnable autoScrollTask = new Runnable() {//自动滚动线程
        @Override
        public void run() {//跳转下一页
            // Advances from the recorded page rather than the live one; the task reposts itself
            // every 5000 ms either way, so the loop runs until resetPager or release clears the
            // handler.
            if (canAutoScroll) {
                viewPager.setCurrentItem(currentPosition + 1, true);
            }
            handler.postDelayed(this, 5000);
        }
    };

    private void setupIndicators() {//设置指示球
        // Each indicator gets a 5dp left margin.
        itemMargin = DensityUtils.dp2px(context, 5);
        indicatorLayout.removeAllViews();
        indicators.clear();
        indicatorLayout.setGravity(indicatorGravity);
        for (int i = 0; i < adCount; i++) {
            ImageView indicator = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = itemMargin;
            indicator.setImageResource(indicatorResId);
            indicatorLayout.addView(indicator, params);
            // The tag is the ad index; indicatorClickListener adds 1 because page 0 is the copy of
            // the last ad.
            indicator.setTag(i);
            indicator.setOnClickListener(indicatorClickListener);
            indicators.add(indicator);
        }
        if (indicators.size() > 0) {
            // Preselects the first indicator to match page 1, which resetPager selects.
            indicators.get(0).setSelected(true);
        }
    }

    private View.OnClickListener indicatorClickListener = new View.OnClickListener() {//指示球点击事件
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            viewPager.setCurrentItem(pos + 1);
        }
    };

    /**
     * Each page view routes its clicks through pageClickListener, which reads the tag that
     * bindPage sets later.
     */
    private void buildPages() {
        pageItems.clear();
        for (int i = 0; i < adCount + 2; i++) {
            //轮播页布局及其图片
            View view = LayoutInflater.from(context).inflate(R.layout.ad_lunbo_item, null);
            ImageView image = view.findViewById(R.id.iv_adLunboItem);
            view.setOnClickListener(pageClickListener);
            pageItems.add(new PageHolder(view, image));
        }
    }

    private View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (singleData != null) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, singleData);
                }
            } else {
                // Pages not yet bound carry no AdLunboData tag and are ignored.
                if (v.getTag() instanceof AdLunboData) {
                    AdLunboData data = (AdLunboData) v.getTag();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, data);
                    }
                }
            }
        }
    };

    OnItemClickListener itemClickListener;//监听点击事件

    public interface OnItemClickListener {//点击轮播图时的回调
        void onItemClick(View view, AdLunboData data);
    }

    private void initView() {
        pageItems.clear();

        //轮播条布局：ViewPager、指示球容器、单图
        LayoutInflater.from(context).inflate(R.layout.ad_lunbo, this, true);
        viewPager = findViewById(R.id.vp_adLunbo);
        indicatorLayout = findViewById(R.id.ll_adLunboIndicator);
        singleImage = findViewById(R.id.iv_adLunboSingle);

        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setFocusable(true);//重新获取焦点
    }

    private void resetPager() {
        // Drops any queued auto-scroll task before a new one is posted, so repeated setImagesInfo
        // calls do not stack timers.
        handler.removeCallbacksAndMessages(null);
        pagerAdapter = new AdPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Page 1 is the first real ad; page 0 is the wrap-around copy.
        currentPosition = 1;
        viewPager.setCurrentItem(currentPosition);
        // Auto-scroll starts only in self-rotating mode.
        if (adCount > 0 && runBySelf) {
            startAutoScroll();
        }
    }

    private void startAutoScroll() {//开启自动滚动
        canAutoScroll = true;
        scrollStarted = false;
        // The first automatic advance comes 5 seconds after the reset.
        handler.postDelayed(autoScrollTask, 1000 * 5);
    }

    //pager适配
    class AdPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {//每次调用notifydatasetChanged时更新所有内容
            // POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
            // notifyDataSetChanged, so rebound data and images are picked up.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageItems.get(position).view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A holder position of -1 means bindPage has not run yet, so no image is loaded for
            // that page.
            if (pageItems.get(position).position >= 0 && pageItems.get(position).position < dataList.size()) {
                AdLunboData data = dataList.get(pageItems.get(position).position);
                if (data != null && StringUtils.isNotEmpty(data.getPic_url())) {
                    loadImage(data.getPic_url(), pageItems.get(position).image);
                }
            }
            // The same view from the holder list is added on each instantiation, so destroyItem
            // must remove it first.
            container.addView(pageItems.get(position).view);
            return pageItems.get(position).view;
        }
    }

    //PageChange监听事件
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {//指示球的滚动
            //选中指示器
            for (int i = 0; i < indicators.size(); i++) {
                // Indicator i matches page i+1; while a copy page (0 or adCount+1) is selected, no
                // indicator is lit until the idle jump selects the real page.
                indicators.get(i).setSelected(i == position - 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // Dragging pauses auto-scroll; settling and idle re-enable it.
                    canAutoScroll = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    canAutoScroll = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // Example with adCount 3: stopping on page 0 (copy of ad 2) jumps without
                    // animation to page 3, and stopping on page 4 (copy of ad 0) jumps to page 1.
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(adCount, false);
                    } else if (viewPager.getCurrentItem() == adCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                    // Records the real page so the next timed step continues from where the user
                    // left it.
                    currentPosition = viewPager.getCurrentItem();

                    canAutoScroll = true;
                    break;
            }
        }
    }

    private void bindPage(int position, PageHolder holder) {
        holder.position = position;//存位置
        // The tag is what pageClickListener hands to the item listener; position must index into
        // dataList.
        holder.view.setTag(dataList.get(position));//存数据
    }

    //进行图片的下载
    private void loadImage(String src, ImageView target) {
        RequestBuilder<?> fBuilder = Glide.with(context.getApplicationContext()).load(src);
        fBuilder.dontAnimate();
        fBuilder.into(target);
    }

    public class PageHolder {
        public View view;
        public ImageView image;
        /**
         * Stays -1 until bindPage assigns an ad index.
         */
        int position = -1;//默认是-1

        public PageHolder(View view, ImageView image) {
            this.view = view;
            this.image = image;
        }
    }

    public void release() {
        // Clears the self-reposting auto-scroll task and drops the context reference when the view
        // is discarded.
        handler.removeCallbacksAndMessages(null);
        context = null;
    }
}
