/*
 * Room data-access code for the chart_content table of chat messages. The constructor builds each
 * SQL statement object once. Each method then binds its arguments, runs one statement on the
 * shared RoomDatabase and, for reads, copies cursor rows into ChatHistoryInfo objects field by
 * field. Every write runs between beginTransaction and endTransaction, and
 * setTransactionSuccessful is called only after the statement finishes, so an exception rolls that
 * write back. The Continuation-taking methods (other than getMessagesAfter, which delegates) run
 * their work through CoroutinesRoom.execute, while the blocking ones first call
 * assertNotSuspendingTransaction. Most message reads left-join smm_group_user on user and group
 * id, so a member's current name and avatar take precedence over the copies stored with each
 * message.
 */
package com.lanlenix.group.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lanlenix.group.model.ChatHistoryInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every field is final and set once in the constructor. The adapters and shared statements are
 * tied to the database passed there, so an instance serves only that database and can be shared by
 * all callers of the DAO interface.
 */
public final class ChatHistoryDaoImpl implements ChatHistoryDao {
  /**
   * The database that every query, statement and transaction in this class goes through.
   * CoroutinesRoom.execute also takes its executors from this object: the transaction executor for
   * writes and the query executor for reads.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement over all 24 columns; insert and insertAll both use it. A
   * new row that collides with an existing row on a unique key replaces that row instead of
   * failing.
   */
  public final EntityInsertionAdapter<ChatHistoryInfo> __insertionAdapterOfChatHistoryInfo;

  /**
   * Deletes by message_id alone. Every other field of the entity passed in is ignored when the row
   * is chosen.
   */
  public final EntityDeletionOrUpdateAdapter<ChatHistoryInfo> __deletionAdapterOfChatHistoryInfo;

  /**
   * Rewrites all 24 columns of the row whose message_id equals the entity's. UPDATE OR ABORT stops
   * the statement and rolls it back if a constraint conflict occurs.
   */
  public final EntityDeletionOrUpdateAdapter<ChatHistoryInfo> __updateAdapterOfChatHistoryInfo;

  /**
   * An UPDATE of send_status and itemViewType keyed by the local message_id; markRead runs it.
   */
  public final SharedSQLiteStatement __updateSendStatusAndViewTypeStatement;

  /**
   * An UPDATE of send_status, server_msg_id and seq keyed by the local message_id; updateMessage
   * runs it after a message has a server identity.
   */
  public final SharedSQLiteStatement __updateSendStatusServerIdSeqStatement;

  /**
   * Switches read_state from 0 to 1 for one group's rows; clearGroup runs it.
   */
  public final SharedSQLiteStatement __markGroupReadStatement;

  /**
   * The same read_state change from 0 to 1, applied to every row of every group; deleteAll runs
   * it.
   */
  public final SharedSQLiteStatement __markAllReadStatement;

  /**
   * Updates itemViewType and send_status keyed by server_msg_id, not by the local id;
   * updateMessageText runs it.
   */
  public final SharedSQLiteStatement __updateViewTypeAndStatusByServerIdStatement;

  /**
   * Updates the three ref_chat columns of the row with a given server_msg_id; updateField runs it.
   */
  public final SharedSQLiteStatement __updateRefContentStatement;

  /**
   * Deletes rows by server_msg_id; deleteByMsgId runs it.
   */
  public final SharedSQLiteStatement __deleteByServerIdStatement;

  /**
   * Deletes every row of one group. countUnreadByGroup runs it and returns the number of rows
   * removed.
   */
  public final SharedSQLiteStatement __deleteByGroupStatement;

