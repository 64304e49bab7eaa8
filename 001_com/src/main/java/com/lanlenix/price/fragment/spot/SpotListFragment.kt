/*
 * Shows one tab's spot price list in a RecyclerView, with a sticky category header (liear), an ad
 * banner and optional footer panels. loadData fetches the tab's products, flattens them on a
 * computation thread through buildResult into display rows plus a matching list of detail-start
 * beans, then on the main thread gives the rows to SpotListAdapter and keeps the beans in
 * startBeans so a tapped position opens the right details screen. Scrolling and posted layout
 * passes feed the first visible position to updateHeaderForPosition, which keeps selectedIndex and
 * the header in step with the list. onCreateView must run initView before bindListeners, since
 * initView sets priceInfo and creates the adapter and helpers those listeners use.
 */
package com.lanlenix.price.fragment.spot

import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlenix.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.model.Quotation_main.QuotationDetailsStartBean
import com.lanlenix.model.other.AdLunboData
import com.lanlenix.model.price.SpotListInfo
import com.lanlenix.model.price.SpotPriceInfo
import com.lanlenix.model.price.SpotTabInfo
import com.lanlenix.model.proto.Spot
import com.lanlenix.price.adapter.SpotListAdapter
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity
import com.lanlenix.quotation.helper.QuotationChartPanel
import com.lanlenix.quotation.helper.WareHelper
import com.lanlenix.utils.BitmapUtils
import com.lanlenix.utils.ListUtils
import com.lanlenix.utils.NumUtils
import com.lanlenix.utils.SchemeUtils
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.ToastUtils
import api.AdApi
import app.api.AdvertCenterApi
import app.api.SpotApi
import app.ui.binding.HomeBannerListBinding
import app.ui.binding.TwoImageItemBinding
import datetime.DateUtils
import market.signal.ChangeFormatter
import app.request.ApiResponse
import com.lanlenix.utils.RxBus
import com.lanlenix.utils.RxSchedulers
import com.lanlenix.quotation.fragment.BaseFragment
import rx.Subscription

class SpotListFragment : BaseFragment() {

    /**
     * Only when listType is 0 does initView build the adapter and helpers and the rate toggle
     * react; nothing in this class assigns it another value.
     */
    private var listType = 0
    /**
     * Read from the "data" argument in initView; being lateinit, any use before initView throws.
     */
    private lateinit var priceInfo: SpotTabInfo.TabInfo
    private lateinit var binding: HomeBannerListBinding
    private lateinit var spotListAdapter: SpotListAdapter

    /**
     * Assigned in initView after wareHelper's callback is registered; loadData and that callback
     * dereference it with !!, so both need listType 0.
     */
    private var footerHelper: QuotationChartPanel? = null
    private var wareHelper: WareHelper? = null
    /**
     * Set after the first successful load so onResume does not reload on every return;
     * swipe-to-refresh calls loadData directly and ignores it.
     */
    private var dataLoaded = false
    /**
     * Held across pause and resume so only one RxBus subscription exists; onDestroyView clears it
     * so the next onResume subscribes again.
     */
    private var themeSubscription: Subscription? = null

    /**
     * Category index of the first visible row, or -1 once the first visible row lies past the
     * adapter data, where a header tap toggles the ware panel instead of a category.
     */
    private var selectedIndex = 0
    /**
     * spotClickListener indexes this list by position, so its order must follow the row order
     * buildResult produces: category by category, each product followed by its premiums.
     */
    private val startBeans: ArrayList<QuotationDetailsStartBean> = ArrayList()

    /**
     * Carries both lists from the computation thread to the main thread in one emission, so rows
     * and beans are always swapped in together.
     */
    private data class SpotListBuildResult(
        val spotList: ArrayList<SpotListInfo>,
        val startBeanList: ArrayList<QuotationDetailsStartBean>,
    )

