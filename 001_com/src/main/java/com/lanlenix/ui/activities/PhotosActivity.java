/*
 * Shows a swipeable set of images from a list of strings, starting at a given index, with left and
 * right arrows that step one page at a time. open packs the list and the index into the intent.
 * onCreate reads them back, builds a PhotoViewPagerAdapter over the list and hides the arrows when
 * there is a single item.
 */
package com.lanlenix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.ui.activities.base.BaseActivity;
import com.lanlenix.ui.adapters.PhotoViewPagerAdapter;

import java.util.ArrayList;

public class PhotosActivity extends BaseActivity {
    private final static String LIST_DATA = "listData";
    private final static String INDEX_DATA = "indexData";

    /**
     * Mirrors the pager position. The arrow handlers reload it from the pager before stepping, so
     * swipes are taken into account.
     */
    private int currentPage = 0;
    private PagerAdapter adapter;

    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.left_image_view) ImageView imgLeft;
    @BindView(R.id.right_image_view) ImageView imgRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        bindingButterKnife(this);

        // The list must be present, because its size is read below.
        ArrayList<String> list = (ArrayList<String>) getIntent().getSerializableExtra(LIST_DATA);
        currentPage = getIntent().getIntExtra(INDEX_DATA, 0);

        adapter = new PhotoViewPagerAdapter(list);
        viewPager.setAdapter(adapter);

        // Set initial page for ViewPager
        viewPager.setCurrentItem(currentPage);
        // With one photo there is nowhere to step, so both arrows are hidden.
        if (list.size() == 1) {
            imgLeft.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);
        }
    }

    /**
     * ArrayList is Serializable, so the list travels as a serializable extra that onCreate casts
     * back.
     */
    public static void open(Context context, ArrayList<String> listData, int indexData) {
        Intent intent = new Intent(context, PhotosActivity.class);
        intent.putExtra(LIST_DATA, listData);
        intent.putExtra(INDEX_DATA, indexData);
        context.startActivity(intent);
    }

    @OnClick(R.id.left_image_view)
    public void leftClicked(View v) {
        // On the first page the left arrow does nothing.
        currentPage = viewPager.getCurrentItem();
        if (currentPage == 0)
            return;
        currentPage -= 1;
        viewPager.setCurrentItem(currentPage);
    }

    @OnClick(R.id.right_image_view)
    public void rightClicked(View v) {
        currentPage = viewPager.getCurrentItem();
        // Returns when the position equals the adapter count; otherwise the pager is asked for the
        // next index.
        if (currentPage == viewPager.getAdapter().getCount())
            return;

        currentPage += 1;
        viewPager.setCurrentItem(currentPage);
    }
}
