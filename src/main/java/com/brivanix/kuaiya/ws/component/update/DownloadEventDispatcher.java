package com.brivanix.kuaiya.ws.component.update;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

public class DownloadEventDispatcher extends ObservableList<DownloadEventDispatcher.DownloadListener> {

    private static DownloadEventDispatcher instance;

    /**
     * Lazily creates the shared dispatcher. onEmpty drops it, so a later call builds a new one.
     */
    public static DownloadEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (DownloadEventDispatcher.class) {
                if (instance == null) {
                    instance = new DownloadEventDispatcher();
                }
            }
        }
        return instance;
    }

    public void notifyDownloadEvent(final Object data, final long dowloadId) {
        dispatchTo(new Observer() {
            @Override
            public void onChanged(Object downloadListener) {
                ((DownloadListener) downloadListener).onDownloadEvent(data, dowloadId);
            }
        });
    }

    /**
     * When the last listener leaves, the instance is cleared so it can be rebuilt fresh later.
     */
    @Override
    protected void onEmpty() {
        instance = null;
    }

    // 更新信息监听器
    public interface DownloadListener {
        void onDownloadEvent(Object data, long dowloadId);
    }

}
