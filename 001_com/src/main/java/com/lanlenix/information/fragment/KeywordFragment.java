/*
 * Base for fragments that are given a search keyword through setKeyword.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.quotation.fragment.BaseFragment;

public abstract class KeywordFragment extends BaseFragment {

    public abstract void setKeyword(String keyword);
}
