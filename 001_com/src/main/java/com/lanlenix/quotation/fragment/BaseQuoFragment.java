/*
 * Declares the contract quote-list fragments fulfil: reporting their item ids, reloading for a new
 * id set, refreshing with an optional spinner and reacting to sort changes.
 */
package com.lanlenix.quotation.fragment;

import com.lanlenix.quotation.fragment.BaseFragment;

public abstract class BaseQuoFragment extends BaseFragment {

	public abstract String getItemIds();

	public abstract void reloadWithIds(int fid, String newItemIds, boolean modify, String ids,
	                                   int position);

	public abstract void refresh(boolean needShowRefreshAnim);

	public abstract void onSortChanged(int columnType, int orderType, int amount);

}
