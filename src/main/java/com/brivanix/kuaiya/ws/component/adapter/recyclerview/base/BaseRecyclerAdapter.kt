/*
 * Base RecyclerView adapter that owns its item list and stores click listeners for subclasses.
 * When a HeaderFooterAdapter wraps it, the notify helpers redirect change events to the wrapper
 * and shift positions past the headers. setData replaces the items and notifies. clear cuts the
 * links to the list, the listeners and the wrapper.
 */
package com.brivanix.kuaiya.ws.component.adapter.recyclerview.base

import android.content.Context
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brivanix.kuaiya.ws.component.R
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.listener.OnItemChildClickListener
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.listener.OnItemClickListener
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.listener.OnItemLongClickListener
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils
import java.lang.ref.WeakReference

/**
 * Holds the context weakly, so the adapter does not keep a screen alive; context can read null
 * once it is collected.
 */
abstract class BaseRecyclerAdapter<T>(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The getter reads the weak reference on every access, so each caller must handle null.
     */
    val context: Context?
        get() = contextRef.get()
    private val contextRef = WeakReference(context)
    /**
     * Stored with "in T" variance; getOnItemClickListener casts back to the exact type for
     * callers.
     */
    private var onItemClickListener: OnItemClickListener<in T>? = null
    private var onItemLongClickListener: OnItemLongClickListener<in T>? = null
    private var onItemChildClickListener: OnItemChildClickListener<in T>? = null

    // set when this adapter is wrapped, so notifications go through the wrapper
    private var wrapper: HeaderFooterAdapter? = null

    /**
     * A single list owned by the adapter; setData copies into it rather than keeping the caller's
     * list.
     */
    val data = ArrayList<T>()

    /**
     * Loaded on first access and then reused for the adapter's life; the type allows null.
     */
    protected val mRightArrowDrawable: VectorDrawableCompat? by lazy { DrawableUtils.loadVector(R.drawable.vc_comm_arrow_right_grey) }

    private val mMenuDrawable: VectorDrawableCompat? by lazy { DrawableUtils.loadVector(R.drawable.vc_comm_more_black500) }

    /**
     * Span counts kept for subclasses and Java callers; nothing here reads them.
     */
    @JvmField
    var spanSmall = 4
    @JvmField
    var spanLarge = 6

    /**
     * The wrapper has to call this, or notifications reach only this adapter, which the
     * RecyclerView does not observe.
     */
    fun setWrapper(wrapper: HeaderFooterAdapter) {
        this.wrapper = wrapper
    }

    /**
     * When wrapped, the wrapper must be told, since the RecyclerView observes the wrapper and not
     * this adapter.
     */
    fun notifyDataChanged() {
        // The wrapper's call returns Unit, never null, so this adapter is notified directly only
        // when there is no wrapper.
        wrapper?.notifyDataSetChanged() ?: notifyDataSetChanged()
    }

    /**
     * Shifts by the wrapper's header count, e.g. item 2 behind 1 header is wrapper position 3.
     */
    fun notifyItemChangedAt(position: Int) {
        wrapper?.let { it.notifyItemChanged(position + it.getHeaderCount()) } ?: notifyItemChanged(position)
    }

    /**
     * A null list empties the adapter rather than leaving old items.
     */
    open fun setData(data: ArrayList<T>?) {
        // The list is cleared before copying, so passing getDataList() back in leaves the adapter
        // empty.
        this.data.clear()
        if (null != data) {
            this.data.addAll(data)
        }
        notifyDataChanged()
    }

    /**
     * Returns the live list itself. Edits made through it show only after notifyDataChanged.
     */
    fun getDataList(): ArrayList<T> = data

    /**
     * Matches by equals and gives -1 when the item is absent; getItem turns that -1 into null.
     */
    fun indexOf(t: T) = data.indexOf(t)

    /**
     * Returns null for any position outside 0..size-1, including -1 from indexOf.
     */
    fun getItem(position: Int) = if (position in 0..(data.size - 1)) data[position] else null

    override fun getItemCount(): Int = data.size

    /**
     * Goes through itemCount, so a subclass that overrides getItemCount changes this too.
     */
    fun isEmpty(): Boolean = itemCount == 0

    /**
     * Ids follow position, so the same item gets a new id when it moves.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    protected fun inflate(layoutId: Int, parent: ViewGroup): View {
        // attachToRoot is false, so the parent only supplies layout params and the RecyclerView
        // attaches the view itself.
        return LayoutInflater.from(context).inflate(layoutId, parent, false)
    }

    protected fun getOnItemClickListener(): OnItemClickListener<T>? {
        // The stored listener accepts T or a supertype of T, so calling it with a T through this
        // unchecked cast works.
        return onItemClickListener as OnItemClickListener<T>?
    }

    /**
     * Drops items, listeners and the wrapper link; notifications after this go straight to this
     * adapter.
     */
    open fun clear() {
        // No change is sent, so a RecyclerView still bound to this adapter must be notified
        // separately.
        data.clear()
        onItemClickListener = null
        onItemLongClickListener = null
        onItemChildClickListener = null
        wrapper = null
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<in T>) {
        this.onItemClickListener = onItemClickListener
    }
}
