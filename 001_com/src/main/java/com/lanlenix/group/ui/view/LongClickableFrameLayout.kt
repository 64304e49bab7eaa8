/*
 * Lets this layout fire its own long click even when a child takes the touch. On DOWN,
 * dispatchTouchEvent resets its flags and passes the event on; if DOWN never reached onTouchEvent
 * here, it posts longPressRunnable for the system long-press timeout. UP or CANCEL drops the
 * pending runnable. Once a long click has been handled, the UP is intercepted, so the child gets a
 * CANCEL and no click fires.
 */
package com.lanlenix.group.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * 保证长按事件不被子视图消耗的时候也能正常接收
 */
class LongClickableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * True only when the posted long click was handled by a listener, since it stores
     * performLongClick's result; it is reset on every DOWN.
     */
    var mLongPressTriggered = false
    /**
     * Set by onTouchEvent when DOWN reaches this view's own handling rather than a child's.
     */
    private var mDownHandledBySelf = false
    private val longPressRunnable = Runnable { triggerLongClick() }

    private fun triggerLongClick() {
        mLongPressTriggered = performLongClick()
    }

    fun removeLongPressCallback() {
        removeCallbacks(longPressRunnable)
    }

    fun scheduleLongPress() {
        postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val actionMasked = ev.actionMasked
        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 重置长按触发状态
                mLongPressTriggered = false
                // Both resets must happen before super dispatches, because onTouchEvent may set
                // mDownHandledBySelf during that call.
                mDownHandledBySelf = false
            }
        }

        // 调用父类的分发事件，以便child也能接受到
        val result = super.dispatchTouchEvent(ev)

        // Scheduled after super, so the timer starts only when DOWN did not reach this view's own
        // touch handling, which already runs its own long-press check.
        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (isLongClickable && !mDownHandledBySelf) {
                    scheduleLongPress()
                }
            }
        }

        when (ev.actionMasked) {
            // CANCEL is included as well, so a gesture taken away by a parent also stops the
            // pending long click.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // 手指离开屏幕，取消长按事件
                removeLongPressCallback()
            }
        }

        return result
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 如果长按事件已经触发，则阻止子View处理该事件
        if (mLongPressTriggered) {
            // Intercepting the UP makes the framework send the child ACTION_CANCEL instead, so the
            // child's click does not fire after the long click.
            when (ev.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Recorded before the long-press check so that dispatchTouchEvent, reading it after super
        // returns, knows not to post a second timer.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) mDownHandledBySelf = true
        // 如果长按事件已经触发，则消费抬起事件，不再触发点击
        if (mLongPressTriggered) {
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
