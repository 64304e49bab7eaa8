/*
 * Activity that shows the main layout and, unless the stored "theme" int equals 1, first draws
 * content behind a transparent status bar with dark status icons and a red navigation bar. It then
 * registers a listener with the ScrollHelper instance obtained for this activity.
 */
package com.lanlenix.group.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.lanlenix.R
import com.lanlenix.utils.ScrollHelper
import com.lanlenix.utils.SpUtils

class TestActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SpUtils.getInt("theme") != 1) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.RED
        }
        setContentView(R.layout.activity_main)
        ScrollHelper.getInstance(this).addCallback(StatusListener())
    }

    /**
     * Both callbacks ignore the height they receive, so the status changes ScrollHelper reports
     * lead to nothing in this activity.
     */
    class StatusListener : ScrollHelper.InsetsCallback {
        override fun onStatusChanged(height: Int) {}
        override fun onStatusReset(height: Int) {}
    }
}
