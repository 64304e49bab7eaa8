/*
 * Shows a full-width dialog anchored to the bottom of the screen. The user's chosen tabs sit in a
 * draggable three-column grid, and the remaining tabs are listed below, grouped by category.
 * Tapping a category tab moves it into the chosen grid. In edit mode, tapping a chosen tab sends
 * it back to its category's sub_category list; outside edit mode, the tap is reported and the
 * dialog closes. The editing flag drives both the item badges and the click behaviour. tabsChanged
 * marks additions not yet reported through onTabsChanged, and the close, tab-click and save paths
 * flush it.
 */
package com.lanlenix.price.dialog

import com.lanlenix.R
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.lanlenix.model.price.SpotTabInfo
import com.lanlenix.utils.ScreenUtils
import com.lanlenix.utils.ToastUtils

import listener.DialogTabListener

/**
 * myTabList backs the draggable grid, categories backs the lower list and is modified in place as
 * tabs move, and dialogHeight becomes the window height.
 */
class DialogTab @SuppressLint("InflateParams")
constructor(
        private val activity: FragmentActivity,
        private val myTabList: ArrayList<SpotTabInfo.TabInfo>, private val categories: ArrayList<SpotTabInfo.Category>, private val dialogHeight: Int) : Dialog(activity, R.style.theme_dialog_alert) {


    private lateinit var rvOtherTab: RecyclerView
    /**
     * Assigned only through onItemClickListener after construction; while it is null, taps on
     * chosen tabs outside edit mode do nothing.
     */
    var listener: DialogTabListener? = null
        private set
    private lateinit var rvMyTab: RecyclerView
    private lateinit var tvMyTabTips: TextView
    private lateinit var tvSaveEditTab: TextView
    private lateinit var ivEditTab: ImageView
    private lateinit var myTabAdapter: BaseItemDraggableAdapter<SpotTabInfo.TabInfo, BaseViewHolder>
    private lateinit var otherAdapter: BaseQuickAdapter<SpotTabInfo.Category, BaseViewHolder>
    private lateinit var contentView: View
    /**
     * True from the edit button until save; convert reads it to show the badge, and the item click
     * reads it to choose between removing and opening.
     */
    private var editing = false
    // Set when a tab was added from the other categories and not yet reported as saved
    private var tabsChanged = false


    /**
     * The content view must be set before setupWindow, because initView looks up every view with
     * findViewById.
     */
    init {
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tab, null)
        setContentView(contentView)
        setupWindow()
    }

    /**
     * Touches outside the window do not dismiss it, so closing through close_img gets the chance
     * to report pending additions.
     */
    private fun setupWindow() {
        val dialogWindow = window
        val width = ScreenUtils.getScreenWidth()
        val windowAttr = dialogWindow!!.attributes
        windowAttr.width = width
        windowAttr.height = dialogHeight
        windowAttr.gravity = Gravity.BOTTOM
        dialogWindow.attributes = windowAttr
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        val closeImg: ImageView = findViewById(R.id.close_img)

        // Reports unsaved additions with false before dismissing.
        closeImg.setOnClickListener { v ->
            if (tabsChanged) {
                listener!!.onTabsChanged(myTabAdapter.data as ArrayList<SpotTabInfo.TabInfo>, false)
            }
            dismiss()
        }

        ivEditTab = findViewById(R.id.iv_edit_tab)
        tvSaveEditTab = findViewById(R.id.tv_save_edit_tab)
        tvMyTabTips = findViewById(R.id.tv_my_tab_tips)

        rvMyTab = findViewById(R.id.rv_tab)
        rvOtherTab = findViewById(R.id.rv_other_tab)

        val dragListener: OnItemDragListener = ItemDragListener()

        // The status badge shows only while editing, so every editing toggle is followed by
        // notifyDataSetChanged to rebind the items.
        myTabAdapter = object : BaseItemDraggableAdapter<SpotTabInfo.TabInfo, BaseViewHolder>(R.layout.item_home_tab, myTabList) {

            override fun convert(helper: BaseViewHolder, item: SpotTabInfo.TabInfo) {
                val ivStatus: ImageView = helper.getView(R.id.iv_item_tab_status)

                helper.getView<TextView>(R.id.tv_item_tab_title).text = item.show_name
                if (editing) {
                    ivStatus.setImageResource(R.mipmap.ic_alert)
                    ivStatus.visibility = View.VISIBLE
                } else {
                    ivStatus.visibility = View.GONE
                }
            }
        }
        // The helper is attached now, but dragging starts only after enableDragItem in edit mode
        // and stops with disableDragItem on save.
        val touchCallBack = ItemDragAndSwipeCallback(myTabAdapter)
        val itemTouchHelper = ItemTouchHelper(touchCallBack)
        itemTouchHelper.attachToRecyclerView(rvMyTab)

        myTabAdapter.setOnItemDragListener(dragListener)
        myTabAdapter.setOnItemClickListener { adapter, _, position ->
            if (editing && myTabAdapter.data.size <= 1) {
                ToastUtils.show("至少保留一个品目")
            } else {
                println("position:$position")
                // A negative position is ignored before indexing the data.
                if (position < 0) return@setOnItemClickListener
                val item = myTabAdapter.data[position]
                if (editing) {

                    // Puts the tab back into each category with a matching category_id. For
                    // example, a tab with category_id 3 returns to category 3's sub_category and
                    // reappears there when notifyDataSetChanged rebinds that row.
                    categories.forEach {
                        if (it.category_id == item.category_id) {
                            it.sub_category.add(item)
                        }
                    }

                    myTabAdapter.remove(position)
                    otherAdapter.notifyDataSetChanged()

                } else {
                    // Order matters: the click is reported first, then pending additions are
                    // flushed, then the dialog closes.
                    listener?.run {
                        onTabClick(item, position)
                        if (tabsChanged) {
                            onTabsChanged(myTabAdapter.data as ArrayList<SpotTabInfo.TabInfo>, false)
                        }
                        dismiss()
                    }
                }
            }
        }

        rvMyTab.layoutManager = GridLayoutManager(activity, 3)
        rvMyTab.adapter = myTabAdapter

        // This button only enters edit mode; leaving it happens through tvSaveEditTab.
        // iv_item_tab_img serves as the drag handle.
        ivEditTab.setOnClickListener { v ->
            editing = !editing
            if (editing) {
                tvMyTabTips.text = "拖拽可以排序"
                tvSaveEditTab.visibility = View.VISIBLE
                ivEditTab.visibility = View.GONE
                myTabAdapter.enableDragItem(itemTouchHelper, R.id.iv_item_tab_img, true)
                myTabAdapter.notifyDataSetChanged()
            }
        }

        // Leaves edit mode, turns dragging off, and reports the current order with true.
        // tabsChanged is cleared only when a listener is set.
        tvSaveEditTab.setOnClickListener { v ->
            editing = !editing
            tvMyTabTips.text = "点击进入频道"
            myTabAdapter.disableDragItem()
            tvSaveEditTab.visibility = View.GONE
            ivEditTab.visibility = View.VISIBLE
            myTabAdapter.notifyDataSetChanged()
            listener?.run {
                tabsChanged = false
                listener?.onTabsChanged(myTabAdapter.data as ArrayList<SpotTabInfo.TabInfo>, true)
            }

        }

        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
        // here to the drawable's minimum size.
        val energy = activity.resources.getDrawable(R.mipmap.ic_energy)
        energy.setBounds(0, 0, energy.minimumWidth, energy.minimumHeight)

        val steel = activity.resources.getDrawable(R.mipmap.ic_steel)
        steel.setBounds(0, 0, steel.minimumWidth, steel.minimumHeight)

        otherAdapter = CategoryAdapter(energy, steel, this, categories)

        rvOtherTab.layoutManager = LinearLayoutManager(activity)
        rvOtherTab.adapter = otherAdapter


    }

    /**
     * Binds each remaining tab in a category with the add icon in its status slot.
     */
    class SubTabAdapter(list: ArrayList<SpotTabInfo.TabInfo>) : BaseQuickAdapter<SpotTabInfo.TabInfo, BaseViewHolder>(R.layout.item_home_tab, list) {

        override fun convert(childHelper: BaseViewHolder, childItem: SpotTabInfo.TabInfo) {
            val ivStatus: ImageView = childHelper.getView(R.id.iv_item_tab_status)
            childItem.run {
                childHelper.getView<TextView>(R.id.tv_item_tab_title).text = show_name
                ivStatus.setImageResource(R.mipmap.ic_add2)
            }


        }

    }

    /**
     * Keeps a reference to the dialog so sub-tab clicks can reach its adapters, listener and
     * tabsChanged flag.
     */
    class CategoryAdapter(private val energyDrawable: Drawable, private val steelDrawable: Drawable, private val tab: DialogTab, list: ArrayList<SpotTabInfo.Category>) : BaseQuickAdapter<SpotTabInfo.Category, BaseViewHolder>(R.layout.item_other_tab, list) {

        override fun convert(helper: BaseViewHolder, categoryItem: SpotTabInfo.Category) {

            val catContentLayout: LinearLayout = helper.getView(R.id.llGb)
            val catName: TextView = helper.getView(R.id.category_name)
            val subRv: RecyclerView = helper.getView(R.id.rv_other_tab)

            categoryItem.run {

                // The icon is picked by substring, and the first match wins. Otherwise it is
                // cleared, so a recycled row does not keep an old icon.
                when {
                    category_name.contains("新能源") -> catName.setCompoundDrawables(energyDrawable, null, null, null)
                    category_name.contains("钢铁") -> catName.setCompoundDrawables(steelDrawable, null, null, null)
                    else -> catName.setCompoundDrawables(null, null, null, null)
                }
                catName.text = category_name
                // isShow decides whether the category's sub-tab area is visible.
                if (isShow()) {
                    catContentLayout.visibility = View.VISIBLE
                } else {
                    catContentLayout.visibility = View.GONE
                }

                val subList: ArrayList<SpotTabInfo.TabInfo> = sub_category

                // A new sub-adapter is built on every bind over the category's own sub_category
                // list, so tabs returned from the chosen grid appear on the next rebind.
                val subAdapter = SubTabAdapter(subList)

                subAdapter.setOnItemClickListener { adapter, view, i ->

                    if (i < sub_category.size && i >= 0) {

                        val subItem = sub_category[i]


                        // Stamps the tab with its category, so removing it later from the chosen
                        // grid can find the list to return it to.
                        subItem.category_id = category_id
                        subItem.category_name = category_name

                        tab.myTabAdapter.addData(subItem)
                        // The tab is appended to the chosen grid and this category row is
                        // refreshed, then the tab is removed from the sub-list.
                        tab.otherAdapter.notifyItemChanged(helper.layoutPosition)
                        // The addition is marked pending only when a listener exists to receive
                        // it.
                        if (tab.listener != null) {
                            tab.tabsChanged = true
                            tab.listener?.onTabAdded(subItem)
                        }
                        subAdapter.remove(i)

                    }
                }
                subRv.layoutManager = GridLayoutManager(tab.activity, 3)
                subRv.adapter = subAdapter

            }

        }
    }

    /**
     * Sets the listener for clicks, additions and list changes.
     */
    fun onItemClickListener(listener: DialogTabListener) {
        this.listener = listener
    }




}
