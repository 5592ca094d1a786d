/*
 * Binds language strings to single-select rows that together look like one card, with each row's
 * text looked up through LanguageHelper. Each bind runs the base SelectViewHolder.bind first, then
 * sets the text, the background, the click handler and the padding for the row's position. Row
 * clicks go to whatever listener getOnItemClickListener returns at click time. The holder's
 * onItemClick answer is taken from the adapter's isSelected for that position and item.
 */
package com.brivanix.kuaiya.ui.setting.languageselect

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.click.SelectViewHolder
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils
import com.brivanix.kuaiya.zproj.screenlockz.R
import com.brivanix.kuaiya.zproj.settingAbout.language.LanguageHelper

class LanguageSelectAdapter(context: Context) : com.brivanix.kuaiya.ws.component.adapter.recyclerview.click.SingleSelectAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SingleSelectViewHolder(inflate(R.layout.listitem_comm_text_single_select_wrapper, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        // Null items and holders of another type are skipped, which leaves such a row showing
        // whatever it was last bound to.
        if (data != null && holder is SingleSelectViewHolder) {
            holder.bind(position = position, data = data)
        }
    }

    private inner class SingleSelectViewHolder(itemView: View) : SelectViewHolder<String>(itemView) {
        private val textView = itemView.findViewById<TextView>(R.id.textview)!!
        private val layoutRoot = itemView.findViewById<FrameLayout>(R.id.layout_root)!!

        init {
            // mSelectImageView is assigned once here, before any bind runs on this holder.
            mSelectImageView = itemView.findViewById(R.id.imageview_select)!!
        }

        override fun bind(position: Int, data: String) {
            super.bind(position, data)

            textView.setText(LanguageHelper.getLanguageStringRes(data))

            // With itemCount 3, positions 0, 1 and 2 get the top, middle and bottom drawables.
            // With one item, position 0 matches the first branch, so it gets the top drawable.
            layoutRoot.setBackgroundResource(
                when (position) {
                    0 -> R.drawable.comm_card_top_bg
                    itemCount - 1 -> R.drawable.comm_card_bottom_bg
                    else -> R.drawable.comm_card_middle_bg
                }
            )
            // The listener is replaced on every bind, so it reports the position and item from the
            // latest bind. If no listener is set, a click does nothing.
            layoutRoot.setOnClickListener {
                getOnItemClickListener()?.onItemClick(view = it, position = position, item = data)
            }

            // Padding is set back to 0 on inner rows because holders are recycled. A list with a
            // single row gets both top and bottom padding.
            val paddingTop = if (position == 0) ResourceUtils.getDimensionPixelSize(R.dimen.carditem_padding_top_bottom) else 0
            val paddingBottom = if (position == itemCount - 1) ResourceUtils.getDimensionPixelSize(R.dimen.carditem_padding_top_bottom) else 0
            itemView.setPadding(0, paddingTop, 0, paddingBottom)
        }

        override fun onItemClick(position: Int, data: String): Boolean {
            return this@LanguageSelectAdapter.isSelected(position, data)
        }
    }

}
