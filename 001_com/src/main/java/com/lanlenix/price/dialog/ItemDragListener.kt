/*
 * Implements the drag callbacks for the chosen-tab grid with empty bodies, so start, move and end
 * events add no behaviour of their own.
 */
package com.lanlenix.price.dialog

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemDragListener

class ItemDragListener : OnItemDragListener {

    override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {
    }

    override fun onItemDragEnd(source: RecyclerView.ViewHolder, position: Int) {

    }

    override fun onItemDragStart(source: RecyclerView.ViewHolder, position: Int) {
    }


}
