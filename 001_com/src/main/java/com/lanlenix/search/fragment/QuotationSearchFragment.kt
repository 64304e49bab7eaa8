/*
 * Runs a search screen with five tabs. The first tab shows spot quotes, in a compact list or a
 * detailed list, with area and index filter popups. The next two show futures contracts in plain
 * mode and in select mode. The last two show the two pages of a ViewPager2 that hold
 * InformationSearchFragment. selectTab resets every tab's visuals, shows one section and starts
 * loadQuotes or loadFutureList; their callbacks refill quoteList or contractList, the adapters and
 * the filter label lists, then call updateCountLabel. currentTab, detailsExpanded, popupKind and
 * the selected filters are shared state that the tab, toggle, popup and network code all read and
 * write.
 */
package com.lanlenix.search.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.R
import com.lanlenix.base.SmmApplication
import com.lanlenix.model.Quotation_main.NewSearchBean
import com.lanlenix.model.Quotation_main.NewSpotSearchBean
import com.lanlenix.quotation.activity.JgjcDetailActivity
import com.lanlenix.quotation.activity.Quotation_detailsCompare2Activity
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity
import com.lanlenix.search.adapter.FutureListAdapter
import com.lanlenix.search.adapter.PopSearchAdapter
import com.lanlenix.search.adapter.QuotaDetailsAdapter
import com.lanlenix.search.adapter.QuotaListAdapter
import com.lanlenix.utils.SpanBuilder

import app.network.ApiCallback
import app.network.SearchApi

import app.ui.binding.PagerRefreshBinding
import adapter.CollectionPagerAdapter
import market.signal.MetalNames
import com.lanlenix.quotation.fragment.BaseFragment

// The views of pager_refresh as this screen uses them.
private val PagerRefreshBinding.listLayout get() = headerLayout
private val PagerRefreshBinding.detailsToggleIcon get() = logoImage
private val PagerRefreshBinding.emptyView get() = arrowImage
private val PagerRefreshBinding.areaFilterLayout get() = emptyLayout
private val PagerRefreshBinding.futureHeader get() = tabLayout
private val PagerRefreshBinding.indexFilterLayout get() = bottomLayout
private val PagerRefreshBinding.detailsToggleLayout get() = footerLayout
private val PagerRefreshBinding.quoteHeader get() = contentLayout
private val PagerRefreshBinding.futureBar get() = bannerLayout
private val PagerRefreshBinding.tvCount get() = countText
private val PagerRefreshBinding.quoteTab get() = titleText
private val PagerRefreshBinding.quoteIndicator get() = subtitleText
private val PagerRefreshBinding.spreadTab get() = dateText
private val PagerRefreshBinding.spreadIndicator get() = emptyText
private val PagerRefreshBinding.contractTab get() = priceText
private val PagerRefreshBinding.contractIndicator get() = statusText
private val PagerRefreshBinding.infoTab get() = nameText
private val PagerRefreshBinding.infoIndicator get() = addressText
private val PagerRefreshBinding.newsTab get() = phoneText
private val PagerRefreshBinding.newsIndicator get() = noteText
/**
 * tvAreaFilter and tvIndexFilter show the chosen filter labels; the popup click handler, the
 * filter bar clicks and loadQuotes all rewrite them.
 */
private val PagerRefreshBinding.tvAreaFilter get() = extraText
private val PagerRefreshBinding.tvIndexFilter get() = extraText2

class QuotationSearchFragment : BaseFragment() {

    /**
     * tabQuote through tabNews are the indices that selectTab and updateCountLabel compare
     * against; currentTab starts at 0, so the quote tab is the default.
     */
    var tabQuote = 0
    val tabContract = 1
    val tabSpread = 2
    val tabInfo = 3
    val tabNews = 4
    /**
     * areaFilter and indexFilter are the values stored in popupKind to record which popup was
     * opened last.
     */
    var areaFilter = 0
    val indexFilter = 1
    /**
     * Read from the arguments in onCreateView and replaced by setSearchKey; it is sent with every
     * request and set as the adapters' keywords.
     */
    private var searchKey: String = ""

