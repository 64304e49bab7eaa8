package com.lanlenix.mine.activity.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.EditText
import com.lanlenix.utils.RxBus
import collection.CollectionManager
import com.lanlenix.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.base.MainActivity
import com.lanlenix.mine.activity.loginRegister.LoginActivity
import com.lanlenix.model.jsData.LoginStatus
import com.lanlenix.model.user.OnePassLoginResult
import app.network.ApiConfig
import com.lanlenix.utils.DeviceRegistrar
import com.lanlenix.utils.SharedPreferencesUtils
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.WeChatHelper
import com.lanlenix.view.dialog.CityCodeDialog
import com.lanlenix.view.dialog.SelectionCallback
import app.ui.binding.CheckPicVercodeBinding
import device.DeviceUtils
import app.api.UserCenterApi

@androidx.annotation.Keep
class UnBindActivity : BaseActivity() {
    lateinit var binding: CheckPicVercodeBinding
    private lateinit var cityCodeDialog: CityCodeDialog

    private var deviceNo = ""

    private var phone = ""

    private var email = ""

    private var countryCode: String = ""

    private var token = ""

    /**
     * This stays true unless the launcher passes false explicitly.
     */
    private var isClear = true

    private lateinit var verCodeInput: EditText

    // 为true时使用邮箱验证，默认使用手机号验证
    private var usePhone = false

    private lateinit var emailSpan: SpannableString

    private lateinit var phoneSpan: SpannableString

    private fun setVerifyState(state: Boolean) {
        binding.tvSwitchVerify.isEnabled = state
        if (state) {
            binding.tvSwitchVerify.alpha = 1F
        } else {
            binding.tvSwitchVerify.alpha = 0.6F
        }
    }

