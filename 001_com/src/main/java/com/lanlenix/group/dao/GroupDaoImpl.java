/*
 * Implements SmmGroupDao by moving rows of smm_group_table to and from SmmGroupInfo objects
 * through Room's support classes. The constructor builds one insert adapter, two delete/update
 * adapters and eight reusable SQL statements, all on the same RoomDatabase. Each write binds its
 * values by position, runs inside beginTransaction, setTransactionSuccessful and endTransaction,
 * and gives its shared statement back for reuse. Row-returning reads take a pooled RoomSQLiteQuery
 * and run it through DBUtil.query. They resolve column indices by name once, copy each row field
 * by field into a new SmmGroupInfo, then close the cursor and release the query in finally. Some
 * reads join smm_group_user or query chart_content to compute member and unread counts in SQL
 * instead of reading only stored values.
 */
package com.lanlenix.group.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlenix.group.model.SmmGroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every instance method except the static helper starts with assertNotSuspendingTransaction and
 * blocks until the database work ends. The instance keeps no per-call state besides the shared
 * statement objects, whose compiled statements are handed out by acquire() and taken back by
 * release().
 */
public final class GroupDaoImpl  implements SmmGroupDao{
    /**
     * Every adapter, shared statement and pooled query below runs against this one database, and
     * its begin and end transaction calls bracket each write.
     */
    public final RoomDatabase database;

    /**
     * Used only by insert(). Its SQL and its 13 bind slots are defined together in the
     * constructor.
     */
    public final EntityInsertionAdapter<SmmGroupInfo> insertAdapter;

    /**
     * Deletes by the entity's group_id alone, so the other fields of the SmmGroupInfo passed in
     * play no part.
     */
    public final EntityDeletionOrUpdateAdapter<SmmGroupInfo> deleteAdapter;

    /**
     * Used only by update(). It rewrites every column of the row whose group_id matches the
     * entity's id.
     */
    public final EntityDeletionOrUpdateAdapter<SmmGroupInfo> updateAdapter;

    /**
     * Deletes by a bare int id, so delete(int) needs no SmmGroupInfo object.
     */
    public final SharedSQLiteStatement deleteGroupStatement;

    /**
     * Shared by updateSeqs() and updateTitle(). Both bind message_id, the send time and the group
     * id in that order, and both set lately_chat to 1.
     */
    public final SharedSQLiteStatement updateLatelyChatStatement;

    /**
     * Backs updateMute(). Slot 1 is disturb_state and slot 2 is the group id.
     */
    public final SharedSQLiteStatement updateDisturbStatement;

    public final SharedSQLiteStatement updateStatusStatement;

    /**
     * The placeholders bind in the order status, group_name, group_avatar, then group_id as the
     * WHERE key in slot 4.
     */
    public final SharedSQLiteStatement updateStatusNameAvatarStatement;

    /**
     * Backs updateName(). Slot 1 is the announcements text or NULL, and slot 2 is the group id.
     */
    public final SharedSQLiteStatement updateAnnouncementsStatement;

    /**
     * Backs updateFlag(). Slot 1 is pinned_state.
     */
    public final SharedSQLiteStatement updatePinnedStatement;

    /**
     * Backs updateTimes(). It fixes lately_share at 1, which is above -1, so the row passes
     * getPinned()'s lately_share filter if its status is 1.
     */
    public final SharedSQLiteStatement updateLatelyShareStatement;

