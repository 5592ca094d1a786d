/*
 * Shows or hides a holder's check mark based on selection state. updateCheck asks the Selectable
 * methods whether selection is enabled and whether the item is selected. It then shows the check
 * box with its selected flag set or cleared, or hides the box entirely.
 */
package com.brivanix.kuaiya.ws.component.adapter.recyclerview.select

import android.view.View
import android.widget.ImageView
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.base.BaseViewHolder

abstract class CheckableViewHolder<T>(itemView: View): BaseViewHolder<T>(itemView), Selectable<T> {

  /**
   * Null by default, so every check state call does nothing until a subclass supplies a view.
   */
  open val checkBox: ImageView? = null

  open fun updateCheck(item: T) {
    if (isSelectionEnabled()) {
      if (isItemSelected(item)) showChecked() else showUnchecked()
    } else {
      hideCheckBox()
    }
  }

  private fun showChecked() {
    checkBox?.run {
      visibility = View.VISIBLE
      isSelected = true
    }
  }

  protected fun showUnchecked() {
    checkBox?.run {
      visibility = View.VISIBLE
      isSelected = false
    }
  }

  protected fun hideCheckBox() {
    checkBox?.run {
      visibility = View.GONE
    }
  }
}
