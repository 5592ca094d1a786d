package com.brivanix.kuaiya.ws.component.adapter.pager;

/**
 * Generic abstract class that declares no members.
 */
public abstract class PagerItemBase<T> {
}
