/*
 * Base for list pages: a RecyclerView inside a RelativeLayout, with optional top, search, middle,
 * footer, bottom, action, empty and fab views, and the listener interfaces those views report to.
 * The action and empty views start as ViewStubs and are inflated on first access through their
 * getters, which then call the matching on…Inflated hook. Item-per-screen counts are computed on
 * demand. getItemNumInScreen calls calculateItemNumInScreen, which subtracts the heights of
 * whichever surrounding views are visible (invalidHeight) and passes the result to
 * RecyclerFragmentHelper. Teardown is split: onDestroyView clears view caches, and onDestroy
 * clears the adapter and releases releasable.
 */
package com.brivanix.kuaiya.ws.component.fragment.recycler

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.brivanix.kuaiya.ws.base.device.ScreenInfo
import com.brivanix.kuaiya.ws.component.R
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.base.HeaderFooterAdapter
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.select.SelectableAdapter
import com.brivanix.kuaiya.ws.component.fragment.BackPressInterceptor
import com.brivanix.kuaiya.ws.component.fragment.BaseFragment
import com.brivanix.kuaiya.ws.component.view.actionView.ActionClickListener
import com.brivanix.kuaiya.ws.component.view.actionView.ActionView
import com.brivanix.kuaiya.ws.component.view.bottomview.BottomView
import com.brivanix.kuaiya.ws.component.view.bottomview.BottomViewListener
import com.brivanix.kuaiya.ws.component.view.editview.EditViewListener
import com.brivanix.kuaiya.ws.component.view.emptyview.EmptyView
import com.brivanix.kuaiya.ws.component.view.fab.Fab
import com.brivanix.kuaiya.ws.component.view.searchview.DmSearchView
import com.brivanix.kuaiya.ws.component.view.searchview.SearchViewListener
import com.brivanix.kuaiya.ws.component.view.titletabview.OnTitleTabViewListener
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewListener
import java.util.HashMap

/**
 * 带RecyclerView的列表页面基类
 */
