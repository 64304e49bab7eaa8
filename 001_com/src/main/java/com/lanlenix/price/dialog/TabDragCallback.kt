/*
 * Restricts dragging in the visible-tab grid so the first tab stays fixed. Position 0 gets no
 * movement flags, and any move whose source or target is position 0 is refused. All other items
 * defer to the library's drag behaviour, which reorders the adapter's data.
 */
package com.lanlenix.price.dialog

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback

class TabDragCallback  (adapter: BaseItemDraggableAdapter<String, BaseViewHolder>): ItemDragAndSwipeCallback(adapter) {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if(viewHolder.layoutPosition==0){
            // Zero drag and swipe flags mean the first tab can never be picked up.
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0)
        }else{
            return super.getMovementFlags(recyclerView, viewHolder)
        }
       }

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Checking the target too stops another tab from being dropped onto slot 0.
        if(source.layoutPosition==0||target.layoutPosition==0){
            return false
        }else{
          return  super.onMove(recyclerView, source, target)
        }
    }


}
