/*
 * Shared notifier that tells each registered listener which access modes are active, as a list of
 * integer codes. notifyApTypes passes a callback to the inherited main-thread dispatch. For each
 * listener, the list is rebuilt from the local-only hotspot, Wi-Fi AP, mobile data and Wi-Fi
 * connection helpers. Clearing the instance in onEmpty makes the next getInstance build a fresh
 * notifier.
 */
package com.brivanix.kuaiya.ws.base.network.listener;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;
import com.brivanix.kuaiya.ws.base.network.MobileDataHelper;
import com.brivanix.kuaiya.ws.base.network.NetworkFeatures;
import com.brivanix.kuaiya.ws.base.network.NetworkModeHelper;
import com.brivanix.kuaiya.ws.base.network.wifiap.WifiApManager;

import java.util.ArrayList;

public class ApTypeNotifier extends ObservableList<ApTypeNotifier.ApTypeListener> {

    private final String tag2 = ApTypeNotifier.class.getSimpleName();

    public interface ApTypeListener {
        void onApTypes(ArrayList<Integer> apTypes);
    }

    private static ApTypeNotifier instance;
    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ApTypeNotifier getInstance() {
        if (instance == null) {
            synchronized (ApTypeNotifier.class) {
                if (instance == null) {
                    instance = new ApTypeNotifier();
                }
            }
        }
        return instance;
    }


    public void notifyApTypes() {
        dispatchOnMainThread(new Observer<ApTypeListener>() {
            @Override
            public void onChanged(ApTypeListener observer) {
                // collectApTypes runs once per listener, so listeners in one dispatch can get
                // different lists if the state changes between calls.
                observer.onApTypes(collectApTypes());
            }
        });
    }

    private ArrayList<Integer> collectApTypes() {
        // Codes: 0 local-only hotspot, 1 Wi-Fi AP, 2 mobile data, 3 Wi-Fi connected. Several can
        // appear together, e.g. AP plus mobile data gives [1, 2], and nothing active gives an
        // empty list.
        ArrayList<Integer> apTypes = new ArrayList<>();

        if (NetworkModeHelper.isLocalOnlyHotspotEnabled()) {
            apTypes.add(0);
        }
        if (WifiApManager.INSTANCE.isWifiApEnabled()) {
            apTypes.add(1);
        }
        if (MobileDataHelper.getInstance().isEnabled()) {
            apTypes.add(2);
        }

        if (NetworkFeatures.isWifiConnected()) {
            apTypes.add(3);
        }

        return apTypes;
    }

    @Override
    protected void onEmpty() {
        instance = null;
    }
}
