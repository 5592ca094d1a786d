/*
 * Adds selection to a list adapter by keeping the chosen items themselves rather than positions,
 * so a selection can survive data replacement. Turning selection off empties the selection. Each
 * change redraws either all items or only the toggled one.
 */
package com.brivanix.kuaiya.ws.component.adapter.recyclerview.select

import android.content.Context
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.base.BaseRecyclerAdapter

abstract class SelectableAdapter<T>(context: Context) : BaseRecyclerAdapter<T>(context) {

  private var selectable: Boolean = false
  private val selectedItems: ArrayList<T> = ArrayList()

  override fun setData(data: ArrayList<T>?) {
    this.data.clear()
    if (null != data) {
      this.data.addAll(data)
    }
    // keep selections still present in the new data, drop the others
    val list = ArrayList<T>()
    val size = selectedItems.size
    if (size > 0) {
      var i = 0
      while (i < size) {
        val t = selectedItems[i]
        val index = this.data.indexOf(t)
        // A kept entry is swapped for the equal object from the new data, so the selection holds
        // the new instances.
        if (index >= 0) selectedItems[i] = this.data[index] else list.add(t)
        i++
      }
    }
    // Stale entries are removed after the loop, so indexes stay valid while the list is walked.
    selectedItems.removeAll(list)
    notifyDataChanged()
  }

  override fun clear() {
    super.clear()
    selectedItems.clear()
  }

  open fun setSelectable(selectable: Boolean) {
    this.selectable = selectable
    if (!this.selectable) selectedItems.clear()
    notifyDataChanged()
  }

  open fun getSelectable() = this.selectable

  open fun toggleSelect(position: Int) = toggleSelect(getItem(position))

  /**
   * Toggling the same item twice restores the earlier selection; null does nothing.
   */
  open fun toggleSelect(t: T?) {
    if (null == t) return
    val index = indexOf(t)
    if (selectedItems.contains(t)) selectedItems.remove(t) else selectedItems.add(t)
    notifyItemChangedAt(index)
  }

  open fun selectAll() {
    selectedItems.clear()
    // Selects every current item, even while selectable is false.
    selectedItems.addAll(data)
    notifyDataChanged()
  }

  open fun clearSelection() {
    selectedItems.clear()
    notifyDataChanged()
  }

  open fun getSelectedCount() = selectedItems.size

  /**
   * Returns the live list rather than a copy, so a caller's changes alter the selection directly.
   */
  open fun getSelectedItems() = selectedItems

  open fun isSelected(t: T) = selectedItems.contains(t)

}
