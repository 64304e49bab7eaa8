/*
 * Serves three InfoExpressFragment pages, each built with its index and the shared expanded flag,
 * and records the live fragment per position so getFragment can reach it. instantiateItem also
 * records fragments the FragmentManager restores, which never pass through getItem.
 */
package app.express.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.express.fragment.InfoExpressFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Three pages, matching getCount. Each slot holds the last fragment created or restored for that
     * position and stays null until that happens.
     */
    public Fragment[] fragments = new InfoExpressFragment[3];
    public boolean expanded;

    public TabPagerAdapter(FragmentManager fm, boolean expanded) {
        super(fm);
        this.expanded = expanded;
    }

    // 创建并缓存对应位置的页面
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists for the position.
        fragments[position] = InfoExpressFragment.newInstance(position, expanded);
        return fragments[position];
    }

    /**
     * Position must be 0 to 2.
     */
    public InfoExpressFragment getFragment(int position) {
        return (InfoExpressFragment) fragments[position];
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base call either reuses an existing fragment or calls getItem.
        Object item = super.instantiateItem(container, position);
        fragments[position] = (Fragment) item;
        return item;
    }
}
