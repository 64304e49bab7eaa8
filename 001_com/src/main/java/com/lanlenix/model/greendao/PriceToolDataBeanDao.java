/*
 * Maps PriceToolDataBean entities to the PRICE_TOOL_DATA_BEAN table through greenDAO's
 * AbstractDao, keyed by a Long row id. Apart from the autoincrement _id, the table holds four
 * nullable TEXT columns: ONE_ID, TWO_ID, ONE_NAME and TWO_NAME. There is no index besides the
 * primary key, so rows with equal ids or names can coexist. The static methods create and drop the
 * table. The overrides bind entity fields to statement parameters and rebuild entities from cursor
 * rows, always in the column order shown in createTable.
 */
package com.lanlenix.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanlenix.model.found.price_tool.PriceToolDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PriceToolDataBeanDao extends AbstractDao<PriceToolDataBean, Long> {

    /**
     * Table name constant; it matches the quoted name in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "PRICE_TOOL_DATA_BEAN";

    /**
     * Properties of entity PriceToolDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property ordinal 0 pairs with bind index 1 and cursor offset + 0. Each later
         * property shifts all three positions by one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The oneId through twoName properties are all String and have no NOT NULL constraint, so
         * every one of them may read back as null.
         */
        public final static Property OneId = new Property(1, String.class, "oneId", false, "ONE_ID");
        public final static Property TwoId = new Property(2, String.class, "twoId", false, "TWO_ID");
        public final static Property OneName = new Property(3, String.class, "oneName", false, "ONE_NAME");
        public final static Property TwoName = new Property(4, String.class, "twoName", false, "TWO_NAME");
    }


    public PriceToolDataBeanDao(DaoConfig config) {
        super(config);
    }

    public PriceToolDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is empty when ifNotExists is false, and CREATE TABLE then fails if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_TOOL_DATA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ONE_ID\" TEXT," + // 1: oneId
                "\"TWO_ID\" TEXT," + // 2: twoId
                "\"ONE_NAME\" TEXT," + // 3: oneName
                "\"TWO_NAME\" TEXT);"); // 4: twoName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_TOOL_DATA_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, PriceToolDataBean entity) {
        // Clearing first matters because every field here can be null. A skipped parameter must
        // end up NULL, not keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id is inserted as NULL, so SQLite chooses the next autoincrement rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind positions 2 to 5 follow the column order ONE_ID, TWO_ID, ONE_NAME, TWO_NAME.
        // Reordering the columns in createTable without changing these indexes would store values
        // in the wrong columns.
        String oneId = entity.getOneId();
        if (oneId != null) {
            stmt.bindString(2, oneId);
        }
 
        String twoId = entity.getTwoId();
        if (twoId != null) {
            stmt.bindString(3, twoId);
        }
 
        String oneName = entity.getOneName();
        if (oneName != null) {
            stmt.bindString(4, oneName);
        }
 
        String twoName = entity.getTwoName();
        if (twoName != null) {
            stmt.bindString(5, twoName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PriceToolDataBean entity) {
        // A null entity gives null rather than throwing, the same result as an unsaved entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PriceToolDataBean entity) {
        // Reports whether the entity already has a row id, assigned either when it was loaded or
        // after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true means the base class may update an existing row from a changed entity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public PriceToolDataBean readEntity(Cursor cursor, int offset) {
        // Every column except nothing is guarded with isNull, since all five are nullable. For
        // example, at offset 0 a row (7, NULL, "a", NULL, "b") yields id 7, oneId null, twoId "a",
        // oneName null, twoName "b".
        PriceToolDataBean entity = new PriceToolDataBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // oneId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // twoId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // oneName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // twoName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PriceToolDataBean entity, int offset) {
        // Same column mapping as the constructor path, written into an existing instance instead
        // of a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOneId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTwoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOneName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTwoName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(PriceToolDataBean entity, long rowId) {
        // Stores the rowid SQLite assigned so that the in-memory object now refers to its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, PriceToolDataBean entity) {
        // Same binding as the DatabaseStatement overload, for the plain SQLiteStatement type. Keep
        // the two methods identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String oneId = entity.getOneId();
        if (oneId != null) {
            stmt.bindString(2, oneId);
        }
 
        String twoId = entity.getTwoId();
        if (twoId != null) {
            stmt.bindString(3, twoId);
        }
 
        String oneName = entity.getOneName();
        if (oneName != null) {
            stmt.bindString(4, oneName);
        }
 
        String twoName = entity.getTwoName();
        if (twoName != null) {
            stmt.bindString(5, twoName);
        }
    }

}
