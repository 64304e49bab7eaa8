/*
 * Base for the news tabs. It holds a ReloadCallback, creating a DefaultReloadCallback on first
 * access when none was set. Subclasses must implement loadData, and the category comes from a
 * parent InformationFragment.
 */
package com.lanlenix.information.fragment;

import androidx.fragment.app.Fragment;

import com.lanlenix.quotation.fragment.BaseFragment;

public abstract class NewsBaseFragment extends BaseFragment {

    private ReloadCallback listener;

    public NewsBaseFragment setListener(ReloadCallback listener) {
        this.listener = listener;
        return this;
    }

    public abstract void loadData();

    public ReloadCallback getListener() {
        if (listener == null)
            listener = new DefaultReloadCallback(this);
        return listener;
    }

    public String getCategory() {
        Fragment parent = getParentFragment();
        // Without an InformationFragment parent, the category falls back to "all".
        if (parent != null && parent instanceof InformationFragment)
            return ((InformationFragment) parent).currentMetalId;
        return "all";
    }

    public interface ReloadCallback {
        void onReload();
    }



}
