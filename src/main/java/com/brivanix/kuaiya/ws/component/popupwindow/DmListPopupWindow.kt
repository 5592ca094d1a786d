/*
 * Shows a focusable popup with a title above a list of DmListItem rows. It reports the tapped
 * row's position through an OnItemSelectListener and then closes. Callers fill it with setContent,
 * which sets the title, selected position, data and listener. Taps flow from the adapter's click
 * listener into switchPosition. In select mode the tapped row is marked first, and the report and
 * dismissal follow after a 50 ms pause on the UI dispatcher; otherwise both happen at once.
 */
package com.brivanix.kuaiya.ws.component.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.brivanix.kuaiya.ws.base.resources.ResourceUtils
import com.brivanix.kuaiya.ws.component.R
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.listener.OnItemClickListener
import com.brivanix.kuaiya.ws.component.fragment.recycler.addDivider
import com.brivanix.kuaiya.ws.component.fragment.recycler.layoutManager.WsLinearLayoutManager

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.launch

/**
 * The inflated layout becomes the content view, and the window wraps it in both directions.
 */
class DmListPopupWindow(context: Context): PopupWindow(View.inflate(context, R.layout.popupwindow_dmlist, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    private lateinit var mTitleTextView: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: DmListAdapter

    private var mListener: OnItemSelectListener? = null
    private var mIsSelectMode: Boolean = false

    init {
        setBackgroundDrawable(ColorDrawable(0))// 设置pop透明效果
        isFocusable = true// 设置pop获取焦点
        isOutsideTouchable = true// 允许pop外部触摸

        update()

        // The views come from the content view, and the !! makes a missing id fail here during
        // construction.
        mTitleTextView = contentView.findViewById(R.id.textview_title)!!
        mRecyclerView = contentView.findViewById(R.id.recyclerview)!!
        mRecyclerView.layoutManager = WsLinearLayoutManager(context)
        mRecyclerView.addDivider(R.drawable.divider_recyclerview_black200, DividerItemDecoration.VERTICAL)

        mAdapter = DmListAdapter(context)
        mAdapter.setOnItemClickListener(object : OnItemClickListener<DmListItem> {
            override fun onItemClick(itemView: View, position: Int, data: DmListItem) {
                // Only the position is passed on, and the item data is dropped before it reaches
                // the popup's listener.
                switchPosition(position)
            }
        })
        mRecyclerView.adapter = mAdapter
    }


    fun setListener(listener: OnItemSelectListener) {
        mListener = listener
    }

    /**
     * Changes only the marked row, leaving data, title and listener as they are.
     */
    fun setPosition(position: Int) {
        mAdapter.setSelectedPosition(position)
    }

    private fun switchPosition(position: Int) {
        if (mIsSelectMode) {
            mAdapter.setSelectedPosition(position)

            // Short delay so the selection mark is visible before the window closes
            launch(UI) {
                delay(50)
                // mListener is read after the pause, so whichever listener is set at that moment
                // gets the call.
                mListener?.onItemSelected(position)
                dismiss()
            }
        } else {
            mListener?.onItemSelected(position)
            dismiss()
        }
    }

    fun setIsSelectMode(isSelectMode: Boolean) {
        mIsSelectMode = isSelectMode
        // Forwarded to the adapter so that the popup and the adapter hold the same mode.
        mAdapter.setSelectMode(mIsSelectMode)
    }

    fun setContent(titleId: Int, items: ArrayList<DmListItem>, position: Int, listener: OnItemSelectListener) {
        val title = ResourceUtils.getString(titleId)
        setContent(title, items, position, listener)
    }

    fun setContent(title: String, items: ArrayList<DmListItem>, position: Int, listener: OnItemSelectListener) {
        mTitleTextView.text = title
        mAdapter.setSelectedPosition(position)
        mAdapter.setData(items)
        // Replaces any listener given earlier through setListener.
        mListener = listener
    }
}
