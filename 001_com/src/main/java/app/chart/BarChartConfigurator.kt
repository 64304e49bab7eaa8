/*
 * Applies one fixed, touch-free style to a CombinedChart and then draws the given data, with x
 * labels from an integer-to-text map. showChart forwards to showChartWithGrid with the flag set to
 * true. showChartWithGrid stores the label map and flag in fields, then runs base setup, the x
 * axis and the y axes in that order, assigns the data and redraws. labelFormatter reads xLabels
 * each time labels are drawn, so the map must be stored before the chart is drawn.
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

class BarChartConfigurator(
    private val context: Context,
    barChart: CombinedChart
) {
    /**
     * Label text keyed by integer x position; each show call replaces it, and labelFormatter reads
     * it when the chart draws.
     */
    private var xLabels: Map<Int, String> = HashMap()
    private var gridEnabled = true

    /**
     * The axis value is cut to an Int before lookup, so 2.7f shows the label for key 2, and any
     * position missing from the map shows empty text.
     */
    private val labelFormatter = IAxisValueFormatter { value, _ ->
        xLabels[value.toInt()] ?: ""
    }

    private val percentFormatter = IAxisValueFormatter { value, _ -> "${formatValue(value)}%" }

    private val chart = barChart

    // 全局数字格式化器
    private fun formatValue(value: Float): String {
        return decimalFormat.format(value)
    }

    /**
     * Fixed symbols keep '.' as the decimal mark whatever the device locale. The pattern allows at
     * most two decimals, so 3.456f gives "3.46" and 5f gives "5".
     */
    private val decimalFormat = run {
        val symbols = DecimalFormatSymbols().apply {
            decimalSeparator = '.'
            groupingSeparator = ','
        }
        DecimalFormat("#0.##", symbols)
    }

    // 图表基础配置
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
            setExtraLeftOffset(5f)
            setExtraRightOffset(0f)
            setTouchEnabled(false)
        }
    }

    // X轴配置
    private fun setupXAxis(xAxisMax: Int) {
        // Label positions come from the map keys in the map's own iteration order, which for a
        // HashMap is not promised to be sorted.
        val xValues = xLabels.keys.map { it.toFloat() }.toFloatArray()

        chart.xAxis.apply {
            // Zero means the axis maximum is left as it is, so a caller cannot ask for a maximum
            // of exactly 0.
            if (xAxisMax != 0) axisMaximum = xAxisMax.toFloat()
            position = XAxis.XAxisPosition.BOTTOM
            setLabelPositions(xValues)
            valueFormatter = labelFormatter
            granularity = 1f
            gridLineWidth = 1f
            setAvoidFirstLastClipping(true)
            setTextColor(ColorUtils2.getColor2(R.color.fontColor))
            gridColor = ThemeUtils.getThemeColor(context, R.color.lineColor)
            // The flag switches only the x axis labels; grid lines are still drawn.
            setDrawLabels(gridEnabled)
        }
    }

    // Y轴配置
    private fun setupYAxis() {
        chart.axisLeft.apply {
            // Forcing two labels puts them, with their grid lines, at the axis minimum and
            // maximum.
            setLabelCount(2, true)
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            setDrawAxisLine(false)
            textSize = 0f
            gridLineWidth = 1f
            setTextColor(ColorUtils2.getColor2(R.color.fontColor))
            gridColor = ThemeUtils.getThemeColor(context, R.color.lineColor)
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
    }

    // 显示图表
    fun showChart(
        combinedData: CombinedData,
        xMap_line: Map<Int, String>,
        xAxisMax: Int
    ) {
        showChartWithGrid(combinedData, xMap_line, xAxisMax, true)
    }

    // 显示图表，并传入X轴开关
    fun showChartWithGrid(
        combinedData: CombinedData,
        xMap_line: Map<Int, String>,
        xAxisMax: Int,
        gridEnabled: Boolean
    ) {
        // Both fields are set before setupXAxis, which reads them.
        this.xLabels = xMap_line
        this.gridEnabled = gridEnabled
        configureChart()
        setupXAxis(xAxisMax)
        setupYAxis()
        chart.data = combinedData
        chart.invalidate()
    }
}
