/*
 * Shows a list of ad items as an endlessly looping image carousel, or as one static image when
 * auto-rotation is off and the list has exactly one item. For n items, setImagesInfo builds n dots
 * and n+2 ViewPager pages: a copy of the last item sits before the first, and a copy of the first
 * sits after the last. When scrolling stops on either copy, the pager jumps without animation to
 * the matching real page. A self-reposting runnable on the shared Handler advances currentPos
 * every 5 seconds, and the page-state callbacks pause and resume it through running. Taps report
 * the bound item to the ItemClickListener, and the phone button is shown only for items that have
 * a phone number.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanlenix.R;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

// 轮播控件
public class SmmLunbo extends FrameLayout {

    public Context context;

    public static interface ItemClickListener {
        public void onItemClick(View view, AdLunboData data);
    }

    /**
     * Read by initDots when it builds the dots; setType(2) swaps both values.
     */
    public int dotDrawable = R.drawable.kr_lunbo_indicator_selector;
    public int dotGravity = Gravity.RIGHT;
    public int type = 1; // 1. 默认轮播样式 2.轮播中的大图样式
    /**
     * Cleared while the user drags, and set back to runBySelf when the scroll settles or goes
     * idle; paused is only ever cleared here, in startAutoPlay.
     */
    public boolean running;
    public boolean paused;
    public boolean runBySelf = true;        // 是否轮播
    /**
     * Pager page index in the range 0..itemCount+1, where 1..itemCount are the real pages;
     * autoRunnable and the idle callback write it, and callPhone reads it.
     */
    public int currentPos;
    /**
     * Number of real items; the pager holds itemCount + 2 pages.
     */
    public int itemCount;
    public int dotMargin;

    public Handler handler = new Handler();
    public ViewPager viewPager;
    public LinearLayout indicatorLayout;    // 轮播图中的圆点布局
    public LunboAdapter pagerAdapter;
    public List<ImageView> dots;            // 圆点指示器
    public ItemClickListener itemClickListener;
    /**
     * Indexed by page, not by item; it is rebuilt on each multi-item setImagesInfo call.
     */
    public List<ItemHolder> holders;
    public List<AdLunboData> items = new ArrayList<>();

    /**
     * Non-null only in the one-item static mode, and then every click reports this item instead of
     * a view tag.
     */
    public AdLunboData singleItem = null;
    /**
     * Corner radius in px; -1 keeps whatever radius the item layout defines.
     */
    public int imgRadius = -1;

    public ImageView singleImage;
    public TextView phoneView;

    /**
     * position is the item index set by bindHolder; while it is -1, instantiateItem loads no
     * image.
     */
    public class ItemHolder {
        public int position = -1;
        public View view;
        public RoundedImageView image;

        public ItemHolder(View view) {
            this.view = view;
            image = view.findViewById(R.id.lunbo_item_img);
            view.setOnClickListener(imageClickListener);    // 将点击时间设置到整个条目布局
        }
    }

    /**
     * 设置轮播监听，外部控制
     *
     * @param listener
     */
    public void addPageListener(ViewPager.OnPageChangeListener listener) {
        // viewPager is assigned in the constructor, so after construction the listener is always
        // attached.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public final Runnable autoRunnable = new Runnable() {
        public void run() {
            // Every branch reposts this runnable, so once started it keeps polling every 5 s even
            // while stopped or paused.
            if (running && !paused) {
                // Example with 3 items: currentPos goes 1→2→3→4, and page 4 is the copy of item 0.
                // If currentPos is still 4 on the next tick, (4 % 4) + 1 gives 1.
                currentPos = (currentPos % (itemCount + 1)) + 1;
                if (currentPos == 1) {
                    viewPager.setCurrentItem(currentPos, false);
                    // After the silent jump to page 1, the runnable is posted without delay, so
                    // the next tick animates straight on to page 2.
                    handler.post(autoRunnable);
                } else {
                    // With one item the page never moves; the counter just alternates between 2
                    // and 1.
                    if (itemCount > 1) {
                        viewPager.setCurrentItem(currentPos);
                    }
                    handler.postDelayed(autoRunnable, 5000);
                }
            } else {
                handler.postDelayed(autoRunnable, 5000);
            }
        }
    };

    /**
     * 点击底部的圆点，切换到对应的页面
     */
    public View.OnClickListener dotClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Tapping a dot restarts the 5 s wait, so the next automatic turn comes a full period
            // later.
            handler.removeCallbacks(autoRunnable);
            handler.postDelayed(autoRunnable, 5000);
            int position = (Integer) v.getTag();

            // The dot tag is the item index set in initDots, and item i lives on page i+1.
            viewPager.setCurrentItem(position + 1);
        }
    };

    /**
     * 直接点击轮播Item，处理对应的事件
     */
    public View.OnClickListener imageClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (itemClickListener != null) {
                if (singleItem != null) {
                    itemClickListener.onItemClick(v, singleItem);
                } else {
                    // The view tag is the AdLunboData stored by bindHolder.
                    itemClickListener.onItemClick(v, (AdLunboData) v.getTag());
                }
            }
        }
    };

    /**
     * viewPager页面滚动监听处理
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE: // no swiping  停在当前页，不滚动
                    // Example with 3 items: idling on page 0 (copy of the last item) jumps to page
                    // 3, and idling on page 4 jumps to page 1.
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(itemCount, false);
                    } else if (viewPager.getCurrentItem() == itemCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                    currentPos = viewPager.getCurrentItem();
                    running = runBySelf;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:  // finger is dragging 拖拽
                    // Dragging postpones the next tick by 5 s and stops advancing until the scroll
                    // ends.
                    handler.removeCallbacks(autoRunnable);
                    handler.postDelayed(autoRunnable, 5000);

                    running = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING: // Fling do not finish  惯性滑动
                    running = runBySelf;
                    break;
                default:
                    break;
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            for (int i = 0; i < dots.size(); i++) {
                ImageView img = dots.get(i);
                // Pages 0 and itemCount+1 give indexes -1 and itemCount, which match no dot; the
                // right dot lights when the idle jump selects the real page.
                img.setSelected(i == (position - 1));
            }

            // Maps the copy pages onto their real items, e.g. with 3 items page 4 becomes 1 and
            // page 0 becomes 3. The item at that index decides whether the phone button shows.
            if (position > items.size()) {
                position = 1;
            } else if (position <= 0) {
                position = items.size();
            }
            // 根据当前轮播图来设置拨打电话控件的显示状态
            if (items.get(position - 1).getPhoneNum() != null && !"".equals(items.get(position - 1).getPhoneNum())) {
                phoneView.setVisibility(View.VISIBLE);
            } else {
                phoneView.setVisibility(View.GONE);
            }
        }
    }

    public class LunboAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero until the first multi-item setImagesInfo; after it, itemCount + 2.
            return holders.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The image is fetched every time a page is instantiated, and only once the holder is
            // bound to an item.
            if (holders.get(position).position >= 0 && holders.get(position).position < items.size()) {
                AdLunboData item = items.get(holders.get(position).position);
                if (item != null && StringUtils.isNotEmpty(item.getPic_url())) {
                    loadImage(item.getPic_url(), holders.get(position).image);
                }
            }
            // The page view itself is the key object, which is what isViewFromObject compares
            // against.
            container.addView(holders.get(position).view);
            return holders.get(position).view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(holders.get(position).view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, and
            // that is how bound images get loaded.
            return POSITION_NONE;
        }
    }

    public SmmLunbo(Context context) {
        this(context, null);
    }

    public SmmLunbo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmmLunbo(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 1);
    }

    public SmmLunbo(Context context, AttributeSet attrs, int defStyle, int type) {
        super(context, attrs, defStyle);
        this.context = context;
        this.type = type;
        // initLists must run first because initView calls holders.clear().
        initLists();
        initView();
    }

    public final void startAutoPlay() {
        running = true;
        paused = false;
        // The first page turn comes 5 s after the call.
        handler.postDelayed(autoRunnable, 5000);
    }

    /**
     * 外部设置图片信息
     * 如果数量为1张的情况，则只为这个图片设置点击事件
     */
    public void setImagesInfo(List<AdLunboData> list) {

        // A null or empty list leaves the current content and the timer as they are.
        if (list == null || list.size() <= 0) {
            return;
        }

        this.itemCount = list.size();

        items.clear();
        items.addAll(list);

        // In this static path the pager, dots and timer are left untouched.
        if (!runBySelf && itemCount == 1) {
            singleItem = list.get(0);
            singleImage.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext())
                    .load(list.get(0).getPic_url())
                    .placeholder(R.mipmap.kr_default_goods_img)
                    .dontAnimate()
                    .into(singleImage);

            singleImage.setOnClickListener(imageClickListener);
            if (list.get(0).getPhoneNum() != null && !"".equals(list.get(0).getPhoneNum())) {
                phoneView.setVisibility(View.VISIBLE);
            } else {
                phoneView.setVisibility(View.GONE);
            }
        } else {
            singleItem = null;
            singleImage.setVisibility(View.GONE);
            // The old adapter is detached before initHolders replaces the holder list that the
            // adapter reads its pages from.
            viewPager.setAdapter(null);
            initDots();    // 初始化轮播圆点
            initHolders(); // 初始化帧布局
            // setupPager instantiates pages before they are bound (position -1, no image), so the
            // notifyDataSetChanged below is what reloads them with images.
            setupPager();  // 页面绑定及加载

            // 下标含义：0 = 最后一页 ， 1 到 n = 第一页到最后一页   ，n + 1 = 第一页
            for (int i = 0; i < itemCount + 2; i++) {
                if (i == 0) {
                    // Example with 3 items: pages 0..4 show items 2, 0, 1, 2, 0.
                    bindHolder(itemCount - 1, holders.get(i));
                } else if (i == itemCount + 1) {
                    bindHolder(0, holders.get(i));
                } else {
                    bindHolder(i - 1, holders.get(i));
                }
            }
            // 刷新数据
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * position must be a valid index into items; the view tag is what imageClickListener reports.
     */
    public final void bindHolder(int position, ItemHolder holder) {
        holder.position = position;
        holder.view.setTag(items.get(position));
    }

    public void setImgRadius(int imgRadius) {
        // The argument is in dp and is stored in px; it only affects holders made by a later
        // initHolders call.
        this.imgRadius = DensityUtils.dp2px(context, imgRadius);
    }

    /**
     * 设置条目点击监听
     *
     * @param itemClickListener
     */
    /** The item listener under the name some screens use. */
    public interface OnItemClickListener extends ItemClickListener {
    }

    /** Stops the pending page turns. */
    public void removeCallbacksAndMessages() {
        // The null token removes every posted callback, including autoRunnable, so its reposting
        // loop ends until setupPager or startAutoPlay posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置是否自动轮播
     *
     * @param runBySelf
     */
    public void setRunBySelf(boolean runBySelf) {
        // Read by setImagesInfo, setupPager and the scroll-state callbacks, so it has to be set
        // before setImagesInfo for the one-item static mode to apply.
        this.runBySelf = runBySelf;
    }

    /**
     * 设置轮播类型 1. 默认轮播样式 2.轮播中的大图样式
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
        // Only type 2 changes the dot style, and the new style shows on the next initDots call.
        if (type == 2) {
            this.dotDrawable = R.drawable.kr_lunbo_indicator_selector_2;
            this.dotGravity = Gravity.CENTER;
        }
    }

    /**
     * 初始化列表
     */
    public final void initLists() {
        runBySelf = true;
        holders = new ArrayList<>();
        dots = new ArrayList<>();
    }

    /**
     * 初始化轮播圆点指示标
     */
    public final void initDots() {
        // Each dot gets a 5 dp left margin; the tag holds the dot's item index, which
        // dotClickListener uses.
        dotMargin = DensityUtils.dp2px(context, 5);
        indicatorLayout.removeAllViews();
        dots.clear();
        indicatorLayout.setGravity(dotGravity);
        for (int i = 0; i < itemCount; i++) {
            ImageView dot = new ImageView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dotMargin;

            dot.setImageResource(dotDrawable);

            indicatorLayout.addView(dot, params);
            dot.setTag(i);
            dot.setOnClickListener(dotClickListener);
            dots.add(dot);
        }

        if (dots.size() > 0) {
            dots.get(0).setSelected(true);
        }
    }

    /**
     * 初始化条目布局帧布局
     */
    public final void initHolders() {
        holders.clear();       // 每次重新设置先清空holder列表
        // 依次添加帧布局
        for (int i = 0; i < itemCount + 2; i++) {
            // Inflated without a parent; the adapter adds the view to the pager in
            // instantiateItem.
            View view = LayoutInflater.from(context).inflate(R.layout.kr_lunbo_item_img, null);
            ItemHolder holder = new ItemHolder(view);
            if (imgRadius >= 0) {
                holder.image.setCornerRadius(imgRadius);
            }
            holders.add(holder);
        }
    }

    /**
     * 初始化整个View
     * 初始化页面布局为 自定义布局控件
     */
    public final void initView() {
        holders.clear();       // 每次重新设置先清空holder列表
        // attachToRoot is true, so the returned view is this SmmLunbo and the lookups search its
        // new children.
        View view = LayoutInflater.from(context).inflate(R.layout.kr_lunbo_img_layout, this, true);

        viewPager = view.findViewById(R.id.lunbo_view_pager);
        indicatorLayout = view.findViewById(R.id.ll_lunbo_indicator);
        singleImage = view.findViewById(R.id.lunbo_img);
        phoneView = view.findViewById(R.id.lunbo_phone);

        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setFocusable(true);

        phoneView.setOnClickListener(v -> {
            callPhone(v);
        });
    }

    private void callPhone(View v) {
        // Uses the same wrap as onPageSelected: with 3 items, currentPos 4 dials item 0 and
        // currentPos 0 dials item 2.
        int pos = currentPos;
        if (pos > items.size()) {
            pos = 1;
        } else if (pos <= 0) {
            pos = items.size();
        }

        PhoneUtil.dialNumber(context, items.get(pos - 1).getPhoneNum());
    }

    public final void loadImage(String url, ImageView imageView) {
        // Binding Glide to the application context ties the request to the application's
        // lifecycle, not to the hosting screen's.
        Glide.with(context.getApplicationContext())
                .load(url)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 页面绑定及加载
     */
    public final void setupPager() {
        handler.removeCallbacksAndMessages(null); // 1. stop the pending runnable

        pagerAdapter = new LunboAdapter();        // 2. recreate LunboAdapter
        viewPager.setAdapter(pagerAdapter);       // 3. set adapter data
        currentPos = 1;                           // 4. Set the cursor position for the infinite scrolling of the ViewPager
        viewPager.setCurrentItem(1);      // 5. Inits the ViewPager to the actual first item

        // Auto-play starts only when rotation is enabled.
        if (itemCount > 0 && runBySelf) {
            startAutoPlay();
        }
    }
}