    /**
     * Builds one SpotListInfo per category and, inside it, one row per product followed by one row
     * per premium, adding a start bean for every row in the same order. Example: a category
     * holding P1 with premiums a and b, then P2, yields four rows and the beans (P1,1), (P1,a),
     * (P1,b), (P2,1).
     */
    private fun buildResult(list: Spot.ItemProductsResponse): SpotListBuildResult {
        val spotList = ArrayList<SpotListInfo>()
        val startBeanList = ArrayList<QuotationDetailsStartBean>()
        for (categoryDetailListBean in list.getItemDetailList()) {
            for ((position, categoryListBean) in categoryDetailListBean.getCategoryListList().withIndex()) {
                val displayInfo = SpotListInfo()
                displayInfo.name = categoryListBean.getCategoryName()
                // withIndex restarts for each item detail, so the first category of every item
                // detail group starts expanded, not only the first category overall.
                if (position == 0) {
                    displayInfo.isExpend = true
                }
                for (listBean in categoryListBean.getProductListList()) {
                    val spotDetail = listBean.getSpotDetail()
                    val info = SpotPriceInfo()
                    info.isPremium = false
                    info.name = spotDetail.getProductName()
                    info.high = spotDetail.getHighShow()
                    info.low = spotDetail.getLowShow()
                    info.average = NumUtils.formatProductDetail(spotDetail, NumUtils.NumType.AVERAGE)
                    info.change = NumUtils.formatProductDetail(spotDetail, NumUtils.NumType.CHANGE)
                    info.changeRate = NumUtils.formatProductDetail(spotDetail, NumUtils.NumType.RATE)
                    info.desc = spotDetail.getSpec()
                    info.unit = spotDetail.getUnit()
                    // Spot rows show the date with its first five characters removed, and no time
                    // part.
                    info.time = formatDate(spotDetail.getRenewDate())
                    displayInfo.spotData.add(info)
                    startBeanList.add(
                        QuotationDetailsStartBean(
                            spotDetail.getProductId(),
                            1,
                        )
                    )
                    if (listBean.getPremiumDetailList().size > 0) {
                        for (premiumListBean in listBean.getPremiumDetailList()) {
                            val premiumInfo = SpotPriceInfo()
                            premiumInfo.isPremium = true
                            premiumInfo.name = premiumListBean.getPremiumName()
                            premiumInfo.high = ChangeFormatter.formatChangeFloat(premiumListBean.getHigh())
                            premiumInfo.low = ChangeFormatter.formatChangeFloat(premiumListBean.getLow())
                            premiumInfo.average = ChangeFormatter.formatChangeFloat(premiumListBean.getAverage())
                            premiumInfo.change = NumUtils.formatSignedFloatFixed(premiumListBean.getChangeValue())
                            premiumInfo.changeRate = NumUtils.formatPercent(premiumListBean.getChangeRate())
                            premiumInfo.desc = spotDetail.getSpec().toString()
                            premiumInfo.unit = spotDetail.getUnit().toString()
                            premiumInfo.time = formatDateTime(premiumListBean.getRenewDate(), premiumListBean.getRenewTime())
                            // Compares only the date parts. If the premium is older (-1), the
                            // premium row's values become the placeholder and its time uses the
                            // spot's date with the premium's time. If newer (1), the spot row's
                            // values become the placeholder and it takes the premium's date. Equal
                            // or unparseable dates (0) leave both rows as built.
                            when (compareDates(premiumListBean.getRenewDate(), spotDetail.getRenewDate())) {
                                -1 -> {
                                    premiumInfo.high = "\u2014"
                                    premiumInfo.low = "\u2014"
                                    premiumInfo.average = "\u2014"
                                    premiumInfo.change = "\u2014"
                                    premiumInfo.changeRate = "\u2014"
                                    premiumInfo.time = formatDateTime(
                                        spotDetail.getRenewDate(),
                                        premiumListBean.getRenewTime(),
                                    )
                                }

                                // Several premiums are checked one by one, so any single newer
                                // premium blanks the spot row, and a later equal-dated premium
                                // does not restore its values.
                                1 -> {
                                    info.low = "\u2014"
                                    info.high = "\u2014"
                                    info.average = "\u2014"
                                    info.change = "\u2014"
                                    info.changeRate = "\u2014"
                                    info.time = formatDate(premiumListBean.getRenewDate())
                                }
                            }
                            displayInfo.spotData.add(premiumInfo)
                            startBeanList.add(
                                QuotationDetailsStartBean(
                                    spotDetail.getProductId(),
                                    premiumListBean.getPremiumId(),
                                )
                            )
                        }
                    }
                }
                spotList.add(displayInfo)
            }
        }
        return SpotListBuildResult(spotList, startBeanList)
    }

