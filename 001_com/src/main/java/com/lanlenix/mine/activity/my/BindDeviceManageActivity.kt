/*
 * Shows the devices bound to an account and its unbind history, and lets the user start unbinding
 * an app device. initView builds the loading dialog and both list adapters. initData reads the
 * isClear and TOKEN extras and calls loadDevices, and onRestart calls loadDevices again each time.
 * A successful response goes to showBindData, which stores the data the row renderer reads and
 * fills both lists. When isClear is false it also sends the user to login if this device is no
 * longer bound. When isClear is true, the token is cleared on destroy.
 */
package com.lanlenix.mine.activity.my

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.annotation.Keep
import app.api.UserCenterApi
import app.network.ApiConfig
import app.ui.binding.RecyclerListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.base.BaseActivity
import com.lanlenix.mine.R
import com.lanlenix.mine.activity.loginRegister.LoginActivity
import com.lanlenix.model.user.BindData
import com.lanlenix.model.user.BindDeviceInfo
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.WeChatHelper
import com.lanlenix.view.dialog.LoadingDialog2
import com.lanlenix.view.dialog.MessageDialog5

/**
 * 绑定设备管理界面
 *
 * 显示当前账号下的绑定设备列表与历史解绑记录。
 */
@Keep
class BindDeviceManageActivity : BaseActivity() {
    /** 页面视图绑定对象 */
    lateinit var binding: RecyclerListBinding
    /** 当前设备列表适配器 */
    private lateinit var bindDeviceAdapter: BaseQuickAdapter<BindDeviceInfo, BaseViewHolder>
    /** 解绑历史列表适配器 */
    private lateinit var unBindHistoryAdapter: BaseQuickAdapter<BindDeviceInfo, BaseViewHolder>
    /** 设备管理提示对话框（懒加载复用） */
    private var tipDialog: MessageDialog5? = null
    /** 绑定设备与解绑历史数据 */
    private lateinit var bindData: BindData
    /** 加载提示对话框 */
    private lateinit var loadingDialog: LoadingDialog2
    /** 年度自助解绑次数上限（动态根据服务端返回的 total 更新） */
    private var yearlyUnbindLimit = 5
    /** 入参 isClear：为 true 时使用传入的 TOKEN 请求 */
    private var isClear = true
    /** 访问令牌（用于请求设备列表接口） */
    private var token: String = ""

    override fun initBundle(options: Bundle?) {

    }

    override fun initPreferences() {
        binding = RecyclerListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
    }

    override fun initListeners() {
        // 顶部说明入口与导航操作
        binding.actionIcon.setOnClickListener { view -> showTipDialog(view) }
        binding.icon.setOnClickListener { view -> onBackClicked(view) }
        binding.badge.setOnClickListener { view -> onHelpClicked(view) }
    }

    // ========== 数据加载 ==========
    /**
     * 拉取当前账号下的绑定设备与解绑历史
     */
    fun loadDevices() {
        // Needs initView to have run first, because loadingDialog is lateinit and is shown here
        // before the request starts.
        loadingDialog.show()
        // With isClear true, which is also the default when the extra is missing, the TOKEN extra
        // is sent; an absent TOKEN gives an empty string.
        val accessToken = if (isClear) token else "token"
        // A response whose success() is false closes the dialog, shows a toast and leaves the page
        // as it was. An error does the same and also prints the stack trace.
        UserCenterApi.getUserDeviceList(accessToken).subscribe(
            { data ->
                if (data.success()) {
                    // On success the whole page is redrawn from the response, including the check
                    // for whether the current device is still bound.
                    showBindData(data.data)
                } else {
                    ToastUtils.show("获取设备列表失败，请稍后重试")
                }
                loadingDialog.dismiss()
            },
            { throwable ->
                // 请求异常
                loadingDialog.dismiss()
                ToastUtils.show("获取设备列表失败，请稍后重试")
                throwable.printStackTrace()
            }
        )
    }

