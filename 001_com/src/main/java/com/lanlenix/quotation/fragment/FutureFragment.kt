/*
 * Hosts a futures quotation screen made of a row of exchange tabs, an optional strip of sub-items,
 * a sortable list header, a child fragment that shows quotes, and an ad banner footer. On the
 * first resume it requests the main contracts and then the exchange list. The responses are
 * grouped into groupedData, turned into tabs, and the saved or current tab is shown. A tab or
 * sub-item choice goes through selectTab and showContract, which pick the child fragment type from
 * the tab's ItemCode, replace the frame with a new child or update the one already shown, and load
 * the ad for the resulting page name. The quotation WebSocket opens on resume and closes on pause,
 * and a TimeoutHelper closes it after a minute without activity and offers a reconnect dialog.
 */
package com.lanlenix.quotation.fragment

import com.lanlenix.R
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayout
import com.lanlenix.base.BaseActivity
import com.lanlenix.model.AdList
import com.lanlenix.model.BaseEntity
import com.lanlenix.model.Quotation_main.Quotation_Typers
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean
import com.lanlenix.model.Quotation_main.Quotation_typesFutures
import com.lanlenix.model.other.AdLunboData
import com.lanlenix.utils.BitmapUtils
import com.lanlenix.utils.DensityUtils
import com.lanlenix.utils.ListUtils
import com.lanlenix.utils.SchemeUtils
import com.lanlenix.utils.TimeoutHelper
import com.lanlenix.view.dialog.CommonDialog
import com.lanlenix.view.dialog.LoadingDialog2
import api.AdApi
import app.api.AdvertCenterApi
import app.network.ApiCallback
import app.network.QuoteApi
import app.network.WebSocketManager
import app.ui.binding.BannerBinding
import app.ui.binding.TwoImageItemBinding
import theme.ThemeUtils
import com.lanlenix.utils.RxBus
import com.lanlenix.utils.RxSchedulers
import rx.subscriptions.CompositeSubscription
import com.lanlenix.utils.Logger
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.StringUtils

