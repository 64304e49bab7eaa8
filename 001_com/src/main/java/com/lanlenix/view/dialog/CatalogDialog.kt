/*
 * Shows a bottom sheet that lists a column's live sessions and lets the user start buying the
 * column. Construction inflates the layout, sizes the window to two thirds of the screen height,
 * binds the views and attaches a LiveDialogAdapter. Callers then call bindData to supply the
 * title, service id, bought state and sessions, and then call showDialog. Tapping the buy row
 * looks up the service list for selectedId and opens the payment screen with the first service and
 * its first price type.
 */
package com.lanlenix.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlenix.R
import com.lanlenix.live.adapter.LiveDialogAdapter
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity
import com.lanlenix.model.Vip.VipPayInfo
import com.lanlenix.model.quotelive.LiveListInfo
import com.lanlenix.utils.ListUtils
import com.lanlenix.utils.ScreenUtils
import com.lanlenix.utils.ScreenUtils as DisplayUtils
import app.api.OrderCenterApi
import com.lanlenix.utils.RxSchedulers

class CatalogDialog @SuppressLint("InflateParams") constructor(private var activity: FragmentActivity) :
    Dialog(activity, R.style.DialogFragmentStyle) {
    private var contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_catalog_dialog, null)
    /**
     * Starts at -1 and is overwritten by bindData. A null here makes the buy row ignore taps.
     */
    var selectedId: Int? = -1

    private lateinit var ivClose: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var rvLiveCatalog: RecyclerView
    private lateinit var tvBuyAll: TextView
    private lateinit var ivSuccess: ImageView
    private lateinit var llBuy: LinearLayout
    private lateinit var liveAdapter: LiveDialogAdapter
    init {
        setContentView(contentView)
        setupWindow()
    }

    private fun setupWindow() {
        val  window = window!!
        val width: Int = ScreenUtils.getScreenWidth()
        // Integer division runs before the multiply, so a 2000 px screen gives 2000 / 3 = 666,
        // times 2 = 1332 px.
        val height: Int = DisplayUtils.getScreenSize(activity)[1] / 3 * 2
        val params = window.attributes
        params.width = width
        params.height = height
        params.gravity = Gravity.BOTTOM
        window.attributes = params
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        ivClose = findViewById(R.id.ivClose)
        tvTitle = findViewById(R.id.tvTitle)
        rvLiveCatalog = findViewById(R.id.rvLiveCatalog)
        tvBuyAll = findViewById(R.id.tvBuyAll)
        ivSuccess = findViewById(R.id.ivSuccess)
        llBuy = findViewById(R.id.llBuy)
        ivClose.setOnClickListener {
            dismiss()
        }
        liveAdapter = LiveDialogAdapter()
        rvLiveCatalog.layoutManager = LinearLayoutManager(activity)
        rvLiveCatalog.adapter = liveAdapter
        llBuy.setOnClickListener {
            // The buy row does nothing when tapped until bindData has set a non-null id.
            val serviceId = selectedId ?: return@setOnClickListener
            // Only a response with code 0, non-null data and a non-empty service_list opens
            // VIp_SurePay_Activity; any other response does nothing visible.
            OrderCenterApi.getServiceListById(serviceId)
                .subscribe(RxSchedulers.subscriber {
                    if (it.code == 0) {
                        if(it.data!=null && ListUtils.isNotEmpty(it.data.service_list))
                            // The pay info always uses element 0 of service_list and element 0 of
                            // its price_type_list, so the price, price type and coupon flag come
                            // from those first entries.
                            VIp_SurePay_Activity.start(context,
                            VipPayInfo(it.data.service_list[0],
                                it.data.service_list[0].price_type_list[0].price,
                                it.data.service_list[0].price_type_list[0].price_type,
                                it.data.service_list[0].allow_use_coupon_code
                            )
                        )
                    }
                })
        }
    }

    fun bindData(
        topName: String,
        id: Int?,
        isBought: Boolean,
        topicList: ArrayList<LiveListInfo>,
    ) {
        selectedId = id
        // This branch only hides the buy label; nothing in this method makes it visible again when
        // a later call passes a non-null id.
        if (id == null)
            tvBuyAll.visibility = View.GONE
        // A bought column gets a grey background and a disabled row, so the click listener on
        // llBuy no longer fires; the label changes to say the column is already bought.
        if (isBought) {
            ivSuccess.visibility = View.VISIBLE
            llBuy.setBackgroundResource(R.drawable.dialog_catalog_btn_gray_bg)
            llBuy.isEnabled = false
            tvBuyAll.text="已购买此专栏"
        }
        liveAdapter.setNewData(topicList)
        tvTitle.text = topName
        val window = window!!
        val width: Int = ScreenUtils.getScreenWidth()
        val params = window.attributes
        params.width = width
        // The height is recomputed from the bound list. More than 5 items caps the sheet at two
        // thirds of the screen, for example 6 items on a 2000 px screen give 1332 px. Five or
        // fewer wrap the content.
        if (liveAdapter.data.size > 5)
            params.height = DisplayUtils.getScreenSize(activity)[1] / 3 * 2
        else
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
    }

    fun showDialog() {
        show()
    }
}
