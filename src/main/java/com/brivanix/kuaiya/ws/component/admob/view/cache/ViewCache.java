/*
 * Lazily builds and keeps one instance per integer index in a SparseArray. get is synchronized: it
 * returns the stored instance or asks the subclass's create for a new one, passing the index as
 * the layoutId argument. clear drops every instance, so later calls build fresh ones.
 */
package com.brivanix.kuaiya.ws.component.admob.view.cache;

import android.content.Context;
import android.util.SparseArray;

public abstract class ViewCache<T> {
    /**
     * The simple name of the runtime subclass, read once per instance.
     */
    protected final String className = getClass().getSimpleName();

    private SparseArray<T> cache = new SparseArray<T>();

    protected ViewCache() {
    }

    /**
     * 获取制定索引的View 实例
     * @param context   Context
     * @param index     索引
     * @return          View 实例
     */
    public synchronized T get(Context context, int index) {
        // If create returns null, the null is stored but still reads as absent, so create runs
        // again on the next get for that index.
        T view = cache.get(index);
        if (view == null) {
            view = create(context, index);
            cache.put(index, view);
        }

        return view;
    }

    /**
     * 清除缓存
     */
    public void clear() {
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * 创建具体的实现
     */
    protected abstract T create(Context context, int layoutId);
}
