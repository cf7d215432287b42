/*
 * Reads and writes locally stored system messages and user records through greenDAO query
 * builders, printing any exception instead of throwing it. Messages come from App's message DAO
 * and users from the DaoManager session. The current user's uid is read from AppPrefs.
 */
package cn.talvavel.seefm.base.utils;

import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.db.DaoManager;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.entity.UserBeanDao;
import cn.talvavel.seefm.model.entity.db.DbSystemMessageBean;
import cn.talvavel.seefm.model.entity.db.DbSystemMessageBeanDao;

import java.util.List;

public class LocalDataStore {
    /**
     * 查询当前用户及编号999999999的系统消息记录，按时间升序
     *
     * @return 消息记录
     */
    public static List<DbSystemMessageBean> querySystemMessages() {
        List<DbSystemMessageBean> list = null;
        try {
            // Matches rows whose Number equals the stored uid or the fixed value "999999999",
            // sorted ascending by Time so the newest message comes last. Any exception makes the
            // method return null.
            String uid = AppPrefs.getString("uid");
            list = App.getMessageDao().queryBuilder()
                    .whereOr(DbSystemMessageBeanDao.Properties.Number.eq(uid),
                            DbSystemMessageBeanDao.Properties.Number.eq("999999999"))
                    .orderAsc(DbSystemMessageBeanDao.Properties.Time)
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取当前用户最后一条系统通知
     */
    public static DbSystemMessageBean getLatestSystemMessage() {
        List<DbSystemMessageBean> messages = querySystemMessages();
        // Returns an empty new bean instead of null when the query failed or found nothing, so
        // callers must inspect its fields rather than test for null.
        if (messages != null && messages.size() > 0) {
            return messages.get(messages.size() - 1);
        }
        return new DbSystemMessageBean();
    }

    /**
     * 查找用户数据 根据用户number
     *
     * @param number 用户编号
     * @return 用户数据
     */
    public static UserBean findUserByNumber(String number) {
        try {
            UserBeanDao userDao = DaoManager.getInstance().getDaoSession().getUserBeanDao();
            // uniqueOrThrow throws when no row matches, and the query also fails when several rows
            // match. Both cases are caught and yield null.
            return userDao.queryBuilder()
                    .where(UserBeanDao.Properties.Number.eq(number))
                    .uniqueOrThrow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存用户信息
     *
     * @param user 用户数据对象
     */
    public static void saveUser(UserBean user) {
        if (null != user) {
            try {
                // insertOrReplace overwrites an existing row with the same key instead of failing
                // on the duplicate.
                DaoManager.getInstance().getDaoSession().getUserBeanDao().insertOrReplace(user);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
