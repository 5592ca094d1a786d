package com.brivanix.kuaiya.ws.component.adapter.pager;

/**
 * Generic abstract holder that binds one item at a position.
 */
public abstract class PagerItemBase<T> {
    protected abstract void bind(int position, T t);
}
