/*
 * Ties the app's greenDAO schema together: the constructor registers the three DAO classes and
 * builds the configs that every new DaoSession shares. createAllTables and dropAllTables call each
 * DAO's static table method in turn, and OpenHelper.onCreate uses the first to build a new
 * database.
 */
package com.lanlenix.model.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs of the app's database "smm.db".
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to DatabaseOpenHelper, so raising it triggers onUpgrade on existing databases;
     * OpenHelper here defines only onCreate.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AnhuidaTokenDao.createTable(db, ifNotExists);
        NewsReadedDao.createTable(db, ifNotExists);
        UserSecretDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AnhuidaTokenDao.dropTable(db, ifExists);
        NewsReadedDao.dropTable(db, ifExists);
        UserSecretDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO registered here needs a matching createTable and dropTable call in the two
        // static methods, or its table will be missing or left behind.
        registerDaoClass(AnhuidaTokenDao.class);
        registerDaoClass(NewsReadedDao.class);
        registerDaoClass(UserSecretDao.class);
    }

    public DaoSession newSession() {
        // With the Session identity scope, loading the same row twice in one session returns the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough because onCreate runs only for a new database file, where no table
            // exists yet.
            createAllTables(db, false);
        }
    }
}
