/*
 * Static helpers for recycler lists. resetDivider swaps every existing item decoration for one
 * vertical divider. The calc methods combine screen size, system bar heights, a dp padding and
 * item size into a pixel item width or an item count, converting between dp and px through
 * ScreenInfo.
 */
package com.brivanix.kuaiya.ws.component.fragment.recycler

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import com.brivanix.kuaiya.ws.base.device.ScreenInfo
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils

class RecyclerFragmentHelper{
    companion object {
        /**
         * 移除已有的分割线，再设置纵向分割线
         */
        fun resetDivider(recyclerView: RecyclerView, id:Int) {

            val divider = DividerItemDecoration(recyclerView.context,
                    DividerItemDecoration.VERTICAL)
            divider.setDrawable(ResourceUtils.getDrawable(id))
            val n = recyclerView.itemDecorationCount
            // Counting down keeps lower indices valid while removing.
            for (i in n - 1 downTo 0) {
                recyclerView.removeItemDecorationAt(i)
            }
            recyclerView.addItemDecoration(divider)
        }

        /**
         * 计算网格中每一项的宽（px）
         */
        fun calcItemWidth(spanCount:Int, bottomMarginInDp: Int): Int {
            val screenInfo = ScreenInfo.getInstance()
            // Takes spanCount + 1 margins off screenInfo.height and splits the rest evenly, so 4
            // spans leave 5 gaps; integer division drops the remainder.
            return (screenInfo.height - ScreenInfo.dpToPx(bottomMarginInDp) * (spanCount + 1)) / spanCount
        }

        /**
         * 计算列表可排列数量
         */
        fun calcColumnCountByMargin(paddingInDp: Int, itemHeight: Int, itemMargin: Float): Int {
            val screenInfo = ScreenInfo.getInstance()
            val windowHeight = screenInfo.width
            // Pixels left after the navigation bar, status bar and padding, divided by one item's
            // height plus margin in px.
            return (windowHeight - ScreenInfo.getNavigationBarHeight() - screenInfo.statusBarHeight - ScreenInfo.dpToPx(paddingInDp)) / ScreenInfo.dpToPx(itemHeight + itemMargin)
        }

        fun calcItemSizeFromWidth(paddingInDp: Int, lineCount: Int, itemWidth: Int, itemMarginInDp: Int): Int {
            val screenInfo = ScreenInfo.getInstance()
            val windowHeight = screenInfo.width.toFloat()
            // Rows are a Float multiplied by lineCount before toInt truncates, so 2.5 rows with
            // lineCount 4 give 10.
            return (lineCount * ((windowHeight - ScreenInfo.getNavigationBarHeight() - screenInfo.statusBarHeight - ScreenInfo.dpToPx
                            (paddingInDp)) / ScreenInfo.dpToPx(itemWidth + itemMarginInDp))).toInt()
        }

        fun calcItemWidthDp(spanCount: Int, gridItemMarginInDp: Int): Int {
            // Converts the pixel width back to dp.
            return ScreenInfo.pxToDp(calcItemWidth(spanCount, gridItemMarginInDp))
        }
    }

}
