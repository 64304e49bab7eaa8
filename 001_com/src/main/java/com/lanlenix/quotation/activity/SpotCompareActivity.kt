/*
 * Shows the same-day buy and sell comparison for one product. The inflated layout and productId go
 * to SpotTradeCompareHelper, whose adapter fills the lv_compare list.
 */
package com.lanlenix.quotation.activity

import com.lanlenix.R
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.Keep
import com.lanlenix.base.BaseActivity
import com.lanlenix.quotation.helper.SpotTradeCompareHelper
import com.lanlenix.quotation.other.ListViewForLongClick
import com.lanlenix.view.other.TitleBar

@Keep
class SpotCompareActivity : BaseActivity() {

    private var productId: String = ""
    private lateinit var buySellCompareHelper: SpotTradeCompareHelper
    /**
     * Root of the inflated layout, kept so the helper can work on it.
     */
    private lateinit var view: View

    companion object {
        fun start(context: Context, id: String) {
            val intent = Intent(context, SpotCompareActivity::class.java).apply {
                putExtra("productId", id)
            }
            context.startActivity(intent)
        }
    }

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initPreferences() {
        view = LayoutInflater.from(this).inflate(R.layout.buy_sell_compare_layout, null)
        setContentView(view)
    }

    override fun initListeners() {

    }

    override fun initData() {
        // The helper receives productId as it stands when this runs, and initView is where that
        // value is read from the intent.
        buySellCompareHelper = SpotTradeCompareHelper(view, productId)
        val listView = findViewById<ListViewForLongClick>(R.id.lv_compare)
        listView.adapter = buySellCompareHelper.adapter
    }

    override fun initView() {
        val title = TitleBar(this).setSubtitle("当日买卖对比")
        title.showBackButton(true)
        // A missing extra becomes an empty string rather than null.
        productId = intent.getStringExtra("productId") ?: ""
    }
}
