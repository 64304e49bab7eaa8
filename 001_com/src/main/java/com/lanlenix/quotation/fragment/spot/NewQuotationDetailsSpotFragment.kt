/*
 * Shows the quote page for one spot or premium product. Product ids come from the arguments, and a
 * header helper, a period-tab helper and a chart helper are built inside one container above a
 * four-page pager that holds price history and three news lists. onCreateView runs its setup steps
 * in a fixed order, because later steps read the fields that earlier ones fill. loadData fetches
 * the detail and the price log through Rx subscriptions kept in one CompositeSubscription, and
 * bindDetail spreads the detail over the header, chart, news pages and share text. onResume
 * reloads permission, collection and alert state whenever needsRefresh is set, and the permission
 * result drives setQuotationType, which toggles the chart-area controls.
 */
package com.lanlenix.quotation.fragment.spot

import com.lanlenix.R
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.android.volley.VolleyError
import com.lanlenix.base.BaseActivity
import com.lanlenix.base.SmmApplication
import com.lanlenix.mine.activity.FuturesListActivity
import com.lanlenix.mine.activity.loginRegister.LoginActivity
import com.lanlenix.model.BaseEntity
import com.lanlenix.model.Quotation_main.AttentionBean
import com.lanlenix.model.Quotation_main.QueryYujingData
import com.lanlenix.model.Quotation_main.QuotationSpotPermissionBean
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_hulunBean
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean
import com.lanlenix.model.price.SpotPriceLogData
import com.lanlenix.model.price.SpotPriceLogResult
import com.lanlenix.model.proto.Spot
import com.lanlenix.quotation.activity.QuotationSpotLandActivity
import com.lanlenix.quotation.activity.QuotationSpotServiceActivity
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity
import com.lanlenix.quotation.activity.SpotCompareActivity
import com.lanlenix.quotation.activity.SpotFormActivity
import com.lanlenix.quotation.activity.SpotPremiumFormActivity
import com.lanlenix.quotation.activity.YujingSettingActivity
import com.lanlenix.quotation.fragment.QuotationSubModeFragment
import com.lanlenix.quotation.helper.QuotationChartHelper
import com.lanlenix.quotation.helper.QuotationDetails_SpotHelper
import com.lanlenix.quotation.helper.QuotationPeriodTabHelper
import com.lanlenix.quotation.helper.QuotationTabHelper
import com.lanlenix.utils.AppConstants
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.EllipsisUtils
import com.lanlenix.utils.NumUtils
import com.lanlenix.utils.PermissionUtils
import com.lanlenix.utils.PriceLogSpanFormatter
import com.lanlenix.utils.ShareHelper
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.AnalyticsTracker
import com.lanlenix.utils.ResUtils
import com.lanlenix.view.dialog.MessageDialog
import adapter.CollectionPagerAdapter
import app.api.AlertCenterApi
import app.api.SpotApi
import com.lanlenix.utils.RxBus
import app.ui.binding.ChartLayoutBinding
import com.lanlenix.quotation.fragment.spot.SpotDetailBinding
import market.signal.MetalNames
import com.lanlenix.utils.NumberFormatter as PriceFormatter
import app.network.ApiCallback
import app.network.QuoteApi
import app.quotation.SpotPriceApi
import rx.subscriptions.CompositeSubscription
import com.lanlenix.utils.Logger
import com.lanlenix.utils.SpUtils

/**
 * Overrides the refreshContent and pauseRefresh hooks of QuotationSubModeFragment, and relies on
 * that class for setMode and isActive.
 */
class NewQuotationDetailsSpotFragment : QuotationSubModeFragment() {
    // ===== View Binding =====
    private lateinit var binding: SpotDetailBinding
    /**
     * Inflated on its own without being attached, then added to contentContainer in initHelpers
     * below the header helper; most visibility toggling and the price-log controls act on this
     * binding.
     */
    private lateinit var spotChartBinding: ChartLayoutBinding
    /**
     * The helpers are lateinit and created in initHelpers, so reading them before onCreateView
     * throws; pauseRefresh and onDestroy check isInitialized on lineChartHelper for that reason.
     */
    private lateinit var spotHelper: QuotationDetails_SpotHelper
    private lateinit var lineChooseHelper: QuotationPeriodTabHelper
    private lateinit var lineChartHelper: QuotationChartHelper
    private lateinit var itemChooseHelper: QuotationTabHelper

    // ===== Container Fragments =====
    private lateinit var priceHistoryFragment: SpotPriceHistoryFragment
    /**
     * The three news pages share one class and differ only in the first argument bindDetail passes
     * to setParams (0, 1 or 2).
     */
    private lateinit var newsFragment: SpotNewsFragment
    private lateinit var fastNewsFragment: SpotNewsFragment
    private lateinit var meetingFragment: SpotNewsFragment

    /** 当前产品id */
    private var productId: String = ""

    /**
     * Cleared in onDestroyView so that a new view can add to it again, and unsubscribed in
     * onDestroy, after which RxJava 1 unsubscribes any subscription added later straight away.
     */
    private val disposables = CompositeSubscription()

