/*
 * Styles a CombinedChart for candle-style data, with the x range taken from the label keys and a
 * padded y range, and can turn on horizontal drag and zoom. showChart stores the labels and the
 * grid flag, then applies base setup, which turns all touch off. If zoom is set, it turns
 * interaction back on, so enableInteraction must run after configureChart. It then sets the x axis
 * and the left y range from K_upper and K_lower and assigns the data. After a 200 ms delay it
 * scrolls to x = 0 and redraws.
 */
package app.chart

import com.lanlenix.R
import android.content.Context

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.lanlenix.utils.ColorUtils2

import theme.ThemeUtils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.HashMap

class CombinedChartConfigurator(
    private val context: Context, barChart: CombinedChart
) {
    private var xLabels: Map<Int, String> = HashMap()
    private var gridEnabled = true
    private var resetViewPort = false

    private val labelFormatter = IAxisValueFormatter { value, _ ->
        val xValue = xLabels[value.toInt()] ?: ""
        // Every non-digit character is removed from the label, so "03-15" shows as "0315", and a
        // missing key shows "".
        xValue.replace(Regex("[^0-9]"), "")
    }

    private val percentFormatter = IAxisValueFormatter { value, _ -> "${formatValue(value)}%" }

    val chart: CombinedChart = barChart

    // 全局数字格式化器
    private val decimalFormat = run {
        val symbols = DecimalFormatSymbols().apply {
            decimalSeparator = '.'
            groupingSeparator = ','
        }
        DecimalFormat("#0.##", symbols)
    }

    private fun formatValue(value: Float): String {
        return decimalFormat.format(value)
    }

    /**
     * Applies only the base style, with no data or axis setup.
     */
    fun initChart() = configureChart()

    // 基础图表配置
    private fun configureChart() {
        chart.apply {
            setDrawGridBackground(false)
            description.isEnabled = false
            setDoubleTapToZoomEnabled(false)
            setHighLightMode(2)
            legend.isEnabled = false
            setDragEnabled(false)
            setScaleEnabled(false)
            setMinOffset(0f)
            setExtraTopOffset(5f)
            setExtraBottomOffset(10f)
            setExtraLeftOffset(10f)
            setExtraRightOffset(10f)
            setTouchEnabled(false)
        }
    }

    // X轴配置
    private fun setupXAxis(labelCount: Int) {
        val xValues = xLabels.keys.map { it.toFloat() }.toFloatArray()
        val xSize = xLabels.size

        chart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            valueFormatter = labelFormatter
            granularity = 1f
            setDrawLabels(gridEnabled)
            setTextColor(ColorUtils2.getColor2(R.color.fontColor))
            gridColor = ThemeUtils.getThemeColor(context, R.color.lineColor)
            setDrawGridLines(false)
            granularity = 1f
            setAvoidFirstLastClipping(true)
            // The axis runs from the smallest to the largest label key; with no labels it falls
            // back to 0 to 6.
            axisMinimum = xValues.minOrNull() ?: 0f
            axisMaximum = xValues.maxOrNull()?.plus(0f) ?: 6f
            isGranularityEnabled = true
        }

        // The widest view spans the label count minus one, with a floor of 1, and the narrowest is
        // at most 4. For example, 10 labels give a range of 4 to 9, while 0 or 1 labels give 1 to
        // 1.
        val maxVisible = (xSize.toFloat() - 1).coerceAtLeast(1f)
        chart.setVisibleXRange(minOf(4f, maxVisible), maxVisible)
    }

    // Y轴配置
    private fun setupYAxis(K_upper: Float, K_lower: Float) {
        chart.axisLeft.apply {
            setLabelCount(5, true)
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            setDrawAxisLine(false)
            textSize = 0f
            gridLineWidth = 1f
            setTextColor(ColorUtils2.getColor2(R.color.fontColor))
            gridColor = ThemeUtils.getThemeColor(context, R.color.lineColor)
        }

        // Candle K线图 Y轴顶部和底部预留一些空间
        val range = K_upper.minus(K_lower)
        // Adds 5% of the span above and below the range. For example, upper 110 and lower 90 give
        // padding 1, so the axis runs from 89 to 111. Equal bounds give no padding.
        val padding = range.times(0.05f)
        chart.getAxisLeft().apply {
            axisMinimum = K_lower.minus(padding)
            axisMaximum = K_upper.plus(padding)
        }

        chart.axisRight.apply {
            setLabelCount(2, true)
            setDrawAxisLine(false)
            setDrawGridLines(false)
            gridLineWidth = 1f
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            textSize = 0f
            setTextColor(ColorUtils2.getColor2(R.color.fontColor))
        }
        // The right axis is styled but then disabled, so it is not drawn.
        chart.getAxisRight().isEnabled = false
    }

    // 显示图表主方法
    fun showChart(
        combinedData: CombinedData,
        xMap_line: Map<Int, String>,
        labelCount: Int,
        grid: Boolean,
        zoom: Boolean,
        K_upper: Float,
        K_lower: Float,
        resetViewPort: Boolean
    ) {
        this.resetViewPort = resetViewPort
        this.xLabels = xMap_line
        this.gridEnabled = grid

        // This turns touch, drag and scaling off, so they stay on only when zoom re-enables them
        // below.
        configureChart()

        // 如果启用缩放功能，设置相关参数
        if (zoom) {
            enableInteraction()
        }

        setupXAxis(labelCount)
        setupYAxis(K_upper, K_lower)

        chart.data = combinedData

        // 延迟将视图移回X轴起始位置
        chart.postDelayed({
            chart.moveViewToX(0f)
            chart.invalidate()
        }, 200)
    }

    // 启用交互功能的辅助方法
    private fun enableInteraction() {
        chart.apply {
            setTouchEnabled(true)
            setDragEnabled(true)
            setScaleEnabled(true)
            setPinchZoom(false)
            setScaleXEnabled(true)
            setScaleYEnabled(false)
            setDragDecelerationFrictionCoef(0.9f)
            // Only the x axis can be scaled, since pinch zoom and y scaling are off, and
            // horizontal zoom stops at 2x.
            getViewPortHandler().setMaximumScaleX(2f)
        }
    }
}
