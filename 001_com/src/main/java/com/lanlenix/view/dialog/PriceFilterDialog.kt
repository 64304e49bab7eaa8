/*
 * Shows a full-width sheet along the bottom edge with low, high and average price rows and an
 * optional custom row, and reports the tapped row to a PriceCallBack as a short prefixed string.
 * The caller sets the callback, then calls setPrices to fill and reset the rows, then
 * setSelectedUnit, which marks the current choice and shows the dialog. setSelectedUnit reads the
 * text that setPrices wrote, so that order matters. Each row click builds its result from the
 * row's own visible text and then dismisses the dialog.
 */
package com.lanlenix.view.dialog

import com.lanlenix.R

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.lanlenix.utils.NumUtils
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.ScreenUtils
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.SpUtils

/**
 * 描述： 选择价格的弹窗
 */
@SuppressLint("InflateParams")
class PriceFilterDialog(private val activity: FragmentActivity) :
    Dialog(activity, R.style.otherDialog) {

    /**
     * Inflated without a parent view; because it is declared above the init block, this
     * initializer runs first, so contentView exists when setContentView is called.
     */
    private val contentView =
        LayoutInflater.from(context).inflate(R.layout.dialog_price_filter, null)

    private lateinit var ivClose: ImageView
    private lateinit var tvTitle: TextView//标题
    private lateinit var tvLow: TextView//最低价
    private lateinit var tvHigh: TextView//最高价
    private lateinit var tvAverage: TextView//平均价
    private lateinit var tvCustom: TextView//自定义价格

    /**
     * Both drawables get explicit bounds in initWindow because setCompoundDrawables draws with
     * each drawable's existing bounds; selectDrawable marks the chosen row, and rightDrawable sits
     * at the start of the average row.
     */
    private lateinit var selectDrawable: Drawable
    private lateinit var rightDrawable: Drawable


    /**
     * setContentView must come before initWindow, whose bindViews looks the views up through the
     * dialog's content.
     */
    init {
        setContentView(contentView)
        initWindow()
    }

    interface PriceCallBack {
        fun onPriceSelected(text: String)
    }

    /**
     * Must be set through setCallBack before any row is tapped, since each row handler except
     * close calls it.
     */
    private lateinit var callBack: PriceCallBack

    fun setCallBack(callBack: PriceCallBack) {
        this.callBack = callBack
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onLowClicked(view: View) {
        // Takes the part after the full-width colon, e.g. "最低价（均值）：12.5" gives "12.5" and the
        // callback receives "低：12.5"; in editing mode the text ends in "：-", so "低：-" is sent.
        val split = tvLow.text.toString().split("：")[1]
        callBack.onPriceSelected("低：$split")
        dismiss()
    }

    private fun onHighClicked(view: View) {
        val split = tvHigh.text.toString().split("：")[1]
        callBack.onPriceSelected("高：$split")
        dismiss()
    }

    private fun onAverageClicked(view: View) {
        val split = tvAverage.text.toString().split("：")[1]
        callBack.onPriceSelected("平均：$split")
        dismiss()
    }

    private fun onCustomClicked(view: View) {
        // The custom row reports an empty string rather than a value.
        callBack.onPriceSelected("")
        dismiss()
    }

    /**
     * 初始化参数
     */
    private fun initWindow() {
        //设置dialog 的宽和位置
        val window: Window = window!!
        // Full screen width plus bottom gravity makes the dialog a bottom sheet; a tap outside it
        // closes it.
        val width: Int = ScreenUtils.getScreenWidth()
        val parms: WindowManager.LayoutParams = window.attributes
        parms.width = width
        parms.gravity = Gravity.BOTTOM
        window.attributes = parms
        setCanceledOnTouchOutside(true)

        // Bounds equal the drawable's minimum size, e.g. a 48×48 minimum gives bounds 0,0,48,48;
        // without them setCompoundDrawables would draw the icon at zero size.
        selectDrawable = activity.resources.getDrawable(R.mipmap.icon_price_select)
        selectDrawable.setBounds(
            0,
            0,
            selectDrawable.minimumWidth, selectDrawable.minimumHeight
        )
        rightDrawable = activity.resources.getDrawable(R.mipmap.icon_wallet_advance_arrow)
        rightDrawable.setBounds(
            0,
            0,
            rightDrawable.minimumWidth, rightDrawable.minimumHeight
        )

        bindViews()
    }

    private fun bindViews() {
        ivClose = findViewById(R.id.iv_price_filter_close)
        tvTitle = findViewById(R.id.tv_price_filter_title)
        tvLow = findViewById(R.id.tv_price_filter_low)
        tvHigh = findViewById(R.id.tv_price_filter_high)
        tvAverage = findViewById(R.id.tv_price_filter_average)
        tvCustom = findViewById(R.id.tv_price_filter_custom)


        ivClose.setOnClickListener { onCloseClicked(it) }
        tvLow.setOnClickListener { onLowClicked(it) }
        tvHigh.setOnClickListener { onHighClicked(it) }
        tvAverage.setOnClickListener { onAverageClicked(it) }
        tvCustom.setOnClickListener { onCustomClicked(it) }
    }

    /**
     * Fills the rows and resets them to an unselected look: every row gets the grey text color and
     * loses its check mark, and only the average row keeps its start arrow. Any highlight from an
     * earlier setSelectedUnit call is cleared this way.
     */
    fun setPrices(
        title: String,
        lowPrice: String,
        highPrice: String,
        averagePrice: String,
        customPrice: String,
        priceIsStr: Boolean,
        editing: Boolean
    ) {
        // The value part of each row is colored by theme: a stored theme of 1 gets one color, and
        // any other value, including the default 0, gets the other.
        val theme = SpUtils.getIntOrDefault("theme", 0)
        val firstColor2: String
        if (theme == 1) {
            firstColor2 = "#F1F2F4"
        } else {
            firstColor2 = "#273249"
        }

        tvTitle.text = title
        tvLow.setTextColor(ColorUtils2.getColor2(R.color.color_65707F))
        tvHigh.setTextColor(ColorUtils2.getColor2(R.color.color_65707F))
        tvAverage.setTextColor(ColorUtils2.getColor2(R.color.color_65707F))
        tvCustom.setTextColor(ColorUtils2.getColor2(R.color.color_65707F))
        // While editing, plain strings ending in "-" replace the values and no value coloring is
        // applied; they still contain "：", so the click handlers can split them.
        if (editing) {
            tvLow.text = "最低价(均值)：-"
            tvHigh.text = "最高价(均值)：-"
            tvAverage.text = "平均价(均值)：-"

        } else {
            tvLow.text = SpanBuilder.create("最低价（均值）：$lowPrice")
                .setColor(ColorUtils2.parseColor(firstColor2), lowPrice)
                .build()
            tvHigh.text = SpanBuilder.create("最高价（均值）：$highPrice")
                .setColor(ColorUtils2.parseColor(firstColor2), highPrice)
                .build()
            tvAverage.text = SpanBuilder.create("平均价（均值）：$averagePrice")
                .setColor(ColorUtils2.parseColor(firstColor2), averagePrice)
                .build()
        }
        // A non-empty customPrice must parse as a Double; it is shown as reformatted by
        // NumUtils.formatNumber, and that same formatted text is the part that gets colored. An
        // empty one leaves only the label.
        if (customPrice != "") {
            tvCustom.text = SpanBuilder.create("自定义：" + NumUtils.formatNumber(customPrice.toDouble()))
                .setColor(ColorUtils2.parseColor(firstColor2), NumUtils.formatNumber(customPrice.toDouble()))
                .build()
        } else {
            tvCustom.text = SpanBuilder.create("自定义：" + customPrice)
                .setColor(ColorUtils2.parseColor(firstColor2), customPrice)
                .build()
        }

        // The custom row is shown only when priceIsStr is true.
        tvCustom.visibility = if (!priceIsStr) View.GONE else View.VISIBLE
        tvLow.setCompoundDrawables(null, null, null, null)
        tvHigh.setCompoundDrawables(null, null, null, null)
        tvAverage.setCompoundDrawables(rightDrawable, null, null, null)
        tvCustom.setCompoundDrawables(null, null, null, null)
    }

    /**
     * Marks the current choice on the rows that setPrices filled and then shows the dialog, so it
     * must run after setPrices. When priceCollect is true, only the custom row is marked, whatever
     * selectUnit holds.
     */
    fun setSelectedUnit(selectUnit: String, priceCollect: Boolean) {
        if (priceCollect) {
            tvCustom.setTextColor(ColorUtils2.getColor2(R.color.green))
            tvCustom.setCompoundDrawables(null, null, selectDrawable, null)
        } else {
            if (selectUnit != "") {
                // Checks for the characters in the order 低, 高, 均; each prefix sent by the row
                // handlers ("低：", "高：", "平均：") lands on its own row, e.g. "平均：8" fails the first
                // two checks and marks the average row. An empty selectUnit marks nothing.
                if (selectUnit.contains("低")) {//低
                    tvLow.setCompoundDrawables(null, null, selectDrawable, null)
                    // Rebuilds the span over the whole current text, so both label and value turn
                    // green.
                    tvLow.text = SpanBuilder.create(tvLow.text.toString())
                        .setColor(
                            ColorUtils2.getColor2(R.color.green),
                            tvLow.text.toString()
                        )
                        .build()
                } else if (selectUnit.contains("高")) {//高
                    tvHigh.setCompoundDrawables(null, null, selectDrawable, null)
                    tvHigh.text = SpanBuilder.create(tvHigh.text.toString())
                        .setColor(
                            ColorUtils2.getColor2(R.color.green),
                            tvHigh.text.toString()
                        )
                        .build()
                } else if (selectUnit.contains("均")) {//平均
                    // The arrow stays at the start while the check mark goes at the end.
                    tvAverage.setCompoundDrawables(rightDrawable, null, selectDrawable, null)
                    tvAverage.text = SpanBuilder.create(tvAverage.text.toString())
                        .setColor(
                            ColorUtils2.getColor2(R.color.green),
                            tvAverage.text.toString()
                        )
                        .build()
                }
            }
        }


        show()
    }
}