class FutureFragment
: BaseFragment() {
    // View binding for the whole screen, assigned in onCreateView before initViews runs; every
    // other method that touches views depends on that having happened.
    private lateinit var binding: BannerBinding

    // Index into tabs of the exchange tab being shown. selectTab sets it, buildTabs restores it
    // from preferences when the showFirst argument is true, and showContract uses it to look up
    // the tab's name and code.
    private var currentTab: Int = 0

    // Remembers the last sub-item index for each entry of tabs, so a tab reopens at the sub-item
    // picked last. buildTabs recreates it filled with zeros, and it stays null until the first
    // exchange list arrives; the non-null assertions in selectTab, showContract and the tab
    // listener rely on that load.
    private var tabPositions: IntArray? = null

    // These six fields reference the child fragment currently in the frame. Whenever showContract
    // creates one, it nulls the other five, so at most one is non-null. A non-null reference means
    // that kind of child is updated in place instead of being replaced.
    private var quoteDetailFragment: QuotationFragment? = null

    private var arbitrageFragment: QuotationCompareFragment? = null

    private var jgjcFragment: JgjcFragment? = null

    private var nyjcFragment: NyjcQuoteFragment? = null

    private var fssFragment: SpotPriceFragment? = null

    private var metalFragment: MetalFragment? = null

    // Lets initData, with its requests and RxBus subscription, run only on the first onResume of
    // this instance, while the socket reconnects on every resume.
    private var dataRequested = false

    private var resumed = false

    // Reconnect prompt shown when the timeout fires; its confirm action reopens the quotation
    // socket and restarts the timer.
    private lateinit var futureConnectDialog: CommonDialog

    // Progress dialog shown by requestMainContracts and closed through dismissLoading, either on a
    // request error or at the end of showContract.
    private lateinit var loadingDialog: LoadingDialog2

    /**
     * 超时检测：1分钟无操作则断开行情连接并弹出重连弹窗
     */
    private lateinit var timeoutHelper: TimeoutHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The callback can run after the fragment has left its activity, so it closes the socket
        // and shows the dialog only while the fragment is added, not detached, and still has an
        // activity.
        timeoutHelper = TimeoutHelper(this, 60_000L) {
            Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑")
            if (isAdded && !isDetached && activity != null) {
                WebSocketManager.getInstance().closeQuotation()
                futureConnectDialog.show()
            }
        }
        timeoutHelper.bind()
        // Inflated with the fragment's own layoutInflater and without a parent; the returned root
        // is what the fragment manager attaches.
        binding = BannerBinding.inflate(layoutInflater)
        initViews()
        return binding.root
    }

    // Collects the theme subscription and every ad request so onDestroy can unsubscribe them
    // together. After unsubscribe, a CompositeSubscription also unsubscribes anything added to it
    // later.
    private val disposables = CompositeSubscription()

    override fun onDestroy() {
        super.onDestroy()
        disposables.unsubscribe()
    }

    override fun onPause() {
        super.onPause()
        // The socket is closed on every pause so quote pushes stop while the screen is hidden, and
        // onResume opens it again. An open reconnect dialog is dismissed as well, because its
        // confirm action reconnects.
        WebSocketManager.getInstance().closeQuotation()
        resumed = false
        if (futureConnectDialog.isShowing()) {
            futureConnectDialog.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!dataRequested) {
            dataRequested = true
            initData()
        }
        WebSocketManager.getInstance().connectQuotation()
        resumed = true
    }

    // Exposed so code outside this fragment can start or stop the inactivity countdown; inside the
    // fragment, only the reconnect dialog restarts it.
    fun startTimeout() = timeoutHelper.onResume(this)

    fun stopTimeout() = timeoutHelper.onPause(this)

    // singleRefresh is ignored. Every refresh repeats the whole chain (main contracts, then the
    // exchange list), which rebuilds groupedData and the tabs and shows currentTab again.
    fun refreshData(singleRefresh: Boolean) = requestMainContracts()

    // Does nothing unless the metal child is the one in the frame, because its reference is null
    // otherwise.
    fun setMetalVisible(isVisible: Boolean) {
        metalFragment?.onVisibilityChanged(isVisible)
    }

    // Maps a tab name to its sub-items, each a Datas whose contract_list is a comma-joined string
    // of contract ids. The 主力 and LME entries always hold exactly one item; other exchanges hold
    // one item per instrument that has ids.
    private val groupedData = HashMap<String, List<Quotation_Typers.Datas>>()
    // Exchange tabs in display order after buildTabs sorts them. Positions here match TabLayout
    // positions and index tabPositions.
    private val tabs = ArrayList<Quotation_Typers.Datas>()

    // Page name used both as the ad-position key and as the key in closedAds. showContract builds
    // it as 行情- plus the tab name, optionally followed by - and the sub-item name.
    private var statsPageName = ""

    // Held only in memory, so a banner the user closed stays hidden for that page until this
    // fragment instance is recreated.
    private val closedAds = HashSet<String>()  // 记录已关闭的广告
    private var contractIndexes = HashMap<String, Int>()

    private var pendingTitle: String = ""

    // 传给合约详情 fragment
    private var changeSortType = 1
    // Last sort types accepted by QuotationFragment, for the change column and the hold column.
    // Both start at 1, are passed as arguments to each new QuotationFragment, and are replayed
    // through onSortChanged when that fragment is reused.
    private var holdSortType = 1

    // Order number per exchange name. 主力 is fixed at 0, and other exchanges get the next number
    // the first time buildTabs meets them. Entries are never removed, so an exchange keeps its
    // number across refreshes.
    private var tabIndexes = HashMap<String, Int>()

    private fun initData() {
        // Put in place before any request so buildTabs can read the 主力 entry with a non-null
        // assertion.
        tabIndexes.put("主力", 0)
        requestMainContracts()
        // Every String posted on the default RxBus reaches this subscriber, but only RefTheme
        // acts. After 500 ms the current tab is selected again, which rebuilds the sub-item strip
        // with ThemeUtils drawables, and the metal child, if shown, is asked to refresh.
        disposables.add(RxBus.getDefault().toObservable(String::class.java)
                .subscribe { themeName: String ->
                if (themeName == "RefTheme") {
                    Handler().postDelayed({
                        selectTab(currentTab)
                        metalFragment?.onRefreshRequested(true)
                    }, 500)
                }
            })
    }

    private fun initViews() {
        loadingDialog = LoadingDialog2(requireContext(), "请稍候...")
        futureConnectDialog = CommonDialog(requireContext()).setOnConfirmListener { dialog ->
            WebSocketManager.getInstance().connectQuotation()
            // 重连要从 0 重新启动
            timeoutHelper.restart()
        }
        // This local binding shadows the field, which is why the rest of initViews writes
        // this.binding. It is inflated only to be drawn into a bitmap and is never attached.
        val binding = TwoImageItemBinding.inflate(layoutInflater)

        // 将视图渲染到 Bitmap
        val bitmap = BitmapUtils.captureView(binding.rootView, requireActivity())
        // 将背景转为纵向平铺效果
        val tiledBackground = BitmapDrawable(resources, bitmap).apply {
            // CLAMP stretches the edge pixels horizontally while REPEAT tiles vertically, so a
            // header taller than the captured bitmap shows the image repeated downward.
            setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.REPEAT)
            setDither(true)
        }
        // 将平铺背景设置到目标布局
        this.binding.headerRow.setBackgroundDrawable(tiledBackground)

        // Captions of the quote list header. textThree and textFive also act as sort buttons, and
        // the click handlers read their text as the current sort state, so changing these strings
        // changes the sort logic.
        this.binding.infoLayout.visibility = VISIBLE
        this.binding.textThree.text = "涨跌"
        this.binding.textFour.visibility = INVISIBLE
        this.binding.textFive.visibility = VISIBLE
        this.binding.textFive.text = "持仓量"
        this.binding.textTwo.text = "最新"
        this.binding.textOne.text = "名称"
        val params = this.binding.footerRow.layoutParams
        // Banner height is 4/25 of the screen width using integer division; for example, a screen
        // 1080 pixels wide gives 4320 / 25 = 172 pixels.
        params.height = BaseActivity.screenWidth * 4 / 25
        this.binding.footerRow.layoutParams = params

        this.binding.textFive.setOnClickListener { v -> onHoldVolumeClick(v) }

        this.binding.textThree.setOnClickListener { v -> onChangeRateClick(v) }

        val tabLayout = this.binding.tabLayout
        tabLayout.overScrollMode = View.OVER_SCROLL_NEVER
        tabLayout.setTabIndicatorFullWidth(false)
        tabLayout
            .setSelectedTabIndicatorColor(tabLayout.resources.getColor(com.beizi.fusion.R.color.white))
        // Tab switches reach selectTab and showContract through TabSelectionListener.
        tabLayout.addOnTabSelectedListener(TabSelectionListener())

        // A tap on the sub-item strip passes its index straight to showContract, which keeps the
        // current exchange tab.
        this.binding.titleView
            .setOnTitleItemCLickListener { _, position ->
                showContract(
                    position
                )
            }

        this.binding.carousel
            .setOnItemClickListener({ _, data ->
                this.onBannerClick(
                    data
                )
            })

        this.binding.iconC.setOnClickListener { v -> onAdCloseClick(v) }
    }

    // Keeps the bold text and underline of the custom tab views in step with the selection, then
    // shows the chosen exchange at the sub-item remembered for it in tabPositions.
    private inner class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Every tab is created by addTabsToLayout with a custom view, which is why customView
            // is asserted non-null.
            val customView = tab.customView!!
            val tvYear: TextView = customView.findViewById(R.id.tv_years)
            val view: View = customView.findViewById(R.id.view_line)
            view.visibility = VISIBLE
            //改变字体
            tvYear.typeface = Typeface.DEFAULT_BOLD
            tvYear.isSelected = true
            // Shown here in advance; selectTab hides it again when the tab has only one sub-item,
            // and leaves it alone for 指数 tabs.
            binding.indicatorRow.visibility = View.VISIBLE

            selectTab(tab.position)
            // tabPositions holds the last sub-item picked on this tab, or 0 for a tab not visited
            // since the tabs were last built.
            showContract(tabPositions!![tab.position])
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            val customView = tab.customView!!
            val tvYear: TextView = customView.findViewById(R.id.tv_years)
            var view: View = customView.findViewById(R.id.view_line)
            view.visibility = INVISIBLE
            tvYear.typeface = Typeface.DEFAULT
            tvYear.isSelected = false
        }

        /**
         * Reselecting does nothing, so tapping the current tab neither reloads it nor resets its
         * sub-item.
         */
        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    /**
     * 设置顶部切换
     * @param position
     */
    private fun selectTab(position: Int) {
        // Prepares the sub-item strip for a tab. The tab index is saved before any check, so a 指数
        // tab is remembered too, and buildTabs reads this value back when showFirst is set.
        SpUtils.saveInt("quo_future_tab1", position)
        // Tabs whose name contains 指数 return before currentTab changes, so the previous tab stays
        // current for showContract.
        if (tabs[position].ItemName.contains("指数")) return
        // Expects groupFuturesData to have stored an entry under this tab name. Both tabs and
        // groupedData are keyed by trading_place, and 新加坡SGX has already been renamed to SGX in
        // the same data before buildTabs runs.
        val contract: List<Quotation_Typers.Datas> = groupedData[tabs[position].ItemName]!!
        currentTab = position
        binding.indicatorRow.visibility = VISIBLE
        // With one sub-item there is nothing to choose, so the strip is hidden. With more, it
        // lists every sub-item name and marks the remembered one.
        if (contract.size > 1) {
            val contracts = ArrayList<String>()
            for (datas in contract) {
                contracts.add(datas.ItemName)
            }
            binding.titleView
                .setBackGroundType(ThemeUtils.getDrawable(context, R.drawable.shape_tab_title_bg))
            binding.titleView.setTextSize(15)
            // dp4 holds one dp in pixels, so strip items get ten dp of horizontal padding and one
            // dp of vertical padding.
            val dp4 = DensityUtils.dp2px(activity, 1f)
            val padding10 = dp4 * 10
            binding.titleView.setPinding(padding10, dp4, padding10, dp4)
            binding.titleView.setData(contracts, tabPositions!![position])
            // The scroll is posted so it runs after the strip has laid out its new items.
            binding.titleView.post { binding.titleView.scrollToItem(tabPositions!![position]) }
        } else binding.indicatorRow.visibility = View.GONE
    }

    private fun dismissLoading() {
        // A response can arrive after the user left, so the dialog is touched only when it exists
        // and the fragment still has an activity that is not finishing.
        if (!::loadingDialog.isInitialized || !isAdded || activity == null || requireActivity().isFinishing)  {
            return
        }
        try {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * 期货列表
     */
    private fun requestFutureList() {
         // Runs only after the main contracts have arrived, so groupedData already holds 主力 when
         // the tabs are built. On error it only closes the loading dialog and leaves the previous
         // tabs in place.
         QuoteApi.fetchExchangeInfo(object : ApiCallback<Quotation_typesFutures> {
            override fun onError(error: VolleyError) {
                dismissLoading()
                Logger.info("下载头部error " + error.message)
            }

            override fun onSuccess(typesFutures: Quotation_typesFutures) {
                // The order matters. Grouping first renames SGX and fills groupedData; buildTabs
                // then creates the tab names that selectTab and showContract look up there.
                groupFuturesData(typesFutures)

                buildTabs(typesFutures)

                selectTab(currentTab)

                showContract(tabPositions!![currentTab])
            }
        }) { entity -> onFuturesLoaded(entity) }
    }

    /**
     * 主力合约
     */
    private fun requestMainContracts() {
        // The dialog shown here is closed at the end of showContract, or on an error from either
        // request.
        loadingDialog.show()
        QuoteApi.fetchMainCurrentInfo( object : ApiCallback<Quotation_details_two_bean> {
            override fun onError(error: VolleyError) {
                dismissLoading()
                Logger.info("下载头部error " + error.message)
            }

            override fun onSuccess(quotation_details_two_bean: Quotation_details_two_bean) {
                // All main contracts become one item under 主力; for example, ids A, B and C give
                // the contract_list A,B,C.
                val list = ArrayList<Quotation_Typers.Datas>()
                val contract = StringBuffer()
                for (datas in quotation_details_two_bean.data) {
                    contract.append(datas.InstrumentID)
                    contract.append(",")
                }
                // Removes the trailing comma. An empty response leaves an empty string, and
                // nothing is removed.
                if (contract.isNotEmpty()) contract.replace(contract.length - 1, contract.length, "")
                val allContract = contract
                list.add(
                    Quotation_Typers.Datas(
                        "主力",
                        -1,
                        false,
                        "主力",
                        allContract.toString(),
                        1,
                        ""
                    )
                )

                // Stored before the exchange list is requested; groupFuturesData never writes this
                // key, so this is the only source of the 主力 entry.
                groupedData["主力"] = list

                requestFutureList()

            }
        }) { entity -> onMainContractsLoaded(entity) }
    }

    /**
     * 将返回合约归类
     *
     * @param baseEntity
     */
    private fun groupFuturesData(baseEntity: Any) {
        // Splits the exchange list into groupedData entries. Missing or empty data returns without
        // changes, and existing entries are only ever overwritten by key, never removed.
        val types = baseEntity as Quotation_typesFutures
        if(types.data == null || types.data.size  <= 0){
            return
        }
        for (list in 0..<types.data.size) {
            // An exchange with a non-empty show_flag is skipped here, and buildTabs skips it too.
            if(types.data[list].show_flag != ""){
                continue
            }
            val sublist = types.data[list].instruments
            if(sublist == null || sublist.size <= 0){
                continue
            }
            val listdata = types.data[list].instruments
            // LME merges every instrument of the exchange into one item named LME, so its tab has
            // no sub-item strip. For example, instruments with ids [a1, a2] and [b1] give
            // a1,a2,b1.
            if (types.data[list].trading_place == "LME") {
                val contracts = ArrayList<Quotation_Typers.Datas>()
                val contract = StringBuffer()
                for (index in listdata.indices) {
                    val item = listdata[index]
                    val itemlist =  item.instrument_ids
                    for (k in 0..<itemlist.size) {
                        contract.append(item.instrument_ids[k])
                        if (k != item.instrument_ids.size - 1)
                            contract.append(",")
                    }
                    if (index != listdata.size - 1)
                        contract.append(",")
                }
                val allContract = contract
                contracts.add(
                    Quotation_Typers.Datas(
                        "LME",
                        -1,
                        false,
                        "LME",
                        allContract.toString(),
                        1,
                        ""
                    )
                )

                groupedData["LME"] = contracts
            } else {
                if ("新加坡SGX" == types.data[list].trading_place) {
                    // Renamed in place on the response object. buildTabs reads the same object
                    // afterwards, so it names the tab SGX and finds this key.
                    types.data[list].trading_place = "SGX"
                }
                // 每个品种单独一项，合约号以逗号拼接
                val contracts = ArrayList<Quotation_Typers.Datas>()
                var k = 0
                val listsize: Int = listdata.size
                while (k < listsize) {
                    val item = listdata[k]
                    val contract = StringBuffer()
                    // Instruments with null instrument_ids are skipped, so sub-item positions
                    // count only instruments that have ids.
                    if (item.instrument_ids != null) {
                        run {
                            var c = 0
                            while (c < item.instrument_ids.size) {
                                contract.append(item.instrument_ids[c])
                                if (c != item.instrument_ids.size - 1)
                                    contract.append(",")
                                c++
                            }
                        }
                        contracts.add(
                            Quotation_Typers.Datas(
                                item.instrument_name,
                                -1,
                                false,
                                item.instrument_name,
                                contract.toString(),
                                1,
                                item.metal_name
                            )
                        )
                    }
                    k++
                }
                // For these two codes the sub-items are ordered by their sort value; other
                // exchanges keep the order the server sent.
                if ("jgjc" == types.data[list].trading_place_code
                    || "nyjc" == types.data[list].trading_place_code
                ) {
                    contracts.sortWith(Comparator.comparing<Quotation_Typers.Datas, Int> { o -> o.sort })
                }
                groupedData[types.data[list].trading_place] = contracts
            }
        }
    }

    // Rebuilds tabs from scratch: 主力 first with its fixed index, then every exchange with an empty
    // show_flag in server order, until the final sort.
    private fun buildTabs(typesFutures: Quotation_typesFutures) {
        //清空之前
        tabs.clear()
        //添加主力合约
        var size = tabIndexes["主力"]!!
        tabs.add(
            Quotation_Typers.Datas(
                "主力", "", 1, size,
                true
            )
        )

        for (position in typesFutures.data.indices) {
            if(typesFutures.data[position].show_flag == ""){
                //新交易所按出现顺序记录排序序号
                if (tabIndexes.get(typesFutures.data[position].trading_place) == null) {
                    tabIndexes.size.also { size = it }
                    tabIndexes.put(typesFutures.data[position].trading_place, size)
                }
                val name = typesFutures.data[position].trading_place
                val typeCode = typesFutures.data[position].trading_place_code
                size = tabIndexes[name]!!
                tabs.add(Quotation_Typers.Datas(name, typeCode, 1, size, true))
            }
        }

        // A new zero-filled array, so after every rebuild each tab starts at its first sub-item
        // unless a saved position is restored just below.
        tabPositions = IntArray(tabs.size)
        // With showFirst, the saved tab index is clamped to the last tab when fewer tabs come back
        // (for example, saved 7 with 5 tabs gives 4), and that tab's saved sub-item is restored.
        // Without showFirst, currentTab keeps its previous value.
        if (arguments != null && requireArguments().getBoolean("showFirst", false)) {
            currentTab = SpUtils.getInt("quo_future_tab1")
            if (tabs.size <= currentTab) {
                currentTab = tabs.size - 1
            }
            tabPositions!![currentTab] = SpUtils.getInt("quo_future_tab2")
        }
        //排序
        tabs.sortWith(Comparator.comparing<Quotation_Typers.Datas, Int> { o -> o.sort })
        addTabsToLayout(tabs)
    }

    // Replaces the whole tab row. Only the first tab's underline starts visible, and the listener
    // restyles tabs as the selection moves.
    private fun addTabsToLayout(tabs: List<Quotation_Typers.Datas>) {
        // The row is rebuilt from the new list, as tabs was.
        binding.tabLayout.removeAllTabs()
        if (tabs.isNotEmpty()) {
            var i = 0
            while (i < tabs.size) {
                var name = ""
                // Long names are shortened only for the tab label; ItemName stays unchanged for
                // groupedData lookups and for the page name.
                if (tabs[i].ItemName.contains("盈亏/套利")) {
                    name = "盈亏"
                } else if (tabs[i].ItemName.contains("结构基差")) {
                    name = "月差"
                } else if (tabs[i].ItemName.contains("内外价差")) {
                    name = "外差"
                } else if(tabs[i].ItemCode.contains("fss")){
                    name = "期现价差"
                }else name = tabs[i].ItemName

                val tabView = createTabView(name)
                binding.tabLayout.addTab(
                    binding.tabLayout.newTab().setCustomView(tabView)
                )
                val view: View = tabView.findViewById(R.id.view_line)
                view.visibility = if (i == 0) VISIBLE else INVISIBLE
                i++
            }
        }
    }

    // Passed as the extra callback to fetchExchangeInfo; it hands the received entity to
    // groupFuturesData.
    private fun onFuturesLoaded(entity: BaseEntity) {
        groupFuturesData(entity)
    }

    // Passed the same way to fetchMainCurrentInfo, and also hands the entity to groupFuturesData.
    private fun onMainContractsLoaded(entity: BaseEntity) {
        groupFuturesData(entity)
    }

    // Builds the custom view for one tab. The text starts unselected, and TabSelectionListener
    // later sets its bold and selected state.
    private fun createTabView(title: String?): View {
        val view = LayoutInflater.from(
            requireContext()
        )
            .inflate(R.layout.layout_quote_title_item, null)
        val tvYear = view.findViewById<TextView>(R.id.tv_years)
        tvYear.isSelected = false
        tvYear.text = title
        return view
    }

    /**
     * 切换合约
     * @param position
     */
    private fun showContract(position: Int) {
        // Shows one sub-item of the current tab. The index is saved to preferences and recorded in
        // tabPositions for the current tab before anything else.
        SpUtils.saveInt("quo_future_tab2", position)
        tabPositions!![currentTab] = position
        val contract: List<Quotation_Typers.Datas> = groupedData[tabs[currentTab].ItemName]!!
        // An index past the end, as after a refresh that returned fewer items, falls back to the
        // first item.
        val datas: Quotation_Typers.Datas? = if (position >= contract.size) contract[0] else contract[position]
        // On the 盈亏 tab, the full id list is kept once in all_contract_list, and contract_list is
        // narrowed to ids containing YK; for example, AYK,B,CYK becomes AYK,CYK. Running this
        // again on an already narrowed list gives the same result.
        if (tabs[currentTab].ItemName.contains("盈亏")) {
            val allContract: MutableList<String> = datas!!.contract_list.split(",").toMutableList()
            if (datas.all_contract_list == "") {
                datas.all_contract_list = datas.contract_list
            }
            datas.contract_list = ""
            for (k in allContract.indices) {
                if (allContract[k].contains("YK")) {
                    datas.contract_list = datas.contract_list + "," + allContract[k]
                }
            }
            datas.contract_list = datas.contract_list.removePrefix(",")
        }

        // For example, tab X with several sub-items and sub-item Y gives 行情-X-Y, and a one-item
        // tab gives just 行情-X. Every SGX page is reduced to 行情-SGX, so they all share one ad slot.
        statsPageName = "行情-" + tabs[currentTab].ItemName
        //如果有二级页面
        if (contract.size > 1) {
            val dataSecondary: Quotation_Typers.Datas? = datas
            if (dataSecondary != null && StringUtils.isNotEmpty(dataSecondary.ItemName)) {
                statsPageName += "-" + dataSecondary.ItemName
            }
        }
        if (statsPageName.contains("行情-SGX")) {
            statsPageName = "行情-SGX"
        }

        // Ads are requested on every switch, before the child fragment changes.
        loadAd()

        // Common arguments, used only by the branch that creates a new child; each branch adds its
        // own itemids.
        val arguments = Bundle()
        arguments.putInt("itemid", datas!!.ItemID)
        arguments.putBoolean("isdan", datas.IsClassify)
        arguments.putInt("item_type", 1) //用来区分商品行情
        arguments.putString("itemname", datas.ItemName)
        arguments.putString("name", tabs[currentTab].ItemName)

        // The first code found as a substring of the tab's ItemCode picks the child, checked in
        // this order: arbitrage, jgjc, nyjc, fss, fcrv, otherwise the plain quote list. Only the
        // plain list shows listRow, the sortable header.
        val itemCode = tabs[currentTab].ItemCode

        if(itemCode.contains("arbitrage")){
            //盈亏/套利
            binding.listRow.visibility = View.GONE
            // A child of a different kind is replaced, and clearing the other references marks
            // them as gone. The arbitrage child receives all_contract_list, the unfiltered ids
            // kept above.
            if (arbitrageFragment == null) {
                quoteDetailFragment = null
                nyjcFragment =null
                metalFragment = null
                jgjcFragment = null
                fssFragment = null
                arbitrageFragment = QuotationCompareFragment()
                arguments.putString("itemids", datas.all_contract_list)
                arbitrageFragment!!.setArguments(arguments)
                childFragmentManager.beginTransaction().replace(binding.frame.id, arbitrageFragment!!)
                    .commit()
            } else {
                // When the same kind of child is already shown, it is updated in place rather than
                // recreated.
                arbitrageFragment!!.reloadWithItemIds(
                    datas.ItemID,
                    datas.ItemName,
                    datas.IsClassify,
                    datas.all_contract_list,
                    datas.itemType,
                    tabs[currentTab].ItemName
                )
            }
        } else if(itemCode.contains("jgjc")){
            //结构基差
            binding.listRow.visibility = View.GONE
            if (jgjcFragment == null) {
                arbitrageFragment = null
                metalFragment = null
                nyjcFragment = null
                fssFragment = null
                quoteDetailFragment = null

                jgjcFragment = JgjcFragment()
                arguments.putString("itemids", datas.contract_list)
                jgjcFragment!!.setArguments(arguments)
                childFragmentManager.beginTransaction().replace(binding.frame.id, jgjcFragment!!)
                    .commit()
            } else {
                jgjcFragment!!.onSelectionChanged(
                    datas.ItemID,
                    datas.ItemName,
                    datas.IsClassify,
                    datas.contract_list,
                    datas.itemType,
                    tabs[currentTab].ItemName
                )
            }
        } else if(itemCode.contains("nyjc")){
            //内外价差
            binding.listRow.visibility = View.GONE
            if (nyjcFragment == null) {
                arbitrageFragment = null
                fssFragment = null
                metalFragment =null
                jgjcFragment = null
                quoteDetailFragment = null

                nyjcFragment = NyjcQuoteFragment()
                arguments.putString("itemids", datas.contract_list)
                nyjcFragment!!.setArguments(arguments)
                childFragmentManager.beginTransaction().replace(binding.frame.id, nyjcFragment!!)
                    .commit()
            } else {
                nyjcFragment!!.onItemSelected(
                    datas.ItemID,
                    datas.ItemName,
                    datas.IsClassify,
                    datas.contract_list,
                    datas.itemType,
                    tabs[currentTab].ItemName
                )
            }
        } else if(itemCode.contains("fss")){
            //期现价差
            binding.listRow.visibility = View.GONE
            if (fssFragment == null) {
                arbitrageFragment = null
                nyjcFragment =null
                metalFragment = null
                jgjcFragment = null
                quoteDetailFragment = null

                fssFragment = SpotPriceFragment()
                arguments.putString("itemids", datas.contract_list)
                fssFragment!!.setArguments(arguments)
                childFragmentManager.beginTransaction().replace(binding.frame.id, fssFragment!!)
                    .commit()
            } else {
                fssFragment!!.onItemSelected(
                    datas.ItemID,
                    datas.ItemName,
                    datas.IsClassify,
                    datas.contract_list,
                    datas.itemType,
                    tabs[currentTab].ItemName
                )
            }
        } else if(itemCode.contains("fcrv")){
            //金属
            binding.listRow.visibility = View.GONE
            if (metalFragment == null) {
                arbitrageFragment = null
                fssFragment = null
                nyjcFragment =null
                jgjcFragment = null
                quoteDetailFragment = null

                metalFragment = MetalFragment()
                // The metal child gets metal_name as its item name, overwriting the itemname set
                // above.
                arguments.putString("itemname", datas.metal_name)
                arguments.putString("itemids", datas.contract_list)
                metalFragment!!.setArguments(arguments)
                childFragmentManager.beginTransaction().replace(binding.frame.id, metalFragment!!)
                    .commit()
            } else {
                metalFragment!!.updateItem(
                    datas.ItemID,
                    datas.metal_name,
                    datas.IsClassify,
                    datas.contract_list,
                    datas.itemType,
                    tabs[currentTab].ItemName
                )
            }
        }else {
            binding.listRow.visibility = View.VISIBLE
            if (quoteDetailFragment == null) {
                nyjcFragment = null
                fssFragment = null
                jgjcFragment = null
                metalFragment = null
                arbitrageFragment = null

                // These repeat the common arguments and add itemids plus both remembered sort
                // types, so a new list starts with the sort last accepted.
                arguments.putInt("itemid", datas.ItemID)
                arguments.putBoolean("isdan", datas.IsClassify)
                arguments.putString("itemids", datas.contract_list)
                arguments.putInt("item_type", 1) //用来区分商品行情
                arguments.putString("itemname", datas.ItemName)
                arguments.putString("name", tabs[currentTab].ItemName)
                arguments.putInt("future_change_type",changeSortType)
                arguments.putInt("future_volume_type",holdSortType)
                quoteDetailFragment = QuotationFragment()
                quoteDetailFragment!!.setArguments(arguments)
                childFragmentManager.beginTransaction()
                    .replace(binding.frame.id, quoteDetailFragment!!).commit()
            } else {
                quoteDetailFragment!!.switchItem(
                    datas.ItemID,
                    datas.ItemName,
                    datas.IsClassify,
                    datas.contract_list,
                    datas.itemType,
                    tabs[currentTab].ItemName
                )
                // A reused list is given both remembered sorts again: the change column first,
                // then the hold column.
                quoteDetailFragment!!.onSortChanged(2,1,changeSortType)
                quoteDetailFragment!!.onSortChanged(2,2,holdSortType)
            }
            //LME有两个可以选择的榜单，根据交易所来判定
            if (tabs[currentTab].ItemCode == "LME") {
                binding.textFive.text = "成交量"
                quoteDetailFragment?.applySortOrder(2,2, 2)
            } else {
                binding.textFive.text = "持仓量"
                quoteDetailFragment?.applySortOrder(2,2, 1)
            }

        }
        // Reached on every branch, so a successful load closes the dialog whichever child is
        // shown.
        dismissLoading()
    }

    /**
     * 持仓量
     */
    private fun onHoldVolumeClick(v: View) {
        // The caption decides the request: 持仓量 sends 2 and then shows 成交量, 成交量 sends 3 and shows
        // 日增仓, and anything else sends 1 and shows 持仓量, so repeated taps cycle through three
        // captions. The caption and holdSortType change only if QuotationFragment accepts the
        // sort, and the tap does nothing while no list child exists.
        Logger.info("-=-=======  持仓量点击。。。")
        var sortType = 1
        val sortText = binding.textFive.text.toString()
        run {
            val value: String = sortText.trim()
            if ("持仓量" == value) {
                sortType = 2
            } else if ("成交量" == value) {
                sortType = 3
            } else {
                sortType = 1
            }
        }

        if (quoteDetailFragment != null) {

            if (quoteDetailFragment!!.onSortChanged(2,2,sortType)) {
                holdSortType = sortType
                if (sortType == 2) {
                    binding.textFive.text = "成交量"
                } else if (sortType == 3) {
                    binding.textFive.text = "日增仓"
                } else {
                    binding.textFive.text = "持仓量"
                }
            }
        }
    }

    /**
     * 涨幅
     */
    private fun onChangeRateClick(view: View) {
        // A two-state toggle: the caption 涨跌 sends 2 and switches to 涨幅(%), and any other caption
        // sends 1 and switches back. The caption and changeSortType change only when the list
        // child accepts the sort.
        Logger.info("-=-=======  tv_zhangdie    ==。。。")
        var sortType = 1
        val sortText =  binding.textThree.text.toString()
        run {
            val value: String = sortText.trim()
            if ("涨跌" == value) {
                sortType = 2
            } else {
                sortType = 1
            }
        }

        quoteDetailFragment?.let {
            if (it.onSortChanged(2,1,sortType)) {
                changeSortType = sortType
                if (sortType == 2) {
                    binding.textThree.text = "涨幅(%)"
                } else {
                    binding.textThree.text = "涨跌"
                }
            }
        }
    }

    private fun onAdError(throwable: Throwable) {
        // Any failure of the ad request hides the footer banner row.
        binding.footerRow.visibility = GONE
    }


    companion object

    /**
     * 广告
     */

    private fun loadAd() {
        // Requests ads for the current page name and shows the banner row only when the request
        // succeeds with a non-empty list. An empty page name, or a page the user closed, hides the
        // row without any request. The subscription joins disposables, so a response after
        // onDestroy is dropped.
        Logger.info("testlunboad-adcenter===$statsPageName")

        if (StringUtils.isEmpty(statsPageName) || closedAds.contains(statsPageName)) {
            binding.footerRow.visibility = GONE
            return
        }

        val disposable = AdApi.fetchAdPosition(statsPageName)
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ bean: AdList ->
                if (bean.success() && ListUtils.isNotEmpty(bean.data)) {

                    val adList = ArrayList<AdLunboData>()
                    // Each returned item is copied into AdLunboData, with is_app_popup turned into
                    // a boolean by comparing it with 1.
                    for (item in bean.data) {
                        adList.add(
                            AdLunboData(item.id, item.pic_url, item.name, item.link_value,
                                item.contact_phone, item.is_app_popup == 1, item.popup_title,
                                item.popup_description, item.more_info_url, item.wechat_support_url,
                                item.customer_service_phone
                            )
                        )
                    }
                    //设置广告数据
                    binding.carousel.setImagesInfo(adList)

                    binding.footerRow.visibility = View.VISIBLE
                } else {
                    binding.footerRow.visibility = View.GONE
                }
            }) { throwable -> this.onAdError(throwable) }
        disposables.add(disposable)
    }

    private fun onBannerClick(data: AdLunboData?) {
        // Banners without a link are ignored. The click count runs on the io scheduler with an
        // empty subscriber and is not added to disposables, and the ad opens without waiting for
        // it.
        if (data != null && StringUtils.isNotEmpty(data!!.link_url)) {
            AdvertCenterApi.clickCount(data!!.id)
                .subscribeOn(RxSchedulers.io())
                .subscribe(RxSchedulers.emptySubscriber())
            SchemeUtils.openAd(activity, data)
        }
    }
    private fun onAdCloseClick(v: View) {
        // Closing hides the row and blocks later loadAd calls for this same page name; other pages
        // still show their ads.
        if (StringUtils.isNotEmpty(statsPageName)) {
            closedAds.add(statsPageName)
            binding.footerRow.visibility = GONE
        }
    }
}
