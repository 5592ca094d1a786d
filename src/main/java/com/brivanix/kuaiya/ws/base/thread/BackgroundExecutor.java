/*
 * Lazily created singleton that owns one shared ThreadPoolExecutor. The pool is rebuilt under the
 * class lock whenever it is missing or shut down. execute and getScheduler both go through
 * getExecutor, so they always reach the current pool. shutdown drops the pool, and the next call
 * to getExecutor creates a fresh one.
 */
package com.brivanix.kuaiya.ws.base.thread;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide pool for background work. Threads are made on demand, run at background
 * priority and end after 30 s idle, so long blocking tasks (relay streams) do not starve short
 * ones. After shutdown the next use starts a new pool.
 */
public class BackgroundExecutor {
    /**
     * Volatile, so the double-checked lock in getInstance never hands out a half-built instance to
     * another thread.
     */
    private static volatile BackgroundExecutor instance;
    private ThreadPoolExecutor executor;

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    private BackgroundExecutor() {
    }

    /**
     * Synchronized together with shutdown, so two threads cannot both build a pool, and a caller
     * cannot see the field between shutdown and the null assignment.
     */
    public synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            // The counter belongs to one pool, so thread names start again at background-1 after a
            // rebuild.
            final AtomicInteger count = new AtomicInteger();
            // Zero core threads, an unbounded maximum and a SynchronousQueue mean a task is never
            // queued. It goes to an idle thread, or else a new thread is made. For example, three
            // tasks submitted while all threads are busy create three more threads.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(final Runnable runnable) {
                    return new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // setThreadPriority changes the calling thread, so it has to run
                            // inside the new thread and not in the factory.
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                            runnable.run();
                        }
                    }, "background-" + count.incrementAndGet());
                }
            });
        }
        return executor;
    }

    /**
     * The same pool, for handing to Rx schedulers.
     */
    public ExecutorService getScheduler() {
        return getExecutor();
    }

    public void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    /**
     * Running tasks finish; no new ones are taken by this pool.
     */
    public synchronized void shutdown() {
        if (executor != null) {
            // Callers that kept the ExecutorService returned earlier still hold this old pool,
            // which rejects new tasks from now on.
            executor.shutdown();
            executor = null;
        }
    }
}
