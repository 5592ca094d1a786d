/*
 * Shows each ad provider as a row with its name and a right arrow. A tap on a row goes to the
 * adapter's item click listener, along with the row position and the provider.
 */
package com.brivanix.kuaiya.ws.component.gdpr.adprovider

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brivanix.kuaiya.ws.component.AppResources
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.base.BaseViewHolder
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.select.SelectableAdapter
import com.google.ads.consent.AdProvider

class AdProviderAdapter(context: Context) : SelectableAdapter<AdProvider>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AdProviderViewHolder(inflate(AppResources.LayoutRes.listitem_adprovider, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // A position with no item is left unbound.
        if (item != null) {
            (holder as AdProviderViewHolder).bind(position, item)
        }
    }

    private inner class AdProviderViewHolder(itemView: View) : BaseViewHolder<AdProvider>(itemView) {

        /**
         * The arrow is set once per holder because it is the same on every row; bind changes only
         * the name and the click handling.
         */
        init {
            val ivIcon = itemView!!.findViewById<ImageView>(AppResources.IdRes.imageview_right_arrow) as ImageView
            ivIcon.setImageDrawable(mRightArrowDrawable)
        }

        override fun bind(position: Int, data: AdProvider) {
            val name = itemView!!.findViewById<TextView>(AppResources.IdRes.textview_name) as TextView
            name.text = data.name

            // The listener is set again on every bind so that a recycled view reports the position
            // and provider it shows now. If no item click listener is registered, a tap does
            // nothing.
            itemView.setOnClickListener { view ->
                getOnItemClickListener()?.onItemClick(view, position, data)
            }
        }
    }
}
