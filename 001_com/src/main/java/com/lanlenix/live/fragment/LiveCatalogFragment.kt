/*
 * Shows an album's topics in a vertical list and opens a topic on tap. onCreateView inflates the
 * binding and attaches catalogAdapter to the RecyclerView. showTopicList later fills that adapter
 * from an AlbumState, and a tap goes through the adapter's click listener to BusinessLiveActivity.
 */
package com.lanlenix.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlenix.live.activity.BusinessLiveActivity
import com.lanlenix.live.adapter.LiveCatalogAdapter
import com.lanlenix.utils.ActivityUtils
import app.album.AlbumState
import app.ui.binding.FragmentLiveCatalogBinding
import com.lanlenix.quotation.fragment.BaseFragment

class LiveCatalogFragment : BaseFragment() {

    lateinit var binding: FragmentLiveCatalogBinding
    /**
     * The adapter is built with the fragment rather than in onCreateView. showTopicList touches
     * only this adapter and never binding, so it can run before the view exists.
     */
    val catalogAdapter: LiveCatalogAdapter = LiveCatalogAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding must be set before setupRecycler, which reads binding.recyclerView.
        binding = FragmentLiveCatalogBinding.inflate(layoutInflater)
        setupRecycler()
        initEmpty()
        return binding.root
    }

    fun initEmpty() {
    }

    fun setupRecycler() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = catalogAdapter
        catalogAdapter.setOnItemClickListener { adapter, _, position ->
            val item = catalogAdapter.getItem(position)
            // A null item or a refusal from ActivityUtils.checkLogin skips navigation.
            if (item != null && ActivityUtils.checkLogin(requireActivity())) {
                BusinessLiveActivity.launchTopic(requireContext(), item.id)
            }

        }
    }

    fun showTopicList(topicList: AlbumState) {
        catalogAdapter.setAuthMap(topicList.user_auth_list)
        // Auth display is switched on only when the album's own service_id is a key in
        // user_auth_list. Otherwise setShowAuth is not called at all.
        if (topicList.user_auth_list.containsKey(topicList.info.service_id)) {

            catalogAdapter.setShowAuth(true)
        }
        catalogAdapter.setNewData(topicList.info.topic_list)
    }
}
