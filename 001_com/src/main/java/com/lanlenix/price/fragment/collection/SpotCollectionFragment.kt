/*
 * Loads the user's saved spot-price options from SpotApi and shows them as rows in a
 * pull-to-refresh list, with an empty-state container when nothing is returned. Each option yields
 * one spot row plus one row per premium detail. Alongside the rows, a list of
 * QuotationDetailsStartBean is built for every non-steel entry and handed to the metal detail
 * screen when a row is tapped. Reloads happen on creation, on pull-to-refresh and whenever the
 * "collectionRef" string is posted on RxBus. The RxBus subscription lives only until
 * onDestroyView.
 */
package com.lanlenix.price.fragment.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanlenix.model.Quotation_main.QuotationDetailsStartBean
import com.lanlenix.model.price.SpotPriceInfo
import com.lanlenix.model.proto.Spot
import com.lanlenix.R
import com.lanlenix.price.adapter.SpotPriceAdapter
import com.lanlenix.quotation.activity.PriceHotActivity
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity
import com.lanlenix.quotation.activity.ZixuanEditActivity
import com.lanlenix.utils.NumUtils
import com.lanlenix.utils.ToastUtils
import app.api.SpotApi
import com.lanlenix.quotation.fragment.BaseFragment
import market.signal.ChangeFormatter
import market.signal.MetalNames
import datetime.DateUtils
import com.lanlenix.utils.RxBus
import app.ui.binding.RefreshListBinding5
import rx.Subscription