    /**
     * Compares the first ten characters (the date part) of two date strings.
     * @return 1 if date1 is later, -1 if it is earlier, 0 if equal or not comparable
     */
    private fun compareDates(date1: String?, date2: String?): Int {
        // Strings that are null or shorter than ten characters give 0, so neither row is blanked.
        // Plain string compareTo orders the prefixes correctly only when both use the same
        // zero-padded, year-first layout.
        var rel = 0
        if (date1 != null && date2 != null && date1.length >= 10 && date2.length >= 10) {
            val d1 = date1.substring(0, 10)
            val d2 = date2.substring(0, 10)
            val c = d1.compareTo(d2)
            rel = if (c > 0) {
                1
            } else if (c < 0) {
                -1
            } else {
                0
            }
        }
        return rel
    }

    private fun loadAd() {
        // This key text must stay identical to the one built in the image1 close handler, or
        // closing the banner would not hide it.
        val param = "\u884c\u60c5-\u73b0\u8d27-" + priceInfo.item_name
        val timeKey = SpUtils.spotListAdCloseKeyPrefix + param
        val time = SpUtils.getLong(timeKey)
        // A close timestamp from today suppresses the request; the banner views keep whatever
        // visibility the layout gives them.
        if (time > 0 && DateUtils.isToday(time)) return
        AdApi.fetchAdPosition(param).compose(RxSchedulers.applySchedulers())
            .subscribe({
                // A failed response or an empty ad list shows zhuXia in place of the banner, the
                // same as the error branch below.
                if (!it.success() || !ListUtils.isNotEmpty(it.data)) {
                    binding.mingYai.visibility = View.GONE
                    binding.zhuXia.visibility = View.VISIBLE
                    return@subscribe
                }
                // Each ad becomes an AdLunboData; is_app_popup is turned into a boolean by
                // checking it equals 1.
                val mAdList: ArrayList<AdLunboData> = ArrayList()
                for (adListBean in it.data) {
                    mAdList.add(
                        AdLunboData(
                            adListBean.id,
                            adListBean.pic_url,
                            adListBean.name,
                            adListBean.link_value,
                            adListBean.contact_phone,
                            adListBean.is_app_popup == 1,
                            adListBean.popup_title,
                            adListBean.popup_description,
                            adListBean.more_info_url,
                            adListBean.wechat_support_url,
                            adListBean.customer_service_phone,
                        )
                    )
                }
                binding.lunbo.setImagesInfo(mAdList)
                binding.mingYai.visibility = View.VISIBLE
                binding.zhuXia.visibility = View.GONE
            }, {
                it.printStackTrace()
                binding.mingYai.visibility = View.GONE
                binding.zhuXia.visibility = View.VISIBLE
            })
    }