    private var currentTab = 0
    private val fragments: ArrayList<Fragment> = ArrayList()
    /**
     * Kept across tab switches, so returning to the quote tab restores the same view; true means
     * quotaDetailsAdapter plus the filter bars, false means quotaListAdapter with no filter bars.
     */
    private var detailsExpanded = true
    private lateinit var quotaListAdapter: QuotaListAdapter
    private lateinit var quotaDetailsAdapter: QuotaDetailsAdapter
    private lateinit var futureListAdapter: FutureListAdapter
    private lateinit var popSearchAdapter: PopSearchAdapter
    /**
     * X positions of the two filter labels, measured after layout in setDetailsVisible and passed
     * to showAsDropDown as the horizontal offset.
     */
    private var areaPopupX = 0f
    private var indexPopupX = 0f

    private lateinit var binding: PagerRefreshBinding
    private lateinit var vpAdapter: CollectionPagerAdapter
    private lateinit var rvSearchPop: RecyclerView
    private lateinit var popup: PopupWindow
    /**
     * Both lists are cleared and refilled on each successful response, and their sizes drive the
     * count header; contractList serves both the contract tab and the spread tab.
     */
    private val quoteList: ArrayList<NewSearchBean.ValueBean> = ArrayList()
    private val contractList: ArrayList<NewSearchBean.ValueBean> = ArrayList()
    /**
     * areaNames, indexNames and indexTypes are lists matched by position: indexTypes[i] is the
     * price type sent for indexNames[i]. Entry 0 in each is the placeholder meaning no filter.
     */
    private val areaNames: ArrayList<String> = ArrayList()
    private val indexNames: ArrayList<String> = ArrayList()
    private val indexTypes: ArrayList<String> = ArrayList()
    /**
     * Holds areaFilter, indexFilter or -1; -1 means no popup has been opened since the last
     * setSearchKey, and loadQuotes then resets both filter labels.
     */
    private var popupKind: Int = -1
    /**
     * Empty means no filter; the popup click handler sets these values and passes them to
     * loadQuotes.
     */
    private var selectedArea: String = ""
    private var selectedIndex: String = ""

