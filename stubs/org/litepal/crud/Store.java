// Stand-in for LitePal ORM (org.litepal.android:core 1.x) because the library is not served by any Maven
// registry here. Internal part of the stand-in: maps bean classes to SQLite tables by reflection.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One table per bean class: "id" INTEGER PRIMARY KEY plus a column per plain field, added when
 * the class is first used (new fields get new columns). Values always go in as SQL parameters.
 */
final class Store {

    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, Table> tables = new HashMap<>();

    private Store() {
    }

    static synchronized boolean save(DataSupport bean) {
        Table table = table(bean.getClass());
        ContentValues values = table.values(bean);
        SQLiteDatabase db = db();
        if (bean.baseObjId > 0
                && db.update(table.name, values, ID + " = ?", new String[]{String.valueOf(bean.baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table.name, null, values);
        if (id == -1) {
            return false;
        }
        table.setId(bean, id);
        return true;
    }

    static synchronized int delete(DataSupport bean) {
        if (bean.baseObjId <= 0) {
            return 0;
        }
        Table table = table(bean.getClass());
        int rows = db().delete(table.name, ID + " = ?", new String[]{String.valueOf(bean.baseObjId)});
        table.setId(bean, 0);
        return rows;
    }

    static synchronized int deleteAll(Class<?> modelClass) {
        return db().delete(table(modelClass).name, "1", null);
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String orderBy) {
        // The order clause names columns, so it cannot be a parameter; allow only names, commas
        // and asc/desc.
        if (orderBy != null && !orderBy.matches("[A-Za-z0-9_ ,]*")) {
            throw new IllegalArgumentException("Bad order clause: " + orderBy);
        }
        Table table = table(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db().query(table.name, null, null, null, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                result.add(modelClass.cast(table.read(cursor)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(LitePal.getContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static Table table(Class<?> modelClass) {
        Table table = tables.get(modelClass);
        if (table == null) {
            table = new Table(modelClass);
            table.create(db());
            tables.put(modelClass, table);
        }
        return table;
    }

    private static final class Table {
        final String name;
        final Class<?> modelClass;
        /** The bean's own "id" field, if it declares one; kept equal to the row id. */
        Field idField;
        final List<Field> fields = new ArrayList<>();

        Table(Class<?> modelClass) {
            this.modelClass = modelClass;
            this.name = modelClass.getSimpleName().toLowerCase();
            for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (field.getName().equalsIgnoreCase(ID)) {
                        if (idField == null) {
                            idField = field;
                        }
                        continue;
                    }
                    fields.add(field);
                }
            }
        }

        void create(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name)
                    .append("\" (\"").append(ID).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields) {
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(")").toString());
            // A table made by an older version of the bean gets the columns of its new fields.
            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + name + "\")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
                }
            } finally {
                cursor.close();
            }
            for (Field field : fields) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE \"" + name + "\" ADD COLUMN \"" + field.getName() + "\" "
                            + sqlType(field.getType()));
                }
            }
        }

        ContentValues values(Object bean) {
            ContentValues values = new ContentValues();
            try {
                for (Field field : fields) {
                    put(values, field.getName(), field.get(bean));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
        }

        void setId(DataSupport bean, long id) {
            bean.baseObjId = id;
            if (idField == null) {
                return;
            }
            try {
                Class<?> type = idField.getType();
                if (type == long.class || type == Long.class) {
                    idField.set(bean, id);
                } else if (type == int.class || type == Integer.class) {
                    idField.set(bean, (int) id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        DataSupport read(Cursor cursor) {
            try {
                Constructor<?> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                DataSupport bean = (DataSupport) constructor.newInstance();
                setId(bean, cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(bean, get(cursor, index, field.getType()));
                    }
                }
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot build " + modelClass.getName(), e);
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    private static Object get(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        return cursor.getString(index);
    }
}
