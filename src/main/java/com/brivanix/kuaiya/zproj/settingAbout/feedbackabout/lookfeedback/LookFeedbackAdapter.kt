/*
 * Shows feedback entries in a selectable RecyclerView list, where each row is one text block
 * listing every field of a Feedback. Rows alternate background colours and carry a selection icon
 * driven by the SelectableAdapter base. onBindViewHolder fetches the item and hands it to the
 * holder's bind, which wires the click listener, fills the text and then passes the item to
 * updateCheck.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.lookfeedback

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brivanix.kuaiya.ws.base.device.DateFormatUtil
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.select.CheckableViewHolder
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.select.SelectableAdapter
import com.brivanix.kuaiya.zproj.screenlockz.R
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model.Feedback

class LookFeedbackAdapter(context: Context) : SelectableAdapter<Feedback>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            FeedbackViewHolder(inflate(R.layout.listitem_lookfeedback, parent))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item leaves the row as it was, without binding.
        val item = getItem(position) ?: return
        (holder as? FeedbackViewHolder)?.bind(position, item)
    }

    private inner class FeedbackViewHolder(itemView: View) : CheckableViewHolder<Feedback>(itemView) {

        private val selectIcon: ImageView? = itemView.findViewById(R.id.imageview_select)
        /**
         * The layout must contain this id, and a missing view throws here; the select icon, by
         * contrast, may be absent.
         */
        private val contentText: TextView = itemView.findViewById(R.id.textview)!!

        override fun isItemSelected(data: Feedback): Boolean {
            return isSelected(data)
        }

        override val checkBox get() = selectIcon

        override fun isSelectionEnabled(): Boolean {
            return getSelectable()
        }

        override fun bind(position: Int, data: Feedback) {
            itemView.setOnClickListener {
                // The position is captured at bind time and passed to the listener together with
                // the item.
                getOnItemClickListener()?.onItemClick(it, position, data)
            }
            // Even rows get black_100 and odd rows white, so positions 0 and 2 share a colour and
            // 1 and 3 share the other.
            itemView.setBackgroundColor(ResourceUtils.getColor(if (position % 2 == 0) R.color.black_100 else R.color.white))

            var text = ""
            text += "类型：" + data.mType + "\n"
            text += "问题描述：" + data.mContent + "\n"
            // mUserInfo is appended through UserInfo.toString, so this line shows its JSON form.
            text += "用户信息：" + data.mUserInfo + "\n"
            text += "时间：" + DateFormatUtil.format(data.mTime, "yyyy-MM-dd HH:mm") + "\n"
            text += "手机型号：" + data.mPhoneModel + "\n"
            text += "手机系统：" + data.mPhoneOs + "\n"
            text += "App版本：" + data.mAppVersionName + "\n"
            text += "App渠道：" + data.mAppChannel + "\n"
            contentText.text = text

            updateCheck(data)
        }
    }

}
