package com.lanlenix.group.ui.fragment

import com.lanlenix.quotation.fragment.BaseFragment

/**
 * Contract for a search page: report and set an end-of-list flag, and rerun the search for a new
 * keyword.
 */
abstract class SearchFragmentBase : BaseFragment() {

    /**
     * Check if search result has reached the end.
     * @return true if all results are loaded, false if more can be loaded.
     */
    abstract fun isReachedEnd(): Boolean

    /**
     * Reset search with a new keyword.
     * @param s new search keyword
     */
    abstract fun resetSearch(s: String)

    /**
     * Set the end-of-list state flag.
     * @param l true if reached end, false otherwise
     */
    abstract fun setReachedEnd(l: Boolean)

}
