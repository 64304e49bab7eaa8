/*
 * Binds plain strings into the pop search list rows and shows the divider line under every row
 * except the last.
 */
package com.lanlenix.search.adapter

import com.lanlenix.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PopSearchAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.smm_pop_search_list_item) {

    override fun convert(helper: BaseViewHolder, item: String) {

        helper.setText(R.id.tv_text, item)
        // 最后一行，隐藏线
        if (helper.layoutPosition==data.size-1){
            helper.setVisible(R.id.line,false)
        }else{
            helper.setVisible(R.id.line,true)
        }
    }
}
