/*
 * Base for list fragments: each subclass supplies refresh(), a StateCallback can be attached or
 * falls back to a no-op, and the category comes from an InformationFragment parent.
 */
package com.lanlenix.information.fragment;

import androidx.fragment.app.Fragment;

import com.lanlenix.quotation.fragment.BaseFragment;

public abstract class BaseListFragment extends BaseFragment {
    private StateCallback callback;

    public abstract void refresh();

    /**
     * Creates a do-nothing callback on first request, so callers never receive null.
     */
    public StateCallback getCallback() {
        if (callback == null) {
            callback = new StateCallback() {
                @Override
                public void onEvent() {
                }
            };
        }
        return callback;
    }

    public BaseListFragment setCallback(StateCallback callback) {
        this.callback = callback;
        return this;
    }


    public String getCategory() {
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof InformationFragment) {
            InformationFragment newsFragment = (InformationFragment) fragment;
            // Type id "29" yields "all" instead of the parent's metal id. Without an
            // InformationFragment parent the result is also "all".
            if (newsFragment.getCurrentTypeId().equals("29")) {
                return "all";
            }
            return newsFragment.getCurrentMetalId();
        }
        return "all";
    }


    public interface StateCallback {
        void onEvent();
    }
}