    /**
     * Builds every adapter and shared statement up front, but none of them touches the database
     * yet. Each SQL string is compiled only when its statement is first acquired. The anonymous
     * classes supply the SQL text and, for the adapters, a bind routine.
     */
    public GroupDaoImpl(final RoomDatabase database) {
        this.database = database;
        // The SQL text and the bind() slot numbers below must stay in step. The slots follow the
        // column list, so adding or reordering a column without renumbering every bind call would
        // shift values into the wrong columns.
        this.insertAdapter = new EntityInsertionAdapter<SmmGroupInfo>(database) {
            @Override
            public String createQuery() {
                // Column order here sets the bind positions 1 to 13 used in bind() below. With OR
                // REPLACE, a row that already has this group_id is replaced as a whole, so fields
                // left unset on the entity overwrite the stored values, not_read included.
                return "INSERT OR REPLACE INTO `smm_group_table` (`group_id`,`group_name`,`group_avatar`,`group_announcements`,`status`,`lately_share`,`lately_chat`,`user_number`,`message_id`,`message_send_time`,`pinned_state`,`disturb_state`,`not_read`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The adapter calls this with its acquired statement for the entity being written.
            // Every position must match the column list in createQuery().
            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final SmmGroupInfo entity) {
                // The int id is widened to long for bindLong, and SQLite stores it as an INTEGER.
                statement.bindLong(1, entity.getGroupId());
                // Each String field is null-checked and goes to bindNull() or bindString() by that
                // check. This same pattern is repeated for group_avatar, group_announcements and
                // message_id.
                if (entity.getGroupName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getGroupName());
                }
                if (entity.getGroupAvatar() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getGroupAvatar());
                }
                if (entity.getGroupAnnouncements() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getGroupAnnouncements());
                }
                // Slots 5 to 8 are bound directly from the getters with no null branch, unlike the
                // String fields.
                statement.bindLong(5, entity.getStatus());
                statement.bindLong(6, entity.getLatelyShare());
                statement.bindLong(7, entity.getLatelyChat());
                statement.bindLong(8, entity.getUserNumber());
                if (entity.getNewMsgId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getNewMsgId());
                }
                // message_send_time is the one field the readers fetch with getLong(). The other
                // numeric columns are read back with getInt().
                statement.bindLong(10, entity.getNewMsgSendTime());
                statement.bindLong(11, entity.getPinnedState());
                statement.bindLong(12, entity.getDisturbState());
                // not_read is stored exactly as the entity holds it. getAll() also computes an
                // unread count from chart_content in its query.
                statement.bindLong(13, entity.getNotRead());
            }
        };
        // Deletes the row keyed by the entity's group_id. If no row has that id, the statement
        // changes nothing and raises no error.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<SmmGroupInfo>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `smm_group_table` WHERE `group_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final SmmGroupInfo entity) {
                // Only the key is bound.
                statement.bindLong(1, entity.getGroupId());
            }
        };
        // With UPDATE OR ABORT, a constraint violation aborts only this statement and throws.
        // update() then skips setTransactionSuccessful(), and endTransaction() rolls the
        // transaction back.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<SmmGroupInfo>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `smm_group_table` SET `group_id` = ?,`group_name` = ?,`group_avatar` = ?,`group_announcements` = ?,`status` = ?,`lately_share` = ?,`lately_chat` = ?,`user_number` = ?,`message_id` = ?,`message_send_time` = ?,`pinned_state` = ?,`disturb_state` = ?,`not_read` = ? WHERE `group_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final SmmGroupInfo entity) {
                // Slot 1 puts group_id in the SET list, and slot 14 uses the same getter for the
                // WHERE key. The matched row's id is therefore rewritten with the value it already
                // holds.
                statement.bindLong(1, entity.getGroupId());
                if (entity.getGroupName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getGroupName());
                }
                if (entity.getGroupAvatar() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getGroupAvatar());
                }
                if (entity.getGroupAnnouncements() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getGroupAnnouncements());
                }
                // Slots 5 to 13 mirror the insert adapter's order exactly, so the two bind()
                // bodies must be changed together.
                statement.bindLong(5, entity.getStatus());
                statement.bindLong(6, entity.getLatelyShare());
                statement.bindLong(7, entity.getLatelyChat());
                statement.bindLong(8, entity.getUserNumber());
                if (entity.getNewMsgId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getNewMsgId());
                }
                statement.bindLong(10, entity.getNewMsgSendTime());
                statement.bindLong(11, entity.getPinnedState());
                statement.bindLong(12, entity.getDisturbState());
                statement.bindLong(13, entity.getNotRead());
                // The WHERE key is bound last because it follows the 13 SET placeholders in the
                // SQL. If the entity's id matches no row, nothing is updated and no exception is
                // thrown.
                statement.bindLong(14, entity.getGroupId());
            }
        };
        // Has the same effect as deleteAdapter, but keyed by a plain int rather than an entity.
        this.deleteGroupStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM smm_group_table WHERE group_id = ?";
                return query;
            }
        };
        // message_id and message_send_time come from the caller, while lately_chat is a literal 1
        // in the SQL. No caller can set lately_chat to another value through this statement.
        this.updateLatelyChatStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE smm_group_table SET message_id = ?, lately_chat = 1, message_send_time = ? WHERE group_id = ?";
                return query;
            }
        };
        // disturb_state is written as given, and no range is enforced here.
        this.updateDisturbStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE smm_group_table SET disturb_state = ? WHERE group_id = ?";
                return query;
            }
        };
        // Writes status alone. count(), getActive(), getPinned() and getByName() all filter on
        // status = 1, so changing it moves a group into or out of their results.
        this.updateStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE smm_group_table SET status = ? WHERE group_id = ?";
                return query;
            }
        };
        this.updateStatusNameAvatarStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE smm_group_table SET status = ?, group_name = ? , group_avatar = ? WHERE group_id = ?";
                return query;
            }
        };
        // Replaces the whole group_announcements value and leaves every other column of the row as
        // it was.
        this.updateAnnouncementsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE smm_group_table SET group_announcements = ? WHERE group_id = ?";
                return query;
            }
        };
        // Overwrites pinned_state for one group and keeps the other columns.
        this.updatePinnedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE smm_group_table SET pinned_state = ? WHERE group_id = ?";
                return query;
            }
        };
        // Works like updateLatelyChatStatement but sets lately_share instead of lately_chat.
        // Neither statement touches the other's column.
        this.updateLatelyShareStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE smm_group_table SET message_id = ?, lately_share = 1, message_send_time = ? WHERE group_id = ?";
                return query;
            }
        };
    }

    /**
     * insert() comes before setTransactionSuccessful() inside the try, so the transaction is
     * marked successful only when insert() returns normally. endTransaction() in finally runs on
     * both paths.
     */
    @Override
    public void insert(final SmmGroupInfo group) {
        // Room's check that this blocking method is not called from inside a suspending
        // transaction. It throws rather than run the write there.
        this.database.assertNotSuspendingTransaction();
        // If the caller is already in a transaction, this one nests inside it. If this level is
        // not marked successful, the outer transaction rolls back as well.
        this.database.beginTransaction();
        try {
            // The adapter acquires its shared statement, runs bind() for this entity, executes the
            // insert and releases the statement. Nothing is returned, so the caller gets no row
            // id.
            this.insertAdapter.insert(group);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(final SmmGroupInfo group) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle() binds all 14 slots and runs executeUpdateDelete(). Its count of changed
            // rows is dropped here, so updating a group that is not stored returns without any
            // signal.
            this.updateAdapter.handle(group);
            this.database.setTransactionSuccessful();
        } finally {
            // The transaction commits only if setTransactionSuccessful() was reached. Otherwise it
            // rolls back.
            this.database.endTransaction();
        }
    }

    /**
     * The statement is taken with acquire() and the id is bound before the outer try. The outer
     * finally hands the statement to release() even when beginTransaction(),
     * executeUpdateDelete() or setTransactionSuccessful() throws.
     */
    @Override
    public void delete(final int groupId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteGroupStatement.acquire();
        stmt.bindLong(1, groupId);
        try {
            this.database.beginTransaction();
            try {
                // The count of deleted rows is discarded, so deleting an id that is not present is
                // a silent no-op.
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // After release() the cached statement can be handed to the next delete. stmt must not
            // be used past this point.
            this.deleteGroupStatement.release(stmt);
        }
    }

    @Override
    public SmmGroupInfo getById(final int groupId) {
        // SELECT * returns the stored columns as they are, so not_read and user_number hold
        // whatever was last written. This differs from the reads that compute those values in SQL.
        final String _sql = "SELECT * FROM smm_group_table WHERE group_id = ?";
        // Takes a query object from Room's pool with room for one argument. It must be given back
        // with release(), which happens in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, groupId);
        this.database.assertNotSuspendingTransaction();
        // Passing false means the cursor is not copied into memory first, and null means no
        // cancellation signal. This method owns the cursor and must close it.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indices are resolved by name before any row is read. A missing column throws
            // IllegalArgumentException here, even when the result has no rows.
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfGroupAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "group_avatar");
            final int _cursorIndexOfGroupAnnouncements = CursorUtil.getColumnIndexOrThrow(_cursor, "group_announcements");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfLatelyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "lately_share");
            final int _cursorIndexOfLatelyChat = CursorUtil.getColumnIndexOrThrow(_cursor, "lately_chat");
            final int _cursorIndexOfUserNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "user_number");
            final int _cursorIndexOfNewMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfNewMsgSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_send_time");
            final int _cursorIndexOfPinnedState = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_state");
            final int _cursorIndexOfDisturbState = CursorUtil.getColumnIndexOrThrow(_cursor, "disturb_state");
            final int _cursorIndexOfNotRead = CursorUtil.getColumnIndexOrThrow(_cursor, "not_read");
            final SmmGroupInfo _result;
            // Only the first row is mapped. An id with no row yields null, so callers must check
            // for it.
            if (_cursor.moveToFirst()) {
                _result = new SmmGroupInfo();
                _result.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
                final String _tmpGroupName;
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                _result.setGroupName(_tmpGroupName);
                final String _tmpGroupAvatar;
                if (_cursor.isNull(_cursorIndexOfGroupAvatar)) {
                    _tmpGroupAvatar = null;
                } else {
                    _tmpGroupAvatar = _cursor.getString(_cursorIndexOfGroupAvatar);
                }
                _result.setGroupAvatar(_tmpGroupAvatar);
                final String _tmpGroupAnnouncements;
                if (_cursor.isNull(_cursorIndexOfGroupAnnouncements)) {
                    _tmpGroupAnnouncements = null;
                } else {
                    _tmpGroupAnnouncements = _cursor.getString(_cursorIndexOfGroupAnnouncements);
                }
                _result.setGroupAnnouncements(_tmpGroupAnnouncements);
                // Numeric columns go straight into the setters with no isNull() check, unlike the
                // String columns above.
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _result.setLatelyShare(_cursor.getInt(_cursorIndexOfLatelyShare));
                _result.setLatelyChat(_cursor.getInt(_cursorIndexOfLatelyChat));
                _result.setUserNumber(_cursor.getInt(_cursorIndexOfUserNumber));
                final String _tmpNewMsgId;
                if (_cursor.isNull(_cursorIndexOfNewMsgId)) {
                    _tmpNewMsgId = null;
                } else {
                    _tmpNewMsgId = _cursor.getString(_cursorIndexOfNewMsgId);
                }
                _result.setNewMsgId(_tmpNewMsgId);
                // message_send_time is read with getLong(), matching the long it is written with.
                // All the other numeric fields use getInt().
                _result.setNewMsgSendTime(_cursor.getLong(_cursorIndexOfNewMsgSendTime));
                _result.setPinnedState(_cursor.getInt(_cursorIndexOfPinnedState));
                _result.setDisturbState(_cursor.getInt(_cursorIndexOfDisturbState));
                _result.setNotRead(_cursor.getInt(_cursorIndexOfNotRead));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and release() is called even if mapping throws partway through.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SmmGroupInfo> getAll() {
        // Lists every group whatever its status. The correlated subquery counts chart_content rows
        // with the same group_id whose read_state is 0. A group with 4 such rows and 2 rows at
        // read_state 1 gets 4. A group with none gets 0, not NULL, because COUNT over no rows is
        // 0.
        final String _sql = "SELECT  g.*,  (SELECT COUNT(*) FROM chart_content c  WHERE c.group_id = g.group_id AND c.read_state = 0) AS not_read FROM smm_group_table g";
        // The query has no placeholders, so the object is taken with zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfGroupAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "group_avatar");
            final int _cursorIndexOfGroupAnnouncements = CursorUtil.getColumnIndexOrThrow(_cursor, "group_announcements");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfLatelyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "lately_share");
            final int _cursorIndexOfLatelyChat = CursorUtil.getColumnIndexOrThrow(_cursor, "lately_chat");
            final int _cursorIndexOfUserNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "user_number");
            final int _cursorIndexOfNewMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfNewMsgSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_send_time");
            final int _cursorIndexOfPinnedState = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_state");
            final int _cursorIndexOfDisturbState = CursorUtil.getColumnIndexOrThrow(_cursor, "disturb_state");
            final int _cursorIndexOfNotRead = CursorUtil.getColumnIndexOrThrow(_cursor, "not_read");
            // getCount() presizes the list to the number of result rows. An empty table gives an
            // empty list, never null.
            final List<SmmGroupInfo> _result = new ArrayList<SmmGroupInfo>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext() visits each row once,
            // starting with the first.
            while (_cursor.moveToNext()) {
                final SmmGroupInfo _item;
                _item = new SmmGroupInfo();
                // Each row gets a fresh SmmGroupInfo, and the String columns use the same
                // NULL-to-null mapping as getById().
                _item.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
                final String _tmpGroupName;
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                _item.setGroupName(_tmpGroupName);
                final String _tmpGroupAvatar;
                if (_cursor.isNull(_cursorIndexOfGroupAvatar)) {
                    _tmpGroupAvatar = null;
                } else {
                    _tmpGroupAvatar = _cursor.getString(_cursorIndexOfGroupAvatar);
                }
                _item.setGroupAvatar(_tmpGroupAvatar);
                final String _tmpGroupAnnouncements;
                if (_cursor.isNull(_cursorIndexOfGroupAnnouncements)) {
                    _tmpGroupAnnouncements = null;
                } else {
                    _tmpGroupAnnouncements = _cursor.getString(_cursorIndexOfGroupAnnouncements);
                }
                _item.setGroupAnnouncements(_tmpGroupAnnouncements);
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setLatelyShare(_cursor.getInt(_cursorIndexOfLatelyShare));
                _item.setLatelyChat(_cursor.getInt(_cursorIndexOfLatelyChat));
                _item.setUserNumber(_cursor.getInt(_cursorIndexOfUserNumber));
                final String _tmpNewMsgId;
                if (_cursor.isNull(_cursorIndexOfNewMsgId)) {
                    _tmpNewMsgId = null;
                } else {
                    _tmpNewMsgId = _cursor.getString(_cursorIndexOfNewMsgId);
                }
                _item.setNewMsgId(_tmpNewMsgId);
                _item.setNewMsgSendTime(_cursor.getLong(_cursorIndexOfNewMsgSendTime));
                _item.setPinnedState(_cursor.getInt(_cursorIndexOfPinnedState));
                _item.setDisturbState(_cursor.getInt(_cursorIndexOfDisturbState));
                _item.setNotRead(_cursor.getInt(_cursorIndexOfNotRead));
                _result.add(_item);
            }
            // The list is a new ArrayList that belongs to the caller, and changing it does not
            // affect the database.
            return _result;
        } finally {
            _cursor.close();
            // Returns the query object to Room's pool, so _statement must not be used after this.
            _statement.release();
        }
    }

    @Override
    public List<SmmGroupInfo> getActive() {
        // The LEFT JOIN keeps groups with no rows in smm_group_user. COUNT(user.user_id) counts
        // only non-NULL ids, so such a group gets user_number 0 instead of the 1 that COUNT(*)
        // would give, and a group with 3 member rows gets 3. Only groups with status = 1 are kept,
        // and GROUP BY folds the joined rows back to one row per group_id and group_name pair.
        final String _sql = "SELECT tab.*, COUNT(user.user_id) AS user_number "
                + " FROM smm_group_table tab LEFT JOIN smm_group_user user ON tab.group_id = user.group_id WHERE tab.status = 1"
                + " GROUP BY tab.group_id, tab.group_name;";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfGroupAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "group_avatar");
            final int _cursorIndexOfGroupAnnouncements = CursorUtil.getColumnIndexOrThrow(_cursor, "group_announcements");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfLatelyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "lately_share");
            final int _cursorIndexOfLatelyChat = CursorUtil.getColumnIndexOrThrow(_cursor, "lately_chat");
            final int _cursorIndexOfUserNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "user_number");
            final int _cursorIndexOfNewMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfNewMsgSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_send_time");
            final int _cursorIndexOfPinnedState = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_state");
            final int _cursorIndexOfDisturbState = CursorUtil.getColumnIndexOrThrow(_cursor, "disturb_state");
            final int _cursorIndexOfNotRead = CursorUtil.getColumnIndexOrThrow(_cursor, "not_read");
            // Presized from getCount(). A result with no active groups gives an empty list.
            final List<SmmGroupInfo> _result = new ArrayList<SmmGroupInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SmmGroupInfo _item;
                _item = new SmmGroupInfo();
                _item.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
                final String _tmpGroupName;
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                _item.setGroupName(_tmpGroupName);
                final String _tmpGroupAvatar;
                if (_cursor.isNull(_cursorIndexOfGroupAvatar)) {
                    _tmpGroupAvatar = null;
                } else {
                    _tmpGroupAvatar = _cursor.getString(_cursorIndexOfGroupAvatar);
                }
                _item.setGroupAvatar(_tmpGroupAvatar);
                final String _tmpGroupAnnouncements;
                if (_cursor.isNull(_cursorIndexOfGroupAnnouncements)) {
                    _tmpGroupAnnouncements = null;
                } else {
                    _tmpGroupAnnouncements = _cursor.getString(_cursorIndexOfGroupAnnouncements);
                }
                _item.setGroupAnnouncements(_tmpGroupAnnouncements);
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setLatelyShare(_cursor.getInt(_cursorIndexOfLatelyShare));
                _item.setLatelyChat(_cursor.getInt(_cursorIndexOfLatelyChat));
                _item.setUserNumber(_cursor.getInt(_cursorIndexOfUserNumber));
                final String _tmpNewMsgId;
                if (_cursor.isNull(_cursorIndexOfNewMsgId)) {
                    _tmpNewMsgId = null;
                } else {
                    _tmpNewMsgId = _cursor.getString(_cursorIndexOfNewMsgId);
                }
                _item.setNewMsgId(_tmpNewMsgId);
                _item.setNewMsgSendTime(_cursor.getLong(_cursorIndexOfNewMsgSendTime));
                _item.setPinnedState(_cursor.getInt(_cursorIndexOfPinnedState));
                _item.setDisturbState(_cursor.getInt(_cursorIndexOfDisturbState));
                _item.setNotRead(_cursor.getInt(_cursorIndexOfNotRead));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SmmGroupInfo> getPinned() {
        // Uses the same join and member count as getActive(), with an extra filter lately_share >
        // -1. A group with lately_share 0 or 1 is kept, while -1 or lower is dropped, and status
        // must still be 1.
        final String _sql = "SELECT tab.*, COUNT(user.user_id) AS user_number "
                + " FROM smm_group_table tab LEFT JOIN smm_group_user user ON tab.group_id = user.group_id "
                + "WHERE tab.lately_share > -1 AND tab.status = 1 GROUP BY tab.group_id, tab.group_name;";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfGroupAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "group_avatar");
            final int _cursorIndexOfGroupAnnouncements = CursorUtil.getColumnIndexOrThrow(_cursor, "group_announcements");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfLatelyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "lately_share");
            final int _cursorIndexOfLatelyChat = CursorUtil.getColumnIndexOrThrow(_cursor, "lately_chat");
            final int _cursorIndexOfUserNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "user_number");
            final int _cursorIndexOfNewMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfNewMsgSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_send_time");
            final int _cursorIndexOfPinnedState = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_state");
            final int _cursorIndexOfDisturbState = CursorUtil.getColumnIndexOrThrow(_cursor, "disturb_state");
            final int _cursorIndexOfNotRead = CursorUtil.getColumnIndexOrThrow(_cursor, "not_read");
            // Presizing and empty-result handling match getActive().
            final List<SmmGroupInfo> _result = new ArrayList<SmmGroupInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SmmGroupInfo _item;
                _item = new SmmGroupInfo();
                _item.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
                final String _tmpGroupName;
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                _item.setGroupName(_tmpGroupName);
                final String _tmpGroupAvatar;
                if (_cursor.isNull(_cursorIndexOfGroupAvatar)) {
                    _tmpGroupAvatar = null;
                } else {
                    _tmpGroupAvatar = _cursor.getString(_cursorIndexOfGroupAvatar);
                }
                _item.setGroupAvatar(_tmpGroupAvatar);
                final String _tmpGroupAnnouncements;
                if (_cursor.isNull(_cursorIndexOfGroupAnnouncements)) {
                    _tmpGroupAnnouncements = null;
                } else {
                    _tmpGroupAnnouncements = _cursor.getString(_cursorIndexOfGroupAnnouncements);
                }
                _item.setGroupAnnouncements(_tmpGroupAnnouncements);
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setLatelyShare(_cursor.getInt(_cursorIndexOfLatelyShare));
                _item.setLatelyChat(_cursor.getInt(_cursorIndexOfLatelyChat));
                _item.setUserNumber(_cursor.getInt(_cursorIndexOfUserNumber));
                final String _tmpNewMsgId;
                if (_cursor.isNull(_cursorIndexOfNewMsgId)) {
                    _tmpNewMsgId = null;
                } else {
                    _tmpNewMsgId = _cursor.getString(_cursorIndexOfNewMsgId);
                }
                _item.setNewMsgId(_tmpNewMsgId);
                _item.setNewMsgSendTime(_cursor.getLong(_cursorIndexOfNewMsgSendTime));
                _item.setPinnedState(_cursor.getInt(_cursorIndexOfPinnedState));
                _item.setDisturbState(_cursor.getInt(_cursorIndexOfDisturbState));
                _item.setNotRead(_cursor.getInt(_cursorIndexOfNotRead));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int count() {
        // Counts only groups with status = 1, the same filter getActive() uses. It reads
        // smm_group_table alone with no join, so the number equals getActive()'s list size when
        // group ids are distinct.
        final String _sql = "SELECT COUNT(*) FROM smm_group_table WHERE status = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields one row, so the 0 fallback is reached only if the cursor
            // unexpectedly has no row.
            if (_cursor.moveToFirst()) {
                // Column 0 is the only result column, so it is read by position instead of by
                // name.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SmmGroupInfo> getByName(final String keyword) {
        // The keyword is wrapped as '%' || ? || '%' to make a substring match. Keyword "ab" gives
        // the pattern %ab% and matches "Lab" as well as "abc", because SQLite's LIKE ignores ASCII
        // case by default. A % or _ inside the keyword is not escaped and acts as a wildcard. The
        // status = 1 filter and the member count work as in getActive().
        final String _sql = "SELECT tab.*, COUNT(user.user_id) AS user_number "
                + " FROM smm_group_table tab LEFT JOIN smm_group_user user ON tab.group_id = user.group_id "
                + "WHERE tab.group_name LIKE '%' || ? || '%' AND tab.status = 1 GROUP BY tab.group_id, tab.group_name;";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null keyword binds NULL, and '%' || NULL || '%' is NULL, so LIKE is never true and the
        // list comes back empty. An empty keyword gives %% and matches every non-NULL group_name.
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfGroupAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "group_avatar");
            final int _cursorIndexOfGroupAnnouncements = CursorUtil.getColumnIndexOrThrow(_cursor, "group_announcements");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfLatelyShare = CursorUtil.getColumnIndexOrThrow(_cursor, "lately_share");
            final int _cursorIndexOfLatelyChat = CursorUtil.getColumnIndexOrThrow(_cursor, "lately_chat");
            final int _cursorIndexOfUserNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "user_number");
            final int _cursorIndexOfNewMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfNewMsgSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_send_time");
            final int _cursorIndexOfPinnedState = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned_state");
            final int _cursorIndexOfDisturbState = CursorUtil.getColumnIndexOrThrow(_cursor, "disturb_state");
            final int _cursorIndexOfNotRead = CursorUtil.getColumnIndexOrThrow(_cursor, "not_read");
            final List<SmmGroupInfo> _result = new ArrayList<SmmGroupInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SmmGroupInfo _item;
                _item = new SmmGroupInfo();
                _item.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
                final String _tmpGroupName;
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                _item.setGroupName(_tmpGroupName);
                final String _tmpGroupAvatar;
                if (_cursor.isNull(_cursorIndexOfGroupAvatar)) {
                    _tmpGroupAvatar = null;
                } else {
                    _tmpGroupAvatar = _cursor.getString(_cursorIndexOfGroupAvatar);
                }
                _item.setGroupAvatar(_tmpGroupAvatar);
                final String _tmpGroupAnnouncements;
                if (_cursor.isNull(_cursorIndexOfGroupAnnouncements)) {
                    _tmpGroupAnnouncements = null;
                } else {
                    _tmpGroupAnnouncements = _cursor.getString(_cursorIndexOfGroupAnnouncements);
                }
                _item.setGroupAnnouncements(_tmpGroupAnnouncements);
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setLatelyShare(_cursor.getInt(_cursorIndexOfLatelyShare));
                _item.setLatelyChat(_cursor.getInt(_cursorIndexOfLatelyChat));
                _item.setUserNumber(_cursor.getInt(_cursorIndexOfUserNumber));
                final String _tmpNewMsgId;
                if (_cursor.isNull(_cursorIndexOfNewMsgId)) {
                    _tmpNewMsgId = null;
                } else {
                    _tmpNewMsgId = _cursor.getString(_cursorIndexOfNewMsgId);
                }
                _item.setNewMsgId(_tmpNewMsgId);
                _item.setNewMsgSendTime(_cursor.getLong(_cursorIndexOfNewMsgSendTime));
                _item.setPinnedState(_cursor.getInt(_cursorIndexOfPinnedState));
                _item.setDisturbState(_cursor.getInt(_cursorIndexOfDisturbState));
                _item.setNotRead(_cursor.getInt(_cursorIndexOfNotRead));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateSeqs(final int groupId, final long newMsgId,
            final long sendTime) {
        this.database.assertNotSuspendingTransaction();
        // Shares updateLatelyChatStatement with updateTitle(). If another call holds the cached
        // statement, acquire() compiles a separate one, so the values bound by the two calls never
        // mix.
        final SupportSQLiteStatement _stmt = this.updateLatelyChatStatement.acquire();
        int _argIndex = 1;
        // newMsgId is a long bound into message_id, which updateTitle() fills with a String and
        // the readers fetch with getString(). SQLite's dynamic typing accepts either value.
        _stmt.bindLong(_argIndex, newMsgId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, sendTime);
        _argIndex = 3;
        // The group id goes last because it fills the WHERE placeholder that follows the two SET
        // placeholders.
        _stmt.bindLong(_argIndex, groupId);
        try {
            this.database.beginTransaction();
            try {
                // The count of updated rows is discarded. An unknown groupId changes nothing and
                // raises no error.
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // Returns the statement to the shared slot so the next acquire() can reuse its
            // compiled form.
            this.updateLatelyChatStatement.release(_stmt);
        }
    }

    /**
     * A null messageId takes the bindNull() branch for slot 1. lately_chat is still set to 1 and
     * the send time is still written.
     */
    @Override
    public void updateTitle(final int groupId, final String messageId,
            final long sendTime) {
        this.database.assertNotSuspendingTransaction();
        // Uses the same statement and slot order as updateSeqs(). Only slot 1 is bound
        // differently, with a String or NULL instead of a long.
        final SupportSQLiteStatement _stmt = this.updateLatelyChatStatement.acquire();
        int _argIndex = 1;
        if (messageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, sendTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, groupId);
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateLatelyChatStatement.release(_stmt);
        }
    }

    @Override
    public void updateMute(final int groupId, final int disturbState) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateDisturbStatement.acquire();
        int _argIndex = 1;
        // Any int is stored as disturb_state, and no range is checked here.
        _stmt.bindLong(_argIndex, disturbState);
        _argIndex = 2;
        // The key is bound after the value because WHERE follows SET in the SQL.
        _stmt.bindLong(_argIndex, groupId);
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateDisturbStatement.release(_stmt);
        }
    }

    @Override
    public void updateStatus(final int groupId, final int status) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateStatusStatement.acquire();
        int _argIndex = 1;
        // A status other than 1 removes the group from count(), getActive(), getPinned() and
        // getByName(). getAll() still returns it because that query has no status filter.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateStatusStatement.release(_stmt);
        }
    }

    @Override
    public void updateFlag(final int groupId, final int pinnedState) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updatePinnedStatement.acquire();
        int _argIndex = 1;
        // pinnedState is written without any check, and the key goes in slot 2.
        _stmt.bindLong(_argIndex, pinnedState);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updatePinnedStatement.release(_stmt);
        }
    }

    @Override
    public void updateTimes(final int groupId, final long msgId,
            final long sendTime) {
        this.database.assertNotSuspendingTransaction();
        // For groupId 7, msgId 42 and sendTime 1000, the row for group 7 gets message_id 42,
        // message_send_time 1000 and lately_share 1. lately_chat keeps its value.
        final SupportSQLiteStatement _stmt = this.updateLatelyShareStatement.acquire();
        int _argIndex = 1;
        // msgId is bound as a long, as in updateSeqs().
        _stmt.bindLong(_argIndex, msgId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, sendTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, groupId);
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateLatelyShareStatement.release(_stmt);
        }
    }

    /**
     * A null announcements value takes the bindNull() branch, and the group_id key is bound to
     * slot 2 either way.
     */
    @Override
    public void updateName(final int groupId, final String announcements) {
        this.database.assertNotSuspendingTransaction();
        // This statement writes group_announcements only. group_name and the other columns keep
        // their values.
        final SupportSQLiteStatement _stmt = this.updateAnnouncementsStatement.acquire();
        int _argIndex = 1;
        if (announcements == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, announcements);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, groupId);
        try {
            this.database.beginTransaction();
            try {
                // No row count reaches the caller, so it cannot tell whether groupId existed.
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateAnnouncementsStatement.release(_stmt);
        }
    }

    /**
     * Returns the shared immutable empty list from Collections. Adding to it throws
     * UnsupportedOperationException, so a caller that needs a mutable list must copy it first.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