    /**
     * 展示顶部“设备管理说明”对话框。
     */
    private fun showTipDialog(anchor: View?) {
        // The dialog is built once and cached in tipDialog, so its text keeps the limit that held
        // on the first tap.
        val dialog = tipDialog ?: run {
            val message = buildString {
                append("1. 账号仅限本人使用。\n")
                append("2. 登录新设备将自动绑定，且绑定总数有限制。\n")
                append("3. 更换设备前，请先在可信设备上发起解绑。\n")
                append("4. 为确保是本人操作，完成解绑可能需要您通过安全验证。\n")
                append("5. 自主解绑每年限")
                // This is 5 until a load succeeds and the server's total after that, e.g. 3 after
                // a response with total = 3.
                append(yearlyUnbindLimit)
                append("次，请谨慎操作。")
            }
            MessageDialog5(this, message, true).also {
                tipDialog = it
                it.setMessageText("账号安全与设备管理提示")  // 顶部说明标题
            }
        }
        dialog.show()
    }


    /**
     * 关闭页面
     */
    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun onHelpClicked(view: android.view.View?) {
        WeChatHelper.openCustomerService(this)
    }

    override fun initData() {
        // 解析入参 isClear 与 TOKEN
        isClear = intent.getBooleanExtra("isClear", true)
        token = intent.getStringExtra("TOKEN") ?: ""
        // Loads right after the extras are read, so the request uses the values just parsed.
        loadDevices()
    }

    override fun initView() {
        loadingDialog = LoadingDialog2(this, "请稍候...")



        // Rows for currently bound devices. convert reads bindData, so rows may only be set after
        // showBindData has stored it, and showBindData does so before calling setNewData.
        bindDeviceAdapter = object : BaseQuickAdapter<BindDeviceInfo, BaseViewHolder>(R.layout.item_bind_device) {
            /**
             * 当前绑定设备列表渲染。
             */
            override fun convert(helper: BaseViewHolder, item: BindDeviceInfo) {
                val unbinTv = helper.getView<TextView>(R.id.unbin_tv)
                val itemContent = helper.getView<TextView>(R.id.item_content)
                val deviceTitle = helper.getView<TextView>(R.id.devices_name)

                // 区分“当前设备”和普通设备
                val tag = if (item.device_no == ApiConfig.getDeviceId()) {
                    "当前设备"
                } else {
                    // Example: a device_no equal to this device's id gives 当前设备 whatever the type;
                    // otherwise type app gives APP, and any other type is shown as it is.
                    if (item.device_type == "app") "APP" else item.device_type
                }

                // The button is greyed out and disabled once used reaches the total the server
                // returns.
                if (bindData.used >= bindData.total) {
                    // Example: total 5 and used 5 disables the button, while used 4 leaves it
                    // enabled. Every row gets the same state, because it depends only on the
                    // account's counts.
                    unbinTv.setTextColor(mContext.getResources().getColor(R.color.color3));
                    unbinTv.setBackgroundResource(R.drawable.gray_001_bg);
                    unbinTv.setEnabled(false);
                } else {
                    unbinTv.setTextColor(mContext.getResources().getColor(R.color.blue));
                    unbinTv.setBackgroundResource(R.drawable.white_line_bg);
                    unbinTv.setEnabled(true);
                }

                // Gives e.g. (APP)name, with the create time and IP address separated by four
                // spaces on the line below.
                deviceTitle.text = "(${tag})" + item.deviceName
                itemContent.text = item.create_time + "    " + item.ip_address

                // Only app rows get an unbind button; the others hide it.
                if (item.device_type == "app") {
                    unbinTv.setVisibility(View.VISIBLE);
                } else {
                    unbinTv.setVisibility(View.GONE);
                }
                unbinTv.setOnClickListener{
                    // Chooses the token the same way loadDevices does. It passes isClear on to the
                    // unbind screen, together with the row's device number and the account's
                    // phone, email and country code.
                    val t = if (isClear) token else "token"
                    UnBindActivity.UnBindLauncher.start(mContext, item.device_no,bindData.cellphone,bindData.email,bindData.country_code, t, isClear)
                }

            }
        }
        binding.listView.setLayoutManager(LinearLayoutManager(this))
        binding.listView.setAdapter(bindDeviceAdapter)

        unBindHistoryAdapter = object : BaseQuickAdapter<BindDeviceInfo, BaseViewHolder>(R.layout.item_bind_device) {
            /**
             * 解绑历史列表渲染。
             */
            override fun convert(helper: BaseViewHolder, item: BindDeviceInfo) {
                helper.setGone(R.id.unbin_tv, false)
                val deviceTitle = helper.getView<TextView>(R.id.devices_name)
                val itemContent = helper.getView<TextView>(R.id.item_content)
                deviceTitle.text = "${item.deviceName}"
                // is_self_unbind equal to 1 marks a self-service unbind; any other value gets the
                // plain label.
                if(item.is_self_unbind == 1){
                    itemContent.text = "最新解绑时间:" + item.create_time + " 自主解除绑定"
                }else{
                    itemContent.text = "最新解绑时间:" + item.create_time + " 解除绑定"
                }

            }
        }
        binding.gridView.setLayoutManager(LinearLayoutManager(this))
        binding.gridView.setAdapter(unBindHistoryAdapter)
    }

