/*
 * Shows one futures research report, fetched by its integer id. initData reads the id from the
 * launch intent, and loadReportDetails requests the details while a loading dialog is up. On
 * success the data is stored in reportDetailsInfo, and bindReportViews fills the header texts, one
 * row per attachment, the abstract and the HTML body in the WebView. The body is wrapped by
 * wrapHtmlContent with theme colors and a script that defines enlarge(), which updateTextSize
 * calls each time a page finishes loading. Separately, an agreement check may show a dialog whose
 * submit button records consent for the report's company.
 */
package com.lanlenix.future.activity

import androidx.annotation.Keep
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.api.FutureReportApi
import app.ui.binding.IconLabelBinding
import app.ui.binding.WebPageBinding
import com.lanlenix.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.ui.CheckFileActivity
import com.lanlenix.mall.activity.WebSmmActivity
import com.lanlenix.model.futures.FutureReportDetailsInfo
import com.lanlenix.model.futures.ReportAttachment
import com.lanlenix.utils.DensityUtils
import com.lanlenix.utils.SchemeUtils
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.dialog.LoadingDialog2
import com.lanlenix.view.dialog.PrivacyPolicyDialog
import theme.ThemeUtils
import com.lanlenix.utils.Logger
import rx.Subscription

/**
 * initPreferences creates the layout and loadingDialog, and initView creates futureReportDialog.
 * Both must have run before initData starts the request, because its callbacks use them.
 */
@Keep
class FutureReportDetailsActivity : BaseActivity() {
    /**
     * The binding is inflated once, on first access, so every later call works on the same view
     * tree that setContentView installed.
     */
    private val binding by lazy { WebPageBinding.inflate(layoutInflater) }

    private lateinit var loadingDialog: LoadingDialog2
    /**
     * Expected to be 0 to 3, matching the levels in the page's enlarge() and the title sizes in
     * updateTextSize. Any other value changes neither.
     */
    private var textSizeProgress = 0
    /**
     * -99 marks that no id was passed, and initData checks for it.
     */
    private var reportId = -99
    /**
     * Holds a plain-text excerpt of the body, at most 100 characters, built in bindReportViews.
     */
    private var summary = ""
    /**
     * Assigned only after a successful detail response, so code that can run earlier checks
     * isInitialized first.
     */
    private lateinit var reportDetailsInfo: FutureReportDetailsInfo
    private lateinit var futureReportDialog: PrivacyPolicyDialog
    /**
     * Kept so onDestroy can unsubscribe a request that is still running.
     */
    private var detailRequest: Subscription? = null

    override fun initBundle(bundle: Bundle?) {}

    override fun initPreferences() {
        setContentView(binding.root)
        loadingDialog = LoadingDialog2(this, "请稍候...")
    }

    override fun initListeners() {
        binding.backImage.setOnClickListener { v -> onBackClicked(v) }
    }

    override fun initData() {
        // A missing extra yields the -99 default, which shows a toast and sends no request.
        reportId = intent.getIntExtra("id", -99)
        if (reportId == -99) {
            ToastUtils.show("研报ID错误")
            return
        } else {
            loadReportDetails()
        }
    }

