/*
 * Keeps a single selection as both a position and an item. Either setter updates both fields, then
 * refreshes the list through notifyDataChanged.
 */
package com.brivanix.kuaiya.ws.component.adapter.recyclerview.click

import android.content.Context
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.base.BaseRecyclerAdapter

/**
 * des:仅支持单选
 */
abstract class SingleSelectAdapter<T>(context: Context) : BaseRecyclerAdapter<T>(context) {
    /**
     * -1 together with a null item means nothing is selected, so isSelected is false.
     */
    private var selectedPosition = -1
    private var selectedItem: T? = null

    open fun setSelectedPosition(position: Int) {
        selectedPosition = position
        selectedItem = getItem(position)
        notifyDataChanged()
    }

    open fun setSelectedItem(item: T) {
        selectedItem = item
        selectedPosition = indexOf(item)
        notifyDataChanged()
    }

    open fun isSelected(position: Int, item: T?): Boolean {
        // Both the position and the item must match. If 2 is stored but the item now sits at index
        // 3, isSelected(3, item) stays false until a setter runs again.
        return selectedPosition == position && selectedItem != null && selectedItem == item
    }
}
