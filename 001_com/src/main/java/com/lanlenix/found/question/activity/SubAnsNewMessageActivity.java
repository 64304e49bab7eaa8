/*
 * Shows the user's question-and-answer notifications in two swipeable tabs, one
 * MessageListFragment per tab, with a button that marks the visible tab's messages as read.
 * initData creates the fragments with their flag arguments, attaches the pager adapter and builds
 * tabs with custom views from TabViews. The pager and tabs are linked both ways: a page change
 * selects its tab, and a tab selection restyles the tab views and moves the pager.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanlenix.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.message.ui.MessageListFragment;

import route.ActivityRoute;

import tabs.TabViews;

@ActivityRoute
public class SubAnsNewMessageActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView backButton;
    public TextView markReadButton;

    public MessagePagerAdapter pagerAdapter;
    public List<Fragment> fragments;

    public MessageListFragment questionFragment;
    public MessageListFragment answerFragment;

    public MessageListFragment thirdFragment;
    /**
     * Returned by MessagePagerAdapter.getPageTitle by position. Its order matches the order in
     * which fragments are added.
     */
    public String[] tabTitles = {"提问我的","回答我的"};

    /**
     * Callback handed to each MessageListFragment through setListener. The implementations given
     * in initData have empty bodies.
     */
    public interface MessageTabListener {
        void onTabChanged(int position);
    }

    @Override
    public void preInit(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.sub_ans_activity_home_message);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        markReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current pager index picks which fragment gets setMessagesRead(0L). A
                // fragment that is still null is skipped.
                int item = viewPager.getCurrentItem();
                switch (item){
                    case 0:
                        if(questionFragment!=null){
                            questionFragment.setMessagesRead(0L);
                        }
                        break;
                    case 1:
                        if(answerFragment!=null){
                            answerFragment.setMessagesRead(0L);
                        }
                        break;
                    case 2:
                        if(thirdFragment!=null){
                            thirdFragment.setMessagesRead(0L);
                        }
                        break;
                }
            }
        });;
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        questionFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        // The two tabs share one fragment class and differ only by this flag: 2 for the first tab,
        // 1 for the second.
        bundle.putInt("flag", 2);
        questionFragment.setArguments(bundle);
        questionFragment.setListener(new MessageTabListener() {
            @Override
            public void onTabChanged(int position) {

            }
        });

        answerFragment = new MessageListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("flag", 1);
        answerFragment.setArguments(bundle1);
        answerFragment.setListener(new MessageTabListener() {
            @Override
            public void onTabChanged(int position) {

            }
        });

        fragments.add(questionFragment);
        fragments.add(answerFragment);


        pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        String title = "提问我的";
        // Tabs use custom views, which the selection listener below relies on when it looks up the
        // title and dot views.
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabViews.createTabView(this,0, title)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabViews.createTabView(this,1, "回答我的")));
        // Keeps the selected tab in step with swipes. The tab listener below handles the other
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab shows its dot view, bolds and selects its title, and moves the
                // pager to the tab's position.
                if (tab != null) {
                    TextView name = tab.getCustomView().findViewById(R.id.indicator_tv_collect_my_new_text);
                    TextView dot = tab.getCustomView().findViewById(R.id.indicator_tv_collect_my_new_messages);
                    dot.setVisibility(View.VISIBLE);
                    name.setTypeface(Typeface.DEFAULT_BOLD);
                    name.setSelected(true);
                    viewPager.setCurrentItem(tab.getPosition());
                }

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // An unselected tab hides its dot view with INVISIBLE, which keeps the dot's
                // space, and returns the title to the normal, unselected style.
                if (tab != null) {
                    TextView name = tab.getCustomView().findViewById(R.id.indicator_tv_collect_my_new_text);
                    TextView dot = tab.getCustomView().findViewById(R.id.indicator_tv_collect_my_new_messages);
                    dot.setVisibility(View.INVISIBLE);
                    name.setTypeface(Typeface.DEFAULT);
                    name.setSelected(false);
                }

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.other_iv_collect_my_msgs_back);
        tabLayout =  findViewById(R.id.tab_layout_message);

        viewPager = findViewById(R.id.vp_pager_message);
        markReadButton = findViewById(R.id.tv_mark_read);
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, SubAnsNewMessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Inner class that serves pages and titles from the outer fragments list and tabTitles array
     * by position, so both must stay the same length.
     */
    public class MessagePagerAdapter extends FragmentPagerAdapter {

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
