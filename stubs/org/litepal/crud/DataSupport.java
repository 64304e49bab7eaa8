// Stand-in for LitePal's DataSupport (org.litepal:core): the members the app calls, over one
// in-memory SQLite database per app. A model's table is its lower-cased class name, with one column per
// String/number/boolean field (lower-cased), created when the class is first used.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {
    private static SQLiteDatabase db;
    private static android.app.Application app;

    /** The app's own database, as LitePal's file in the app's data: an app installed afresh (each test's) has none yet. */
    private static synchronized SQLiteDatabase db() {
        if (db == null || app != android.app.ActivityThread.currentApplication()) {
            app = android.app.ActivityThread.currentApplication();
            if (db != null) db.close();
            db = SQLiteDatabase.create(null);
        }
        return db;
    }

    private static List<Field> columns(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (Class<?> k = c; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = f.getType();
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0
                        && (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class)) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    private static String table(Class<?> c) {
        String name = c.getSimpleName().toLowerCase();
        StringBuilder sql = new StringBuilder("create table if not exists " + name + " (id integer primary key autoincrement");
        for (Field f : columns(c)) {
            sql.append(", ").append(f.getName().toLowerCase());
        }
        db().execSQL(sql.append(")").toString());
        return name;
    }

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                values.put(f.getName().toLowerCase(), v == null ? null : String.valueOf(v));
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        return db().insert(table(getClass()), null, values) != -1;
    }

    /** sql[0] is the statement, the rest its arguments; null when its table doesn't exist yet. */
    public static Cursor findBySQL(String... sql) {
        String[] args = new String[sql.length - 1];
        System.arraycopy(sql, 1, args, 0, args.length);
        try {
            return db().rawQuery(sql[0], args);
        } catch (SQLiteException e) {
            return null;
        }
    }

    /** conditions[0] is the where clause, the rest its arguments. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String[] args = new String[Math.max(0, conditions.length - 1)];
        System.arraycopy(conditions, Math.min(1, conditions.length), args, 0, args.length);
        return db().update(table(modelClass), values, conditions.length > 0 ? conditions[0] : null, args);
    }

    /** conditions[0] is the where clause (none: every row), the rest its arguments. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String[] args = new String[Math.max(0, conditions.length - 1)];
        System.arraycopy(conditions, Math.min(1, conditions.length), args, 0, args.length);
        return db().delete(table(modelClass), conditions.length > 0 ? conditions[0] : null, args);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> out = new ArrayList<>();
        try (Cursor c = db().rawQuery("select * from " + table(modelClass), null)) {
            while (c.moveToNext()) {
                T item = modelClass.newInstance();
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName().toLowerCase());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    String s = c.getString(i);
                    if (t == String.class) f.set(item, s);
                    else if (t == int.class || t == Integer.class) f.set(item, Integer.valueOf(s));
                    else if (t == long.class || t == Long.class) f.set(item, Long.valueOf(s));
                    else if (t == double.class || t == Double.class) f.set(item, Double.valueOf(s));
                    else if (t == float.class || t == Float.class) f.set(item, Float.valueOf(s));
                    else if (t == boolean.class || t == Boolean.class) f.set(item, Boolean.valueOf(s));
                }
                out.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return out;
    }
}
