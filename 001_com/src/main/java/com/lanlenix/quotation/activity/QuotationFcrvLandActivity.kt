/*
 * Hosts a MetalFragment full-screen in landscape for one metal and its contract list. Those values
 * come in through start's extras and are forwarded as fragment arguments with isLand set to true.
 * A TimeoutHelper closes the quotation socket after a minute and offers a dialog to reconnect. A
 * WsMsg stream from RxBus shows or hides radiusLayout, and the close image hides it by hand.
 * binding is created in initPreferences and must exist before initView uses it, and the bus
 * subscription lives until onDestroy.
 */
package com.lanlenix.quotation.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.annotation.Keep
import com.lanlenix.base.BaseActivity
import com.lanlenix.model.rxbus.WsMsg
import com.lanlenix.quotation.fragment.MetalFragment
import com.lanlenix.utils.TimeoutHelper
import com.lanlenix.view.dialog.CommonDialog
import app.ui.binding.RadiusFrameBinding
import app.network.WebSocketManager
import com.lanlenix.utils.RxBus
import com.lanlenix.utils.RxSchedulers
import rx.subscriptions.CompositeSubscription
@Keep
class QuotationFcrvLandActivity : BaseActivity() {

    private lateinit var timeoutHelper: TimeoutHelper
    private val subscriptions = CompositeSubscription()

    companion object {
        // The extra keys here must match the ones initView reads, and both values reach the
        // fragment unchanged.
        fun start(context: Context, metalName: String, contractList: String) {
            val intent = Intent(context, QuotationFcrvLandActivity::class.java)
            intent.putExtra("metalName", metalName)
            intent.putExtra("contractList", contractList)
            context.startActivity(intent)
        }
    }

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initPreferences() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        binding = RadiusFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The timeout is 60 * 1000 ms, one minute. Only the dialog's confirm action reconnects the
        // quotation socket and restarts the timer, so until then the socket stays closed.
        timeoutHelper = TimeoutHelper(this, 60 * 1000L) {
            // 执行 退出逻辑
            Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑")
            WebSocketManager.getInstance().closeQuotation()
            val dialog = CommonDialog(this)
            dialog.setOnConfirmListener {
                WebSocketManager.getInstance().connectQuotation()
                timeoutHelper.restart()
            }.show()
        }
        timeoutHelper.bind()
    }

    override fun initListeners() {

    }

    override fun initData() {

    }

    override fun initView() {
        val metalName = intent.getStringExtra("metalName")
        val contractList = intent.getStringExtra("contractList")

        // 创建 Fragment
        val fragment: Fragment = MetalFragment()
        // 传递数据到 Fragment
        val bundle = Bundle()
        // getStringExtra gives null for a missing key, and that null is stored in the arguments as
        // is.
        bundle.putString("itemname", metalName)
        bundle.putString("itemids", contractList)
        bundle.putBoolean("isLand", true)
        fragment.arguments = bundle

        // 将 Fragment 放入容器
        supportFragmentManager
                .beginTransaction()
                .replace(binding.frameContainer.id, fragment)
                .commit()

        binding.imageView.setOnClickListener { binding.radiusLayout.visibility = View.GONE }

        val s = RxBus.getDefault().toObservable(WsMsg::class.java).compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber { result: WsMsg ->
            if (result.ws == 0) {
                val type = result.type
                if (type == 0) {
                    binding.radiusLayout.visibility = View.GONE
                } else if (type == 1) {
                    binding.radiusLayout.visibility = View.VISIBLE
                }
            }
        })
        subscriptions.add(s)

    }
    private lateinit var binding: RadiusFrameBinding

    public override fun onDestroy() {
        super.onDestroy()
        subscriptions.unsubscribe()
    }
}
