/*
 * Shows a paged, filterable and sortable list of future reports. Filter fields come in through
 * applyFilter, and the sort order comes from the two header toggles. Pull-to-refresh, load-more,
 * filter and sort changes all end in loadData, which reads the shared filter, sort and page
 * fields. Each request is tagged with a sequence number so that only the newest response touches
 * the adapter. The page field is reset to 1 by refresh and sort taps and is advanced only after a
 * non-empty result.
 */
package com.lanlenix.future.activity

import com.lanlenix.R
import androidx.annotation.Keep
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.FutureReportApi
import app.ui.binding.RefreshListBinding
import app.ui.binding.TextPairBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.futures.FutureReportInfo
import com.lanlenix.quotation.fragment.BaseFragment

@Keep
class FutureReportFragment : BaseFragment() {
    private val binding by lazy { RefreshListBinding.inflate(layoutInflater) }
    private val headBinding by lazy { TextPairBinding.inflate(layoutInflater) }

    private var companyIds = ""
    private var categoryIds = ""
    private var industryIds = ""

    private var title = ""
    private var startDate = ""
    private var endDate = ""
    /**
     * Stays empty until a header toggle is tapped, so the first requests send an empty sort order.
     */
    private var sortOrder = ""

    /**
     * Next page to request; loadData appends results for any value other than 1.
     */
    private var page = 1
    /**
     * Bumped by every loadData call. A response whose captured number no longer matches is
     * dropped, so a slow old request cannot overwrite results for newer filters or sorting.
     */
    private var requestSeq = 0
    private lateinit var reportAdapter: BaseQuickAdapter<FutureReportInfo, BaseViewHolder>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initView()
        initData()
        return binding.root
    }

    /**
     * Replaces every filter field but keeps sortOrder. The page is taken from the caller, so
     * passing 1 replaces the list and any other value appends to it.
     */
    fun applyFilter(companyIds: String, categoryIds: String, industryIds: String,
                    title: String, startDate: String, endDate: String, page: Int) {
        this.companyIds = companyIds
        this.categoryIds = categoryIds
        this.industryIds = industryIds

        this.title = title
        this.startDate = startDate
        this.endDate = endDate
        this.page = page
        loadData()
    }

    private fun initView() {
        reportAdapter = object : BaseQuickAdapter<FutureReportInfo, BaseViewHolder>(R.layout.listitem_future_report) {
            override fun convert(helper: BaseViewHolder, item: FutureReportInfo) {
                val pubTimeView = helper.getView<TextView>(R.id.item_pub_time_text)
                val titleView = helper.getView<TextView>(R.id.item_title_text)
                val infoView = helper.getView<TextView>(R.id.item_info_text)
                pubTimeView.text = item.show_pub_time
                // Titles are rendered as HTML, so markup in the title becomes styled text.
                titleView.text = Html.fromHtml(item.title, Html.FROM_HTML_OPTION_USE_CSS_COLORS)

                val buffer = StringBuffer()
                if (item.company_name != "") buffer.append(item.company_name + " | ")
                // Only the first researcher is shown.
                if (item.researchers.size > 0) buffer.append(item.researchers[0].name + " | ")
                if (item.category_name != "") buffer.append(item.category_name + " | ")
                if (item.industry_name != "") buffer.append(item.industry_name + " | ")
                // Drop the trailing " | " separator
                if (buffer.isNotEmpty()) buffer.replace(buffer.length - 3, buffer.length, "")
                infoView.text = buffer.toString()
            }
        }
        reportAdapter.setOnItemClickListener { adapter, view, position ->
            FutureReportDetailsActivity.start(requireContext(), reportAdapter.data[position].id)
        }
        reportAdapter.setEnableLoadMore(true)
        // Load-more calls loadData without resetting page, and page already points past the last
        // loaded page.
        reportAdapter.setOnLoadMoreListener({ loadData() }, binding.recyclerView)
        reportAdapter.addHeaderView(headBinding.root)

        headBinding.labelText.isSelected = true
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = reportAdapter
        // The label starts selected, so the first tap switches to ascending publish time and
        // clears both highlights; the next tap goes back to descending. Tapping this toggle always
        // clears the other one.
        headBinding.labelText.setOnClickListener {
            if (headBinding.labelText.isSelected) {
                sortOrder = "pub_time,asc"
                headBinding.labelText.isSelected = false
                headBinding.contentText.isSelected = false
            } else {
                sortOrder = "pub_time,desc"
                headBinding.labelText.isSelected = true
                headBinding.contentText.isSelected = false
            }
            page = 1
            loadData()
        }
        // This toggle starts unselected, so the first tap sorts by clicks descending and
        // highlights it; the second tap switches to ascending and clears it.
        headBinding.contentText.setOnClickListener {
            if (headBinding.contentText.isSelected) {
                sortOrder = "click,asc"
                headBinding.labelText.isSelected = false
                headBinding.contentText.isSelected = false
            } else {
                sortOrder = "click,desc"
                headBinding.labelText.isSelected = false
                headBinding.contentText.isSelected = true
            }
            page = 1
            loadData()
        }
        binding.refreshLayout.setOnRefreshListener {
            // The spinner is hidden at once instead of waiting for the response.
            binding.refreshLayout.isRefreshing = false
            page = 1
            loadData()
        }
    }

    private fun initData() {
    }

    private fun loadData() {
        val seq = ++requestSeq
        val observable = FutureReportApi.searchResearchList(
            companyIds, categoryIds, industryIds,
            title, startDate, endDate, sortOrder, page
        )
        observable.subscribe({
            // Ignores results from any request that has since been superseded.
            if (seq != requestSeq) return@subscribe
            when {
                it.data.research_list.size > 0 -> {
                    when (page) {
                        // Page 1 replaces the list, for example after a refresh, a sort or a
                        // filter change, while later pages append.
                        1 -> reportAdapter.setNewData(it.data.research_list)
                        else -> reportAdapter.addData(it.data.research_list)
                    }
                    page += 1
                    reportAdapter.loadMoreComplete()
                }
                it.data.research_list.size <= 0 -> {
                    when (page) {
                        // An empty first page clears old rows, and loadMoreEnd then stops further
                        // load-more requests.
                        1 -> reportAdapter.setNewData(arrayListOf())
                    }
                    reportAdapter.loadMoreEnd()
                }
                else -> reportAdapter.loadMoreFail()
            }
            // The hint is based on the adapter's rows after the update, so an empty later page
            // still keeps the earlier rows visible.
            when (reportAdapter.data.size) {
                0 -> binding.tvEmptyHint.visibility = View.VISIBLE
                else -> binding.tvEmptyHint.visibility = View.GONE
            }
        }, { if (seq == requestSeq) onError(it) })
    }

    // Load errors end the current load-more as failed
    private fun onError(t: Throwable) {
        reportAdapter.loadMoreFail()
    }
}
