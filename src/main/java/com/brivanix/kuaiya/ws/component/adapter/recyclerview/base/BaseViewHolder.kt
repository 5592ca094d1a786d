/*
 * Holds one item view and offers a bind hook for an item and its position, which does nothing
 * unless a subclass overrides it.
 */
package com.brivanix.kuaiya.ws.component.adapter.recyclerview.base

import android.support.v7.widget.RecyclerView
import android.view.View

open class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

  open fun bind(position: Int, item: T) {
  }
}
