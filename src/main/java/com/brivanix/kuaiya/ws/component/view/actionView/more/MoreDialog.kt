/*
 * Dialog that lists action ids as buttons under an optional title. The Builder collects the title,
 * the id list and an ActionClickListener, and onCreate reads them once to fill the views. Tapping
 * an action dismisses the dialog and then reports its id, while Cancel only dismisses.
 */
package com.brivanix.kuaiya.ws.component.view.actionView.more

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.brivanix.kuaiya.ws.component.AppResources.IdRes
import com.brivanix.kuaiya.ws.component.AppResources.LayoutRes
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.listener.OnItemClickListener
import com.brivanix.kuaiya.ws.component.dialog.base.BaseDialog
import com.brivanix.kuaiya.ws.component.fragment.recycler.layoutManager.WsLinearLayoutManager
import com.brivanix.kuaiya.ws.component.view.actionView.ActionClickListener

class MoreDialog(mBuilder: Builder) : BaseDialog(mBuilder) {
    private val builder: Builder = mBuilder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.dialog_more)

        //拦截窗口外触摸事件
        val v = findViewById<FrameLayout>(IdRes.layout_root)!!
        // Returning true consumes every touch that reaches the root itself; child buttons still
        // handle their own clicks first.
        v.setOnTouchListener(TouchBlockListener)

        //标题
        if (builder.title.isNotEmpty()) {
            val textView = findViewById<TextView>(IdRes.textview_title)!!
            textView.text = builder.title
        }
        //取消
        findViewById<Button>(IdRes.button_cancel)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        //按钮列表
        findViewById<RecyclerView>(IdRes.recycler_view)!!.layoutManager = WsLinearLayoutManager(context)

        // Same view as the one given the layout manager above; the manager is set before the
        // adapter is attached.
        val recyclerView2 = findViewById<RecyclerView>(IdRes.recycler_view)!!
        val adapter = MoreActionAdapter(context)
        adapter.setData(builder.actionList)
        adapter.setOnItemClickListener(object : OnItemClickListener<Int> {
            override fun onItemClick(itemView: View, position: Int, data: Int) {
                // Dismisses first, then passes the id on; a missing listener means the tap only
                // closes the dialog.
                dismiss()
                builder.listener?.onActionClick(data)
            }
        })
        recyclerView2.adapter = adapter

        // Called after the content and adapter are set up.
        setupWindowLayout()
    }

    private object TouchBlockListener: View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    class Builder(activity: Activity): BaseDialog.DialogBuilder(activity) {
        internal var title:String = ""
        internal var listener: ActionClickListener? = null
        internal var actionList: ArrayList<Int>? = null

        fun setTitleResId(titleResId: Int): Builder {
            // Ids of zero or below are ignored, leaving the title empty, for example
            // setTitleResId(0) changes nothing.
            if (titleResId > 0) {
                title = activity.getString(titleResId)
            }
            return this
        }

        fun setActionList(actionList: ArrayList<Int>): Builder {
            this.actionList = actionList
            return this
        }

        fun setListener(listener: ActionClickListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): MoreDialog {
            val messageDialog = MoreDialog(this)
            return messageDialog
        }

        /**
         * Any Exception or Error from showing is only printed, and the dialog is returned even if
         * it never appeared.
         */
        fun show(): MoreDialog {
            val messageDialog = build()
            try {
                messageDialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            }
            return messageDialog
        }
    }
}
