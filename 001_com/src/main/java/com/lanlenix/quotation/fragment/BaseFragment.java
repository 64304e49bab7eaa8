package com.lanlenix.quotation.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Common parent of the app's fragments. It tells subclasses when the page becomes visible to the
 * user (resumed, not hidden and, inside a pager, the current page) and binds ButterKnife views.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    /** Binds the target's ButterKnife fields to views under view; unbound in onDestroyView. */
    public void bindingButterKnife(Object target, View view) {
        unbinder = ButterKnife.bind(target, view);
    }

    /** True while the fragment is resumed, not hidden and the current page of its pager. */
    public boolean isVisibleToUser() {
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    /** Called each time the page becomes visible to the user. By default it calls onPageShow. */
    public void onVisibleToUser() {
        onPageShow();
    }

    /** Called when the page is shown; subclasses load their data here. */
    public void onPageShow() {
    }

    /** The page's title, as its host's tab shows it. */
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }

    /** Hooks a host calls: its tab was selected, a reload, a refresh (pull-down or not). */
    public void onTabSelected() {
    }

    public void reloadData() {
    }

    public void refreshContent() {
    }

    public void refresh(boolean userRefresh) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser()) onVisibleToUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isVisibleToUser()) onVisibleToUser();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean was = isVisibleToUser();
        super.setUserVisibleHint(isVisibleToUser);
        if (!was && isVisibleToUser()) onVisibleToUser();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
