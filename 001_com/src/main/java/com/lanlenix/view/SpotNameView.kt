/*
 * A compound view that inflates spot_name_view into itself and shows a spot name plus a row of
 * small spec labels in llSpec. All three constructors run initViews, so the lateinit views exist
 * before any setter is called. setUnit clears the row and adds one label, while setSpec only
 * appends. Calling setUnit before setSpec therefore keeps both, and the reverse order drops the
 * specs.
 */
package com.lanlenix.view

import com.lanlenix.R

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class SpotNameView : LinearLayout {

    private lateinit var tvSpotName: TextView
    private lateinit var llSpec: LinearLayout


    constructor(context: Context) : super(context) {
        initViews()
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.spot_name_view, this)
        tvSpotName = findViewById(R.id.tvSpotName)
        llSpec = findViewById(R.id.llSpec)

    }
    fun setSpotName(spotName: String){
        tvSpotName.text = spotName

    }
    @SuppressLint("InflateParams")
    fun setSpec(spec: String){
        // "A,,B" adds two labels; empty pieces, including the single piece from an empty string,
        // are skipped.
        val specs = spec.split(",")
        specs.forEach {
            if (it!=""){
                val specView = createSpecView(it)
                llSpec.addView(specView)
            }
        }
    }
    fun setUnit(unit: String){
        llSpec.removeAllViews()
        if (unit!=""){
            val specView = createSpecView(unit)
            llSpec.addView(specView)
        }

    }

    @SuppressLint("InflateParams")
    fun createSpecView(name: String): View{
        // The item is inflated with no root, so llSpec's addView supplies default layout params
        // for it.
        val specView = LayoutInflater.from(context).inflate(R.layout.spot_spec_item, null)
        val tvSpecItem = specView.findViewById<TextView>(R.id.tvSpecItem)
        // The cast requires tvSpecItem's parent in spot_spec_item to be a LinearLayout; the margin
        // of 10 is in pixels.
        val layoutParam = tvSpecItem.layoutParams as LinearLayout.LayoutParams
        layoutParam.leftMargin = 10
        tvSpecItem.layoutParams = layoutParam
        tvSpecItem.text = name
        return specView
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
