/*
 * Base ViewPager adapter that keeps page data in its own list and holds the context only weakly.
 * Its notifyDataSetChanged records the item count, so getItemPosition reports that many held pages
 * as changed. This forces ViewPager to rebuild those pages instead of keeping stale views.
 */
package com.brivanix.kuaiya.ws.component.adapter.pager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ArrayPagerAdapter<T> extends PagerAdapter {
    // 使用弱引用持有上下文,避免界面销毁后仍被引用而无法及时释放,造成内存泄漏
    protected WeakReference<Context> contextRef;
    protected ArrayList<T> items;

    protected Context getContext() {
        // Returns null once the context has been collected, so callers must check the result.
        return contextRef.get();
    }

    protected Activity getActivity() {
        return (Activity) contextRef.get();
    }

    protected View.OnClickListener itemClickListener;

    /**
     * 构造方法,指定上下文
     */
    public ArrayPagerAdapter(Context context) {
        contextRef = new WeakReference<>(context);
        items = new ArrayList<>();
    }

    public void setItems(ArrayList<T> datas) {
        items.clear();
        // Elements are copied into the adapter's own list, so later changes to the passed list are
        // not seen. A null list throws after the old items are already cleared.
        items.addAll(datas);
        notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public T getItem(int index) {
        // Out-of-range indexes return null instead of throwing: with 3 items, index 3 fails
        // because 3 > 2, and an empty list rejects every index.
        if (index < 0 || index > (items.size() - 1)) {
            return null;
        }
        return items.get(index);
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private int pendingRefreshCount;

    @Override
    public void notifyDataSetChanged() {
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // ViewPager的特性，如果Adapter发生了变化，viewpager会保持跟上次一样的东西显示，不会去执行adapter.instantiateItem。
        // 把 pendingRefreshCount 个 item 都设置为需要刷新。
        if (pendingRefreshCount > 0) {
            // With 3 items, the next three calls return POSITION_NONE. Later calls fall back to
            // the default answer that the page is unchanged.
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Assumes that a subclass's instantiateItem returns the page View itself as the key.
        return view == o;
    }
}
