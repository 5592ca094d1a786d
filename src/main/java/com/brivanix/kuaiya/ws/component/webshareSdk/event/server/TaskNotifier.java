/*
 * Signals through dispatchTo that a task is done, from a singleton with a private constructor that
 * only getInstance creates.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.event.server;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class TaskNotifier extends ObservableList<TaskNotifier.Listener> {
    private static TaskNotifier instance;

    public static TaskNotifier getInstance() {
        if (instance == null) {
            synchronized (TaskNotifier.class) {
                if (instance == null) {
                    instance = new TaskNotifier();
                }
            }
        }
        return instance;
    }

    private TaskNotifier() {
    }

    public void notifyTaskDone() {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onTaskDone();
            }
        });
    }

    /**
     * Resets the static instance so that getInstance builds a fresh notifier next time.
     */
    @Override
    protected void onEmpty() {
        instance = null;
    }

    /**
     * This is an interface, not a class with defaults, so each listener must implement onTaskDone.
     */
    public interface Listener {
        void onTaskDone();
    }
}
