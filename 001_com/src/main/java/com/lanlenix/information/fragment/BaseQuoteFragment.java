/*
 * Abstract fragment base whose subclasses must handle a keyword search request.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.quotation.fragment.BaseFragment;

abstract public class BaseQuoteFragment extends BaseFragment {
    abstract public void search(String keyword);
}
