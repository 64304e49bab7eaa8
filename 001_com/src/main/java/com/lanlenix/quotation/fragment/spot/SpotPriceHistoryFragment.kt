/*
 * Shows a product's price history in a list, with a tappable header row that switches the change
 * column between two display modes and a styled prompt that opens the spot service screen or the
 * login screen. onCreate reads the arguments. onCreateView inflates the page and the header and
 * calls initViews, which attaches the header to the adapter and posts a task that paints the title
 * background once the title has a width. The adapter can be created earlier through
 * getOrCreateAdapter, so the host can push data before the view exists. onDestroyView cancels the
 * posted task, and onDestroy ends the subscriptions.
 */
package com.lanlenix.quotation.fragment.spot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlenix.mine.activity.loginRegister.LoginActivity
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean
import com.lanlenix.quotation.activity.QuotationSpotServiceActivity
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.SpanBuilder
import app.ui.binding.ImageTextBinding
import app.ui.binding.PhotoItemBinding
import com.lanlenix.quotation.fragment.BaseFragment
import rx.subscriptions.CompositeSubscription
import com.lanlenix.utils.SpUtils

class SpotPriceHistoryFragment : BaseFragment() {

    private lateinit var binding: PhotoItemBinding
    /**
     * The header row is not added to the page layout; initViews attaches it to the adapter as a
     * list header.
     */
    private lateinit var headBinding: ImageTextBinding
    private val subscriptions = CompositeSubscription()
    /**
     * Created by whichever of getOrCreateAdapter or initViews runs first, then kept for the
     * fragment's lifetime, even when its view is recreated.
     */
    private lateinit var adapter: NewPriceHistoryAdapter
    private var productId: String = ""
    private var premiumId: String = ""
    /**
     * Passed to the spot service screen unless isSteel is set.
     */
    private var itemType: Int = 1
    private var isSteel: Boolean = false

    /**
     * Only ever holds 0 or 1; onSortClick flips it.
     */
    private var sortMode: Int = 0
    
    // 为 true 时隐藏 contentLayout
    private var hideEmpty: Boolean = false

    companion object {

    }

    /**
     * Before onCreateView, only the flag is stored, because updateEmptyView skips until binding is
     * initialized.
     */
    fun setEmptyState(hide: Boolean, state: Int) {
        this.hideEmpty = hide
        updateEmptyView()
    }

    private fun updateEmptyView() {
        if (::binding.isInitialized) {
            if (hideEmpty) {
                binding.contentLayout.visibility = View.GONE
            } else {
                binding.contentLayout.visibility = View.VISIBLE
            }
        }
    }

    fun onSortClick(view: View) {
        // The adapter gets the new mode before the header labels change: 0 shows the change label
        // and 1 shows the percentage label.
        sortMode = if (sortMode == 0) 1 else 0
        adapter.setChangeMode(sortMode)
        updateSortLabels()
    }

    private fun updateSortLabels() {
        if (sortMode == 0) {
            headBinding.textFirst.text = "涨跌"
            headBinding.textSecond.text = "涨跌"
        } else {
            headBinding.textFirst.text = "涨幅(%)"
            headBinding.textSecond.text = "涨幅(%)"
        }

    }

    /**
     * Kept so that onDestroyView can cancel the background task if the view goes away before the
     * task runs.
     */
    private var pendingLayoutTask: Runnable? = null