    /**
     * 刷新页面：绑定设备与解绑历史。
     */
    private fun showBindData(data: BindData) {
         // Stored first because the bound-device rows read used and total while they render.
         this.bindData = data
         // This only affects the tip dialog if it has not been built yet.
         this.yearlyUnbindLimit = data.total
         // The tip icon appears only after a successful load.
         binding.actionIcon.visibility = View.VISIBLE
         // Highlights the total and used counts in red inside the title sentence.
         binding.itemTitle.text = SpanBuilder.create("当前绑定设备（自主解绑 ${data.total} 次/年，当前已操作解绑 ${data.used} 次）")
             .setColor(
                 resources.getColor(R.color.red3),
                 "${data.total}"
             )
             .setColor(
                 resources.getColor(R.color.red3),
                 "${data.used}"
             )
             .build()

         // 填充列表数据
         if (data.bind_list.size > 0) {
             binding.listView.setVisibility(View.VISIBLE)
             bindDeviceAdapter.setNewData(data.bind_list)
         } else {
            // 空列表时隐藏列表并清空数据
             binding.listView.setVisibility(View.GONE)
             // An empty list is still passed so that rows from an earlier load are removed.
             bindDeviceAdapter.setNewData(java.util.ArrayList<BindDeviceInfo>())
         }
         if (data.unbind_list.size > 0) {
             // The history header and list are made visible only when there are entries. An empty
             // history leaves their visibility and earlier rows unchanged.
             binding.itemDate.setVisibility(View.VISIBLE)
             binding.gridView.setVisibility(View.VISIBLE)
             unBindHistoryAdapter.setNewData(data.unbind_list)
         }



         // 若当前设备已被解绑，回到登录页并提示重新登录
         if (!isClear) {
            // Checks whether this device's stored id is still among the bound devices; an empty
            // bind list counts as not found.
            var isContain = false
             for (item in data.bind_list) {
                 if (item.device_no == SpUtils.getString("app_device_id")) {
                     isContain = true
                     break
                 }
             }

             if(!isContain){
                 // Clears the session first, then opens login in a new task and shows the toast.
                 SpUtils.logout()
                 LoginActivity.startLoginWithNewTask(this)
                 ToastUtils.show("账号已解绑设备，请重新登录")
             }

         }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the isClear flow clears the stored token when the page is destroyed.
        if (isClear) {
            SpUtils.clearToken()
        }
    }

    override fun onRestart() {
        // Reloads when the page comes back into view, e.g. after returning from the unbind screen,
        // so the counts and lists reflect the change.
        super.onRestart()
        // 返回页面时刷新设备列表
        loadDevices()
    }

    override fun onStop() {
        super.onStop()
    }
}
