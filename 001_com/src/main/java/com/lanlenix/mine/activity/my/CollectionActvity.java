/*
 * Shows saved favourites in a two-page ViewPager: a Q&A page and a mall page. The edit button is
 * visible only on the mall page. Edit state lives in the button's tag, where "cancel" means
 * editing is on. setEditMode changes the tag and label and forwards the state to the mall
 * fragment. The fragment can also read that state through an EditModeProvider. Back press leaves
 * edit mode before it closes the screen.
 */
package com.lanlenix.mine.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.fragment.CollectionMallFragment;
import com.lanlenix.mine.fragment.CollectionQaFragment;
import com.lanlenix.view.other.SmmTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionActvity extends BaseActivity {
    private ImageView backView;
    /**
     * Page titles indexed by pager position; the order must match the fragments list built in
     * initData.
     */
    private String[] titles = new String[]{"问答收藏", "商城收藏"};

    private List<Fragment> fragments;
    private SmmTabLayout tabLayout;
    private ViewPager viewPager;
    private CollectionPagerAdapter pagerAdapter;
    private CollectionMallFragment mallFragment;
    TextView editButton;
    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initData() {
        fragments = new ArrayList<Fragment>();
        CollectionQaFragment questionFragment = new CollectionQaFragment();
        // Kept as a field because initListeners and setEditMode talk to it, so initData must run
        // before either.
        mallFragment = new CollectionMallFragment();
        fragments.add(questionFragment);
        fragments.add(mallFragment);

        pagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        SmmTabLayout.Tab answerTab = tabLayout.newTab();
        answerTab.setText("我的回答");
        tabLayout.addTab(answerTab);
        SmmTabLayout.Tab askTab = tabLayout.newTab();
        askTab.setText("我的提问");
        tabLayout.addTab(askTab);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initView() {
        backView = (ImageView) findViewById(R.id.public_title_back);
        tabLayout = (SmmTabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabIndicatorWidth(25);
        viewPager = (ViewPager) findViewById(R.id.collection_vewpager);
        editButton = (TextView) findViewById(R.id.public_title_right2);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_collection);
    }

    @Override
    public void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the mode. The tag starts unset, which is not "cancel", so the first tap
                // turns editing on; a tap while the tag is "cancel" turns it off.
                setEditMode(!"cancel".equals(editButton.getTag()));
            }
        });
        // The fragment asks this provider rather than keeping its own flag, so the button tag
        // stays the single record of the mode.
        mallFragment.setModeProvider(new EditModeProvider() {
            @Override
            public boolean onProvideEditMode() {
                return "cancel".equals(editButton.getTag());
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 is the Q&A page. Leaving the mall page also exits edit mode, so the mall
                // page never stays in edit mode while its button is hidden.
                if (i == 0){
                    editButton.setVisibility(View.INVISIBLE);
                    setEditMode(false);
                }else {
                    editButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While editing, back only cancels edit mode; a second back press then finishes.
        if ("cancel".equals(editButton.getTag())){
            setEditMode(false);
        }else {
            finish();
        }
    }

    /**
     * Tag and label are always set together, so the tag checks elsewhere and the visible text
     * cannot disagree.
     */
    private void setEditMode(boolean enable){
        if (enable){
            editButton.setTag("cancel");
            editButton.setText("取消");
        }else {
            editButton.setTag("edit");
            editButton.setText("编辑");
        }
        mallFragment.setEditMode(enable);
    }

    public static void start(Context context){
        Intent intent = new Intent(context ,CollectionActvity.class);
        context.startActivity(intent);
    }


    /**
     * Serves the fragments list by position. Its count follows that list, and the same position
     * indexes titles for the tab text.
     */
    private class CollectionPagerAdapter extends FragmentPagerAdapter {

        public CollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
