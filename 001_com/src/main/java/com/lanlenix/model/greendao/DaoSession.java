/*
 * Builds the DAOs of one database session for the AnhuidaToken, NewsReaded and UserSecret
 * entities. For each one it takes that DAO's config from the caller's map, gives the copy an
 * identity scope of the requested type, builds the DAO on it and registers it under its entity
 * class. The map must hold a config for all three DAO classes, or the constructor fails with a
 * NullPointerException. clear() empties the three identity scopes.
 */
package com.lanlenix.model.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the DAOs of DaoMaster's schema.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig anhuidaTokenDaoConfig;
    private final DaoConfig newsReadedDaoConfig;
    private final DaoConfig userSecretDaoConfig;

    private final AnhuidaTokenDao anhuidaTokenDao;
    private final NewsReadedDao newsReadedDao;
    private final UserSecretDao userSecretDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gets its own identity scope, so sessions built from the same map do not share
        // cached entities.
        anhuidaTokenDaoConfig = daoConfigMap.get(AnhuidaTokenDao.class).clone();
        anhuidaTokenDaoConfig.initIdentityScope(type);

        newsReadedDaoConfig = daoConfigMap.get(NewsReadedDao.class).clone();
        newsReadedDaoConfig.initIdentityScope(type);

        userSecretDaoConfig = daoConfigMap.get(UserSecretDao.class).clone();
        userSecretDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have their identity scopes, because each DAO
        // takes its config when it is made.
        anhuidaTokenDao = new AnhuidaTokenDao(anhuidaTokenDaoConfig, this);
        newsReadedDao = new NewsReadedDao(newsReadedDaoConfig, this);
        userSecretDao = new UserSecretDao(userSecretDaoConfig, this);

        // Registration lets the session's generic insert, load and delete methods find the DAO
        // from an entity's class.
        registerDao(AnhuidaToken.class, anhuidaTokenDao);
        registerDao(NewsReaded.class, newsReadedDao);
        registerDao(UserSecret.class, userSecretDao);
    }

    /**
     * Entities loaded before this call stay as they are; later loads read fresh objects from the
     * database.
     */
    public void clear() {
        anhuidaTokenDaoConfig.clearIdentityScope();
        newsReadedDaoConfig.clearIdentityScope();
        userSecretDaoConfig.clearIdentityScope();
    }

    public AnhuidaTokenDao getAnhuidaTokenDao() {
        return anhuidaTokenDao;
    }

    public NewsReadedDao getNewsReadedDao() {
        return newsReadedDao;
    }

    public UserSecretDao getUserSecretDao() {
        return userSecretDao;
    }

}