    // ===== Data =====
    private var spotDetail: Spot.SpotDetail? = null
    /**
     * The same list instance is handed to the chart helper's constructor and to
     * priceHistoryFragment.setPriceHistory; no code in this class adds to it.
     */
    private val qdOneTwoList = ArrayList<Quotation_details_one_two_bean.Qd_one_two_data>()
    /**
     * onResume clears it before reloading, and a successful permission response clears it again.
     */
    private var needsRefresh = true  // 初始化时需要刷新，onResume 时收藏状态或权限可能已改变
    /**
     * 1 means spot and 2 means premium (see isSpotType and isPremium); 3 selects instrumentId in
     * buildControlParams; bindDetail turns 5 into 1 or 2 from the detail's priceType.
     */
    private var itemType = 1
    /**
     * Starts at 2, so the landscape button only shows a toast until a permission response or
     * onResume sets it to 0 or 3.
     */
    private var quotationType = 2
    private var isSteel = false
    private var metalName: String = ""
    private var collected = false
    /**
     * Stays false until the first bindDetail that gets past its null check, so loadHuLunBi runs on
     * that first bind only.
     */
    private var detailLoaded = false  // Whether detail data has been loaded
    /**
     * For premium items it defaults to productId when no premiumId argument is given; bindDetail
     * then overwrites it with the detail's premiumId.
     */
    private var premiumId: String = ""
    private var instrumentId: String = ""
    /**
     * Taken from the detail in bindDetail; it sets the chart type, picks the hulun symbol and is
     * passed to the landscape screen, and stays 0 until then.
     */
    private var itemId: Int = 0
    private var productName: String = ""
    private var productSpec: String = ""
    /**
     * Null until a price-log response has code 0 and is_show; the summary toggle and
     * adjustSummaryLines dereference it with !!, so they must only run after that response.
     */
    private var priceLogData: SpotPriceLogData? = null
    /**
     * Share text, rebuilt from an empty buffer on every bindDetail and read by shareSpot; it stays
     * empty until a detail has been bound.
     */
    private val summaryBuffer = StringBuffer()

    /** 折叠状态下显示的概要文字 */
    private var summaryText: String = ""

    /**
     * The order matters: setupPager must create priceHistoryFragment before initHelpers asks it
     * for its adapter, and initHelpers must create lineChooseHelper before bindClickListeners sets
     * its listener.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SpotDetailBinding.inflate(inflater, container, false)
        // Passing the container with attachToRoot false only supplies layout params; initHelpers
        // attaches the view later.
        spotChartBinding = ChartLayoutBinding.inflate(inflater, container, false)
        readArguments()
        bindTexts()
        setupPager()
        initHelpers()
        loadData()
        bindClickListeners()
        return binding.root
    }

    /** Reads the product parameters from the fragment arguments. */
    private fun readArguments() {
        // With no arguments every field keeps its default: empty ids, isSteel false and itemType
        // 1.
        arguments?.let { args ->
            productId = args.getString("productId", "")
            premiumId = args.getString("premiumId", "")
            instrumentId = args.getString("instrumentId", "")
            metalName = args.getString("metalName", "")
            isSteel = args.getBoolean("isSteel", false)
            itemType = args.getInt("itemType", 1)
        }
        // 溢价合约：若 premiumId 为空，回退使用 productId
        if (itemType == 2 && premiumId.isEmpty()) {
            premiumId = productId
        }
    }

    private fun bindTexts() {
        // bottomRowOne on the main binding is hidden whenever an instrument id was passed in,
        // whatever itemType is.
        if (instrumentId.isNotEmpty()) {
            binding.bottomRowOne.visibility = View.GONE
        }
        // Colour, a 14 size and bold apply only to the first line of the two-line prompt.
        spotChartBinding.textFive.text = SpanBuilder.create("随时随地，查看历史价格\n结算参考，不求人，更省心")
            .setColor(ResUtils.getColor(R.color.c_396BF5), "随时随地，查看历史价格")
            .setSize(14, true, "随时随地，查看历史价格")
            .setBold("随时随地，查看历史价格")
            .build()
        // The colour is applied to an empty target, so only the bold span has visible text to act
        // on.
        spotChartBinding.textFour.text = SpanBuilder.create("购买查看更多信息")
            .setColor(ResUtils.getColor(R.color.c_396BF5), "")
            .setBold("购买查看更多信息")
            .build()
    }

    private fun bindClickListeners() {
        // textFour and textFive run the same login check and open the same service screen.
        spotChartBinding.textFour.setOnClickListener { v -> onServiceClick(v) }
        spotChartBinding.textFive.setOnClickListener { v -> onServiceButtonClick(v) }
        spotChartBinding.textFifteen.setOnClickListener { v -> onSummaryToggleClick(v) }
        spotChartBinding.iconSix.setOnClickListener { v -> onLandscapeClick(v) }
        binding.panelOne.setOnClickListener { v -> onAlertSettingClick(v) }
        binding.panelTwo.setOnClickListener { v -> onCollectClick(v) }
        binding.panelThree.setOnClickListener { v -> onFormClick(v) }
        binding.panelFive.setOnClickListener { v -> onCompareClick(v) }
        binding.panelFour.setOnClickListener { v -> onShareClick(v) }
        binding.iconOne.setOnClickListener { v -> onCloseBannerClick(v) }
        binding.iconTwo.setOnClickListener { v -> onFuturesClick(v) }

        // Both callbacks reload the chart and then push the shared list to the history page: a
        // period change uses the helper's currently selected unit code, and a unit change uses the
        // unit it was given.
        lineChooseHelper.setListener(object : QuotationPeriodTabHelper.PeriodUnitListener {
            override fun onPeriodChanged(item: Int) {
                lineChartHelper.loadData(
                    lineChooseHelper.resolveCustomDate(),
                    lineChooseHelper.customLabel,
                    lineChooseHelper.selectedUnitCode
                )
                // Closes any open chart popup, which may describe data from the previous period.
                lineChartHelper.hidePopup()
                priceHistoryFragment.setPriceHistory(qdOneTwoList)
            }

            override fun onUnitChanged(unit: String) {
                lineChartHelper.loadData(
                    lineChooseHelper.resolveCustomDate(),
                    lineChooseHelper.customLabel,
                    unit
                )
                lineChartHelper.hidePopup()
                priceHistoryFragment.setPriceHistory(qdOneTwoList)
            }
        })
    }

