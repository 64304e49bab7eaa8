/*
 * Auto-scrolling, looping image carousel with a title on each page and a row of indicator dots.
 * The ViewPager holds imageCount + 2 pages: pages 1..imageCount show the real images, page 0
 * repeats the last one and the final page repeats the first. When scrolling comes to rest on
 * either copy, the pager jumps without animation to the matching real page. setImagesInfo binds
 * data to the page holders built in the constructor and refreshes the adapter, while a Handler
 * runs autoScrollTask every 5000 ms under the enabled and paused flags that the page listener and
 * release change. The constructor's order of init calls is required: lists first, then the
 * inflated layout, then dots and pages, and the adapter last.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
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
import com.lanlenix.R;
import com.lanlenix.model.information.Information_main_bean;
import com.lanlenix.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class Lunbo extends FrameLayout {
    /**
     * The pager index the auto-scroll task last moved to, or that the listener last settled on; it
     * ranges from 0 to imageCount + 1.
     */
    public int currentPosition; // 当前位置(从1开始，0和length+1位置的Page是为了循环切换而加入的不可见页)

    public int imageCount; // 总图片数量

    public ViewPager viewPager;

    public LinearLayout dotContainer; // “点”容器

    public List<PageHolder> pageViews; // ViewPager里显示的所有页面组件

    public List<ImageView> dotViews; // 底部向导“点”显示组件

    public int dotMargin; // 点的左边距

    /**
     * After setImagesInfo this holds exactly imageCount entries, padded with blank entries when
     * needed.
     */
    public List<Information_main_bean.Information_main_bean_data> imageData = new ArrayList<>(); // 轮播图片数据

    public LoopPagerAdapter pagerAdapter;

    // 图片自动循环相关成员
    public Handler handler = new Handler();
    /**
     * Cleared while the user drags and set again when the pager settles or goes idle; the task
     * keeps re-posting itself while it is false.
     */
    public boolean autoScrollEnabled; // 是否自动循环
    public boolean paused; // 是否暂停自动循环

    public Context context;// 上下文环境

    public Lunbo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 初始化一些属性
        initData();
        // 初始化布局
        initView();
        // 初始化“点”
        initDots();
        // 初始化Page页面
        initPageViews();
        // 初始化ViewPager控件
        initViewPager();
    }

    public Lunbo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Stops the automatic page turns for good. */
    public void release() {
        autoScrollEnabled = false;
        handler.removeCallbacksAndMessages(null);
    }

    public Lunbo(Context context) {
        this(context, null);
    }

    public final void initData() {
        pageViews = new ArrayList<>();
        dotViews = new ArrayList<>();
        // Fixed at 5; the number of dots, the number of pages (7) and the slots filled by
        // setImagesInfo all come from it.
        imageCount = 5;
    }

    // 初始化“点”
    public final void initDots() {
        dotMargin = DensityUtils.dp2px(context, 5);

        // dotContainer is assigned in initView, so this method has to run after it.
        dotContainer.removeAllViews();
        for (int i = 0; i < imageCount; i++) {// 依次将各点加入到“点容器”中
            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dotMargin;
            dotView.setImageResource(R.drawable.lbt_dot);
            dotContainer.addView(dotView, params);
            // The tag holds the dot's zero-based image index, which dotClickListener reads back.
            dotView.setTag(i);
            dotView.setOnClickListener(dotClickListener);
            dotViews.add(dotView);
        }
        // Marks the first dot, to match the pager starting on page 1.
        dotViews.get(0).setSelected(true);
    }

    // 初始化Page页面
    public final void initPageViews() {
        // Seven holders for five images. Their position stays -1 until setImagesInfo binds them,
        // so a page shown before then stays empty.
        for (int i = 0; i < imageCount + 2; i++) {// 初始化首位和末尾各多加一幅图
            View pageView = LayoutInflater.from(context).inflate(R.layout.lbt_layout_item, null);
            ImageView image = pageView.findViewById(R.id.iv);
            TextView date = pageView.findViewById(R.id.data);
            PageHolder holder = new PageHolder(pageView, image, date);
            pageViews.add(holder);
        }
    }

    public class PageHolder {
        public View root;
        public ImageView image;
        public TextView title;
        /**
         * Index into imageData; -1 means not yet bound.
         */
        public int position = -1;

        public PageHolder(View root, ImageView image, TextView date) {
            this.root = root;
            this.image = image;
            this.title = date;
        }
    }

    // 初始化布局
    public final void initView() {
        // pageViews must already exist, so initData has to run first.
        pageViews.clear();
        // Inflated with attachToRoot true, so the returned view is this FrameLayout and the
        // lookups search its inflated children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.lbt_layout, this, true);
        viewPager = contentView.findViewById(R.id.id_vp_banner);
        dotContainer = contentView.findViewById(R.id.id_ll_dot_container);
    }

    // 点击“点”监听器
    public View.OnClickListener dotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 先取消自动滚动
            handler.removeCallbacks(autoScrollTask);
            // 重新启动自动滚动
            handler.postDelayed(autoScrollTask, 5000);
            // Real images sit one page to the right of their index, so dot 0 selects page 1.
            // Removing the task and posting it again gives a full 5000 ms before the next
            // automatic move.
            int currIndex = ((Integer) view.getTag()).intValue();
            viewPager.setCurrentItem(currIndex + 1);
        }
    };

    public final void loadImage(String url, ImageView image) {
        // Loading through the application context keeps the request from being tied to an
        // Activity's lifecycle.
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(R.mipmap.company_shop_header_bg) // 占位图
                .into(image);
    }

    // 初始化ViewPager控件
    public final void initViewPager() {
        pagerAdapter = new LoopPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setFocusable(true);
        // 注意这里：初始化完成后焦点必须在1上
        viewPager.setCurrentItem(1);
        // Keeps the auto-scroll counter in step with the page just set.
        currentPosition = 1;
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // 一开始就启动自动播放
        startAutoScroll();
    }

    public class LoopPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only bound holders are filled. An entry with an empty Thumb clears any pending Glide
            // load and blanks both image and title, so a page shows no leftover picture.
            if (pageViews.get(position).position >= 0 && pageViews.get(position).position < imageData.size()) {
                Information_main_bean.Information_main_bean_data data = imageData.get(pageViews.get(position).position);
                if (null != data && StringUtils.isNotEmpty(data.Thumb)) {
                    loadImage(data.Thumb, pageViews.get(position).image);
                    pageViews.get(position).title.setText(data.Title);
                } else {
                    Glide.with(context.getApplicationContext()).clear(pageViews.get(position).image);
                    pageViews.get(position).image.setImageDrawable(null);
                    pageViews.get(position).title.setText("");
                }
            }

            // Each page reuses its one holder view, so the same root is added, returned as the key
            // and matched by identity in isViewFromObject.
            container.addView(pageViews.get(position).root);

            return pageViews.get(position).root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position).root);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged destroy and recreate all
            // pages, which is how they pick up new data after setImagesInfo.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    // 响应ViewPager中页面切换监听器
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Auto-scroll is suspended only while dragging.
            switch (state) {
                // 手势滑动，空闲中
                case ViewPager.SCROLL_STATE_IDLE:
                    // 自动循环当前页在首位或末位时，跳过1、和count、以致不显示假图片
                    if (viewPager.getCurrentItem() == 0) {
                        // Idle on page 0 (the copy of the last image) jumps to the real last page,
                        // and idle on imageCount + 1 jumps to page 1; currentPosition is then
                        // synced so auto-scroll carries on from the real page.
                        viewPager.setCurrentItem(imageCount, false);
                    } else if (viewPager.getCurrentItem() == imageCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                    currentPosition = viewPager.getCurrentItem();
                    autoScrollEnabled = true;
                    break;
                // 用户手动拖拽中
                case ViewPager.SCROLL_STATE_DRAGGING:
                    autoScrollEnabled = false;
                    break;
                // 松手后自动滑向目标页中
                case ViewPager.SCROLL_STATE_SETTLING:
                    autoScrollEnabled = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) { // 配置底部“点”
            for (int index = 0; index < dotViews.size(); index++) {
                // The dot index is the page minus one, so on the two copy pages (0 and 6) no dot
                // is selected until the idle jump.
                dotViews.get(index).setSelected(index == position - 1 ? true : false);
            }
        }
    }

    // 自动循环任务
    public final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScrollEnabled && !paused) {
                // For imageCount 5 the counter cycles 1→2→…→6→1: 5 % 6 + 1 = 6 scrolls smoothly
                // onto the copy of the first image, and 6 % 6 + 1 = 1.
                currentPosition = currentPosition % (imageCount + 1) + 1;
                // 回到第1页时不使用动画直接切换，并立即继续下一次循环
                if (currentPosition == 1) {
                    // This branch runs when the counter wraps to 1 while the pager is still on
                    // page 6. That page shows the same image as page 1, so the jump cannot be
                    // seen, and the immediate post then scrolls on to page 2 without another wait.
                    viewPager.setCurrentItem(currentPosition, false);
                    handler.post(autoScrollTask);
                } else {
                    // 平滑滚动到下一页
                    viewPager.setCurrentItem(currentPosition);
                    handler.postDelayed(autoScrollTask, 5000);
                }
            } else {
                // While disabled or paused, the task keeps checking every 5000 ms instead of
                // stopping.
                handler.postDelayed(autoScrollTask, 5000);
            }
        }
    };

    public void setImagesInfo(List<Information_main_bean.Information_main_bean_data> newData) {
        imageData.clear();
        // Cuts the list to its first imageCount entries or pads it with blank entries, so the
        // binding below can index 0..imageCount-1; 3 items give entries 0–2 plus two blanks.
        for (int i = 0; i < imageCount; i++) {
            if (i < newData.size()) {
                imageData.add(newData.get(i));
            } else {
                Information_main_bean.Information_main_bean_data emptyData = new Information_main_bean().new Information_main_bean_data();
                emptyData.Title = "";
                emptyData.Thumb = "";
                imageData.add(emptyData);
            }
        }

        // With imageCount 5, page 0 gets index 4, pages 1–5 get 0–4, and page 6 gets 0.
        for (int i = 0; i < imageCount + 2; i++) {
            if (i == 0) {//添加最后一个item
                bindPageView(imageCount - 1, pageViews.get(i));
            } else if (i == imageCount + 1) {//添加第一个item
                bindPageView(0, pageViews.get(i));
            } else//按顺序添加数据
                bindPageView(i - 1, pageViews.get(i));
        }

        pagerAdapter.notifyDataSetChanged();
    }

    public final void bindPageView(int index, PageHolder view) {
        view.position = index;
        // The root's tag is the bound data entry, so a click listener can read it through getTag.
        view.root.setTag(imageData.get(index));
    }

    public void setOnItemClickListener(OnClickListener listener) {
        // Applies to the holders built in the constructor; a clicked root carries its entry as its
        // tag once setImagesInfo has run.
        for (PageHolder view : pageViews) {
            view.root.setOnClickListener(listener);
        }
    }

    /**
     * 开启滚动
     */
    public final void startAutoScroll() {
        // Sets both flags so the task can move pages, and schedules the first tick after 5000 ms.
        autoScrollEnabled = true;
        paused = false;
        handler.postDelayed(autoScrollTask, 5000);
    }
}