abstract class BaseRecyclerFragment2<T> : BaseFragment(), BackPressInterceptor,
        ActionClickListener, BottomViewListener, EditViewListener, SearchViewListener,
        OnTitleTabViewListener, TitleViewListener {

    /**
     * Root and recycler view are lateinit, so they must be assigned before any getter that reads
     * them runs.
     */
    protected lateinit var mRootLayout: RelativeLayout
    @JvmField
    protected var topLayout: LinearLayout? = null
    @JvmField
    protected var searchView: DmSearchView? = null
    @JvmField
    protected var middleLayout: LinearLayout? = null
    protected lateinit var mRecyclerView: RecyclerView
    @JvmField
    protected var bottomView: BottomView? = null
    @JvmField
    protected var mActionView: ActionView? = null
    @JvmField
    protected var mEmptyView: EmptyView? = null
    @JvmField
    protected var footerLayout: LinearLayout? = null
    @JvmField
    protected var fab: Fab? = null
    /**
     * onDestroy clears this adapter, and grid-mode counting reads its spanSmall and spanLarge.
     */
    protected lateinit var mAdapter: SelectableAdapter<T>

    /**
     * Wraps the adapter with header and footer rows; headerCount reads it, so it must be set
     * before that getter is used.
     */
    private lateinit var mAdapterWrapper: HeaderFooterAdapter
    @JvmField
    protected var currentPosition: Int = 0
    /**
     * Last result of calculateItemNumInScreen; getItemNumInScreen recomputes it before returning
     * it.
     */
    private var itemNumInScreen: Int = 0
    private var cache: HashMap<*, *>? = null

    protected val headerCount: Int
        get() = mAdapterWrapper.headerCount

    open val footerText: String
        get() = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_recyclerview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets the loaded flag on every view creation, including a recreation after
        // onDestroyView.
        isDataLoaded = false

    }

    /**
     * 编辑状态底部留白，高度为actionview的高度
     */
    protected open val recyclerViewPaddingBottomInEdit: Int
        get() = ScreenInfo.dpToPx(ActionView.getHeightInDp())

    /**
     * 正常状态底部留白
     */
    protected open val recyclerViewPaddingBottomInNormal: Int
        get() = 0

    /**
     * A view never assigned counts as not visible, since null never equals VISIBLE; the other
     * visibility getters behave the same way.
     */
    private val isTopLayoutVisible: Boolean
        get() = topLayout?.visibility == View.VISIBLE

    private val isSearchViewVisible: Boolean
        get() = searchView?.visibility == View.VISIBLE

    private val isMiddleLayoutVisible: Boolean
        get() = middleLayout?.visibility == View.VISIBLE

    /**
     * The cast throws ClassCastException unless the layout manager is a LinearLayoutManager or a
     * subclass such as GridLayoutManager.
     */
    protected val linearLayoutManager: LinearLayoutManager
        get() = mRecyclerView.layoutManager as LinearLayoutManager

    /**
     * 设置recyclerview的上边距
     */
    protected fun setRecyclerViewMarginTop(dimenResId: Int) {
        // The cast assumes the RecyclerView's parent is a RelativeLayout; assigning the params
        // back makes the new margin take effect on the next layout pass.
        val layoutParams = mRecyclerView.layoutParams as RelativeLayout.LayoutParams
        // The dimension resource is resolved to pixels.
        layoutParams.topMargin = resources.getDimensionPixelSize(dimenResId)
        mRecyclerView.layoutParams = layoutParams
    }

    /**
     * 设置recyclerview的纵向分割线，options为分割线drawable的资源id
     */
    protected fun setItemDecoration(options: Int) {
        // Orientation 1 is DividerItemDecoration.VERTICAL. addDivider first drops every decoration
        // already on the list, so repeated calls leave a single divider.
        mRecyclerView.addDivider(options, 1)
    }

    /**
     * 列表分割线样式，请配置 R.drawable 下定义好的drawable
     */
    open val itemDecorationDrawableId: Int
        get() = R.drawable.divider_recyclerview_black200

    protected val isBottomViewVisible: Boolean
        get() = bottomView?.visibility == View.VISIBLE

    protected open fun shouldInflateActionView(): Boolean {
        return false
    }

    protected val actionView: ActionView
        get() {
            // Inflates the stub at most once, on first access, and only when
            // shouldInflateActionView() is true; later reads return the stored field. view!!
            // requires the fragment's view to exist.
            if (shouldInflateActionView() && mActionView == null) {
                mActionView =
                        (view!!.findViewById<ViewStub>(R.id.viewstub_actionview)).inflate() as ActionView
                mActionView!!.setOnActionClickListener(this)
                onActionViewInflated()
            }
            return mActionView!!
        }

    override fun onActionViewInflated() {}

    /**
     * Reads the field rather than the getter, so checking visibility never inflates the stub.
     */
    protected val isActionViewVisible: Boolean
        get() = mActionView?.visibility == View.VISIBLE

    private val emptyView: EmptyView
        get() {
            // Same lazy pattern as actionView but with no condition: the stub is inflated on first
            // access, and onEmptyViewInflated runs once.
            if (mEmptyView == null) {
                mEmptyView =
                        (view!!.findViewById<ViewStub>(R.id.viewstub_emptyview)).inflate() as EmptyView
                onEmptyViewInflated()
            }
            return mEmptyView!!
        }

    override fun onEmptyViewInflated() {

    }

    private val isFooterLayoutVisible: Boolean
        get() = footerLayout?.visibility == View.VISIBLE

    /**
     * 设置fab水平、距离底部margin
     */
    protected fun setFabHorizontalBottom(bottomMarginInDp: Int) {
        // Does nothing when fab is null. addRule keeps rules already on the params and adds
        // horizontal centering and bottom alignment.
        fab?.let {
            val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.bottomMargin = ScreenInfo.dpToPx(bottomMarginInDp)
            it.layoutParams = layoutParams
        }
    }

    /**
     * 计算一屏可显示的item数量
     */
    override fun calculateItemNumInScreen() {
        val windowHeight = invalidHeight
        // List mode divides the remaining height by one item's pitch of listItemHeight +
        // listItemMargin dp (62 + 1.0 by default). Otherwise the count comes from the adapter's
        // spans through calcItemWidthDp and calcItemSizeFromWidth. In both cases invalidHeight, in
        // dp, is passed as the padding argument.
        if(isListMode()) {
            itemNumInScreen =
                RecyclerFragmentHelper.calcColumnCountByMargin(
                    windowHeight,
                    listItemHeight,
                    listItemMargin
                )
        }
        else {
            val smallWidth = RecyclerFragmentHelper.calcItemWidthDp(mAdapter.spanSmall, mAdapter.spanLarge)
            itemNumInScreen =
                RecyclerFragmentHelper.calcItemSizeFromWidth(windowHeight, mAdapter.spanSmall, smallWidth, mAdapter.spanLarge)
        }
    }

    /**
     * 列表以外的视图占用的高度（dp）
     */
    private val invalidHeight: Int
        get() {
            // The title height is always counted, whatever the title's visibility.
            var height = TitleView.getHeightInDp()
            if (isTopLayoutVisible) {
                // Layout heights are measured pixels, so they read 0 before the first layout pass;
                // they are converted to dp before being added.
                height += ScreenInfo.pxToDp(topLayout?.height ?: 0)
            }
            if (isSearchViewVisible) {
                height += DmSearchView.getHeightInDp()
            }
            if (isMiddleLayoutVisible) {
                height += ScreenInfo.pxToDp(middleLayout?.height ?: 0)
            }
            var heightBottom = 0
            // Only one bottom view counts, in the order footer, bottom view, action view. If both
            // the footer and the bottom view are visible, only the footer height is added.
            if (isFooterLayoutVisible) {
                heightBottom=ScreenInfo.pxToDp(footerLayout?.height ?: 0)
            } else if (isBottomViewVisible) {
                heightBottom=BottomView.getHeightInDp()
            } else if (isActionViewVisible) {
                heightBottom=ActionView.getHeightInDp()
            }
            return height+heightBottom
        }

    fun setCurrentPosition(position: Int) {
        this.currentPosition = position
    }

    fun getItemNumInScreen(): Int {
        // Recomputed on every call, because the visibility and measured heights of the surrounding
        // views can change.
        calculateItemNumInScreen()
        return itemNumInScreen
    }

    override fun onDestroy() {
        super.onDestroy()
        // Adapter data is cleared only here, after the view is already gone; releasable is skipped
        // when null.
        mAdapter.clear()
        releasable?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    open fun clearCachedViews() {
        // Runs after the superclass tears down the view; a null cache leaves nothing to clear.
        cache?.let { it.clear() }
    }

    /**
     * 最小刷新时间间隔
     */
    protected open val updateThrottle: Int
        get() = 200

    protected open val spanCount: Int
        get() = 4

    /**
     * Treated as dp: calculateItemNumInScreen passes it to a helper that converts height plus
     * margin with dpToPx.
     */
    protected open val listItemHeight: Int
        get() = 62

    protected val gridItemMargin: Int
        get() = 6

    protected val listItemMargin: Float
        get() = 1.0f

    /**
     * The default true selects the list branch of calculateItemNumInScreen; override it to return
     * false for grid counting.
     */
    protected open fun isListMode(): Boolean {
        return true
    }

}
