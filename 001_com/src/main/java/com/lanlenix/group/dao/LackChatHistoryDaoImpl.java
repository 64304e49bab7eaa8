/*
 * Stores and reads one record per group in smm_lack_table, holding a group id and a max_seq value.
 * insert writes through a Room insertion adapter inside a transaction as a suspending call.
 * getByGroup is a blocking read that returns the first matching row as a LackChatHistoryInfo, or
 * null when there is none.
 */
package com.lanlenix.group.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlenix.group.model.LackChatHistoryInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class LackChatHistoryDaoImpl implements LackChatHistoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<LackChatHistoryInfo> __insertionAdapterOfLackChatHistoryInfo;

  public LackChatHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLackChatHistoryInfo = new EntityInsertionAdapter<LackChatHistoryInfo>(__db) {
      @Override
      public String createQuery() {
        // If the new row clashes with an existing row on a unique or primary key, it replaces that
        // row instead of raising an error.
        return "INSERT OR REPLACE INTO `smm_lack_table` (`group_id`,`max_seq`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LackChatHistoryInfo value) {
        stmt.bindLong(1, value.getGroupId());
        stmt.bindLong(2, value.getMaxSeq());
      }
    };
  }

  @Override
  public Object insert(final LackChatHistoryInfo info,
      final Continuation<? super Unit> $completion) {
    // Runs in a transaction on Room's executor and suspends the caller. endTransaction in finally
    // rolls back if the insert throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLackChatHistoryInfo.insert(info);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public LackChatHistoryInfo getByGroup(final int groupId) {
    final String _sql = "SELECT * FROM smm_lack_table WHERE group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    // Blocking read; Room checks that it is not made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfMaxSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "max_seq");
      final LackChatHistoryInfo _result;
      // Only the first row is read, and any further rows for the group are ignored. No row gives
      // null, so callers must handle null.
      if(_cursor.moveToFirst()) {
        _result = new LackChatHistoryInfo();
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final long _tmpMaxSeq;
        // max_seq is read as a long, while group_id is read as an int.
        _tmpMaxSeq = _cursor.getLong(_cursorIndexOfMaxSeq);
        _result.setMaxSeq(_tmpMaxSeq);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredClasses() {
    return Collections.emptyList();
  }
}
