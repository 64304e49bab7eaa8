/*
 * Shows a list of futures companies for the type passed in the arguments; each row has an
 * open-account button, a detail button and a progress bar. onCreateView builds the RecyclerView
 * and adapter in initView. initData then requests the list, logs a navigation click, and
 * subscribes to RxBus so a "msg_refresh_futures_list" message reloads the list. Subscriptions kept
 * in disposables are cleared in onDestroyView and unsubscribed in onDestroy.
 */
package com.lanlenix.find.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.R
import com.lanlenix.model.futures.FuturesListResult
import com.lanlenix.model.rxbus.RxbusMsg
import com.lanlenix.utils.DensityUtils
import com.lanlenix.utils.ImageLoader
import com.lanlenix.utils.ListUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.clipview.RadiusTextView
import com.lanlenix.view.dialog.CompanyDetailDialog
import com.lanlenix.view.dialog.OpenAccountDialog
import app.api.FuturesCenterApi
import app.ui.binding.LinearRecyclerBinding
import com.lanlenix.utils.RxBus
import com.lanlenix.utils.RxSchedulers
import com.lanlenix.quotation.fragment.BaseFragment
import decoration.DividerDecoration
import rx.subscriptions.CompositeSubscription
class FuturesListFragment : BaseFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, the same step that clears the subscriptions
     * whose callbacks touch it.
     */
    private var binding: LinearRecyclerBinding?=null
    private val requireBinding: LinearRecyclerBinding
        get() = binding!!

    private lateinit var mAdapter: BaseQuickAdapter<FuturesListResult.DataBean.ListBean, BaseViewHolder>

    private fun initView() {
        requireBinding.partList.layoutManager = LinearLayoutManager(requireContext())
        requireBinding.partList.addItemDecoration(
            DividerDecoration(requireContext())
                .setColor(Color.TRANSPARENT)
                .setDividerHeight(DensityUtils.dp2px(requireContext(), 10F))
        )
        // Binds one row. The recommended badge shows only when recommended > 0, and exactly one of
        // the detail or open-account buttons shows, chosen by whether phone is empty.
        mAdapter = object : BaseQuickAdapter<FuturesListResult.DataBean.ListBean, BaseViewHolder>(R.layout.item_futures_list) {
            override fun convert(helper: BaseViewHolder, item: FuturesListResult.DataBean.ListBean) {
                ImageLoader.loadContextImageUrl(
                    mContext,
                    helper.getView<View>(R.id.iv_logo) as ImageView,
                    item.logo
                )
                helper.setText(R.id.tv_company_name, item.name)
                helper.setText(R.id.tv_desc, item.brief_introduction)
                helper.setGone(R.id.iv_reco, item.recommended > 0)

                if (item.phone == "") {
                    helper.setGone(R.id.tv_detail, false)
                    helper.setGone(R.id.tv_open_account, true)
                } else {
                    helper.setGone(R.id.tv_detail, true)
                    helper.setGone(R.id.tv_open_account, false)
                }

                val openFuture = helper.getView<RadiusTextView>(R.id.tv_open_account)
                // Only the exact string "1" gets the filled main-color button; any other value,
                // null included, gets the outlined style.
                if (item.is_sdk == "1") {
                    helper.setText(R.id.tv_open_account, "立即开户")
                    openFuture.setTextColor(mContext.resources.getColor(R.color.white))
                    openFuture.setBackgroundResource(R.color.main_color)
                } else {
                    helper.setText(R.id.tv_open_account, "预约开户")
                    openFuture.setTextColor(mContext.resources.getColor(R.color.main_color))
                    openFuture.setBackgroundResource(R.drawable.shape_hollow)
                }

                helper.addOnClickListener(R.id.tv_open_account)
                helper.addOnClickListener(R.id.tv_detail)
                helper.addOnClickListener(R.id.rl_item)

                var pb = helper.getView<ProgressBar>(R.id.progress_bar)
                var pro = helper.getView<TextView>(R.id.tv_progress_time)
                var str=item.business_flow_schedule
                // A schedule above zero shows the bar with that value as progress along with the
                // flow time; e.g. "40" sets progress 40, while "0" hides both views.
                if(str!!.toInt() > 0){
                    pb.visibility = View.VISIBLE
                    pro.visibility = View.VISIBLE
                    pb.progress = item.business_flow_schedule!!.toInt()
                    pro.text = item.business_flow_time
                }else{
                    pb.visibility = View.GONE
                    pro.visibility = View.GONE
                }
            }
        }

        // Every child click on a non-null item is first logged with the item id. A tap on the row
        // opens OpenAccountDialog when status is 0 and CompanyDetailDialog otherwise, while the
        // two buttons always open their own dialog.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var item=mAdapter.getItem(position)
            if(null==item){
                return@setOnItemChildClickListener
            }
            FuturesCenterApi.logButtonClick(item.id).subscribe(RxSchedulers.emptySubscriber())
            if(view.id==R.id.rl_item){
                if(item.status==0){
                    OpenAccountDialog(requireContext(),item).show()
                }else{
                    CompanyDetailDialog(requireContext(),item).show()
                }
            }
            if (view.id == R.id.tv_open_account) {
                OpenAccountDialog(requireContext(),item).show()
            } else if (view.id == R.id.tv_detail) {
                CompanyDetailDialog(requireContext(),item).show()
            }
        }
        requireBinding.partList.adapter = mAdapter
    }

    /**
     * Logs a list-click event; the result is discarded through the empty subscriber.
     */
    private fun loadTopNavigation(){
        val d = FuturesCenterApi
            .logListClick("顶部导航-期货开户")
            .subscribe(RxSchedulers.emptySubscriber())
        disposables.add(d)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding= LinearRecyclerBinding.inflate(layoutInflater)
        initView()
        initData()
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() ends the current subscriptions but leaves the composite usable, so a recreated
        // view can add new ones.
        disposables.clear()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroyView already ended what the view subscribed, the RxBus listener among them.
        disposables.unsubscribe()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun getFuturesList(){
        // Missing arguments throw at !!, while a bundle without "type" gives 0.
        var type = arguments?.getInt("type", 0)!!
        val d = FuturesCenterApi.listFuturesByType(type).subscribe(
            RxSchedulers.subscriber{ o ->
                val resp = o as FuturesListResult
                // A successful non-empty list replaces the rows and scrolls back to the top; an
                // empty list keeps the old rows, and a failure only shows the server message.
                if (resp.success()) {
                    if (ListUtils.isNotEmpty(resp.data.list)) {
                        mAdapter.setNewData(resp.data.list)
                        requireBinding.partList.scrollToPosition(0)
                    }
                } else {
                    ToastUtils.show(resp.msg)
                }
            },
        )
        disposables.add(d)
    }

    private val disposables = CompositeSubscription()
    private fun initData() {
        getFuturesList()
        loadTopNavigation()
        // Every RxbusMsg on the default bus reaches this subscriber, but only the refresh message
        // triggers a reload.
        val d =
            RxBus.getDefault().toObservable(RxbusMsg::class.java).compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber() { o: Any? ->
                    val msg = o as RxbusMsg
                    if ("msg_refresh_futures_list" == msg.msg) {
                        getFuturesList()
                    }
                })
        disposables.add(d)
    }

}