    companion object {
        /**
         * A type of 1 opens the info tab and 2 opens the news tab, unless setupViews finds the key
         * in the futures set.
         */
        fun newInstance(searchKey: String, type: Int): QuotationSearchFragment {
            val fragment = QuotationSearchFragment()
            val args = Bundle()
            args.putString("arg_search_key", searchKey)
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The order matters: binding must exist before setupViews, because selectTab writes to its
     * views, and searchKey must be read first, because selectTab starts a request with it.
     * bindClickListeners comes last because it needs the adapters and the popup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Create views
        binding = PagerRefreshBinding.inflate(layoutInflater)
        // A missing key falls back to an empty string.
        searchKey = requireArguments().getString("arg_search_key") ?: ""

        setupViews()
        setupExtras()
        bindClickListeners()
        return binding.root
    }

    /**
     * Creates the adapters, picks the starting tab, builds the popup and the pager. The Runnables
     * that setDetailsVisible posts read rvSearchPop; they run after this method returns, once
     * setupPopup has assigned it.
     */
    private fun setupViews() {
        quotaListAdapter = QuotaListAdapter()
        quotaDetailsAdapter = QuotaDetailsAdapter()
        futureListAdapter = FutureListAdapter()
        popSearchAdapter = PopSearchAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The lists are seeded with one placeholder each, so that setDetailsVisible's size check
        // shows the filter bars before the first response arrives.
        indexNames.add("不限")
        indexTypes.add("-1")
        areaNames.add("不限")
        var type = 0
        if (arguments != null) {
            type = requireArguments().getInt("type")
        }
        val set = SmmApplication.AllFuture
        // A key found in the futures set, wrapped in double quotes, opens the contract tab; this
        // takes priority over the type argument.
        if (set.contains("\"$searchKey\"")) {
            selectTab(tabContract)
        } else if (type == 1) {
            selectTab(tabInfo)
        } else if (type == 2) {
            selectTab(tabNews)
        } else {
            // Any other case opens the details view and selectTab(currentTab), which is 0 at this
            // point, so the quote tab.
            setDetailsVisible(true)
            selectTab(currentTab)
        }
        setupPopup()
        // 刷新
        binding.refreshLayout.setOnRefreshListener { selectTab(currentTab) }
        // The first page gets only the tag. The second also gets newsType "91". tabInfo shows page
        // 0 and tabNews shows page 1.
        val fragment1: Fragment = InformationSearchFragment()
        val bundle1 = Bundle()
        bundle1.putString("tag", searchKey)
        fragment1.arguments = bundle1
        val fragment2: Fragment = InformationSearchFragment()
        val bundle2 = Bundle()
        bundle2.putString("tag", searchKey)
        bundle2.putString("newsType", "91")
        fragment2.arguments = bundle2
        fragments.add(fragment1)
        fragments.add(fragment2)
        val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {}
        }
        vpAdapter = CollectionPagerAdapter(this, fragments)
        // An offscreen limit equal to the page count keeps both pages alive. With swiping
        // disabled, only the tab clicks change the page.
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.viewPager.setUserInputEnabled(false)
        binding.viewPager.setAdapter(vpAdapter)
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    private fun setupExtras() {}

    /**
     * Resetting popupKind to -1 makes the next loadQuotes with showAll set both filter labels back
     * to the placeholder. Each pager page is cast to InformationSearchFragment, because setupViews
     * adds only those, and gets the new keyword.
     */
    fun setSearchKey(key: String) {
        searchKey = key
        popupKind = -1
        val set = SmmApplication.AllFuture
        if (set.contains("\"$searchKey\"")) {
            selectTab(tabContract)
        } else {
            selectTab(currentTab)
        }
        for (i in fragments.indices) {
            (fragments[i] as InformationSearchFragment).searchKeyword(key)
        }
    }

    /**
     * Builds the single PopupWindow used by both filters. Its list shows whichever of areaNames or
     * indexNames the filter bar click last passed to popSearchAdapter.
     */
    fun setupPopup() {
        val contentView: View = layoutInflater.inflate(R.layout.fragment_quotation_search, null)
        rvSearchPop = contentView.findViewById(R.id.rv_search_pop)
        rvSearchPop.layoutManager = LinearLayoutManager(requireContext())
        rvSearchPop.adapter = popSearchAdapter
        popSearchAdapter
            .setOnItemClickListener(BaseQuickAdapter.OnItemClickListener({ adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                val label: String
                // popupKind tells which list the tapped position refers to. For an area, the
                // stored value is the text before the first "(", so "North(12)" becomes "North".
                // Position 0 gives an empty value.
                if (popupKind == areaFilter) {
                    binding.tvAreaFilter.setText((areaNames[position]))
                    label = if (position != 0) {
                        areaNames[position].split("(")[0]
                    } else {
                        ""
                    }
                    selectedArea = label
                } else if (popupKind == indexFilter) {
                    binding.tvIndexFilter.setText((indexNames[position]))
                    selectedIndex = if (position != 0) {
                        indexTypes[position]
                    } else {
                        ""
                    }
                }
                // The reload passes showAll = false, so the filter lists and labels built by the
                // earlier full search are kept.
                popup.dismiss()
                loadQuotes(selectedArea, selectedIndex, false)
            }))
        popup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Dismissing the popup, by a tap or a selection, clears the highlighted state of both
        // labels.
        popup.setOnDismissListener {
            binding.tvAreaFilter.isSelected = false
            binding.tvIndexFilter.isSelected = false
        }
        popup.isFocusable = true
        popup.isOutsideTouchable = false
    }

    /**
     * Starts by unselecting all five tabs, hiding their indicators, detaching the list adapter,
     * showing the list area and hiding the pager; the chosen branch then turns its own parts back
     * on. The empty view is set from the adapter's current data until the new request answers.
     */
    private fun selectTab(index: Int) {
        binding.quoteTab.isSelected = false
        binding.quoteIndicator.visibility = View.INVISIBLE
        binding.spreadTab.isSelected = false
        binding.spreadIndicator.visibility = View.INVISIBLE
        binding.contractTab.isSelected = false
        binding.contractIndicator.visibility = View.INVISIBLE
        binding.infoTab.isSelected = false
        binding.infoIndicator.visibility = View.INVISIBLE
        binding.newsTab.isSelected = false
        binding.newsIndicator.visibility = View.INVISIBLE
        binding.recyclerView.adapter = null
        binding.listLayout.visibility = View.VISIBLE
        binding.viewPager.visibility = View.GONE
        currentTab = index
        if (index == tabQuote) {
            binding.listLayout.visibility = View.VISIBLE
            binding.detailsToggleLayout.visibility = View.VISIBLE
            // setDetailsVisible attaches the right quote adapter and decides whether the filter
            // bars are visible.
            setDetailsVisible(detailsExpanded)
            binding.quoteTab.isSelected = true
            binding.quoteIndicator.visibility = View.VISIBLE
            binding.futureHeader.visibility = View.GONE
            binding.futureBar.visibility = View.GONE
            if (quotaListAdapter.data.size > 0) {
                binding.emptyView.visibility = View.GONE
            } else {
                binding.emptyView.visibility = View.VISIBLE
            }
            loadQuotes()
        } else if (index == tabContract) {
            binding.listLayout.visibility = View.VISIBLE
            binding.indexFilterLayout.visibility = View.GONE
            binding.areaFilterLayout.visibility = View.GONE
            binding.detailsToggleLayout.visibility = View.INVISIBLE
            binding.contractTab.isSelected = true
            binding.contractIndicator.visibility = View.VISIBLE
            binding.futureHeader.visibility = View.VISIBLE
            binding.futureBar.visibility = View.VISIBLE
            // The contract and spread tabs share futureListAdapter and contractList. They differ
            // in selectMode (false here, true for spread) and in the ttype passed to
            // loadFutureList (0 here, 1 for spread).
            futureListAdapter.selectMode = false
            binding.recyclerView.adapter = futureListAdapter
            if (futureListAdapter.data.size > 0) {
                binding.futureHeader.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
            } else {
                binding.emptyView.visibility = View.VISIBLE
                binding.futureHeader.visibility = View.GONE
            }
            loadFutureList(0)
        } else if (index == tabSpread) {
            binding.listLayout.visibility = View.VISIBLE
            binding.indexFilterLayout.visibility = View.GONE
            binding.areaFilterLayout.visibility = View.GONE
            binding.detailsToggleLayout.visibility = View.INVISIBLE
            binding.spreadTab.isSelected = true
            binding.spreadIndicator.visibility = View.VISIBLE
            binding.futureHeader.visibility = View.VISIBLE
            binding.futureBar.visibility = View.VISIBLE
            futureListAdapter.selectMode = true
            binding.recyclerView.adapter = futureListAdapter
            if (futureListAdapter.data.size > 0) {
                binding.futureHeader.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
            } else {
                binding.emptyView.visibility = View.VISIBLE
                binding.futureHeader.visibility = View.GONE
            }
            loadFutureList(1)
        } else if (index == tabInfo) {
            // The info and news tabs start no request here; they only hide the list parts and show
            // the pager.
            binding.quoteHeader.visibility = View.GONE
            binding.futureHeader.visibility = View.GONE
            binding.listLayout.visibility = View.GONE
            binding.emptyView.visibility = View.GONE
            binding.viewPager.visibility = View.VISIBLE
            binding.infoTab.isSelected = true
            binding.infoIndicator.visibility = View.VISIBLE
            binding.viewPager.setCurrentItem(0)
        } else if (index == tabNews) {
            binding.quoteHeader.visibility = View.GONE
            binding.futureHeader.visibility = View.GONE
            binding.listLayout.visibility = View.GONE
            binding.emptyView.visibility = View.GONE
            binding.viewPager.visibility = View.VISIBLE
            binding.newsTab.isSelected = true
            binding.newsIndicator.visibility = View.VISIBLE
            // setCurrentItem is posted, so the switch to page 1 runs later on the UI thread rather
            // than while the pager is still being made visible.
            binding.viewPager.post { binding.viewPager.setCurrentItem(1) }
        }
    }

    /**
     * The defaults give a full search: no area, no index, and showAll = true, which rebuilds the
     * filter lists from the response. Only the popup click handler passes false.
     */
    fun loadQuotes(params_area: String? = "", params_index: String? = "", showAll: Boolean = true) {
        binding.refreshLayout.setRefreshing(true)
        SearchApi.searchSpotProducts(searchKey, params_area, params_index,
            object : ApiCallback<NewSpotSearchBean> {
                override fun onSuccess(response: NewSpotSearchBean) {
                    binding.refreshLayout.setRefreshing(false)
                    quoteList.clear()
                    if (response.code == 0 && response.data != null && response.data!!.product_li != null && response.data!!
                            .product_li.size > 0
                    ) {
                        binding.emptyView.visibility = View.GONE
                        // The items are copied into quoteList one by one, and the same list is
                        // then given to both quote adapters along with the keyword.
                        val count = response.data!!.product_li.size
                        for (i in 0..<count) {
                            quoteList.add(response.data!!.product_li[i])
                        }
                        quotaListAdapter.keywords = searchKey
                        quotaDetailsAdapter.keywords = searchKey
                        quotaListAdapter.setNewData(quoteList)
                        quotaDetailsAdapter.setNewData(quoteList)
                    } else {
                        binding.emptyView.visibility = View.VISIBLE
                    }
                    // Which label is reset depends on popupKind: after the area popup the index
                    // label is reset, after the index popup the area label, and with -1 both
                    // labels.
                    if (showAll) {
                        areaNames.clear()
                        indexNames.clear()
                        indexTypes.clear()
                        if (popupKind == areaFilter) {
                            binding.tvIndexFilter.text = "不限"
                            selectedIndex = ""
                        } else if (popupKind == indexFilter) {
                            binding.tvAreaFilter.text = "不限"
                            selectedArea = ""
                        } else if (popupKind == -1) {
                            binding.tvIndexFilter.text = "不限"
                            binding.tvAreaFilter.text = "不限"
                        }
                        // The placeholder is added only when the response has areas. With no areas
                        // the list stays empty, and setDetailsVisible hides the area bar (size <
                        // 1).
                        if (response.data != null && response.data!!.area_li.size > 0) {
                            areaNames.add("不限")
                            for (area in response.data!!.area_li) {
                                // Entries take the form name(count); the popup click handler
                                // splits on "(" to get the name back.
                                areaNames.add(area.area + "(" + area.count + ")")
                            }
                        }

                        if (response.data != null && response.data!!.index_li.size > 0) {
                            indexNames.add("不限")
                            // "-1" pairs with the placeholder so that indexTypes stays aligned
                            // with indexNames; the click handler sends an empty value for position
                            // 0, not this one.
                            indexTypes.add("-1")
                            for (index in response.data!!.index_li) {
                                indexNames.add(index.index_name + "(" + index.count + ")")
                                indexTypes.add(index.price_types)
                            }
                        }
                    }
                    // Runs for both empty and non-empty results. It labels by currentTab as it is
                    // when the response arrives.
                    updateCountLabel()
                }

                // On failure the spinner stops and the empty view shows; the adapters keep
                // whatever they held before.
                override fun onError(error: VolleyError) {
                    binding.refreshLayout.setRefreshing(false)
                    quoteList.clear()
                    binding.emptyView.visibility = View.VISIBLE
                }
            })
    }

    /**
     * ttype 0 serves the contract tab and 1 the spread tab. The category is fixed to "future",
     * with no area or index.
     */
    fun loadFutureList(ttype: Int) {
        binding.refreshLayout.setRefreshing(true)
        SearchApi.searchProducts(searchKey, "future", "", "", ttype,
            object : ApiCallback<NewSpotSearchBean> {
                override fun onSuccess(response: NewSpotSearchBean) {
                    binding.refreshLayout.setRefreshing(false)
                    contractList.clear()
                    if (response.code == 0 && response.data != null && response.data!!.product_li != null && response.data!!
                            .product_li.size > 0
                    ) {
                        binding.futureHeader.visibility = View.VISIBLE
                        binding.emptyView.visibility = View.GONE
                        val count = response.data!!.product_li.size
                        for (i in 0..<count) {
                            contractList.add(response.data!!.product_li[i])
                        }
                        futureListAdapter.keywords = searchKey
                        futureListAdapter.setNewData(contractList)
                    } else {
                        binding.futureHeader.visibility = View.GONE
                        binding.emptyView.visibility = View.VISIBLE
                    }
                    // Sets the count header for whichever tab is current when the response
                    // arrives.
                    updateCountLabel()
                }

                override fun onError(error: VolleyError) {
                    binding.refreshLayout.setRefreshing(false)
                    binding.emptyView.visibility = View.VISIBLE
                    binding.futureHeader.visibility = View.GONE
                }
            })
    }

    /**
     * Tab clicks only go through selectTab, which also sets currentTab, so refresh and
     * updateCountLabel follow the tab the user picked.
     */
    private fun bindClickListeners() {
        binding.quoteTab.setOnClickListener { v: View? -> selectTab(tabQuote) }
        binding.contractTab.setOnClickListener { v: View? -> selectTab(tabContract) }
        binding.spreadTab.setOnClickListener { v: View? -> selectTab(tabSpread) }
        binding.infoTab.setOnClickListener { v: View? -> selectTab(tabInfo) }
        binding.newsTab.setOnClickListener { v: View? -> selectTab(tabNews) }
        // Flips and remembers the view mode, then reattaches the matching adapter.
        binding.detailsToggleLayout.setOnClickListener { v: View? ->
            detailsExpanded = !detailsExpanded
            setDetailsVisible(detailsExpanded)
        }
        // Only one filter applies at a time, so opening the area popup resets the index filter to
        // the placeholder. popupKind is recorded so that the click handler reads from areaNames. A
        // tap while the popup is showing closes it instead.
        binding.areaFilterLayout.setOnClickListener { v: View? ->
            if (!popup.isShowing) {
                binding.tvIndexFilter.setText("不限")
                selectedIndex = ""
                binding.tvAreaFilter.isSelected = true
                popup.showAsDropDown(binding.areaFilterLayout, areaPopupX.toInt(), 0, Gravity.CENTER)
                popSearchAdapter.setNewData(areaNames)
                popupKind = areaFilter
            } else {
                popup.dismiss()
            }
        }
        // The mirror case: opening the index popup clears the area filter and fills the popup with
        // indexNames.
        binding.indexFilterLayout.setOnClickListener { v: View? ->
            if (!popup.isShowing) {
                binding.tvAreaFilter.setText("不限")
                selectedArea = ""
                binding.tvIndexFilter.isSelected = true
                popup.showAsDropDown(binding.indexFilterLayout, indexPopupX.toInt(), 0, Gravity.CENTER)
                popSearchAdapter.setNewData(indexNames)
                popupKind = indexFilter
            } else {
                popup.dismiss()
            }
        }
        // Items whose price type has level 1 open startSteel with the item's id and the
        // isSpecialCode flag. All others open start with premium_id and mode 2.
        quotaListAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            val bean: NewSearchBean.ValueBean = adapter.getItem(position) as NewSearchBean.ValueBean
            if (MetalNames.levelOf(bean.price_type) == 1) {
                Quotation_detailsControlActivity.startSteel(
                    activity, bean.id, "", 1,
                    MetalNames.isSpecialCode(bean.price_type)
                )
            } else {
                Quotation_detailsControlActivity.start(activity, bean.premium_id, "", 2)
            }
        })
        // Same routing as the compact list, since both adapters show the same quoteList.
        quotaDetailsAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            val bean: NewSearchBean.ValueBean = adapter.getItem(position) as NewSearchBean.ValueBean
            if (MetalNames.levelOf(bean.price_type) == 1) {
                Quotation_detailsControlActivity.startSteel(
                    activity, bean.id, "", 1,
                    MetalNames.isSpecialCode(bean.price_type)
                )
            } else {
                Quotation_detailsControlActivity.start(activity, bean.premium_id, "", 2)
            }
        })
        // The remark picks the screen. The first marker opens JgjcDetailActivity. The second
        // builds two symbols by replacing "YK" with "HLB" and with "CHB", after dropping a
        // trailing "I" or "E": "ABYKI" gives "ABHLB" and "ABCHB", and the original symbol is
        // passed as the third argument. Any other remark opens the instrument detail.
        futureListAdapter
            .setOnItemClickListener(BaseQuickAdapter.OnItemClickListener({ adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
                val bean: NewSearchBean.ValueBean = adapter.getItem(position) as NewSearchBean.ValueBean
                val symbol = bean.id
                val remark = bean.remark
                if (remark.contains("价差")) {
                    JgjcDetailActivity.startDetail(activity, symbol, bean.name)
                } else if (bean.remark.contains("盈亏")) {
                    var symbol1 = symbol.replace("YK", "HLB")
                    if (symbol.endsWith("I") || symbol.endsWith("E")) {
                        val symbol2 = symbol.substring(0, symbol.length - 1)
                        symbol1 = symbol2.replace("YK", "HLB")
                    }
                    var symbol2 = symbol.replace("YK", "CHB")
                    if (symbol.endsWith("I") || symbol.endsWith("E")) {
                        val symbol3 = symbol.substring(0, symbol.length - 1)
                        symbol2 = symbol3.replace("YK", "CHB")
                    }
                    Quotation_detailsCompare2Activity.start(activity, symbol1, symbol2, symbol)
                } else {
                    Quotation_detailsControlActivity.startWithInstrument(activity, symbol)
                }
            }))
    }

    /**
     * true attaches quotaDetailsAdapter and shows each filter bar whose list is not empty. false
     * attaches quotaListAdapter and hides both bars, so no popup can be opened in compact mode.
     */
    private fun setDetailsVisible(detailsVisible: Boolean) {
        if (detailsVisible) {
            binding.detailsToggleIcon.isSelected = true
            binding.recyclerView.adapter = quotaDetailsAdapter
            binding.indexFilterLayout.visibility = if (indexNames.size < 1) View.GONE else View.VISIBLE
            binding.areaFilterLayout.visibility = if (areaNames.size < 1) View.GONE else View.VISIBLE
            // Width and x are only known after layout, so they are read in posted Runnables. The
            // popup list is set to the area label's width, and the offsets are saved for
            // showAsDropDown.
            binding.tvAreaFilter.post(Runnable {
                val layoutParams = rvSearchPop.getLayoutParams()
                layoutParams.width = (binding.tvAreaFilter.width)
                rvSearchPop.setLayoutParams(layoutParams)
                areaPopupX = binding.tvAreaFilter.x
            })
            binding.tvIndexFilter.post(Runnable { indexPopupX = binding.tvIndexFilter.x })
        } else {
            binding.detailsToggleIcon.isSelected = false
            binding.indexFilterLayout.visibility = View.GONE
            binding.areaFilterLayout.visibility = View.GONE
            binding.recyclerView.adapter = quotaListAdapter
        }
    }

    /**
     * Builds the header text with the count colored point_red and sized dp_18 through SpanBuilder;
     * with 12 results, the "12" inside the sentence gets both spans. Only the quote tab shows
     * quoteHeader. The info and news tabs leave the label unchanged.
     */
    private fun updateCountLabel() {
        if (currentTab == tabQuote) {
            binding.quoteHeader.visibility = View.VISIBLE
            binding.tvCount.setText(
                SpanBuilder.create("共" + quoteList.size + "条价格点或指标记录")
                    .setColor(resources.getColor(R.color.point_red), quoteList.size.toString())
                    .setSize(resources.getDimensionPixelOffset(R.dimen.dp_18), false,
                        quoteList.size.toString())
                    .build())
        } else if (currentTab == tabContract) {
            binding.quoteHeader.visibility = View.GONE
            binding.tvCount.setText(
                SpanBuilder.create("共" + contractList.size + "条合约记录")
                    .setColor(resources.getColor(R.color.point_red), contractList.size.toString())
                    .setSize(resources.getDimensionPixelOffset(R.dimen.dp_18), false,
                        contractList.size.toString())
                    .build())
        } else if (currentTab == tabSpread) {
            binding.quoteHeader.visibility = View.GONE
            binding.tvCount.setText(
                SpanBuilder.create("共" + contractList.size + "条盈亏价差记录")
                    .setColor(resources.getColor(R.color.point_red), contractList.size.toString())
                    .setSize(resources.getDimensionPixelOffset(R.dimen.dp_18), false,
                        contractList.size.toString())
                    .build())
        }
    }
}
