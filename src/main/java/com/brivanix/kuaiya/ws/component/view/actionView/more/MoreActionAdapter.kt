/*
 * Shows a list of action ids as buttons. Each row's text is looked up from ActionItemResources by
 * its id, and a tap is forwarded to the adapter's item click listener with the row position and
 * the id, which MoreDialog uses to report the chosen action.
 */
package com.brivanix.kuaiya.ws.component.view.actionView.more

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.brivanix.kuaiya.ws.component.AppResources.IdRes
import com.brivanix.kuaiya.ws.component.AppResources.LayoutRes
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.base.BaseRecyclerAdapter
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.base.BaseViewHolder
import com.brivanix.kuaiya.ws.component.view.actionView.ActionItemResources
import com.brivanix.kuaiya.ws.component.view.wsbutton.WsButton

class MoreActionAdapter(context: Context) : BaseRecyclerAdapter<Int>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ActionViewHolder(inflate(LayoutRes.listitem_dialog_more, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item is skipped, so that row keeps whatever it was last bound to.
        val getItem = getItem(position)
        if (getItem != null) {
            val action = getItem as Int
            if (holder is ActionViewHolder) {
                holder.bind(position, action)
            }
        }
    }

    private inner class ActionViewHolder(itemView: View) : BaseViewHolder<Int>(itemView) {
        /**
         * Throws at holder creation if the row layout lacks this button.
         */
        private val actionButton = itemView.findViewById<WsButton>(IdRes.button_action)!!

        override fun bind(position: Int, data: Int) {
            actionButton.setText(ActionItemResources.getTextRes(data))
            // The listener is read at click time, so one set after binding still receives taps;
            // with none set, taps do nothing.
            actionButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val listener = getOnItemClickListener()
                    if (listener != null) {
                        listener.onItemClick(v, position, data)
                    }
                }
            })

        }
    }
}
