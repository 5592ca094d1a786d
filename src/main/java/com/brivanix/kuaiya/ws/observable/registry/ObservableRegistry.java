/*
 * Records the value it added to each ObservableList so that release can remove all of them in one
 * call. release then clears the map, which leaves the registry ready for new registrations.
 */
package com.brivanix.kuaiya.ws.observable.registry;

import android.support.v4.util.ArrayMap;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

import java.util.Collections;
import java.util.Map;

public class ObservableRegistry {
    private final String tag = ObservableRegistry.class.getSimpleName();
    private Map<ObservableList, Object> values;

    public ObservableRegistry() {
        this.values = Collections.synchronizedMap(new ArrayMap());
    }

    public <T> void register(ObservableList<T> list, T value) {
        try {
            // The check is per list, not per value. A second register on the same list is ignored
            // even when the value differs, so each list holds at most one value from this
            // registry.
            if (!this.values.containsKey(list)) {
                list.add(value);
                this.values.put(list, value);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            for (ObservableList list : this.values.keySet()) {
                list.remove(this.values.get(list));
            }
            this.values.clear();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