    private fun onServiceClick(view: View) {
        // Set before the login check so that, after the user returns from login or the service
        // screen, onResume reloads permission, collection and alert state.
        needsRefresh = true
        // An empty stored token is treated as logged out; the alert, collect, form and compare
        // handlers use SpUtils.isLoggedIn instead.
        if ("" == SpUtils.token) {
            ActivityUtils.startActivity(activity as BaseActivity?, LoginActivity::class.java)
            return
        }
        // Steel products always open the service screen with type 4; other products pass their
        // itemType, for example 2 for premium.
        if (isSteel) {
            QuotationSpotServiceActivity.start(activity, "" + productId, 4)
        } else {
            QuotationSpotServiceActivity.start(activity, "" + productId, itemType)
        }
    }

    private fun onServiceButtonClick(view: View) {
        needsRefresh = true
        if ("" == SpUtils.token) {
            ActivityUtils.startActivity(activity as BaseActivity?, LoginActivity::class.java)
            return
        }
        if (isSteel) {
            QuotationSpotServiceActivity.start(activity, "" + productId, 4)
        } else {
            QuotationSpotServiceActivity.start(activity, "" + productId, itemType)
        }
    }

    /** 展开/收起概要文字。 */
    private fun onSummaryToggleClick(view: View) {
        // The branch depends on textFifteen's text. In the first branch the full price-log text is
        // shown with unlimited lines and the close icon; in the other, the preview built from the
        // summaryText that adjustSummaryLines computed is shown with the open icon. textFifteen is
        // only made visible by adjustSummaryLines, which runs after priceLogData is set.
        if (spotChartBinding.textFifteen.text == "") {
            spotChartBinding.textFifteen.text = ""
            spotChartBinding.iconEleven.setImageResource(R.mipmap.ic_price_log_close)
            spotChartBinding.textFourteen.text = PriceLogSpanFormatter.buildPriceLogText(
                priceLogData!!.collection_summary, priceLogData!!.collection
            )
            spotChartBinding.textFourteen.maxLines = Int.MAX_VALUE
        } else {
            spotChartBinding.iconEleven.setImageResource(R.mipmap.ic_price_log_open)
            spotChartBinding.textFourteen.text = PriceLogSpanFormatter.buildPreviewText(summaryText)
            spotChartBinding.textFourteen.maxLines = Int.MAX_VALUE
            spotChartBinding.textFifteen.text = ""
        }
    }

    private fun onLandscapeClick(view: View) {
        // Only type 0 (full access) and type 3 (trial) may open the landscape chart; any other
        // type only gets a toast.
        if (quotationType != 0 && quotationType != 3) {
            ToastUtils.show("")
        } else {
            // Passes the selected period index, unit index and custom date, so the landscape chart
            // opens in the same state; the second argument is 1 for premium items and 0 otherwise.
            QuotationSpotLandActivity.launch(
                activity,
                if (isPremium()) 1 else 0,
                productName,
                productId,
                premiumId,
                itemId,
                productSpec,
                quotationType,
                lineChooseHelper.selectedPeriodIndex,
                lineChooseHelper.selectedUnitIndex,
                isSteel,
                lineChooseHelper.customDateText,
                lineChooseHelper.customLabel
            )
        }
    }

    private fun onAlertSettingClick(view: View) {
        if (!SpUtils.isLoggedIn()) {
            needsRefresh = true
            LoginActivity.startLoginWithNewTask(activity)
            return
        }
        AnalyticsTracker.getInstance().onEvent("", "", productName)
        // Alert settings use the same type and id that loadYujingList queries, and
        // onActivityResult reloads the alert state when requestCode is 1.
        val params = buildControlParams()
        YujingSettingActivity.startForFragment(this, params.type, params.id, "")
    }

    private fun onCollectClick(view: View) {
        if (!SpUtils.isLoggedIn()) {
            needsRefresh = true
            LoginActivity.startLoginWithNewTask(activity)
            return
        }
        // addAttention and removeAttention update the icon and label before the request returns.
        if (collected) {
            removeAttention()
        } else {
            addAttention()
        }
    }

    private fun onFormClick(view: View) {
        if (!SpUtils.isLoggedIn()) {
            needsRefresh = true
            LoginActivity.startLoginWithNewTask(activity)
            return
        }
        // Only spot (1) and premium (2) items open a form, and any other itemType does nothing;
        // bindDetail also hides this panel for unconfirmed and steel products.
        when (itemType) {
            1 -> SpotFormActivity.start(activity, productId)
            2 -> SpotPremiumFormActivity.launch(activity, productId, premiumId)
        }
    }

    private fun onCompareClick(view: View) {
        if (!SpUtils.isLoggedIn()) {
            needsRefresh = true
            LoginActivity.startLoginWithNewTask(activity)
            return
        }
        SpotCompareActivity.start(requireContext(), productId)
    }

    private fun onShareClick(view: View) {
        shareSpot()
    }

    private fun onCloseBannerClick(view: View) {
        binding.bannerLayout.visibility = View.GONE
    }