class SpotCollectionFragment : BaseFragment() {
    /**
     * Backing list handed to the adapter at construction; cleared and refilled in place on every
     * successful response.
     */
    private val priceInfos: ArrayList<SpotPriceInfo> = ArrayList()
    private lateinit var spotPriceAdapter: SpotPriceAdapter<SpotPriceInfo>
    private lateinit var binding: RefreshListBinding5
    /**
     * Detail-screen entries for non-steel products and their premiums. They are not index-aligned
     * with priceInfos, because priceType 20 spot rows are left out of priceInfos but still get a
     * bean here, so clicks look entries up by id.
     */
    private val productBeans: ArrayList<QuotationDetailsStartBean> = ArrayList()
    /**
     * Kept so onDestroyView can stop reload events from reaching a view whose binding is gone.
     */
    private var refreshSubscription: Subscription? = null
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RefreshListBinding5.inflate(getLayoutInflater())
        initViews()
        initSortButton()
        subscribeRefreshEvents()
        return binding.root
    }

    override fun onDestroyView() {
        refreshSubscription?.unsubscribe()
        super.onDestroyView()
    }

    private fun initViews() {
        spotPriceAdapter = SpotPriceAdapter(priceInfos)
        spotPriceAdapter.addFooterView(createFooterView())
        spotPriceAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val priceInfo = spotPriceAdapter.getData()[position] as SpotPriceInfo
            // Steel rows open the steel detail screen directly by id; other rows need a matching
            // bean from productBeans.
            if (!priceInfo.isSteel) {
                // Locate the detail bean that belongs to the clicked item
                val productIndex = productBeans.indexOfFirst { bean ->
                    (priceInfo.isPremium && priceInfo.id == bean.productId && !bean.premiumId.equals("")) ||
                            (!priceInfo.isPremium && (priceInfo.id == bean.productId || priceInfo.id == bean.instrumentId))
                }
                Quotation_detailsControlActivity.startMetal(
                    this.getActivity(),
                    productBeans[productIndex].productId,
                    productBeans[productIndex].premiumId,
                    productBeans[productIndex].instrumentId,
                    productBeans[productIndex].itemType,
                    productBeans, false, ""
                )
            } else {
                Quotation_detailsControlActivity.startSteel(
                    this.getActivity(),
                    priceInfo.id,
                    "",
                    1,
                    MetalNames.isSpecialCode(priceInfo.priceType)
                )
            }
        }
        val recyclerView = binding.list
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.getContext())
        recyclerView.adapter = spotPriceAdapter
        binding.tvdz.setOnClickListener(onPriceHotClick())
        binding.refreshLayout.setOnRefreshListener { onRefresh() }
    }

    private fun initSortButton() {
        binding.tv.setOnClickListener(View.OnClickListener { changeTitle() })
    }

    private fun changeTitle() {
        // Flips the adapter between showing change rate and absolute change. The header label is
        // updated to match, and notifyDataSetChanged rebinds every visible row so they switch mode
        // too.
        spotPriceAdapter.changeRateMode = !spotPriceAdapter.changeRateMode
        if (spotPriceAdapter.changeRateMode) {
            binding.tv.setText("涨幅(%)")
        } else {
            binding.tv.setText("涨跌")
        }
        spotPriceAdapter.notifyDataSetChanged()
    }

    private fun subscribeRefreshEvents() {
        // Any String posted on the default RxBus reaches this subscriber, but only "collectionRef"
        // triggers a reload.
        refreshSubscription = RxBus.getDefault().toObservable(String::class.java).subscribe { refreshType ->
            if (refreshType == "collectionRef") {
                loadCollectionData()
            }
        }
        // The initial load is made here, after the subscription exists, so the first data fetch
        // happens on view creation.
        loadCollectionData()
    }

    private fun loadCollectionData() {
        SpotApi.fetchUserOptions(
            Spot.OptionType.Spot,
            false
        ).subscribe({ response ->
            priceInfos.clear()
            productBeans.clear()
            if (response.data.getCodeMsg().code == 0 && response.data.userOptionsCount > 0) {
                val userOptions = response.data.userOptionsList
                var i = 0
                val size = userOptions.size
                while (i < size) {
                    val option = userOptions.get(i)
                    val spotOption = option.spotOption
                    if (spotOption != null) {
                        val spotDetail = spotOption.spotDetail
                        val spotPriceInfo = SpotPriceInfo()
                        spotPriceInfo.isPremium = false
                        spotPriceInfo.id = spotDetail.productId
                        spotPriceInfo.name = spotDetail.productName
                        spotPriceInfo.average = spotDetail.averageShow
                        spotPriceInfo.change = spotDetail.changeValueShow
                        spotPriceInfo.high = spotDetail.highShow
                        spotPriceInfo.low = spotDetail.lowShow
                        spotPriceInfo.changeRate = spotDetail.changeRateShow
                        spotPriceInfo.desc = spotDetail.spec.toString()
                        spotPriceInfo.unit = spotDetail.unit.toString()
                        spotPriceInfo.priceType = spotOption.priceType.toString()
                        if (spotDetail.renewDate != null && spotDetail.renewDate.length > 5) {
                            // Drops the first five characters, so a yyyy-MM-dd date keeps only its
                            // month and day.
                            spotPriceInfo.time = spotDetail.renewDate.substring(5)
                        } else {
                            spotPriceInfo.time = "—"
                        }
                        // Rows for special price types are marked steel. They get a name made of
                        // product, market and optional port; with product A, market M and an empty
                        // port the name is A-M. They also get a comma-joined description that
                        // skips empty material or origin.
                        if (MetalNames.isSpecialCode(spotOption.priceType.toString())) {
                            spotPriceInfo.isSteel = true
                            spotPriceInfo.name = spotDetail.productName + '-' + spotDetail.market + (if (spotDetail.port == "") "" else "-" + spotDetail.port)
                            var desc = (if (spotDetail.spec != "") spotDetail.spec else "") + (if (spotDetail.productMaterial != "") "," + spotDetail.productMaterial else "") + (if (spotDetail.productOrigin != "") "," + spotDetail.productOrigin else "")
                            spotPriceInfo.desc = desc
                            // Steel rows also append the first five characters of renewTime. The
                            // result is a dash when either part is too short.
                            if (spotDetail.renewTime.length > 5 && spotDetail.renewDate != null && spotDetail.renewDate.length > 5) {
                                spotPriceInfo.time = spotDetail.renewDate.substring(5) + " " + spotDetail.renewTime.substring(0, 5)
                            } else {
                                spotPriceInfo.time = "—"
                            }
                        }
                        // Rows of priceType 20 are not listed themselves, but their premiums below
                        // are still added.
                        if (spotOption.priceType != 20) {
                            priceInfos.add(spotPriceInfo)
                        }
                        if (!spotPriceInfo.isSteel) {
                            productBeans.add(QuotationDetailsStartBean(spotDetail.productId, 1))
                        }
                        // Premium rows are produced unless the option has no premium details or
                        // its priceType is 18.
                        if (spotOption.premiumDetailList.size > 0 && spotOption.priceType != 18) {
                            for (detail in spotOption.premiumDetailList) {
                                val premiumInfo = SpotPriceInfo()
                                premiumInfo.isPremium = true
                                // Premiums share the product id of their option, and the click
                                // handler tells them apart by isPremium.
                                premiumInfo.id = spotOption.productId
                                premiumInfo.name = detail.premiumName
                                premiumInfo.high = ChangeFormatter.formatChangeFloat(detail.high)
                                premiumInfo.low = ChangeFormatter.formatChangeFloat(detail.low)
                                premiumInfo.priceType = spotOption.priceType.toString()
                                premiumInfo.average = ChangeFormatter.formatChangeFloat(detail.average)
                                premiumInfo.change = NumUtils.formatSignedFloatFixed(detail.changeValue)
                                premiumInfo.changeRate = NumUtils.formatPercent(detail.changeRate)
                                premiumInfo.desc = spotDetail.spec.toString()
                                premiumInfo.unit = spotDetail.unit.toString()
                                if (detail.renewTime.length > 5 && detail.renewDate != null && detail.renewDate.length > 5) {
                                    premiumInfo.time = detail.renewDate.substring(5) + " " + detail.renewTime.substring(0, 5)
                                } else {
                                    premiumInfo.time = "—"
                                }
                                if (MetalNames.isSpecialCode(spotOption.priceType.toString())) {
                                    premiumInfo.isSteel = true
                                    premiumInfo.name = detail.premiumName + "-" + spotDetail.market
                                    val desc = (if (spotDetail.spec != "") spotDetail.spec else "") + (if (spotDetail.productMaterial != "") "," + spotDetail.productMaterial else "") + (if (spotDetail.productOrigin != "") "," + spotDetail.productOrigin else "")
                                    premiumInfo.desc = desc
                                }
                                // When a premium was renewed on a later day than the spot price,
                                // the spot row's values are shown as dashes and its time becomes
                                // the premium's month-day. This still shows on screen because
                                // priceInfos already holds that same spotPriceInfo object.
                                if (DateUtils.parseDateOrNow("yyyy-MM-dd", detail.renewDate).after(DateUtils.parseDateOrNow("yyyy-MM-dd", spotDetail.renewDate))) {
                                    spotPriceInfo.average = "—"
                                    spotPriceInfo.change = "—"
                                    spotPriceInfo.changeRate = "—"
                                    spotPriceInfo.time = detail.renewDate.substring(5)
                                }
                                priceInfos.add(premiumInfo)
                                // Checks the parent spot row's steel flag, so premiums of steel
                                // options get no detail bean.
                                if (!spotPriceInfo.isSteel) {
                                    productBeans.add(
                                        QuotationDetailsStartBean(
                                            spotDetail.productId,
                                            detail.premiumId
                                        )
                                    )
                                }
                            }
                        }
                    }
                    i++
                }
                // Refreshes the adapter only on a successful, non-empty response.
                spotPriceAdapter.setNewData(priceInfos)
            }
            // Visibility is decided from priceInfos, so the empty container also appears when
            // every option was filtered out.
            if (priceInfos.size > 0) {
                binding.container.setVisibility(View.GONE)
                binding.list.setVisibility(View.VISIBLE)
                binding.refreshLayout.setVisibility(View.VISIBLE)
            } else {
                binding.container.setVisibility(View.VISIBLE)
                binding.list.setVisibility(View.GONE)
                binding.refreshLayout.setVisibility(View.GONE)
            }
        }, { error ->
            ToastUtils.show("获取自选数据失败" + error)
        })
    }

    private fun createFooterView(): View {
        // The footer text opens the option edit screen for the "spot" category.
        val footerView = LayoutInflater.from(getContext()).inflate(R.layout.custom_zixuan_footview, null)
        val editZixuan = footerView.findViewById<TextView>(R.id.custom_foot_text)
        editZixuan.setOnClickListener(View.OnClickListener { v -> ZixuanEditActivity.start(getContext(), "spot") })
        return footerView
    }

    private fun onPriceHotClick(): View.OnClickListener {
        return View.OnClickListener { v ->
            PriceHotActivity.launch(requireContext(), 0)
        }
    }

    private fun onRefresh() {
        // The request is asynchronous, so the refresh spinner is cleared as soon as the reload
        // starts rather than when data arrives.
        loadCollectionData()
        binding.refreshLayout.setRefreshing(false)
    }
}
