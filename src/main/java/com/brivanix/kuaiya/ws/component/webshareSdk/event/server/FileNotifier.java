/*
 * Sends file-transfer and file-change events to the Listener subclasses: lifecycle signals,
 * single-path changes, batched path arrays and per-file details. Each notify method makes its
 * arguments final and wraps a one-line forwarding call in an Observer handed to dispatchTo. Unlike
 * DeviceNotifier, the constructor is not private, so code can also make separate instances outside
 * getInstance, and those instances never become the shared one.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.event.server;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

import java.io.File;

public class FileNotifier extends ObservableList<FileNotifier.Listener> {

    private static FileNotifier instance;

    public static FileNotifier getInstance() {
        if (instance == null) {
            synchronized (FileNotifier.class) {
                if (instance == null) {
                    instance = new FileNotifier();
                }
            }
        }
        return instance;
    }

    public void notifyCleared() {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onCleared();
            }
        });
    }

    public void notifyPaused() {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onPaused();
            }
        });
    }

    public void notifyStarted() {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onStarted();
            }
        });
    }

    /**
     * path, count and time go to onFileInfo as given. No unit, format or range is applied to count
     * or time here.
     */
    public void notifyFileInfo(final String path, final long count, final String time) {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onFileInfo(path, count, time);
            }
        });
    }

    /**
     * Passes the File object itself, not a path string, so a listener can query it directly.
     */
    public void notifyFile(final File f) {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onFile(f);
            }
        });
    }

    /**
     * Sends a single path, unlike notifyPaths, which carries a whole array in one callback.
     */
    public void notifyPath(final String path) {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onPath(path);
            }
        });
    }

    public void notifyRemoved(final String path) {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onRemoved(path);
            }
        });
    }

    public void notifyRenamed(final String path) {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onRenamed(path);
            }
        });
    }

    /**
     * The paths array is passed by reference, so a caller that changes it after this call can
     * change what a listener reads later.
     */
    public void notifyPaths(final String[] paths) {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onPaths(paths);
            }
        });
    }

    /**
     * The batch form of notifyRemoved. The same array reference is handed on to onRemovedAll and
     * is not copied.
     */
    public void notifyRemovedAll(final String[] paths) {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onRemovedAll(paths);
            }
        });
    }

    /**
     * The batch form of notifyRenamed. Like notifyRemovedAll, it forwards the caller's array
     * itself.
     */
    public void notifyRenamedAll(final String[] paths) {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onRenamedAll(paths);
            }
        });
    }

    /**
     * first and second reach onFlags in that order, and a call site that swaps them is not caught
     * here.
     */
    public void notifyFlags(final String path, final boolean first, final boolean second) {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onFlags(path, first, second);
            }
        });
    }

    public void notifyResumed() {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onResumed();
            }
        });
    }

    public void notifyStopped() {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onStopped();
            }
        });
    }

    public void notifyFinished() {
        dispatchTo(new Observer<Listener>() {
            @Override
            public void onChanged(Listener listener) {
                listener.onFinished();
            }
        });
    }

    /**
     * Sets the shared instance to null, so getInstance builds a new FileNotifier on its next call.
     */
    @Override
    protected void onEmpty() {
        instance = null;
    }

    /**
     * Every callback has an empty default body, so a subclass overrides only the events it
     * handles.
     */
    public static class Listener {
        public void onPaused() {
        }

        public void onFileInfo(String path, long count, String time) {
        }

        public void onFile(File f) {
        }

        public void onStarted() {
        }

        public void onCleared() {
        }

        public void onRemoved(String path) {
        }

        public void onPaths(String[] paths) {
        }

        public void onRenamed(String path) {
        }

        public void onRemovedAll(String[] paths) {
        }

        public void onRenamedAll(String[] paths) {
        }

        public void onPath(String path) {
        }

        public void onResumed() {
        }

        public void onStopped() {
        }

        public void onFinished() {
        }

        public void onFlags(String path, boolean first, boolean second) {
        }
    }
}
