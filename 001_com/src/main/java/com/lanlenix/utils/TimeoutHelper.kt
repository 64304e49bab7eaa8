/*
 * Restarts a main-thread countdown on every touch or key event while the owner is resumed, and
 * calls onTimeout once timeoutMillis passes without input. bind adds the lifecycle observer.
 * onResume wraps the host Activity's Window.Callback and starts counting, onPause cancels the
 * countdown and restores the saved callback, and onDestroy or unbind also removes the observer.
 * Every public method and lifecycle callback returns at once while disabled is true.
 */
package com.lanlenix.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 配置封装类：接管 Lifecycle 并自动在 Activity 和 Fragment 中探测与切换
 */
class TimeoutHelper(
    // 🌟 核心优化：直接接收 LifecycleOwner 接口，完美兼容 Activity 和 Fragment
    private val lifecycleOwner: LifecycleOwner,
    private val timeoutMillis: Long,
    private val onTimeout: () -> Unit
) : DefaultLifecycleObserver {

    /**
     * Posting on a main-looper Handler means fireTimeout, and so onTimeout, runs on the main
     * thread; removeCallbacks targets this single timeoutRunnable instance.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = Runnable { fireTimeout() }
    /**
     * These are held between hook and unhook so the window's earlier callback can be put back.
     */
    private var originalCallback: Window.Callback? = null
    private var wrappedCallback: CallbackWrapper? = null
    private var bound = false

    // 为 true 时所有功能均不生效
    private var disabled = true

    // ===================== 🌟 核心黑科技：统一获取当前绑定的宿主 Activity =====================
    private fun getActivity(): FragmentActivity? {
        return when (lifecycleOwner) {
            is FragmentActivity -> lifecycleOwner
            is Fragment -> lifecycleOwner.activity
            else -> null
        }
    }

    // 获取当前绑定对象名称用于日志打印
    private fun getOwnerName(): String {
        return when (val owner = lifecycleOwner) {
            is FragmentActivity -> "Activity(${owner.javaClass.simpleName})"
            is Fragment -> "Fragment(${owner.javaClass.simpleName})"
            else -> "Unknown"
        }
    }

    // ===================== 生命周期回调：页面切换与监听控制 =====================
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Hooking comes before starting so input right after resume already resets the countdown;
        // a repeated resume does not double-wrap.
        if (disabled) return
        log("onResume -> 页面可见，劫持 Window 并开始倒计时")
        hookWindowCallback()
        startCountdown()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if (disabled) return
        log("onPause -> 页面不可见，归还 Window 并暂停倒计时")
        cancelTimer()
        unhookWindowCallback()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (disabled) return
        // unbind restores the window callback and removes this observer while the destroy event is
        // being dispatched.
        unbind()
    }

    // ===================== 外部手动交互入口 =====================
    fun cancelTimer() {
        if (disabled) return
        handler.removeCallbacks(timeoutRunnable)
    }

    /** 🌟 外部交互入口：只需提前实例化并保存该类引用，后续随时调用该方法即可重新重置倒计时，无需销毁原 Activity 或 Fragment */
    fun restart() {
        if (disabled) return
        // It does not check whether the owner is resumed, so a call while paused still posts the
        // timeout.
        if (!bound) return
        log("手动重启倒计时 (restart)")
        startCountdown()
    }

    fun bind() {
        if (disabled) return
        // bound guards against adding the observer twice; unbind clears it so bind can register
        // again.
        if (bound) return
        bound = true
        lifecycleOwner.lifecycle.addObserver(this)
        log("已绑定到: ${getOwnerName()}")
    }

    fun unbind() {
        if (disabled) return
        if (!bound) return
        unhookWindowCallback()
        lifecycleOwner.lifecycle.removeObserver(this)
        bound = false
        log("已解绑: ${getOwnerName()}")
    }

    // ===================== 内核探头驱动 =====================
    private fun startCountdown() {
        if (disabled) return
        // Cancelling first keeps at most one pending timeout. The log divides by 1000 with integer
        // math, so 1500 ms logs as 1 second.
        cancelTimer()
        log("检测到用户操作，重新开始 ${timeoutMillis / 1000} 秒倒计时")
        handler.postDelayed(timeoutRunnable, timeoutMillis)
    }

    private fun fireTimeout() {
        log("⚠️ 倒计时结束！触发超时回调")
        onTimeout.invoke()
    }

    private fun hookWindowCallback() {
        // For a Fragment not attached to an Activity, getActivity is null and no hook is made.
        val act = getActivity() ?: return
        val currentCallback = act.window.callback
        // The type check matches any CallbackWrapper, so a window that is already wrapped keeps
        // its wrapper and the saved references stay as they were.
        if (currentCallback is CallbackWrapper) return
        originalCallback = currentCallback
        wrappedCallback = CallbackWrapper(currentCallback)
        act.window.callback = wrappedCallback
    }

    private fun unhookWindowCallback() {
        val act = getActivity() ?: return
        // The saved callback is put back only if the window still holds this wrapper; otherwise
        // the newer callback stays, yet both references are still cleared.
        if (act.window.callback === wrappedCallback) {
            log("还原原始 Window Callback")
            act.window.callback = originalCallback
        }
        originalCallback = null
        wrappedCallback = null
    }

    private fun log(msg: String) {
        Log.d("TimeoutHelper", "[${getOwnerName()}] $msg")
    }

    // ===================== 手势与按键拦截回调 =====================
    private inner class CallbackWrapper(
        private val delegate: Window.Callback
    ) : Window.Callback by delegate {
        /**
         * Every touch action, including each ACTION_MOVE, restarts the countdown before the event
         * reaches the wrapped callback, whose result is returned unchanged; other Window.Callback
         * methods forward to delegate.
         */
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> log("手势: 👆 按下 (ACTION_DOWN)")
                MotionEvent.ACTION_MOVE -> log("手势: 👆 滑动中... (ACTION_MOVE)")
                MotionEvent.ACTION_UP -> log("手势: ☝️ 抬起 (ACTION_UP)")
                MotionEvent.ACTION_CANCEL -> log("手势: ❌ 取消 (ACTION_CANCEL)")
            }
            startCountdown()
            return delegate.dispatchTouchEvent(event)
        }

        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            val actionStr = if (event.action == KeyEvent.ACTION_DOWN) "按下" else "抬起"
            log("按键: ⌨️ 物理按键 [$actionStr], keyCode=${event.keyCode}")
            startCountdown()
            return delegate.dispatchKeyEvent(event)
        }
    }
}
