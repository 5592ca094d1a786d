// Stand-in for LitePal ORM (org.litepal.android:core 1.x) because the library is not served by any Maven
// registry here. Only the members this project calls, on Android's own SQLite.
package org.litepal.crud;

import java.util.List;

/** A query built by DataSupport.order(...). */
public class ClusterQuery {

    private final String orderBy;

    ClusterQuery(String orderBy) {
        this.orderBy = orderBy;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Store.query(modelClass, orderBy);
    }
}
