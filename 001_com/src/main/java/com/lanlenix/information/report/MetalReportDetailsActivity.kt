/*
 * Shows one metal report subscription, passed in through the intent, as a header followed by a
 * paged list of its child reports. The header holds the cover, name, introduction, subscription
 * status and purchase bar. start() serializes the info and initData() reads it back.
 * bindReportInfo() fills the header, then selectTab(0) triggers the first loadReportDetails()
 * call, which pages through PublicationApi using the shared pageIndex, selectedType and
 * selectedYear state. Tab and year changes reset paging to page 1, load-more increments the page
 * and a failed load rolls it back. Tapping an item opens its file or a contact prompt, and the buy
 * button looks up the service before opening the payment screen. List loads and service lookups
 * are kept in separate subscription groups that are released in onDestroy.
 */
package com.lanlenix.information.report

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.Layout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.annotation.Keep
import app.api.OrderCenterApi
import app.api.PublicationApi
import app.ui.binding.ListPageBinding
import app.ui.binding.ProfileBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.ui.CheckFileActivity
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity
import com.lanlenix.model.Vip.ServiceListData
import com.lanlenix.model.Vip.VipPayInfo
import com.lanlenix.model.information.MetalReportInfo
import com.lanlenix.model.information.Report
import com.lanlenix.model.information.ReportDetailsBean
import com.lanlenix.utils.ListUtils
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.WeChatHelper
import com.lanlenix.view.dialog.CityCodeDialog
import com.lanlenix.view.dialog.MessageDialog3
import com.lanlenix.view.dialog.SelectionCallback
import com.lanlenix.view.other.TitleBar
import datetime.DateUtils
import com.lanlenix.utils.RxSchedulers
import rx.subscriptions.CompositeSubscription
import java.io.Serializable
import java.util.Date

/**
 * 金属资讯报告类型详情
 */
@Keep
class MetalReportDetailsActivity : BaseActivity() {
    private lateinit var cityCodeDialog: CityCodeDialog
    /**
     * Both bindings inflate lazily on first access. The profile binding is not part of the content
     * view; it is added as the adapter's header, so it scrolls with the list.
     */
    private val binding: ListPageBinding by lazy {  ListPageBinding.inflate(layoutInflater) }
    private val headBinding: ProfileBinding by lazy { ProfileBinding.inflate(layoutInflater) }
    /**
     * Stays null until initData reads the intent extra. Later loads, item taps and purchases use
     * !! on it, so they assume that extra was present.
     */
    private var reportInfo: MetalReportInfo? = null
    /**
     * 1-based page number sent to the API. Every new query resets it to 1, and load-more advances
     * it.
     */
    private var pageIndex = 1
    /**
     * Holds the value passed to the last selectTab call (0, 1 or -1) and is sent unchanged as the
     * report type filter.
     */
    private var selectedType = 0
    /**
     * 0 means no year filter; otherwise it holds the year chosen in the dialog.
     */
    private var selectedYear = 0
    /**
     * Set only when the report info carries a year list. Until then, tapping the year row does
     * nothing.
     */
    private var hasYears = false
    private lateinit var metalReportAdapter: BaseQuickAdapter<Report, BaseViewHolder>
    private lateinit var confirmDialog: MessageDialog3
    /**
     * Holds only the in-flight list request, so that a new query can cancel the previous one
     * before it starts.
     */
    private val disposables = CompositeSubscription()
    /**
     * Kept apart from the list requests so that clearing a list load never cancels a pending
     * purchase lookup.
     */
    private val serviceRequests = CompositeSubscription()
    /**
     * These are swapped onto the expand/collapse hint as it toggles. Their bounds are set once in
     * initView.
     */
    private lateinit var topDrawable: Drawable
    private lateinit var bottomDrawable: Drawable
    override fun initPreferences() {
        // Sets the list page as the content view. Everything else about the screen comes from the
        // header binding and adapter set up in initView.
        setContentView(binding.root)

    }

    override fun initBundle(arg: Bundle) {

    }

