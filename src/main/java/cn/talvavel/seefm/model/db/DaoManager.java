/*
 * Lazily opens the "systemMsg.db" database once through SystemMsgOpenHelper. It keeps one
 * DaoMaster and the current DaoSession for callers to share.
 */
package cn.talvavel.seefm.model.db;

import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.model.entity.db.DaoMaster;
import cn.talvavel.seefm.model.entity.db.DaoSession;

public class DaoManager {

    private static DaoManager instance;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private DaoManager() {
        SystemMsgOpenHelper helper = new SystemMsgOpenHelper(App.getInstance(), "systemMsg.db",null);
        // getWritableDatabase creates the file, or runs the helper's upgrade, on first access,
        // which here happens in the constructor.
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Replaces the shared session with a new one from the same DaoMaster, while callers still
     * holding the old session keep using it.
     */
    public DaoSession refreshSession() {
        daoSession = daoMaster.newSession();
        return daoSession;
    }
}
