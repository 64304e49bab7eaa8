/*
 * Shows a paged, pull-to-refresh list of reports for one metalId, with a horizontal row of cycle
 * filters above it. The metalId comes from the arguments; -1 becomes a subscribed-only query over
 * all items. The first onResume loads page 1 and the cycle list a single time. Pull-to-refresh and
 * cycle taps reset to page 1 and clear the list, load-more moves to the next page, and all three
 * go through loadReport. loadReport cancels any pending request before starting a new one.
 */
package com.lanlenix.information.report

import com.lanlenix.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.PublicationApi
import app.ui.binding.SwipeListBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.information.CycleTypeInfo
import com.lanlenix.model.information.MetalReportInfo
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.other.EmptyViewFactory
import datetime.DateUtils
import com.lanlenix.quotation.fragment.BaseFragment
import rx.subscriptions.CompositeSubscription
import java.util.Date

/**
 * 报告列表
 */
class MetalReportListFragment : BaseFragment() {

    private lateinit var metalReportAdapter: BaseQuickAdapter<MetalReportInfo, BaseViewHolder>
    private lateinit var cycleTypeInfoAdapter: BaseQuickAdapter<CycleTypeInfo, BaseViewHolder>

    /**
     * Selected cycle filter; 0 is sent when none is selected, and a second tap on the selected
     * cycle sets it back to 0.
     */
    private var cycleId = 0
    private var metalId = 0
    private var subscribedOnly = 0 // 查询订阅
    /**
     * Guards the initial loads so they run once per instance, although onResume fires on every
     * return.
     */
    private var hasLoaded = false
    private val binding by lazy { SwipeListBinding.inflate(layoutInflater) }


    /**
     * One-based page index; a failed request rolls it back.
     */
    private var pageNo = 1
    private val cycleTypes = ArrayList<CycleTypeInfo>()

    /**
     * Holds only the most recent report request, so a clear cancels whatever is still pending.
     */
    private val compositeDisposable = CompositeSubscription()

