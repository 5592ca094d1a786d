/*
 * Replaces every existing decoration on a RecyclerView with one DividerItemDecoration that uses
 * the drawable id and orientation type.
 */
package com.brivanix.kuaiya.ws.component.fragment.recycler

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils

/**
 * 移除已有的分割线，再添加分割线，type为方向
 */
fun RecyclerView.addDivider(id:Int,type:Int){

    val divider =  DividerItemDecoration(context, type)
    divider.setDrawable(ResourceUtils.getDrawable(id))
    val n = itemDecorationCount
    // Removing from the last index down keeps the remaining indices valid.
    for (i in n - 1 downTo 0) {
        removeItemDecorationAt(i)
    }
    addItemDecoration(divider)

}