    @SuppressLint("SetTextI18n")
    override fun initListeners() {
        // The hint only becomes visible when updateExpandButton finds the introduction truncated.
        headBinding.hintText.setOnClickListener {

            onToggleDescClick(it)
        }


        headBinding.sectionOne.setOnClickListener {

            onFirstTabClick(it)
        }


        headBinding.sectionTwo.setOnClickListener {

            onSecondTabClick(it)
        }


        headBinding.sectionThree.setOnClickListener {

            onThirdTabClick(it)
        }


        headBinding.sectionFive.setOnClickListener {

            onCityCodeClick(it)
        }


        // Item clicks and load-more are registered on the adapter, so metalReportAdapter must
        // already be created by initView when this runs, or the lateinit access throws.
        metalReportAdapter.setOnItemClickListener { adapter, view, position -> onReportItemClick(adapter, view, position) }



        // Load-more is bound to the recycler view and fires when the list is scrolled to its end.
        // Each trigger requests the next page.
        metalReportAdapter.setOnLoadMoreListener ({ onLoadMore()}, binding.recyclerView)


        // The footer price bar starts the purchase flow. The body row opens customer service
        // instead; bindReportInfo decides which of the two is shown.
        binding.footerText.setOnClickListener {

            onBuyClick(it)
        }


        binding.bodyRow.setOnClickListener {

            onHideKeyboardClick(it)
        }

    }

    override fun initData() {
        // A missing extra yields null, so run is skipped: the header stays empty and no request is
        // made.
        reportInfo = intent.getSerializableExtra("reportDetails") as MetalReportInfo?
        reportInfo?.run {
            bindReportInfo(this)
            // Selecting the first tab also performs the first page load, because selectTab always
            // ends with loadReportDetails.
            selectTab(0)
        }
    }

    override fun initView() {
        metalReportAdapter =
            object : BaseQuickAdapter<Report, BaseViewHolder>(R.layout.card_report_list_item) {
                override fun convert(
                    helper: BaseViewHolder, item: Report
                ) {
                    helper.setText(R.id.report_title, item.name)
                    helper.setText(
                        R.id.update_time,
                        "发表时间 " + DateUtils.formatDate("yyyy-MM-dd HH:mm", Date(item.updated_time * 1000L))
                    )
                    val icon = helper.getView<ImageView>(R.id.report_icon)
                    val action = helper.getView<TextView>(R.id.action_text)
                    // An id of 0 marks a trial item, which is shown as readable regardless of
                    // has_auth. This matches the branch in onReportItemClick that opens its
                    // file_path directly.
                    if (item.id == 0) {
                        action.text = "试读"
                        action.setTextColor(resources.getColor(R.color.friend_url))
                        icon.setImageResource(R.drawable.ic_report_see)
                    } else {
                        // For regular items, only has_auth == 1 counts as access; any other value
                        // shows the orange no-permission state.
                        if (item.has_auth == 1) {
                            action.text = "查看"
                            action.setTextColor(resources.getColor(R.color.friend_url))
                            icon.setImageResource(R.drawable.ic_report_see)
                        } else {
                            action.text = "无权限"
                            action.setTextColor(resources.getColor(R.color.orange_ff8200))
                            icon.setImageResource(R.drawable.ic_report_none)
                        }
                    }
                }
            }

        // The header counts as an adapter item. This is why the header survives setNewData
        // replacing the report data.
        metalReportAdapter.addHeaderView(headBinding.getRoot())

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = metalReportAdapter

        // setCompoundDrawables uses the bounds already set on a drawable, so without these bounds
        // the arrows would not be drawn on the hint.
        topDrawable = resources.getDrawable(R.drawable.ic_gradient_down)
        topDrawable.setBounds(
            0,
            0,
            topDrawable.minimumWidth,
            topDrawable.minimumHeight
        )
        bottomDrawable = resources.getDrawable(R.drawable.ic_gradient_top)
        bottomDrawable.setBounds(
            0,
            0,
            bottomDrawable.minimumWidth,
            bottomDrawable.minimumHeight
        )



        // The dialog returns the chosen label as text. "全部年份" clears the year filter. Any other
        // label must be a plain integer string, or toInt throws. For example, "2023" sets
        // selectedYear to 2023 and the label to "2023年".
        cityCodeDialog = CityCodeDialog(this)
        cityCodeDialog.setListener(object : SelectionCallback {
            override fun onSelected(selectedItem: String) {
                // A new year starts a fresh query, so paging restarts at page 1 before the reload.
                pageIndex = 1
                if (selectedItem.contains("全部年份")){
                    selectedYear = 0

                }else{
                    selectedYear = selectedItem.toInt()
                }

                if(selectedYear == 0){
                    headBinding.valueNine.text = selectedItem

                }else{
                    headBinding.valueNine.text = selectedItem + "年"
                }

                loadReportDetails()
            }
        })
        // Shown when a report without access is tapped. Cancel only dismisses the dialog, while
        // confirm opens customer service and then dismisses it.
        confirmDialog = MessageDialog3(this, "默认开通前一年 1 月 1 日起发布的订阅报告，如需查看更早发布的报告，请联系我们")
        confirmDialog.setSubtitle("提示")
        confirmDialog.setCancelButton(SpanBuilder.create("取消")
            .setColor(
                resources.getColor(R.color.friend_url),
                "取消"
            )
            .build()
        ) { v -> onConfirmCancelClick(v) }
        confirmDialog.setConfirmButton(
            SpanBuilder.create("立即联系")
                .setColor(
                    resources.getColor(R.color.friend_url),
                    "立即联系"
                )
                .setBold("立即联系")
                .build()
        ) { v -> onContactClick(v) }
    }

