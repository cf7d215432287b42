/*
 * Maps DbSystemMessageBean objects to rows of the DB_SYSTEM_MESSAGE_BEAN table for greenDAO. One
 * column order (id, number, time, isRead, detail, link, jump_text) is shared by the Properties
 * ordinals, the CREATE statement, the 1-based bind indices and the cursor offsets, so a new column
 * must be added at the same position in all of them. AbstractDao calls bindValues for inserts and
 * updates, readEntity and readKey for loads, and updateKeyAfterInsert after an insert to store the
 * new row id.
 */
package cn.talvavel.seefm.model.entity.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "DB_SYSTEM_MESSAGE_BEAN" (greenDAO generated form).
 */
public class DbSystemMessageBeanDao extends AbstractDao<DbSystemMessageBean, Long> {

    public static final String TABLENAME = "DB_SYSTEM_MESSAGE_BEAN";

    /**
     * Properties of entity DbSystemMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which equals the cursor offset used in
         * readEntity; the last argument is the SQL column name used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "number", false, "NUMBER");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property IsRead = new Property(3, int.class, "isRead", false, "IS_READ");
        public final static Property Detail = new Property(4, String.class, "detail", false, "DETAIL");
        public final static Property Link = new Property(5, String.class, "link", false, "LINK");
        public final static Property Jump_text = new Property(6, String.class, "jump_text", false, "JUMP_TEXT");
    }


    public DbSystemMessageBeanDao(DaoConfig config) {
        super(config);
    }

    public DbSystemMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched; with false, the statement
        // fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_SYSTEM_MESSAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NUMBER\" TEXT," + // 1: number
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"IS_READ\" INTEGER NOT NULL ," + // 3: isRead
                "\"DETAIL\" TEXT," + // 4: detail
                "\"LINK\" TEXT," + // 5: link
                "\"JUMP_TEXT\" TEXT);"); // 6: jump_text
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_SYSTEM_MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbSystemMessageBean entity) {
        // The clear comes first because a statement can be reused. A null field is skipped below,
        // and without the clear it would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so the AUTOINCREMENT key lets SQLite choose the id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
        // time and isRead are primitives, so they are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getIsRead());

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(5, detail);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(6, link);
        }

        String jump_text = entity.getJump_text();
        if (jump_text != null) {
            stmt.bindString(7, jump_text);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbSystemMessageBean entity) {
        // Makes the same bindings as the DatabaseStatement overload, for the raw SQLite statement
        // type. Both overloads must change together, or rows written through one path would differ
        // from rows written through the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getIsRead());

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(5, detail);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(6, link);
        }

        String jump_text = entity.getJump_text();
        if (jump_text != null) {
            stmt.bindString(7, jump_text);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the selected range, so offset points at _id; a NULL there
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DbSystemMessageBean readEntity(Cursor cursor, int offset) {
        // The id and the strings are null-checked because their columns allow NULL; time and
        // isRead are read directly because their columns are NOT NULL.
        DbSystemMessageBean entity = new DbSystemMessageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // number
            cursor.getLong(offset + 2), // time
            cursor.getInt(offset + 3), // isRead
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // detail
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // link
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // jump_text
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DbSystemMessageBean entity, int offset) {
        // Fills an existing object in place, using the same offsets as the constructing overload
        // and overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setIsRead(cursor.getInt(offset + 3));
        entity.setDetail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLink(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJump_text(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(DbSystemMessageBean entity, long rowId) {
        // Stores the row id that SQLite returned; for example, if the insert gets row id 5, the
        // entity's id becomes 5 and 5 is returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DbSystemMessageBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbSystemMessageBean entity) {
        // A null id means the entity has no key yet, so a save inserts it rather than updating an
        // existing row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities have setters, so the base class may refresh an existing object from a row
        // instead of creating a new one.
        return true;
    }

}
