/*
 * Lists bound devices and starts an unbind flow from a camera scan. initPreferences inflates the
 * binding, and initView titles the two rows and attaches the list adapter. The editing flag tracks
 * a second mode: tapping the first row hides both rows and the title, and the back icon either
 * restores them or finishes the activity. The scan row's right click opens the camera, and
 * onActivityResult shows UnBindDeviceDialog when a matching result returns.
 */
package com.lanlenix.mine.activity

import com.lanlenix.R
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.annotation.Keep
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.base.BaseActivity
import com.lanlenix.mine.dialog.UnBindDeviceDialog
import app.ui.binding.SmmRowListBinding
import com.lanlenix.utils.StringUtils

@Keep
class DeviceManageActivity : BaseActivity() {
    lateinit var bind: SmmRowListBinding
    lateinit var deviceHistoryAdapter: BaseQuickAdapter<String, BaseViewHolder>
    var editing: Boolean = false
    override fun initBundle(bundle: Bundle?) {
    }

    override fun initPreferences() {
        // This must run before initView and initListeners, both of which read the lateinit bind.
        bind = SmmRowListBinding.inflate(layoutInflater)
        setContentView(bind.root)
    }

    override fun initListeners() {

        bind.rowSecond.setRightClick {
            onScanClick(it)
        }

        bind.rowFirst.setOnClickListener {
           onBindClick(it)
        }
    }

    override fun initData() {

    }

    override fun initView() {
        bind.icon.setOnClickListener { onBackClick(it) }

        bind.rowFirst.setTitle("已绑定设备")
        bind.rowSecond.setTitle("解绑账号")
        bind.rowSecond.setSubtitle("扫一扫")

        bind.rowSecond.setSubtitleColor(resources.getColor(R.color.color_6872FD))
        // convert is empty, so rows show the item_device_manage layout without any data bound into
        // it.
        deviceHistoryAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_device_manage) {
            override fun convert(holder: BaseViewHolder, item: String?) {

            }

        }
        bind.listView.layoutManager = LinearLayoutManager(this)
        bind.listView.adapter = deviceHistoryAdapter

    }

    private fun onBackClick(view: View) {
        // editing is true only between onBindClick and the next back tap. In that mode, back
        // leaves edit mode instead of closing the activity.
        if (editing) {
            editing = false
            bind.rowFirst.visibility = View.VISIBLE
            bind.rowSecond.visibility = View.VISIBLE
            bind.titleView.visibility = View.VISIBLE
            bind.subtitleView.text = "设备管理"
        } else {
            finish()
        }
    }

    private fun onScanClick(view: View) {
        // the scan type 929 is checked again in onActivityResult
        CameraMainActivity.startWithType(this, 929)
    }

    private fun onBindClick(view: View) {
        editing = true
        bind.rowFirst.visibility = View.GONE
        bind.rowSecond.visibility = View.GONE
        bind.titleView.visibility = View.GONE
        // While editing, the subtitle takes the same text as rowFirst's title, and onBackClick
        // later sets it to a different fixed text.
        bind.subtitleView.text = "已绑定设备"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only requestCode 8 is handled. The extras are read with !!, so an OK result with no data
        // or no extras throws a NullPointerException.
        if (requestCode == 8) {
            if (resultCode == RESULT_OK) {
                val type = data!!.extras!!.getInt("type")
                val resultData = data.extras!!.getString("result")
                // The unbind dialog opens only when the result passes StringUtils.isNotEmpty and the
                // type is 929.
                if (StringUtils.isNotEmpty(resultData)) {
                    if (type == 929) {
                        UnBindDeviceDialog(this).show()
                    }
                }
            }
        }
    }
}
