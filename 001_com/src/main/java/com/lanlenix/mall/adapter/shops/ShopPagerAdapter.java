/*
 * Backs a company shop's four-tab pager. Each tab fragment is chosen by position and given the
 * company id as the "company_id" argument, and the titles come from a fixed array in the same
 * order.
 */
package com.lanlenix.mall.adapter.shops;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanlenix.mall.fragment.shops.CompanyIntroduceFragment;
import com.lanlenix.mall.fragment.shops.CompanyLooksFragment;
import com.lanlenix.mall.fragment.shops.CompanyPowerFragment;
import com.lanlenix.mall.fragment.shops.ShopSellquotationFragment;

/** The four tabs of a company shop: its sell quotations, introduction, power and looks. */
public class ShopPagerAdapter extends FragmentPagerAdapter {
    /**
     * The order must match the branches in getItem: quotations, introduction, power, looks.
     */
    private static final String[] TITLES = {"全部卖盘", "企业简介", "实力展示", "企业风采"};
    private final String companyId;

    public ShopPagerAdapter(FragmentManager fm, String companyId) {
        super(fm);
        this.companyId = companyId;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position from 3 up falls to the looks tab, so the pager only ever asks for positions
        // 0 to 3.
        Fragment fragment = position == 0 ? ShopSellquotationFragment.newInstance()
                : position == 1 ? CompanyIntroduceFragment.newInstance()
                : position == 2 ? CompanyPowerFragment.newInstance() : CompanyLooksFragment.newInstance();
        Bundle args = new Bundle();
        // Every tab gets the same company id.
        args.putString("company_id", companyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Four tabs, one per title.
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
