/*
 * STAND-IN for the afinal ORM (net.tsz.afinal.db.FinalDb), which no registry here serves.
 * A small working replacement over android.database.sqlite: one table per bean class, made from the
 * class's fields by reflection (String, numbers and booleans). A numeric field "id" or "_id" is the
 * auto-increment key; any other field is a plain column. Where-strings are used as the caller gives
 * them; values may be passed as "?" arguments.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private static final String TAG = "FinalDb";
    private static final String DB_NAME = "afinal.db";
    private static FinalDb instance;

    private final Context appContext;
    private final SQLiteOpenHelper helper;
    private final Set<String> checkedTables = new HashSet<>();

    private FinalDb(Context context) {
        appContext = context;
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The app's default database (one per application context). */
    public static synchronized FinalDb create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new FinalDb(app);
        }
        return instance;
    }

    /** Inserts the bean as a new row; a numeric id field gets the new row id. */
    public synchronized void save(Object entity) {
        // The id is written back into the bean here, unlike afinal, where save leaves the entity's
        // id as it was and only saveBindId copies the new key into the entity.
        SQLiteDatabase db = table(entity.getClass());
        ContentValues values = new ContentValues();
        Field idField = null;
        for (Field f : fields(entity.getClass())) {
            if (isNumericId(f)) {
                idField = f;
                Object v = get(f, entity);
                if (v == null || ((Number) v).longValue() == 0) {
                    continue;
                }
            }
            put(values, f.getName(), get(f, entity));
        }
        long rowId = db.insert(tableName(entity.getClass()), null, values);
        if (idField != null && rowId >= 0) {
            setNumber(idField, entity, rowId);
        }
    }

    public synchronized void deleteByWhere(Class<?> clazz, String strWhere, Object... whereArgs) {
        table(clazz).delete(tableName(clazz), emptyToNull(strWhere), args(whereArgs));
    }

    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, Object... whereArgs) {
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = table(clazz);
        String sql = "SELECT * FROM " + tableName(clazz) + (isEmpty(strWhere) ? "" : " WHERE " + strWhere);
        Cursor c = db.rawQuery(sql, args(whereArgs));
        try {
            List<Field> fields = fields(clazz);
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T bean = constructor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        read(c, i, f, bean);
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "cannot build " + clazz.getName(), e);
        } finally {
            c.close();
        }
        return list;
    }

    // ---- table from class ----

    private SQLiteDatabase table(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String name = tableName(clazz);
        if (checkedTables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            boolean hasKey = false;
            List<String> cols = new ArrayList<>();
            for (Field f : fields(clazz)) {
                if (isNumericId(f) && !hasKey) {
                    hasKey = true;
                    cols.add(f.getName() + " INTEGER PRIMARY KEY AUTOINCREMENT");
                } else {
                    cols.add(f.getName() + " " + sqlType(f.getType()));
                }
            }
            if (cols.isEmpty()) {
                cols.add("_rowid_ INTEGER PRIMARY KEY AUTOINCREMENT");
            }
            sql.append(android.text.TextUtils.join(", ", cols)).append(")");
            db.execSQL(sql.toString());
        }
        return db;
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isNumericId(Field f) {
        String n = f.getName();
        Class<?> t = f.getType();
        return ("id".equals(n) || "_id".equals(n))
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
    }

    // ---- values ----

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static void setNumber(Field f, Object o, long v) {
        try {
            Class<?> t = f.getType();
            f.set(o, (t == int.class || t == Integer.class) ? (Object) (int) v : (Object) v);
        } catch (IllegalAccessException e) {
            Log.w(TAG, "cannot set " + f.getName(), e);
        }
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Integer) {
            values.put(key, (Integer) v);
        } else if (v instanceof Long) {
            values.put(key, (Long) v);
        } else if (v instanceof Number) {
            values.put(key, ((Number) v).doubleValue());
        } else {
            values.put(key, v.toString());
        }
    }

    private static void read(Cursor c, int i, Field f, Object bean) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(bean, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(bean, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(bean, c.getLong(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(bean, c.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(bean, c.getFloat(i));
        } else {
            f.set(bean, c.getDouble(i));
        }
    }

    private static String[] args(Object[] whereArgs) {
        if (whereArgs == null || whereArgs.length == 0) {
            return null;
        }
        String[] out = new String[whereArgs.length];
        for (int i = 0; i < whereArgs.length; i++) {
            Object v = whereArgs[i];
            out[i] = v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v);
        }
        return out;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String emptyToNull(String s) {
        return isEmpty(s) ? null : s;
    }
}
