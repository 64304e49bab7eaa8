/*
 * Runs a three-page intro pager whose pages are built once in onCreate, with a circle indicator
 * attached to the same pager and this activity listening for page changes. Each page selection
 * stores its index in currentPage and swaps the arrow image. The arrow click reads currentPage to
 * pick the target page, so the selection callback must keep that field current. Two text links
 * open the registration screen, each passing a different integer code.
 */
package com.lanlenix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bikomobile.circleindicatorpager.CircleIndicatorPager;
import com.lanlenix.R;
import com.lanlenix.ui.activities.base.BaseActivity;
import com.lanlenix.ui.adapters.FragmentViewPagerAdapter;
import com.lanlenix.ui.fragments.TutorialFragment;

public class TutorialActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.pager_indicator)
    CircleIndicatorPager pagerIndicator;
    @BindView(R.id.next_image_view)
    ImageView nextImageView;
    /**
     * Index of the page on screen, written only by onPageSelected; it starts at 0 to match the
     * pager's first page.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        bindingButterKnife(this);
        setupViewPager();
    }

    /**
     * The order of addFrag calls fixes page indexes 0 to 2, and nextPage and changeArrow switch on
     * those indexes, so adding or reordering pages means updating both switches.
     */
    private void setupViewPager() {
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(TutorialFragment.newInstance(R.drawable.who_are_we, R.string.who_we, R.string.who_we_desc), "ONE");
        adapter.addFrag(TutorialFragment.newInstance(R.drawable.our_work, R.string.how_we, R.string.how_we_desc), "TWO");
        adapter.addFrag(TutorialFragment.newInstance(R.drawable.our_advantages, R.string.advantages, R.string.advantages_desc), "THREE");
        viewPager.setAdapter(adapter);
        pagerIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }


    public static void open(Context context) {
        context.startActivity(new Intent(context, TutorialActivity.class));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        currentPage = i;
        changeArrow();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @OnClick(R.id.sign_in_text_view)
    public void openSignIn(View view) {
        // The two links differ only in the integer handed to RegistrationActivity.open.
        RegistrationActivity.open(this, 121);
    }

    @OnClick(R.id.sign_up_text_view)
    public void openSignUp(View view) {
        RegistrationActivity.open(this, 115);
    }

    @OnClick(R.id.next_image_view)
    public void nextPage(View view) {
        int nextPage;
        // From page 0 or 1 the arrow steps forward. On page 2 it goes back to page 1, which
        // matches the previous-arrow image that changeArrow shows there. Any other index leaves
        // the pager where it is.
        switch (currentPage) {
            case 0:
                nextPage = 1;
                viewPager.setCurrentItem(nextPage);
                break;
            case 1:
                nextPage = 2;
                viewPager.setCurrentItem(nextPage);
                break;
            case 2:
                nextPage = 1;
                viewPager.setCurrentItem(nextPage);
                break;

        }
    }

    /**
     * Pages 0 and 1 show the next arrow and page 2 the previous arrow; it runs after currentPage
     * is set, so the image follows the selected page.
     */
    private void changeArrow() {
        switch (currentPage) {
            case 0:
                nextImageView.setImageResource(R.drawable.next_arrow);
                break;
            case 1:
                nextImageView.setImageResource(R.drawable.next_arrow);
                break;
            case 2:
                nextImageView.setImageResource(R.drawable.previous_arrow);
                break;
        }
    }
}
