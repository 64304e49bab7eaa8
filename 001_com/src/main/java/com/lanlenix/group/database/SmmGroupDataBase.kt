/*
 * Provides one cached Room database per process for group chat, with tables for chat history,
 * missing history, groups and group users. Callers go through getDatabase or getInstance, which
 * build the database on first use and then return the same object. The file name includes the user
 * id read at build time, so each logged-in user gets a separate database file. clearDatabase is
 * the only path that makes a later call open the file for whoever is logged in then.
 */
package com.lanlenix.group.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanlenix.group.dao.ChatHistoryDao
import com.lanlenix.group.dao.GroupUserDao
import com.lanlenix.group.dao.LackChatHistoryDao
import com.lanlenix.group.dao.SmmGroupDao
import com.lanlenix.group.model.*
import com.lanlenix.model.manager.UserInfoManager

@Database(entities = [ChatHistoryInfo::class, LackChatHistoryInfo::class, SmmGroupInfo::class, GroupUserInfo::class], version = 3, exportSchema = false)
abstract class SmmGroupDataBase : RoomDatabase() {
    abstract fun getChatContentDao(): GroupUserDao
    abstract fun getGroupDao(): LackChatHistoryDao
    abstract fun getGroupInfoDao(): SmmGroupDao
    abstract fun getChatHistoryDao(): ChatHistoryDao
    fun smmGroupDao() = getGroupInfoDao()
    fun chatHistoryDao() = getChatHistoryDao()
    fun groupUserDao() = getChatContentDao()
    /**
     * Both groupUserDao and chatContentDao return the same GroupUserDao, and both
     * lackChatHistoryDao and groupDao return LackChatHistoryDao.
     */
    fun chatContentDao() = getChatContentDao()
    fun lackChatHistoryDao() = getGroupDao()
    fun groupDao() = getGroupDao()
    companion object {
        class Migration1To2 : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds read_state to chart_content for version 2, and existing rows get 0.
                database.execSQL("ALTER TABLE chart_content ADD COLUMN read_state INTEGER NOT NULL DEFAULT 0;")
            }
        }
        class Migration2To3 : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds not_read to smm_group_table for version 3, and existing rows get 0.
                database.execSQL("ALTER TABLE smm_group_table ADD COLUMN not_read INTEGER NOT NULL DEFAULT 0")
            }
        }

        private var instance: SmmGroupDataBase? = null
        fun getInstance(context: Context) = getDatabase(context)

        // Synchronized, so two threads cannot both see null and build two databases; after the
        // first build, any context passed in is ignored.
        @Synchronized
        fun getDatabase(context: Context): SmmGroupDataBase {
            if (instance == null) {
                instance = buildDatabase(context)
            }
            return instance!!
        }
        fun buildDatabase(context: Context) : SmmGroupDataBase {
            // the migrations are created but not registered on the builder
            val migration1To2 = Migration1To2()
            val migration2To3 = Migration2To3()
            val userId = UserInfoManager.INS().userId
            // With userId 42 the file is "42_SmmChartDatabase.db"; main-thread queries are
            // permitted, and when no migration path matches the stored version, Room recreates the
            // tables instead of failing.
            return Room.databaseBuilder(context, SmmGroupDataBase::class.java, "${userId}_SmmChartDatabase.db")
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }

        /**
         * This closes and drops the cached instance. The next getDatabase builds again with the current
         * user id.
         */
        @Synchronized
        fun clearDatabase() {
            instance?.close()
            instance = null
        }
    }
}
