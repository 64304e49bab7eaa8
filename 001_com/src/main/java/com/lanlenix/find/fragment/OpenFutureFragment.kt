package com.lanlenix.find.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanlenix.quotation.fragment.BaseFragment

/**
 * The find tab's 期货开户 page (type 3): the futures-company lists of FuturesTabFragment, as the
 * 期货开户 screen (NewFutureListActivity) shows them, opened on the first list.
 */
class OpenFutureFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(requireContext())
        frame.id = View.generateViewId()
        if (savedInstanceState == null) {
            val fragment = FuturesTabFragment()
            fragment.arguments = Bundle().apply { putString("type", "0") }
            childFragmentManager.beginTransaction().replace(frame.id, fragment).commit()
        }
        return frame
    }

    /** FindFragment resumed on this page; the lists keep what they loaded, so nothing reloads. */
    fun onParentResume() {
    }
}
