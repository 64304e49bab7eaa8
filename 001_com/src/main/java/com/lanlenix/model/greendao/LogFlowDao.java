/*
 * Maps LogFlow objects to rows of the LOG_FLOW SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the two bindValues overloads write an entity's
 * fields into a prepared statement, and the readEntity methods build or refill an entity from a
 * cursor row. All of them rely on one fixed column order, from ordinal 0 (_id) to 13 (GPS_DETAIL),
 * which Properties, the CREATE TABLE text, the bind indexes (ordinal plus one) and the cursor
 * offsets share. The Long _id is the key: after an insert, updateKeyAfterInsert writes the new row
 * id back into the entity.
 */
package com.lanlenix.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanlenix.model.collection.LogFlow;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "LOG_FLOW".
*/
public class LogFlowDao extends AbstractDao<LogFlow, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LOG_FLOW";

    /**
     * Properties of entity LogFlow.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal, which must equal the column's
         * position in CREATE TABLE and its offset in readEntity; only Id is marked as primary key,
         * mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Flow_id = new Property(1, String.class, "flow_id", false, "FLOW_ID");
        public final static Property Flow_type = new Property(2, String.class, "flow_type", false, "FLOW_TYPE");
        /**
         * Primitive int and long properties map to NOT NULL columns; every String column except
         * SESSION_ID may hold NULL.
         */
        public final static Property Event_type_id = new Property(3, int.class, "event_type_id", false, "EVENT_TYPE_ID");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Screen_name = new Property(5, String.class, "screen_name", false, "SCREEN_NAME");
        public final static Property Query = new Property(6, String.class, "query", false, "QUERY");
        public final static Property Network = new Property(7, int.class, "network", false, "NETWORK");
        public final static Property Operator = new Property(8, int.class, "operator", false, "OPERATOR");
        public final static Property Session_id = new Property(9, String.class, "session_id", false, "SESSION_ID");
        public final static Property Data = new Property(10, String.class, "data", false, "DATA");
        public final static Property Gps_lng = new Property(11, String.class, "gps_lng", false, "GPS_LNG");
        public final static Property Gps_lat = new Property(12, String.class, "gps_lat", false, "GPS_LAT");
        public final static Property Gps_detail = new Property(13, String.class, "gps_detail", false, "GPS_DETAIL");
    }


    public LogFlowDao(DaoConfig config) {
        super(config);
    }
    
    public LogFlowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statement, so with ifNotExists true
        // the call can be repeated on an existing schema; with false, a second call fails on the
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the _id of deleted rows. The unique index
        // created next rejects a second row with an already stored FLOW_ID, although several rows
        // may leave FLOW_ID NULL because SQLite does not treat NULLs as equal in a unique index.
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_FLOW\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FLOW_ID\" TEXT," + // 1: flow_id
                "\"FLOW_TYPE\" TEXT," + // 2: flow_type
                "\"EVENT_TYPE_ID\" INTEGER NOT NULL ," + // 3: event_type_id
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 4: timestamp
                "\"SCREEN_NAME\" TEXT," + // 5: screen_name
                "\"QUERY\" TEXT," + // 6: query
                "\"NETWORK\" INTEGER NOT NULL ," + // 7: network
                "\"OPERATOR\" INTEGER NOT NULL ," + // 8: operator
                "\"SESSION_ID\" TEXT NOT NULL ," + // 9: session_id
                "\"DATA\" TEXT," + // 10: data
                "\"GPS_LNG\" TEXT," + // 11: gps_lng
                "\"GPS_LAT\" TEXT," + // 12: gps_lat
                "\"GPS_DETAIL\" TEXT);"); // 13: gps_detail
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LOG_FLOW_FLOW_ID ON \"LOG_FLOW\"" +
                " (\"FLOW_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the FLOW_ID index together with the table; with ifExists false, dropping a
        // missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_FLOW\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, LogFlow entity) {
        // The statement can be reused across entities, so clearing first makes a null field
        // skipped below end up as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so on insert SQLite assigns a fresh row id to the
        // INTEGER PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String flow_id = entity.getFlow_id();
        if (flow_id != null) {
            stmt.bindString(2, flow_id);
        }
 
        String flow_type = entity.getFlow_type();
        if (flow_type != null) {
            stmt.bindString(3, flow_type);
        }
        // Bind indexes are one-based, i.e. ordinal plus one: event_type_id, ordinal 3, goes to
        // parameter 4.
        stmt.bindLong(4, entity.getEvent_type_id());
        stmt.bindLong(5, entity.getTimestamp());
 
        String screen_name = entity.getScreen_name();
        if (screen_name != null) {
            stmt.bindString(6, screen_name);
        }
 
        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(7, query);
        }
        stmt.bindLong(8, entity.getNetwork());
        stmt.bindLong(9, entity.getOperator());
        // Bound without a null check into a NOT NULL column, so session_id must be set before the
        // entity is inserted.
        stmt.bindString(10, entity.getSession_id());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(11, data);
        }
 
        String gps_lng = entity.getGps_lng();
        if (gps_lng != null) {
            stmt.bindString(12, gps_lng);
        }
 
        String gps_lat = entity.getGps_lat();
        if (gps_lat != null) {
            stmt.bindString(13, gps_lat);
        }
 
        String gps_detail = entity.getGps_detail();
        if (gps_detail != null) {
            stmt.bindString(14, gps_detail);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, LogFlow entity) {
        // Same bindings as the DatabaseStatement overload, but against Android's SQLiteStatement;
        // a change to one must be mirrored in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String flow_id = entity.getFlow_id();
        if (flow_id != null) {
            stmt.bindString(2, flow_id);
        }
 
        String flow_type = entity.getFlow_type();
        if (flow_type != null) {
            stmt.bindString(3, flow_type);
        }
        stmt.bindLong(4, entity.getEvent_type_id());
        stmt.bindLong(5, entity.getTimestamp());
 
        String screen_name = entity.getScreen_name();
        if (screen_name != null) {
            stmt.bindString(6, screen_name);
        }
 
        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(7, query);
        }
        stmt.bindLong(8, entity.getNetwork());
        stmt.bindLong(9, entity.getOperator());
        stmt.bindString(10, entity.getSession_id());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(11, data);
        }
 
        String gps_lng = entity.getGps_lng();
        if (gps_lng != null) {
            stmt.bindString(12, gps_lng);
        }
 
        String gps_lat = entity.getGps_lat();
        if (gps_lat != null) {
            stmt.bindString(13, gps_lat);
        }
 
        String gps_detail = entity.getGps_detail();
        if (gps_detail != null) {
            stmt.bindString(14, gps_detail);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LogFlow entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LogFlow entity) {
        // Expects a non-null entity; false until an id is set by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public LogFlow readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row; with offset 3, id
        // is read from column 3 and gps_detail from column 16. Nullable columns go through isNull
        // so they come back as null, while NOT NULL columns are read directly.
        LogFlow entity = new LogFlow(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // flow_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // flow_type
            cursor.getInt(offset + 3), // event_type_id
            cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // screen_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // query
            cursor.getInt(offset + 7), // network
            cursor.getInt(offset + 8), // operator
            cursor.getString(offset + 9), // session_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // data
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // gps_lng
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // gps_lat
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // gps_detail
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LogFlow entity, int offset) {
        // Fills an existing entity from the same column layout as the constructor form above, so
        // the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFlow_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlow_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEvent_type_id(cursor.getInt(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setScreen_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuery(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNetwork(cursor.getInt(offset + 7));
        entity.setOperator(cursor.getInt(offset + 8));
        entity.setSession_id(cursor.getString(offset + 9));
        entity.setData(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGps_lng(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGps_lat(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGps_detail(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(LogFlow entity, long rowId) {
        // SQLite's row id is the _id value for an INTEGER PRIMARY KEY table, so storing it here
        // lets later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, with NULL giving a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
