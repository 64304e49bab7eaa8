/*
 * Implements PagerAdapter over a FragmentManager. instantiateItem and destroyItem collect attach,
 * add and detach steps in one transaction, and finishUpdate commits it. Each page is tagged with
 * makeFragmentName of the container id and getItemId, so a page comes back by tag instead of
 * calling getItem again. setPrimaryItem moves the menu visibility and user-visible hint onto the
 * current page and off the one before.
 */
package base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Fragment pages for a ViewPager, kept in the fragment manager under the tag that
 * makeFragmentName gives, so subclasses can name their pages (by id instead of position) and find
 * them again. A page left behind is detached, not removed.
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Holds steps from several instantiateItem and destroyItem calls until finishUpdate commits
     * them together and sets it back to null.
     */
    private FragmentTransaction transaction;
    /**
     * The page last made primary. Every other page is kept with its menu and visible hint off.
     */
    private Fragment primaryItem;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * Defaults to the position. Overriding it with a stable id keeps the tags valid when pages
     * move.
     */
    public long getItemId(int position) {
        return position;
    }

    public String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String tag = makeFragmentName(container.getId(), getItemId(position));
        // A page detached earlier is still in the manager under its tag, so it is reattached with
        // its state instead of being rebuilt.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        // A new or reattached page starts hidden unless it is already the primary one.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach, unlike remove, keeps the fragment in the manager under its tag for
        // instantiateItem to find again.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (transaction != null) {
            // Commits synchronously, so pages are attached before the pager lays them out. State
            // loss is allowed, so a commit after the state is saved does not throw.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page owns the view its fragment created.
        return ((Fragment) object).getView() == view;
    }
}
