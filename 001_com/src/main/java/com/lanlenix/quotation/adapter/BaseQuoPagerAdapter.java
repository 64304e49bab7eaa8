/*
 * Adds each page's fragment to the pager container under a tag made from its item id. On later
 * visits it finds the fragment by that tag and reattaches it instead of calling getItem again. The
 * attach, add and detach calls from one pager update go into a single transaction, which
 * finishUpdate commits synchronously.
 */
package com.lanlenix.quotation.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * 行情页的 ViewPager 适配器：页面 Fragment 以 getItemTag(getItemId(position)) 为 tag 加入，
 * 离开时 detach、回来时 attach，当前页由 getCurrentFragment 取得。
 */
public abstract class BaseQuoPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment currentFragment;

    public BaseQuoPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public long getItemId(int position) {
        return position;
    }

    public String getItemTag(long itemId) {
        // With the default ids, position 2 gets the tag quotation:2; overriding getItemId keeps a
        // fragment tied to its id if pages move.
        return "quotation:" + itemId;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        String tag = getItemTag(getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            // getItem is called only for a tag the manager does not yet hold.
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        // Detach keeps the fragment in the manager, so coming back to the page finds it by tag.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Null until the pager first sets a primary page.
        currentFragment = (Fragment) object;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (transaction != null) {
            // Committed now so the fragment views exist before the pager calls isViewFromObject;
            // allowing state loss avoids an exception after state is saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }
}
