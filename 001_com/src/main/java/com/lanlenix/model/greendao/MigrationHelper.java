package com.lanlenix.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema upgrade of single tables: the old rows are kept in a temporary table, the table is made
 * again by its DAO, and the columns both versions have are copied back.
 */
public class MigrationHelper {
    @SafeVarargs
    public static void migrate(SQLiteDatabase sqlite, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        StandardDatabase db = new StandardDatabase(sqlite);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // A DaoConfig is built here only to read the DAO's table name.
            String table = new DaoConfig(db, daoClass).tablename;
            String temp = table + "_TEMP";
            List<String> oldColumns = columns(sqlite, table);
            // A temporary table left from an interrupted earlier run would make the rename below
            // fail.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            if (!oldColumns.isEmpty()) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
                // Renamed indexes keep their names, so the CREATE INDEX in createTable would clash
                // unless they are dropped. Requiring non-null sql skips SQLite's automatic
                // indexes, which cannot be dropped.
                for (String index : indexes(sqlite, temp)) {
                    db.execSQL("DROP INDEX IF EXISTS \"" + index + "\"");
                }
            }
            try {
                // Calls the static createTable(Database, boolean) with true, which adds IF NOT
                // EXISTS; a failure leaves the old rows in the temporary table.
                daoClass.getMethod("createTable", org.greenrobot.greendao.database.Database.class, boolean.class)
                        .invoke(null, db, true);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + table, e);
            }
            if (oldColumns.isEmpty()) continue;
            // The kept names follow the new table's column order. For example, old A,B,C and new
            // A,C,D copy A and C, and D takes its default.
            List<String> common = new ArrayList<>(columns(sqlite, table));
            common.retainAll(oldColumns);
            String list = "\"" + String.join("\",\"", common) + "\"";
            db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + temp + "\"");
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        // Column 1 of each table_info row is the column name.
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (cursor.moveToNext()) names.add(cursor.getString(1));
        }
        return names;
    }

    private static List<String> indexes(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index'"
                + " AND sql IS NOT NULL AND tbl_name = ?", new String[]{table})) {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        }
        return names;
    }
}
