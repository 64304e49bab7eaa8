/*
 * Supplies a pager with fragments and their titles, kept in two parallel lists. addFrag grows both
 * lists together, so index i in one always matches index i in the other.
 */
package com.lanlenix.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with their titles, in the order they are added.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Adds to both lists in one step so titles stay aligned with pages. Nothing here calls
     * notifyDataSetChanged, so pages added after the pager has the adapter need that call.
     */
    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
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
        return titles.get(position);
    }
}
