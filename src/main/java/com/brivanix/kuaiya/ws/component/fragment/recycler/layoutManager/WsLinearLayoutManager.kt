/*
 * Wraps LinearLayoutManager so that a layout pass that throws is caught, has its stack trace
 * printed, and returns normally; the constructors only forward to the superclass.
 */
package com.brivanix.kuaiya.ws.component.fragment.recycler.layoutManager

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

class WsLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    // Logs and swallows anything thrown while laying out the children
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            // printStackTrace only writes to standard error, and nothing is rethrown, so the
            // caller of onLayoutChildren never sees the failure.
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }
}
