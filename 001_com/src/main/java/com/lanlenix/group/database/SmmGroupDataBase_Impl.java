/*
 * Builds and checks the SQLite schema behind a Room database that stores chat messages, groups,
 * group members and a per-group maximum sequence number, and hands out one shared DAO per table
 * family. Room calls createOpenHelper when the database is first needed. The returned helper's
 * delegate then creates tables on first open, drops them on destructive migration, and compares
 * the on-disk schema with the expected one on open. The invalidation tracker watches the same four
 * tables that clearAllTables empties. Each DAO is built lazily under the database's own lock and
 * cached in a volatile field.
 */
package com.lanlenix.group.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;

import com.lanlenix.group.dao.ChatHistoryDao;
import com.lanlenix.group.dao.ChatHistoryDaoImpl;
import com.lanlenix.group.dao.GroupDaoImpl;
import com.lanlenix.group.dao.GroupUserDao;
import com.lanlenix.group.dao.GroupUserDaoImpl;
import com.lanlenix.group.dao.LackChatHistoryDao;
import com.lanlenix.group.dao.LackChatHistoryDaoImpl;
import com.lanlenix.group.dao.SmmGroupDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete Room database; each abstract DAO getter of SmmGroupDataBase is backed here by one
 * lazily created, cached implementation.
 */
public final class SmmGroupDataBase_Impl extends SmmGroupDataBase {
  /**
   * Volatile so that a DAO published inside the synchronized block is seen fully built by threads
   * that read it on the unlocked fast path.
   */
  public volatile SmmGroupDao smmGroupDao;

  public volatile ChatHistoryDao chatHistoryDao;

  public volatile GroupUserDao groupUserDao;