    /**
     * Renders a separate layout off-screen at the title's width and uses the result as the title's
     * background. If the fragment is detached or the title has not been laid out yet (width 0), it
     * returns and nothing retries.
     */
    private fun applyHeaderBackground() {
        if (!isAdded || view == null) return

        val targetView = binding.titleLayout
        val width = targetView.width

        if (width <= 0) return

        // 使用 ViewBinding 加载布局
        val inflater = LayoutInflater.from(binding.root.context)
        val drawableBinding = app.ui.binding.ThreeImageBinding.inflate(inflater)
        val container = drawableBinding.root

        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        // An unspecified height lets the layout choose its own height, so a width of 1080 gives a
        // bitmap 1080 pixels wide and as tall as the layout measures.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        container.measure(widthSpec, heightSpec)
        container.layout(0, 0, container.measuredWidth, container.measuredHeight)
        val bitmap = Bitmap.createBitmap(container.measuredWidth, container.measuredHeight, Bitmap.Config.ARGB_8888)
        container.draw(Canvas(bitmap))
        // If the title grows, the edge columns stretch sideways and the image tiles vertically.
        val drawable = BitmapDrawable(resources, bitmap).apply {
            setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.REPEAT)
            setDither(true)
        }
        targetView.background = drawable
    }

    /**
     * Needs adapter to exist already, through onCreateView or getOrCreateAdapter, or the lateinit
     * access throws. The empty view is set before the data so an empty list shows it; while the
     * pager has taken this page out (no activity), the adapter keeps the empty view it has.
     */
    fun setPriceHistory(dataList: ArrayList<Quotation_details_one_two_bean.Qd_one_two_data>) {
        // 数据为空时，给 adapter 设置一个空的 emptyView
        if (dataList.size <= 0 && activity != null) {
            val emptyView = com.lanlenix.view.other.EmptyViewFactory.createErrorView(activity, app.R.drawable.empty_bg, "暂无数据")
            adapter.setEmptyView(emptyView)
        }
        adapter.setNewData(dataList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, the defaults above stay: empty ids, itemType 1, not steel.
        arguments?.let {
            productId = it.getString("productId", "")
            premiumId = it.getString("premiumId", "")
            itemType = it.getInt("itemType", 1)
            isSteel = it.getBoolean("isSteel", false)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment machinery adds the returned root itself.
        binding = PhotoItemBinding.inflate(inflater, container, false)
        headBinding = ImageTextBinding.inflate(inflater, container, false)
        initViews()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.unsubscribe()
    }

    override fun onDestroyView() {
        // This runs before super so that binding still refers to the live view when the callback
        // is removed.
        pendingLayoutTask?.let { binding.titleLayout.removeCallbacks(it) }
        pendingLayoutTask = null
        super.onDestroyView()
        // clear drops the current subscriptions but leaves the composite usable for a recreated
        // view; the unsubscribe call in onDestroy makes it final.
        subscriptions.clear()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    /**
     * Lets the host fill the list before onCreateView; initViews then reuses this same instance.
     */
    fun getOrCreateAdapter(): NewPriceHistoryAdapter {
        if (!::adapter.isInitialized) {
            adapter = NewPriceHistoryAdapter(ArrayList())
        }
        return adapter
    }

    private fun bindListeners() {
        headBinding.contentLayout.setOnClickListener {  onSortClick(it) }

        binding.tvText.setOnClickListener {  onSpotClick(it) }
    }

    fun onSpotClick(view: View) {
        // An empty stored token is treated as logged out.
        if ("" == SpUtils.token) {
            ActivityUtils.startActivity(requireActivity(), LoginActivity::class.java)
        } else {
            // 钢材类型 (isSteel) 传入固定 type 4，否则传入 itemType
            if (isSteel) {
                QuotationSpotServiceActivity.start(
                    requireActivity(),
                    "" + productId,
                    4
                )
            } else {
                QuotationSpotServiceActivity.start(
                    requireActivity(),
                    "" + productId,
                    itemType
                )
            }

        }
    }

    private fun initViews() {
        if (!::adapter.isInitialized) {
            adapter = NewPriceHistoryAdapter(ArrayList())
        }
        // Because the adapter outlives the view, a recreated view would otherwise stack a second
        // header beside the old header from the destroyed view.
        adapter.removeAllHeaderView()
        adapter.addHeaderView(headBinding.root)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // post runs after the pending layout pass, which is when titleLayout first has a nonzero
        // width.
        pendingLayoutTask = Runnable { applyHeaderBackground() }.also {
            binding.titleLayout.post(it)
        }
        // Only the first line gets the gold color, size and bold style; the second line keeps the
        // view's default style.
        binding.tvText.text = SpanBuilder.create("随时随地，查看历史价格\n结算参考，不求人，更省心")
                .setColor(ColorUtils2.getColor2(app.R.color.colorGold), "随时随地，查看历史价格")
                .setSize(14, true, "随时随地，查看历史价格")
                .setBold("随时随地，查看历史价格")
                .build()
    }
}
