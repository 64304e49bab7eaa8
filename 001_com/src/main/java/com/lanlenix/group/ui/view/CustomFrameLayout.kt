/*
 * Draws a filled, notched arrowhead just above or below the first child, after the layout and its
 * children have drawn. draw picks the arrow's x from targetView's width and isSelf, and picks its
 * direction from isTop. drawArrow then turns a start point and a tip into three corners using
 * computeArrowPoint. setView must be called before the layout draws, because draw throws when
 * targetView is null, and the layout needs at least one child.
 */
package com.lanlenix.group.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class CustomFrameLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaint()
    }

    private var targetView: View? = null
    private var isTop = false
    private var isSelf = false

    /**
     * Serves both as the arrow's length from base to tip and as the distance draw puts the tip
     * past the child's edge, so the arrow's base lands exactly on that edge.
     */
    val h = 70f

    /**
     * Half the width of the arrow's base.
     */
    val l = 22.0


    lateinit var paint: Paint

    fun drawArrow(
        canvas: Canvas,
        sx: Float,
        sy: Float,
        ex: Float,
        ey: Float
    ) {
        // The start point only sets the direction: the start-to-tip vector is rotated by plus and
        // minus this angle and scaled to the slant length (about 73.4 for 22 and 70). The two back
        // corners therefore sit 22 either side of the axis and 70 back from the tip; for a
        // downward arrow at x 100 with its tip at y 170, they come out at (122, 100) and (78,
        // 100).
        val arrowRadian = Math.atan(l / h)
        val arrowHeight = sqrt(l * l + h * h)
        val arrowPoint1XY = computeArrowPoint(ex - sx, ey - sy, arrowRadian, true, arrowHeight)
        val arrowPoint2XY = computeArrowPoint(ex - sx, ey - sy, -arrowRadian, true, arrowHeight)
        val x1 = (ex - arrowPoint1XY[0]).toFloat()
        val y1 = (ey - arrowPoint1XY[1]).toFloat()
        val x2 = (ex - arrowPoint2XY[0]).toFloat()
        val y2 = (ey - arrowPoint2XY[1]).toFloat()
        // Weights the tip 2 and each back corner 3 out of 8, which puts the notch on the axis a
        // quarter of the way from base to tip; in the example above it lands at (100, 117.5).
        val x3 =
            (2 * ex + x1 * 3 + x2 * 3) / 8
        val y3 =
            (2 * ey + y1 * 3 + y2 * 3) / 8
        val path = Path()
        path.moveTo(
            ex,
            ey
        )
        path.lineTo(
            x1, y1 //右坐标
        )

        path.lineTo(x3, y3) //中坐标

        path.lineTo(
            x2, y2 //左坐标
        )
        path.close()

        // FILL_AND_STROKE fills the notched outline, so the arrow is drawn as a solid shape.
        paint.style = Paint.Style.FILL_AND_STROKE
        canvas.drawPath(path, paint)
    }

    fun initPaint() {
        paint = Paint()
        paint.color = Color.parseColor("#ff4c4c4c")
        paint.isAntiAlias = true
    }

    /**
     * Rotates the vector (startX, startY) by angle, scales it to unit length and multiplies it by
     * pointRadian; when topOrDown is false the result stays (0, 0).
     */
    fun computeArrowPoint(
        startX: Float, startY: Float,
        angle: Double, topOrDown: Boolean,
        pointRadian: Double
    ): DoubleArray {
        val pointXY = DoubleArray(2)

        // 求出箭头点坐标
        var x1 =
            (startX * cos(angle) - startY * sin(angle)).toDouble()
        var y1 =
            (startX * sin(angle) + startY * cos(angle)).toDouble()

        if (topOrDown) {
            val startRadian = sqrt(x1 * x1 + y1 * y1)
            x1 /= startRadian
            y1 /= startRadian

            pointXY[0] = x1 * pointRadian
            pointXY[1] = y1 * pointRadian
        }
        return pointXY
    }

    override fun draw(canvas: Canvas) {
        // super.draw runs first so the arrow is painted over the children rather than under them.
        super.draw(canvas)
        targetView?.run {
            // With isSelf the x is measured back from this layout's right edge, otherwise from its
            // left edge; for a layout 300 wide and a target 40 wide that is 280 or 20.
            val xx = if (isSelf) {
                this@CustomFrameLayout.width - targetView!!.width / 2.0f
            } else {
                targetView!!.width / 2.0f
            }
            // isTop points the arrow up from the first child's top edge, otherwise down from its
            // bottom edge.
            if (isTop) {
                drawArrow(
                    canvas, xx,
                    getChildAt(0).top.toFloat(),
                    xx,
                    (getChildAt(0).top - h).toFloat()
                )
            } else {
                drawArrow(
                    canvas, xx,
                    getChildAt(0).bottom.toFloat(),
                    xx,
                    (getChildAt(0).bottom + h).toFloat()
                )
            }
        } ?: run {
            throw Exception("view is Null")
        }
    }

    /**
     * Only stored here, so the change shows once the layout is next drawn.
     */
    fun setIsSelf(isSelf: Boolean) {
        this.isSelf = isSelf
    }

    fun setIsTop(isTop: Boolean) {
        this.isTop = isTop
    }

    fun setView(view: View) {
        targetView = view
    }
}
