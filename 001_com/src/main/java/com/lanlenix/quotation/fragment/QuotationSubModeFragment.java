/*
 * Mode fragment with a no-op hook for sub-mode selection by index.
 */
package com.lanlenix.quotation.fragment;

public abstract class QuotationSubModeFragment extends QuotationModeFragment {
    public void onSubModeSelected(int subModeIndex) {
    }
}