    private fun readArguments() {
        // Defaults to 0 when the key is missing.
        metalId = arguments?.getInt("metalId", 0)!!
        // -1 is the host's "已订阅" tab: it becomes subscribedOnly = 1 with no item filter.
        if (metalId == -1) {
            subscribedOnly = 1
            metalId = 0
        }
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initView() {

        metalReportAdapter = object :
            BaseQuickAdapter<MetalReportInfo, BaseViewHolder>(R.layout.layout_metal_report_item) {
            override fun convert(helper: BaseViewHolder, item: MetalReportInfo) {
                helper.setText(R.id.tvName, item.name)
                helper.setText(R.id.tvType, item.getReportType())
                val tvStatus = helper.getView<TextView>(R.id.tvStatus)
                val tvBtn = helper.getView<TextView>(R.id.tvBtn)
                // The button text and status are reset on each bind because rows are recycled;
                // otherwise a reused row would keep the last item's "查看报告" or badge.
                tvBtn.text = "预览报告"
                tvStatus.visibility = View.VISIBLE
                // Status 1 shows the subscribed badge and 2 the expired badge; any other value
                // hides the badge and keeps "预览报告".
                when (item.auth_status) {
                    1 -> {
                        tvBtn.text = "查看报告"
                        tvStatus.text = "已订阅"
                        tvStatus.setTextColor(mContext.resources.getColor(R.color.subscribed_text))
                        tvStatus.setBackgroundResource(R.drawable.rest_stoke_colors)
                    }

                    2->{
                        tvBtn.text = "查看报告"
                        tvStatus.text = "订阅过期"
                        tvStatus.setTextColor(mContext.resources.getColor(R.color.title_light))
                        tvStatus.setBackgroundResource(R.drawable.rest_stoke_red)
                    }
                    else -> {
                        tvStatus.visibility = View.GONE
                    }
                }
                helper.setText(
                    R.id.tvDate,
                    "更新时间 " + DateUtils.formatDate(
                        "yyyy-MM-dd HH:mm",
                        Date(item.last_updated_time * 1000)
                    )
                )
                Glide.with(mContext).load(item.cover_pic)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .into(helper.getView<ImageView>(R.id.ivImg))
            }
        }
        // Opens the detail screen for the tapped row's report from the adapter's current data.
        metalReportAdapter.onItemClickListener = OnItemClickListener { _, _, position ->
            MetalReportDetailsActivity.start(
                requireContext(),
                metalReportAdapter.data[position]
            )
        }

        // 加载更多
        metalReportAdapter.setOnLoadMoreListener({
            // Advances first, so loadReport requests the next page; the error path undoes this.
            pageNo++
            loadReport()
        }, binding.firstList)

        binding.firstList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = metalReportAdapter
        }

        cycleTypeInfoAdapter =
            object : BaseQuickAdapter<CycleTypeInfo, BaseViewHolder>(R.layout.layout_second_report_title_item) {
                override fun convert(helper: BaseViewHolder, item: CycleTypeInfo) {
                    val tvType = helper.getView<TextView>(R.id.tvCycleName)
                    tvType.text = item.name
                    // Highlights the chip whose cycle equals cycleId; the other chips take the
                    // theme-dependent colour.
                    if (cycleId == item.cycle) {
                        tvType.setBackgroundResource(R.drawable.rest_rect_fill_red)
                        tvType.setTextColor(resources.getColor(R.color.white))
                    } else {
                        tvType.setBackgroundResource(R.drawable.viewpagertitle_type_redis)
                        tvType.setTextColor(
                            if (SpUtils.getInt("theme") == 1) resources.getColor(R.color.title_light) else resources.getColor(
                                R.color.text_gray40
                            )
                        )
                    }
                }
            }
        cycleTypeInfoAdapter.onItemClickListener = OnItemClickListener { _, _, position ->
            pageNo = 1
            // Toggle: tapping the selected cycle clears the filter, and tapping another one
            // selects it.
            if (cycleId == cycleTypes[position].cycle) {
                cycleId = 0
            } else {
                cycleId = cycleTypes[position].cycle
            }
            // Empties the list so page 1 of the new filter replaces it; notifyDataSetChanged
            // redraws every chip's highlight.
            metalReportAdapter.setNewData(ArrayList())
            cycleTypeInfoAdapter.notifyDataSetChanged()
            loadReport()
        }

        binding.recyclerView2.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = cycleTypeInfoAdapter
        }
    }

    /**
     * 下拉刷新
     */
    private fun initRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            pageNo = 1
            metalReportAdapter.setNewData(ArrayList())
            loadReport()
        }
    }

    /**
     * 加载 周期列表
     */
    private fun loadCycleList() {
        PublicationApi.getCycleList(metalId, subscribedOnly).subscribe({
            // A successful reply with no cycles also ends in the toast branch and keeps the
            // previous chips.
            if (it.success() && it.data.size>0) {
                cycleTypes.clear()
                cycleTypes.addAll(it.data)
                cycleTypeInfoAdapter.setNewData(it.data)
            } else {
                ToastUtils.show(it.msg)
            }
        }, {
            it.printStackTrace()
            ToastUtils.show("获取报告列表失败")
        })
    }

    /**
     * 根据菜单获取报告
     */
    private fun loadReport() {
        // Cancels any earlier request, so a late reply for an old filter or page cannot land in
        // the list.
        compositeDisposable.clear()
        val subscribe = PublicationApi.getPublicationList(metalId, cycleId, subscribedOnly, pageNo).subscribe({
            binding.swipeRefresh.isRefreshing = false
            val success = it.success()
            if (success) {
                if (it.data.list != null) {
                    // Page 1 with items replaces the list, a later page with items appends, and an
                    // empty reply marks the end of loading (including an empty page 1).
                    if (pageNo == 1 && it.data.list.size > 0) {
                        metalReportAdapter.setNewData(it.data.list)
                        metalReportAdapter.loadMoreComplete()
                    } else {
                        if (it.data.list.size > 0) {
                            metalReportAdapter.addData(it.data.list)
                            metalReportAdapter.loadMoreComplete()
                        } else {
                            metalReportAdapter.loadMoreEnd()
                        }
                    }
                }
            } else {
                ToastUtils.show(it.msg)
            }
            // it.data may be null on a failed reply, hence the safe call; page 1 with nothing to
            // show leaves an empty list.
            if (pageNo == 1 && it.data?.list.isNullOrEmpty()) {
                metalReportAdapter.setNewData(ArrayList())
            }
            // Whenever the adapter is still empty, the empty view is shown and load-more is
            // stopped.
            if (metalReportAdapter.data.size <= 0) {
                metalReportAdapter.setEmptyView(
                    EmptyViewFactory.createEmptyView(
                        activity,
                        R.mipmap.empty_pic,
                        "暂无相关报告"
                    )
                )
                metalReportAdapter.loadMoreEnd()
            }
        }, {
            metalReportAdapter.loadMoreFail()
            // Rolls back the pageNo++ from load-more, so a retry asks for the same page: pageNo 3
            // failing goes back to 2, and the next load-more asks for 3 again.
            if (pageNo > 1) pageNo--
            binding.swipeRefresh.isRefreshing = false
            it.printStackTrace()
            ToastUtils.show("获取报告列表失败")
        })
        compositeDisposable.add(subscribe)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The adapters are set up before readArguments, but metalId is only used once onResume
        // starts loading.
        initView()

        initRefresh()
        readArguments()
        return binding.root
    }


    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            hasLoaded = true
            loadReport()
            loadCycleList() // 加载 周期列表
        }
    }

    override fun onDestroy() {
        // Cancels the pending report request so its callback does not touch views after the
        // fragment is destroyed.
        compositeDisposable.clear()
        super.onDestroy()
    }

    companion object
}