    /**
     * Shows the refresh spinner, requests products by the tab id, and builds rows off the main
     * thread before switching back to update the views.
     */
    private fun loadData() {
        binding.swipe.isRefreshing = true
        SpotApi.fetchItemProductsByType(
            priceInfo.id.toString(),
            false,
        ).observeOn(rx.schedulers.Schedulers.computation())
            .map { response: ApiResponse<Spot.ItemProductsResponse> ->
                if (response.data.getCodeMsg().getCode() == 0) {
                    return@map buildResult(response.data)
                }
                // A non-zero response code gives empty lists rather than an error, so the list is
                // cleared and no toast appears.
                return@map SpotListBuildResult(ArrayList(), ArrayList())
            }
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                binding.swipe.isRefreshing = false
                // startBeans is replaced before the adapter gets the new rows, so a click can
                // never index beans from the old data.
                startBeans.clear()
                startBeans.addAll(it.startBeanList)
                // Stops any running scroll before the rows change, so the list is not still moving
                // while its contents are replaced.
                binding.recycler.stopScroll()
                spotListAdapter.updateCategories(it.spotList)
                dataLoaded = true
                // An empty result keeps the previous selectedIndex and header visibility; a
                // non-empty one resets to the first category and hides the header until the next
                // layout.
                if (it.spotList.isNotEmpty()) {
                    selectedIndex = 0
                    binding.liear.visibility = View.GONE
                }
                // Posted so the first visible position is read after the RecyclerView lays out the
                // new rows.
                binding.recycler.post {
                    refreshHeaderFromLayout()
                }
                footerHelper!!.setSymbol(priceInfo.item_name)
            }, {
                // On error the existing rows and startBeans stay; only the spinner stops and a
                // toast naming show_name is shown.
                binding.swipe.isRefreshing = false
                ToastUtils.show("\u83b7\u53d6" + priceInfo.show_name + "\u73b0\u8d27\u5217\u8868\u5931\u8d25")
                it.printStackTrace()
            })
    }

    /**
     * Drops the first five characters, so a "YYYY-MM-DD" value shows as "MM-DD"; null or up to
     * five characters gives the placeholder.
     */
    private fun formatDate(date: String?): String {
        if (date != null && date.length > 5) {
            return date.substring(5)
        }
        return "\u2014"
    }

    /**
     * Joins the date minus its first five characters with the first five characters of the time,
     * e.g. "HH:MM:SS" becomes "HH:MM"; if either part is missing or too short the whole result is
     * the placeholder.
     */
    private fun formatDateTime(date: String?, time: String?): String {
        if (date != null && date.length > 5 && time != null && time.length >= 5) {
            return date.substring(5) + " " + time.substring(0, 5)
        }
        return "\u2014"
    }

    private fun loadAll() {
        loadData()
        loadAd()
    }

    private fun bindListeners() {
        // With a valid selectedIndex the tap toggles that category through scrollToItem; with -1
        // it flips the visibility of wareHelper's content_container panel.
        binding.liear.setOnClickListener {
            if (selectedIndex >= 0 && selectedIndex < spotListAdapter.getCategoryCount()) {
                scrollToItem(selectedIndex)
            } else {
                val panel = wareHelper!!.getRootView().findViewById<LinearLayout>(R.id.content_container)
                if (panel.visibility == View.VISIBLE) {
                    panel.visibility = View.GONE
                } else {
                    panel.visibility = View.VISIBLE
                }
            }
        }
        // Hides the header before reloading; the posted refresh after the load shows it again if
        // needed.
        binding.swipe.setOnRefreshListener {
            binding.liear.visibility = View.GONE
            loadData()
        }
        // Flips the adapter between its two change display modes, relabels the column, and redraws
        // every row.
        binding.topRightTv.setOnClickListener {
            if (listType == 0) {
                spotListAdapter.changeRateMode = !spotListAdapter.changeRateMode
                if (spotListAdapter.changeRateMode) {
                    binding.topRightTv.text = "\u6da8\u5e45(%)"
                } else {
                    binding.topRightTv.text = "\u6da8\u8dcc"
                }
                spotListAdapter.notifyDataSetChanged()
            }
        }
        // Reports the click without using its result, then opens the ad's target.
        binding.lunbo.setOnItemClickListener { v: View?, data: AdLunboData ->
            AdvertCenterApi.clickCount(data.getId())
                .subscribe(RxSchedulers.emptySubscriber())
            SchemeUtils.openAd(activity, data)
        }
        // Hides the banner and stores the close time under the key loadAd checks, so the banner
        // stays hidden for the rest of that day.
        binding.image1.setOnClickListener {
            binding.mingYai.visibility = View.GONE
            SpUtils.saveLong(
                SpUtils.spotListAdCloseKeyPrefix + "\u884c\u60c5-\u73b0\u8d27-" + priceInfo.item_name,
                System.currentTimeMillis(),
            )
        }
    }

    private fun initView() {
        val headerBinding = TwoImageItemBinding.inflate(layoutInflater)
        // The TwoImageItem layout is drawn into a bitmap that is stretched at its edge
        // horizontally and tiled vertically as the banner background.
        val bitmap = BitmapUtils.viewToBitmap(headerBinding.rootView, requireActivity())
        val drawable = BitmapDrawable(resources, bitmap)
        drawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.REPEAT)
        drawable.setDither(true)
        binding.mingYai1.setBackgroundDrawable(drawable)
        val params = binding.mingYai.layoutParams
        // Banner height is 4/25 of the screen width with integer division, e.g. 1080 gives 4320 /
        // 25 = 172.
        params.height = BaseActivity.screenWidth * 4 / 25
        binding.mingYai.layoutParams = params
        priceInfo = requireArguments().getSerializable("data") as SpotTabInfo.TabInfo
        if (listType == 0) {
            val list: ArrayList<SpotListInfo> = ArrayList()
            spotListAdapter = SpotListAdapter(list)
            // Positions outside startBeans are ignored, which also covers a tap arriving before
            // the first load fills it.
            spotListAdapter.spotClickListener = click@{ position ->
                if (position < 0 || position >= startBeans.size) {
                    return@click
                }
                val productId = startBeans[position].productId
                val premiumId = startBeans[position].premiumId
                val instrumentId = startBeans[position].instrumentId
                val itemType = startBeans[position].itemType
                Quotation_detailsControlActivity.startMetal(
                    activity, productId, premiumId,
                    instrumentId, itemType, startBeans, false, priceInfo.item_name
                )
            }
            // A tap on a category row toggles that category, using the same path as the sticky
            // header.
            spotListAdapter.itemClickListener = { position, data ->
                scrollToItem(position)
            }
            binding.recycler.setLayoutManager(LinearLayoutManager(requireContext()))
            binding.recycler.setAdapter(spotListAdapter)
            wareHelper = WareHelper(requireContext(), priceInfo.item_name)
            // onWareLoaded dereferences footerHelper with !!, and footerHelper is only assigned
            // below, so this callback must not fire before that assignment.
            wareHelper!!.setCallback(object : WareHelper.WareCallback {
                override fun onWareLoaded(childCount: Int) {
                    // The ware view is added as a footer only when it has children, and always
                    // before the chart panel, which is added only when isMetalSymbol accepts this
                    // item.
                    if (childCount > 0) {
                        spotListAdapter.addFooterView(wareHelper!!.getRootView())
                    }
                    if (footerHelper!!.isMetalSymbol(listType, priceInfo.item_name)) {
                        spotListAdapter.addFooterView(footerHelper!!.getView())
                    }
                }
            })
            footerHelper = QuotationChartPanel(
                requireContext(),
                layoutInflater.inflate(R.layout.ews_saveview_item, binding.recycler, false),
            )
        }
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Every scroll step updates the sticky header from the first visible row.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val helperLM = recyclerView.layoutManager as LinearLayoutManager
                val currentPosition = helperLM.findFirstVisibleItemPosition()
                updateHeaderForPosition(currentPosition)
            }
        })
    }

    /**
     * type is a category index; out-of-range values do nothing.
     */
    private fun scrollToItem(type: Int) {
        if (type < 0 || type >= spotListAdapter.getCategoryCount()) {
            return
        }
        spotListAdapter.toggleCategory(type)
        val headerPosition = spotListAdapter.findCategoryPosition(type)
        // Only a category that is now expanded is scrolled so its row sits at the top; a collapse
        // leaves the scroll position where it is.
        if (spotListAdapter.isCategoryExpanded(type) && headerPosition >= 0) {
            val manager = binding.recycler.layoutManager as? LinearLayoutManager
            manager?.scrollToPositionWithOffset(headerPosition, 0)
        }
        binding.recycler.post {
            refreshHeaderFromLayout()
        }
    }

    /**
     * The header is shown only for an expanded category; for a collapsed one it is hidden, so the
     * collapse icon is set but not visible.
     */
    private fun updateSelectedHeader(index: Int) {
        if (index < 0 || index >= spotListAdapter.getCategoryCount()) {
            binding.liear.visibility = View.GONE
            return
        }
        binding.text.text = spotListAdapter.getCategoryName(index)
        if (spotListAdapter.isCategoryExpanded(index)) {
            binding.image2.setImageResource(R.drawable.ic_spot_expand)
            binding.liear.visibility = View.VISIBLE
        } else {
            binding.image2.setImageResource(R.drawable.ic_spot_collapse)
            binding.liear.visibility = View.GONE
        }
    }

    private fun refreshHeaderFromLayout() {
        val helperLM = binding.recycler.layoutManager as? LinearLayoutManager ?: return
        updateHeaderForPosition(helperLM.findFirstVisibleItemPosition())
    }

    /**
     * Chooses what the sticky header shows from the first visible adapter position.
     */
    private fun updateHeaderForPosition(currentPosition: Int) {
        if (currentPosition == RecyclerView.NO_POSITION) {
            binding.liear.visibility = View.GONE
            return
        }
        val data = spotListAdapter.getData()
        // A position at or past the data size is a footer row. The header then shows a fixed
        // label, mirrors the ware panel's visibility, and sets selectedIndex to -1 so a header tap
        // toggles that panel.
        if (currentPosition >= data.size) {
            binding.text.text = "\u4ed3\u5355/\u5e93\u5b58"
            val panel = wareHelper!!.getRootView().findViewById<LinearLayout>(R.id.content_container)
            if (panel.visibility == View.VISIBLE) {
                binding.liear.visibility = View.VISIBLE
                binding.image2.setImageResource(R.drawable.ic_spot_expand)
            } else {
                binding.liear.visibility = View.GONE
                binding.image2.setImageResource(R.drawable.ic_spot_collapse)
            }
            selectedIndex = -1
            return
        }
        // Past the footer check, this catches only an empty list or a negative position.
        if (data.isEmpty() || currentPosition < 0 || currentPosition >= data.size) {
            binding.liear.visibility = View.GONE
            return
        }
        val currentType = spotListAdapter.getCategoryIndexAt(currentPosition)
        selectedIndex = currentType
        // When the first visible row is the category row itself the sticky header is hidden; it
        // appears only once that row has scrolled off.
        if (!spotListAdapter.isCategoryAt(currentPosition)) {
            updateSelectedHeader(currentType)
        } else {
            binding.liear.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding must exist before initView, and initView must run before bindListeners,
        // which use the adapter and priceInfo it creates.
        binding = HomeBannerListBinding.inflate(layoutInflater)
        initView()
        bindListeners()
        return binding.getRoot()
    }

    override fun onPause() {
        super.onPause()
        println("${priceInfo.item_name} \u4e0d\u663e\u793a")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the ware helper and drops the theme subscription together with the view;
        // nulling it lets the next onResume subscribe again.
        wareHelper?.release()
        themeSubscription?.unsubscribe()
        themeSubscription = null
    }

    override fun onResume() {
        super.onResume()
        println("${priceInfo.item_name} \u663e\u793a")
        // Data and ad load only until the first successful list load; later visits reuse the
        // current rows.
        if (!dataLoaded) {
            loadAll()
        }
        // Kept while paused: SettingActivity posts "RefTheme" while this page is paused.
        themeSubscription = themeSubscription ?: RxBus.getDefault().toObservable(String::class.java)
            .subscribe { s: String? ->
                if (s == "RefTheme") {
                    // Handler() binds to the looper of the thread running this callback; the 500
                    // ms delay postpones rebuilding the chart panel views after the theme message.
                    val handler = Handler()
                    handler.postDelayed({
                        footerHelper?.initViews()
                    }, 500)
                }
            }
    }

    companion object
}