    /**
     * 切换验证方式
     */
    private fun onVerifyToggle(view: View?) {
        // Switching requires a bound email. Without one, verification always stays on the phone
        // number.
        if (email == "") {
            ToastUtils.show("暂未绑定邮箱，无法验证")
            return
        }
        usePhone = !usePhone
        binding.verCodeView.resetState()
        if (usePhone) {
            binding.verCodeView.setCheckPhoneUsed(false)
            binding.etAccount.hint = "请输入电子邮箱"
            binding.etAccount.setText(email)
            if (email != "") {
                binding.etAccount.isEnabled = false
                binding.etAccount.setTextColor(resources.getColor(R.color.font_dark_gray2))
            } else {
                binding.etAccount.isEnabled = true
                binding.etAccount.setTextColor(resources.getColor(R.color.font_gray))
            }
            binding.tvSwitchVerify.text = phoneSpan
            binding.tvCountryCode.visibility = View.GONE
            binding.viewCountryCodeLine.visibility = View.GONE
        } else {
            binding.verCodeView.setCheckPhoneUsed(true)
            binding.etAccount.hint = "请输入手机号"
            binding.etAccount.setText(phone)
            if (phone != "") {
                binding.etAccount.isEnabled = false
                binding.tvCountryCode.isEnabled = false
                binding.tvCountryCode.setTextColor(resources.getColor(R.color.font_dark_gray2))
                binding.etAccount.setTextColor(resources.getColor(R.color.font_dark_gray2))
            } else {
                binding.etAccount.isEnabled = true
                binding.tvCountryCode.isEnabled = true
                binding.tvCountryCode.setTextColor(resources.getColor(R.color.font_gray))
                binding.etAccount.setTextColor(resources.getColor(R.color.font_gray))
            }
            binding.tvSwitchVerify.text = emailSpan

            binding.tvCountryCode.visibility = View.VISIBLE
            binding.viewCountryCodeLine.visibility = View.VISIBLE
        }
        // The verification view's email mode is driven directly by usePhone.
        binding.verCodeView.setEmailMode(usePhone)
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun onHelpClick(view: View?) {
        WeChatHelper.openCustomerService(this)
    }

    private fun onCityCodeClick(view: View?) {
        cityCodeDialog.show()
    }

    private fun onVerCodeSubmit(view: View?) {
        // An empty code is rejected locally and no request is sent.
        if (verCodeInput.text.toString().isEmpty())
        {
            ToastUtils.show("请先输入验证码")
            return
        }
        unbindDevice()
    }

    override fun initBundle(savedInstanceState: Bundle?) {
    }

    override fun initPreferences() {
        binding = CheckPicVercodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initListeners() {
        binding.ivBack.setOnClickListener(this::onBackClick)
        binding.tvService.setOnClickListener(this::onHelpClick)
        binding.tvCountryCode.setOnClickListener(this::onCityCodeClick)
        binding.btnUnbind.setOnClickListener(this::onVerCodeSubmit)
    }

    /**
     * 解析IntentExtra
     */
    override fun initData() {
        deviceNo = intent.getStringExtra("deviceNo") ?: ""
        phone = intent.getStringExtra("phone") ?: ""
        email = intent.getStringExtra("email") ?: ""
        countryCode = intent.getStringExtra("countryCode") ?: ""
        isClear = intent.getBooleanExtra("isClear", true)
        token = intent.getStringExtra("TOKEN") ?: ""

        // With a bound phone, both the account and the country code are locked to the received
        // values. The user cannot verify against a different number.
        if (phone != "") {
            binding.etAccount.isEnabled = false
            binding.tvCountryCode.isEnabled = false
            binding.etAccount.setText(phone)
            // The "+" added here is removed again in unbindDevice before the code is joined to the
            // account.
            binding.tvCountryCode.text = "+${countryCode}"
            binding.verCodeView.setCheckPhoneUsed(false)
            binding.tvCountryCode.setTextColor(resources.getColor(R.color.font_dark_gray2))
            binding.etAccount.setTextColor(resources.getColor(R.color.font_dark_gray2))
        }
        if (email == "") {
        }
    }

    override fun initView() {
        verCodeInput = binding.verCodeView.getVercode()
        binding.verCodeView.setEditPhone(binding.etAccount)
        binding.verCodeView.setCountryCode(binding.tvCountryCode)
        binding.verCodeView.setVercodeMode(ApiConfig.vercodeModes[7])

        binding.verCodeView.setCheckPhoneUsed(true)
        binding.verCodeView.setVerifyStateListener { state -> setVerifyState(state) }

        cityCodeDialog = CityCodeDialog(this)
        cityCodeDialog.setSelectionCallback(object : SelectionCallback {
            override fun onSelected(data: String) {
                // The selected string must contain both full-width brackets, with "（" before "）".
                // Otherwise substring throws. For example, a value shaped like name（+852） sets the
                // text to "+852".
                binding.tvCountryCode.text = data.substring(
                    data.indexOf("（") + 1,
                    data.indexOf("）")
                )
            }
        })
        emailSpan = SpanBuilder.create("切换邮箱验证").build()
        phoneSpan = SpanBuilder.create("切换手机号验证").build()
        binding.tvSwitchVerify.text = emailSpan
        binding.tvSwitchVerify.setOnClickListener(this::onVerifyToggle)
    }

    /**
     * 解绑设备
     */
    private fun unbindDevice() {
        var unbindNum = binding.etAccount.text.toString()
        val verCode = verCodeInput.text.toString()
        // 判断账号是否为空
        if (unbindNum == "") {
            // The wording follows the active mode. usePhone=true means the account field holds an
            // email.
            if (usePhone) {
                ToastUtils.show("请输入邮箱账号!")
            } else {
                ToastUtils.show("请输入手机号码!")

            }
            return
        }
        // 区号不为空且不是中国内地区号时，在账号前拼接区号
        if (!(binding.tvCountryCode.text.toString() == "" || binding.tvCountryCode.text.toString() == "+86")) {
            var cc = binding.tvCountryCode.text.toString()
            if (binding.tvCountryCode.text.toString().contains("+")) cc =
                binding.tvCountryCode.text.toString().replace("+", "")
            unbindNum = "$cc-$unbindNum"
        }
        // The received token is sent only when isClear is true. Otherwise the literal string
        // "token" is sent.
        val t: String = if (isClear) token else "token"

        val unbindCall = UserCenterApi.unbindUserDevice(
            unbindNum, verCode,
            deviceNo, t,
            isClear, usePhone
        )
        unbindCall.subscribe(rx.functions.Action1<OnePassLoginResult> { baseEntity ->
            if (baseEntity.success()) {
                //是否清除设备登录后
                if (isClear) {
                    SharedPreferencesUtils.putString(
                        "token",
                        baseEntity.data.token
                    )
                    CollectionManager.getInstance().refreshSession()
                    DeviceRegistrar.registerDevice()
                    RxBus.getDefault().post(LoginStatus(SharedPreferencesUtils.isLogin))
                    val goMain = Intent(
                        this,
                        MainActivity::class.java
                    )
                    startActivity(goMain)
                    finish()
                } else {
                    // The user is sent to login only when the unbound device is this one. In every
                    // case the screen closes after the toast.
                    if (deviceNo == DeviceUtils.getDeviceId()) {
                        // 跳转到登录界面
                        LoginActivity.startLoginWithNewTask(this)
                    }
                    ToastUtils.show("解绑成功")
                    finish()
                }
            } else {
                ToastUtils.show(baseEntity.msg)
                // For code 10071 the server message is still shown. The user is then sent to login
                // and this screen closes. Other failure codes leave the screen open.
                if (baseEntity.code == 10071) {
                    LoginActivity.startLoginWithNewTask(this)
                    finish()
                }
            }
        }, rx.functions.Action1<Throwable> { throwable -> logUnbindError(throwable) })
    }

    private fun logUnbindError(throwable: Throwable) {
        // Unlike the success path, a request error always shows a generic toast and keeps the
        // screen open.
        ToastUtils.show("解绑错误")
        throwable.printStackTrace()
    }


    /**
     * UnBindActivity启动器
     */
    companion object UnBindLauncher {
        fun start(
            context: Context,
            deviceNo: String,
            phone: String,
            email: String,
            countryCode: String,
            token: String,
            isClear: Boolean
        ) {
            val launcher = Intent(
                context,
                UnBindActivity::class.java
            )
            // These keys must match those read in initData. The token is stored under "TOKEN", not
            // "token".
            launcher.putExtra("deviceNo", deviceNo)
            launcher.putExtra("phone", phone)
            launcher.putExtra("email", email)
            launcher.putExtra("countryCode", countryCode)
            launcher.putExtra("TOKEN", token)
            launcher.putExtra("isClear", isClear)
            context.startActivity(launcher)
        }
    }
}
