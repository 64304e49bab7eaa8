package adapter;

import androidx.fragment.app.FragmentManager;

import base.BaseFragmentPagerAdapter;

/** Fragment pages tagged by makeFragmentName(id) alone, so the tag is known without the pager's view id. */
public abstract class FragmentTabAdapter extends BaseFragmentPagerAdapter {

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public String makeFragmentName(long id) {
        return String.valueOf(id);
    }

    @Override
    public String makeFragmentName(int viewId, long id) {
        return makeFragmentName(id);
    }
}
