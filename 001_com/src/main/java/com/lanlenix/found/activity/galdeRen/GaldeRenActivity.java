/*
 * Builds a three-tab screen whose fragments share one container and are switched by showing one
 * and hiding the rest. initView must run before initData, because initData uses the fragment
 * manager and badge view found there. initData reads an optional category id from a VIEW intent
 * before creating the fragments, so the index fragment can receive it. It then creates or re-finds
 * each fragment by tag and shows the current tab. Tab clicks restyle the tab bar through resetTabs
 * and call showFragment, and currentPosition is saved and restored across recreation.
 */
package com.lanlenix.found.activity.galdeRen;

import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.fragment.galdeRen.GaldeRenIndexFragment;
import com.lanlenix.found.fragment.galdeRen.GaldeRenMessFragment;
import com.lanlenix.found.fragment.galdeRen.GaldeRenMineFragment;

import java.util.ArrayList;

/**
 * Hosts three tab fragments in R.id.galderen: index 0, messages 1, mine 2. currentPosition
 * records which tab showFragment singles out.
 */
public class GaldeRenActivity extends BaseActivity {
    private RelativeLayout indexLayout;
    private RelativeLayout messLayout;
    private RelativeLayout myLayout;
    private TextView indexText;
    private TextView messText;
    private TextView myText;
    private TextView badgeText;
    private ImageView indexIcon;
    private ImageView messIcon;
    private ImageView myIcon;

    /**
     * Ranges over 0, 1 and 2, matching the fragment list index and the tag suffix from
     * getFragmentTag.
     */
    private int currentPosition = 0;
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Set only from the categoryid query parameter of a VIEW intent, and stays null otherwise.
     */
    private String categoryId;

    // Badge 默认的文字字体大小
    private float badgeTextSize = -1;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.activity_boss_center);
    }

    @Override
    protected void initView() {
        indexLayout = findViewById(R.id.rl_bossBottom_index);
        messLayout = findViewById(R.id.rl_bossBottom_mess);
        myLayout = findViewById(R.id.rl_bossBottom_my);

        indexText = findViewById(R.id.tv_boss_index);
        messText = findViewById(R.id.tv_boss_mess);
        myText = findViewById(R.id.tv_boss_my);

        indexIcon = findViewById(R.id.iv_boss_index);
        messIcon = findViewById(R.id.iv_boss_mess);
        myIcon = findViewById(R.id.iv_boss_my);
        badgeText = findViewById(R.id.tv_boss_mess_hongdian);

        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initData() {
        // For a deep link, the category id must be read here, before getFragment builds the index
        // fragment that takes it as an argument.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                categoryId = uri.getQueryParameter("categoryid");
            }
        }

        fragments = new ArrayList<Fragment>();
        // On recreation, getFragment finds the existing fragments by tag, so the list holds the
        // same instances and nothing is added twice.
        for (int i = 0; i < 3; i++) {
            fragments.add(getFragment(i));
        }

        // -1 marks the size as not yet measured. getTextSize returns pixels while
        // setTextSize(float) takes sp, so the value is divided by scaledDensity; for example, 24px
        // at scaledDensity 2 is stored as 12.
        if (badgeTextSize == -1) {
            badgeTextSize = badgeText.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        }

        showFragment(currentPosition);
    }

    /**
     * Zero hides the badge and 1 to 99 show the number at the default size. 100 or more shows
     * "99+" at 78% size, so 12 becomes 9.36. A negative count takes the number branch. The null
     * check covers calls made before initView has found the view.
     */
    public void setBadgeCount(int count) {
        if (badgeText != null) {
            if (count == 0) {
                badgeText.setVisibility(View.GONE);
                badgeText.setTextSize(badgeTextSize);
                badgeText.setText("");
            } else {
                if (count < 100) {
                    badgeText.setVisibility(View.VISIBLE);
                    badgeText.setTextSize(badgeTextSize);
                    badgeText.setText(count + "");
                } else {
                    badgeText.setVisibility(View.VISIBLE);
                    badgeText.setTextSize(badgeTextSize * 0.78f);
                    badgeText.setText("99+");
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        indexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restyles the tabs only when switching to a different tab; showFragment still
                // runs on a repeat tap of the current one.
                if (currentPosition != 0) {
                    resetTabs();
                    indexText.setTextColor(getResources().getColor(R.color.blue));
                    indexIcon.setImageResource(R.mipmap.galderen_index_check);
                }
                currentPosition = 0;
                showFragment(currentPosition);
            }
        });
        messLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition != 1) {
                    resetTabs();
                    messText.setTextColor(getResources().getColor(R.color.blue));
                    messIcon.setImageResource(R.mipmap.galderen_mess_check);
                }
                currentPosition = 1;
                showFragment(currentPosition);
            }
        });
        myLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition != 2) {
                    resetTabs();
                    myText.setTextColor(getResources().getColor(R.color.blue));
                    myIcon.setImageResource(R.mipmap.galderen_my_check);
                }
                currentPosition = 2;
                showFragment(currentPosition);

            }
        });
    }

    /**
     * Show and hide keep every fragment attached with its state, so switching tabs never recreates
     * them; all changes go in one transaction.
     */
    private void showFragment(int position) {
        FragmentTransaction t = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                t.show(fragments.get(i));
            } else {
                t.hide(fragments.get(i));
            }
        }
        t.commit();
    }

    /**
     * Looks up the fragment by tag first and creates and adds one only if none is found. An index
     * outside 0 to 2 returns null and adds nothing. The add commit comes before the showFragment
     * commit, so the add runs first.
     */
    private Fragment getFragment(int idx) {
        Fragment fragment = fragmentManager.findFragmentByTag(getFragmentTag(idx));
        if (fragment == null) {
            switch (idx) {
                case 0:
                    fragment = new GaldeRenIndexFragment();
                    // The argument is attached only when a non-empty category id came from the
                    // deep link.
                    if (!TextUtils.isEmpty(categoryId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("categoryId", categoryId);
                        fragment.setArguments(bundle);
                    }
                    break;
                case 1:
                    fragment = new GaldeRenMessFragment();
                    break;
                case 2:
                    fragment = new GaldeRenMineFragment();
                    break;
            }
            if (fragment != null) {
                fragmentManager.beginTransaction().add(R.id.galderen, fragment, getFragmentTag(idx)).commit();
            }
        }
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the tab index that onRestoreInstanceState reads back under the same key.
        outState.putInt("currentPosition", currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads back the tab index saved above; getInt gives 0, the first tab, when the key is
        // absent. initData has shown the first tab by now, so the saved tab is tapped again.
        int position = savedInstanceState.getInt("currentPosition");
        super.onRestoreInstanceState(savedInstanceState);
        (position == 1 ? messLayout : position == 2 ? myLayout : indexLayout).performClick();
    }

    /**
     * Gives each index one fixed tag, shared by findFragmentByTag and the add transaction, so the
     * lookup after recreation matches the add.
     */
    private String getFragmentTag(int idx) {
        return "smmapp_fragment_switcher:" + idx;
    }

    /**
     * Sets every tab to the unselected color and icon; each click handler then highlights its own
     * tab.
     */
    private void resetTabs() {
        indexText.setTextColor(getResources().getColor(R.color.gray_90));
        messText.setTextColor(getResources().getColor(R.color.gray_90));
        myText.setTextColor(getResources().getColor(R.color.gray_90));
        indexIcon.setImageResource(R.mipmap.galderen_index_uncheck);
        messIcon.setImageResource(R.mipmap.galderen_mess_uncheck);
        myIcon.setImageResource(R.mipmap.galderen_my_uncheck);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
