/*
 * Builds a collapsible panel that lists the latest warehouse stock entries for one item name, for
 * a host to embed through getRootView. The constructor inflates the layout, wires the views and
 * adapter, and starts the request at once. A successful response fills the adapter and reports the
 * entry count to the callback, if one is set by then. A callback set after the response arrives
 * gets no count. The host calls release to cancel a request that is still pending.
 */
package com.lanlenix.quotation.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.proto.Spot
import com.lanlenix.quotation.activity.WareDetailActivity
import market.signal.MetalNames
import app.R
import app.api.SpotApi
import rx.Subscription
import rx.functions.Action1
import com.lanlenix.utils.StringUtils

/**
 * 仓单库存动态视图
 */
class WareHelper(private val context: Context, private val itemName: String) {

    private lateinit var topBar: LinearLayout
    private lateinit var contentLayout: LinearLayout
    private lateinit var wareList: RecyclerView
    private lateinit var stateIcon: ImageView
    private var callback: WareCallback? = null
    private lateinit var wareAdapter: BaseQuickAdapter<Spot.WareData, BaseViewHolder>
    private var subscription: Subscription? = null
    /**
     * Inflated with no parent, so the root's layout params apply only when the host adds it. This
     * property is declared above the init block and so is ready before initViews reads it.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.layout_wares, null)

    init {
        // The adapter must exist before the request starts, because the response handler writes
        // into it.
        initViews()
        loadWareData()
    }

    /**
     * Cancels a request still in flight; the hosting page calls it when its view goes.
     */
    fun release() {
        subscription?.unsubscribe()
    }

    fun setCallback(wareCallback: WareCallback) {
        this.callback = wareCallback
    }

    fun getRootView(): View {
        return rootView
    }

    private fun initViews() {
        contentLayout = rootView.findViewById(R.id.ware_content_layout)
        stateIcon = rootView.findViewById(R.id.stateIcon)
        topBar = rootView.findViewById(R.id.ware_top_layout)
        wareList = rootView.findViewById(R.id.ware_recyclerView)

        // 折叠/展开点击逻辑
        contentLayout.setOnClickListener { v: View -> this.onContentClick(v) }

        wareAdapter = object : BaseQuickAdapter<Spot.WareData, BaseViewHolder>(
            R.layout.layout_ware_item
        ) {
            // Each row shows the type, the quantity and the change, with the change colored by its
            // sign through MetalNames.intSignColor.
            override fun convert(helper: BaseViewHolder, item: Spot.WareData) {
                helper.setText(R.id.text_first, item.typeName)
                helper.setText(R.id.text_second, item.quantity.toString())
                helper.setText(R.id.text_three, item.change.toString())
                (helper.getView<View?>(R.id.text_three) as TextView).setTextColor(MetalNames.intSignColor(item.change))
                val renewDate = item.renewDate
                helper.setText(R.id.text_four,
                    if (StringUtils.isNotEmpty(renewDate) && renewDate.length >= 5) renewDate.substring(renewDate.length - 5) else renewDate
                )
            }
        }
        wareAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            this.onWareItemClick(
                adapter,
                view,
                position
            )
        })
        wareList.setLayoutManager(androidx.recyclerview.widget.LinearLayoutManager(context))
        wareList.setAdapter(wareAdapter)
    }

    private fun onContentClick(v: View?) {
        // Visibility of the top bar decides the state: the top bar and the list hide or show
        // together, and the icon flips between down (collapsed) and up (expanded).
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setVisibility(View.GONE)
            wareList.setVisibility(View.GONE)
            stateIcon.setImageResource(R.drawable.btn_down)
        } else {
            stateIcon.setImageResource(R.drawable.btn_up)
            topBar.setVisibility(View.VISIBLE)
            wareList.setVisibility(View.VISIBLE)
        }
    }

    private fun onWareItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // No headers are added to this adapter, so the click position indexes its data directly.
        val item = wareAdapter.data.get(position)
        WareDetailActivity.start(context, item)
    }

    private fun loadWareData() {
        subscription = SpotApi.fetchWareLatest(itemName)
            .subscribe({ bean: Spot.WareResponse? ->
                if (bean!!.codeMsg.code == 0 && bean.wareDataCount > 0) {
                    wareAdapter.setNewData(bean.wareDataList)
                    if (callback != null) callback!!.onWareLoaded(bean.wareDataList.size)
                }
            }, Action1 { obj: Throwable? -> obj!!.printStackTrace() })
    }

    /**
     * Lets the host react to how many entries were loaded.
     */
    interface WareCallback {
        fun onWareLoaded(count: Int)
    }
}
