/*
 * Keeps an ArrayList of items for an AbsListView adapter, and each mutator changes the list and
 * then calls notifyDataSetChanged so the attached view redraws. Subclasses supply getView and read
 * items through getItem, which returns null outside the list, while the context is held only
 * weakly.
 */
package com.brivanix.kuaiya.ws.component.adapter.abslistview;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 为abslistview及其子类提供的adapter基类
 */
@Deprecated
public abstract class DmBaseAdapter<T> extends BaseAdapter {
    protected final String TAG = getClass().getSimpleName();

    protected ArrayList<T> mList;
    /**
     * Weak so the adapter does not keep the context alive; getContext and getActivity can return
     * null once it is collected.
     */
    private WeakReference<Context> mContextRef;

    public DmBaseAdapter(Context context) {
        mContextRef = new WeakReference<>(context);
        mList = new ArrayList<>();
    }

    protected Context getContext() {
        return mContextRef.get();
    }

    protected Activity getActivity() {
        return (Activity) mContextRef.get();
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not show here; null just empties it.
     */
    public void setData(ArrayList<T> value) {
        mList.clear();
        if (value != null)
            mList.addAll(value);
        notifyDataSetChanged();
    }

    public void addData(T value) {
        if (value == null)
            return;
        mList.add(value);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<T> value) {
        if (value == null)
            return;
        mList.addAll(value);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so edits made through it skip notifyDataSetChanged.
     */
    public ArrayList<T> getData() {
        return mList;
    }

    public void deleteData(int pos) {
        mList.remove(pos);
        notifyDataSetChanged();
    }

    public void deleteData(T value) {
        mList.remove(value);
        notifyDataSetChanged();
    }

    public boolean containsData(T value) {
        return mList.contains(value);
    }

    public int getDataPos(T value) {
        return mList.indexOf(value);
    }

    /**
     * Clears without notifying the view.
     */
    public void destroy() {
        mList.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        // With 3 items, positions 0 to 2 are returned, and 3 or -1 gives null.
        if (position < 0 || position > mList.size() - 1)
            return null;
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
