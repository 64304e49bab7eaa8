/*
 * Runs the free-trial application screen: it loads the trial products and the verification
 * settings, then pre-selects the product tied to the "productId" extra. The user fills in a form
 * that suggests company names while typing. A phone code is sent through an optional image
 * captcha, with a countdown that locks the resend button. Submitting the form shows a result
 * dialog, and confirming it refreshes the login token and closes the screen. Work is driven by
 * view listeners and asynchronous callbacks that share the selection, phone, captcha and timer
 * fields below.
 */
package com.lanlenix.quotation.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.lanlenix.base.BaseActivity
import com.lanlenix.model.FreeTrialProductResult
import com.lanlenix.model.FreeTrialProductResult.FreeTrialProductInfo
import com.lanlenix.model.Quotation_main.QuotationSpotServiceBean
import com.lanlenix.model.TrialResult
import com.lanlenix.model.UserInfoResult
import com.lanlenix.model.Vip.VipRefreshToken_bean
import com.lanlenix.model.manager.BusinessUserInfoManager
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.model.my.CheckVercodeResult
import com.lanlenix.quotation.R
import com.lanlenix.utils.AnalyticsTracker
import com.lanlenix.utils.CacheCleaner
import com.lanlenix.utils.ColorCache
import com.lanlenix.utils.Logger
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.StringUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.ValidationUtils
import com.lanlenix.view.dialog.ApplyTipsDialog
import com.lanlenix.view.dialog.CityCodeDialog
import com.lanlenix.view.dialog.SelectionCallback
import com.lanlenix.view.dialog.TrialResultDialog
import com.lanlenix.view.dialog.WheelPickerDialog
import app.api.AppApi
import app.api.OrderApi
import app.api.QuotationApi
import app.api.ResponseCallback
import app.api.VerifyCodeApi
import app.api2.UserApi
import com.lanlenix.quotation.activity.ActivityApplyFreeTrialBinding
import com.lanlenix.utils.RxSchedulers
import route.ActivityRoute
import textwatcher.SimpleTextWatcher
import rx.subscriptions.CompositeSubscription

@ActivityRoute
class ApplyFreeTrialActivity : BaseActivity() {
    /**
     * Set in initPreferences; every view access goes through binding, which throws if read before
     * inflation.
     */
    private var _binding: ActivityApplyFreeTrialBinding? = null
    private val binding get() = _binding!!
    /**
     * Holds the company-search subscriptions so onDestroy can cancel any still pending.
     */
    private val subscriptions = CompositeSubscription()

    //图片验证码
    private var needImageCode: Boolean = false
    /**
     * Filled from the server's captcha field and read only when the captcha is first built, so a
     * later change is not picked up by an already built captcha.
     */
    private var captchaId: String = ""
    private var captcha: Captcha? = null

    /**
     * Captured when the get-code button is tapped; later code requests reuse this value rather
     * than rereading the field.
     */
    private var phone: String = ""

    private var productPickerDialog: WheelPickerDialog<FreeTrialProductInfo>? = null
    /**
     * Set by the wheel picker, by tapping a grid cell, or by selectPresetProduct; submitting
     * requires it to be non-null.
     */
    private var selectedProduct: FreeTrialProductInfo? = null
    private val productList: ArrayList<FreeTrialProductInfo> = java.util.ArrayList()
    private val companyNames: ArrayList<String> = java.util.ArrayList()

    private var countDownSeconds = 60
    private var countDownTimer: TrialCountDownTimer? = null
    /**
     * Sent with every verification call so the server scopes the countdown and captcha rules to
     * this purpose.
     */
    private val verifyType = "vcode_user_price_trial"
    private lateinit var delSearchDrawable: Drawable
    private lateinit var leftDrawable: Drawable
    /**
     * Token returned by a passed captcha; it is cleared after a failed send so the next tap asks
     * for a new captcha when one is required.
     */
    private var validate: String = ""
    /**
     * Tracks focus so typing-driven list opening happens only while the user is in the field, not
     * on programmatic setText.
     */
    private var hasFocus = false
    /**
     * Last search text, used by companyAdapter to bold and colour the matching part of each
     * suggestion.
     */
    private var keyword = ""
    private lateinit var companyAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private var ciryCodeDialog: CityCodeDialog? = null
    private lateinit var metalAdapter: BaseQuickAdapter<FreeTrialProductInfo, BaseViewHolder>

