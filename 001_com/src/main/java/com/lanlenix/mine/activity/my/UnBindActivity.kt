/*
 * Unbinds a device from the account after the user passes a picture-plus-verification-code check.
 * The check uses either the phone number or the email passed in by start(). initData() copies the
 * intent extras into fields and, when a phone is given, locks the phone and country-code views.
 * initView() connects picVercodeView to those views and to setVerifyState(). onVerifyToggle()
 * flips usePhone, where true means email verification, and sets up the same input views for that
 * mode. Submitting runs unbindDevice(), which builds the account string and calls
 * unbindUserDevice. On success it either stores a fresh token and opens MainActivity when isClear
 * is set, or simply finishes.
 */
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
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.WeChatHelper
import com.lanlenix.view.dialog.CityCodeDialog
import com.lanlenix.view.dialog.SelectionCallback
import app.ui.binding.CheckPicVercodeBinding
import app.api.UserCenterApi

@androidx.annotation.Keep
class UnBindActivity : BaseActivity() {
    /**
     * Assigned in initPreferences. initView, initData and every click handler read it, so that
     * method must run before them.
     */
    lateinit var binding: CheckPicVercodeBinding
    private lateinit var cityCodeDialog: CityCodeDialog

    /**
     * The device to unbind. After a non-clearing unbind it is compared with this device's id.
     */
    private var deviceNo = ""

    private var phone = ""

    private var email = ""

    private var countryCode: String = ""

    /**
     * Sent to the server only when isClear is true.
     */
    private var token = ""

    /**
     * Defaults to true when the extra is absent. It picks between the store-token-and-open-main
     * path and the plain unbind path in unbindDevice.
     */
    private var isClear = true

    /**
     * The code input owned by picVercodeView. It is taken in initView and read at submit.
     */
    private lateinit var verCodeInput: EditText

    // 为true时使用邮箱验证，默认使用手机号验证
    private var usePhone = false

    /**
     * Built in initView. emailSpan is the toggle label shown in phone mode, and phoneSpan the
     * label shown in email mode.
     */
    private lateinit var emailSpan: SpannableString

    private lateinit var phoneSpan: SpannableString

    /**
     * Called by the picVercodeView verify-state listener. While state is false the mode toggle is
     * disabled and dimmed to 0.6 alpha.
     */
    private fun setVerifyState(state: Boolean) {
        binding.actionText.isEnabled = state
        if (state) {
            binding.actionText.alpha = 1F
        } else {
            binding.actionText.alpha = 0.6F
        }
    }

    /**
     * 切换验证方式
     */
    private fun onVerifyToggle(view: View?) {
        // Without a bound email there is nothing to switch to, so the current mode is kept.
        if (email == "") {
            ToastUtils.show("暂未绑定邮箱，无法验证")
            return
        }
        usePhone = !usePhone
        binding.picVercodeView.resetState()
        // usePhone true is email mode: the field is filled with the bound email and locked, and
        // the country-code view and second icon are hidden.
        if (usePhone) {
            binding.picVercodeView.setCheckPhoneUsed(false)
            binding.editText.hint = "请输入电子邮箱"
            binding.editText.setText(email)
            if (email != "") {
                binding.editText.isEnabled = false
                binding.editText.setTextColor(resources.getColor(R.color.font_dark_gray2))
            } else {
                binding.editText.isEnabled = true
                binding.editText.setTextColor(resources.getColor(R.color.font_gray))
            }
            binding.actionText.text = phoneSpan
            binding.subtitleText.visibility = View.GONE
            binding.secondIcon.visibility = View.GONE
        } else {
            binding.picVercodeView.setCheckPhoneUsed(true)
            binding.editText.hint = "请输入手机号"
            binding.editText.setText(phone)
            // In phone mode, a phone number from the intent locks both the number and the country
            // code. With no phone number the user types both.
            if (phone != "") {
                binding.editText.isEnabled = false
                binding.subtitleText.isEnabled = false
                binding.subtitleText.setTextColor(resources.getColor(R.color.font_dark_gray2))
                binding.editText.setTextColor(resources.getColor(R.color.font_dark_gray2))
            } else {
                binding.editText.isEnabled = true
                binding.subtitleText.isEnabled = true
                binding.subtitleText.setTextColor(resources.getColor(R.color.font_gray))
                binding.editText.setTextColor(resources.getColor(R.color.font_gray))
            }
            binding.actionText.text = emailSpan

            binding.subtitleText.visibility = View.VISIBLE
            binding.secondIcon.visibility = View.VISIBLE
        }
        // picVercodeView learns the new mode last, after the input field already holds the
        // matching account.
        binding.picVercodeView.setEmailMode(usePhone)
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
        // Only emptiness is checked here. unbindDevice sends the code to the server, which judges
        // it.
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
        binding.firstIcon.setOnClickListener(this::onBackClick)
        binding.thirdIcon.setOnClickListener(this::onHelpClick)
        binding.subtitleText.setOnClickListener(this::onCityCodeClick)
        binding.button.setOnClickListener(this::onVerCodeSubmit)
    }

