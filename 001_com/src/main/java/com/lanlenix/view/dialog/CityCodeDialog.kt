/*
 * Shows a bottom sheet list of dialing-region labels and reports the tapped label to a
 * SelectionCallback. The init block inflates the layout, sets the window to full width at the
 * bottom, and fills a BaseQuickAdapter with cityList. selectedCity holds the current choice and is
 * shown in the highlight colour. bindData can replace the title and the list items.
 */
package com.lanlenix.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.R
import com.lanlenix.utils.SpUtils
import com.lanlenix.view.clipview.RadiusTextView

class CityCodeDialog(context: Context) : Dialog(context, R.style.DialogFragmentStyle) {
    private lateinit var contentView: View
    private lateinit var rvCityCode: RecyclerView
    private lateinit var tvTitle: TextView
    private var listener: SelectionCallback?=null
    /**
     * These are the default rows shown until bindData supplies another list.
     */
    val cityList= arrayListOf<String>("中国大陆（+86）","中国香港（+852）","中国澳门（+853）","中国台湾（+886）")
    private lateinit var cityCodeAdapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * The initial value matches the first entry of cityList, so that row is highlighted when the
     * dialog first opens.
     */
    private var  selectedCity= "中国大陆（+86）"

    init {
        contentView=LayoutInflater.from(context).inflate(R.layout.layout_citycode_dialog_list, null)
        setContentView(contentView)
        initWindow()
        initView()
    }

    fun getListener(): SelectionCallback? {
        return listener
    }

    fun setListener(listener: SelectionCallback?) {
        this.listener = listener
    }

    private fun initWindow() {
        val  window = window!!
        // The sheet spans the full width. The height is left as the
        // window's default.
        val width: Int = ViewGroup.LayoutParams.MATCH_PARENT
        val params = window.attributes
        params.width = width
        params.gravity = Gravity.BOTTOM
        window.attributes = params
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        rvCityCode = contentView.findViewById(R.id.rvCityCode)
        tvTitle = contentView.findViewById(R.id.tvTitle)
        findViewById<RadiusTextView>(R.id.rtTudaFinsh).setOnClickListener { dismiss() }

        cityCodeAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_emperorcity_code) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val tvCity = helper.getView<TextView>(R.id.tvCity)
                val clItem = helper.getView<ConstraintLayout>(R.id.clItem)
                tvCity.text=item
                // The item is compared to selectedCity as a string. It is highlighted only if it
                // matches exactly; otherwise the colour follows the saved "theme" value, where 1
                // selects the night text colour.
                if(selectedCity==item){
                    tvCity.setTextColor(context.resources.getColor(R.color.color_e54d26))
                }else{
                    if (SpUtils.getInt("theme") == 1) {
                        tvCity.setTextColor(context.resources.getColor(R.color.title_text_color_night))

                    }else{
                        tvCity.setTextColor(context.resources.getColor(R.color.title_text_color))

                    }
                }

                // The choice is stored before the callback runs, so the highlight moves even when
                // no listener is set and the dialog stays open.
                clItem.setOnClickListener {
                    selectedCity = item
                    // Only close the dialog when someone receives the selection
                    if (getListener() != null) {
                        getListener()!!.onSelected(item)
                        dismiss()
                    }
                    // Rebinding every row re-runs convert, which moves the highlight colour to the
                    // newly selected item.
                    notifyDataSetChanged()

                }
            }
        }
        cityCodeAdapter.setNewData(cityList)
        rvCityCode.layoutManager=LinearLayoutManager(rvCityCode.context)
        rvCityCode.adapter=cityCodeAdapter
    }
    /**
     * Replaces the rows with the given strings. selectedCity is not reset, so a row is highlighted
     * only if it equals the previous choice.
     */
    fun bindData(title: String,reportYears: ArrayList<String>) {
        tvTitle.text=title
        cityCodeAdapter.setNewData(reportYears)
    }

}