    @SuppressLint("SetTextI18n")
    private fun bindReportInfo(reportInfo: MetalReportInfo) {
        // The year dialog is bound before the "全部年份" option is appended to the same list. hasYears
        // is what later allows the dialog to open.
        if (reportInfo.report_years != null) {
            hasYears = true
            cityCodeDialog.bindData("年份选择", reportInfo.report_years)
            // 添加全部年份选项
            reportInfo.report_years.add("全部年份")
        }
        TitleBar(this).setSubtitle(reportInfo.name)
            .showBackButton(true)

        Glide.with(this).load(reportInfo.cover_pic).placeholder(R.drawable.img_report_default).error(R.drawable.img_report_default).into(headBinding.avatarImage)
        headBinding.noticeText.text = reportInfo.name
        headBinding.valueOne.text = Html.fromHtml(reportInfo.service_introduction)

        // The truncation check needs the measured layout, which exists only after the view has
        // been laid out. That is why it is posted rather than called directly.
        headBinding.valueOne.post {
            updateExpandButton()
        }

        if (reportInfo.cycle != 4) {
            headBinding.sectionSix.visibility = View.VISIBLE
        }else{
            headBinding.sectionSix.visibility = View.GONE
        }
        headBinding.valueEleven.text = reportInfo.getReportType()
        headBinding.valueTen.visibility = View.VISIBLE
        // Status 1 shows a green subscribed badge and status 2 a blue expired badge. Any other
        // status hides the badge.
        if (reportInfo.auth_status == 1) {
            headBinding.valueTen.text = "已订阅"

            headBinding.valueTen.setTextColor(resources.getColor(R.color.green_009E59))
            headBinding.valueTen.setBackgroundResource(R.drawable.ic_reportd_bg_green)
        } else if (reportInfo.auth_status == 2) {
            headBinding.valueTen.text = "订阅过期"

            headBinding.valueTen.setTextColor(resources.getColor(R.color.blue_00a0e9))
            headBinding.valueTen.setBackgroundResource(R.drawable.ic_reportd_bg_blue)
        } else {
            headBinding.valueTen.visibility = View.GONE
        }



        // Only unsubscribed (0) or expired (2) reports get a purchase area. With no price list,
        // the body row offering customer service is shown. Otherwise the footer bar shows the
        // first price, which goBuy also charges.
        if (reportInfo.auth_status == 0 || reportInfo.auth_status == 2) {
            if(reportInfo.price_type_list == null || reportInfo.price_type_list.isEmpty()){
                binding.bodyRow.visibility = View.VISIBLE
            }else{
                binding.toolbar.visibility = View.VISIBLE
                binding.headerText.text = reportInfo.price_type_list[0].price.toString()
            }

        }


    }

