/*
 * Wraps GridLayoutManager so that a failed layout pass is caught and dropped instead of
 * propagating, while the three constructors only forward to the matching superclass ones.
 */
package com.brivanix.kuaiya.ws.component.fragment.recycler.layoutManager

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

class WsGridLayoutManager : GridLayoutManager {
    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    constructor(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) : super(context, spanCount, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    // Swallows anything thrown while laying out the children
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Both Exception and Error are caught and nothing is logged, so neither kind leaves this
        // method and the caller cannot see that the pass failed.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            //ignore
        } catch (e: Error) {
            //ignore
        }
    }
}
