/*
 * Opens the greenDAO database and, on a schema version change, hands the upgrade to
 * MigrationHelper instead of the parent's handling.
 */
package cn.talvavel.seefm.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.talvavel.seefm.model.entity.db.DaoMaster;
import cn.talvavel.seefm.model.entity.db.DbSystemMessageBeanDao;

import org.greenrobot.greendao.database.Database;

public class SystemMsgOpenHelper extends DaoMaster.DevOpenHelper {


    public SystemMsgOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The callbacks create or drop every table DaoMaster generates and pass the IF NOT EXISTS
        // and IF EXISTS flags through. DbSystemMessageBeanDao.class names the table to migrate.
        MigrationHelper.migrate(db, new MigrationHelper.TableCallback() {
            @Override
            public void createTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void dropTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, DbSystemMessageBeanDao.class);
    }
}
