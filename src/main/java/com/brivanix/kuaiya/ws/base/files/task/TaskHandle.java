package com.brivanix.kuaiya.ws.base.files.task;

/**
 * Handle of a scheduled or running task that its owner can cancel.
 */
public interface TaskHandle {

    /**
     * Stops the task; calling it again has no effect.
     */
    void cancel();
}
