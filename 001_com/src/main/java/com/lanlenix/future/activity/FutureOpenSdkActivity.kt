/*
 * Starts broker account opening from an external link. It reads broke_id and department_no from
 * the launching URI and passes them to OpenAccountLauncher. If either is missing, it shows an
 * error toast and goes to the main screen instead; both paths close this activity.
 */
package com.lanlenix.future.activity

import android.content.Intent
import android.os.Bundle
import app.openaccount.OpenAccountLauncher
import com.lanlenix.base.BaseActivity
import com.lanlenix.base.MainActivity
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.other.LinearListLayout

class FutureOpenSdkActivity : BaseActivity(){
    override fun initBundle(savedInstanceState: Bundle?) {

    }

    override fun initPreferences() {
        val rootView = LinearListLayout(this)
        setContentView(rootView)
    }

    override fun initListeners() {

    }
    var departmentNo = ""
    var brokeId = ""

    override fun initData() {
        val action = intent.action
        // 只有通过外部网址跳转的才有这个Intent.ACTION_VIEW
        if (Intent.ACTION_VIEW == action) {
            val data = intent.data
            if (data != null) {
                brokeId = data.getQueryParameter("broke_id") ?: ""
                departmentNo = data.getQueryParameter("department_no") ?: ""
            }
        }
        // Both values must be non-empty. They stay empty when the launch was not ACTION_VIEW, so
        // the fallback runs.
        if (brokeId != "" && departmentNo != "") {
            OpenAccountLauncher.openAccount(this, brokeId, departmentNo)
            finish()
        } else {
            ToastUtils.show("参数错误，缺少必要参数")
            MainActivity.startToLikeFuture(this)
            finish()
        }
    }


    override fun initView() {

    }
}
