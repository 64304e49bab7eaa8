/*
 * Maps Msg objects to rows of the MSG SQLite table for greenDAO's AbstractDao, in the same way as
 * LogFlowDao: schema creation and removal, statement binding for inserts, and cursor reading for
 * loads. Columns run from _id (0) to STATUS (11), and that order is shared by Properties, the
 * CREATE TABLE text, the one-based bind indexes and the cursor offsets. The auto-assigned _id is
 * the entity key, while MSG_ID is a separate NOT NULL value that a unique index keeps distinct
 * across rows.
 */
package com.lanlenix.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanlenix.model.found.galderen.Msg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "MSG".
*/
public class MsgDao extends AbstractDao<Msg, Long> {

    /**
     * Name of the table that createTable builds and dropTable removes.
     */
    public static final String TABLENAME = "MSG";

    /**
     * Properties of entity Msg.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position; among the non-key columns only
         * BROADCAST_MSGID, MSG_TIMEVIEW and MSG_CONTENT may be NULL, and all the others are
         * primitives on NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long held apart from the row key id; it is the column the unique index
         * checks.
         */
        public final static Property Msg_id = new Property(1, long.class, "msg_id", false, "MSG_ID");
        public final static Property Msg_status = new Property(2, int.class, "msg_status", false, "MSG_STATUS");
        public final static Property Userid = new Property(3, int.class, "userid", false, "USERID");
        public final static Property Sender_uid = new Property(4, int.class, "sender_uid", false, "SENDER_UID");
        public final static Property Broadcast_msgid = new Property(5, String.class, "broadcast_msgid", false, "BROADCAST_MSGID");
        public final static Property Msg_type = new Property(6, int.class, "msg_type", false, "MSG_TYPE");
        public final static Property Sub_type = new Property(7, int.class, "sub_type", false, "SUB_TYPE");
        public final static Property Msg_time = new Property(8, long.class, "msg_time", false, "MSG_TIME");
        public final static Property Msg_timeview = new Property(9, String.class, "msg_timeview", false, "MSG_TIMEVIEW");
        public final static Property Msg_content = new Property(10, String.class, "msg_content", false, "MSG_CONTENT");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
    }


    public MsgDao(DaoConfig config) {
        super(config);
    }
    
    public MsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true both the table and index statements tolerate existing objects, so
        // the call can be repeated.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because MSG_ID is NOT NULL and uniquely indexed, inserting a second Msg with an already
        // stored msg_id fails with a constraint error even though its _id would differ.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" INTEGER NOT NULL ," + // 1: msg_id
                "\"MSG_STATUS\" INTEGER NOT NULL ," + // 2: msg_status
                "\"USERID\" INTEGER NOT NULL ," + // 3: userid
                "\"SENDER_UID\" INTEGER NOT NULL ," + // 4: sender_uid
                "\"BROADCAST_MSGID\" TEXT," + // 5: broadcast_msgid
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 6: msg_type
                "\"SUB_TYPE\" INTEGER NOT NULL ," + // 7: sub_type
                "\"MSG_TIME\" INTEGER NOT NULL ," + // 8: msg_time
                "\"MSG_TIMEVIEW\" TEXT," + // 9: msg_timeview
                "\"MSG_CONTENT\" TEXT," + // 10: msg_content
                "\"STATUS\" INTEGER NOT NULL );"); // 11: status
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MSG_MSG_ID ON \"MSG\"" +
                " (\"MSG_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the MSG_ID index along with the table; with ifExists false a missing table
        // makes this throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Msg entity) {
        // On a reused statement, clearing makes a skipped null broadcast_msgid, msg_timeview or
        // msg_content read as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving parameter 1 unbound for a null id lets SQLite pick a new row id on insert.
            stmt.bindLong(1, id);
        }
        // Parameter numbers are ordinal plus one: msg_id, ordinal 1, binds to 2, and status,
        // ordinal 11, binds to 12; int fields are widened to long by bindLong.
        stmt.bindLong(2, entity.getMsg_id());
        stmt.bindLong(3, entity.getMsg_status());
        stmt.bindLong(4, entity.getUserid());
        stmt.bindLong(5, entity.getSender_uid());
 
        String broadcast_msgid = entity.getBroadcast_msgid();
        if (broadcast_msgid != null) {
            stmt.bindString(6, broadcast_msgid);
        }
        stmt.bindLong(7, entity.getMsg_type());
        stmt.bindLong(8, entity.getSub_type());
        stmt.bindLong(9, entity.getMsg_time());
 
        String msg_timeview = entity.getMsg_timeview();
        if (msg_timeview != null) {
            stmt.bindString(10, msg_timeview);
        }
 
        String msg_content = entity.getMsg_content();
        if (msg_content != null) {
            stmt.bindString(11, msg_content);
        }
        stmt.bindLong(12, entity.getStatus());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, Msg entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsg_id());
        stmt.bindLong(3, entity.getMsg_status());
        stmt.bindLong(4, entity.getUserid());
        stmt.bindLong(5, entity.getSender_uid());
 
        String broadcast_msgid = entity.getBroadcast_msgid();
        if (broadcast_msgid != null) {
            stmt.bindString(6, broadcast_msgid);
        }
        stmt.bindLong(7, entity.getMsg_type());
        stmt.bindLong(8, entity.getSub_type());
        stmt.bindLong(9, entity.getMsg_time());
 
        String msg_timeview = entity.getMsg_timeview();
        if (msg_timeview != null) {
            stmt.bindString(10, msg_timeview);
        }
 
        String msg_content = entity.getMsg_content();
        if (msg_content != null) {
            stmt.bindString(11, msg_content);
        }
        stmt.bindLong(12, entity.getStatus());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Msg entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Msg entity) {
        // Expects a non-null entity; true once an id has been set, for example by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Tells the base class that Msg entities support updates.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Msg readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward; with offset 12, id comes from column 12 and status
        // from column 23. Only the key and the three text columns are checked with isNull,
        // matching the nullable columns in the schema.
        Msg entity = new Msg(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // msg_id
            cursor.getInt(offset + 2), // msg_status
            cursor.getInt(offset + 3), // userid
            cursor.getInt(offset + 4), // sender_uid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // broadcast_msgid
            cursor.getInt(offset + 6), // msg_type
            cursor.getInt(offset + 7), // sub_type
            cursor.getLong(offset + 8), // msg_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // msg_timeview
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // msg_content
            cursor.getInt(offset + 11) // status
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Msg entity, int offset) {
        // Refills an existing entity using the same offsets as the constructor form above, so the
        // two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsg_id(cursor.getLong(offset + 1));
        entity.setMsg_status(cursor.getInt(offset + 2));
        entity.setUserid(cursor.getInt(offset + 3));
        entity.setSender_uid(cursor.getInt(offset + 4));
        entity.setBroadcast_msgid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsg_type(cursor.getInt(offset + 6));
        entity.setSub_type(cursor.getInt(offset + 7));
        entity.setMsg_time(cursor.getLong(offset + 8));
        entity.setMsg_timeview(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMsg_content(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Msg entity, long rowId) {
        // The insert's row id equals _id for an INTEGER PRIMARY KEY table, so storing it makes
        // hasKey true and ties the object to its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id column at offset, giving null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