  /**
   * Only creates the adapter and statement objects. A SharedSQLiteStatement compiles its SQL when
   * it is first acquired, so building the DAO does no database work and cannot fail on a closed or
   * missing table.
   */
  public ChatHistoryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatHistoryInfo = new EntityInsertionAdapter<ChatHistoryInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a messageId of 0 into NULL, so an entity never stored before gets its
        // key from SQLite: if message_id is the table's integer primary key, it receives a new row
        // id, which insertAndReturnId reports. A non-zero id is written as given and, under OR
        // REPLACE, overwrites any existing row with that id. For example, messageId 0 inserts a
        // fresh row, while messageId 42 replaces row 42 if it exists.
        return "INSERT OR REPLACE INTO `chart_content` (`message_id`,`server_msg_id`,`group_id`,`user_id`,`user_name`,`user_avatar`,`user_company`,`chat_content`,`content_type`,`file_id`,`file_size`,`file_type`,`file_url`,`ref_chat_content_id`,`ref_chat_content`,`ref_chat_content_type`,`ref_chat_user_name`,`at_user_id`,`send_time`,`seq`,`read_state`,`send_status`,`auth`,`itemViewType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ChatHistoryInfo entity) {
        // Placeholder n binds the n-th column in the list above. Parameter 1 is the one wrapped in
        // nullif, so the order of these calls must stay in step with the column list.
        statement.bindLong(1, entity.getMessageId());
        // Each nullable String getter is bound with bindNull when it returns null, because the
        // framework's bindString throws IllegalArgumentException on a null value. A missing server
        // id is therefore stored as SQL NULL.
        if (entity.getServiceMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getServiceMessageId());
        }
        statement.bindLong(3, entity.getGroupId());
        statement.bindLong(4, entity.getUserId());
        if (entity.getUserName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUserName());
        }
        if (entity.getUserAvatar() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserAvatar());
        }
        if (entity.getUserCompany() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getUserCompany());
        }
        if (entity.getChatContent() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getChatContent());
        }
        // Primitive fields bind a number every time. The int fields, such as content type and file
        // id, are widened to long for bindLong, so no value is lost on the way in.
        statement.bindLong(9, entity.getContentType());
        statement.bindLong(10, entity.getFileId());
        if (entity.getFileSize() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getFileSize());
        }
        if (entity.getFileType() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getFileType());
        }
        if (entity.getFileUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getFileUrl());
        }
        if (entity.getRefChatContentId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getRefChatContentId());
        }
        if (entity.getRefChatContent() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getRefChatContent());
        }
        // ref_chat_content_type is a primitive, so a message without a quoted reference still
        // stores whatever number the entity holds, never NULL. The nullable ref_chat text columns
        // around it can be NULL.
        statement.bindLong(16, entity.getRefChatContentType());
        if (entity.getRefChatUserName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getRefChatUserName());
        }
        if (entity.getAtUserId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getAtUserId());
        }
        // send_time and seq are bound exactly as the entity holds them. The history reads sort by
        // seq first and send_time second, so these two values decide where the row lands in every
        // page.
        statement.bindLong(19, entity.getSendTime());
        statement.bindLong(20, entity.getSeq());
        statement.bindLong(21, entity.getReadState());
        statement.bindLong(22, entity.getSendStatus());
        statement.bindLong(23, entity.getAuth());
        // Position 24 is the last placeholder. The 24 binds here must line up one-to-one with the
        // 24 columns named in createQuery, or values land in the wrong columns.
        statement.bindLong(24, entity.getItemViewType());
      }
    };
    this.__deletionAdapterOfChatHistoryInfo = new EntityDeletionOrUpdateAdapter<ChatHistoryInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the key column filters the delete. An entity whose other fields are stale or
        // changed still removes the stored row with the same message_id.
        return "DELETE FROM `chart_content` WHERE `message_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ChatHistoryInfo entity) {
        // Binds the same message_id that serves as the key in the insertion and update adapters.
        statement.bindLong(1, entity.getMessageId());
      }
    };
    this.__updateAdapterOfChatHistoryInfo = new EntityDeletionOrUpdateAdapter<ChatHistoryInfo>(__db) {
      @Override
      public String createQuery() {
        // message_id appears in both SET and WHERE and is set to the value it already has. The
        // statement therefore changes the other 23 columns of exactly the row with that id, and
        // changes zero rows when no row matches.
        return "UPDATE OR ABORT `chart_content` SET `message_id` = ?,`server_msg_id` = ?,`group_id` = ?,`user_id` = ?,`user_name` = ?,`user_avatar` = ?,`user_company` = ?,`chat_content` = ?,`content_type` = ?,`file_id` = ?,`file_size` = ?,`file_type` = ?,`file_url` = ?,`ref_chat_content_id` = ?,`ref_chat_content` = ?,`ref_chat_content_type` = ?,`ref_chat_user_name` = ?,`at_user_id` = ?,`send_time` = ?,`seq` = ?,`read_state` = ?,`send_status` = ?,`auth` = ?,`itemViewType` = ? WHERE `message_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ChatHistoryInfo entity) {
        // Positions 1 to 24 mirror the insertion binder, except that message_id is bound directly,
        // not through nullif. An entity with id 0 therefore only matches a row actually stored
        // with key 0.
        statement.bindLong(1, entity.getMessageId());
        if (entity.getServiceMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getServiceMessageId());
        }
        statement.bindLong(3, entity.getGroupId());
        statement.bindLong(4, entity.getUserId());
        if (entity.getUserName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUserName());
        }
        if (entity.getUserAvatar() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserAvatar());
        }
        if (entity.getUserCompany() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getUserCompany());
        }
        if (entity.getChatContent() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getChatContent());
        }
        statement.bindLong(9, entity.getContentType());
        statement.bindLong(10, entity.getFileId());
        if (entity.getFileSize() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getFileSize());
        }
        if (entity.getFileType() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getFileType());
        }
        if (entity.getFileUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getFileUrl());
        }
        if (entity.getRefChatContentId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getRefChatContentId());
        }
        if (entity.getRefChatContent() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getRefChatContent());
        }
        statement.bindLong(16, entity.getRefChatContentType());
        if (entity.getRefChatUserName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getRefChatUserName());
        }
        if (entity.getAtUserId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getAtUserId());
        }
        statement.bindLong(19, entity.getSendTime());
        statement.bindLong(20, entity.getSeq());
        statement.bindLong(21, entity.getReadState());
        statement.bindLong(22, entity.getSendStatus());
        statement.bindLong(23, entity.getAuth());
        statement.bindLong(24, entity.getItemViewType());
        // Position 25 is the WHERE key; it repeats the entity's message_id so the row being
        // rewritten is the one with that id.
        statement.bindLong(25, entity.getMessageId());
      }
    };
    this.__updateSendStatusAndViewTypeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders are 1 for send_status, 2 for itemViewType and 3 for message_id.
        // markRead binds them in this order, which is not the order of its own parameters.
        final String _query = "UPDATE chart_content SET send_status=?, itemViewType = ? WHERE message_id = ?";
        return _query;
      }
    };
    this.__updateSendStatusServerIdSeqStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders are 1 for send_status, 2 for server_msg_id, 3 for seq and 4 for the
        // message_id that picks the row.
        final String _query = "UPDATE chart_content SET send_status=?, server_msg_id=?, seq=? WHERE message_id = ?";
        return _query;
      }
    };
    this.__markGroupReadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The read_state = 0 guard leaves rows that are already 1 untouched, so repeating the call
        // changes nothing more. Rows holding any value other than 0 are also left alone.
        final String _query = "UPDATE chart_content SET read_state=1 WHERE group_id = ? AND read_state = 0";
        return _query;
      }
    };
    this.__markAllReadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no group filter, so every unread row in the table becomes read in one
        // statement.
        final String _query = "UPDATE chart_content SET read_state=1 WHERE read_state = 0";
        return _query;
      }
    };
    this.__updateViewTypeAndStatusByServerIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders are 1 for itemViewType, 2 for send_status and 3 for server_msg_id. A
        // row whose server_msg_id is NULL can never match, because = NULL is never true.
        final String _query = "UPDATE chart_content SET itemViewType = ?, send_status=? WHERE server_msg_id = ?";
        return _query;
      }
    };
    this.__updateRefContentStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders are 1 for ref_chat_content, 2 for ref_chat_content_type, 3 for
        // ref_chat_user_name and 4 for the server_msg_id that picks the row.
        final String _query = "UPDATE chart_content SET ref_chat_content=?,ref_chat_content_type=?,ref_chat_user_name=? WHERE server_msg_id = ?";
        return _query;
      }
    };
    this.__deleteByServerIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL argument matches no row, since comparing with NULL yields NULL and WHERE treats
        // that as false.
        final String _query = "DELETE FROM chart_content WHERE server_msg_id = ?";
        return _query;
      }
    };
    this.__deleteByGroupStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the group's rows whatever their read or send state.
        final String _query = "DELETE FROM chart_content WHERE group_id = ?";
        return _query;
      }
    };
  }

  /**
   * Suspends the caller while the insertion adapter writes the entity. It completes with the id
   * SQLite reports for the inserted row, which for messageId 0 is the key newly assigned to it.
   */
  @Override
  public Object insert(final ChatHistoryInfo info,
      final Continuation<? super Long> arg1) {
    // The flag true sends the callable to Room's transaction executor, or runs it in place when
    // the caller is already inside a suspending Room transaction. The Object returned is either
    // the Long result or the coroutine suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally rolls the insert back. The id is returned only after the commit has been marked.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfChatHistoryInfo.insertAndReturnId(info);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Runs the mark-all-read UPDATE on the transaction executor, setting read_state to 1 on every
   * row that is 0. No row is removed. The coroutine completes with Unit once the transaction ends.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> arg0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction and released in the outer
        // finally, so it goes back for reuse even when the update or the commit throws. While one
        // caller holds it, another acquire builds a separate statement rather than sharing this
        // one.
        final SupportSQLiteStatement _stmt = __markAllReadStatement.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __markAllReadStatement.release(_stmt);
        }
      }
    }, arg0);
  }

  /**
   * Deletes the rows whose server id equals serviceChartId, inside a transaction on the
   * transaction executor. Rows that never received a server id hold NULL there and cannot be
   * reached this way.
   */
  @Override
  public Object deleteByMsgId(final String serviceChartId,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByServerIdStatement.acquire();
        // The argument is bound before the transaction begins. A null serviceChartId binds NULL,
        // so the delete affects zero rows and still completes normally.
        if (serviceChartId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, serviceChartId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteByServerIdStatement.release(_stmt);
        }
      }
    }, arg1);
  }

  /**
   * A blocking update of the send status and view type of the row with local id chatId; read_state
   * is not touched. For example, markRead(3, 2, 17) stores send_status 2 and itemViewType 3 on
   * message 17.
   */
  @Override
  public void markRead(final int viewType, final int status, final long chatId) {
    // Throws IllegalStateException when called from a coroutine context that inherited a
    // suspending Room transaction but is not running on that transaction's thread. The blocking
    // write is refused instead of running outside that transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateSendStatusAndViewTypeStatement.acquire();
    // status goes to placeholder 1 and viewType to placeholder 2, the reverse of their order in
    // the parameter list.
    _stmt.bindLong(1, status);
    _stmt.bindLong(2, viewType);
    _stmt.bindLong(3, chatId);
    // The inner finally ends the transaction, committing only if it was marked successful. The
    // outer finally releases the statement after that, so the statement is never handed back while
    // its transaction is still open.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateSendStatusAndViewTypeStatement.release(_stmt);
    }
  }

  /**
   * Records what the server assigned to a locally stored message: its send status, server id and
   * sequence number, matched by the local message_id. For example, updateMessage(1, 17, "s-9",
   * 250) gives row 17 send_status 1, server_msg_id "s-9" and seq 250, which also moves the row to
   * seq 250's place in the seq-ordered pages.
   */
  @Override
  public void updateMessage(final int status, final long chatId, final String serviceChartId,
      final long seq) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateSendStatusServerIdSeqStatement.acquire();
    _stmt.bindLong(1, status);
    // A null serviceChartId sets server_msg_id to NULL instead of leaving the stored value
    // unchanged.
    if (serviceChartId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, serviceChartId);
    }
    _stmt.bindLong(3, seq);
    // chatId is the WHERE key. If no row has it, nothing is updated and no error is raised.
    _stmt.bindLong(4, chatId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateSendStatusServerIdSeqStatement.release(_stmt);
    }
  }

  /**
   * Finds rows by server id rather than local id and sets their itemViewType and send_status.
   * Every row carrying that server id is updated, not only the first.
   */
  @Override
  public void updateMessageText(final int viewType, final int status,
      final String serviceChartId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateViewTypeAndStatusByServerIdStatement.acquire();
    _stmt.bindLong(1, viewType);
    _stmt.bindLong(2, status);
    // A null server id binds NULL, which matches no row, so the call then changes nothing.
    if (serviceChartId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, serviceChartId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateViewTypeAndStatusByServerIdStatement.release(_stmt);
    }
  }

  /**
   * Writes into the reply-reference columns of the row with a given server id. The binds follow
   * placeholder order, not parameter names: id fills ref_chat_content, type fills
   * ref_chat_content_type, userName fills ref_chat_user_name, and chatContent is the server_msg_id
   * the row must have.
   */
  @Override
  public void updateField(final String id, final int type, final String userName,
      final String chatContent) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateRefContentStatement.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    // type is an int, so ref_chat_content_type always receives a number, never NULL.
    _stmt.bindLong(2, type);
    if (userName == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, userName);
    }
    // The fourth value is the WHERE key; a null chatContent binds NULL and matches no row.
    if (chatContent == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, chatContent);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateRefContentStatement.release(_stmt);
    }
  }

  /**
   * Suspends while reading up to 30 messages of the group whose seq is at or below the given
   * value, newest first. For example, with seq 1 to 100 stored, seq 50 yields 50 down to 21. Rows
   * with equal seq are ordered by later send_time first.
   */
  @Override
  public Object getFirstTen(final int groupId, final long seq,
      final Continuation<? super List<ChatHistoryInfo>> arg2) {
    // The LEFT JOIN keeps messages whose sender has no smm_group_user row, and COALESCE then falls
    // back to the name and avatar stored with the message. For example, a member row named "Ann"
    // overrides the stored name, while a missing member row or a NULL member name leaves the
    // stored name. chat.* already contains user_avatar, user_name and auth, so the result carries
    // two columns under each of these names.
    final String _sql = "SELECT  chat.*, COALESCE(user.user_avatar, chat.user_avatar) AS user_avatar, COALESCE(user.user_name, chat.user_name) AS user_name, user.auth FROM chart_content chat LEFT JOIN smm_group_user user ON chat.user_id = user.user_id AND chat.group_id = user.group_id  WHERE chat.group_id = ? AND chat.seq <= ? ORDER BY chat.seq DESC, chat.send_time DESC LIMIT 30";
    // RoomSQLiteQuery.acquire takes a pooled query object with room for two arguments. It is
    // released in the callable's finally, after the cursor has been closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, groupId);
    _statement.bindLong(2, seq);
    // The signal goes to CoroutinesRoom.execute together with the callable, so cancelling the
    // caller's coroutine cancels the signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The flag false runs the read on Room's query executor rather than inside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChatHistoryInfo>>() {
      @Override
      public List<ChatHistoryInfo> call() throws Exception {
        // With maybeCopy false, the cursor is read directly instead of being copied into memory
        // first. No cancellation signal is passed to the query itself.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop. A name absent from the
          // result throws IllegalArgumentException, so a column renamed in the SQL fails here
          // instead of reading the wrong data.
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfServiceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          // user_name, user_avatar and auth each appear twice in this result, once from chat.* and
          // once from the join. The index found here is whichever of the two the cursor's name
          // lookup returns.
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
          final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
          final int _cursorIndexOfChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_content");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
          final int _cursorIndexOfRefChatContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_id");
          final int _cursorIndexOfRefChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content");
          final int _cursorIndexOfRefChatContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_type");
          final int _cursorIndexOfRefChatUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_user_name");
          final int _cursorIndexOfAtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "at_user_id");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
          final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
          final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
          final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
          final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
          final int _cursorIndexOfItemViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemViewType");
          // getCount sizes the list to the number of matched rows. An empty result gives an empty
          // list, never null.
          final List<ChatHistoryInfo> _result = new ArrayList<ChatHistoryInfo>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once and returns
          // false after the last one.
          while (_cursor.moveToNext()) {
            final ChatHistoryInfo _item;
            _item = new ChatHistoryInfo();
            final long _tmpMessageId;
            _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final String _tmpServiceMessageId;
            // String columns are checked with isNull first, so an SQL NULL becomes a Java null
            // explicitly.
            if (_cursor.isNull(_cursorIndexOfServiceMessageId)) {
              _tmpServiceMessageId = null;
            } else {
              _tmpServiceMessageId = _cursor.getString(_cursorIndexOfServiceMessageId);
            }
            _item.setServiceMessageId(_tmpServiceMessageId);
            final int _tmpGroupId;
            // Integer columns are read without a NULL check. Android cursors return 0 for a NULL
            // field, so a missing value and a stored 0 map to the same number.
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
            final String _tmpChatContent;
            if (_cursor.isNull(_cursorIndexOfChatContent)) {
              _tmpChatContent = null;
            } else {
              _tmpChatContent = _cursor.getString(_cursorIndexOfChatContent);
            }
            _item.setChatContent(_tmpChatContent);
            final int _tmpContentType;
            _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
            _item.setContentType(_tmpContentType);
            final int _tmpFileId;
            // file_id was bound with bindLong on insert and is read back with getInt, because the
            // entity field is an int.
            _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
            _item.setFileId(_tmpFileId);
            final String _tmpFileSize;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFileSize = null;
            } else {
              _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
            }
            _item.setFileSize(_tmpFileSize);
            final String _tmpFileType;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            }
            _item.setFileType(_tmpFileType);
            final String _tmpFileUrl;
            if (_cursor.isNull(_cursorIndexOfFileUrl)) {
              _tmpFileUrl = null;
            } else {
              _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
            }
            _item.setFileUrl(_tmpFileUrl);
            final String _tmpRefChatContentId;
            if (_cursor.isNull(_cursorIndexOfRefChatContentId)) {
              _tmpRefChatContentId = null;
            } else {
              _tmpRefChatContentId = _cursor.getString(_cursorIndexOfRefChatContentId);
            }
            _item.setRefChatContentId(_tmpRefChatContentId);
            final String _tmpRefChatContent;
            if (_cursor.isNull(_cursorIndexOfRefChatContent)) {
              _tmpRefChatContent = null;
            } else {
              _tmpRefChatContent = _cursor.getString(_cursorIndexOfRefChatContent);
            }
            _item.setRefChatContent(_tmpRefChatContent);
            final int _tmpRefChatContentType;
            _tmpRefChatContentType = _cursor.getInt(_cursorIndexOfRefChatContentType);
            _item.setRefChatContentType(_tmpRefChatContentType);
            final String _tmpRefChatUserName;
            if (_cursor.isNull(_cursorIndexOfRefChatUserName)) {
              _tmpRefChatUserName = null;
            } else {
              _tmpRefChatUserName = _cursor.getString(_cursorIndexOfRefChatUserName);
            }
            _item.setRefChatUserName(_tmpRefChatUserName);
            final String _tmpAtUserId;
            if (_cursor.isNull(_cursorIndexOfAtUserId)) {
              _tmpAtUserId = null;
            } else {
              _tmpAtUserId = _cursor.getString(_cursorIndexOfAtUserId);
            }
            _item.setAtUserId(_tmpAtUserId);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            _item.setSendTime(_tmpSendTime);
            final long _tmpSeq;
            // seq is the paging anchor: the seq of the last item in this list can be passed to
            // getOlder to continue downwards without repeating a row.
            _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
            _item.setSeq(_tmpSeq);
            final int _tmpReadState;
            // read_state 0 is the value the counting methods treat as unread, and the mark-read
            // statements change only that value to 1.
            _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
            _item.setReadState(_tmpReadState);
            final int _tmpSendStatus;
            _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
            _item.setSendStatus(_tmpSendStatus);
            final int _tmpAuth;
            // When the index points at the joined auth column and the sender has no member row,
            // that NULL is read as 0.
            _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
            _item.setAuth(_tmpAuth);
            final int _tmpItemViewType;
            _tmpItemViewType = _cursor.getInt(_cursorIndexOfItemViewType);
            _item.setItemViewType(_tmpItemViewType);
            _result.add(_item);
          }
          // The list keeps the query order: descending seq, then descending send_time.
          return _result;
        } finally {
          // The cursor is closed before the pooled query object is released, and this finally runs
          // on both a normal return and an exception.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }

  /**
   * Suspends while reading every message of the group with seq strictly above the given value,
   * newest first and with no row limit. For example, with seq 1 to 100 stored, seq 50 yields 100
   * down to 51, fifty rows. Passing the largest stored seq gives an empty list.
   */
  @Override
  public Object getLastTen(final int groupId, final long seq,
      final Continuation<? super List<ChatHistoryInfo>> arg2) {
    // This uses the same join and ordering as getFirstTen; only the > comparison and the missing
    // LIMIT differ. With the same seq, the two queries split the group's rows without overlap: 50
    // and below on one side, above 50 on the other.
    final String _sql = "SELECT  chat.*, COALESCE(user.user_avatar, chat.user_avatar) AS user_avatar, COALESCE(user.user_name, chat.user_name) AS user_name, user.auth FROM chart_content chat LEFT JOIN smm_group_user user ON chat.user_id = user.user_id AND chat.group_id = user.group_id  WHERE chat.group_id = ? AND chat.seq > ? ORDER BY chat.seq DESC, chat.send_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, groupId);
    _statement.bindLong(2, seq);
    // This read also hands CoroutinesRoom.execute a fresh cancellation signal, tied to this one
    // call.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChatHistoryInfo>>() {
      @Override
      public List<ChatHistoryInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfServiceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
          final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
          final int _cursorIndexOfChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_content");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
          final int _cursorIndexOfRefChatContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_id");
          final int _cursorIndexOfRefChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content");
          final int _cursorIndexOfRefChatContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_type");
          final int _cursorIndexOfRefChatUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_user_name");
          final int _cursorIndexOfAtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "at_user_id");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
          final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
          final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
          final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
          final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
          final int _cursorIndexOfItemViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemViewType");
          // The list capacity equals the number of matched rows, which for this unbounded query
          // can be the whole newer part of the group.
          final List<ChatHistoryInfo> _result = new ArrayList<ChatHistoryInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatHistoryInfo _item;
            _item = new ChatHistoryInfo();
            final long _tmpMessageId;
            _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final String _tmpServiceMessageId;
            if (_cursor.isNull(_cursorIndexOfServiceMessageId)) {
              _tmpServiceMessageId = null;
            } else {
              _tmpServiceMessageId = _cursor.getString(_cursorIndexOfServiceMessageId);
            }
            _item.setServiceMessageId(_tmpServiceMessageId);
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
            final String _tmpChatContent;
            if (_cursor.isNull(_cursorIndexOfChatContent)) {
              _tmpChatContent = null;
            } else {
              _tmpChatContent = _cursor.getString(_cursorIndexOfChatContent);
            }
            _item.setChatContent(_tmpChatContent);
            final int _tmpContentType;
            // content_type is read back as an int. The two keyword searches keep only rows where
            // this column holds 101.
            _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
            _item.setContentType(_tmpContentType);
            final int _tmpFileId;
            _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
            _item.setFileId(_tmpFileId);
            final String _tmpFileSize;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFileSize = null;
            } else {
              _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
            }
            _item.setFileSize(_tmpFileSize);
            final String _tmpFileType;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            }
            _item.setFileType(_tmpFileType);
            final String _tmpFileUrl;
            if (_cursor.isNull(_cursorIndexOfFileUrl)) {
              _tmpFileUrl = null;
            } else {
              _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
            }
            _item.setFileUrl(_tmpFileUrl);
            final String _tmpRefChatContentId;
            if (_cursor.isNull(_cursorIndexOfRefChatContentId)) {
              _tmpRefChatContentId = null;
            } else {
              _tmpRefChatContentId = _cursor.getString(_cursorIndexOfRefChatContentId);
            }
            _item.setRefChatContentId(_tmpRefChatContentId);
            final String _tmpRefChatContent;
            if (_cursor.isNull(_cursorIndexOfRefChatContent)) {
              _tmpRefChatContent = null;
            } else {
              _tmpRefChatContent = _cursor.getString(_cursorIndexOfRefChatContent);
            }
            _item.setRefChatContent(_tmpRefChatContent);
            final int _tmpRefChatContentType;
            _tmpRefChatContentType = _cursor.getInt(_cursorIndexOfRefChatContentType);
            _item.setRefChatContentType(_tmpRefChatContentType);
            final String _tmpRefChatUserName;
            if (_cursor.isNull(_cursorIndexOfRefChatUserName)) {
              _tmpRefChatUserName = null;
            } else {
              _tmpRefChatUserName = _cursor.getString(_cursorIndexOfRefChatUserName);
            }
            _item.setRefChatUserName(_tmpRefChatUserName);
            final String _tmpAtUserId;
            if (_cursor.isNull(_cursorIndexOfAtUserId)) {
              _tmpAtUserId = null;
            } else {
              _tmpAtUserId = _cursor.getString(_cursorIndexOfAtUserId);
            }
            _item.setAtUserId(_tmpAtUserId);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            _item.setSendTime(_tmpSendTime);
            final long _tmpSeq;
            _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
            _item.setSeq(_tmpSeq);
            final int _tmpReadState;
            _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
            _item.setReadState(_tmpReadState);
            final int _tmpSendStatus;
            _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
            _item.setSendStatus(_tmpSendStatus);
            final int _tmpAuth;
            _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
            _item.setAuth(_tmpAuth);
            final int _tmpItemViewType;
            _tmpItemViewType = _cursor.getInt(_cursorIndexOfItemViewType);
            _item.setItemViewType(_tmpItemViewType);
            _result.add(_item);
          }
          // The list comes back newest first: the row with the largest seq is at index 0.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }

  /**
   * A blocking read of every message of one group with the given content_type, newest first and
   * without a limit.
   */
  @Override
  public List<ChatHistoryInfo> getHistory(final int groupId, final int type) {
    final String _sql = "SELECT  chat.*, COALESCE(user.user_avatar, chat.user_avatar) AS user_avatar, COALESCE(user.user_name, chat.user_name) AS user_name, user.auth FROM chart_content chat LEFT JOIN smm_group_user user ON chat.user_id = user.user_id AND chat.group_id = user.group_id  WHERE chat.group_id = ? AND chat.content_type = ? ORDER BY chat.seq DESC, chat.send_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, groupId);
    _statement.bindLong(2, type);
    // The check comes before the query runs. Unlike the Continuation-taking reads, this method
    // then queries on the calling thread.
    __db.assertNotSuspendingTransaction();
    // The query runs synchronously and the cursor is fully consumed before the method returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfServiceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
      final int _cursorIndexOfChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfRefChatContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_id");
      final int _cursorIndexOfRefChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content");
      final int _cursorIndexOfRefChatContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_type");
      final int _cursorIndexOfRefChatUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_user_name");
      final int _cursorIndexOfAtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "at_user_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfItemViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemViewType");
      // The list is sized to the match count, which can be large here because nothing limits the
      // number of rows.
      final List<ChatHistoryInfo> _result = new ArrayList<ChatHistoryInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatHistoryInfo _item;
        _item = new ChatHistoryInfo();
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpServiceMessageId;
        if (_cursor.isNull(_cursorIndexOfServiceMessageId)) {
          _tmpServiceMessageId = null;
        } else {
          _tmpServiceMessageId = _cursor.getString(_cursorIndexOfServiceMessageId);
        }
        _item.setServiceMessageId(_tmpServiceMessageId);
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
        final String _tmpChatContent;
        if (_cursor.isNull(_cursorIndexOfChatContent)) {
          _tmpChatContent = null;
        } else {
          _tmpChatContent = _cursor.getString(_cursorIndexOfChatContent);
        }
        _item.setChatContent(_tmpChatContent);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final String _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        _item.setFileSize(_tmpFileSize);
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _item.setFileType(_tmpFileType);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpRefChatContentId;
        if (_cursor.isNull(_cursorIndexOfRefChatContentId)) {
          _tmpRefChatContentId = null;
        } else {
          _tmpRefChatContentId = _cursor.getString(_cursorIndexOfRefChatContentId);
        }
        _item.setRefChatContentId(_tmpRefChatContentId);
        final String _tmpRefChatContent;
        if (_cursor.isNull(_cursorIndexOfRefChatContent)) {
          _tmpRefChatContent = null;
        } else {
          _tmpRefChatContent = _cursor.getString(_cursorIndexOfRefChatContent);
        }
        _item.setRefChatContent(_tmpRefChatContent);
        final int _tmpRefChatContentType;
        _tmpRefChatContentType = _cursor.getInt(_cursorIndexOfRefChatContentType);
        _item.setRefChatContentType(_tmpRefChatContentType);
        final String _tmpRefChatUserName;
        if (_cursor.isNull(_cursorIndexOfRefChatUserName)) {
          _tmpRefChatUserName = null;
        } else {
          _tmpRefChatUserName = _cursor.getString(_cursorIndexOfRefChatUserName);
        }
        _item.setRefChatUserName(_tmpRefChatUserName);
        final String _tmpAtUserId;
        if (_cursor.isNull(_cursorIndexOfAtUserId)) {
          _tmpAtUserId = null;
        } else {
          _tmpAtUserId = _cursor.getString(_cursorIndexOfAtUserId);
        }
        _item.setAtUserId(_tmpAtUserId);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        _item.setSendTime(_tmpSendTime);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _item.setSeq(_tmpSeq);
        final int _tmpReadState;
        _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
        _item.setReadState(_tmpReadState);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpAuth;
        _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
        _item.setAuth(_tmpAuth);
        final int _tmpItemViewType;
        _tmpItemViewType = _cursor.getInt(_cursorIndexOfItemViewType);
        _item.setItemViewType(_tmpItemViewType);
        // Each new object is appended in cursor order, so the caller receives descending seq.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Suspends while reading up to 30 messages with seq strictly below the given value. For example,
   * with seq 1 to 100 stored, seq 50 yields 49 down to 20. Passing the smallest seq already shown
   * fetches the next older page without repeating a row.
   */
  @Override
  public Object getOlder(final int groupId, final long seq,
      final Continuation<? super List<ChatHistoryInfo>> arg2) {
    // The strict < leaves out the anchor row itself, unlike the <= in getFirstTen.
    final String _sql = "SELECT  chat.*, COALESCE(user.user_avatar, chat.user_avatar) AS user_avatar, COALESCE(user.user_name, chat.user_name) AS user_name, user.auth FROM chart_content chat LEFT JOIN smm_group_user user ON chat.user_id = user.user_id AND chat.group_id = user.group_id  WHERE chat.group_id = ? AND chat.seq < ? ORDER BY chat.seq DESC, chat.send_time DESC LIMIT 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, groupId);
    _statement.bindLong(2, seq);
    // Each call creates its own cancellation signal, so cancelling one page load does not affect
    // another.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChatHistoryInfo>>() {
      @Override
      public List<ChatHistoryInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfServiceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
          final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
          final int _cursorIndexOfChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_content");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
          final int _cursorIndexOfRefChatContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_id");
          final int _cursorIndexOfRefChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content");
          final int _cursorIndexOfRefChatContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_type");
          final int _cursorIndexOfRefChatUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_user_name");
          final int _cursorIndexOfAtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "at_user_id");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
          final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
          final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
          final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
          final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
          final int _cursorIndexOfItemViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemViewType");
          // The capacity is at most 30 here, because of the LIMIT.
          final List<ChatHistoryInfo> _result = new ArrayList<ChatHistoryInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatHistoryInfo _item;
            _item = new ChatHistoryInfo();
            final long _tmpMessageId;
            _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final String _tmpServiceMessageId;
            if (_cursor.isNull(_cursorIndexOfServiceMessageId)) {
              _tmpServiceMessageId = null;
            } else {
              _tmpServiceMessageId = _cursor.getString(_cursorIndexOfServiceMessageId);
            }
            _item.setServiceMessageId(_tmpServiceMessageId);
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
            final String _tmpChatContent;
            if (_cursor.isNull(_cursorIndexOfChatContent)) {
              _tmpChatContent = null;
            } else {
              _tmpChatContent = _cursor.getString(_cursorIndexOfChatContent);
            }
            _item.setChatContent(_tmpChatContent);
            final int _tmpContentType;
            _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
            _item.setContentType(_tmpContentType);
            final int _tmpFileId;
            _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
            _item.setFileId(_tmpFileId);
            final String _tmpFileSize;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFileSize = null;
            } else {
              _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
            }
            _item.setFileSize(_tmpFileSize);
            final String _tmpFileType;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            }
            _item.setFileType(_tmpFileType);
            final String _tmpFileUrl;
            if (_cursor.isNull(_cursorIndexOfFileUrl)) {
              _tmpFileUrl = null;
            } else {
              _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
            }
            _item.setFileUrl(_tmpFileUrl);
            final String _tmpRefChatContentId;
            if (_cursor.isNull(_cursorIndexOfRefChatContentId)) {
              _tmpRefChatContentId = null;
            } else {
              _tmpRefChatContentId = _cursor.getString(_cursorIndexOfRefChatContentId);
            }
            _item.setRefChatContentId(_tmpRefChatContentId);
            final String _tmpRefChatContent;
            if (_cursor.isNull(_cursorIndexOfRefChatContent)) {
              _tmpRefChatContent = null;
            } else {
              _tmpRefChatContent = _cursor.getString(_cursorIndexOfRefChatContent);
            }
            _item.setRefChatContent(_tmpRefChatContent);
            final int _tmpRefChatContentType;
            _tmpRefChatContentType = _cursor.getInt(_cursorIndexOfRefChatContentType);
            _item.setRefChatContentType(_tmpRefChatContentType);
            final String _tmpRefChatUserName;
            if (_cursor.isNull(_cursorIndexOfRefChatUserName)) {
              _tmpRefChatUserName = null;
            } else {
              _tmpRefChatUserName = _cursor.getString(_cursorIndexOfRefChatUserName);
            }
            _item.setRefChatUserName(_tmpRefChatUserName);
            final String _tmpAtUserId;
            if (_cursor.isNull(_cursorIndexOfAtUserId)) {
              _tmpAtUserId = null;
            } else {
              _tmpAtUserId = _cursor.getString(_cursorIndexOfAtUserId);
            }
            _item.setAtUserId(_tmpAtUserId);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            _item.setSendTime(_tmpSendTime);
            final long _tmpSeq;
            _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
            _item.setSeq(_tmpSeq);
            final int _tmpReadState;
            _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
            _item.setReadState(_tmpReadState);
            final int _tmpSendStatus;
            _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
            _item.setSendStatus(_tmpSendStatus);
            final int _tmpAuth;
            _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
            _item.setAuth(_tmpAuth);
            final int _tmpItemViewType;
            _tmpItemViewType = _cursor.getInt(_cursorIndexOfItemViewType);
            _item.setItemViewType(_tmpItemViewType);
            _result.add(_item);
          }
          // An empty list means no message of the group lies below the given seq.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }

  /**
   * A blocking substring search inside one group, restricted to rows whose content_type is 101.
   */
  @Override
  public List<ChatHistoryInfo> getByKeyword(final String keyword, final int groupId) {
    // '%' || ? || '%' wraps the keyword so LIKE matches it anywhere in chat_content. SQLite's LIKE
    // ignores case for ASCII letters by default, and a % or _ in the keyword acts as a wildcard.
    // For example, "lo" matches "Hello" and "LOG". A NULL keyword makes the whole pattern NULL, so
    // nothing matches.
    final String _sql = "SELECT  chat.*, COALESCE(user.user_avatar, chat.user_avatar) AS user_avatar, COALESCE(user.user_name, chat.user_name) AS user_name, user.auth FROM chart_content chat LEFT JOIN smm_group_user user ON chat.user_id = user.user_id AND chat.group_id = user.group_id  WHERE chat.group_id = ? AND chat.content_type = 101 AND chat.chat_content LIKE '%' || ? || '%' ORDER BY chat.seq DESC, chat.send_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // groupId binds placeholder 1 even though it is the second parameter.
    _statement.bindLong(1, groupId);
    if (keyword == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, keyword);
    }
    // The check runs before the cursor opens; the search then blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfServiceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
      final int _cursorIndexOfChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfRefChatContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_id");
      final int _cursorIndexOfRefChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content");
      final int _cursorIndexOfRefChatContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_type");
      final int _cursorIndexOfRefChatUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_user_name");
      final int _cursorIndexOfAtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "at_user_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfItemViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemViewType");
      // The list capacity is the number of messages that contain the keyword.
      final List<ChatHistoryInfo> _result = new ArrayList<ChatHistoryInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatHistoryInfo _item;
        _item = new ChatHistoryInfo();
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpServiceMessageId;
        if (_cursor.isNull(_cursorIndexOfServiceMessageId)) {
          _tmpServiceMessageId = null;
        } else {
          _tmpServiceMessageId = _cursor.getString(_cursorIndexOfServiceMessageId);
        }
        _item.setServiceMessageId(_tmpServiceMessageId);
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
        final String _tmpChatContent;
        if (_cursor.isNull(_cursorIndexOfChatContent)) {
          _tmpChatContent = null;
        } else {
          _tmpChatContent = _cursor.getString(_cursorIndexOfChatContent);
        }
        _item.setChatContent(_tmpChatContent);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final String _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        _item.setFileSize(_tmpFileSize);
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _item.setFileType(_tmpFileType);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpRefChatContentId;
        if (_cursor.isNull(_cursorIndexOfRefChatContentId)) {
          _tmpRefChatContentId = null;
        } else {
          _tmpRefChatContentId = _cursor.getString(_cursorIndexOfRefChatContentId);
        }
        _item.setRefChatContentId(_tmpRefChatContentId);
        final String _tmpRefChatContent;
        if (_cursor.isNull(_cursorIndexOfRefChatContent)) {
          _tmpRefChatContent = null;
        } else {
          _tmpRefChatContent = _cursor.getString(_cursorIndexOfRefChatContent);
        }
        _item.setRefChatContent(_tmpRefChatContent);
        final int _tmpRefChatContentType;
        _tmpRefChatContentType = _cursor.getInt(_cursorIndexOfRefChatContentType);
        _item.setRefChatContentType(_tmpRefChatContentType);
        final String _tmpRefChatUserName;
        if (_cursor.isNull(_cursorIndexOfRefChatUserName)) {
          _tmpRefChatUserName = null;
        } else {
          _tmpRefChatUserName = _cursor.getString(_cursorIndexOfRefChatUserName);
        }
        _item.setRefChatUserName(_tmpRefChatUserName);
        final String _tmpAtUserId;
        if (_cursor.isNull(_cursorIndexOfAtUserId)) {
          _tmpAtUserId = null;
        } else {
          _tmpAtUserId = _cursor.getString(_cursorIndexOfAtUserId);
        }
        _item.setAtUserId(_tmpAtUserId);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        _item.setSendTime(_tmpSendTime);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _item.setSeq(_tmpSeq);
        final int _tmpReadState;
        _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
        _item.setReadState(_tmpReadState);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpAuth;
        _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
        _item.setAuth(_tmpAuth);
        final int _tmpItemViewType;
        _tmpItemViewType = _cursor.getInt(_cursorIndexOfItemViewType);
        _item.setItemViewType(_tmpItemViewType);
        _result.add(_item);
      }
      // The results are newest first, like the paging queries.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A blocking read of all messages of one group whose user_id equals the ignoredUserId argument,
   * newest first and without a limit.
   */
  @Override
  public List<ChatHistoryInfo> getLatest(final int groupId, final int ignoredUserId) {
    final String _sql = "SELECT  chat.*, COALESCE(user.user_avatar, chat.user_avatar) AS user_avatar, COALESCE(user.user_name, chat.user_name) AS user_name, user.auth FROM chart_content chat LEFT JOIN smm_group_user user ON chat.user_id = user.user_id AND chat.group_id = user.group_id  WHERE chat.group_id = ? AND chat.user_id = ? ORDER BY chat.seq DESC, chat.send_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, groupId);
    // ignoredUserId is compared for equality with chat.user_id, so only that user's rows come
    // back.
    _statement.bindLong(2, ignoredUserId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfServiceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
      final int _cursorIndexOfChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfRefChatContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_id");
      final int _cursorIndexOfRefChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content");
      final int _cursorIndexOfRefChatContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_type");
      final int _cursorIndexOfRefChatUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_user_name");
      final int _cursorIndexOfAtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "at_user_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfItemViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemViewType");
      // An empty list means the user has no stored message in the group.
      final List<ChatHistoryInfo> _result = new ArrayList<ChatHistoryInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatHistoryInfo _item;
        _item = new ChatHistoryInfo();
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpServiceMessageId;
        if (_cursor.isNull(_cursorIndexOfServiceMessageId)) {
          _tmpServiceMessageId = null;
        } else {
          _tmpServiceMessageId = _cursor.getString(_cursorIndexOfServiceMessageId);
        }
        _item.setServiceMessageId(_tmpServiceMessageId);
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
        final String _tmpChatContent;
        if (_cursor.isNull(_cursorIndexOfChatContent)) {
          _tmpChatContent = null;
        } else {
          _tmpChatContent = _cursor.getString(_cursorIndexOfChatContent);
        }
        _item.setChatContent(_tmpChatContent);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final String _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        _item.setFileSize(_tmpFileSize);
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _item.setFileType(_tmpFileType);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpRefChatContentId;
        if (_cursor.isNull(_cursorIndexOfRefChatContentId)) {
          _tmpRefChatContentId = null;
        } else {
          _tmpRefChatContentId = _cursor.getString(_cursorIndexOfRefChatContentId);
        }
        _item.setRefChatContentId(_tmpRefChatContentId);
        final String _tmpRefChatContent;
        if (_cursor.isNull(_cursorIndexOfRefChatContent)) {
          _tmpRefChatContent = null;
        } else {
          _tmpRefChatContent = _cursor.getString(_cursorIndexOfRefChatContent);
        }
        _item.setRefChatContent(_tmpRefChatContent);
        final int _tmpRefChatContentType;
        _tmpRefChatContentType = _cursor.getInt(_cursorIndexOfRefChatContentType);
        _item.setRefChatContentType(_tmpRefChatContentType);
        final String _tmpRefChatUserName;
        if (_cursor.isNull(_cursorIndexOfRefChatUserName)) {
          _tmpRefChatUserName = null;
        } else {
          _tmpRefChatUserName = _cursor.getString(_cursorIndexOfRefChatUserName);
        }
        _item.setRefChatUserName(_tmpRefChatUserName);
        final String _tmpAtUserId;
        if (_cursor.isNull(_cursorIndexOfAtUserId)) {
          _tmpAtUserId = null;
        } else {
          _tmpAtUserId = _cursor.getString(_cursorIndexOfAtUserId);
        }
        _item.setAtUserId(_tmpAtUserId);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        _item.setSendTime(_tmpSendTime);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _item.setSeq(_tmpSeq);
        final int _tmpReadState;
        _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
        _item.setReadState(_tmpReadState);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpAuth;
        _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
        _item.setAuth(_tmpAuth);
        final int _tmpItemViewType;
        _tmpItemViewType = _cursor.getInt(_cursorIndexOfItemViewType);
        _item.setItemViewType(_tmpItemViewType);
        _result.add(_item);
      }
      // The list keeps descending seq order, then descending send_time.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The same substring search as getByKeyword, over every group, with the argument used as the
   * keyword.
   */
  @Override
  public List<ChatHistoryInfo> getByType(final String type) {
    // There is no ORDER BY, so SQLite returns the rows in whatever order its plan produces.
    // Callers cannot rely on seq order here.
    final String _sql = "SELECT  chat.*, COALESCE(user.user_avatar, chat.user_avatar) AS user_avatar, COALESCE(user.user_name, chat.user_name) AS user_name, user.auth FROM chart_content chat LEFT JOIN smm_group_user user ON chat.user_id = user.user_id AND chat.group_id = user.group_id  WHERE chat.content_type = 101 AND chat.chat_content LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null type binds NULL, which makes the LIKE pattern NULL and the result empty.
    if (type == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, type);
    }
    // The blocking read is checked before it runs, like the other synchronous methods.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfServiceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
      final int _cursorIndexOfChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfRefChatContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_id");
      final int _cursorIndexOfRefChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content");
      final int _cursorIndexOfRefChatContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_type");
      final int _cursorIndexOfRefChatUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_user_name");
      final int _cursorIndexOfAtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "at_user_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfItemViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemViewType");
      // The list capacity equals the number of matches across all groups.
      final List<ChatHistoryInfo> _result = new ArrayList<ChatHistoryInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatHistoryInfo _item;
        _item = new ChatHistoryInfo();
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpServiceMessageId;
        if (_cursor.isNull(_cursorIndexOfServiceMessageId)) {
          _tmpServiceMessageId = null;
        } else {
          _tmpServiceMessageId = _cursor.getString(_cursorIndexOfServiceMessageId);
        }
        _item.setServiceMessageId(_tmpServiceMessageId);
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
        final String _tmpChatContent;
        if (_cursor.isNull(_cursorIndexOfChatContent)) {
          _tmpChatContent = null;
        } else {
          _tmpChatContent = _cursor.getString(_cursorIndexOfChatContent);
        }
        _item.setChatContent(_tmpChatContent);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final String _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        _item.setFileSize(_tmpFileSize);
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _item.setFileType(_tmpFileType);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpRefChatContentId;
        if (_cursor.isNull(_cursorIndexOfRefChatContentId)) {
          _tmpRefChatContentId = null;
        } else {
          _tmpRefChatContentId = _cursor.getString(_cursorIndexOfRefChatContentId);
        }
        _item.setRefChatContentId(_tmpRefChatContentId);
        final String _tmpRefChatContent;
        if (_cursor.isNull(_cursorIndexOfRefChatContent)) {
          _tmpRefChatContent = null;
        } else {
          _tmpRefChatContent = _cursor.getString(_cursorIndexOfRefChatContent);
        }
        _item.setRefChatContent(_tmpRefChatContent);
        final int _tmpRefChatContentType;
        _tmpRefChatContentType = _cursor.getInt(_cursorIndexOfRefChatContentType);
        _item.setRefChatContentType(_tmpRefChatContentType);
        final String _tmpRefChatUserName;
        if (_cursor.isNull(_cursorIndexOfRefChatUserName)) {
          _tmpRefChatUserName = null;
        } else {
          _tmpRefChatUserName = _cursor.getString(_cursorIndexOfRefChatUserName);
        }
        _item.setRefChatUserName(_tmpRefChatUserName);
        final String _tmpAtUserId;
        if (_cursor.isNull(_cursorIndexOfAtUserId)) {
          _tmpAtUserId = null;
        } else {
          _tmpAtUserId = _cursor.getString(_cursorIndexOfAtUserId);
        }
        _item.setAtUserId(_tmpAtUserId);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        _item.setSendTime(_tmpSendTime);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _item.setSeq(_tmpSeq);
        final int _tmpReadState;
        _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
        _item.setReadState(_tmpReadState);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpAuth;
        _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
        _item.setAuth(_tmpAuth);
        final int _tmpItemViewType;
        _tmpItemViewType = _cursor.getInt(_cursorIndexOfItemViewType);
        _item.setItemViewType(_tmpItemViewType);
        _result.add(_item);
      }
      // The list is in the order the cursor produced, which may differ between calls.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the highest seq stored for the group. MAX over no rows still returns one row holding
   * NULL, and getLong reads that NULL as 0, so an empty group yields 0. The else branch only
   * covers a cursor with no row at all.
   */
  @Override
  public long getLatestSeq(final int groupId) {
    final String _sql = "SELECT MAX(seq) FROM chart_content WHERE group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, groupId);
    // The aggregate runs on the calling thread after the suspending-transaction check.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the single aggregate column, so no lookup by name is needed.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one message by server id, with the member join applied, or null when nothing matches
   * or messageId is null.
   */
  @Override
  public ChatHistoryInfo getByMsgId(final String messageId) {
    final String _sql = "SELECT  chat.*, COALESCE(user.user_avatar, chat.user_avatar) AS user_avatar, COALESCE(user.user_name, chat.user_name) AS user_name, user.auth FROM chart_content chat LEFT JOIN smm_group_user user ON chat.user_id = user.user_id AND chat.group_id = user.group_id  WHERE chat.server_msg_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (messageId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, messageId);
    }
    // The lookup blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfServiceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
      final int _cursorIndexOfChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfRefChatContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_id");
      final int _cursorIndexOfRefChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content");
      final int _cursorIndexOfRefChatContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_type");
      final int _cursorIndexOfRefChatUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_user_name");
      final int _cursorIndexOfAtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "at_user_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfItemViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemViewType");
      final ChatHistoryInfo _result;
      // Only the first row is mapped. If several rows share the server id, the rest are ignored,
      // and since there is no ORDER BY, which row comes first is not fixed.
      if (_cursor.moveToFirst()) {
        _result = new ChatHistoryInfo();
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
        final String _tmpServiceMessageId;
        if (_cursor.isNull(_cursorIndexOfServiceMessageId)) {
          _tmpServiceMessageId = null;
        } else {
          _tmpServiceMessageId = _cursor.getString(_cursorIndexOfServiceMessageId);
        }
        _result.setServiceMessageId(_tmpServiceMessageId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUserName(_tmpUserName);
        final String _tmpUserAvatar;
        if (_cursor.isNull(_cursorIndexOfUserAvatar)) {
          _tmpUserAvatar = null;
        } else {
          _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        }
        _result.setUserAvatar(_tmpUserAvatar);
        final String _tmpUserCompany;
        if (_cursor.isNull(_cursorIndexOfUserCompany)) {
          _tmpUserCompany = null;
        } else {
          _tmpUserCompany = _cursor.getString(_cursorIndexOfUserCompany);
        }
        _result.setUserCompany(_tmpUserCompany);
        final String _tmpChatContent;
        if (_cursor.isNull(_cursorIndexOfChatContent)) {
          _tmpChatContent = null;
        } else {
          _tmpChatContent = _cursor.getString(_cursorIndexOfChatContent);
        }
        _result.setChatContent(_tmpChatContent);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _result.setContentType(_tmpContentType);
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _result.setFileId(_tmpFileId);
        final String _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        _result.setFileSize(_tmpFileSize);
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _result.setFileType(_tmpFileType);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _result.setFileUrl(_tmpFileUrl);
        final String _tmpRefChatContentId;
        if (_cursor.isNull(_cursorIndexOfRefChatContentId)) {
          _tmpRefChatContentId = null;
        } else {
          _tmpRefChatContentId = _cursor.getString(_cursorIndexOfRefChatContentId);
        }
        _result.setRefChatContentId(_tmpRefChatContentId);
        final String _tmpRefChatContent;
        if (_cursor.isNull(_cursorIndexOfRefChatContent)) {
          _tmpRefChatContent = null;
        } else {
          _tmpRefChatContent = _cursor.getString(_cursorIndexOfRefChatContent);
        }
        _result.setRefChatContent(_tmpRefChatContent);
        final int _tmpRefChatContentType;
        _tmpRefChatContentType = _cursor.getInt(_cursorIndexOfRefChatContentType);
        _result.setRefChatContentType(_tmpRefChatContentType);
        final String _tmpRefChatUserName;
        if (_cursor.isNull(_cursorIndexOfRefChatUserName)) {
          _tmpRefChatUserName = null;
        } else {
          _tmpRefChatUserName = _cursor.getString(_cursorIndexOfRefChatUserName);
        }
        _result.setRefChatUserName(_tmpRefChatUserName);
        final String _tmpAtUserId;
        if (_cursor.isNull(_cursorIndexOfAtUserId)) {
          _tmpAtUserId = null;
        } else {
          _tmpAtUserId = _cursor.getString(_cursorIndexOfAtUserId);
        }
        _result.setAtUserId(_tmpAtUserId);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        _result.setSendTime(_tmpSendTime);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        final int _tmpReadState;
        _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
        _result.setReadState(_tmpReadState);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _result.setSendStatus(_tmpSendStatus);
        final int _tmpAuth;
        _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
        _result.setAuth(_tmpAuth);
        final int _tmpItemViewType;
        _tmpItemViewType = _cursor.getInt(_cursorIndexOfItemViewType);
        _result.setItemViewType(_tmpItemViewType);
      } else {
        // With no row, the method returns null rather than an empty object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks the message up by its local message_id, passed as chatId, with the member join applied;
   * returns null when the id is absent.
   */
  @Override
  public ChatHistoryInfo getBySeq(final long chatId) {
    final String _sql = "SELECT  chat.*, COALESCE(user.user_avatar, chat.user_avatar) AS user_avatar, COALESCE(user.user_name, chat.user_name) AS user_name, user.auth FROM chart_content chat LEFT JOIN smm_group_user user ON chat.user_id = user.user_id AND chat.group_id = user.group_id  WHERE chat.message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // chatId binds the message_id key; the seq column plays no part in this lookup.
    _statement.bindLong(1, chatId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfServiceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
      final int _cursorIndexOfChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfRefChatContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_id");
      final int _cursorIndexOfRefChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content");
      final int _cursorIndexOfRefChatContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_type");
      final int _cursorIndexOfRefChatUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_user_name");
      final int _cursorIndexOfAtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "at_user_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfItemViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemViewType");
      final ChatHistoryInfo _result;
      // At most one row can match the key, so reading only the first row loses nothing in
      // practice.
      if (_cursor.moveToFirst()) {
        _result = new ChatHistoryInfo();
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
        final String _tmpServiceMessageId;
        if (_cursor.isNull(_cursorIndexOfServiceMessageId)) {
          _tmpServiceMessageId = null;
        } else {
          _tmpServiceMessageId = _cursor.getString(_cursorIndexOfServiceMessageId);
        }
        _result.setServiceMessageId(_tmpServiceMessageId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUserName(_tmpUserName);
        final String _tmpUserAvatar;
        if (_cursor.isNull(_cursorIndexOfUserAvatar)) {
          _tmpUserAvatar = null;
        } else {
          _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        }
        _result.setUserAvatar(_tmpUserAvatar);
        final String _tmpUserCompany;
        if (_cursor.isNull(_cursorIndexOfUserCompany)) {
          _tmpUserCompany = null;
        } else {
          _tmpUserCompany = _cursor.getString(_cursorIndexOfUserCompany);
        }
        _result.setUserCompany(_tmpUserCompany);
        final String _tmpChatContent;
        if (_cursor.isNull(_cursorIndexOfChatContent)) {
          _tmpChatContent = null;
        } else {
          _tmpChatContent = _cursor.getString(_cursorIndexOfChatContent);
        }
        _result.setChatContent(_tmpChatContent);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _result.setContentType(_tmpContentType);
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _result.setFileId(_tmpFileId);
        final String _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        _result.setFileSize(_tmpFileSize);
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _result.setFileType(_tmpFileType);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _result.setFileUrl(_tmpFileUrl);
        final String _tmpRefChatContentId;
        if (_cursor.isNull(_cursorIndexOfRefChatContentId)) {
          _tmpRefChatContentId = null;
        } else {
          _tmpRefChatContentId = _cursor.getString(_cursorIndexOfRefChatContentId);
        }
        _result.setRefChatContentId(_tmpRefChatContentId);
        final String _tmpRefChatContent;
        if (_cursor.isNull(_cursorIndexOfRefChatContent)) {
          _tmpRefChatContent = null;
        } else {
          _tmpRefChatContent = _cursor.getString(_cursorIndexOfRefChatContent);
        }
        _result.setRefChatContent(_tmpRefChatContent);
        final int _tmpRefChatContentType;
        _tmpRefChatContentType = _cursor.getInt(_cursorIndexOfRefChatContentType);
        _result.setRefChatContentType(_tmpRefChatContentType);
        final String _tmpRefChatUserName;
        if (_cursor.isNull(_cursorIndexOfRefChatUserName)) {
          _tmpRefChatUserName = null;
        } else {
          _tmpRefChatUserName = _cursor.getString(_cursorIndexOfRefChatUserName);
        }
        _result.setRefChatUserName(_tmpRefChatUserName);
        final String _tmpAtUserId;
        if (_cursor.isNull(_cursorIndexOfAtUserId)) {
          _tmpAtUserId = null;
        } else {
          _tmpAtUserId = _cursor.getString(_cursorIndexOfAtUserId);
        }
        _result.setAtUserId(_tmpAtUserId);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        _result.setSendTime(_tmpSendTime);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        final int _tmpReadState;
        _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
        _result.setReadState(_tmpReadState);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _result.setSendStatus(_tmpSendStatus);
        final int _tmpAuth;
        _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
        _result.setAuth(_tmpAuth);
        final int _tmpItemViewType;
        _tmpItemViewType = _cursor.getInt(_cursorIndexOfItemViewType);
        _result.setItemViewType(_tmpItemViewType);
      } else {
        // A missing id gives null, so callers must check before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads chart_content directly, without the member join, so names and avatars are those stored
   * with each message.
   */
  @Override
  public List<ChatHistoryInfo> getAllByGroup(final int groupId) {
    // GROUP BY send_time collapses messages that share a send_time into one row, and SQLite fills
    // the other columns from one arbitrary row of each group. For example, three messages at time
    // 1000 and one at 2000 yield two objects. No ORDER BY is given.
    final String _sql = "SELECT * FROM chart_content WHERE group_id = ? GROUP by send_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, groupId);
    // The read is synchronous on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Without a join, each column name appears exactly once, so every index lookup here is
      // unambiguous.
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfServiceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
      final int _cursorIndexOfChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfRefChatContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_id");
      final int _cursorIndexOfRefChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content");
      final int _cursorIndexOfRefChatContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_type");
      final int _cursorIndexOfRefChatUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_user_name");
      final int _cursorIndexOfAtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "at_user_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfItemViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemViewType");
      // The list capacity is the number of distinct send_time values in the group.
      final List<ChatHistoryInfo> _result = new ArrayList<ChatHistoryInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatHistoryInfo _item;
        _item = new ChatHistoryInfo();
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpServiceMessageId;
        if (_cursor.isNull(_cursorIndexOfServiceMessageId)) {
          _tmpServiceMessageId = null;
        } else {
          _tmpServiceMessageId = _cursor.getString(_cursorIndexOfServiceMessageId);
        }
        _item.setServiceMessageId(_tmpServiceMessageId);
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
        final String _tmpChatContent;
        if (_cursor.isNull(_cursorIndexOfChatContent)) {
          _tmpChatContent = null;
        } else {
          _tmpChatContent = _cursor.getString(_cursorIndexOfChatContent);
        }
        _item.setChatContent(_tmpChatContent);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final String _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        _item.setFileSize(_tmpFileSize);
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _item.setFileType(_tmpFileType);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpRefChatContentId;
        if (_cursor.isNull(_cursorIndexOfRefChatContentId)) {
          _tmpRefChatContentId = null;
        } else {
          _tmpRefChatContentId = _cursor.getString(_cursorIndexOfRefChatContentId);
        }
        _item.setRefChatContentId(_tmpRefChatContentId);
        final String _tmpRefChatContent;
        if (_cursor.isNull(_cursorIndexOfRefChatContent)) {
          _tmpRefChatContent = null;
        } else {
          _tmpRefChatContent = _cursor.getString(_cursorIndexOfRefChatContent);
        }
        _item.setRefChatContent(_tmpRefChatContent);
        final int _tmpRefChatContentType;
        _tmpRefChatContentType = _cursor.getInt(_cursorIndexOfRefChatContentType);
        _item.setRefChatContentType(_tmpRefChatContentType);
        final String _tmpRefChatUserName;
        if (_cursor.isNull(_cursorIndexOfRefChatUserName)) {
          _tmpRefChatUserName = null;
        } else {
          _tmpRefChatUserName = _cursor.getString(_cursorIndexOfRefChatUserName);
        }
        _item.setRefChatUserName(_tmpRefChatUserName);
        final String _tmpAtUserId;
        if (_cursor.isNull(_cursorIndexOfAtUserId)) {
          _tmpAtUserId = null;
        } else {
          _tmpAtUserId = _cursor.getString(_cursorIndexOfAtUserId);
        }
        _item.setAtUserId(_tmpAtUserId);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        _item.setSendTime(_tmpSendTime);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _item.setSeq(_tmpSeq);
        final int _tmpReadState;
        _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
        _item.setReadState(_tmpReadState);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpAuth;
        _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
        _item.setAuth(_tmpAuth);
        final int _tmpItemViewType;
        _tmpItemViewType = _cursor.getInt(_cursorIndexOfItemViewType);
        _item.setItemViewType(_tmpItemViewType);
        _result.add(_item);
      }
      // Each object is built from the columns SQLite picked for its send_time group.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all messages of a group with the given send status, straight from chart_content with
   * no join, no order and no limit.
   */
  @Override
  public List<ChatHistoryInfo> getPage(final int groupId, final int sendStatus) {
    final String _sql = "SELECT * FROM chart_content WHERE group_id = ? AND send_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, groupId);
    // sendStatus is compared for equality with send_status.
    _statement.bindLong(2, sendStatus);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfServiceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
      final int _cursorIndexOfChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfRefChatContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_id");
      final int _cursorIndexOfRefChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content");
      final int _cursorIndexOfRefChatContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_type");
      final int _cursorIndexOfRefChatUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_user_name");
      final int _cursorIndexOfAtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "at_user_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfItemViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemViewType");
      // The list capacity is the number of rows in that send state.
      final List<ChatHistoryInfo> _result = new ArrayList<ChatHistoryInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatHistoryInfo _item;
        _item = new ChatHistoryInfo();
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpServiceMessageId;
        if (_cursor.isNull(_cursorIndexOfServiceMessageId)) {
          _tmpServiceMessageId = null;
        } else {
          _tmpServiceMessageId = _cursor.getString(_cursorIndexOfServiceMessageId);
        }
        _item.setServiceMessageId(_tmpServiceMessageId);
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
        final String _tmpChatContent;
        if (_cursor.isNull(_cursorIndexOfChatContent)) {
          _tmpChatContent = null;
        } else {
          _tmpChatContent = _cursor.getString(_cursorIndexOfChatContent);
        }
        _item.setChatContent(_tmpChatContent);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final String _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        _item.setFileSize(_tmpFileSize);
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _item.setFileType(_tmpFileType);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpRefChatContentId;
        if (_cursor.isNull(_cursorIndexOfRefChatContentId)) {
          _tmpRefChatContentId = null;
        } else {
          _tmpRefChatContentId = _cursor.getString(_cursorIndexOfRefChatContentId);
        }
        _item.setRefChatContentId(_tmpRefChatContentId);
        final String _tmpRefChatContent;
        if (_cursor.isNull(_cursorIndexOfRefChatContent)) {
          _tmpRefChatContent = null;
        } else {
          _tmpRefChatContent = _cursor.getString(_cursorIndexOfRefChatContent);
        }
        _item.setRefChatContent(_tmpRefChatContent);
        final int _tmpRefChatContentType;
        _tmpRefChatContentType = _cursor.getInt(_cursorIndexOfRefChatContentType);
        _item.setRefChatContentType(_tmpRefChatContentType);
        final String _tmpRefChatUserName;
        if (_cursor.isNull(_cursorIndexOfRefChatUserName)) {
          _tmpRefChatUserName = null;
        } else {
          _tmpRefChatUserName = _cursor.getString(_cursorIndexOfRefChatUserName);
        }
        _item.setRefChatUserName(_tmpRefChatUserName);
        final String _tmpAtUserId;
        if (_cursor.isNull(_cursorIndexOfAtUserId)) {
          _tmpAtUserId = null;
        } else {
          _tmpAtUserId = _cursor.getString(_cursorIndexOfAtUserId);
        }
        _item.setAtUserId(_tmpAtUserId);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        _item.setSendTime(_tmpSendTime);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _item.setSeq(_tmpSeq);
        final int _tmpReadState;
        _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
        _item.setReadState(_tmpReadState);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpAuth;
        _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
        _item.setAuth(_tmpAuth);
        final int _tmpItemViewType;
        _tmpItemViewType = _cursor.getInt(_cursorIndexOfItemViewType);
        _item.setItemViewType(_tmpItemViewType);
        _result.add(_item);
      }
      // The order is whatever SQLite's plan produced, since the query gives none.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Marks the group's unread rows as read. No rows are deleted, and the count of affected rows is
   * not returned.
   */
  @Override
  public void clearGroup(final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __markGroupReadStatement.acquire();
    _stmt.bindLong(1, groupId);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of changed rows, which is discarded here.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __markGroupReadStatement.release(_stmt);
    }
  }

  /**
   * Counts unread rows in every group except the given one. For example, with 3 unread in group 5
   * and 2 in group 7, countByGroup(5) returns 2 and countByGroup(9) returns 5.
   */
  @Override
  public int countByGroup(final int groupId) {
    final String _sql = "SELECT COUNT(*) FROM chart_content WHERE read_state = 0 AND group_id != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // COUNT(*) always yields one row, so the else branch only guards against a cursor that has
        // none.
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

  /**
   * Deletes every row of the group and returns how many rows were removed. For example, a group
   * with 12 stored messages returns 12 and is empty afterwards.
   */
  @Override
  public int countUnreadByGroup(final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteByGroupStatement.acquire();
    _stmt.bindLong(1, groupId);
    try {
      __db.beginTransaction();
      try {
        // The count comes from executeUpdateDelete. It is returned after the commit is marked, and
        // endTransaction still runs before the value reaches the caller.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __deleteByGroupStatement.release(_stmt);
    }
  }

  /**
   * Counts the unread rows of exactly this group; == is SQLite's synonym for =. For rows with a
   * non-NULL group_id, countUnread(g) plus countByGroup(g) equals getTotalCount().
   */
  @Override
  public int countUnread(final int groupId) {
    final String _sql = "SELECT COUNT(*) FROM chart_content WHERE read_state = 0 AND group_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The single aggregate value is read from column 0; it is 0 when the group has no unread
        // rows.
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

  /**
   * Returns all messages of a group whose content_type equals startCredit, lowest seq first.
   * Within equal seq, the later send_time still comes first.
   */
  @Override
  public List<ChatHistoryInfo> getEarliest(final int groupId, final int startCredit) {
    final String _sql = "SELECT  chat.*, COALESCE(user.user_avatar, chat.user_avatar) AS user_avatar, COALESCE(user.user_name, chat.user_name) AS user_name, user.auth FROM chart_content chat LEFT JOIN smm_group_user user ON chat.user_id = user.user_id AND chat.group_id = user.group_id  WHERE chat.group_id = ? AND chat.content_type = ? ORDER BY chat.seq ASC, chat.send_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, groupId);
    // startCredit is compared with content_type, the only value besides groupId that filters this
    // query.
    _statement.bindLong(2, startCredit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfServiceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
      final int _cursorIndexOfChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfRefChatContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_id");
      final int _cursorIndexOfRefChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content");
      final int _cursorIndexOfRefChatContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_type");
      final int _cursorIndexOfRefChatUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_user_name");
      final int _cursorIndexOfAtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "at_user_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfItemViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemViewType");
      // The list capacity equals the number of matching rows; the list is never null.
      final List<ChatHistoryInfo> _result = new ArrayList<ChatHistoryInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatHistoryInfo _item;
        _item = new ChatHistoryInfo();
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpServiceMessageId;
        if (_cursor.isNull(_cursorIndexOfServiceMessageId)) {
          _tmpServiceMessageId = null;
        } else {
          _tmpServiceMessageId = _cursor.getString(_cursorIndexOfServiceMessageId);
        }
        _item.setServiceMessageId(_tmpServiceMessageId);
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
        final String _tmpChatContent;
        if (_cursor.isNull(_cursorIndexOfChatContent)) {
          _tmpChatContent = null;
        } else {
          _tmpChatContent = _cursor.getString(_cursorIndexOfChatContent);
        }
        _item.setChatContent(_tmpChatContent);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final String _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        _item.setFileSize(_tmpFileSize);
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _item.setFileType(_tmpFileType);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpRefChatContentId;
        if (_cursor.isNull(_cursorIndexOfRefChatContentId)) {
          _tmpRefChatContentId = null;
        } else {
          _tmpRefChatContentId = _cursor.getString(_cursorIndexOfRefChatContentId);
        }
        _item.setRefChatContentId(_tmpRefChatContentId);
        final String _tmpRefChatContent;
        if (_cursor.isNull(_cursorIndexOfRefChatContent)) {
          _tmpRefChatContent = null;
        } else {
          _tmpRefChatContent = _cursor.getString(_cursorIndexOfRefChatContent);
        }
        _item.setRefChatContent(_tmpRefChatContent);
        final int _tmpRefChatContentType;
        _tmpRefChatContentType = _cursor.getInt(_cursorIndexOfRefChatContentType);
        _item.setRefChatContentType(_tmpRefChatContentType);
        final String _tmpRefChatUserName;
        if (_cursor.isNull(_cursorIndexOfRefChatUserName)) {
          _tmpRefChatUserName = null;
        } else {
          _tmpRefChatUserName = _cursor.getString(_cursorIndexOfRefChatUserName);
        }
        _item.setRefChatUserName(_tmpRefChatUserName);
        final String _tmpAtUserId;
        if (_cursor.isNull(_cursorIndexOfAtUserId)) {
          _tmpAtUserId = null;
        } else {
          _tmpAtUserId = _cursor.getString(_cursorIndexOfAtUserId);
        }
        _item.setAtUserId(_tmpAtUserId);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        _item.setSendTime(_tmpSendTime);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _item.setSeq(_tmpSeq);
        final int _tmpReadState;
        _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
        _item.setReadState(_tmpReadState);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpAuth;
        _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
        _item.setAuth(_tmpAuth);
        final int _tmpItemViewType;
        _tmpItemViewType = _cursor.getInt(_cursorIndexOfItemViewType);
        _item.setItemViewType(_tmpItemViewType);
        _result.add(_item);
      }
      // Index 0 holds the lowest seq, the opposite of the paging queries.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest messages of a group that have non-empty text, at most limit of them.
   */
  @Override
  public List<ChatHistoryInfo> getRecent(final int groupId, final int limit) {
    // chat_content != '' drops both empty strings and NULL, because NULL != '' evaluates to NULL
    // and WHERE treats that as false. The LIMIT is bound: 0 returns no rows, and SQLite treats a
    // negative limit as no limit. For example, limit 5 gives the five text messages with the
    // highest seq.
    final String _sql = "SELECT  chat.*, COALESCE(user.user_avatar, chat.user_avatar) AS user_avatar, COALESCE(user.user_name, chat.user_name) AS user_name, user.auth FROM chart_content chat LEFT JOIN smm_group_user user ON chat.user_id = user.user_id AND chat.group_id = user.group_id  WHERE chat.group_id = ? AND chat.chat_content != '' ORDER BY seq DESC, chat.send_time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, groupId);
    // limit binds the second placeholder, the LIMIT value.
    _statement.bindLong(2, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfServiceMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfUserCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company");
      final int _cursorIndexOfChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfRefChatContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_id");
      final int _cursorIndexOfRefChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content");
      final int _cursorIndexOfRefChatContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_content_type");
      final int _cursorIndexOfRefChatUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_chat_user_name");
      final int _cursorIndexOfAtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "at_user_id");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfReadState = CursorUtil.getColumnIndexOrThrow(_cursor, "read_state");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfItemViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemViewType");
      final List<ChatHistoryInfo> _result = new ArrayList<ChatHistoryInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatHistoryInfo _item;
        _item = new ChatHistoryInfo();
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpServiceMessageId;
        if (_cursor.isNull(_cursorIndexOfServiceMessageId)) {
          _tmpServiceMessageId = null;
        } else {
          _tmpServiceMessageId = _cursor.getString(_cursorIndexOfServiceMessageId);
        }
        _item.setServiceMessageId(_tmpServiceMessageId);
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
        final String _tmpChatContent;
        if (_cursor.isNull(_cursorIndexOfChatContent)) {
          _tmpChatContent = null;
        } else {
          _tmpChatContent = _cursor.getString(_cursorIndexOfChatContent);
        }
        _item.setChatContent(_tmpChatContent);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final String _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
        }
        _item.setFileSize(_tmpFileSize);
        final String _tmpFileType;
        if (_cursor.isNull(_cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        }
        _item.setFileType(_tmpFileType);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpRefChatContentId;
        if (_cursor.isNull(_cursorIndexOfRefChatContentId)) {
          _tmpRefChatContentId = null;
        } else {
          _tmpRefChatContentId = _cursor.getString(_cursorIndexOfRefChatContentId);
        }
        _item.setRefChatContentId(_tmpRefChatContentId);
        final String _tmpRefChatContent;
        if (_cursor.isNull(_cursorIndexOfRefChatContent)) {
          _tmpRefChatContent = null;
        } else {
          _tmpRefChatContent = _cursor.getString(_cursorIndexOfRefChatContent);
        }
        _item.setRefChatContent(_tmpRefChatContent);
        final int _tmpRefChatContentType;
        _tmpRefChatContentType = _cursor.getInt(_cursorIndexOfRefChatContentType);
        _item.setRefChatContentType(_tmpRefChatContentType);
        final String _tmpRefChatUserName;
        if (_cursor.isNull(_cursorIndexOfRefChatUserName)) {
          _tmpRefChatUserName = null;
        } else {
          _tmpRefChatUserName = _cursor.getString(_cursorIndexOfRefChatUserName);
        }
        _item.setRefChatUserName(_tmpRefChatUserName);
        final String _tmpAtUserId;
        if (_cursor.isNull(_cursorIndexOfAtUserId)) {
          _tmpAtUserId = null;
        } else {
          _tmpAtUserId = _cursor.getString(_cursorIndexOfAtUserId);
        }
        _item.setAtUserId(_tmpAtUserId);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        _item.setSendTime(_tmpSendTime);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _item.setSeq(_tmpSeq);
        final int _tmpReadState;
        _tmpReadState = _cursor.getInt(_cursorIndexOfReadState);
        _item.setReadState(_tmpReadState);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpAuth;
        _tmpAuth = _cursor.getInt(_cursorIndexOfAuth);
        _item.setAuth(_tmpAuth);
        final int _tmpItemViewType;
        _tmpItemViewType = _cursor.getInt(_cursorIndexOfItemViewType);
        _item.setItemViewType(_tmpItemViewType);
        _result.add(_item);
      }
      // The list holds at most limit items, newest first.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the unread rows across every group.
   */
  @Override
  public int getTotalCount() {
    final String _sql = "SELECT COUNT(*) FROM chart_content WHERE read_state = 0";
    // With zero arguments, the pooled query object needs no binding before use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      // Returns 0 when nothing is unread; the aggregate row is always present.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Delegates to the interface's default implementation.
  @Override
  public Object getMessagesAfter(final int groupId, final long seq,
      final Continuation<? super List<ChatHistoryInfo>> arg2) {
    // Passes this instance so the interface's default body runs against this DAO's own queries.
    // The Continuation is forwarded unchanged, so the result or the suspension marker comes
    // straight from that body.
    return ChatHistoryDao.DefaultImpls.getFirstAndLastTen(ChatHistoryDaoImpl.this, groupId, seq, arg2);
  }

  /**
   * Inserts a whole list in one transaction on the transaction executor. The ids come back in list
   * order, one per element.
   */
  @Override
  public Object insertAll(final ArrayList<ChatHistoryInfo> info,
      final Continuation<? super List<Long>> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // A failing row throws before setTransactionSuccessful, so endTransaction rolls back the
          // rows already inserted in this batch. An empty list inserts nothing and returns an
          // empty list. Each element follows the same nullif and OR REPLACE rules as insert.
          final List<Long> _result = __insertionAdapterOfChatHistoryInfo.insertAndReturnIdsList(info);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Reports that this DAO needs no TypeConverter classes; the empty list means no converter has to
   * be supplied for it.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