    private fun onFuturesClick(view: View) {
        ActivityUtils.startActivity(requireContext(), FuturesListActivity::class.java)
    }

    private fun setupPager() {
        // Page order is price history 0, news 1, fast news 2, meetings 3; the tab listener in
        // initHelpers and the page-0 check below both depend on it.
        newsFragment = SpotNewsFragment()
        fastNewsFragment = SpotNewsFragment()
        priceHistoryFragment = SpotPriceHistoryFragment()
        // Shares the same arguments Bundle, so the history page sees the same productId, itemType
        // and the other values.
        priceHistoryFragment.arguments = arguments
        meetingFragment = SpotNewsFragment()

        val fragments = ArrayList<Fragment>()
        fragments.add(priceHistoryFragment)
        fragments.add(newsFragment)
        fragments.add(fastNewsFragment)
        fragments.add(meetingFragment)

        val adapter = CollectionPagerAdapter(requireActivity(), fragments)
        binding.viewPager.adapter = adapter
        // Swiping is turned off, so pages change only through the tab helper.
        binding.viewPager.isUserInputEnabled = false
        // Reload price history when the "历史行情" page is selected
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each time page 0 is selected, the history page gets the shared list again.
                if (position == 0) {
                    priceHistoryFragment.setPriceHistory(qdOneTwoList)
                }
            }
        })
    }

    private fun initHelpers() {
        spotHelper = QuotationDetails_SpotHelper(activity)
        itemChooseHelper = QuotationTabHelper(context, null, binding.root, false)
        lineChooseHelper = QuotationPeriodTabHelper(context, spotChartBinding.rootView, false)
        // The chart helper gets the history page's adapter and the shared list, which is why
        // setupPager must run first.
        lineChartHelper = QuotationChartHelper(
            activity,
            spotChartBinding.rootView,
            priceHistoryFragment.getOrCreateAdapter(),
            qdOneTwoList,
            false
        )
        // Spot items request by productId and every other type by premiumId. For example, itemType
        // 5 requests by premiumId with premium false until bindDetail resolves the type and
        // requests again.
        lineChartHelper.setRequestParams(if (isSpotType()) productId else premiumId, isPremium())
        // The first load passes an empty unit code; the period callbacks and later loads pass the
        // selected one.
        lineChartHelper.loadData(
            lineChooseHelper.resolveCustomDate(),
            lineChooseHelper.customLabel,
            ""
        )
        // The header helper is added before the chart view, so it sits above it in the container.
        binding.contentContainer.addView(spotHelper)
        binding.contentContainer.addView(spotChartBinding.rootView)
        // Tab i selects page i - 1, so tab 1 shows the price history.
        itemChooseHelper.setOnTabChangeListener { i -> binding.viewPager.currentItem = i - 1 }
    }

    /** 加载产品详情及期现行情概要。 */
    private fun loadData() {
        // True only while no detail has been kept, for example on the first load or after a
        // response with no spot detail.
        val always = spotDetail == null
        val detailObservable = SpotApi.fetchSingleProductInfo(productId, always)
        // Code 0 keeps the detail and binds it. Codes 10003 and 10066 redirect to login and show
        // the server message. Any other code opens a dialog whose positive button finishes the
        // hosting activity.
        val detailSub = detailObservable.subscribe({ response: Spot.SingleProductResponse ->
            if (response.codeMsg.code == 0) {
                this.spotDetail = response.productInfo
                // A detail without a spot detail is discarded, so bindDetail returns at once and
                // the next loadData passes always as true.
                if (!spotDetail!!.hasSpotDetail()) {
                    spotDetail = null
                }
                bindDetail(false)
            } else if (response.codeMsg.code != 10003 && response.codeMsg.code != 10066) {
                MessageDialog(requireActivity())
                    .setTitle("该产品已过期")
                    .setPositiveText("")
                    .setPositiveListener { requireActivity().finish() }
                    .show()
            } else {
                val activityList = SmmApplication.activityStack
                // Login starts only when the activity stack is non-empty and its entry 0 is not
                // already LoginActivity, so repeated failures do not stack login screens.
                if (!activityList.isEmpty() && SmmApplication.activityStack[0] !is LoginActivity) {
                    LoginActivity.startLoginWithNewTask(SmmApplication.activityStack[0])
                }
                ToastUtils.show(response.codeMsg.msg)
            }
        }, { th ->
            th.printStackTrace()
            Logger.info("errrorororo")
        })
        // Kept in disposables so the request is cut off when the view or the fragment is
        // destroyed.
        disposables.add(detailSub)

        // This local shadows the field: premium items ask for price logs by premiumId and all
        // other types by productId.
        val productId = if (itemType == 2) this.premiumId else this.productId
        val logObservable = SpotApi.fetchPriceLogs(productId)
        val logSub = logObservable.subscribe({ result: SpotPriceLogResult ->
            if (result.code == 0 && result.data.is_show()) {
                this.priceLogData = result.data
                spotChartBinding.rootView.findViewById<View>(com.lanlenix.R.id.llPriceLog).visibility = View.VISIBLE
                updatePriceSummary()
            } else spotChartBinding.rootView.findViewById<View>(com.lanlenix.R.id.llPriceLog).visibility = View.GONE
        }, { th -> th.printStackTrace() })
        disposables.add(logSub)
    }

    /** 更新期现行情概要内容，并在布局完成后调整省略样式。 */
    private fun updatePriceSummary() {
        // The full text is set first so the TextView can lay it out, and post defers
        // adjustSummaryLines until after that layout pass so its layout is not null.
        val spanned = PriceLogSpanFormatter.buildPriceLogText(priceLogData!!.collection_summary, priceLogData!!.collection)
        spotChartBinding.textFourteen.text = spanned
        spotChartBinding.textFourteen.post { adjustSummaryLines() }
    }

    /** 将产品详情绑定到头部、图表、资讯页和分享文字。 */
    private fun bindDetail(refresh: Boolean) {
        // Also covers the case where loadData discarded a response that had no spot detail.
        if (spotDetail == null || !spotDetail!!.hasSpotDetail()) {
            return
        }
        val product = spotDetail!!.spotDetail
        itemId = spotDetail!!.itemId
        premiumId = product.premiumId
        lineChartHelper.setType(itemId)
        // Spot items take the product's precision; other types take the last premium detail's
        // precision. An empty premium list gives null, so the chart falls back to 2 decimals.
        val precision: Int? = if (isSpotType()) {
            product.pointPrecision
        } else {
            spotDetail!!.premiumDetailList.lastOrNull()?.pointPrecision
        }
        lineChartHelper.setPrecision(precision ?: 2)

        // Steel specs join the non-blank spec, material and origin with " - ". For example, a
        // blank spec with material A and origin B gives " - A - B".
        productSpec = if (isSteel) {
            val builder = StringBuilder()
            if (product.spec.isNotBlank()) {
                builder.append(product.spec)
            }
            if (product.productMaterial.isNotBlank()) {
                builder.append(" - ")
                builder.append(product.productMaterial)
            }
            if (product.productOrigin.isNotBlank()) {
                builder.append(" - ")
                builder.append(product.productOrigin)
            }
            builder.toString()
        } else {
            product.spec
        }

        // Runs only while itemType is 5: priceType 1 makes the item premium and anything else
        // makes it spot, and the chart is then requested again with the detail's productId. Once
        // resolved, later binds skip this block.
        if (itemType == 5) {
            if (spotDetail!!.priceType == 1) {
                itemType = 2
                lineChartHelper.setRequestParams(spotDetail!!.productId, true)
            } else {
                itemType = 1
                lineChartHelper.setRequestParams(spotDetail!!.productId, false)
            }
            lineChartHelper.loadData(
                lineChooseHelper.resolveCustomDate(),
                lineChooseHelper.customLabel,
                lineChooseHelper.selectedUnitCode
            )
        }

        // The header uses setData for spot items and setPremiumData for all other types; steel
        // spot names get "-" and the market appended.
        if (isSpotType()) {
            spotHelper.setData(spotDetail, isSteel)
            productName = product.productName
            if (isSteel) {
                productName = productName + "-" + product.market
            }
        } else {
            spotHelper.setPremiumData(spotDetail, isSteel)
            productName = product.productName + ""
        }

        // The form entry shows only for confirmed products; steel products always hide both the
        // form and the alert entries.
        binding.panelThree.visibility = if (product.isConfirm) View.VISIBLE else View.GONE
        if (isSteel) {
            binding.panelThree.visibility = View.GONE
            binding.panelOne.visibility = View.GONE
        }
        // The hulun ratio is loaded once, on the first bind, and only for spot items.
        if (!detailLoaded && isSpotType()) {
            loadHuLunBi()
        }

        // When the detail's categoryId is 0, the spot detail's string categoryId is used if it is
        // non-empty; toInt throws NumberFormatException if that string is not numeric.
        var categoryId = spotDetail!!.categoryId
        if (categoryId == 0) {
            if (spotDetail!!.spotDetail.categoryId != "") {
                categoryId = spotDetail!!.spotDetail.categoryId.toInt()
            }
        }
        // The three news pages get the same item id, category and name and differ only in the
        // index 0, 1 or 2.
        newsFragment.setParams(0, spotDetail!!.itemId.toString(), categoryId, spotDetail!!.spotDetail.productName, isSteel)
        fastNewsFragment.setParams(1, spotDetail!!.itemId.toString(), categoryId, spotDetail!!.spotDetail.productName, isSteel)
        meetingFragment.setParams(2, spotDetail!!.itemId.toString(), categoryId, spotDetail!!.spotDetail.productName, isSteel)

        // 分享文字
        val changeRate = NumUtils.roundTwo(product.changeRate * 100)
        // The buffer is emptied first so that repeated binds, for example from refreshContent, do
        // not append a second copy; changeRate above is the product's rate times 100, shown with a
        // percent sign.
        summaryBuffer.setLength(0)
        summaryBuffer.append("【示例行情】 ").append(" ")
        // Premium share text uses the last premium detail, at index premiumDetailCount - 1, for
        // its date, name, low to high range, average and change.
        if (!isSpotType() && spotDetail!!.premiumDetailList.isNotEmpty()) {
            val index = spotDetail!!.premiumDetailCount - 1
            val premiumDetail = spotDetail!!.getPremiumDetail(index)
            summaryBuffer.append(premiumDetail.renewDate).append(" ").append(premiumDetail.premiumName)
                .append("").append(PriceFormatter.format(premiumDetail.low))
                .append("~").append(PriceFormatter.format(premiumDetail.high)).append(" ")
                .append("").append(PriceFormatter.format(premiumDetail.average)).append(" ")
                .append("").append(NumUtils.formatChange(premiumDetail.changeValue))
                .append("").append(NumUtils.formatRate(premiumDetail.changeRate))
        } else {
            summaryBuffer.append(product.renewDate).append(" ")
            // Steel share text lists name-market and the joined spec instead of the low to high
            // range that other spot items show.
            if (isSteel) {
                summaryBuffer.append(product.productName + "-" + product.market + " ")
                val builder = StringBuilder()
                if (product.spec.isNotBlank()) {
                    builder.append(product.spec)
                }
                if (product.productMaterial.isNotBlank()) {
                    builder.append(" - ")
                    builder.append(product.productMaterial)
                }
                if (product.productOrigin.isNotBlank()) {
                    builder.append(" - ")
                    builder.append(product.productOrigin)
                }
                summaryBuffer.append(builder).append(" ")
            } else {
                summaryBuffer.append(product.productName).append(" ")
                summaryBuffer.append("").append(NumUtils.formatProductDetail(product, NumUtils.NumType.LOW))
                    .append("~").append(NumUtils.formatProductDetail(product, NumUtils.NumType.HIGH)).append(" ")
            }
            summaryBuffer.append("").append(NumUtils.formatProductDetail(product, NumUtils.NumType.AVERAGE)).append(" ")
                .append("")
            // Changes under 10 in absolute value use the server's changeValueShow text; larger
            // ones are cut to an Int toward zero, so 12.7 gives 12 and -15.9 gives -15.
            if (Math.abs(product.changeValue) < 10.0f) {
                summaryBuffer.append(product.changeValueShow).append("").append(changeRate).append("%")
            } else {
                summaryBuffer.append(product.changeValue.toInt()).append("").append(changeRate).append("%")
            }
        }
        // Marks the detail as bound, so later binds skip loadHuLunBi.
        detailLoaded = true
    }

    /** 查询当前品目对应的沪伦比价；无数据时隐藏。 */
    private fun loadHuLunBi() {
        // "--" means itemId has no symbol, so the ratio row is hidden without a request.
        val symbol = MetalNames.symbolFor(itemId)
        if ("--" == symbol) {
            spotHelper.setHuLunBiGone()
            return
        }
        Logger.info("")
        // The row is shown only when the response casts to Quotation_details_hulunBean and has
        // non-empty Data; any other response, or an error, hides it.
        SpotPriceApi.loadHulunPrices(symbol, object : ApiCallback<Any> {
            override fun onSuccess(o: Any) {
                val bean = o as? Quotation_details_hulunBean
                if (bean != null && !bean.Data.isNullOrEmpty()) {
                    spotHelper.setHuLunBi(bean)
                    return
                }
                spotHelper.setHuLunBiGone()
            }

            override fun onError(error: VolleyError) {
                spotHelper.setHuLunBiGone()
            }
        }, null)
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    override fun onResume() {
        // Three cases: a guest gets type 2; when needsRefresh is set, permission, collection and
        // alerts reload and the flag is cleared first; otherwise an active user is set to type 0.
        super.onResume()
        if (SpUtils.token == "") {
            setQuotationType(2)  // Guest mode
        } else if (needsRefresh) {
            needsRefresh = false
            loadPermission()
            loadAttentionState()
            loadYujingList()
        } else if (isActive()) {
            setQuotationType(0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 reloads the alert state after the alert settings screen returns.
        if (requestCode == 1) {
            loadYujingList()
        }
    }

    override fun pauseRefresh() {
        super.pauseRefresh()
        // Hides the chart popup when refreshing pauses; the check guards against a call before
        // onCreateView.
        if (::lineChartHelper.isInitialized) lineChartHelper.hidePopup()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the chart helper's pending messages before the subscriptions are torn down.
        if (::lineChartHelper.isInitialized) lineChartHelper.cancelPendingMessages()
        disposables.unsubscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun refreshContent() {
        // Refetches the detail and price log, reloads the chart with the current date, label and
        // unit, and pushes the shared list to the history page again.
        loadData()
        if (::lineChartHelper.isInitialized) {
            lineChartHelper.loadData(
                lineChooseHelper.resolveCustomDate(),
                lineChooseHelper.customLabel,
                lineChooseHelper.selectedUnitCode
            )
        }
        priceHistoryFragment.setPriceHistory(qdOneTwoList)
    }

    /** 加载当前产品的行情权限，并据此调整视图。 */
    private fun loadPermission() {
        if (SpUtils.token == "") return
        // Steel products check the "steelproduct" module and all other products check "product".
        val moduleCode = if (isSteel) "steelproduct" else "product"
        QuoteApi.checkPermissionByType(productId, moduleCode,
            object : ApiCallback<Any> {
                override fun onSuccess(o: Any) {
                    needsRefresh = false
                    val bean = o as QuotationSpotPermissionBean
                    if (bean.code != 0) return
                    val perms = bean.data ?: return
                    // Only the first permission entry is read; an empty list throws here.
                    val state = perms[0].permission_state
                    // setMode is called before isActive() is read. Active users get type 3 when
                    // the state is 3 and type 0 otherwise, plus the VIP header; inactive users get
                    // type 1.
                    setMode(state)
                    if (isActive()) {
                        setQuotationType(if (state == 3) 3 else 0)
                        spotHelper.setVip(true, isSteel)
                    } else {
                        setQuotationType(1)
                    }
                    // The history page gets the new active flag and quotation type so that it can
                    // show its empty state.
                    priceHistoryFragment.setEmptyState(isActive(), quotationType)
                    // Laying out the price log again lets adjustSummaryLines apply the new active
                    // state to the toggle and the purchase entries.
                    if (priceLogData != null) {
                        updatePriceSummary()
                    }
                }

                override fun onError(error: VolleyError) {}
            })
    }

    /** 加载当前产品的收藏状态。 */
    private fun loadAttentionState() {
        if (!SpUtils.isLoggedIn()) return
        val ob = SpotApi.fetchUserOptions(Spot.OptionType.Spot, false)
        val s = ob.subscribe({ response ->
            if (response.data.codeMsg.code == 0 && response.data.userOptionsCount > 0) {
                // Matches on the option's spot productId, so premium or instrument ids do not
                // match here.
                collected = response.data.userOptionsList.any { it.spotOption.productId == productId }
                binding.collectIcon.isSelected = collected
                binding.collectText.text = getString(if (collected) com.lanlenix.R.string.quote_option_remove else com.lanlenix.R.string.quote_option_add)
            }
        }, { })
        disposables.add(s)
    }

    /** 加载预警开关状态，仅更新预警入口视觉状态。 */
    private fun loadYujingList() {
        // Logged-out users get the plain alert label and an unselected icon without a request.
        if (!SpUtils.isLoggedIn()) {
            binding.alertIcon.isSelected = false
            binding.subtitleText.text = getString(com.lanlenix.R.string.quote_alert)
            return
        }
        val params = buildControlParams()
        // Uses the same id and type mapping as the alert settings screen.
        val ob = AlertCenterApi.queryAlerts(params.id, params.type)
        val s = ob.subscribe({ data: QueryYujingData ->
            if (data.code == 0 && data.data != null) {
                // Only a response with code 0 and data changes the icon; a failure leaves the
                // previous state.
                binding.alertIcon.isSelected = data.data.isOpen
                binding.subtitleText.text = getString(if (data.data.isOpen) com.lanlenix.R.string.price_alert_on else com.lanlenix.R.string.quote_alert)
            }
        }, { })
        disposables.add(s)
    }

    private fun addAttention() {
        // The UI switches before the request. If the server code is not 200, only its message is
        // shown and the UI stays as added; a network error does nothing.
        collected = true
        binding.collectIcon.isSelected = true
        binding.collectText.text = getString(com.lanlenix.R.string.quote_option_remove)
        QuoteApi.addOption(productId, 1, object : ApiCallback<Any> {
            override fun onSuccess(o: Any) {
                val entity: BaseEntity = o as AttentionBean
                if (entity.Code == 200) {
                    Toast.makeText(activity, com.lanlenix.R.string.quote_option_added, Toast.LENGTH_LONG).show()
                    // Posts the "collectionRef" event on the default RxBus after a successful add.
                    RxBus.getDefault().post("collectionRef")
                } else {
                    ToastUtils.show(entity.Message)
                }
            }

            override fun onError(error: VolleyError?) {}
        })
    }

    private fun removeAttention() {
        // The UI reverts before the request; only code 200 shows a toast and posts the event, and
        // any other result is silent.
        collected = false
        binding.collectIcon.isSelected = false
        binding.collectText.text = getString(com.lanlenix.R.string.quote_option_add)
        QuoteApi.deleteOption(productId, 1, object : ApiCallback<Any> {
            override fun onSuccess(o: Any) {
                if ((o as AttentionBean).Code == 200) {
                    Toast.makeText(activity, com.lanlenix.R.string.quote_option_removed, Toast.LENGTH_LONG).show()
                    RxBus.getDefault().post("collectionRef")
                }
            }

            override fun onError(error: VolleyError?) {}
        })
    }

    /**
     * 根据报价类型调整图表区域相关控件的可见性和文本。
     * @param u 0 与 3 显示完整行情区域，3 额外显示试用提示；其他值显示购买入口。
     */
    private fun setQuotationType(u: Int) {
        // The type is stored even for guests, but guests only get bottomRowOne hidden.
        quotationType = u
        val logged = SpUtils.isLoggedIn()

        if (logged) {
            when (u) {
                0 -> {
                    spotChartBinding.textOne.visibility = View.GONE
                    spotChartBinding.bottomRowOne.visibility = View.VISIBLE
                    spotChartBinding.textFive.visibility = View.GONE
                    spotChartBinding.iconSeven.visibility = View.GONE
                    spotChartBinding.textSix.visibility = View.GONE
                    spotChartBinding.iconEight.visibility = View.GONE
                    spotChartBinding.iconTen.visibility = View.VISIBLE
                    spotChartBinding.iconTwelve.visibility = View.VISIBLE
                }
                3 -> {
                    spotChartBinding.textOne.visibility = View.VISIBLE
                    spotChartBinding.textOne.text = SpanBuilder.create("您当前开通的是试用权限，支持查询近1个月数据。\n购买 查看更多信息")
                        .setBold("")
                        .setColor(ContextCompat.getColor(requireContext(), R.color.c_396BF5), "")
                        .build()
                    spotChartBinding.bottomRowOne.visibility = View.VISIBLE
                    spotChartBinding.textFive.visibility = View.GONE
                    spotChartBinding.iconSeven.visibility = View.GONE
                    spotChartBinding.textSix.visibility = View.GONE
                    spotChartBinding.iconEight.visibility = View.GONE
                    spotChartBinding.iconTen.visibility = View.VISIBLE
                    spotChartBinding.iconTwelve.visibility = View.VISIBLE
                }
                else -> {
                    spotChartBinding.iconSix.visibility = View.GONE
                    spotChartBinding.bottomRowOne.visibility = View.GONE
                    spotChartBinding.textFive.visibility = View.VISIBLE
                    spotChartBinding.iconSeven.visibility = View.VISIBLE
                    spotChartBinding.textSix.visibility = View.VISIBLE
                    spotChartBinding.iconEight.visibility = View.VISIBLE
                    spotChartBinding.iconTen.visibility = View.GONE
                    spotChartBinding.iconTwelve.visibility = View.GONE
                }
            }
            // The purchase link shows for every type except 0 and 3.
            spotChartBinding.textFour.visibility = if (u == 0 || u == 3) View.GONE else View.VISIBLE
        } else {
            spotChartBinding.bottomRowOne.visibility = View.GONE
        }

        // The average line shows for types 0, 3 and 4, whether or not the user is logged in.
        lineChartHelper.setShowAverage(quotationType == 0 || quotationType == 3 || quotationType == 4)
    }

    // =========================================================================
    // 分享
    // =========================================================================

    private fun shareSpot() {
        val act = activity
        // Sharing stops when the activity is finishing or has no window or decor root view to
        // capture.
        if (act != null && act.isFinishing) return
        val activity = activity
        val rootView = if (activity != null) {
            val w = activity.window
            if (w != null) {
                val dv = w.decorView
                if (dv != null) dv.rootView else null
            } else null
        } else null
        if (rootView == null) return

        // Capture the current screen as the share image
        rootView.setDrawingCacheEnabled(true)
        // The drawing cache of the window's root view is taken as the share image before the
        // permission prompt appears.
        rootView.buildDrawingCache()
        val image = rootView.drawingCache

        AnalyticsTracker.getInstance().onEvent(
            "",
            "",
            productName
        )

        // The share dialog opens only when storage permission is granted. A denial that should not
        // show a rationale shows the denied notice, and a denial that should is ignored.
        val permission = PermissionUtils.requestStorage(this.activity)
        permission.subscribe { a ->
            if (a.granted) {
                // The share link is SPOT_SHARE_URL followed by productId, and the text built in
                // bindDetail is passed twice.
                ShareHelper.showShareDialog(
                    this.activity,
                    summaryBuffer.toString(),
                    "期现行情,实时掌握",
                    AppConstants.SPOT_SHARE_URL + productId,
                    image,
                    ShareHelper.createShareListener(this.activity),
                    summaryBuffer.toString()
                )
            } else if (!a.shouldShowRationale) {
                PermissionUtils.showPermissionDenied(this.activity, "")
            }
        }
    }

    /** 构建预警查询参数。 */
    private fun buildControlParams(): Quotation_detailsControlActivity.QueryParams {
        val params = Quotation_detailsControlActivity.QueryParams()
        // itemType 1 maps to type 1 with productId, 2 to type 3 with premiumId, and 3 to type 2
        // with instrumentId; any other value, for example 5, falls back to type 1 with productId.
        params.type = when (itemType) {
            1 -> 1
            2 -> 3
            3 -> 2
            else -> 1
        }
        params.id = when (itemType) {
            1 -> productId
            2 -> premiumId
            3 -> instrumentId
            else -> productId
        }
        return params
    }

    /** 有权限且概要超过 4 行或末行被省略时，显示展开/收起按钮并截断为预览文字。 */
    private fun adjustSummaryLines() {
        // Before the first layout the TextView has no layout, so nothing changes.
        val layout = spotChartBinding.textFourteen.layout ?: return
        val lineCount = layout.lineCount
        val needsToggle: Boolean
        // && binds tighter than ||, so the toggle shows when the user is active and either the
        // last line is ellipsized or there are more than 4 lines. For example, 6 lines for an
        // active user shows it, and 3 lines for an inactive user hides it.
        if ((lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0 || lineCount > 4) && isActive()) {
            spotChartBinding.textFifteen.visibility = View.VISIBLE
            spotChartBinding.iconEleven.visibility = View.VISIBLE
            needsToggle = true
        } else {
            spotChartBinding.textFifteen.visibility = View.GONE
            spotChartBinding.iconEleven.visibility = View.GONE
            needsToggle = false
        }

        if (isActive()) {
            // The text is set to 4 lines on both paths; for active users with the toggle, the
            // truncated preview replaces the full text.
            spotChartBinding.textFourteen.setLines(4)
            if (needsToggle) {
                // The full log is cut to fit the TextView; a non-empty result is kept in
                // summaryText so that collapsing can rebuild the same preview.
                val e = EllipsisUtils.ellipsize(spotChartBinding.textFourteen,
                    PriceLogSpanFormatter.buildPriceLogText(priceLogData!!.collection_summary, priceLogData!!.collection).toString())
                if (e != "") {
                    summaryText = e!!
                    spotChartBinding.textFourteen.text = PriceLogSpanFormatter.buildPreviewText(summaryText)
                }
                spotChartBinding.iconEleven.setImageResource(R.mipmap.ic_price_log_open)
                // Unlimited lines let an expanded log show in full; the preview itself already
                // fits 4 lines.
                spotChartBinding.textFourteen.maxLines = Int.MAX_VALUE
                spotChartBinding.textFifteen.text = ""
            }
            spotChartBinding.iconNine.visibility = View.GONE
            spotChartBinding.textFour.visibility = View.GONE
        } else {
            spotChartBinding.textFourteen.setLines(4)
            // Inactive users keep 4 lines and see the purchase icon and link instead of the
            // toggle.
            spotChartBinding.iconNine.visibility = View.VISIBLE
            spotChartBinding.textFour.visibility = View.VISIBLE
        }
    }

    /**
     * Types 3, 4 and 5 are neither premium nor spot, so they follow the non-spot paths in
     * bindDetail and the chart setup.
     */
    private fun isPremium(): Boolean = itemType == 2

    private fun isSpotType(): Boolean = itemType == 1

}
