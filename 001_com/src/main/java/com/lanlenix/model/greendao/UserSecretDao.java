/*
 * Maps UserSecret entities to the USER_SECRET table through greenDAO's AbstractDao, keyed by a
 * Long row id. The table has six columns. USER_ID, WALLET_LOCK_TYPE and UPDATE_TIME are NOT NULL
 * integers, WALLET_PWD_MD5 and GESTURE_PWD are nullable text, and a unique index on USER_ID allows
 * one row per user. The static methods create and drop the table. The overrides bind entity fields
 * to statement parameters and rebuild entities from cursor rows, with each column at the same
 * position throughout.
 */
package com.lanlenix.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserSecretDao extends AbstractDao<UserSecret, Long> {

    /**
     * Table name constant; it matches the quoted name in the SQL statements.
     */
    public static final String TABLENAME = "USER_SECRET";

    /**
     * Properties of entity UserSecret.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * UserId and WalletLockType are declared as int.class and UpdateTime as long.class. These
         * primitive types go with the NOT NULL columns and with the unconditional binds and reads
         * below.
         */
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        /**
         * Only the two String properties at ordinals 2 and 5 can be null.
         */
        public final static Property WalletPwdMd5 = new Property(2, String.class, "walletPwdMd5", false, "WALLET_PWD_MD5");
        public final static Property WalletLockType = new Property(3, int.class, "walletLockType", false, "WALLET_LOCK_TYPE");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property GesturePwd = new Property(5, String.class, "gesturePwd", false, "GESTURE_PWD");
    }


    public UserSecretDao(DaoConfig config) {
        super(config);
    }

    public UserSecretDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix applies to both the table and the unique index, so repeating the call with
        // ifNotExists true does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on USER_ID means an insertOrReplace with an existing userId replaces
        // that user's row rather than adding a second one.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SECRET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"WALLET_PWD_MD5\" TEXT," + // 2: walletPwdMd5
                "\"WALLET_LOCK_TYPE\" INTEGER NOT NULL ," + // 3: walletLockType
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 4: updateTime
                "\"GESTURE_PWD\" TEXT);"); // 5: gesturePwd
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_SECRET_USER_ID"
                + " ON \"USER_SECRET\" (\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SECRET\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, UserSecret entity) {
        // Clearing the bindings keeps a null walletPwdMd5 or gesturePwd from inheriting the
        // previous entity's value at index 3 or 6.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId is always bound, at index 2. A userId of 0 is a valid integer here and would be
        // stored as-is.
        stmt.bindLong(2, entity.getUserId());
 
        String walletPwdMd5 = entity.getWalletPwdMd5();
        if (walletPwdMd5 != null) {
            stmt.bindString(3, walletPwdMd5);
        }
        // Indexes 4 and 5 take walletLockType and updateTime. Both are primitives and always
        // bound, to match their NOT NULL columns.
        stmt.bindLong(4, entity.getWalletLockType());
        stmt.bindLong(5, entity.getUpdateTime());
 
        // gesturePwd is the last column and takes bind index 6.
        String gesturePwd = entity.getGesturePwd();
        if (gesturePwd != null) {
            stmt.bindString(6, gesturePwd);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserSecret entity) {
        // Gives null for a null entity as well as for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserSecret entity) {
        // True once the entity carries a row id from a load or from updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class write changes of a loaded entity back to its row.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public UserSecret readEntity(Cursor cursor, int offset) {
        // Integer columns use getInt or getLong without an isNull check because they are NOT NULL.
        // For example, offset 2 reads userId from column 3 and gesturePwd from column 7.
        UserSecret entity = new UserSecret( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // walletPwdMd5
            cursor.getInt(offset + 3), // walletLockType
            cursor.getLong(offset + 4), // updateTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // gesturePwd
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserSecret entity, int offset) {
        // Same column mapping as the constructor path above, applied to an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setWalletPwdMd5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWalletLockType(cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
        entity.setGesturePwd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(UserSecret entity, long rowId) {
        // Copies the new rowid into the entity so that later updates target the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0, which is null for a row without an id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, UserSecret entity) {
        // Same binding as the DatabaseStatement overload. Both methods must change together if the
        // columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String walletPwdMd5 = entity.getWalletPwdMd5();
        if (walletPwdMd5 != null) {
            stmt.bindString(3, walletPwdMd5);
        }
        stmt.bindLong(4, entity.getWalletLockType());
        stmt.bindLong(5, entity.getUpdateTime());
 
        String gesturePwd = entity.getGesturePwd();
        if (gesturePwd != null) {
            stmt.bindString(6, gesturePwd);
        }
    }

}
