/*
 * Keeps UserBean lookups by number in a 50-entry LruCache in front of LocalDataStore, and asks the
 * user manager to fetch numbers found in neither. missingNumbers limits each unknown number to one
 * request until putUser clears it through oldNumber; putUser stores the given user in both the
 * cache and LocalDataStore.
 */
package cn.talvavel.seefm.model.modmgr.user;

import android.util.LruCache;

import cn.talvavel.seefm.base.utils.LocalDataStore;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

import java.util.HashMap;

class UserCache {

    private static UserCache INSTANCE = new UserCache();

    private LruCache<String, UserBean> userCache = new LruCache<>(50);
    // numbers that were looked up but not found locally, so they are requested only once
    private HashMap<String, String> missingNumbers = new HashMap<>();


    public static UserCache getInstance() {
        return INSTANCE;
    }


    /**
     * On the first miss it returns a placeholder holding only the number; later calls for the same
     * number return null until putUser removes it from missingNumbers.
     */
    public UserBean getUser(String number) {

        if (userCache != null) {

            UserBean user = userCache.get(number);
            if (user != null) {
                return user;
            }
        }

        UserBean user = LocalDataStore.findUserByNumber(number);
        if (user != null) {
            userCache.put(number, user);
        }

        if (user == null) {

            if (missingNumbers != null && missingNumbers.get(number) == null) {

                missingNumbers.put(number, number);

                user = new UserBean();
                user.setNumber(number);
                ModuleManager.getUserManager().requestUserInfo(number);
            }
        }

        return user;
    }


    public void putUser(UserBean user, String oldNumber) {

        // oldNumber is cleared even when user is null or has an empty number, so that number can
        // be requested again.
        if (StringUtils.isNotEmpty(oldNumber) && missingNumbers != null) {
            missingNumbers.remove(oldNumber);
        }

        if (user == null) {
            return;
        }

        String number = user.getNumber();

        if (!StringUtils.isNotEmpty(number)) {
            return;
        }


        if (userCache != null) {
            userCache.put(number, user);
        }

        LocalDataStore.saveUser(user);
    }

}
