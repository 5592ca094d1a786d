/*
 * Recycler fragment base that empties its view cache each time the fragment's view is destroyed.
 */
package com.brivanix.kuaiya.ws.component.fragment.menu

import com.brivanix.kuaiya.ws.component.fragment.recycler.BaseRecyclerFragment
import java.util.HashMap

abstract class MenuRecyclerFragment<T> : BaseRecyclerFragment<T>() {
    // 视图缓存，销毁视图时清空
    private var cache: HashMap<*,*>? = null

    /**
     * Open so subclasses can clear more state; a null cache makes this a no-op.
     */
    open fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
