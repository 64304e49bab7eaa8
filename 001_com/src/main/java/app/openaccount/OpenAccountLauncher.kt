package app.openaccount

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.lanlenix.future.utils.FutureCallBack
import com.lanlenix.utils.ToastUtils

/**
 * Opens the futures company's account-opening flow (the open-account SDK's screen) for a broker
 * and department; the SDK reports back through FutureCallBack.
 */
object OpenAccountLauncher {
    fun openAccount(context: Context, brokeId: String, departmentNo: String) {
        val intent = Intent().setClassName(context, "com.beldavia.app.cfmmckh.activity.BeldaviaMainActivity")
            .putExtra("brokerId", brokeId)
            .putExtra("channel", departmentNo)
            .putExtra("beldaviaCallback", FutureCallBack())
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show("开户服务暂不可用")
        }
    }
}
