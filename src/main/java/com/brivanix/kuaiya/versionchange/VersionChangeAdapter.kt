/*
 * Shows version history entries as cards in a RecyclerView, filling each card's version, date and
 * description text from string resource ids. Each bind first sets the card's vertical margins from
 * its position: the outer ends of the list get itemview_margin_vertical and the gaps between cards
 * get listitem_blank_height_in_cardview. It then shows a badge on the first card, and only while
 * VersionHistoryState reports the history as not yet seen.
 */
package com.brivanix.kuaiya.versionchange

import android.content.Context
import android.support.annotation.Px
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.base.BaseRecyclerAdapter
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.base.BaseViewHolder
import com.brivanix.kuaiya.zproj.screenlockz.R
import com.brivanix.kuaiya.zproj.settingAbout.aboutus.versionchange.VersionHistoryState

class VersionChangeAdapter(context: Context) : BaseRecyclerAdapter<VersionChangeInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VersionViewHolder(inflate(R.layout.listitem_version_change, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        if (data != null && holder is VersionViewHolder) {
            holder.bind(position = position, data = data)
        }
    }

    private inner class VersionViewHolder(itemView: View) : BaseViewHolder<VersionChangeInfo>(itemView) {

        override fun bind(position: Int, data: VersionChangeInfo) {
            // The cast only works when layout_card's parent is a FrameLayout. The params are
            // assigned back so the new margins are applied.
            val layoutParams = itemView.findViewById<ConstraintLayout>(R.id.layout_card)!!.layoutParams as FrameLayout.LayoutParams
            layoutParams.setMargins(0, getTopMargin(position), 0, getBottomMargin(position))
            itemView.findViewById<ConstraintLayout>(R.id.layout_card)!!.layoutParams = layoutParams

            itemView.findViewById<TextView>(R.id.textview_version)!!.setText(data.mVersionResId)
            itemView.findViewById<TextView>(R.id.textview_date)!!.setText(data.mDateResId)
            itemView.findViewById<TextView>(R.id.textview_desc)!!.setText(data.mContentResId)

            // The badge is hidden explicitly in the else branch because a recycled holder may have
            // shown it earlier at position 0.
            if (position == 0 && !VersionHistoryState.getInstance().isSeen) {
                itemView.findViewById<View>(R.id.view_badge)!!.visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(R.id.view_badge)!!.visibility = View.GONE
            }
        }

        /**
         * With 3 items, position 0 gets itemview_margin_vertical on top and the gap dimension
         * below it. Position 1 gets the gap on both sides, and position 2 gets the gap on top and
         * itemview_margin_vertical below.
         */
        @Px
        private fun getTopMargin(position: Int): Int {
            return if (position == 0) {
                ResourceUtils.getDimensionPixelSize(R.dimen.itemview_margin_vertical)
            } else {
                ResourceUtils.getDimensionPixelSize(R.dimen.listitem_blank_height_in_cardview)
            }
        }

        @Px
        private fun getBottomMargin(position: Int): Int {
            // A list with a single item gets itemview_margin_vertical on both sides, since
            // position 0 is also itemCount - 1.
            return if (position == itemCount - 1) {
                ResourceUtils.getDimensionPixelSize(R.dimen.itemview_margin_vertical)
            } else {
                ResourceUtils.getDimensionPixelSize(R.dimen.listitem_blank_height_in_cardview)
            }
        }

    }

}
