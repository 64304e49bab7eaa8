/*
 * Wraps a single scrollable child placed inside a ViewPager2 and decides who receives drag
 * gestures. On every intercepted event it finds the nearest ViewPager2 ancestor and claims the
 * gesture for the child on touch down. On each move it decides, from the drag direction and the
 * child's scrollability, whether ancestors may intercept again. It never intercepts itself; it
 * only toggles requestDisallowInterceptTouchEvent on its parent, which passes the request up the
 * chain. downX and downY carry the touch-down position between calls.
 */
package com.lanlenix.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.lanlenix.view.other.DividerView
import kotlin.math.absoluteValue
import kotlin.math.sign

// 自定义嵌套滚动容器
class NestedScrollableHost : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    /**
     * Only the first child is considered; without children every scroll check returns false.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Walks up the parent chain until a ViewPager2 is found, returning null when a non-View parent
     * such as the view root is reached first.
     */
    private val parentViewPager: ViewPager2? get() {
        var view = parent as? View
        while (view != null && view !is ViewPager2) {
            view = view.parent as? View
        }
        return view as? ViewPager2
    }

    fun canScrollInDirection(orientation: Int, direction: Float): Boolean {
        // The sign is negated because a positive drag moves content toward its start; for example,
        // dx = +12 asks canScrollHorizontally(-1).
        val sign = -sign(direction).toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(sign) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(sign) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    fun handleNestedTouch(ev: MotionEvent) {
        parentViewPager?.let { viewPager ->
            val orientation = viewPager.orientation

            // 子视图在该方向上两侧都无法滚动时不处理
            if (!canScrollInDirection(orientation, -1f) && !canScrollInDirection(orientation, 1f)) {
                return
            }

            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                    // Claims the gesture up front so the first moves reach the child before any
                    // ancestor can take it.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.x - downX
                    val dy = ev.y - downY
                    val isVpHorizontal = orientation == DividerView.defaultOrientation

                    // Movement along the pager's axis counts half, biasing toward the cross axis:
                    // with isVpHorizontal, dx = 30 and dy = 20 give 15 versus 20, which is treated
                    // as a cross-axis drag.
                    val scaledDx = dx.absoluteValue * (if (isVpHorizontal) .5f else 1f)
                    val scaledDy = dy.absoluteValue * (if (isVpHorizontal) 1f else .5f)

                    // 根据滚动方向，决定是否拦截事件
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        // A drag across the pager's axis lets ancestors intercept again; a drag
                        // along it stays with the child only while the child can still scroll that
                        // way.
                        if (isVpHorizontal == (scaledDy > scaledDx)) {
                            // 尝试使 ViewPager拦截事件
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            // 尝试使子视图拦截事件
                            if (canScrollInDirection(orientation, if (isVpHorizontal) dx else dy)) {
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleNestedTouch(e)
        // The FrameLayout default result is returned, so this host watches events without
        // consuming them.
        return super.onInterceptTouchEvent(e)
    }

}
