/*
 * Maps UserBean to the USER_BEAN table, keeping only number, nickname, avatar and star, with
 * number as the String primary key. Writes go through bindValues, which binds statement indexes 1
 * to 4 in Properties order. Reads go through readEntity, which takes cursor columns offset to
 * offset+3 in the same order. The database never generates the key: updateKeyAfterInsert and
 * getKey both return number, so an entity's key is the number it already has.
 */
package cn.talvavel.seefm.model.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.talvavel.seefm.model.entity.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "USER_BEAN" (greenDAO generated form): the local copy of the users met in chat,
 * keyed by user number.
 */
public class UserBeanDao extends AbstractDao<UserBean, String> {

    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable and the bind and read
         * indexes; reordering one without the others misreads data.
         */
        public final static Property Number = new Property(0, String.class, "number", true, "NUMBER");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Star = new Property(3, int.class, "star", false, "STAR");
    }


    public UserBeanDao(DaoConfig config) {
        super(config);
    }

    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL becomes CREATE TABLE IF NOT EXISTS, so calling this on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" + //
                "\"NUMBER\" TEXT PRIMARY KEY NOT NULL ," + // 0: number
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"STAR\" INTEGER NOT NULL );"); // 3: star
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added, so dropping a missing table succeeds quietly.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // Bindings are cleared first because null fields are skipped rather than bound; without
        // this, a null nickname would reuse the previous entity's value on a reused statement.
        stmt.clearBindings();

        String number = entity.getNumber();
        if (number != null) {
            // Statement indexes start at 1, so number binds at 1 while its Property ordinal is 0.
            stmt.bindString(1, number);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
        // star is a primitive int, so it is always bound and meets the NOT NULL column.
        stmt.bindLong(4, entity.getStar());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        // Same binding as the DatabaseStatement version, for the platform SQLiteStatement; keep
        // both in step when columns change.
        stmt.clearBindings();

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(1, number);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
        stmt.bindLong(4, entity.getStar());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice, at offset+0, and SQL NULL gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        UserBean entity = new UserBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        entity.setNumber(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // star has no null check because its column is NOT NULL.
        entity.setStar(cursor.getInt(offset + 3));
     }

    @Override
    protected final String updateKeyAfterInsert(UserBean entity, long rowId) {
        // The rowId from the insert is ignored because the key is the text number, not the SQLite
        // row id.
        return entity.getNumber();
    }

    @Override
    public String getKey(UserBean entity) {
        if (entity != null) {
            return entity.getNumber();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBean entity) {
        // Requires a non-null entity, unlike getKey, and is true only when number is set.
        return entity.getNumber() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
