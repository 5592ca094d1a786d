/*
 * Shows a list of strings as a single-selection card list. Each row gets a top, middle or bottom
 * card background by position, plus extra vertical padding at the two ends of the list. A tap on
 * the row goes to the adapter's item click listener. The row's select marker is the image view
 * handed to the base holder, and whether a row counts as selected is left to the adapter's
 * isSelected.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.selecttype

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.click.SelectViewHolder
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.click.SingleSelectAdapter
import com.brivanix.kuaiya.zproj.screenlockz.R

class SelectTypeAdapter(context: Context) : SingleSelectAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = SelectTypeViewHolder(inflate(R.layout.listitem_comm_text_single_select_wrapper, parent))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.apply {
            // Holders of any other type are left unbound.
            if (holder !is SelectTypeViewHolder) return
            holder.bind(position, this)
        }
    }

    private inner class SelectTypeViewHolder(itemView: View) : SelectViewHolder<String>(itemView) {
        private val rootLayout: FrameLayout = itemView.findViewById(R.id.layout_root)!!
        private val textView: TextView = itemView.findViewById(R.id.textview)!!

        init {
            // Handed to the base holder's field when the holder is created, before any bind.
            mSelectImageView = itemView.findViewById(R.id.imageview_select)!!
        }

        override fun bind(position: Int, data: String) {
            super.bind(position, data)
            textView.text = data
            // Position 0 gets the top background and itemCount - 1 the bottom one; with a single
            // item the top case wins.
            rootLayout.setBackgroundResource(if (position == 0) R.drawable.comm_card_top_bg else if (position == itemCount - 1) R.drawable.comm_card_bottom_bg else R.drawable.comm_card_middle_bg)
            rootLayout.setOnClickListener { getOnItemClickListener()?.onItemClick(it, position, data) }
            // With a single item, both top and bottom padding apply to that row.
            val paddingTop = if (position == 0) ResourceUtils.getDimensionPixelSize(R.dimen.carditem_padding_top_bottom) else 0
            val paddingBottom = if (position == itemCount - 1) ResourceUtils.getDimensionPixelSize(R.dimen.carditem_padding_top_bottom) else 0
            itemView.setPadding(0, paddingTop, 0, paddingBottom)
        }

        override fun onItemClick(position: Int, data: String): Boolean {
            return this@SelectTypeAdapter.isSelected(position, data)
        }
    }
}
