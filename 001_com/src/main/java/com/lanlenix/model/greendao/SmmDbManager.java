/*
 * Holds a single process-wide greenDAO session over the smm.db database. It exposes small helpers
 * for the token, user-secret and read-news tables. The first getInstance call opens the writable
 * database, running any schema upgrade, and creates one DaoMaster and one DaoSession. Every helper
 * then goes through that shared session. Writes use insertOrReplace, and lookups take the first
 * row of a query builder result.
 */
package com.lanlenix.model.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanlenix.base.SmmApplication;
import com.lanlenix.utils.ListUtils;

import java.util.List;
import com.lanlenix.utils.Logger;

public class SmmDbManager {

    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static SmmDbManager mInstance;

    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private SmmOpenHelper openHelper;

    private SmmDbManager(Context context) {
        // This anonymous subclass adds its own migration step after the helper's normal upgrade
        // work.
        openHelper = new SmmOpenHelper(context, "smm.db") {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                super.onUpgrade(db, oldVersion, newVersion);
                // Only upgrades that start below version 3 run this step. For example, 2→3
                // migrates NewsReadedDao, while 3→4 only does what super.onUpgrade does.
                if (oldVersion < 3) {
                    MigrationHelper.migrate(db, NewsReadedDao.class);
                    Logger.infoTagged("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
                }
            }
        };
        // Opening the writable database here is what triggers onCreate or onUpgrade, so schema
        // work happens during the first getInstance call.
        daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public static SmmDbManager getInstance() {
        if (mInstance == null) {
            // Uses the application context from SmmApplication, so the helper is not tied to any
            // one screen's lifetime.
            mInstance = new SmmDbManager(SmmApplication.getInstance());
        }
        return mInstance;
    }

    public void addAnhuidaToken(AnhuidaToken token) {
        // Tokens whose userId is zero or negative are dropped without any write.
        if (token.userId <= 0) {
            return;
        }
        daoSession.getAnhuidaTokenDao().insertOrReplace(token);
    }

    /**
     * Deletes every UserSecret row, for all users.
     */
    public void del() {
        daoSession.getUserSecretDao().deleteAll();
    }

    public void delAnhuidaToken(int userId) {
        AnhuidaToken token = queryAnhuidaToken(userId);
        if (token != null) {
            daoSession.getAnhuidaTokenDao().delete(token);
        }
    }

    public void insert(NewsReaded readed) {
        // NEWS_ID has a unique index, so replacing on conflict swaps out an existing row with the
        // same news id. Re-reading an item therefore updates its TIME instead of adding a
        // duplicate row.
        daoSession.getNewsReadedDao().insertOrReplace(readed);
    }

    public AnhuidaToken queryAnhuidaToken(int userId) {
        // Returns only the first match. Callers get null both for no rows and for a null list.
        List<AnhuidaToken> list = daoSession.getAnhuidaTokenDao().queryBuilder().where(AnhuidaTokenDao.Properties.UserId.eq(userId)).list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }

    // Only news read within the last 30 days count
    public List<NewsReaded> queryNewsReaded(List<String> newsIds) {
        // The cutoff is now minus 2,592,000,000 ms, which is 30 × 24 × 3600 × 1000. The two where
        // calls are combined with AND. Because gt is strict, a row exactly at the cutoff is
        // excluded.
        return daoSession.getNewsReadedDao().queryBuilder()
                .where(NewsReadedDao.Properties.Time.gt(System.currentTimeMillis() - 2592000000L))
                .where(NewsReadedDao.Properties.NewsId.in(newsIds))
                .list();
    }

    public UserSecret queryUserSecret(int userId) {
        List<UserSecret> list = daoSession.getUserSecretDao().queryBuilder().where(UserSecretDao.Properties.UserId.eq(userId)).list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public void updateUserSecret(UserSecret secret) {
        // Same guard as addAnhuidaToken: secrets with a non-positive userId are ignored.
        if (secret.userId <= 0) {
            return;
        }

        // The timestamp is set on the passed object itself, so the caller sees the new updateTime
        // after the call.
        secret.updateTime = System.currentTimeMillis();

        // USER_ID is uniquely indexed, so a second secret for the same user replaces the earlier
        // row.
        daoSession.getUserSecretDao().insertOrReplace(secret);
    }

    public void delAnhuidaToken(AnhuidaToken token) {
        if (token != null) {
            daoSession.getAnhuidaTokenDao().delete(token);
        }
    }

    public NewsReaded queryNewsReaded(String newsId) {
        // Uses the same 30-day window as the list query above, for a single news id.
        List<NewsReaded> list = daoSession.getNewsReadedDao().queryBuilder()
                .where(NewsReadedDao.Properties.Time.gt(System.currentTimeMillis() - 2592000000L))
                .where(NewsReadedDao.Properties.NewsId.eq(newsId))
                .list();
        // Treats an empty list, or one ListUtils reports as empty, as "not read recently".
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

}
