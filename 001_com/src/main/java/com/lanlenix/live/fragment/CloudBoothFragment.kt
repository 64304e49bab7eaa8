/*
 * Shows a list of recommended shops fetched from ClubApi for shop ids passed in from outside.
 * onCreateView builds the list, adds an empty-state view into frameLayout and puts a placeholder
 * over relativeLayout. updateShopIds then starts the one load, whose result either fills the
 * adapter or reveals the empty state. The request's cancel action is kept so onDestroy can
 * unsubscribe it. updateShopIds must run after onCreateView, since it touches binding and the
 * placeholder.
 */
package com.lanlenix.live.fragment

import com.lanlenix.live.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ClubApi
import com.lanlenix.quotation.fragment.BaseFragment
import app.ui.binding.FrameRecyclerBinding
import app.ui.placeholder.PlaceholderView
import com.lanlenix.live.adapter.CloudBoothAdapter
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.ToastUtils

class CloudBoothFragment : BaseFragment() {


    private val adapter = CloudBoothAdapter()
    private lateinit var binding: FrameRecyclerBinding
    private lateinit var loadViewHelper: PlaceholderView
    /**
     * An empty string means no ids have been received yet; once it is set, later ids are ignored.
     */
    private var shopIds: String = ""
    /**
     * Null until loadShops runs and again after onDestroy.
     */
    private var cancelShopsRequest: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FrameRecyclerBinding.inflate(layoutInflater)
        initViews()
        return binding.root
    }

    fun initViews() {
        val mRv: RecyclerView = binding.recyclerView as RecyclerView
        mRv.layoutManager = LinearLayoutManager(requireContext())
        mRv.adapter = adapter
        // A click on an existing item only runs the login check.
        adapter.setOnItemClickListener { adapter, view, position ->
            this.adapter.getItem(position)?.let {
                ActivityUtils.checkLogin(requireActivity())
            }
        }
        // Adds the empty view once; later steps only toggle frameLayout's visibility.
        showEmptyView()

        //初始化loadingView
        loadViewHelper = PlaceholderView(binding.relativeLayout as RelativeLayout)
        loadViewHelper.showEmpty("加载中")
    }

    fun loadShops() {
        val request = ClubApi.getRecommendedShops(shopIds)
            .subscribe({
                loadViewHelper.showContent()
                // An empty result shows the empty view and leaves the adapter's items unchanged.
                if(it.data.size>0){
                    binding.frameLayout.visibility = View.GONE
                    adapter.setNewData(it.data)
                }else{
                    binding.frameLayout.visibility = View.VISIBLE
                }

            }, {
                // On failure the placeholder is still hidden, and a toast reports the error.
                loadViewHelper.showContent()
                ToastUtils.show(requireContext(), "请求错误")
            })
        cancelShopsRequest = { request.unsubscribe() }
    }

    override fun onDestroy() {
        cancelShopsRequest?.invoke()
        cancelShopsRequest = null
        super.onDestroy()
    }

    fun updateShopIds(shopIds: String) {
        if (shopIds != "") {
            // Only the first non-empty ids load: "1,2" then "3" requests "1,2" once.
            if (this.shopIds == "") {
                binding.frameLayout.visibility = View.GONE
                this.shopIds = shopIds
                adapter.setNewData(arrayListOf())
                loadShops()
            }
        } else {
            // Empty ids show the empty state without any request.
            loadViewHelper.showContent()
            binding.frameLayout.visibility = View.VISIBLE
        }
    }


    fun showEmptyView() {
        val emptyView = layoutInflater.inflate(R.layout.fragment_keyword_search_empty_view, null, false)
        val emptyText = emptyView.findViewById(com.beizi.fusion.R.id.tv_empty) as TextView;
        val tLine = emptyView.findViewById<TextView>(R.id.retry);
        emptyText.text = "暂无内容"
        tLine.visibility = View.INVISIBLE
        binding.frameLayout.addView(emptyView)
    }



}