    /**
     * Creates the binding that every other method relies on.
     */
    override fun initPreferences() {
        _binding = ActivityApplyFreeTrialBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initListeners() {
        binding.tvCityCode.setOnClickListener{   //切换区号
            // The dialog is created in initView.
            ciryCodeDialog!!.show()
        }

        binding.etCompanyName.apply {
            setOnFocusChangeListener { view, b ->
                hasFocus = b
            }
            // Each non-empty change starts a new search and shows the clear icon. Emptying the
            // field hides the list and drops the icon. Prefilling from user info and picking a
            // suggestion also pass through here.
            addTextChangedListener(object : SimpleTextWatcher() {  //输入过程中搜索
                override fun onAfterTextChanged(s: Editable) {
                    println("s:$s")
                    if (s.isNotEmpty()){
                        if (binding.companyListLayout.visibility == View.GONE && hasFocus) {
                            binding.companyListLayout.visibility = View.VISIBLE
                        }
                        binding.etCompanyName.setCompoundDrawables(leftDrawable, null, delSearchDrawable, null)
                        searchCompanyName(s.toString())
                    }else{
                        if (binding.companyListLayout.visibility  == View.VISIBLE){
                            binding.companyListLayout.visibility = View.GONE
                        }
                        binding.etCompanyName.setCompoundDrawables(leftDrawable, null, null, null)
                    }
                }
            })
            // Index 2 of compoundDrawables is the right-hand drawable, so a null there means the
            // field is empty and touches are ignored. With width 600, right padding 20 and an icon
            // 40 wide, a lift past x = 540 clears the text and the suggestions. Returning false
            // lets the EditText still handle the touch normally.
            setOnTouchListener(object : View.OnTouchListener {  //点击搜索框内右侧的删除按钮
                override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                    var drawable = binding.etCompanyName.compoundDrawables[2] ?: return false

                    if (motionEvent.action != MotionEvent.ACTION_UP) {
                        return false
                    }

                    if (motionEvent.x > binding.etCompanyName.width - binding.etCompanyName.paddingRight - drawable.intrinsicWidth) {
                        binding.etCompanyName.setText("")
                        companyNames.clear()
                        companyAdapter.setNewData(java.util.ArrayList())
                    }
                    return false
                }

            })
        }
    }

    /**
     * 发送验证码
     */
    private fun sendVerifyCode() {
        // On code 0 the countdown starts from the server's count_down, or 60 when data is missing
        // or not positive. Any other code shows the server message and drops the captcha token,
        // and 1000003 also forces a captcha next time. Network errors are ignored, so the button
        // stays clickable.
        VerifyCodeApi.sendSmsCode(phone, verifyType, validate, object : ResponseCallback<Any?> {
            override fun onSuccess(result: Any?) {
                val result = result as CheckVercodeResult

                if (result.code == 0) {
                    ToastUtils.show(this@ApplyFreeTrialActivity, "发送成功")
                    result.data.apply {
                        startCountdown(if (this == null || this.count_down <= 0) 60 else this.count_down)
                    }
                } else {
                    if (result.code == 1000003) {
                        needImageCode = true
                    }
                    validate = ""
                    ToastUtils.show(this@ApplyFreeTrialActivity, result.msg)
                }
            }

            override fun onError(error: VolleyError) {
            }
        })
    }


    /**
     * Ticks once a second; 59,999 ms left shows as 59 because of integer division, and onFinish
     * re-enables the button.
     */
    private inner class TrialCountDownTimer(seconds: Int) : CountDownTimer(seconds * 1000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            updateResendButton((millisUntilFinished / 1000).toInt())
        }

