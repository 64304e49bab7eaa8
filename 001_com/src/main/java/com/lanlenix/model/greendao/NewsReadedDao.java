/*
 * Maps NewsReaded entities to the NEWS_READED table through greenDAO's AbstractDao, keyed by a
 * Long row id. The table has three columns: an autoincrement _id, a nullable NEWS_ID text, and a
 * NOT NULL TIME integer, with a unique index on NEWS_ID. createTable and dropTable are static
 * schema helpers. The instance overrides convert between an entity and SQL parameters or cursor
 * columns for the base class's insert, update and load paths. Each column's position must agree in
 * four places: the Properties ordinal, the CREATE TABLE order, the 1-based bind index, and the
 * 0-based cursor offset.
 */
package com.lanlenix.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NewsReadedDao extends AbstractDao<NewsReaded, Long> {

    public static final String TABLENAME = "NEWS_READED";

    /**
     * Properties of entity NewsReaded.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions used by readEntity and readKey. The true flag
         * marks Id as the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NewsId = new Property(1, String.class, "newsId", false, "NEWS_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }


    public NewsReadedDao(DaoConfig config) {
        super(config);
    }

    public NewsReadedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the table and the index statements. With ifNotExists
        // true, neither statement fails when its object already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on NEWS_ID stops two rows from sharing a news id. SQLite still allows
        // several rows whose NEWS_ID is NULL, because NULLs never conflict in a unique index.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_READED\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NEWS_ID\" TEXT," + // 1: newsId
                "\"TIME\" INTEGER NOT NULL );"); // 2: time
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_NEWS_READED_NEWS_ID"
                + " ON \"NEWS_READED\"" +
                " (\"NEWS_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_READED\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, NewsReaded entity) {
        // The statement is reused across entities. Clearing first keeps a value bound for one
        // entity from staying at index 2 when the next entity's newsId is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so it goes in as NULL and SQLite assigns a fresh
        // autoincrement rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(2, newsId);
        }
        // Time is a primitive and is always bound, which matches its NOT NULL column.
        stmt.bindLong(3, entity.getTime());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(NewsReaded entity) {
        // Gives null both for a null entity and for one that has not been saved yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NewsReaded entity) {
        // Becomes true once updateKeyAfterInsert has stored the rowid.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public NewsReaded readEntity(Cursor cursor, int offset) {
        // The offset lets the columns start anywhere in a wider row. For example, offset 3 reads
        // id from column 3, newsId from column 4 and time from column 5. TIME skips the isNull
        // check because the column is NOT NULL.
        NewsReaded entity = new NewsReaded( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // newsId
            cursor.getLong(offset + 2) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewsReaded entity, int offset) {
        // Refills an existing instance using the same column layout as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(NewsReaded entity, long rowId) {
        // Writing the rowid back lets later update or delete calls on this same object find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, NewsReaded entity) {
        // Mirrors the DatabaseStatement overload binding for binding. Any column change has to be
        // made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(2, newsId);
        }
        stmt.bindLong(3, entity.getTime());
    }

}
