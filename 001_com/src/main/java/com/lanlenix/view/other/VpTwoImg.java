/*
 * Shows a paged set of images, padded to at least two, with clickable dot indicators.
 * setImagesInfo is the entry point: it pads the paths, rebuilds one dot and one inflated page per
 * path, then attaches the adapter. The adapter reads imagePaths and pageHolders by pager position,
 * and PageChangeListener keeps the selected dot in step with the page. Taps on a loaded image or
 * on the add prompts all go through dispatchAddEvent to addListener, and only when canEdit is
 * true.
 */
package com.lanlenix.view.other;

import com.lanlenix.R;

import android.content.Context;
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
import com.bumptech.glide.RequestBuilder;
import com.lanlenix.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

/**
 * ViewPager 显示两张图片，根据canEdit字段判断：当此字段为false时，没有数据不显示任何控件，
 * 当canEdit为true时，没有数据显示添加图片布局，有数据显示图片
 */
public class VpTwoImg extends FrameLayout {
    public Context context;
    public int dotDrawable = R.drawable.bg_point;
    public int dotMargin;
    public int dotGravity = Gravity.RIGHT;
    public LinearLayout dotContainer;
    public ViewPager viewPager;
    public ImagePagerAdapter adapter;
    /**
     * Starts at 2 but is replaced by the padded path count in setImagesInfo. initDots and
     * initPageHolders loop this many times.
     */
    public int imageCount = 2;
    public List<String> imagePaths = new ArrayList<>();
    /**
     * One holder per page, indexed by pager position. getCount returns its size, so the pager is
     * empty until setImagesInfo fills it.
     */
    public List<PageHolder> pageHolders;
    public List<ImageView> dots;
    // 标记，是否显示+号
    public boolean canEdit = true;
    /**
     * Must be set through setNamekListener before a tap while canEdit is true, because
     * dispatchAddEvent calls it without a null check.
     */
    public OnAddClickListener addListener;
    //监听小圆点点击事件
    public View.OnClickListener dotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each dot's tag holds its index, set in initDots, so a tap jumps to the matching
            // page.
            viewPager.setCurrentItem((Integer) view.getTag());
        }
    };

    //图片点击事件
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    public VpTwoImg(Context context) {
        this(context, null);
    }

    public VpTwoImg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VpTwoImg(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 1);
    }

    public VpTwoImg(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        this.context = context;
        pageHolders = new ArrayList<>();
        dots = new ArrayList<>();
        // Runs last because initViews uses context and pageHolders, which must be set first.
        initViews();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

    //初始化小圆点
    public final void initDots() {
        dotMargin = DensityUtils.dp2px(context, 10);
        // Clearing first stops repeated setImagesInfo calls from adding more dots. Each dot gets a
        // 10dp left margin, the first one included.
        dotContainer.removeAllViews();
        dots.clear();
        dotContainer.setGravity(dotGravity);
        for (int i = 0; i < imageCount; i++) {
            ImageView img = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dotMargin;
            img.setImageResource(dotDrawable);
            dotContainer.addView(img, lp);
            img.setTag(i);
            img.setOnClickListener(dotClickListener);
            dots.add(img);
        }
        if (dots.size() > 0) {
            // Page 0 is selected to start, matching a fresh pager.
            dots.get(0).setSelected(true);
        }
    }

    // 初始化viewPager的page
    public final void initPageHolders() {
        pageHolders.clear();
        for (int i = 0; i < imageCount; i++) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.page_image, null);
            ImageView image1 = view.findViewById(R.id.iv_page_image);
            ImageView image2 = view.findViewById(R.id.iv_page_add);
            TextView text = view.findViewById(R.id.epageAddText);
            view.setOnClickListener(itemClickListener);
            // The constructor's order maps iv_page_image to imageView, epageAddText to addText and
            // iv_page_add to addIcon.
            pageHolders.add(new PageHolder(view, image1, text, image2));
        }
    }

    public final void initViews() {
        pageHolders.clear();
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_viewpager_2, this, true);
        viewPager = view.findViewById(R.id.viewpager);
        dotContainer = view.findViewById(R.id.dot_container);
        // The adapter is created here but only attached in setImagesInfo, after the holders exist.
        adapter = new ImagePagerAdapter();
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setFocusable(true);
    }

    public interface OnAddClickListener {
        void onAddClick(int current);
    }

    public void setNamekListener(OnAddClickListener listener) {
        this.addListener = listener;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Explain：图片加载
     */
    public final void loadImage(String url, ImageView image) {
        ((RequestBuilder) Glide.with(context.getApplicationContext())
                .load(url).dontAnimate())
                .into(image);
    }

    /**
     * Explain：当canEdit为true时，点击+号事件
     */
    public final void dispatchAddEvent(int current) {
        if (!canEdit) {
            return;
        }
        // Any position other than 0 reports 1. With three paths, pages 1 and 2 both report 1.
        if (current == 0) {
            addListener.onAddClick(0);
        } else {
            addListener.onAddClick(1);
        }
    }

    /**
     * 设置图片地址，不足两张时用空地址补足，并显示指定页
     */
    public void setImagesInfo(List<String> paths, int position) {
        // Null or empty input becomes two blanks, and a one-element list gets a blank appended in
        // place on the caller's list. Lists of three or more are kept as given.
        if (paths == null || paths.size() <= 0) {
            paths = new ArrayList<>();
            paths.add("");
            paths.add("");
        }
        if (paths.size() == 1) {
            paths.add("");
        }

        // Dots and holders are rebuilt before imagePaths is copied, and the adapter is set last so
        // every lookup by position finds an entry.
        imageCount = paths.size();
        initDots();
        initPageHolders();
        imagePaths.clear();
        imagePaths.addAll(paths);
        for (int i = 0; i < imageCount; i++) {
            // Each page root's tag carries its path string; a blank path stays tagged "".
            pageHolders.get(i).root.setTag(imagePaths.get(i));
        }
        viewPager.setAdapter(adapter);
        // ViewPager clamps an out-of-range position to 0 or to count - 1.
        viewPager.setCurrentItem(position);
    }

    public class ImagePagerAdapter extends PagerAdapter {

        // 设置界面样式
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String path = imagePaths.get(position);
            // A path with text shows the loaded image and hides the add prompts. A blank path
            // shows the prompts or nothing, depending on canEdit.
            if (path != null && StringUtils.isNotEmpty(path)) {
                pageHolders.get(position).imageView
                        .setVisibility(View.VISIBLE);
                pageHolders.get(position).addText
                        .setVisibility(View.GONE);
                pageHolders.get(position).addIcon
                        .setVisibility(View.GONE);
                loadImage(path, pageHolders.get(position).imageView);
                // A tap on a loaded image raises the same add event as a tap on an empty slot, so
                // it is also ignored when canEdit is false.
                pageHolders.get(position).imageView
                        .setOnClickListener(v -> onImageClick(position, v));
            } else {
                if (canEdit) {
                    pageHolders.get(position).imageView
                            .setVisibility(View.GONE);
                    pageHolders.get(position).addText
                            .setVisibility(View.VISIBLE);
                    pageHolders.get(position).addIcon
                            .setVisibility(View.VISIBLE);
                    // Page 0 asks for the front side and any other page for the back. The text and
                    // the icon both dispatch the same event for this position.
                    pageHolders.get(position).addText.setText(position == 0 ? "添加正面" : "添加背面");
                    pageHolders.get(position).addText
                            .setOnClickListener(v -> onFrontAddClick(position, v));
                    pageHolders.get(position).addIcon
                            .setOnClickListener(v -> onBackAddClick(position, v));
                } else {
                    pageHolders.get(position).imageView
                            .setVisibility(View.GONE);
                    pageHolders.get(position).addText
                            .setVisibility(View.GONE);
                    pageHolders.get(position).addIcon
                            .setVisibility(View.GONE);
                }
            }
            // The prebuilt holder view for this position is reused, not created anew. destroyItem
            // removes it first, so it never has two parents.
            container.addView(pageHolders.get(position).root);
            return pageHolders.get(position).root;
        }

        private void onImageClick(int position, View v) {
            dispatchAddEvent(position);
        }

        private void onFrontAddClick(int position, View v) {
            dispatchAddEvent(position);
        }

        private void onBackAddClick(int position, View v) {
            dispatchAddEvent(position);
        }

        //销毁ViewPager的当前项
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so a changed
            // canEdit or path appears after a refresh.
            return POSITION_NONE;
        }

        //判断view是否就是该页对象
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Counts holders, not paths; after setImagesInfo both lists have the same size.
            return pageHolders.size();
        }

    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dots.size(); i++) {
                // Only the dot at the new position is selected, which clears the previous one.
                dots.get(i).setSelected(i == position);
            }
        }
    }

    /**
     * Groups one page's views so instantiateItem can switch between image and add prompt without
     * looking them up again.
     */
    public class PageHolder {
        public View root;
        public ImageView imageView;
        public TextView addText;
        public ImageView addIcon;

        public PageHolder(View root, ImageView imageView, TextView addText,
                          ImageView addIcon) {
            this.root = root;
            this.addIcon = addIcon;
            this.imageView = imageView;
            this.addText = addText;
        }
    }

    public interface OnItemClickListener {
    }
}
