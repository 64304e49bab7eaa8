package com.lanlenix.base

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlenix.R

/**
 * Scan login: shows the device (extra [extraKey]) that asks to log in with this account; the
 * close text leaves the screen.
 */
class ScanLoginActivity : BaseActivity() {
    companion object {
        val extraKey = "device_name"
    }

    override fun initPreferences() {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        val icon = ImageView(this)
        icon.setImageResource(R.mipmap.icon_scan_login)
        root.addView(icon)
        val device = TextView(this)
        device.text = intent.getStringExtra(extraKey) ?: ""
        root.addView(device)
        val close = TextView(this)
        close.text = "关闭"
        close.setOnClickListener { finish() }
        root.addView(close)
        setContentView(root)
    }
}
