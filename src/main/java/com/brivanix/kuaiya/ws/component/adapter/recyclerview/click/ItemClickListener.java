package com.brivanix.kuaiya.ws.component.adapter.recyclerview.click;

/**
 * RecyclerView项点击事件回调接口.
 *
 * @param <T> 数据对象
 */
public interface ItemClickListener<T> {

    /**
     * 项点击事件.
     *
     * @param position 项位置
     * @param data     项所对应的数据
     * @return true 消耗事件, false 继续传递事件
     */
    boolean onItemClick(int position, T data);
}
