/*
 * Logs drag start, every move's from and to positions, and the end position to standard output. It
 * is registered on the visible-tab adapter and does not touch the tab data itself.
 */
package com.lanlenix.price.dialog

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener

class TabDragListener:OnItemDragListener {


    override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
        println("onItemDragMoving--"+from)
        println("onItemDragMoving--"+to)
    }

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        println("onItemDragStart"+position)
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        println("onItemDragEnd--"+position)
    }


}