    override fun initView() {
        // Lets the WebView draw the whole document instead of only the visible part, at some cost
        // in speed.
        WebView.enableSlowWholeDocumentDraw()
        setupWebView()
        futureReportDialog = PrivacyPolicyDialog(this)
        futureReportDialog.setSubmitListener { v -> onCollectClicked(v) }
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun onCollectClicked(v: View) {
        if (::reportDetailsInfo.isInitialized) {
            // Sends the company id, the report id and 1. The dialog is dismissed only when a
            // result arrives; on error the trace is printed and the dialog stays open.
            FutureReportApi.operateAuthAgreement(
                reportDetailsInfo.company_id, reportDetailsInfo.id, 1
            ).subscribe({ bean ->
                futureReportDialog.dismiss()
            }) { th -> th.printStackTrace() }
        } else {
            ToastUtils.show("未获取到期货公司信息")
        }
    }

    /**
     * Appends the user's token to the preview URL as a query parameter and opens it with the
     * attachment's file name.
     */
    private fun onAttachmentClicked(reportAttachment: ReportAttachment, v: View) {
        CheckFileActivity.start(
            this, reportAttachment.preview_url + "?auth_token=" + SpUtils.token, "",
            reportAttachment.file_name
        )
    }

    private fun setupWebView() {
        val settings = binding.webView.settings
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        settings.blockNetworkImage = false
        settings.saveFormData = false
        settings.loadsImagesAutomatically = true
        settings.savePassword = false
        settings.allowFileAccess = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        binding.webView.webViewClient = object : WebViewClient() {
            // Runs after each page load, when the injected script, including enlarge(), is in
            // place.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                updateTextSize()
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel()
            }

            // Returning true means the WebView never navigates by itself. smmapp links, including
            // the image-tap links from wrapHtmlContent, go to SchemeUtils, and every other URL
            // opens in WebSmmActivity.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger.infoTagged("mmsUrl", url)
                if (url.startsWith("smmapp")) {
                    SchemeUtils.openScheme(
                        this@FutureReportDetailsActivity,
                        url
                    )
                } else {
                    WebSmmActivity.start(this@FutureReportDetailsActivity, url)
                }
                return true
            }
        }
    }

    /**
     * Builds the page as a style block, then the content, then a script. Example: with a screen
     * 360dp wide, w is 320, so an image styled 640px by 480px is set to 320px by 240px. An image
     * with no inline width gets width 100%. enlarge() maps levels 0, 1, 2 and 3 to font sizes of
     * 16, 18, 20 and 22px.
     */
    private fun wrapHtmlContent(content: String): String {
        var content = content
        // Only this exact inline style string is switched to left alignment; centered paragraphs
        // written any other way are left as they are.
        if (content.contains("<p style=\"text-align: center;\">")) {
            content =
                content.replace("<p style=\"text-align: center;\">", "<p style=\"text-align: left;\">")
        }
        val bgColor: String
        val textColor: String
        // Pick page colors to match the current theme
        if (ThemeUtils.getColor(this, R.color.calendar_today_color) == ThemeUtils.getColor(
                this,
                R.color.base_CursorColor
            )
        ) {
            bgColor = "#121325"
            textColor = "#A6ABB7"
        } else {
            bgColor = "#ffffff"
            textColor = "#273249"
        }
        val builder = StringBuilder().append("<style>")
            .append("body{background:").append(bgColor).append(";margin:0;line-height:2;color:")
            .append(textColor).append(";text-align: left;}").append("</style>")
            .append(content)
            .append("<script type=\"text/javascript\">")
            .append("function click(e){e.preventDefault();window.location.href='smmapp://img/single?url='+escape(e.target.src)};")
            .append("var w = ").append(DensityUtils.px2dp(this, screenWidth) - 40).append(";")
            .append("var imgs = document.getElementsByTagName('img');")
            .append("for(var i=0;i<imgs.length;i++){")
            .append("  var img = imgs[i];")
            .append("if(img.style.width==''){    img.setAttribute('style','height:auto;width:100%');")
            .append("}else{      var width = parseInt(img.style.width);var height = parseInt(img.style.height);if(width > w){height = height*w/width;width = w;img.setAttribute('style','height:'+height+'px;width:'+width+'px');}}if(img.parentNode.tagName != 'A'){img.onclick = click}}")
            .append("document.getElementsByTagName('body')[0].style.textAlign= 'justify';")
            .append("function enlarge(large){if(large == 2){document.getElementsByTagName('body')[0].style.fontSize= '20px';}else if(large == 1){document.getElementsByTagName('body')[0].style.fontSize= '18px';}else if(large == 0){document.getElementsByTagName('body')[0].style.fontSize= '16px';}else if(large == 3){document.getElementsByTagName('body')[0].style.fontSize= '22px';}}")
            .append("    window.onload=function(){\n")
            .append("        var doms = document.getElementsByClassName('ukuplayer');\n")
            .append("        for(var i=0;i<doms.length;i++){\n")
            .append("            dom = doms[i];\n")
            .append("            var width = screen.width;\n")
            .append("            var height = screen.height;\n")
            .append("            var occupy = parseInt(width) / parseInt(height);\n")
            .append("            console.log('ykWidth==='+dom.style.width);")
            .append("            if(dom.style.width<'10px'){dom.style.width=w};")
            .append("            dom.style.height=parseInt(dom.style.width) * occupy;\n")
            .append("            dom.style.marginBottom=\"20px\";\n")
            .append("        }\n")
            .append("    };")
            .append("</script>")
        return builder.toString()
    }

    /**
     * The icon comes from the first substring match, tried in the order pdf, doc, ppt, xls, html.
     * The match is case-sensitive, so "a.docx" gets the doc icon while "A.PDF" gets the generic
     * one.
     */
    private fun addAttachmentView(reportAttachment: ReportAttachment) {
        val iconLabelBinding = IconLabelBinding.inflate(layoutInflater)
        iconLabelBinding.labelText.text = reportAttachment.file_name
        val file_name = reportAttachment.file_name
        iconLabelBinding.iconView.setImageResource(
            if (file_name.contains("pdf")) R.mipmap.file_pdf else
                if (file_name.contains("doc")) R.mipmap.file_doc else
                    if (file_name.contains("ppt")) R.mipmap.file_ppt else
                        if (file_name.contains("xls")) R.mipmap.file_xls else
                            if (file_name.contains("html")) R.mipmap.file_html else R.mipmap.file_file
        )
        iconLabelBinding.container.setOnClickListener { v ->
            onAttachmentClicked(
                reportAttachment,
                v
            )
        }
        // Rows are appended, so the caller has to clear contentLayout first.
        binding.contentLayout.addView(iconLabelBinding.root)
    }

    private fun bindReportViews() {
        // This request runs on its own. The dialog is offered only when the response succeeds and
        // bounce is true.
        FutureReportApi.checkAuthAgreement(reportDetailsInfo.company_id).subscribe({ bean ->
            if (bean.success() && bean.data.bounce) {
                futureReportDialog.showIfNeeded(reportDetailsInfo.company_name)
            }
        }) { th -> th.printStackTrace() }
        binding.dateText.text = reportDetailsInfo.title
        binding.contentText.setVisibility(View.VISIBLE)
        // Company and researcher names are joined with " | ", then the trailing three-character
        // separator is cut. Example: "A | " becomes "A". When both names are empty the buffer
        // stays empty and nothing is cut.
        val buffer = StringBuffer()
        if (reportDetailsInfo.company_name != "") {
            buffer.append("${reportDetailsInfo.company_name} | ")
        }
        if (reportDetailsInfo.researcher_names != "") {
            buffer.append("${reportDetailsInfo.researcher_names} | ")
        }
        if (buffer.length >= 3) {
            buffer.replace(buffer.length - 3, buffer.length, "")
        }
        binding.authorText.text = buffer.toString()
        binding.subtitleText.text = " | ${reportDetailsInfo.update_time}"
        binding.sourceText.text = reportDetailsInfo.title
        if (reportDetailsInfo.attach_list.size > 0) {
            binding.contentLayout.setVisibility(View.VISIBLE)
            // Cleared first so that binding again does not duplicate the attachment rows.
            binding.contentLayout.removeAllViews()
            for (reportAttachment in reportDetailsInfo.attach_list) {
                addAttachmentView(reportAttachment)
            }
        }
        if (reportDetailsInfo.abstract.length > 0) {
            binding.titleText.setVisibility(View.VISIBLE)
            binding.titleText.text = Html.fromHtml(reportDetailsInfo.abstract, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
        }
        if (reportDetailsInfo.content.length > 0) {
            val content = reportDetailsInfo.content
            binding.webView.setVisibility(View.VISIBLE)
            // The base URL gives relative links and resources in the content a host to resolve
            // against.
            binding.webView.loadDataWithBaseURL(
                "https://m.reports.example/", wrapHtmlContent(content), "text/html", "UTF-8", null
            )
            // The body HTML is turned into plain text with object-replacement characters and
            // newlines removed, then cut to 100 characters. An empty result becomes two spaces.
            summary = Html.fromHtml(reportDetailsInfo.content, Html.FROM_HTML_OPTION_USE_CSS_COLORS).toString()
                .replace("\uFFFC", "").replace("\n", "")
            if (summary.length > 100) {
                summary = summary.substring(0, 100)
            } else if (summary.length == 0) {
                summary = "  "
            }
        }
    }

    /**
     * Saves the level, calls enlarge() in the page and sets the title to 22, 24, 26 or 28sp for
     * levels 0 to 3. After a second the WebView is measured and laid out again so its height
     * follows the new font size.
     */
    private fun updateTextSize() {
        SpUtils.saveInt("info_textsize_progress", textSizeProgress)
        binding.webView.loadUrl("javascript:enlarge($textSizeProgress);")
        Handler().postDelayed({
            binding.webView.measure(0, 0)
            binding.webView.requestLayout()
        }, 1000)
        if (textSizeProgress == 0) {
            binding.dateText.setTextSize(22f)
        } else if (textSizeProgress == 1) {
            binding.dateText.setTextSize(24f)
        } else if (textSizeProgress == 2) {
            binding.dateText.setTextSize(26f)
        } else if (textSizeProgress == 3) {
            binding.dateText.setTextSize(28f)
        }
    }

    /**
     * The loading dialog is dismissed on both success and error. A failed response shows its
     * message; a thrown error shows the same toast as a missing id.
     */
    private fun loadReportDetails() {
        loadingDialog.show()
        detailRequest = FutureReportApi.getResearchDetail(reportId).subscribe({ result ->
            loadingDialog.dismiss()
            if (result.success()) {
                reportDetailsInfo = result.data.research_info
                bindReportViews()
            } else {
                ToastUtils.show(result.msg)
            }
        }) { th ->
            loadingDialog.dismiss()
            ToastUtils.show("研报ID错误")
        }
    }

    override fun onDestroy() {
        // Unsubscribing stops the detail callback from touching views after the activity is
        // destroyed.
        detailRequest?.unsubscribe()
        super.onDestroy()
    }

    companion object {
        /**
         * Stores the id under "id", the key that initData reads.
         */
        fun start(context: Context, id: Int) {
            val intent = Intent(context, FutureReportDetailsActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
