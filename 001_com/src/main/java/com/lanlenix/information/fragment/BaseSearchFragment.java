/*
 * Abstract fragment base that requires each subclass to run a search for a given keyword.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.quotation.fragment.BaseFragment;

public abstract class BaseSearchFragment extends BaseFragment {
    /**
     * 搜索，fragment重写方法
     *
     * @param keyword 关键词
     */
    public abstract void search(String keyword);
}
