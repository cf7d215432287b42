/*
 * Gives one unit of work its own DAO instances for the system-message and user tables. The
 * constructor clones each table's config from the master's map so that identity caches belong to
 * one session. It then registers each DAO under its entity class so that generic session calls can
 * find it. clear empties both caches.
 */
package cn.talvavel.seefm.model.entity.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.entity.UserBeanDao;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dbSystemMessageBeanDaoConfig;
    private final DaoConfig userBeanDaoConfig;

    private final DbSystemMessageBeanDao dbSystemMessageBeanDao;
    private final UserBeanDao userBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must come from a DaoMaster that registered this DAO class; a missing entry makes
        // get return null, and the clone call then throws.
        dbSystemMessageBeanDaoConfig = daoConfigMap.get(DbSystemMessageBeanDao.class).clone();
        dbSystemMessageBeanDaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        dbSystemMessageBeanDao = new DbSystemMessageBeanDao(dbSystemMessageBeanDaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);

        registerDao(DbSystemMessageBean.class, dbSystemMessageBeanDao);
        registerDao(UserBean.class, userBeanDao);
    }

    public void clear() {
        dbSystemMessageBeanDaoConfig.clearIdentityScope();
        userBeanDaoConfig.clearIdentityScope();
    }

    public DbSystemMessageBeanDao getDbSystemMessageBeanDao() {
        return dbSystemMessageBeanDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

}
