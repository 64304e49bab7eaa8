/*
 * Backs a tabbed pager of "my products" with one tab for each title.
 */
package com.lanlenix.mall.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanlenix.mall.fragment.MySellQuotationFragment;

import java.util.List;

/** The tabs of "my products": one MySellQuotationFragment a title, told its tab by "position". */
public class QuotationPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;

    public QuotationPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Each tab fragment learns its index only from the "position" argument.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // A new fragment is made whenever the pager asks for this position; FragmentPagerAdapter
        // normally asks only when it has not already created that page.
        return MySellQuotationFragment.newInstance(bundle);
    }

    @Override
    public int getCount() {
        // The number of tabs always equals the number of titles.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
