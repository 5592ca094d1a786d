package com.brivanix.kuaiya.ws.component.adapter.recyclerview.select;

/**
 * 可选择对象接口.
 *
 * @param <T> 要操作的数据源类型
 */
public interface Selectable<T> {

    /**
     * 是否启用选中功能.
     *
     * @return 是否启用.
     */
    boolean isSelectionEnabled();

    /**
     * 判断项选中状态.
     *
     * @param data 数据源对象.
     * @return 选中状态
     */
    boolean isItemSelected(T data);
}