        override fun onFinish() {
            updateResendButton(0)
        }
    }

    /**
     * 搜索公司名
     */
    private fun searchCompanyName(content: String) {
        // The keyword is stored before the request so the highlight matches the text being
        // searched. The adapter is handed companyNames itself, so clearing or filling that list
        // changes the adapter's data directly. On error the suggestions are emptied.
        keyword = content
        subscriptions.add(UserApi.searchCompany(content).subscribe({
            companyNames.clear()
            if (it.success()) {
                it.data.company_name_list.forEach { item ->
                    companyNames.add(item.name)
                }
            }
            companyAdapter.setNewData(companyNames)
        }) {
            it.printStackTrace()
            companyNames.clear()
            companyAdapter.setNewData(companyNames)
        })
    }

    /**
     * 刷新token
     */
    private fun refreshTokenAndFinish() {
        // Only a code 0 with non-null data saves the new token, refreshes the user managers,
        // clears the cache and closes the screen. Otherwise, or on error, the activity stays open.
        OrderApi.refreshToken(object : ResponseCallback<Any?> {

            override fun onSuccess(result: Any?) {
                val result = result as VipRefreshToken_bean
                if (result.code == 0) {
                    result.data?.let {
                        SpUtils.saveStringAndSync("token", it.token)
                        UserInfoManager.INS().refresh()
                        CacheCleaner.clear()
                        AnalyticsTracker.getInstance()
                            .trackPage(this@ApplyFreeTrialActivity, "试用申请完成")
                        UserInfoManager.INS().refresh()
                        BusinessUserInfoManager.INS().refresh()
                        finish()

                    }
                }
            }

            override fun onError(error: VolleyError) {
            }
        }, "")
    }


    /**
     * 选择申请试用品目
     */
    private fun showProductPicker() {
        // Builds the dialog without showing it; tapping tvProduct shows it. It exists only after
        // the product list loaded, so earlier taps do nothing.
        productPickerDialog = WheelPickerDialog(this, productList)
        productPickerDialog!!.setListener(object : WheelPickerDialog.PickListener<FreeTrialProductInfo> {
            override fun onSelected(selected: FreeTrialProductInfo?) {
                selectedProduct = selected
                binding.tvProduct.text = selectedProduct?.simple_name ?: ""
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * Zero or below re-enables the button as a resend link; positive values lock it and show the
     * seconds left.
     */
    private fun updateResendButton(secondsLeft: Int) {
        if (secondsLeft <= 0) {
            binding.tvGetCode.isClickable = true
            binding.tvGetCode.text = "重新获取"
            binding.tvGetCode.setTextColor(ColorCache.getColor2(R.color.theme_brand))
        } else {
            binding.tvGetCode.isClickable = false
            binding.tvGetCode.text = "${secondsLeft}秒后重发"
            binding.tvGetCode.setTextColor(ColorCache.getColor2(R.color.c979797))
        }
    }

    /**
     * Cancels any running timer first so two timers never write to the same button.
     */
    private fun startCountdown(seconds: Int) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        countDownTimer = TrialCountDownTimer(seconds)
        countDownTimer!!.start()
    }


    /**
     * If a captcha is already known to be needed and no token is held, the captcha runs first and
     * its success sends the code. Otherwise the server is asked via requestVerifyCode whether a
     * captcha is needed.
     */
    private fun checkCaptchaThenSubmit() {
        if (needImageCode && TextUtils.isEmpty(validate)) {
            showCaptchaDialog()
        } else {
            requestVerifyCode()
        }
    }

    /**
     * 图片验证码初化验证弹窗
     */
    private fun showCaptchaDialog() {
        // Built once; an empty captchaId only raises a toast and the build still goes ahead.
        if (captcha == null) {
            if (StringUtils.isEmpty(captchaId)) {
                ToastUtils.show("校验数据获取失败")
            }
            val configuration = CaptchaConfiguration.Builder()
                .captchaId(captchaId)
                .mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                .listener(object : CaptchaListener {
                    override fun onReady() {
                    }

                    override fun onError(errCode: Int, msg: String) {
                        Logger.info("")

                    }

                    override fun onCancel() {
                    }

                    // A passed captcha stores its token and sends the SMS directly, skipping the
                    // countdown check in requestVerifyCode.
                    override fun onValidate(result: String, validate: String, msg: String) {
                        if (StringUtils.isNotEmpty(validate)) {
                            this@ApplyFreeTrialActivity.validate = validate
                            sendVerifyCode()
                        }
                    }

                    override fun onClose() {

                    }
                })
                .build(this)

            captcha = Captcha.getInstance().init(configuration)
        }
        // Each tap re-runs validation on the single captcha instance.
        captcha?.validate()    //点击按钮时 如没有初始化则 初始化完成之后显示弹窗


    }

    /**
     * Both requests start together and finish in any order; each writes only its own fields.
     */
    override fun initData() {
        loadVerifyConfig()
        loadProducts()
    }

    override fun initView() {

        // setCompoundDrawables draws using the drawable's bounds, so the bounds must be set here
        // or the icon would not appear.
        delSearchDrawable = resources.getDrawable(R.drawable.delete_input)
        delSearchDrawable.setBounds(
            0,
            0,
            delSearchDrawable.getMinimumWidth(),
            delSearchDrawable.getMinimumHeight()
        ) //删除图片设置


        leftDrawable = resources.getDrawable(R.drawable.plan_search)
        leftDrawable.setBounds(
            0,
            0,
            leftDrawable.getMinimumWidth(),
            leftDrawable.getMinimumHeight()
        ) //搜索图标设置


        AnalyticsTracker.getInstance().trackPage(this@ApplyFreeTrialActivity, "提交免费试用")
        binding.tvTitle.text = "试用申请"
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvTips.setOnClickListener {  //试用提示
            ApplyTipsDialog(this).showDialog()
        }
        //用户信息
        UserInfoManager.INS().refresh().subscribeOn(RxSchedulers.io())
            .subscribe(RxSchedulers.subscriber {
                val userInfoResult = it as UserInfoResult?

                val user = userInfoResult?.data?.user
                binding.etName.setText(user?.real_name)
                binding.etPhone.setText(user?.cellphone)
                binding.etCompanyName.setText(user?.company_name)
            })

        binding.tvProduct.setOnClickListener {
            productPickerDialog?.apply { show() }
        }
        // The phone is checked for emptiness and then for format before any network call.
        binding.tvGetCode.setOnClickListener {  //获取验证码
            phone = binding.etPhone.text.toString()
            
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(this, "手机号不能为空")
            } else if (!ValidationUtils.isPhoneNumber(phone)) {
                ToastUtils.show(this, "手机号格式错误")
            } else {
                checkCaptchaThenSubmit()
            }
        }

        // Fields are checked in order and the first missing one shows a toast and stops. run on a
        // non-null product returns Unit, so the elvis branch is taken only when no product is
        // selected.
        binding.tvApply.setOnClickListener {   //申请按钮
            selectedProduct?.run {

            } ?: apply {
                ToastUtils.show("请选择申请试用的品目")
                return@setOnClickListener
            }

            if (binding.etCompanyName.text.isEmpty()) {
                ToastUtils.show("公司名称不能为空")
                return@setOnClickListener
            }

            if (binding.etName.text.isEmpty()) {
                ToastUtils.show("姓名不能为空")
                return@setOnClickListener
            }

            if (binding.etPosition.text.isEmpty()) {
                ToastUtils.show("职位不能为空")
                return@setOnClickListener
            }

            if (binding.etPhone.text.isEmpty()) {
                ToastUtils.show("手机号码不能为空")
                return@setOnClickListener
            }

            if (binding.etVerifyCode.text.isEmpty()) {
                ToastUtils.show("验证码不能为空")
                return@setOnClickListener
            }

            submitTrialApply()
        }


        // A cell is highlighted when its service_id equals the selected product's. A tap changes
        // the selection and redraws the whole grid so the old highlight clears.
        metalAdapter = object : BaseQuickAdapter<FreeTrialProductInfo, BaseViewHolder>(R.layout.map_item_metal) {
            override fun convert(helper: BaseViewHolder, item: FreeTrialProductInfo) {
                val metalName = helper.getView<TextView>(R.id.metalName)
                val ivCheck = helper.getView<ImageView>(R.id.ivCheck)

                metalName.text = item.simple_name
                if (selectedProduct != null && selectedProduct!!.service_id == item.service_id) {
                    metalName.isSelected = true
                } else {
                    metalName.isSelected = false
                }
                metalName.setOnClickListener {
                    selectedProduct = item
                    binding.tvProduct.text = selectedProduct?.simple_name ?: ""
                    notifyDataSetChanged()
                }
            }
        }

        binding.rvProduct.layoutManager = GridLayoutManager(this, 3)
        binding.rvProduct.adapter = metalAdapter

        // Bolds and recolours occurrences of the current keyword in each suggestion.
        companyAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.company_item_select) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.getView<TextView>(R.id.tvCompanyName).text =
                    SpanBuilder.create(item)
                        .setBold(keyword)
                        .setColor(resources.getColor(R.color.c666666), keyword)
                        .build()
            }
        }
        companyAdapter.setOnItemClickListener { adapter, view, position ->
            binding.etCompanyName.setText(companyNames.get(position))
            // The watcher runs during setText and keeps the list visible, so it is hidden after
            // the text is set.
            binding.companyListLayout.visibility = View.GONE
        }
        binding.rvCompany.layoutManager = LinearLayoutManager(this)
        binding.rvCompany.adapter = companyAdapter


        //初始化城市码选择
        ciryCodeDialog = CityCodeDialog(this)
        ciryCodeDialog!!.run {
            setListener(object : SelectionCallback {
                override fun onSelected(cityCode: String) {
                    // Keeps only the text between the full-width parentheses, so "name（+86）"
                    // becomes "+86".
                    binding.tvCityCode.text = cityCode.substring(
                        cityCode.indexOf("（") + 1,
                        cityCode.indexOf("）")
                    )
                }
            })
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initBundle(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending company searches so their callbacks do not touch views after
        // destruction.
        subscriptions.unsubscribe()
    }

    companion object {
        /**
         * The extra is read back in selectPresetProduct to choose the default product.
         */
        fun start(context: Context, productId: String) {   //调到试用申请页面时的参数
            context.startActivity(Intent(context, ApplyFreeTrialActivity::class.java).apply {
                putExtra("productId",productId)
            })
        }
    }

    /**
     * Results can only turn the captcha requirement on or replace captchaId with a non-empty
     * value, never clear them.
     */
    private fun loadVerifyConfig() {
        VerifyCodeApi.checkVerifyIp(verifyType, object : ResponseCallback<Any?> {
            override fun onSuccess(result: Any?) {
                val result = result as CheckVercodeResult
                with(this@ApplyFreeTrialActivity){
                    if (result.data.need_image_code) {
                        needImageCode = true
                    }
                    if (StringUtils.isNotEmpty(result.data.captcha)) {
                        captchaId = result.data.captcha
                    }
                }
            }

            override fun onError(error: VolleyError) {
            }
        })
    }

    /**
     * 获取试用品目列表
     */
    private fun loadProducts() {
        // Results are appended to productList, then the preset lookup and the picker run. An empty
        // list, non-zero code or error only shows a toast, so no picker and no grid appear.
        AppApi.getFreeTrialServices(object : ResponseCallback<FreeTrialProductResult>{
            override fun onSuccess(result: FreeTrialProductResult?) {
                if (result != null && result.code == 0 && result.data.size > 0){
                    productList.run {
                        addAll(result.data)
                    }
                    selectPresetProduct()
                    showProductPicker()
                }else{
                    ToastUtils.show("获取试用品目列表出错")
                }
            }

            override fun onError(error: VolleyError) {
                error.printStackTrace()
                ToastUtils.show("获取试用品目列表出错")
            }
        })
    }

    /**
     * The first product is the default. If a related-services entry has this screen's productId,
     * the first product whose service_id is in that entry's services wins. For example, an entry
     * with services [7, 9] and products with ids 3, 9, 7 selects the product with id 9. The grid
     * is filled only when this request succeeds; on error it stays empty and nothing is
     * preselected.
     */
    private fun selectPresetProduct() {
        app.network.QuoteApi.fetchRelatedServices(
            intent.getStringExtra("productId"), object : app.network.ApiCallback<QuotationSpotServiceBean> {    //相关品目
                override fun onError(error: VolleyError) {
                }

                override fun onSuccess(bean: QuotationSpotServiceBean) {
                    selectedProduct = productList[0]
                    if (bean.code == 0 && bean.data != null) {

                        for (i in 0 until bean.data.size) {
                            if (intent.getStringExtra("productId") == bean.data[i].product_id) {
                                for (service in productList) {
                                    if (bean.data[i].services.contains(service.service_id)){
                                        selectedProduct = service
                                        break
                                    }
                                }
                                break
                            }
                        }
                    }

                    binding.tvProduct.text = selectedProduct?.simple_name ?: ""

                    metalAdapter.setNewData(productList)
                }
            })
    }


    /**
     * 检查验证码发送条件
     */
    private fun requestVerifyCode() {
        // On code 0 a positive count_down is saved. The server's captcha flags are merged in, then
        // either the captcha is shown or the code is sent. A non-zero code shows the server
        // message, and errors are ignored.
        VerifyCodeApi.getCellphoneCountdown(phone, verifyType, object : ResponseCallback<Any?> {
            override fun onSuccess(result: Any?) {
                val result = result as CheckVercodeResult
                if (result.code == 0) {
                    if (result.data.count_down > 0) {
                        countDownSeconds = result.data.count_down
                    }

                    with(this@ApplyFreeTrialActivity) {
                        if (result.data.need_image_code) {
                            needImageCode = true
                        }
                        if (StringUtils.isNotEmpty(result.data.captcha)) {
                            captchaId = result.data.captcha
                        }
                        if (needImageCode && TextUtils.isEmpty(validate)) {
                            showCaptchaDialog()
                        } else {
                            this.sendVerifyCode()
                        }

                    }
                } else {
                    ToastUtils.show(this@ApplyFreeTrialActivity, result.msg)
                }
            }

            override fun onError(error: VolleyError) {}
        })
    }

    /**
     * 提交试用申请
     */
    private fun submitTrialApply() {
        // Sends the selected service id and the form text as entered. On success the dialog shows
        // the returned status and end time. Code 10054 shows the same dialog keyed by the code.
        // Confirming either dialog starts the token refresh, which closes the screen only if it
        // succeeds. Other codes show the server message.
        AppApi.applyTrial(selectedProduct!!.service_id, binding.etName.text.toString(),
            binding.etPosition.text.toString(),binding.etPhone.text.toString(),binding.etCompanyName.text.toString(),
            binding.etVerifyCode.text.toString(), object : ResponseCallback<TrialResult> {
                override fun onSuccess(result: TrialResult) {
                    if (result.success()) {
                        TrialResultDialog(this@ApplyFreeTrialActivity)
                            .setConfirmListener {
                                refreshTokenAndFinish()
                                UserInfoManager.INS().refresh()
                            }
                            .showResult(result.data.status, result.data.end_time, selectedProduct!!.simple_name)
                            .show()
                    } else if (result.code == 10054) {
                        TrialResultDialog(this@ApplyFreeTrialActivity)
                            .setConfirmListener {
                                refreshTokenAndFinish()
                                UserInfoManager.INS().refresh()
                            }
                            .showResult(result.code, "", "")
                            .show()
                    } else {
                        ToastUtils.show(result.msg)
                    }
                }

                override fun onError(error: VolleyError) {
                    error.printStackTrace()
                    ToastUtils.show("请求错误")
                }
            })
    }
}