    private fun selectTab(tab: Int) {
        // Exactly one of the three tabs is marked selected and bold, and only its indicator is
        // visible. The other indicators use INVISIBLE rather than GONE, so the tab row keeps its
        // layout.
        when (tab) {
            0 -> {
                headBinding.titleText.isSelected = true
                headBinding.valueSix.isSelected = false
                headBinding.valueSeven.isSelected = false
                headBinding.titleText.typeface = Typeface.DEFAULT_BOLD
                headBinding.valueSix.typeface = Typeface.DEFAULT
                headBinding.valueSeven.typeface = Typeface.DEFAULT
                headBinding.valueThree.visibility = View.VISIBLE
                headBinding.valueFour.visibility = View.INVISIBLE
                headBinding.valueFive.visibility = View.INVISIBLE
            }

            1 -> {
                headBinding.titleText.isSelected = false
                headBinding.valueSix.isSelected = true
                headBinding.valueSeven.isSelected = false
                headBinding.titleText.typeface = Typeface.DEFAULT
                headBinding.valueSix.typeface = Typeface.DEFAULT_BOLD
                headBinding.valueSeven.typeface = Typeface.DEFAULT
                headBinding.valueThree.visibility = View.INVISIBLE
                headBinding.valueFour.visibility = View.VISIBLE
                headBinding.valueFive.visibility = View.INVISIBLE
            }

            -1 -> {
                headBinding.titleText.isSelected = false
                headBinding.valueSix.isSelected = false
                headBinding.valueSeven.isSelected = true
                headBinding.titleText.typeface = Typeface.DEFAULT
                headBinding.valueSix.typeface = Typeface.DEFAULT
                headBinding.valueSeven.typeface = Typeface.DEFAULT_BOLD
                headBinding.valueThree.visibility = View.INVISIBLE
                headBinding.valueFour.visibility = View.INVISIBLE
                headBinding.valueFive.visibility = View.VISIBLE
            }
        }
        // Any tab tap, even on the current tab, resets to page 1 and reloads.
        selectedType = tab
        pageIndex = 1
        loadReportDetails()
    }

    /**
     * Reads the ellipsized character count of the last visible line. This relies on tv.layout
     * being non-null, which is why updateExpandButton runs from a posted callback.
     */
    private fun countEllipsis(tv: TextView): Int {
        val layout: Layout = tv.layout
        val lineCount: Int = tv.lineCount

        // 最后一行被省略的字符数
        val ellipsisCount = layout.getEllipsisCount(lineCount - 1)
        layout.getEllipsisCount(lineCount - 1)
        return ellipsisCount
    }

    private fun updateExpandButton() {
        // Checked once after the first layout. A description that fits without truncation never
        // shows the expand hint.
        if (countEllipsis(headBinding.valueOne) > 0) {
            headBinding.hintText.visibility = View.VISIBLE
        } else {
            headBinding.hintText.visibility = View.GONE
        }

    }

    fun onToggleDescClick(view: View?) {
        // The current hint text decides the direction. "展开" expands the description to at most 10
        // lines; any other text collapses it back to 2 lines.
        if ("展开" == headBinding.hintText.text) {
            headBinding.valueOne.maxLines = 10
            headBinding.hintText.text = "收起"
            headBinding.hintText.setCompoundDrawables(
                null, null, topDrawable, null
            )
        } else {
            headBinding.hintText.text = "展开"
            headBinding.valueOne.maxLines = 2

            headBinding.hintText.setCompoundDrawables(
                null, null, bottomDrawable, null
            )
        }
    }


    fun onFirstTabClick(view: View?) {
        selectTab(0)
    }


    fun onSecondTabClick(view: View?) {
        selectTab(1)
    }


    fun onThirdTabClick(view: View?) {
        selectTab(-1)
    }

    private fun loadReportDetails() {
        // Cancelling the previous request first means that a slow response for an older tab, year
        // or page cannot overwrite the list for the current query.
        disposables.clear()

        val loadReport = PublicationApi.getPublicationChildList(reportInfo!!.id, selectedType, selectedYear, pageIndex)
            .subscribe({ bean: ReportDetailsBean? ->


                if (bean!!.success()) {
                    headBinding.logoImage.visibility = View.GONE
                    headBinding.valueTwo.visibility = View.GONE
                    if (bean.data.report_list != null) {
                        // The first page replaces the data. Later non-empty pages are appended. An
                        // empty list on any page ends load-more; for example, page 3 returning 0
                        // items stops further paging.
                        if (pageIndex == 1 && bean.data.report_list.size > 0) {
                            metalReportAdapter.setNewData(bean.data.report_list)

                            metalReportAdapter.loadMoreComplete()
                        } else if (bean.data.report_list.size > 0) {
                            metalReportAdapter.addData(bean.data.report_list)
                            metalReportAdapter.loadMoreComplete()
                        } else metalReportAdapter.loadMoreEnd()
                    }
                } else {
                    ToastUtils.show(bean.msg)
                    metalReportAdapter.loadMoreEnd()
                }
                // An empty or missing first page clears any data left over from the previous tab
                // or year, so stale rows do not remain.
                if (pageIndex == 1 && (bean.data == null || bean.data.report_list == null || bean.data.report_list.size <= 0)) {
                    metalReportAdapter.setNewData(ArrayList())
                }
                // With no rows at all, the empty-state image and text are shown again after being
                // hidden above, and paging is ended.
                if (metalReportAdapter.data.size <= 0) {
                    headBinding.logoImage.setVisibility(View.VISIBLE)
                    headBinding.valueTwo.setVisibility(View.VISIBLE)
                    metalReportAdapter.loadMoreEnd()
                }
            }, { e: Throwable -> onLoadFailed(e) })
        disposables.add(loadReport)
    }

