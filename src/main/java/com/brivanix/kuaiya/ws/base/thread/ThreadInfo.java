/*
 * Builds a one-line text description of a thread from its id, name, priority and group name.
 */
package com.brivanix.kuaiya.ws.base.thread;

/**
 * 线程信息描述类.
 *
 */
public class ThreadInfo {
    /**
     * 线程描述：
     * <p/><ol><li>id<p/>
     * <li>name<p/>
     * <li>优先级<p/>
     * <li>线程组名称<p/>
     *
     * @param thread 线程
     * @return 线程描述
     */
    public static String describeThread(Thread thread) {
        StringBuilder builder = new StringBuilder();
        // A null thread gives an empty string, and a thread without a group leaves a trailing
        // comma and space, e.g. "id=12, name=worker, priority=5, ".
        if (thread != null) {
            builder.append("id=").append(thread.getId()).append(", ");
            builder.append("name=").append(thread.getName()).append(", ");
            builder.append("priority=").append(thread.getPriority()).append(", ");
            if (thread.getThreadGroup() != null) {
                builder.append("groupName=").append(thread.getThreadGroup().getName());
            }
        }
        return builder.toString();
    }
}
