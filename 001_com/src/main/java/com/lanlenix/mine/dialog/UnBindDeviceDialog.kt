/*
 * Shows a dialog anchored to the bottom of the screen, full width and about four fifths of the
 * screen height, holding a close icon and a vertical list of rows. The constructor inflates the
 * layout and sizes the window. It then calls initView before bindCloseListener, because the
 * listener is attached to ivClose, which initView assigns; reversing the order would throw on the
 * uninitialized lateinit field.
 */
package com.lanlenix.mine.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.mine.R
import com.lanlenix.utils.ScreenUtils

class UnBindDeviceDialog(context: Activity) : Dialog(context, R.style.CustomDialog) {


    private val rootView: View


    private lateinit var ivClose: ImageView
    private lateinit var rvUnBind: RecyclerView


    private lateinit var deviceHistoryAdapter: BaseQuickAdapter<String, BaseViewHolder>

    init {

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_unbind, null)
        rootView.measure(0, 0)
        setContentView(rootView)
        val window = window
        val p = window!!.attributes
        val point = ScreenUtils.getScreenSize(context)
        p.width = ViewGroup.LayoutParams.MATCH_PARENT
        // 高度为屏幕高度的 4/5
        p.height = point[1] / 5 * 4
        // The height is divided before it is multiplied, so the integer remainder is dropped: a
        // screen height of 2341 gives 2341 / 5 = 468, then 468 * 4 = 1872.
        window.attributes = p
        window.setBackgroundDrawableResource(R.drawable.shape_alpha_transparent)
        window.setGravity(Gravity.BOTTOM)


        initView()
        bindCloseListener()

        setOnDismissListener {
            dialogInterface -> handleDismiss(dialogInterface)

        }

    }

    private fun handleDismiss(dialogInterface: DialogInterface) {

    }


    private fun initView() {
        ivClose = rootView.findViewById(R.id.iv_close)

        rvUnBind = rootView.findViewById(R.id.rv_unbind)

        deviceHistoryAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ublind_device) {
            override fun convert(helper: BaseViewHolder?, item: String?) {

            }

        }

        // A LinearLayoutManager with its default orientation stacks the rows vertically.
        rvUnBind.layoutManager = LinearLayoutManager(context)
        rvUnBind.adapter = deviceHistoryAdapter

        deviceHistoryAdapter.setNewData(listOf("123", "123123", "123"))
    }

    private fun bindCloseListener() {
        // The dialog itself is passed, so onCloseClicked dismisses this dialog, and that also
        // fires the dismiss listener set in init.
        ivClose.setOnClickListener(View.OnClickListener { view: View? -> onCloseClicked(this, view) })
    }

    private fun onCloseClicked(dialog: UnBindDeviceDialog, v: View?) {
        dialog.dismiss()
    }

}
