/*
 * Shows the spot-price categories of one tab as an expandable list, with an ad banner above it.
 * The first onResume calls loadData, which fetches the category list and then the latest prices of
 * the first category into that category's subItems; the ad fetch runs alongside. The adapter is
 * backed by entities, and categories holds the same beans so price results can be stored by
 * selectedPosition. categoryId names the category whose prices loadSubItems requests. A floating
 * header bar (liear, text, image2) mirrors the first visible header while the list scrolls.
 */
package com.lanlenix.price.fragment.spot

import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lanlenix.R
import com.lanlenix.model.Quotation_main.QuotationDetailsStartBean
import com.lanlenix.model.other.AdLunboData
import com.lanlenix.model.price.SpotCategoryBean
import com.lanlenix.model.price.SpotCategoryInfo
import com.lanlenix.model.price.SpotTabInfo
import com.lanlenix.price.adapter.NewSpotListAdapter
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity
import com.lanlenix.utils.BitmapUtils
import com.lanlenix.utils.ListUtils
import com.lanlenix.utils.SchemeUtils
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.ToastUtils
import api.AdApi
import app.api.AdvertCenterApi
import app.api.SpotApi
import datetime.DateUtils
import com.lanlenix.utils.RxSchedulers
import app.ui.binding.HomeBannerListBinding
import app.ui.binding.TwoImageItemBinding
import com.lanlenix.quotation.fragment.BaseFragment

class SpotCarFragment : BaseFragment() {
    /**
     * Callbacks the adapter invokes; the implementation set in initViews handles header taps and
     * opening product details, with position being the adapter position.
     */
    interface CategoryListener {
        fun onCategoryClick(info: SpotCategoryBean, position: Int, selected: Boolean)
        fun onProductClick(productsBean: SpotCategoryInfo, position: Int)
    }

    /**
     * Only when this is 0 does initViews create and attach the adapter and does onSortClick act,
     * so it must be set before onCreateView.
     */
    var mode = 0

    /**
     * Read from the "data" argument in initViews; its id goes to every spot request, and its names
     * build the ad position and the error toast.
     */
    lateinit var priceInfo: SpotTabInfo.TabInfo

    private lateinit var binding: HomeBannerListBinding
    private lateinit var categoryAdapter: NewSpotListAdapter
    /**
     * Set after the first category response whatever its code, so onResume does not fetch again;
     * pull-to-refresh is the way to reload.
     */
    private var dataLoaded = false
    /**
     * Used both as an index into categories and as the adapter position of that category's header,
     * e.g. in expand, collapse and getItem.
     */
    private var selectedPosition = 0
    /**
     * The list handed to the adapter; cleared and refilled on each category response.
     */
    private val entities = ArrayList<MultiItemEntity>()
    private val categories = ArrayList<SpotCategoryBean>()

    /**
     * Same result as an empty ad response: banner container hidden, zhuXia shown.
     */
    private fun onAdLoadError(e: Throwable) {
        binding.mingYai.visibility = View.GONE
        binding.zhuXia.visibility = View.VISIBLE
    }

    /**
     * Shared failure handler for both the category and the price requests; it stops the spinner
     * and re-enables the adapter clicks that onCategoryClick turns off.
     */
    private fun onPriceLoadError(e: Throwable) {
        binding.apply {
            swipe.isRefreshing = false
            categoryAdapter.setClickEnabled(true)
            ToastUtils.show("获取${priceInfo.show_name}现货列表失败")
            e.printStackTrace()

        }
    }

    /**展开按钮点击事件*/
    private fun onExpandClick(view: View) {
        // Acts on the currently selected header, not on whatever is under the bar.
        val item = categoryAdapter.data[selectedPosition]
        if (item is SpotCategoryBean) {
            item.isExpend = item.isExpend.not()
            categoryAdapter.data.forEach {
                if (it is SpotCategoryBean && it !== item) {
                    it.isExpend = false
                }
            }
            // Branches on isExpanded, the adapter's expansion state, not on the isExpend flag just
            // toggled: an expanded header is collapsed, a collapsed one expanded, and the icon
            // follows.
            if (item.isExpanded) {
                binding.image2.setImageResource(R.drawable.svg_expand)
                categoryAdapter.collapse(selectedPosition)
            } else {
                categoryAdapter.expand(selectedPosition)
                binding.image2.setImageResource(R.drawable.svg_collapse)

            }
        }
        // A full redraw so every header shows its reset flag.
        categoryAdapter.notifyDataSetChanged()
    }


