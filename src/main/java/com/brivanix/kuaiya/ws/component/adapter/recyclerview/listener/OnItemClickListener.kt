/*
 * Declares one callback that receives the clicked view, its position and its item.
 */
package com.brivanix.kuaiya.ws.component.adapter.recyclerview.listener

import android.view.View

interface OnItemClickListener<in T> {
  fun onItemClick(view: View, position: Int, item: T)
}
