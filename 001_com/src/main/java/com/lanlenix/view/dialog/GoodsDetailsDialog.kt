/*
 * Presents a bottom sheet with a service name, buy and discount buttons, and a WebView that
 * renders an HTML product introduction. Construction sets the content view, sizes the window and
 * looks up every view, so setData, setCallback and display can then be called in any order.
 * setData wraps the introduction in a style and a script through buildHtml and loads it. Links and
 * tapped images in the page are intercepted by the WebViewClient and routed either to SchemeUtils
 * or to WebSmmActivity. Button taps are forwarded to the optional ConfirmCallback.
 */
package com.lanlenix.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.net.http.SslError
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lanlenix.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.mall.activity.WebSmmActivity
import com.lanlenix.utils.ScreenUtils
import com.lanlenix.utils.SchemeUtils
import com.lanlenix.utils.ScreenUtils as DisplayUtils
import com.lanlenix.utils.DensityUtils
import com.lanlenix.utils.Logger
import com.lanlenix.utils.StringUtils

/**
 * 商品详情弹窗
 */
class GoodsDetailsDialog(private val activity: FragmentActivity) :
    Dialog(activity, R.style.general_dialog) {

    // 视图
    private lateinit var ivClose: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvServiceName: TextView
    private lateinit var tvBuy: TextView
    private lateinit var tvApplyDiscount: TextView
    private lateinit var web: WebView

    // 根视图
    @SuppressLint("InflateParams")
    private val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_goods_details, null)

    // 按钮回调
    private var callback: ConfirmCallback? = null

    private var lastShowTime = 0L

    /**
     * setContentView must run before initWindow, because initWindow ends in initViews, and the
     * findViewById lookups there would fail the lateinit assignments without content.
     */
    init {
        setContentView(rootView)
        initWindow()
    }

    // ========== 窗口设置 ==========
    fun initWindow() {
        window!!.run {
            // 设置宽度为屏幕宽度
            val width: Int = ScreenUtils.getScreenWidth()
            val params: WindowManager.LayoutParams = attributes
            params.width = width

            // 设置高度为屏幕高度减去200
            val height = DisplayUtils.getScreenSize(activity)[1] - 200
            params.height = height

            // 设置从底部显示
            params.gravity = Gravity.BOTTOM
            attributes = params
        }

        setCanceledOnTouchOutside(true)
        initViews()
    }

    // ========== 视图初始化 ==========
    fun initViews() {
        ivClose = findViewById(R.id.iv_close)
        tvTitle = findViewById(R.id.tv_title)
        tvServiceName = findViewById(R.id.tv_service_name)
        tvBuy = findViewById(R.id.tv_buy)
        tvApplyDiscount = findViewById(R.id.tv_apply_discount)
        web = findViewById(R.id.web_view)

        // 关闭按钮
        ivClose.setOnClickListener { dismiss() }

        // 购买按钮
        tvBuy.setOnClickListener {
            // With no callback set, the buy and discount taps do nothing. Neither handler
            // dismisses the dialog, so it stays open either way.
            callback?.onConfirm()
        }

        // 申请优惠按钮
        tvApplyDiscount.setOnClickListener {
            // The discount button reports through onCancel rather than through a method of its
            // own.
            callback?.onCancel()
        }

        // 初始化WebView
        setupWebView()
    }

    /**
     * 设置WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        // JavaScript is enabled because buildHtml appends a script that resizes images and hooks
        // their clicks. File access, form saving and password saving are off.
        web.settings.apply {
            // 布局
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

            // JavaScript
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true

            // 缩放
            setSupportZoom(true)
            builtInZoomControls = false

            // 显示
            loadWithOverviewMode = true

            // 缓存
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true

            // 图片
            blockNetworkImage = false
            loadsImagesAutomatically = true

            // 表单数据
            saveFormData = false

            // 密码
            savePassword = false

            // 文件访问
            allowFileAccess = false

            // 混合内容
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // WebChrome客户端
        web.webChromeClient = GoodsDetailsChromeClient()

        // WebView客户端
        web.webViewClient = object : WebViewClient() {
            // Returns true for every URL, so the WebView never navigates by itself. URLs
            // containing smmapp, such as the image links the injected script produces, go to
            // SchemeUtils, and all others open in WebSmmActivity.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                mmsUrl: String,
            ): Boolean {
                Logger.infoTagged("mmsUrl", mmsUrl)
                if (mmsUrl.contains("smmapp")) {
                    SchemeUtils.openScheme(activity, mmsUrl)
                } else {
                    WebSmmActivity.start(activity, mmsUrl)
                }
                return true
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError,
            ) {
                handler.cancel() // 证书错误时停止加载
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        }

        // 设置WebView背景透明
        web.setBackgroundColor(Color.TRANSPARENT)
    }

    // ========== 对外方法 ==========

    /**
     * 设置回调
     */
    fun setCallback(mGoodsDetailsCallBack: ConfirmCallback) {
        callback = mGoodsDetailsCallBack
    }

    /**
     * 设置数据
     *
     * @param serviceName 服务名称
     * @param event_product_intro HTML内容
     */
    fun setData(event_product_intro: String, serviceName: String) {
        lastShowTime = lastShowTime

        // 设置服务名称
        tvServiceName.text = serviceName

        // 设置HTML内容
        var info = event_product_intro
        // When StringUtils.isNotEmpty rejects the introduction, a placeholder text is loaded
        // instead.
        info = if (StringUtils.isNotEmpty(info)) {
            info
        } else {
            "暂无简介"
        }

        // 构建完整HTML
        val htmlContent = buildHtml(info)

        // The base URL lets relative links and images in the introduction resolve against it.
        // Navigation from the page still passes through shouldOverrideUrlLoading.
        web.loadDataWithBaseURL("https://m.mall.example/", htmlContent, "text/html", "UTF-8", null)
    }

    /**
     * 构建完整HTML
     */
    fun buildHtml(content: String): String {
        // Prepends a margin and line-height style, then appends a script that sets w to the screen
        // width in dp minus 40. Images without an inline width get width 100%. Wider ones are
        // scaled to w keeping their ratio, so 720 by 480 with w 360 becomes 360 by 240. Images
        // outside links redirect on click to an smmapp URL carrying the escaped source, which
        // shouldOverrideUrlLoading hands to SchemeUtils. enlarge maps 0, 1 and 2 to 16, 18 and 20
        // pixel body fonts. On load, ukuplayer elements get a height of their width times the
        // screen width over height.
        return "<style>" +
                "body{margin:0;line-height:1.65}" +
                "</style>" + content + "<script type=\"text/javascript\">" +
                "function click(e){" +
                "e.preventDefault();" +
                "window.location.href='smmapp://img/single?url='+" +
                "escape(e.target.src)" +
                "};" +
                "var w = " + (DensityUtils.px2dp(
            activity,
            BaseActivity.screenWidth
        ) - 40) + ";" +
                "var imgs = document.getElementsByTagName('img');" +
                "for(var i=0;i<imgs.length;i++){" +
                "  var img = imgs[i];" +
                "if(img.style.width==''){" +
                "    img.setAttribute('style','height:auto;width:100%');" +
                "}else{" +
                "      var width = parseInt(img.style.width);" +
                "var height = parseInt(img.style.height);" +
                "if(width > w){" +
                "height = height*w/width;" +
                "width = w;" +
                "img.setAttribute('style','height:'+height+'px;width:'+width+'px');" +
                "}" +
                "}" +
                "if(img.parentNode.tagName != 'A'){" +
                "img.onclick = click" +
                "}" +
                "}" +
                "document.getElementsByTagName('body')[0].style.textAlign= 'justify';" +
                "function enlarge(large){" +
                "if(large == 2){" +
                "document.getElementsByTagName('body')[0].style.fontSize= '20px';" +
                "}else if(large == 1){" +
                "document.getElementsByTagName('body')[0].style.fontSize= '18px';" +
                "}else if(large == 0){" +
                "document.getElementsByTagName('body')[0].style.fontSize= '16px';" +
                "}" +
                "}" +
                "    window.onload=function(){\n" +
                "        var doms = document.getElementsByClassName('ukuplayer');\n" +
                "        for(var i=0;i<doms.length;i++){\n" +
                "            dom = doms[i];\n" +
                "            var width = screen.width;\n" +
                "            var height = screen.height;\n" +
                "            var occupy = parseInt(width) / parseInt(height);\n" +
                "            console.log('ykWidth==='+dom.style.width);" +
                "            if(dom.style.width<'10px'){dom.style.width=w};" +
                "            dom.style.height=parseInt(dom.style.width) * occupy;\n" +
                "            dom.style.marginBottom=\"20px\";\n" +
                "        }\n" +
                "    };" +
                "</script>"
    }

    /**
     * 显示
     */
    fun display() {
        // Shows the dialog without reloading anything, so whatever the last setData call loaded
        // stays displayed.
        show()
    }

    /**
     * WebChrome客户端
     */
    class GoodsDetailsChromeClient : WebChromeClient()
}
