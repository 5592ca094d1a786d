/*
 * Shows or hides a row's selection icon from the boolean returned by onItemClick. The check runs
 * on every bind, and subclasses must assign mSelectImageView first.
 */
package com.brivanix.kuaiya.ws.component.adapter.recyclerview.click

import android.view.View
import android.widget.ImageView
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.base.BaseViewHolder

abstract class SelectViewHolder<T>(itemView: View) : BaseViewHolder<T>(itemView), ItemClickListener<T> {
    /**
     * This is lateinit, so reading it before a subclass assigns it throws.
     */
    protected lateinit var mSelectImageView: ImageView
    override fun bind(position: Int, item: T) {
        bindSelection(position, item)
    }

    /**
     * 绑定被选中的事件
     * 1、如果返回true，则显示选中icon
     * 2、返回false，则隐藏选中icon
     */
    open fun bindSelection(position: Int, item: T) {
        if (onItemClick(position, item)) { //选中
            showSelectImage()
        } else {
            hideSelectImage()
        }
    }

    protected fun showSelectImage() {
        mSelectImageView.visibility = View.VISIBLE
    }

    protected fun hideSelectImage() {
        // INVISIBLE keeps the icon's space, so row layout does not shift.
        mSelectImageView.visibility = View.INVISIBLE
    }
}