    fun onCityCodeClick(view: View?) {
        // Without a year list from the report info, the dialog has no data, so the tap is ignored.
        if(hasYears){
            cityCodeDialog.show()
        }
    }

    fun onReportItemClick(
        adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        val report: Report? = metalReportAdapter.data[position]
        // Trial items open their own file_path. Authorized items open the export URL built from
        // their id. Any other item shows the contact prompt instead of a file.
        if (report!!.id == 0){
            CheckFileActivity.startWithShare(
                this,
                report.file_path,
                report.fileType,
                report.fileName,
                true
            )

        }else{
            if (report.has_auth == 1){
                CheckFileActivity.startWithShare(
                    this,
                    PublicationApi.getExportDataUrl(report.id),
                    report.fileType,
                    report.fileName,
                    true
                )
            }
            else  confirmDialog.show()
        }

    }


    fun onLoadMore() {
        // The page is advanced before the request. If the request fails, onLoadFailed steps it
        // back, so the next load-more retries the same page.
        pageIndex++
        loadReportDetails()
    }

    fun onBuyClick(view: View?) {
        goBuy()
    }


    fun onConfirmCancelClick(view: View?) {
        confirmDialog.dismiss()
    }


    fun onContactClick(view: View?) {
        WeChatHelper.openCustomerService(this)
        confirmDialog.dismiss()
    }


    fun onHideKeyboardClick(v: View?) {
        // Opens customer service. This row is the purchase-area fallback shown when the report has
        // no price list.
        WeChatHelper.openCustomerService(this)
    }

    override fun onDestroy() {
        // Unsubscribing both groups stops pending callbacks from touching views after the activity
        // is destroyed.
        disposables.unsubscribe()
        serviceRequests.unsubscribe()
        super.onDestroy()
    }

    private fun onLoadFailed(throwable: Throwable) {
        // Page 1 is never decremented. For example, a failure while loading page 3 leaves
        // pageIndex at 2, so the next load-more requests page 3 again.
        if (pageIndex > 1) pageIndex--
        metalReportAdapter.loadMoreFail()
        throwable.printStackTrace()
        ToastUtils.show("获取报告信息出错")
    }

    //    根据 service_id 获取服务信息后进入支付页
    private fun goBuy() {
        // The payment screen needs the service entry from the order center. Only the first service
        // in the list is used, together with the first price entry, which is the one shown in the
        // footer bar.
        val serviceRequest = OrderCenterApi.getServiceListById(reportInfo!!.service_id)
            .subscribe(RxSchedulers.subscriber { result: ServiceListData ->
                if (result.code == 0) {
                    val data = result.data

                    // A non-zero code or an empty service list ends the flow silently: nothing is
                    // opened and no message is shown.
                    if (data != null && ListUtils.isNotEmpty(data.service_list)) {
                        val menu = result.data.service_list[0]

                        VIp_SurePay_Activity.loadServiceAndStart(
                            this,
                            VipPayInfo(
                                menu,
                                reportInfo!!.price_type_list[0].price,
                                reportInfo!!.price_type_list[0].price_type
                            )
                        )
                    }
                }
            })
        serviceRequests.add(serviceRequest)

    }

    companion object      {
        /**
         * The info travels as a Serializable extra under the same key that initData reads back, so
         * both sides must keep that key in step.
         */
        fun start(context: Context, reportDetails: MetalReportInfo) {
            val intent = Intent(context, MetalReportDetailsActivity::class.java)
            intent.putExtra("reportDetails", reportDetails as Serializable)
            context.startActivity(intent)
        }
    }
}
