package com.lanlenix.quotation.fragment;

/**
 * Common parent for quotation fragments. It adds nothing to AppBaseFragment.
 */
public abstract class BaseFragment extends base.AppBaseFragment {
}
