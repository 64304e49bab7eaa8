/*
 * Shows a rotating strip of news headlines for a market item and opens the full list in a dialog
 * when tapped. Call init first, because getView, the click handler and populateNews all use the
 * lateinit binding and context it sets. Headlines come either from fetchMetalNews, which queries
 * futures news by a cleaned name, or from loadSpotNews, which queries price-zone news. Both feed
 * populateNews, which fills the flipper and the shared newsItems list that the dialog reads. Every
 * request reports its outcome through the optional callback.
 */
package com.lanlenix.view.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.api.NewsApi
import app.ui.binding.TextViewBinding
import app.ui.binding.ViewFlipperBinding
import com.lanlenix.model.news.NewsItem
import com.lanlenix.model.news.NewsResult
import com.lanlenix.model.proto.Spot

/**
 * 市场资讯广告
 */
class MarketNewsAdvert {

    private lateinit var mContext: Context
    private lateinit var binding: ViewFlipperBinding
    /**
     * Replaced only when a response has at least one item, so a failed or empty load leaves the
     * previous items for the dialog.
     */
    private var newsItems: ArrayList<NewsItem> = ArrayList()
    /**
     * Stays -1 until loadSpotNews sets it or populateNews takes a first_item_id from the results.
     */
    private var itemId: Int = -1
    private var itemName: String = ""

    interface ResultCallback {
        fun onResult(isSuccess: Boolean)
    }

    private var callback: ResultCallback? = null

    fun getView(): View {
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)
        binding.root.layoutParams = layoutParams
        return binding.root
    }

    private fun bindClickListener() {
        binding.root.setOnClickListener { showNewsDialog(it) }
    }

    private fun showNewsDialog(it: View) {
        //显示资讯列表
        NewsListDialog(mContext, newsItems,itemId,itemName).showDialog()
    }

    /**
     * Drops contract suffixes and every digit, e.g. "铜主连" becomes "铜" and "AL2405" becomes "AL";
     * "3M" is removed before the digits so no stray "M" is left.
     */
    private fun cleanMetalName(name: String): String {
        var rname = name
        rname = rname.replace("主连", "").replace("当月连", "").replace("3M", "")
        rname = rname.replace("\\d+".toRegex(), "")
        return rname
    }

    private fun fetchFutureData(category: String, exchange: String) {
        // Requests page 1 with 5 entries; failures go to onLoadError.
        NewsApi.getFutureZoneNews(category, exchange, 1, 5).subscribe({ this.populateNews(it);}) { this.onLoadError(it) }
    }

    fun setCallback(showBack: ResultCallback) {
        this.callback = showBack
    }

    fun fetchMetalNews(metalName: String,exchange:String) {
        fetchFutureData(cleanMetalName(metalName),exchange)
    }

    fun init(context: Context) {
        binding = ViewFlipperBinding.inflate(LayoutInflater.from(context))
        mContext = context
        bindClickListener()
    }

    fun loadSpotNews(spotData: Spot.SpotDetail,isBreed:Boolean) {
        val category: String = spotData.spotDetail.productName
        var index: Int = spotData.categoryId
        // A top-level categoryId of 0 falls back to the detail's string id, and toInt throws if
        // that string is not numeric.
        if (spotData.categoryId == 0 && spotData.spotDetail.categoryId != "") {
            index = spotData.spotDetail.categoryId.toInt()
        }
        // The breed name is sent, and the flag set to 1, only when isBreed is true; otherwise it
        // is empty with flag 0.
        var mitemName=""
        if(isBreed){
            mitemName= spotData.spotDetail.productBreed
        }
        itemName = mitemName
        itemId=spotData.itemId
        NewsApi.getPriceZoneNews(category, index, itemId, mitemName,if (isBreed) 1 else 0,0, 1, 5).subscribe({ this.populateNews(it);}) { this.onPriceError(it) }
    }

    private fun onLoadError(throwable: Throwable) {
        throwable.printStackTrace()
        if (callback != null) {
            callback!!.onResult(false)
        }
    }

    private fun onPriceError(throwable: Throwable) {
        throwable.printStackTrace()
        if (callback != null) {
            callback!!.onResult(false)
        }
    }

    //填装数据
    private fun populateNews(newsResult: NewsResult) {
        if (newsResult.data != null && newsResult.data!!.news_list != null && newsResult.data!!.news_list.size > 0) {
            newsItems.clear()
            newsItems.addAll(newsResult.data!!.news_list)
            // Clears the old headlines so a repeated load replaces them instead of adding to them.
            binding.viewFlipper.removeAllViews()
            for (i in newsItems.indices) {
                val mTextViewBinding= TextViewBinding.inflate(LayoutInflater.from(mContext))
                mTextViewBinding.textView.text = newsItems[i].title
                binding.viewFlipper.addView(mTextViewBinding.root)
                // Takes the first positive first_item_id when no id is known, e.g. starting at -1
                // with items 0, 7, 9 gives 7.
                if(itemId<=0){
                    itemId=newsItems[i].first_item_id
                }
            }
            if (callback != null) {
                callback!!.onResult(true)
            }
        } else {
            // A null or empty list also counts as failure, and the shown headlines are left
            // unchanged.
            if (callback != null) {
                callback!!.onResult(false)
            }
        }
    }
}