  public volatile LackChatHistoryDao lackChatHistoryDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) marks schema version 1. The two strings are the identity hash that
    // RoomOpenHelper compares with the one stored in room_master_table, and the legacy hash it
    // accepts as an alternative.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Every column is NOT NULL, so each entity field mapped to a TEXT column must be non-null
        // on insert. message_id is filled by SQLite when the row is inserted with a null or zero
        // key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chart_content` (`message_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_msg_id` TEXT NOT NULL, `group_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `user_name` TEXT NOT NULL, `user_avatar` TEXT NOT NULL, `user_company` TEXT NOT NULL, `chat_content` TEXT NOT NULL, `content_type` INTEGER NOT NULL, `file_id` INTEGER NOT NULL, `file_size` TEXT NOT NULL, `file_type` TEXT NOT NULL, `file_url` TEXT NOT NULL, `ref_chat_content_id` TEXT NOT NULL, `ref_chat_content` TEXT NOT NULL, `ref_chat_content_type` INTEGER NOT NULL, `ref_chat_user_name` TEXT NOT NULL, `at_user_id` TEXT NOT NULL, `send_time` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `read_state` INTEGER NOT NULL, `send_status` INTEGER NOT NULL, `auth` INTEGER NOT NULL, `itemViewType` INTEGER NOT NULL)");
        // Unique index: a second row with an existing server_msg_id violates it, and the outcome
        // depends on the conflict strategy of the DAO that inserts the row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chart_content_server_msg_id` ON `chart_content` (`server_msg_id`)");
        // group_id is a plain primary key with no AUTOINCREMENT, so callers must supply it, and
        // each group has exactly one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `smm_group_table` (`group_id` INTEGER NOT NULL, `group_name` TEXT NOT NULL, `group_avatar` TEXT NOT NULL, `group_announcements` TEXT NOT NULL, `status` INTEGER NOT NULL, `lately_share` INTEGER NOT NULL, `lately_chat` INTEGER NOT NULL, `user_number` INTEGER NOT NULL, `message_id` TEXT NOT NULL, `message_send_time` INTEGER NOT NULL, `pinned_state` INTEGER NOT NULL, `disturb_state` INTEGER NOT NULL, `not_read` INTEGER NOT NULL, PRIMARY KEY(`group_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `smm_group_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `user_name` TEXT NOT NULL, `user_avatar` TEXT NOT NULL, `user_company` TEXT NOT NULL, `user_permission` INTEGER NOT NULL, `user_first` TEXT NOT NULL, `user_status` INTEGER NOT NULL, `auth` INTEGER NOT NULL)");
        // With this index, inserting the same (group_id, user_id) pair twice is a constraint
        // conflict even though the ids differ.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_smm_group_user_group_id_user_id` ON `smm_group_user` (`group_id`, `user_id`)");
        // Keyed by group_id alone, so this table holds at most one max_seq value per group.
        db.execSQL("CREATE TABLE IF NOT EXISTS `smm_lack_table` (`group_id` INTEGER NOT NULL, `max_seq` INTEGER NOT NULL, PRIMARY KEY(`group_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 combined with INSERT OR REPLACE keeps a single identity row that
        // Room reads back on later opens to detect schema changes.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3949068b4c5a664a653a194c6a5cf74')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Runs during destructive migration; dropping all four tables loses every row before
        // createAllTables rebuilds them.
        db.execSQL("DROP TABLE IF EXISTS `chart_content`");
        db.execSQL("DROP TABLE IF EXISTS `smm_group_table`");
        db.execSQL("DROP TABLE IF EXISTS `smm_group_user`");
        db.execSQL("DROP TABLE IF EXISTS `smm_lack_table`");
        // mCallbacks is null when no callback was registered on the builder. Listeners are told
        // only after all tables have been dropped.
        if (SmmGroupDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = SmmGroupDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SmmGroupDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Runs once, after createAllTables on a freshly created file, so callbacks see the
        // complete schema.
        if (SmmGroupDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = SmmGroupDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SmmGroupDataBase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is assigned before the invalidation tracker is initialised because the tracker
        // sets up its observation on this connection. User onOpen callbacks therefore run against
        // a fully tracked database.
        SmmGroupDataBase_Impl.this.mDatabase = db;
        SmmGroupDataBase_Impl.this.internalInitInvalidationTracker(db);
        if (SmmGroupDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = SmmGroupDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SmmGroupDataBase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Nothing needs preparing before migrations, since this schema declares no FTS tables or
      // views.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        // Removes any FTS sync triggers left in the file. This schema defines no FTS tables, so it
        // has an effect only if such triggers already exist.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Expected shape of chart_content. Each Column takes a name, an affinity type, notNull, a
        // primary-key position (1 for the first key column, 0 when the column is not part of the
        // key), a default value and a creation source. The map capacity matches the 24 columns.
        final HashMap<String, TableInfo.Column> _columnsChartContent = new HashMap<String, TableInfo.Column>(24);
        _columnsChartContent.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 1, null, 1));
        _columnsChartContent.put("server_msg_id", new TableInfo.Column("server_msg_id", "TEXT", true, 0, null, 1));
        _columnsChartContent.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
        _columnsChartContent.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsChartContent.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, 1));
        _columnsChartContent.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", true, 0, null, 1));
        _columnsChartContent.put("user_company", new TableInfo.Column("user_company", "TEXT", true, 0, null, 1));
        _columnsChartContent.put("chat_content", new TableInfo.Column("chat_content", "TEXT", true, 0, null, 1));
        _columnsChartContent.put("content_type", new TableInfo.Column("content_type", "INTEGER", true, 0, null, 1));
        _columnsChartContent.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 0, null, 1));
        _columnsChartContent.put("file_size", new TableInfo.Column("file_size", "TEXT", true, 0, null, 1));
        _columnsChartContent.put("file_type", new TableInfo.Column("file_type", "TEXT", true, 0, null, 1));
        _columnsChartContent.put("file_url", new TableInfo.Column("file_url", "TEXT", true, 0, null, 1));
        _columnsChartContent.put("ref_chat_content_id", new TableInfo.Column("ref_chat_content_id", "TEXT", true, 0, null, 1));
        _columnsChartContent.put("ref_chat_content", new TableInfo.Column("ref_chat_content", "TEXT", true, 0, null, 1));
        _columnsChartContent.put("ref_chat_content_type", new TableInfo.Column("ref_chat_content_type", "INTEGER", true, 0, null, 1));
        _columnsChartContent.put("ref_chat_user_name", new TableInfo.Column("ref_chat_user_name", "TEXT", true, 0, null, 1));
        _columnsChartContent.put("at_user_id", new TableInfo.Column("at_user_id", "TEXT", true, 0, null, 1));
        _columnsChartContent.put("send_time", new TableInfo.Column("send_time", "INTEGER", true, 0, null, 1));
        _columnsChartContent.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0, null, 1));
        _columnsChartContent.put("read_state", new TableInfo.Column("read_state", "INTEGER", true, 0, null, 1));
        _columnsChartContent.put("send_status", new TableInfo.Column("send_status", "INTEGER", true, 0, null, 1));
        _columnsChartContent.put("auth", new TableInfo.Column("auth", "INTEGER", true, 0, null, 1));
        _columnsChartContent.put("itemViewType", new TableInfo.Column("itemViewType", "INTEGER", true, 0, null, 1));
        // Foreign keys and indices are part of the comparison too, so an extra or missing index on
        // disk fails validation even when every column matches.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChartContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChartContent = new HashSet<TableInfo.Index>(1);
        // The index is matched by name, uniqueness, column list and sort order, mirroring the
        // CREATE UNIQUE INDEX statement in createAllTables.
        _indicesChartContent.add(new TableInfo.Index("index_chart_content_server_msg_id", true, Arrays.asList("server_msg_id"), Arrays.asList("ASC")));
        final TableInfo _infoChartContent = new TableInfo("chart_content", _columnsChartContent, _foreignKeysChartContent, _indicesChartContent);
        final TableInfo _existingChartContent = TableInfo.read(db, "chart_content");
        // TableInfo.read loads the live table definition. On the first table that differs,
        // validation returns failure with both shapes in the message and the remaining tables are
        // not checked.
        if (!_infoChartContent.equals(_existingChartContent)) {
          return new RoomOpenHelper.ValidationResult(false, "chart_content(com.lanlenix.group.model.ChatHistoryInfo).\n"
                  + " Expected:\n" + _infoChartContent + "\n"
                  + " Found:\n" + _existingChartContent);
        }
        // Same check for smm_group_table: 13 columns, group_id at primary-key position 1, and no
        // indices.
        final HashMap<String, TableInfo.Column> _columnsSmmGroupTable = new HashMap<String, TableInfo.Column>(13);
        _columnsSmmGroupTable.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 1, null, 1));
        _columnsSmmGroupTable.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 0, null, 1));
        _columnsSmmGroupTable.put("group_avatar", new TableInfo.Column("group_avatar", "TEXT", true, 0, null, 1));
        _columnsSmmGroupTable.put("group_announcements", new TableInfo.Column("group_announcements", "TEXT", true, 0, null, 1));
        _columnsSmmGroupTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsSmmGroupTable.put("lately_share", new TableInfo.Column("lately_share", "INTEGER", true, 0, null, 1));
        _columnsSmmGroupTable.put("lately_chat", new TableInfo.Column("lately_chat", "INTEGER", true, 0, null, 1));
        _columnsSmmGroupTable.put("user_number", new TableInfo.Column("user_number", "INTEGER", true, 0, null, 1));
        _columnsSmmGroupTable.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, 1));
        _columnsSmmGroupTable.put("message_send_time", new TableInfo.Column("message_send_time", "INTEGER", true, 0, null, 1));
        _columnsSmmGroupTable.put("pinned_state", new TableInfo.Column("pinned_state", "INTEGER", true, 0, null, 1));
        _columnsSmmGroupTable.put("disturb_state", new TableInfo.Column("disturb_state", "INTEGER", true, 0, null, 1));
        _columnsSmmGroupTable.put("not_read", new TableInfo.Column("not_read", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmmGroupTable = new HashSet<TableInfo.ForeignKey>(0);
        // An empty index set means any index added to this table outside Room would make
        // validation fail.
        final HashSet<TableInfo.Index> _indicesSmmGroupTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSmmGroupTable = new TableInfo("smm_group_table", _columnsSmmGroupTable, _foreignKeysSmmGroupTable, _indicesSmmGroupTable);
        final TableInfo _existingSmmGroupTable = TableInfo.read(db, "smm_group_table");
        if (!_infoSmmGroupTable.equals(_existingSmmGroupTable)) {
          return new RoomOpenHelper.ValidationResult(false, "smm_group_table(com.lanlenix.group.model.SmmGroupInfo).\n"
                  + " Expected:\n" + _infoSmmGroupTable + "\n"
                  + " Found:\n" + _existingSmmGroupTable);
        }
        // smm_group_user: id is the key, and the composite unique index below must list group_id
        // before user_id in ascending order to match.
        final HashMap<String, TableInfo.Column> _columnsSmmGroupUser = new HashMap<String, TableInfo.Column>(10);
        _columnsSmmGroupUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSmmGroupUser.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
        _columnsSmmGroupUser.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsSmmGroupUser.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, 1));
        _columnsSmmGroupUser.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", true, 0, null, 1));
        _columnsSmmGroupUser.put("user_company", new TableInfo.Column("user_company", "TEXT", true, 0, null, 1));
        _columnsSmmGroupUser.put("user_permission", new TableInfo.Column("user_permission", "INTEGER", true, 0, null, 1));
        _columnsSmmGroupUser.put("user_first", new TableInfo.Column("user_first", "TEXT", true, 0, null, 1));
        _columnsSmmGroupUser.put("user_status", new TableInfo.Column("user_status", "INTEGER", true, 0, null, 1));
        _columnsSmmGroupUser.put("auth", new TableInfo.Column("auth", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmmGroupUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmmGroupUser = new HashSet<TableInfo.Index>(1);
        _indicesSmmGroupUser.add(new TableInfo.Index("index_smm_group_user_group_id_user_id", true, Arrays.asList("group_id", "user_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoSmmGroupUser = new TableInfo("smm_group_user", _columnsSmmGroupUser, _foreignKeysSmmGroupUser, _indicesSmmGroupUser);
        final TableInfo _existingSmmGroupUser = TableInfo.read(db, "smm_group_user");
        if (!_infoSmmGroupUser.equals(_existingSmmGroupUser)) {
          return new RoomOpenHelper.ValidationResult(false, "smm_group_user(com.lanlenix.group.model.GroupUserInfo).\n"
                  + " Expected:\n" + _infoSmmGroupUser + "\n"
                  + " Found:\n" + _existingSmmGroupUser);
        }
        // smm_lack_table has only two columns, with group_id as the key.
        final HashMap<String, TableInfo.Column> _columnsSmmLackTable = new HashMap<String, TableInfo.Column>(2);
        _columnsSmmLackTable.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 1, null, 1));
        _columnsSmmLackTable.put("max_seq", new TableInfo.Column("max_seq", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmmLackTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmmLackTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSmmLackTable = new TableInfo("smm_lack_table", _columnsSmmLackTable, _foreignKeysSmmLackTable, _indicesSmmLackTable);
        final TableInfo _existingSmmLackTable = TableInfo.read(db, "smm_lack_table");
        if (!_infoSmmLackTable.equals(_existingSmmLackTable)) {
          return new RoomOpenHelper.ValidationResult(false, "smm_lack_table(com.lanlenix.group.model.LackChatHistoryInfo).\n"
                  + " Expected:\n" + _infoSmmLackTable + "\n"
                  + " Found:\n" + _existingSmmLackTable);
        }
        // Reached only when all four tables match exactly, which lets the open proceed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3949068b4c5a664a653a194c6a5cf74", "9ee1e05a1fb1025b2b92dd81d93602b3");
    // The database file name comes from the builder configuration; with a null name, SupportSQLite
    // opens an in-memory database. The RoomOpenHelper becomes the open callback, so create,
    // upgrade and open events pass through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only the four base
    // tables are observed for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chart_content","smm_group_table","smm_group_user","smm_lack_table");
  }

  @Override
  public void clearAllTables() {
    // The writable connection is obtained before the transaction starts, so every DELETE runs
    // inside that transaction.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      // Rows are deleted but the tables and indexes remain. SQLite keeps the AUTOINCREMENT
      // counters, so new message_id and id values continue from where they were rather than
      // restarting.
      for (String table : new String[] {"chart_content", "smm_group_table", "smm_group_user", "smm_lack_table"}) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      // If any DELETE throws, this line is skipped and endTransaction rolls back, leaving all four
      // tables as they were.
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type-converter classes its implementation reports needing;
    // Room checks these against the converters supplied on the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SmmGroupDao.class, GroupDaoImpl.emptyClassList());
    _typeConvertersMap.put(ChatHistoryDao.class, ChatHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GroupUserDao.class, GroupUserDaoImpl.getRequiredClasses());
    _typeConvertersMap.put(LackChatHistoryDao.class, LackChatHistoryDaoImpl.getRequiredClasses());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, so the returned set is always empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist at schema version 1, so this list is always empty.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public SmmGroupDao getGroupInfoDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second null check
    // inside synchronized(this) ensures only one GroupDaoImpl is ever created even when threads
    // race.
    if (smmGroupDao != null) {
      return smmGroupDao;
    } else {
      synchronized(this) {
        if(smmGroupDao == null) {
          smmGroupDao = new GroupDaoImpl(this);
        }
        return smmGroupDao;
      }
    }
  }

  @Override
  public ChatHistoryDao getChatHistoryDao() {
    // Same lazy pattern; every caller receives the single ChatHistoryDaoImpl bound to this
    // database.
    if (chatHistoryDao != null) {
      return chatHistoryDao;
    } else {
      synchronized(this) {
        if(chatHistoryDao == null) {
          chatHistoryDao = new ChatHistoryDaoImpl(this);
        }
        return chatHistoryDao;
      }
    }
  }

  @Override
  public GroupUserDao getChatContentDao() {
    // Lazily builds and caches the GroupUserDaoImpl under the same lock as the other getters.
    if (groupUserDao != null) {
      return groupUserDao;
    } else {
      synchronized(this) {
        if(groupUserDao == null) {
          groupUserDao = new GroupUserDaoImpl(this);
        }
        return groupUserDao;
      }
    }
  }

  @Override
  public LackChatHistoryDao getGroupDao() {
    // Lazily builds and caches the LackChatHistoryDaoImpl. Because all getters synchronize on
    // this, first-time creation of different DAOs is serialised.
    if (lackChatHistoryDao != null) {
      return lackChatHistoryDao;
    } else {
      synchronized(this) {
        if(lackChatHistoryDao == null) {
          lackChatHistoryDao = new LackChatHistoryDaoImpl(this);
        }
        return lackChatHistoryDao;
      }
    }
  }
}
