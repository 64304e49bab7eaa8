/*
 * Maps AnhuidaToken objects to the ANHUIDA_TOKEN table through greenDAO. createTable builds the
 * table and a unique index on USER_ID, so the table keeps at most one row per user. bindValues
 * writes an entity into statement parameters 1 to 4, readEntity reads cursor columns offset + 0 to
 * 3, and updateKeyAfterInsert copies the new row id back into the entity. The Properties ordinals,
 * the bind indexes and the cursor offsets must all follow the same column order.
 */
package com.lanlenix.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AnhuidaTokenDao extends AbstractDao<AnhuidaToken, Long> {

    public static final String TABLENAME = "ANHUIDA_TOKEN";

    /**
     * Properties of entity AnhuidaToken.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: readEntity reads it at offset + ordinal, and
         * bindValues binds it at ordinal + 1. Reordering here without changing both breaks reads
         * and writes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property Tokensecret = new Property(2, String.class, "tokensecret", false, "TOKENSECRET");
        public final static Property DeviceId = new Property(3, String.class, "deviceId", false, "DEVICE_ID");
    }


    public AnhuidaTokenDao(DaoConfig config) {
        super(config);
    }

    public AnhuidaTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS to both the table and the index statement, so with true a
        // second call on an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is NOT NULL and, through the index created next, unique, so a plain insert of a
        // second row for the same userId fails; greenDAO's insertOrReplace replaces the old row
        // instead.
        db.execSQL("CREATE TABLE " + constraint + "\"ANHUIDA_TOKEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"TOKENSECRET\" TEXT," + // 2: tokensecret
                "\"DEVICE_ID\" TEXT);"); // 3: deviceId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ANHUIDA_TOKEN_USER_ID"
                + " ON \"ANHUIDA_TOKEN\" (\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANHUIDA_TOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnhuidaToken entity) {
        // Statements are reused between entities, and null fields are skipped rather than bound,
        // so without clearing, a null tokensecret would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which is NULL, so SQLite assigns a new row id for
        // the INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId is a primitive int, so it is always bound, and USER_ID's NOT NULL can't be broken
        // here; a default 0 is stored as 0.
        stmt.bindLong(2, entity.getUserId());
 
        String tokensecret = entity.getTokensecret();
        if (tokensecret != null) {
            stmt.bindString(3, tokensecret);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must change together or the
     * two paths would write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AnhuidaToken entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String tokensecret = entity.getTokensecret();
        if (tokensecret != null) {
            stmt.bindString(3, tokensecret);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(4, deviceId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AnhuidaToken readEntity(Cursor cursor, int offset) {
        // offset lets the row start partway along a wider cursor. userId is read without a null
        // check because its column is NOT NULL.
        AnhuidaToken entity = new AnhuidaToken( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tokensecret
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // deviceId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AnhuidaToken entity, int offset) {
        // Fills an existing entity in place, using the same column order as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setTokensecret(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AnhuidaToken entity, long rowId) {
        // Storing the row id makes later updates and deletes of this object target the inserted
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AnhuidaToken entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AnhuidaToken entity) {
        // This dereferences entity, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update() on these entities.
        return true;
    }
    
}
