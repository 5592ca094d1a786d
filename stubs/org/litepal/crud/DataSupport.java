// Stand-in for LitePal ORM (org.litepal.android:core 1.x) because the library is not served by any Maven
// registry here. Only the members this project calls, on Android's own SQLite.
package org.litepal.crud;

import java.util.List;

/**
 * Base of the stored beans. Each bean class gets a table of its own, named after the class, with
 * an "id" key and one column per plain field (numbers, booleans, strings, dates, byte arrays).
 */
public class DataSupport {

    /** Row id once saved, 0 before. */
    long baseObjId;

    /** Inserts the bean, or updates its row when it was saved or loaded before. */
    public boolean save() {
        return Store.save(this);
    }

    /** Deletes the bean's row; returns the number of rows deleted (0 when it was never saved). */
    public int delete() {
        return Store.delete(this);
    }

    /** Every stored bean of the class, in the order they were saved. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return Store.query(modelClass, "id");
    }

    /** Starts a query ordered by the given clause, e.g. "current desc". */
    public static ClusterQuery order(String column) {
        return new ClusterQuery(column);
    }

    /** Deletes every stored bean of the class; returns the number of rows deleted. */
    public static int deleteAll(Class<?> modelClass) {
        return Store.deleteAll(modelClass);
    }
}
