/*
 * Chooses which recommended app to offer. fetchAndNotify runs on a background thread. When the
 * cache has expired and the network is up, it fetches from the server, stores the list and
 * timestamp only if a non-empty list parses, and picks the first uninstalled app; otherwise it
 * reads the cached list. If nothing qualifies and the target package is not installed, it falls
 * back to MiniShareRecApp. getNextApp walks the cached list onward from a given app.
 */
package com.brivanix.kuaiya.ws.component.recapp;

import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.base.network.NetworkUtils;
import com.brivanix.kuaiya.ws.component.recapp.model.MiniShareRecApp;
import com.brivanix.kuaiya.ws.component.recapp.model.RecApp;

import java.util.ArrayList;

import org.json.JSONArray;

public class RecAppManager {

    public interface RecAppListener {
        void onAppResult(RecApp recApp);
    }

    private final String TAG = RecAppManager.class.getSimpleName();

    private static RecAppManager instance;

    private RecAppManager() {
    }

    public static RecAppManager getInstance() {
        if (instance == null) {
            synchronized (RecAppManager.class) {
                if (instance == null) {
                    instance = new RecAppManager();
                }
            }
        }
        return instance;
    }

    public void fetchAndNotify(final RecAppListener listener) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean shouldRequest = RecAppCache.getInstance().shouldRequest();
                RecApp first = null;
                // If the cache has expired but the device is offline or the fetch yields nothing,
                // first stays null and no timestamp is saved, so the next call tries the server
                // again.
                if (shouldRequest) {
                    if (NetworkUtils.isConnected()) {
                        JSONArray recAppArray = RecAppApi.fetchRecApps();
                        ArrayList<RecApp> appList = RecApp.fromJsonArray(recAppArray);
                        if (appList != null && appList.size() > 0) {
                            RecAppCache.getInstance().saveList(recAppArray);
                            RecAppCache.getInstance().saveLastRequestTime(System.currentTimeMillis());
                            first = firstUninstalledApp(appList);
                        }
                    }
                } else {
                    ArrayList<RecApp> appList = RecAppCache.getInstance().getList();
                    first = firstUninstalledApp(appList);
                }
                if (first == null && !PackageUtils.isPackageInstalled("com.omniashare.minishare")) {
                    first = MiniShareRecApp.getInstance();
                }

                // The listener is called on the background thread and may receive null.
                if (listener != null) {
                    listener.onAppResult(first);
                }
            }
        });
    }

    /**
     * For a cached list [A, B, C]: B sits at index 1, so only [C] is searched. C is last, so it is
     * removed and the search restarts from A, wrapping round. An app not in the list gives index
     * -1, so the search starts at index 0; with an empty list, -1 equals size - 1 and the result
     * is null.
     */
    public RecApp getNextApp(RecApp current) {
        ArrayList<RecApp> list = RecAppCache.getInstance().getList();
        RecApp next;
        if (current == null) {
            next = firstUninstalledApp(list);
        } else {
            // indexOf matches by RecApp.equals, so current must compare equal to an entry in the
            // cached copy.
            int currIndex = list.indexOf(current);
            int nextIndex = currIndex + 1;
            if (currIndex == list.size() - 1) {
                list.remove(current);
                next = firstUninstalledApp(list);
            } else {
                next = firstUninstalledApp(new ArrayList<>(list.subList(nextIndex, list.size())));
            }
        }
        return next;
    }

    /**
     * Runs the full getNextApp search, including the installed-package checks, and discards the
     * app.
     */
    public boolean hasNextApp(RecApp current) {
        RecApp nextApp = getNextApp(current);
        return nextApp != null;
    }

    /**
     * Keeps list order and returns the first app whose package is not installed; an empty list or
     * a fully installed one yields null.
     */
    private RecApp firstUninstalledApp(ArrayList<RecApp> list) {
        for (RecApp mayApp : list) {
            if (!PackageUtils.isPackageInstalled(mayApp.pkgName)) {
                return mayApp;
            }
        }
        return null;
    }

}
