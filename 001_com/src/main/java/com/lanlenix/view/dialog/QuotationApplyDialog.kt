/*
 * Collects a price-quote application (name, phone, SMS code, company, metal category) in a
 * full-width dialog and submits it through AppCenterApi.applyNewEnergyPrice. Name, company and
 * phone are prefilled from cached user info. Requesting an SMS code first queries a countdown
 * endpoint whose reply may demand a human-verification captcha; the captcha token is then sent
 * with the SMS request, and a successful send starts a per-second countdown on the request button.
 * The fields phone, needImageCode, captchaId and captchaValidate carry state between these
 * asynchronous callbacks.
 */
package com.lanlenix.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.AppCenterApi
import app.network.ApiCallback
import app.network.VercodeRequests
import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.lanlenix.R
import com.lanlenix.model.BaseEntity
import com.lanlenix.model.UserInfoResult
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.model.my.CheckVercodeResult
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.ScreenUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.RxSchedulers
import com.lanlenix.utils.Logger
import com.lanlenix.utils.StringUtils

class QuotationApplyDialog @SuppressLint("InflateParams") constructor(private val activity: FragmentActivity) : Dialog(activity, R.style.dialog) {

    /**
     * Created lazily on the first validateCaptcha call and reused afterwards.
     */
    private  var captcha: Captcha? = null
    /**
     * Only ever set to true in this class, so once the server asks for a captcha, later requests
     * keep going through it.
     */
    private var needImageCode = false
    private lateinit var closeImage: ImageView
    private lateinit var nameEdit: EditText
    private lateinit var phoneEdit: EditText
    private lateinit var smsCodeEdit: EditText
    private lateinit var companyEdit: EditText
    private lateinit var getSmsCodeText: TextView
    private lateinit var submitText: TextView
    private lateinit var contentView: View
    private lateinit var chooseMetalTypeLayout: LinearLayout
    private lateinit var metalTypeText: TextView
    private lateinit var metalTypeLayout: LinearLayout
    private lateinit var metalTypeList: RecyclerView
    private var countDownTimer: CountDownTimer? = null
    private var phone = ""
    /**
     * Captcha token; empty means not yet verified, and it is cleared after a failed send so the
     * next request verifies again.
     */
    private var captchaValidate = ""
    private var captchaId = ""
    private var metalType = ""
    /**
     * Parallel to tmpMetals: index i pairs a display label with the code sent on submit, so both
     * lists must keep the same order.
     */
    private val metals:ArrayList<String> = arrayListOf("废锂电","废铜","废铝")
    private val tmpMetals:ArrayList<String> = arrayListOf("li","cu","al")
    private var countDown = 60
    /**
     * Scene name sent with both the countdown query and the SMS send.
     */
    private val smsScene = "vcode_user_price_apply"

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.new_dialog_quotation_apply, null)
        setContentView(contentView)
        initWindow()
    }

    private fun initWindow() {
        val window = window!!
        val layoutParams = window.attributes
        // Full screen width, height wrapping the content.
        layoutParams.width = ScreenUtils.getScreenWidth()
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
        // Unlike CommonDialog, tapping outside closes this dialog.
        setCanceledOnTouchOutside(true)
        // Views are bound here, after setContentView in init, so all lateinit views are ready once
        // the constructor returns.
        initViews()
    }

    private fun initViews() {
        closeImage = contentView.findViewById(R.id.close)
        nameEdit = contentView.findViewById(R.id.name)
        phoneEdit = contentView.findViewById(R.id.phone)
        smsCodeEdit = contentView.findViewById(R.id.code)
        companyEdit = contentView.findViewById(R.id.company)
        getSmsCodeText = contentView.findViewById(R.id.getCodeText)
        submitText = contentView.findViewById(R.id.submit)
        chooseMetalTypeLayout = contentView.findViewById(R.id.chooseTypeLayout)
        metalTypeText = contentView.findViewById(R.id.typeName)
        metalTypeList = contentView.findViewById(R.id.typeList)
        metalTypeLayout = contentView.findViewById(R.id.typeLayout)
        // Toggles the category dropdown open or closed.
        chooseMetalTypeLayout.setOnClickListener { if(metalTypeLayout.visibility== View.VISIBLE) metalTypeLayout.visibility = View.GONE else metalTypeLayout.visibility = View.VISIBLE }
        val adapter = object :BaseQuickAdapter<String,BaseViewHolder>(R.layout.new_item_metal_type){
            override fun convert(helper: BaseViewHolder, item: String) {
                val metal = helper.getView<TextView>(R.id.metalTypeName)
                metal.text = item
                metal.setOnClickListener {
                    // The row position picks the code, e.g. tapping the second row sets metalType
                    // to "cu" and shows its label.
                    metalType = tmpMetals[helper.layoutPosition]
                    metalTypeText.text = item
                    metalTypeLayout.visibility = View.GONE
                    notifyDataSetChanged()
                }
            }

        }
        adapter.setNewData(metals)
        metalTypeList.layoutManager = LinearLayoutManager(activity)
        metalTypeList.adapter = adapter
        closeImage.setOnClickListener { dismiss() }
        // Prefills the form from the cached user record on the schedulers given by RxSchedulers;
        // the emitted item is cast to UserInfoResult.
        UserInfoManager.INS().notNullData.compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber {
            val userInfoResult = it as UserInfoResult
            nameEdit.setText(userInfoResult.data.user.real_name)
            // Falls back to contact_company when company_name is the empty string.
            if (userInfoResult.data.user.company_name==""){
                companyEdit.setText(userInfoResult.data.user.contact_company)
            }else{
                companyEdit.setText(userInfoResult.data.user.company_name)
            }
            phoneEdit.setText(userInfoResult.data.user.cellphone)
        })
        getSmsCodeText.setOnClickListener {
            // Stored in a field because the later countdown, captcha and send callbacks read it
            // instead of the edit text.
            phone = phoneEdit.text.toString()
            if(phone.isEmpty()){
                ToastUtils.show(activity,"手机号不能为空")
                return@setOnClickListener
            }
            requestSmsCode()
        }
        submitText.setOnClickListener {
            // Checks run in form order; the first empty field shows its toast and aborts, and an
            // empty metalType means no category row was tapped.
            if (nameEdit.text.isEmpty()){
                ToastUtils.show("姓名不能为空")
                return@setOnClickListener
            }else if (phoneEdit.text.isEmpty()){
                ToastUtils.show("手机号码不能为空")
                return@setOnClickListener
            }else if (smsCodeEdit.text.isEmpty()){
                ToastUtils.show("验证码不能为空")
                return@setOnClickListener
            }else if (companyEdit.text.isEmpty()){
                ToastUtils.show("公司名称不能为空")
                return@setOnClickListener
            }else if (metalType.isEmpty()){
                ToastUtils.show("请选择分类")
                return@setOnClickListener
            }
            val userName = nameEdit.text.toString().trim()
            val phone = phoneEdit.text.toString().trim()
            val code = smsCodeEdit.text.toString().trim()
            val company = companyEdit.text.toString().trim()
            val disposable = AppCenterApi.applyNewEnergyPrice(userName,phone,code,company,metalType)
            // A successful result closes the dialog, a server failure shows its msg, and a request
            // error shows a generic toast.
            disposable.subscribe({
                val result =it as BaseEntity
                if (result.success()){
                    ToastUtils.show("申请成功")
                    dismiss()
                }else{
                    ToastUtils.show(result.msg)
                }
            },{
                ToastUtils.show("请求失败")
            })
        }
    }
    /**
     * Runs countDown seconds in total, ticking once per second.
     */
    private inner class SmsCountDownTimer(countDown:Int) : CountDownTimer(countDown * 1000L, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, e.g. 59999 ms left shows 59.
            updateSmsButton((millisUntilFinished / 1000).toInt())
        }

        override fun onFinish() {
            // Zero restores the clickable "re-fetch" state.
            updateSmsButton(0)
        }
    }
    fun display(){
        show()
    }

    /**
     * Cancelling the old timer stops two timers from writing to the same button.
     */
    private fun startCountDown(countDown: Int) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = SmsCountDownTimer(countDown)
        countDownTimer!!.start()
    }
    /**
     * Goes straight to the captcha only when one is required and no token exists; otherwise the
     * countdown endpoint is asked first.
     */
    private fun requestSmsCode() {
        // 需要人机校验且尚未通过时，先进行校验
        if (needImageCode && captchaValidate.isEmpty()) {
            validateCaptcha()
        } else {
            sendSmsCodeWithoutCaptcha()
        }
    }
    private fun validateCaptcha() {
        // Built once with the captchaId known at that moment; later calls reuse this instance.
        if (captcha == null) {
            if (StringUtils.isEmpty(captchaId)) {
                ToastUtils.show("校验数据获取失败")
            }
            captcha = Captcha.getInstance().init(CaptchaConfiguration.Builder()
                    .captchaId(captchaId)
                    .mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                    .listener(object : CaptchaListener {
                        override fun onReady() {

                        }

                        // A non-empty token is stored and the SMS is sent at once; an empty token
                        // leaves the state unchanged.
                        override fun onValidate(result: String, validate: String, message: String) {
                            if (StringUtils.isNotEmpty(validate) ) {
                                captchaValidate = validate
                                sendSmsCode()
                            }

                        }

                        override fun onCancel() {}

                        override fun onClose() {}
                        override fun onError(code: Int, msg: String) {

                            Logger.info("")
                        }

                    })
                    .build(activity))


        }
        // Starts verification; the outcome arrives asynchronously in onValidate.
        captcha?.validate()
    }

    private fun sendSmsCodeWithoutCaptcha() {
        // The server reply decides the countdown length, whether a captcha is required and which
        // captcha id to use.
        VercodeRequests.getCellphoneCountdown(phone, smsScene, object : ApiCallback<Any> {
            override fun onSuccess(entity: Any) {
                val result = entity as CheckVercodeResult
                if (result.code == 0) {
                    result.data.run {
                        if (count_down > 0) {
                            countDown = count_down
                        }
                        //需要人机校验
                        if (need_image_code) {
                            needImageCode = true
                        }
                        //返回的验证码组件id，初始化人机校验时使用
                        if (StringUtils.isNotEmpty(captcha)) {
                            captchaId = captcha
                        }
                    }

                    // Same test as requestSmsCode, now evaluated with the flags just received from
                    // the server.
                    if (needImageCode && captchaValidate.isEmpty()) {
                        // 调用校验验证码
                        validateCaptcha()
                    } else {
                        sendSmsCode()
                    }
                } else {
                    // A non-zero code shows the server message and sends nothing.
                    ToastUtils.show(activity, result.msg)
                }
            }

            override fun onError(volleyError: VolleyError) {

            }

        })
    }
    private fun sendSmsCode() {
        // captchaValidate may be empty here when no captcha was required.
        VercodeRequests.sendSms(phone, smsScene, captchaValidate, object : ApiCallback<Any> {
            override fun onError(volleyError: VolleyError) {}

            override fun onSuccess(entity: Any) {
                val result = entity as CheckVercodeResult
                val code = result.code
                if (code == 0) {
                    ToastUtils.show(activity, "发送成功")
                    // The server's count_down is used when present and positive, e.g. 90 gives a
                    // 90-second countdown; null data or 0 falls back to 60.
                    startCountDown(if (result.data != null && result.data.count_down > 0) result.data!!.count_down else 60)
                } else {
                    if (code == 1000003) {//需验证图片验证码
                        needImageCode = true
                    }
                    // Cleared on any failure, so the next tap verifies again whenever
                    // needImageCode is set.
                    captchaValidate = ""
                    ToastUtils.show(activity, result.msg)
                }
            }
        })
    }
    private fun updateSmsButton(countDown: Int) {
        // Zero or less re-enables the button; a positive value disables it and shows the remaining
        // seconds, e.g. 59 shows "59秒后重发".
        if (countDown <= 0) {
            getSmsCodeText.isClickable = true
            getSmsCodeText.text = "重新获取"
            getSmsCodeText.setTextColor(ColorUtils2.getColor2(R.color.jf_colorPrimary))
        } else {
            getSmsCodeText.isClickable = false
            getSmsCodeText.text = "$countDown" + "秒后重发"
            getSmsCodeText.setTextColor(ColorUtils2.getColor2(R.color.font_997))
        }
    }
}
