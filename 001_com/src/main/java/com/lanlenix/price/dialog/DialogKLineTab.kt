/*
 * Shows a bottom dialog for arranging K-line chart tabs in two grids: the user's visible tabs and
 * extra tabs that can be added. Both lists are read from SpUtils as comma-joined strings at
 * construction. Each adapter is built over one of them, and saveTabs writes both lists back in the
 * same form. Outside edit mode, clicking a visible tab reports it through KLineTabListener and
 * closes the dialog. In edit mode, clicks move tabs to the extra grid and drags reorder them,
 * while the first tab stays pinned. Pending changes are saved and reported on close, on selection
 * or when editing is saved.
 */
package com.lanlenix.price.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.R
import com.lanlenix.utils.ScreenUtils
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.ToastUtils
import listener.KLineTabListener

class DialogKLineTab @SuppressLint("InflateParams") constructor(private val activity: FragmentActivity) : Dialog(activity, R.style.DialogWindowStyle) {
    private val contentView: View
    private lateinit var ivEditTab : ImageView
    private  lateinit var tvSaveEditTab : TextView
    private lateinit var tvMyTabTips:TextView
    private lateinit var rvMyTab:RecyclerView
    private lateinit var rvOtherTab:RecyclerView
    private lateinit var myTabAdapter: BaseItemDraggableAdapter<String, BaseViewHolder>
    private  lateinit var  otherAdapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * True from the edit icon until the save button; it changes what a click on a visible tab does
     * and shows a minus icon on every tab but the first.
     */
    private var editMode:Boolean = false
    /**
     * Set only when a tab is added from the extra grid while a listener is set; the close and
     * selection paths save and report only when it is true.
     */
    private var tabsChanged:Boolean = false
    private  var listener:KLineTabListener? = null
    /**
     * Visible tab names, filled from the klineTab key; saveTabs writes this list back under the
     * same key.
     */
    private val visibleTabs = ArrayList<String>()
    /**
     * Extra tab names, filled from the moreKlineTab key; saveTabs writes them back there.
     */
    private val moreTabs = ArrayList<String>()
    init {
        //从布局加载器中填充我们的view
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_kline_tab, null)
        // The empty check matters because "".split(",") yields one empty string, which would
        // become a blank tab; when the key is absent, the default gives six tabs.
        if(SpUtils.getStringOrDefault("klineTab","分时,日K,周K,月K,1分,5分")!=""){
            val tabStr = SpUtils.getStringOrDefault("klineTab","分时,日K,周K,月K,1分,5分")
            visibleTabs.addAll(tabStr.split(","))
        }
        if(SpUtils.getStringOrDefault("moreKlineTab","15分,30分,60分")!=""){
            val tabStr = SpUtils.getStringOrDefault("moreKlineTab","15分,30分,60分")
            moreTabs.addAll(tabStr.split(","))
        }
        //自定义的布局加到dialog中
        setContentView(contentView)
        //初始化window
        setupWindow()
    }

    private fun setupWindow() {
        //获得当前窗体
        val window = this.window
        //设置窗体大小
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeigh = ScreenUtils.getScreenHeight()
        val attributes = window!!.attributes
        val widthScale =   screenWidth
        // Full screen width and half its height, e.g. a 1920-pixel-high screen gives a 960-pixel
        // dialog anchored to the bottom.
        val heightScale =  screenHeigh/2
        attributes.width = widthScale
        attributes.height = heightScale
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
        //触摸外面时不消失
        this.setCanceledOnTouchOutside(false)
        // initView runs only after setContentView in init, so its findViewById calls find the
        // inflated layout.
        initView()
    }

    private fun initView(){
        findViewById<ImageView>(R.id.iv_close_k_line_tab).setOnClickListener {
            // Only pending additions trigger a save here; the report passes false, as on the
            // selection path.
            if(tabsChanged){
                saveTabs()
                //通知更新
                listener!!.onTabsChanged(myTabAdapter.data as ArrayList<String>,false)
            }
            this.dismiss()
        }
        ivEditTab = findViewById(R.id.iv_edit_kline_tab)
        tvSaveEditTab = findViewById(R.id.tv_edit_save_my_kline_tab)
        tvMyTabTips = findViewById(R.id.tv_kline_my_tab_title)
        rvMyTab = findViewById(R.id.rv_my_tab)
        rvOtherTab = findViewById(R.id.rv_other_tab)
        val  tabDragListener  =  TabDragListener()
        myTabAdapter = object : BaseItemDraggableAdapter<String, BaseViewHolder>(R.layout.item_tab, visibleTabs) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val isEdit = helper.getView<ImageView>(R.id.iv_tab_edit)
                val tvTab = helper.getView<TextView>(R.id.tv_tab)
                val rlTab = helper.getView<RelativeLayout>(R.id.rl_my_tab)
                // In edit mode the first tab's container is disabled and gets no minus icon, so it
                // cannot be removed or used as a drag handle; outside edit mode every tab is
                // enabled.
                rlTab.isEnabled = !(helper.layoutPosition==0&&this@DialogKLineTab.editMode)
                tvTab.text=item
                if(this@DialogKLineTab.editMode&&helper.layoutPosition!=0){
                    isEdit.setImageResource(R.mipmap.icon_minus)
                    isEdit.visibility = View.VISIBLE
                }else{
                    isEdit.visibility = View.GONE
                }
            }
        }
        // TabDragCallback keeps position 0 from being dragged or displaced by another tab.
        val callback = TabDragCallback(myTabAdapter)
        val  itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(rvMyTab)
        myTabAdapter.setOnItemDragListener(tabDragListener)
        //点击我的Tab的事件
        myTabAdapter.setOnItemClickListener { adapter, view, position ->
            val tabData = myTabAdapter.data[position]
             // With one tab left, a click in edit mode shows the toast instead of removing it.
             if(!editMode||myTabAdapter.data.size>1){
             // In edit mode the first tab is ignored; any other is appended to the extra grid
             // before being removed here, so it is read before indices shift.
             if(editMode){
                 if(position==0){
                   return@setOnItemClickListener
                 }
                 otherAdapter.addData(visibleTabs[position])
                 myTabAdapter.remove(position)
             }else{
                 // Outside edit mode the click does nothing unless a listener is set; otherwise it
                 // reports the tab and its index, saves pending additions and closes.
                 if(listener!=null){
                     listener!!.onTabSelected(tabData,position)
                     if(tabsChanged){
                         saveTabs()
                         listener!!.onTabsChanged(myTabAdapter.data as ArrayList<String>,false)
                     }
                     this.dismiss()
                 }
             }
             }else{
                 ToastUtils.show("至少保留一个品目")
             }
        }
        rvMyTab.layoutManager = GridLayoutManager(activity,3)
        rvMyTab.adapter = myTabAdapter
        //编辑事件
        ivEditTab.setOnClickListener {
            editMode = !editMode
            // The edit icon hides itself once edit mode is on, so this button only ever switches
            // edit mode on; the save button switches it off.
            if(editMode){
                tvMyTabTips.text = "拖拽可以排序"
                tvSaveEditTab.visibility = View.VISIBLE
                ivEditTab.visibility = View.GONE
                myTabAdapter.enableDragItem(itemTouchHelper,R.id.rl_my_tab,true)
                // Rebinds every cell so convert shows the minus icons and disables the first tab.
                myTabAdapter.notifyDataSetChanged()
            }

        }
        // Visible only in edit mode, so flipping editMode here always turns it off and rebinding
        // hides the minus icons.
        tvSaveEditTab.setOnClickListener {
            editMode = !editMode
            tvMyTabTips.text = "点击查看图表"
            myTabAdapter.disableDragItem()
            tvSaveEditTab.visibility = View.GONE
            ivEditTab.visibility = View.VISIBLE
            myTabAdapter.notifyDataSetChanged()

            //通知更新
            if(listener!=null){
                //重新保存
                tabsChanged = false
                // Clearing tabsChanged first stops a later close or selection from saving and
                // reporting again; this report passes true, unlike the other paths.
                saveTabs()
                listener!!.onTabsChanged(myTabAdapter.data as ArrayList<String>,true)
            }
        }

        val drawABLeft = activity.resources.getDrawable(R.mipmap.icon_plus)
        drawABLeft.setBounds(0, 0, drawABLeft.minimumWidth, drawABLeft.minimumHeight)

        val drawLeft = activity.resources.getDrawable(R.mipmap.icon_right_go)
        drawLeft.setBounds(0, 0, drawLeft.minimumWidth, drawLeft.minimumHeight)

         otherAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tab,moreTabs) {
            override fun convert(childHelper: BaseViewHolder, childItem: String) {
                val isMore = childHelper.getView<ImageView>(R.id.iv_tab_edit)
                val tvTab = childHelper.getView<TextView>(R.id.tv_tab)
                tvTab.text = childItem
                isMore.setImageResource(R.mipmap.icon_tab_add)
            }
        }
        // Works in and out of edit mode: the tab is reported as added only when a listener is set,
        // but it moves between grids either way.
        otherAdapter.setOnItemClickListener { adapter, _, position ->
            if(listener!=null){
                tabsChanged = true
                listener!!.onTabAdded(otherAdapter.data[position])
            }
            // The name is read before removal, so the same tab lands at the end of the visible
            // grid.
            myTabAdapter.addData(otherAdapter.data[position])
            otherAdapter.remove(position)
        }
        rvOtherTab.layoutManager = GridLayoutManager(activity,3)
        rvOtherTab.adapter = otherAdapter
    }

    /**
     * Prefixes each item with a comma and then drops the first one, e.g. [A, B] gives ",A,B" and
     * then "A,B"; an empty list stays an empty string, which the init check reads back as no tabs.
     */
    private fun saveTabs(){
        var moreTabs = ""
        var vTabs = ""
        for(vT in visibleTabs){
           vTabs+=","+vT
        }
        for(vT in this.moreTabs){
            moreTabs+=","+vT
        }
        // 去掉开头多余的逗号
        moreTabs = moreTabs.replaceFirst(",","")
        vTabs = vTabs.replaceFirst(",","")
        SpUtils.saveStringAndSync("klineTab",vTabs)
        SpUtils.saveStringAndSync("moreKlineTab",moreTabs)
    }

  /**
   * Without a listener, clicks on visible tabs outside edit mode do nothing and saving edits
   * writes nothing.
   */
  fun  setListener(listener:KLineTabListener){
      this.listener = listener
  }
}
