/*
 * Shows a wrapped adapter's items between header and footer views as one list: header positions
 * come first, then the wrapped items, then footer positions. Each fixed view is stored under its
 * own view type key. For fixed positions, getItemViewType returns that key, and onCreateViewHolder
 * uses the key to look up the fixed view and wrap its own View in a holder. All other view types,
 * and all other positions shifted back by the header count, go to the wrapped adapter. Once
 * attached, fixed positions span the full width in grid and staggered grid layouts.
 */
package com.brivanix.kuaiya.ws.component.adapter.recyclerview.base

import android.support.v4.util.SparseArrayCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.view.ViewGroup

// Wraps an adapter and shows extra fixed views around its items
class HeaderFooterAdapter(private val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // view types of fixed views start at these values
    private val headerTypeOffset = 1000
    private val footerTypeOffset = 2000
    /**
     * Keyed by view type; SparseArrayCompat keeps its keys sorted ascending, so keyAt(i) is the
     * i-th header shown.
     */
    private val mHeaderArray: SparseArrayCompat<FixedView> by lazy { SparseArrayCompat<FixedView>() }

    /**
     * Because addFooter always uses the largest key plus one, a new footer sorts after all
     * existing ones.
     */
    private val mFooterArray: SparseArrayCompat<FixedView> by lazy { SparseArrayCompat<FixedView>() }


    fun getHeaderCount() = mHeaderArray.size()
    private fun isHeaderPosition(position: Int) = position < getHeaderCount()

    private fun getFooterCount() = mFooterArray.size()
    /**
     * Example: with 2 headers and 5 wrapped items, positions 7 and above are footers.
     */
    private fun isFooterPosition(position: Int) =
            position >= getHeaderCount() + getRealItemCount()

    private fun getRealItemCount() = mAdapter.itemCount

    /**
     * Null and an already added footer are ignored. The new type is one above the largest footer
     * type, or 2000 for the first, and the new footer is the last position.
     */
    fun addFooter(footer: FixedView?) {
        if (footer == null) return
        if (mFooterArray.indexOfValue(footer) != -1) {
            return
        }
        val key = if (mFooterArray.size() == 0) footerTypeOffset
        else mFooterArray.keyAt(mFooterArray.size() - 1) + 1
        mFooterArray.put(key, footer)
        // itemCount already includes the new footer, so itemCount - 1 is its adapter position.
        notifyItemInserted(itemCount - 1)
    }

    fun removeFooter(footer: FixedView?) {
        if (footer == null) return
        // This is an index into the footer array, not an adapter position; the notify call adds
        // the item and header counts to convert it, e.g. 1 header, 3 items, index 1 gives position
        // 5.
        val position = mFooterArray.indexOfValue(footer)
        if (position != -1) {
            mFooterArray.removeAt(position)
            notifyItemRemoved(position + mAdapter.itemCount + mHeaderArray.size())
        }
    }

    private inner class FixedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Looks the fixed view up by the view type key that getItemViewType returns for this position.
     */
    private fun getFixedView(position: Int): FixedView? = when {
        isHeaderPosition(position) -> mHeaderArray.get(getItemViewType(position))
        isFooterPosition(position) -> mFooterArray.get(getItemViewType(position))
        else -> null
    }

    override fun getItemCount(): Int = getHeaderCount() + getRealItemCount() + getFooterCount()
    override fun getItemViewType(position: Int): Int = when {
        isHeaderPosition(position) -> mHeaderArray.keyAt(position)
        // Example: 1 header, 3 items, 2 footers; position 5 maps to footer index 1 and returns
        // that footer's key.
        isFooterPosition(position) -> mFooterArray.keyAt(position - getHeaderCount() - getRealItemCount())
        else -> mAdapter.getItemViewType(position - getHeaderCount())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Fixed view keys are checked before the wrapped adapter, so a wrapped type equal to a
        // header or footer key would get that fixed view instead.
        mHeaderArray.get(viewType)?.run { return FixedViewHolder(this.view) }
        mFooterArray.get(viewType)?.run { return FixedViewHolder(this.view) }
        return mAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FixedViewHolder) {
            // bindView receives the full adapter position, including headers, not an index within
            // the header or footer array.
            getFixedView(position)?.bindView(position, holder.itemView)
        } else
            mAdapter.onBindViewHolder(holder, position - getHeaderCount())
    }

    /**
     * Ids equal positions, so an item's id changes whenever rows are inserted or removed before
     * it.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * The span lookup is replaced. Fixed positions take all spans. Other positions call the
     * previous lookup with the same position, or get 1 if there was no previous lookup.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            val lookup = layoutManager.spanSizeLookup
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (isHeaderPosition(position) || isFooterPosition(position)) {
                        return layoutManager.spanCount
                    }
                    return lookup?.getSpanSize(position) ?: 1
                }
            }
        }
    }

    /**
     * Staggered grids have no span lookup, so full span is set on each fixed holder's layout
     * params as it appears; other layouts get a parent-wide width instead.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        mAdapter.onViewAttachedToWindow(holder)
        val position = holder.layoutPosition
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            val lp = holder.itemView.layoutParams
            if (lp != null) {
                if (lp is StaggeredGridLayoutManager.LayoutParams) {
                    lp.isFullSpan = true
                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }
    }

    /**
     * view is placed directly in a holder, and bindView runs on every bind of that position.
     */
    interface FixedView {
        val view: View

        fun bindView(position: Int, view: View)

    }
}
