/*
 * Shows a centred card listing news titles, built once when the dialog is constructed. Tapping a
 * title opens that article, tapping the header opens a block-choice screen with the stored item
 * name and id, and the icon closes the dialog. A touch outside the card also dismisses it. The
 * background depends on the saved theme setting.
 */
package com.lanlenix.view.news

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.luck.picture.lib.R
import com.lanlenix.information.activity.BlockNewsInfoActivity
import com.lanlenix.information.activity.ChoiceBlocksActivity
import com.lanlenix.model.news.NewsItem
import com.lanlenix.utils.SpUtils
import app.ui.binding.ConstraintCardBinding
import app.ui.binding.DividerItemBinding

/**
 * 按钮加载资讯
 */
@SuppressLint("InflateParams")
class NewsListDialog(context: Context, data:ArrayList<NewsItem>, itemId:Int, itemName:String) :
        Dialog(context, R.style.DialogNoTitle) {
    private var items: ArrayList<NewsItem> = ArrayList()
    private var selectedItemId=-1
    private var itemName=""
    private val mContext: Context = context

    private lateinit var binding: ConstraintCardBinding

    init {
        // Copies the entries into its own list, so clearing the caller's list later does not
        // change these rows.
        items.addAll(data)
        // Holds the item id passed in; it is only forwarded to ChoiceBlocksActivity.
        selectedItemId=itemId
        this.itemName=itemName
        binding= ConstraintCardBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setupWindow()
    }

    private fun setupWindow() {
        val window = window!!
        val params = window.attributes

        params.width = WindowManager.LayoutParams.WRAP_CONTENT //宽高可设置具体大小
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        // The attributes object is assigned back to the window so that the new size and gravity
        // take effect.
        window.attributes = params
        setCanceledOnTouchOutside(true)
        populateItems()
    }

    private fun populateItems() {
        val theme = SpUtils.getInt("theme".toString())
        // Theme value 1 uses the shadow drawable; any other value, including an unset one, uses
        // the bitmap background.
        if (theme == 1) {
            binding.constraintLayout.setBackgroundResource(R.drawable.dialog_shadow_set)
        } else {
            binding.constraintLayout.setBackgroundResource(R.mipmap.bg_market_news)
        }
        binding.iconImage.setOnClickListener {
            onCloseClicked(it)
        }
        var index = 0
        for (item in items) {
            val mDividerItemBinding= DividerItemBinding.inflate(LayoutInflater.from(mContext))
            mDividerItemBinding.titleText.text=item.title
            // Copies the index into a val so that each click listener keeps its own row position.
            val i=index
            mDividerItemBinding.titleText.setOnClickListener {
                onNewsItemClicked(i,it)
            }
            binding.infoLayout.addView(mDividerItemBinding.root)
            // The last row's divider is hidden with INVISIBLE, which keeps its space in the
            // layout.
            if (index==items.size-1) mDividerItemBinding.divider.visibility=View.INVISIBLE
            index++
        }
        binding.titleText.setOnClickListener { it->
            onChoiceClicked(it)
        }
    }

    private fun onChoiceClicked(it: View) {
        ChoiceBlocksActivity.start(mContext,itemName,selectedItemId)
    }

    private fun onNewsItemClicked(i:Int,view: View) {
        // Looks up the tapped row by position and passes its block id and its news id as a string.
        BlockNewsInfoActivity.startActivity2(mContext,items[i].block_id, items[i].news_id.toString())
    }

    private fun onCloseClicked(it: View) {
        dismiss()
    }

    fun showDialog() {
        show()
    }
}
