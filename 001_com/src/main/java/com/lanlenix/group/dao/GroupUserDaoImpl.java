/*
 * Implements the group member DAO on a Room database over the smm_group_user table. The
 * constructor builds reusable insert, delete, update and delete-by-group statements bound to __db.
 * insertAll runs a batch insert in one transaction as a suspending call. deleteByGroup, getByGroup
 * and search block the calling thread. Both queries map each row into a new GroupUserInfo column
 * by column and turn SQL NULL into null for the four text fields.
 */
package com.lanlenix.group.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlenix.group.model.GroupUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class GroupUserDaoImpl implements GroupUserDao {
  /**
   * The database every statement and query here runs against; the adapters below are bound to it
   * at construction.
   */
  public final RoomDatabase __db;

  /**
   * Writes one or many GroupUserInfo rows with the statement below; insertAll uses it.
   */
  public final EntityInsertionAdapter<GroupUserInfo> __insertionAdapterOfGroupUserInfo;

  /**
   * Matches a row by id alone; the other fields of the passed object play no part.
   */
  public final EntityDeletionOrUpdateAdapter<GroupUserInfo> __deletionAdapterOfGroupUserInfo;

  /**
   * Rewrites every column of the row whose id equals the object's id.
   */
  public final EntityDeletionOrUpdateAdapter<GroupUserInfo> __updateAdapterOfGroupUserInfo;

  /**
   * The statement deleteByGroup takes with acquire and hands back with release, so it is compiled
   * once and reused.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByGroup;

  public GroupUserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupUserInfo = new EntityInsertionAdapter<GroupUserInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, and for an integer primary key SQLite then
        // picks the rowid itself. OR REPLACE deletes an existing row with a clashing key and
        // writes the new one instead of raising an error.
        return "INSERT OR REPLACE INTO `smm_group_user` (`id`,`group_id`,`user_id`,`user_name`,`user_avatar`,`user_company`,`user_permission`,`user_first`,`user_status`,`auth`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupUserInfo value) {
        // Placeholder numbers follow the column list in createQuery, from 1 for id to 10 for auth,
        // so adding a column means changing both.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getUserId());
        // Text columns are bound as NULL explicitly because bindString does not accept a null
        // value.
        if (value.getUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserName());
        }
        if (value.getUserAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserAvatar());
        }
        if (value.getUserCompany() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserCompany());
        }
        stmt.bindLong(7, value.getUserPermission());
        if (value.getUserFirst() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserFirst());
        }
        stmt.bindLong(9, value.getUserStatus());
        stmt.bindLong(10, value.getAuth());
      }
    };
    this.__deletionAdapterOfGroupUserInfo = new EntityDeletionOrUpdateAdapter<GroupUserInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `smm_group_user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupUserInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfGroupUserInfo = new EntityDeletionOrUpdateAdapter<GroupUserInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its change. The
        // eleventh placeholder is the WHERE key.
        return "UPDATE OR ABORT `smm_group_user` SET `id` = ?,`group_id` = ?,`user_id` = ?,`user_name` = ?,`user_avatar` = ?,`user_company` = ?,`user_permission` = ?,`user_first` = ?,`user_status` = ?,`auth` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupUserInfo value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getUserId());
        if (value.getUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserName());
        }
        if (value.getUserAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserAvatar());
        }
        if (value.getUserCompany() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserCompany());
        }
        stmt.bindLong(7, value.getUserPermission());
        if (value.getUserFirst() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserFirst());
        }
        stmt.bindLong(9, value.getUserStatus());
        stmt.bindLong(10, value.getAuth());
        // The WHERE key is the same id bound to placeholder 1, so the row keeps its key.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM smm_group_user WHERE group_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<GroupUserInfo> users,
      final Continuation<? super Unit> $completion) {
    // The argument true runs the callable in a transaction on Room's executor; the caller is
    // suspended until it finishes and receives Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // All rows of the list commit together. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of this call.
        __db.beginTransaction();
        try {
          __insertionAdapterOfGroupUserInfo.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteByGroup(final int groupId) {
    // Blocking call; Room checks that it is not made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroup.acquire();
    int _argIndex = 1;
    // groupId fills the only placeholder, and every row of that group is removed whatever its
    // user_status.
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
      // The statement goes back to the shared holder even when the delete throws, so the next call
      // can reuse it.
      __preparedStmtOfDeleteByGroup.release(_stmt);
    }
  }

  @Override
  public List<GroupUserInfo> getByGroup(final int groupId) {
    // Only members whose user_status is 1 come back. A group with none gives an empty list, not
    // null.
    final String _sql = "SELECT * FROM smm_group_user WHERE group_id = ? AND user_status = 1";
    // Pooled query object with one argument slot; the finally block releases it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    // The false flag keeps the cursor as the database returns it rather than copying it into
    // memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws, so
      // renaming a table column breaks this query at run time.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
      final int _cursorIndexOfUserPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "user_permission");
      final int _cursorIndexOfUserFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "user_first");
      final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "user_status");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      // Sized to the row count up front; each row becomes a fresh object.
      final List<GroupUserInfo> _result = new ArrayList<GroupUserInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupUserInfo _item;
        _item = new GroupUserInfo();
        final long _tmpId;
        // id is read as a long, while the other numeric columns are read as int to match their
        // setters.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUserName;
        // Each text column turns SQL NULL into a null field instead of reading a string.
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpUserAvatar;
        if (_cursor.isNull(_cursorIndexOfUserAvatar)) {
          _tmpUserAvatar = null;
        } else {
          _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        }
        _item.setUserAvatar(_tmpUserAvatar);
        final String _tmpUserCompany;
        if (_cursor.isNull(_cursorIndexOfUserCompany)) {
          _tmpUserCompany = null;
        } else {
          _tmpUserCompany = _cursor.getString(_cursorIndexOfUserCompany);
        }
        _item.setUserCompany(_tmpUserCompany);
        final int _tmpUserPermission;
        _tmpUserPermission = _cursor.getInt(_cursorIndexOfUserPermission);
        _item.setUserPermission(_tmpUserPermission);
        final String _tmpUserFirst;
        if (_cursor.isNull(_cursorIndexOfUserFirst)) {
          _tmpUserFirst = null;
        } else {
          _tmpUserFirst = _cursor.getString(_cursorIndexOfUserFirst);
        }
        _item.setUserFirst(_tmpUserFirst);
        final int _tmpUserStatus;
        _tmpUserStatus = _cursor.getInt(_cursorIndexOfUserStatus);
        _item.setUserStatus(_tmpUserStatus);
        final int _tmpAuth;
        _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
        _item.setAuth(_tmpAuth);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are both freed even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GroupUserInfo> search(final String keyword, final int groupId) {
    // Matches part of user_name among the group's members with status 1. Keyword "an" makes the
    // pattern %an%, which matches "Jane" and "Anna" because SQLite LIKE ignores ASCII case by
    // default. A % or _ inside the keyword also acts as a wildcard.
    final String _sql = "SELECT * FROM smm_group_user WHERE group_id = ? " +
            " AND user_status = 1" +
            " AND user_name LIKE '%' || ? || '%'";
    // Two slots, filled in the order the ? marks appear: group id first, then keyword.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    // A null keyword makes the joined pattern NULL, and LIKE NULL is never true, so the result is
    // an empty list.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
      final int _cursorIndexOfUserPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "user_permission");
      final int _cursorIndexOfUserFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "user_first");
      final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "user_status");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final List<GroupUserInfo> _result = new ArrayList<GroupUserInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupUserInfo _item;
        _item = new GroupUserInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpUserAvatar;
        if (_cursor.isNull(_cursorIndexOfUserAvatar)) {
          _tmpUserAvatar = null;
        } else {
          _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        }
        _item.setUserAvatar(_tmpUserAvatar);
        final String _tmpUserCompany;
        if (_cursor.isNull(_cursorIndexOfUserCompany)) {
          _tmpUserCompany = null;
        } else {
          _tmpUserCompany = _cursor.getString(_cursorIndexOfUserCompany);
        }
        _item.setUserCompany(_tmpUserCompany);
        final int _tmpUserPermission;
        _tmpUserPermission = _cursor.getInt(_cursorIndexOfUserPermission);
        _item.setUserPermission(_tmpUserPermission);
        final String _tmpUserFirst;
        if (_cursor.isNull(_cursorIndexOfUserFirst)) {
          _tmpUserFirst = null;
        } else {
          _tmpUserFirst = _cursor.getString(_cursorIndexOfUserFirst);
        }
        _item.setUserFirst(_tmpUserFirst);
        final int _tmpUserStatus;
        _tmpUserStatus = _cursor.getInt(_cursorIndexOfUserStatus);
        _item.setUserStatus(_tmpUserStatus);
        final int _tmpAuth;
        _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
        _item.setAuth(_tmpAuth);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists no extra classes this DAO depends on.
   */
  public static List<Class<?>> getRequiredClasses() {
    return Collections.emptyList();
  }
}
