/*
 * Binds DmListItem rows for the popup list, with each row showing the item's icon and title. The
 * row whose position equals selectedPosition gets a visible mark and a wider right margin on its
 * title. The last row gets its own bottom background, and taps go to the base adapter's item click
 * listener with the row's position and data.
 */
package com.brivanix.kuaiya.ws.component.popupwindow

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.brivanix.kuaiya.ws.base.device.DeviceInfo
import com.brivanix.kuaiya.ws.base.device.ScreenInfo
import com.brivanix.kuaiya.ws.component.R
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.base.BaseRecyclerAdapter
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.base.BaseViewHolder

class DmListAdapter(context: Context) : BaseRecyclerAdapter<DmListItem>(context) {
    /**
     * -1 matches no position, so no row is marked until a position is set.
     */
    private var selectedPosition = -1
    private var selectMode: Boolean = false

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        // Called after the assignment so that rebinding reads the new selectedPosition.
        notifyDataChanged()
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DmListItemViewHolder(inflate(R.layout.listitem_popupwindow_dmlist, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        // Rows with no item, or a holder of another type, are left unbound instead of failing.
        if (data == null || holder !is DmListItemViewHolder) {
            return
        }
        holder.bind(position, data)
    }

    private inner class DmListItemViewHolder(itemView: View) : BaseViewHolder<DmListItem>(itemView) {

        override fun bind(position: Int, data: DmListItem) {
            val iconImageView = itemView.findViewById<ImageView>(R.id.imageview_icon)!!
            iconImageView.setImageDrawable(data.icon)

            val titleTextView = itemView.findViewById<TextView>(R.id.textview_title)!!
            titleTextView.text = data.title

            val selectImageView = itemView.findViewById<ImageView>(R.id.imageview_select)!!
            selectImageView.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE

            // Leave room for the selection mark on the selected row
            val params = titleTextView.layoutParams as FrameLayout.LayoutParams
            // Example: the selected row's title ends 44dp from the right edge, leaving space for
            // the mark, while every other row uses 12dp.
            val margin = if (position == selectedPosition) ScreenInfo.dpToPx(44) else ScreenInfo.dpToPx(12)
            params.rightMargin = margin

            // In right-to-left layouts the same margin is also set as marginEnd, so the gap
            // applies on the end side.
            if (DeviceInfo.isRtl()) {
                params.marginEnd = margin
            }

            titleTextView.layoutParams = params

            val rootLayout = itemView.findViewById<FrameLayout>(R.id.layout_root)!!
            // The last row, judged by the current itemCount, gets the bottom background, and all
            // other rows get the plain one.
            val drawableRes = if (position == itemCount - 1) R.drawable.popupwindow_dmlist_item_bottom_bg else
                R.drawable.comm_bg__white_black300
            rootLayout.setBackgroundResource(drawableRes)

            // The listener is looked up at click time, so one set after binding still gets the
            // tap, along with the position captured when the row was bound.
            itemView.setOnClickListener {
                getOnItemClickListener()?.onItemClick(it, position, data)
            }
        }
    }
}
