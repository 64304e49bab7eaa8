package com.lanlenix.group.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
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
 * This is the Room implementation of SmmGroupDao over smm_group_table. Every write runs in its own
 * transaction. Every read maps all thirteen columns back into SmmGroupInfo, and a missing column
 * makes getColumnIndexOrThrow throw.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SmmGroupDaoImpl implements SmmGroupDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SmmGroupInfo> __insertionAdapterOfSmmGroupInfo;

  public final EntityDeletionOrUpdateAdapter<SmmGroupInfo> __deletionAdapterOfSmmGroupInfo;

  public final EntityDeletionOrUpdateAdapter<SmmGroupInfo> __updateAdapterOfSmmGroupInfo;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByGroupId;

  public final SharedSQLiteStatement __preparedStmtOfUpdateLatestChat;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDisturbState;

  public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public final SharedSQLiteStatement __preparedStmtOfUpdateInfo;

  public final SharedSQLiteStatement __preparedStmtOfUpdateAnnouncements;

  public final SharedSQLiteStatement __preparedStmtOfUpdatePinnedState;

  public final SharedSQLiteStatement __preparedStmtOfUpdateShareMessage;

  // Adapters and shared statements are created once here. They compile their SQL lazily, and each
  // one is bound to this database.
  public SmmGroupDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSmmGroupInfo = new EntityInsertionAdapter<SmmGroupInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique key is replaced wholesale. Every
        // column, including not_read and user_number, then takes the entity's values instead of
        // keeping the stored ones. The thirteen placeholders must stay in the same order as the
        // column list and the indices in bind().
        return "INSERT OR REPLACE INTO `smm_group_table` (`group_id`,`group_name`,`group_avatar`,`group_announcements`,`status`,`lately_share`,`lately_chat`,`user_number`,`message_id`,`message_send_time`,`pinned_state`,`disturb_state`,`not_read`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SmmGroupInfo entity) {
        // Parameter indices are 1-based and follow the column order in createQuery. Nullable
        // String fields are bound as SQL NULL rather than passed as null to bindString.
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
      }
    };
    this.__deletionAdapterOfSmmGroupInfo = new EntityDeletionOrUpdateAdapter<SmmGroupInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `smm_group_table` WHERE `group_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SmmGroupInfo entity) {
        statement.bindLong(1, entity.getGroupId());
      }
    };
    this.__updateAdapterOfSmmGroupInfo = new EntityDeletionOrUpdateAdapter<SmmGroupInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // group_id is bound twice: once as a new value in SET at position 1, and once in WHERE at
        // position 14. OR ABORT rolls back this statement on a constraint conflict and raises the
        // error. An entity whose group_id matches no row changes nothing.
        return "UPDATE OR ABORT `smm_group_table` SET `group_id` = ?,`group_name` = ?,`group_avatar` = ?,`group_announcements` = ?,`status` = ?,`lately_share` = ?,`lately_chat` = ?,`user_number` = ?,`message_id` = ?,`message_send_time` = ?,`pinned_state` = ?,`disturb_state` = ?,`not_read` = ? WHERE `group_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SmmGroupInfo entity) {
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
        // Position 14 is the WHERE key. It uses the entity's own group_id, so this update cannot
        // move a row to a different id.
        statement.bindLong(14, entity.getGroupId());
      }
    };
    this.__preparedStmtOfDeleteByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM smm_group_table WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLatestChat = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Besides message_id and message_send_time, this statement sets lately_chat to 1. Both
        // updateLatestChat and updateLatestChatMessage share it.
        final String _query = "UPDATE smm_group_table SET message_id = ?, lately_chat = 1, message_send_time = ? WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDisturbState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE smm_group_table SET disturb_state = ? WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE smm_group_table SET status = ? WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE smm_group_table SET status = ?, group_name = ? , group_avatar = ? WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAnnouncements = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE smm_group_table SET group_announcements = ? WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePinnedState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE smm_group_table SET pinned_state = ? WHERE group_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShareMessage = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Besides message_id and message_send_time, this statement sets lately_share to 1. That
        // value satisfies the lately_share > -1 filter used by getSharedGroups.
        final String _query = "UPDATE smm_group_table SET message_id = ?, lately_share = 1, message_send_time = ? WHERE group_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SmmGroupInfo group) {
    // Room rejects this blocking call while a coroutine-based transaction is active on this
    // database.
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached. An
    // exception from insert therefore rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSmmGroupInfo.insert(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SmmGroupInfo group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This deletes by group_id only. Other fields of the entity are ignored, and a missing row
      // deletes nothing.
      __deletionAdapterOfSmmGroupInfo.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SmmGroupInfo group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSmmGroupInfo.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByGroupId(final int groupId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement when it is free. It must be returned through
    // release in the finally block so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroupId.acquire();
    int _argIndex = 1;
    // Arguments are bound before the transaction starts. The same bound statement is then executed
    // inside it.
    _stmt.bindLong(_argIndex, groupId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByGroupId.release(_stmt);
    }
  }

  @Override
  public void updateLatestChat(final int groupId, final String latestMsgId,
      final long latestMsgTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLatestChat.acquire();
    int _argIndex = 1;
    // A null latestMsgId clears message_id to SQL NULL, while lately_chat is still set to 1.
    if (latestMsgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, latestMsgId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, latestMsgTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, groupId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLatestChat.release(_stmt);
    }
  }

  @Override
  public void updateDisturbState(final int groupId, final int disturbState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDisturbState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, disturbState);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDisturbState.release(_stmt);
    }
  }

  @Override
  public void updateStatus(final int groupId, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void updateAnnouncements(final int groupId, final String announcements) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnnouncements.acquire();
    int _argIndex = 1;
    // A null value clears group_announcements to SQL NULL.
    if (announcements == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, announcements);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateAnnouncements.release(_stmt);
    }
  }

  @Override
  public void updatePinnedState(final int groupId, final int pinnedState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePinnedState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, pinnedState);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdatePinnedState.release(_stmt);
    }
  }

  @Override
  public void updateShareMessage(final int groupId, final long messageId,
      final long sendTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShareMessage.acquire();
    int _argIndex = 1;
    // message_id is bound from a long here, so SQLite stores an integer in that column. Reading it
    // back via getString returns its decimal text.
    _stmt.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sendTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, groupId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateShareMessage.release(_stmt);
    }
  }

  @Override
  public List<SmmGroupInfo> getAllGroupsWithUnreadCount() {
    // The correlated subquery counts rows in chart_content for each group where read_state is 0. A
    // group with no such rows gets 0, not NULL, because COUNT(*) over an empty set is 0. No status
    // filter is applied, so every row of smm_group_table is returned.
    final String _sql = "SELECT  g.*,  (SELECT COUNT(*) FROM chart_content c  WHERE c.group_id = g.group_id AND c.read_state = 0) AS not_read FROM smm_group_table g";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is used directly rather than copied. It must be closed and the query released in
    // the finally block, even if mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      // The list is presized to the row count. An empty table yields an empty list, never null.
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
        // not_read comes from the column named not_read in the result set, which the query also
        // defines as the unread count.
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
  public List<SmmGroupInfo> getActiveGroupsWithMemberCount() {
    // The LEFT JOIN keeps groups that have no members. COUNT(user.user_id) skips the NULL user_id
    // that such a group gets from the join. For example, a group with three member rows yields 3,
    // and a group with none yields 0 rather than being dropped. The result is limited to groups
    // with status 1.
    final String _sql = "SELECT tab.*, COUNT(user.user_id) AS user_number  FROM smm_group_table tab LEFT JOIN smm_group_user user ON tab.group_id = user.group_id WHERE tab.status = 1 GROUP BY tab.group_id, tab.group_name;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
        // user_number is read from the column named user_number, which the query also produces as
        // the member count.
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
  public List<SmmGroupInfo> getSharedGroups() {
    // This is the same member-count query, narrowed to rows whose lately_share is above -1 and
    // whose status is 1. A row with lately_share of 0 or 1 qualifies, and one with -1 does not.
    final String _sql = "SELECT tab.*, COUNT(user.user_id) AS user_number  FROM smm_group_table tab LEFT JOIN smm_group_user user ON tab.group_id = user.group_id WHERE tab.lately_share > -1 AND tab.status = 1 GROUP BY tab.group_id, tab.group_name;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
  public SmmGroupInfo getGroupById(final int groupId) {
    final String _sql = "SELECT * FROM smm_group_table WHERE group_id = ?";
    // There is one bind argument, the group id, at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      final SmmGroupInfo _result;
      // Only the first row is read. When no group has this id, the method returns null instead of
      // throwing.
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
        _result.setNewMsgSendTime(_cursor.getLong(_cursorIndexOfNewMsgSendTime));
        _result.setPinnedState(_cursor.getInt(_cursorIndexOfPinnedState));
        _result.setDisturbState(_cursor.getInt(_cursorIndexOfDisturbState));
        _result.setNotRead(_cursor.getInt(_cursorIndexOfNotRead));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countActiveGroups() {
    // COUNT(*) always returns exactly one row. The fallback to 0 covers only an empty cursor.
    final String _sql = "SELECT COUNT(*) FROM smm_group_table WHERE status = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The count is read by position, because the column has no alias.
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
  public List<SmmGroupInfo> searchGroups(final String keyword) {
    // The keyword is wrapped as '%' || ? || '%', so it matches anywhere in group_name. Any % or _
    // inside the keyword also acts as a LIKE wildcard. A null keyword makes the whole pattern
    // NULL, and then no row matches. Only groups with status 1 are searched. With the LEFT JOIN
    // and COUNT(user.user_id), a group with no rows in smm_group_user still appears, with a count
    // of 0.
    final String _sql = "SELECT tab.*, COUNT(user.user_id) AS user_number  FROM smm_group_table tab LEFT JOIN smm_group_user user ON tab.group_id = user.group_id WHERE tab.group_name LIKE '%' || ? || '%' AND tab.status = 1 GROUP BY tab.group_id, tab.group_name;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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

  // Unlike updateLatestChat, the id arrives as a long, so it can never be bound as NULL.
  @Override
  public void updateLatestChatMessage(final int groupId, final long latestMsgId,
      final long latestMsgTime) {
    __db.assertNotSuspendingTransaction();
    // This method reuses the statement prepared for updateLatestChat. message_id is bound here
    // from a long rather than a String, and SQLite stores it as an integer. Reading it back with
    // getString yields its decimal text. lately_chat is also forced to 1.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLatestChat.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, latestMsgId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, latestMsgTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, groupId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLatestChat.release(_stmt);
    }
  }

  // Reports no extra classes for this DAO. The returned list is immutable and shared.
  @NonNull
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