    /**
     * Pull-to-refresh: hides the floating bar and reloads the ad. An empty adapter (first load
     * failed or returned nothing) re-fetches the categories; otherwise the list resets to the
     * first category and reloads its prices.
     */
    private fun onRefresh() {
        binding.liear.visibility = View.GONE
        loadAd()

        if (categoryAdapter.data.isEmpty()) {
            loadCategories()
            return
        }
          categoryAdapter.collapse(selectedPosition)
        selectedPosition = 0
        // Position 0 is always a header, because product rows are only inserted after their own
        // header.
        val item = categoryAdapter.getData().get(0)
        val spotCategoryBean = item as SpotCategoryBean
        categoryId = spotCategoryBean.category_id.toString()
        loadSubItems(selectedPosition)
    }

    /**
     * Switches the adapter between showing rate and change; the column title follows the new
     * state.
     */
    private fun onSortClick(view: View) {
        if (mode == 0) {
            val showRate = categoryAdapter.isShowRate().not()
            categoryAdapter.setShowRateFlag(showRate)
            if (categoryAdapter.isShowRate()) {
                binding.topRightTv.text = "涨幅(%)"
            } else {
                binding.topRightTv.text = "涨跌"

            }
            categoryAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Child-view tap at adapter position i: flips that header's flag and clears the flag of every
     * other header by index. It only changes flags and redraws; it does not call expand or
     * collapse.
     */
    private fun onCategoryChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val data = categoryAdapter.data[i]
        if (data is SpotCategoryBean) {
            data.isExpend = data.isExpend.not()
            var index = 0
            categoryAdapter.data.forEach {
                if (index != i && it is SpotCategoryBean) {
                    it.isExpend = false
                }
                index++
            }
            if (data.isExpend) {
                binding.image2.setImageResource(R.drawable.svg_collapse)
            } else {
                binding.image2.setImageResource(R.drawable.svg_expand)
            }
        }
        categoryAdapter.notifyDataSetChanged()

    }

    private fun onAdClick(view: View, data: AdLunboData) {
        // The click count is sent with an empty subscriber, so its result is ignored.
        AdvertCenterApi.clickCount(data.id).subscribe(RxSchedulers.emptySubscriber())
        SchemeUtils.openAd(activity, data)
    }

    private fun onAdCloseClick(view: View) {
        // Hides the banner container only; zhuXia is left as it is.
        binding.mingYai.visibility = View.GONE
    }

    private fun loadAd() {
        // The ad position name is built from the tab's item_name, so each tab has its own ad slot
        // and stored time.
        val name = "行情-现货-${priceInfo.item_name}"
        val lastFetchTime =
            SpUtils.getLong(SpUtils.futureListAdCloseKeyPrefix + name)
        //今天已经获取过了
        if (lastFetchTime > 0 && DateUtils.isToday(lastFetchTime)) {
            return
        }
        // On success with data, each entry is copied into an AdLunboData, with is_app_popup == 1
        // becoming a boolean; the banner is then shown and zhuXia hidden, otherwise the reverse.
        AdApi.fetchAdPosition(name)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ result ->
                if (result.success() && ListUtils.isNotEmpty(result.data)) {
                    val list = ArrayList<AdLunboData>()
                    result.data.forEach {
                        list += AdLunboData(
                            it.id,
                            it.pic_url,
                            it.name,
                            it.link_value,
                            it.contact_phone,
                            it.is_app_popup == 1,
                            it.popup_title,
                            it.popup_description,
                            it.more_info_url,
                            it.wechat_support_url,
                            it.customer_service_phone
                        )
                    }
                    binding.lunbo.setImagesInfo(list)
                    binding.mingYai.visibility = View.VISIBLE
                    binding.zhuXia.visibility = View.GONE
                } else {
                    binding.mingYai.visibility = View.GONE
                    binding.zhuXia.visibility = View.VISIBLE
                }
            }, ::onAdLoadError)
    }

    //获取分类的列表
    private fun loadCategories() {
        binding.swipe.isRefreshing = true
        SpotApi.fetchCategoryList(priceInfo.id.toString())
            .subscribe({ result ->
                    binding.swipe.isRefreshing = false

                // Cleared on every response, so a non-zero code leaves the adapter empty, which
                // makes onRefresh take its reload path.
                entities.clear()
                if (result.code == 0) {
                    entities.addAll(result.data)
                    categories.addAll(result.data)
                }
                categoryAdapter.setNewData(entities)
                // Set even when the code was not 0, so only pull-to-refresh retries a failed first
                // load.
                dataLoaded = true
                // This runs only for a non-empty category list. The first category becomes the header
                // title and is the one whose prices load.
                if (categories.isNotEmpty()) {
                    binding.text.text = categories.get(0).category_name
                    binding.image2.setImageResource(R.drawable.svg_collapse)
                    categoryId = categories.get(0).category_id.toString()
                    loadSubItems(0)
                }
            }, ::onPriceLoadError)
    }

    /**
     * Callers must set categoryId and selectedPosition first: the request uses categoryId, the
     * result is stored under selectedPosition, and position is what gets expanded.
     */
    private fun loadSubItems(position: Int) {
        binding.swipe.isRefreshing = true
        SpotApi.fetchCategoryLatestPrices(priceInfo.id.toString(), categoryId)
            .subscribe({ result ->
                binding.swipe.isRefreshing = false

                if (result.code == 0) {
                    // The list is created if missing, then replaced, not appended, so repeated
                    // loads do not duplicate products.
                    if (categories[selectedPosition].subItems == null) {
                        categories[selectedPosition].subItems = ArrayList()
                    }
                    categories[selectedPosition].subItems?.clear()
                    categories[selectedPosition].subItems?.addAll(result.data)
                    // A successful load marks the selected category expanded. The
                    // adapter then expands the given position whether or not the load succeeded.
                    categories[selectedPosition].isExpend = true
                }

                // Redraw first, then expand so the adapter inserts the new subItems after the
                // header; clicks disabled by onCategoryClick are re-enabled here.
                categoryAdapter.notifyDataSetChanged()
                categoryAdapter.expand(position)
                categoryAdapter.setClickEnabled(true)
            }, ::onPriceLoadError)
    }

    /**
     * String form of the category_id whose prices are requested; set by loadCategories, onRefresh
     * and onCategoryClick before each loadSubItems.
     */
    private var categoryId = ""
    private fun loadData() {
        loadCategories()
        loadAd()
    }

    /**
     * Must run after initViews, which assigns the lateinit categoryAdapter used here.
     */
    private fun bindListeners() {
        //展开现货列表按钮事件
        binding.liear.setOnClickListener(this::onExpandClick)
        //下拉刷新事件
        binding.swipe.setOnRefreshListener(this::onRefresh)
        //涨跌/涨幅切换事件
        binding.topRightTv.setOnClickListener(this::onSortClick)
        categoryAdapter.setOnItemChildClickListener(this::onCategoryChildClick)
        binding.lunbo.setOnItemClickListener(this::onAdClick)
        binding.image1.setOnClickListener(this::onAdCloseClick)
    }

    /**
     * Renders the TwoImageItemBinding layout to a bitmap and sets it as the background of
     * mingYai1; CLAMP stretches its edge pixels across the width and REPEAT tiles it down the
     * height.
     */
    private fun initViews() {
        val bannerBinding = TwoImageItemBinding.inflate(layoutInflater)
        val panel2Img =
            BitmapUtils.viewToBitmap(bannerBinding.rootView, requireActivity())
        val bitmapDrawable = BitmapDrawable(resources, panel2Img)
        bitmapDrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.REPEAT)
        bitmapDrawable.setDither(true)
        binding.mingYai1.background = bitmapDrawable
        // Must be read before any load, since loadData and the handlers all use priceInfo.
        priceInfo = requireArguments().getSerializable("data") as SpotTabInfo.TabInfo

        if (mode == 0) {
            categoryAdapter = NewSpotListAdapter(entities)
            categoryAdapter.setSpotListener(object : CategoryListener {
                /* adapter 现货分类点击事件
                 position 条目的下标位置
                */
                override fun onCategoryClick(
                    info: SpotCategoryBean,
                    position: Int,
                    selected: Boolean
                ) {
                    // Index of the tapped bean in categories, or -1 if it is not there.
                    selectedPosition = categories.indexOf(info)
                    var collapsePosition = -1
                    // The tapped header's flag flips; every other header is cleared, and the last
                    // one the adapter reports as expanded is remembered to collapse.
                    categoryAdapter.data.forEachIndexed { index, it ->
                        if (it is SpotCategoryBean) {
                            if (index == position) {
                                it.isExpend = !it.isExpend
                            } else {
                                it.isExpend = false
                                if (it.isExpanded) {
                                    collapsePosition = index
                                }
                            }
                        }
                    }
                    if (collapsePosition > -1) {
                        categoryAdapter.collapse(collapsePosition)
                    }
                    // An expanded header is collapsed. A collapsed one is expanded here only when
                    // not selected; the selected case is expanded by loadSubItems once prices
                    // arrive.
                    if (info.isExpanded) {
                        categoryAdapter.collapse(selectedPosition)
                        info.isExpend = false
                    } else {
                        if (selected.not()) {
                            categoryAdapter.expand(selectedPosition)
                            info.isExpend = true
                        }
                    }

                    // Clicks stay disabled until the request ends, when loadSubItems or
                    // onPriceLoadError enables them again.
                    if (selected) {
                        categoryAdapter.setClickEnabled(false)
                        binding.text.text = info.category_name
                        binding.image2.setImageResource(R.drawable.svg_collapse)
                        categoryId = info.category_id.toString()
                        loadSubItems(selectedPosition)
                    }
                }

                //adapter 品种点击事件
                override fun onProductClick(productsBean: SpotCategoryInfo, position: Int) {
                    // Builds start beans for every product of the current category: itemType is 2
                    // when price_type is 1, otherwise 1, and any product with is_steel == 3 sets
                    // usingMultiplePrices.
                    val currentCategory = categoryAdapter.getItem(
                        selectedPosition
                    ) as SpotCategoryBean
                    val selectedProducts = ArrayList<QuotationDetailsStartBean>()
                    var usingMultiplePrices = false
                    currentCategory.subItems?.forEach {
                        QuotationDetailsStartBean(it.product_info.product_id, 1).apply {
                            this.itemType =
                                if (it.product_info.price_type == 1) 2
                                else 1
                            selectedProducts.add(this)
                            if (it.product_info.is_steel == 3) usingMultiplePrices = true
                        }
                    }
                    // The tapped row's index within subItems is its adapter position minus the
                    // header position minus one: header at 2 and a tap at 5 gives index 2.
                    Quotation_detailsControlActivity.startMetal(
                        requireContext(),
                        selectedProducts[position - selectedPosition - 1].productId,
                        selectedProducts[position - selectedPosition - 1].premiumId,
                        selectedProducts[position - selectedPosition - 1].instrumentId,
                        selectedProducts[position - selectedPosition - 1].itemType,
                        selectedProducts,
                        usingMultiplePrices,
                        priceInfo.item_name
                    )
                }

            })

            binding.recycler.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = categoryAdapter
            }
        }
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // For the first visible item, a collapsed header hides the floating bar and an
                // expanded header shows its name there. A product row keeps the bar visible.
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // The size check keeps the first visible position inside the adapter data before
                // it is read.
                if (categoryAdapter.data.size > 0) {
                    if (manager.findFirstVisibleItemPosition() < categoryAdapter.data.size) {
                        val item = categoryAdapter.data[manager.findFirstVisibleItemPosition()]
                        item?.let {
                            if (it is SpotCategoryBean) {
                                if (!it.isExpend) {
                                    binding.image2.setImageResource(R.drawable.svg_expand)
                                    binding.liear.visibility = View.GONE
                                } else {
                                    binding.text.text = it.category_name
                                    binding.image2.setImageResource(R.drawable.svg_collapse)
                                    binding.liear.visibility = View.VISIBLE
                                }
                            } else if (it is SpotCategoryInfo) {
                                // Only shown when hidden, so a product row under an already
                                // visible bar changes nothing.
                                if (binding.liear.visibility == View.GONE) {
                                    binding.liear.visibility = View.VISIBLE
                                }
                            }
                        }

                    }
                }
            }
        })
    }

    /**
     * Views and listeners are set up here with no network call; loading waits for onResume.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HomeBannerListBinding.inflate(layoutInflater)
        initViews()
        bindListeners()
        return binding.root
    }


    override fun onPause() {
        super.onPause()
        // Logs the tab's item_name to standard output on each pause and resume.
        println("${priceInfo.item_name} 不显示")
    }

    //可见
    override fun onResume() {
        super.onResume()
        println("${priceInfo.item_name} 显示")
        // Loads only until the first category response has arrived.
        if (!dataLoaded) {
            loadData()
        }

    }

    companion object
}