    /**
     * 解析IntentExtra
     */
    override fun initData() {
        // Missing string extras become empty strings, which the rest of the class treats as not
        // provided.
        deviceNo = intent.getStringExtra("deviceNo") ?: ""
        phone = intent.getStringExtra("phone") ?: ""
        email = intent.getStringExtra("email") ?: ""
        countryCode = intent.getStringExtra("countryCode") ?: ""
        isClear = intent.getBooleanExtra("isClear", true)
        token = intent.getStringExtra("TOKEN") ?: ""

        if (phone != "") {
            binding.editText.isEnabled = false
            binding.subtitleText.isEnabled = false
            binding.editText.setText(phone)
            // Shown with a leading plus; for example, countryCode 44 displays +44. unbindDevice
            // strips the plus again.
            binding.subtitleText.text = "+${countryCode}"
            binding.picVercodeView.setCheckPhoneUsed(false)
            binding.subtitleText.setTextColor(resources.getColor(R.color.font_dark_gray2))
            binding.editText.setTextColor(resources.getColor(R.color.font_dark_gray2))
        }
        if (email == "") {
        }
    }

    override fun initView() {
        verCodeInput = binding.picVercodeView.getVercode()
        binding.picVercodeView.setEditPhone(binding.editText)
        binding.picVercodeView.setCountryCode(binding.subtitleText)
        binding.picVercodeView.setVercodeMode(com.lanlenix.utils.MessageTypes.vercodeModes[7])

        // Phone mode is the starting state, matching usePhone=false.
        binding.picVercodeView.setCheckPhoneUsed(true)
        binding.picVercodeView.setVerifyStateListener { state -> setVerifyState(state) }

        cityCodeDialog = CityCodeDialog(this)
        // Takes the text between the full-width brackets of the chosen entry. For example, an
        // entry ending in （+44） sets the view to +44.
        cityCodeDialog.setListener(object : SelectionCallback {
            override fun onSelected(data: String) {
                binding.subtitleText.text = data.substring(
                    data.indexOf("（") + 1,
                    data.indexOf("）")
                )
            }
        })
        // The screen starts in phone mode, so the toggle first offers to switch to email.
        emailSpan = SpanBuilder.create("切换邮箱验证").build()
        phoneSpan = SpanBuilder.create("切换手机号验证").build()
        binding.actionText.text = emailSpan
        binding.actionText.setOnClickListener(this::onVerifyToggle)
    }

    /**
     * 解绑设备
     */
    private fun unbindDevice() {
        // var because a country-code prefix may be added below.
        var unbindNum = binding.editText.text.toString()
        val verCode = verCodeInput.text.toString()
        // 判断账号是否为空
        if (unbindNum == "") {
            if (usePhone) {
                ToastUtils.show("请输入邮箱账号!")
            } else {
                ToastUtils.show("请输入手机号码!")

            }
            return
        }
        // 手机号验证时，区号不为空且不是中国内地区号时，在账号前拼接区号
        if (!usePhone && !(binding.subtitleText.text.toString() == "" || binding.subtitleText.text.toString() == "+86")) {
            var cc = binding.subtitleText.text.toString()
            if (binding.subtitleText.text.toString().contains("+")) cc =
                binding.subtitleText.text.toString().replace("+", "")
            unbindNum = "$cc-$unbindNum"
        }
        val t: String = if (isClear) token else "token"

        val unbindCall = UserCenterApi.unbindUserDevice(
            unbindNum, verCode,
            deviceNo, t,
            isClear, usePhone
        )
        // Success splits on isClear. Failure shows the server message and, for one response code,
        // also sends the user to login.
        unbindCall.subscribe(rx.functions.Action1<OnePassLoginResult> { baseEntity ->
            if (baseEntity.success()) {
                //是否清除设备登录后
                if (isClear) {
                    // Saved before SpUtils.token is read for the LoginStatus event posted below.
                    SpUtils.saveStringAndSync("token", baseEntity.data.token)
                    CollectionManager.getInstance().refreshSession()
                    DeviceRegistrar.registerDevice()
                    RxBus.getDefault().post(LoginStatus(SpUtils.token))
                    val goMain = Intent(
                        this,
                        MainActivity::class.java
                    )
                    // After the token is stored, the main screen opens and this screen closes.
                    startActivity(goMain)
                    finish()
                } else {
                    // The user is sent to log in again only when the unbound device is this
                    // device.
                    if (deviceNo == ApiConfig.getDeviceId()) {
                        // 跳转到登录界面
                        LoginActivity.startLoginWithNewTask(this)
                    }
                    ToastUtils.show("解绑成功")
                    finish()
                }
            } else {
                ToastUtils.show(baseEntity.msg)
                // Response code 10071 also opens login in a new task and closes this screen.
                if (baseEntity.code == 10071) {
                    LoginActivity.startLoginWithNewTask(this)
                    finish()
                }
            }
        }, rx.functions.Action1<Throwable> { throwable -> logUnbindError(throwable) })
    }

    /**
     * Shows a generic toast and prints the trace. The screen stays open so the user can try again.
     */
    private fun logUnbindError(throwable: Throwable) {
        ToastUtils.show("解绑错误")
        throwable.printStackTrace()
    }


    /**
     * UnBindActivity启动器
     */
    companion object UnBindLauncher {
        /**
         * Writes the extras that initData reads; note that the token goes under the key "TOKEN".
         */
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
