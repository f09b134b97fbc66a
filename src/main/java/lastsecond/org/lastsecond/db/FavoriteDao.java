/*
 * Maps Favorite objects to rows of the UserFavorite table and back for greenDAO. One column order
 * runs through four places: the Properties ordinals, the CREATE TABLE statement, the statement
 * indexes in bindValues (ordinal + 1) and the cursor offsets in readEntity (ordinal). Adding or
 * moving a column means changing all four together. After an insert, the generated row id is
 * written back into the entity as its key.
 */
package lastsecond.org.lastsecond.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import lastsecond.org.lastsecond.model.Favorite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access for Favorite rows keyed by the Long _id column.
 */
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    public static final String TABLENAME = "UserFavorite";

    /**
     * Properties of entity Favorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinal n is cursor column offset + n and statement parameter n + 1; the true
         * flag marks this as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive int and float properties map to NOT NULL columns, since their fields cannot
         * hold null.
         */
        public final static Property DataId = new Property(1, int.class, "DataId", false, "DATA_ID");
        public final static Property ViewType = new Property(2, int.class, "ViewType", false, "VIEW_TYPE");
        public final static Property Title = new Property(3, String.class, "Title", false, "TITLE");
        public final static Property Body = new Property(4, String.class, "Body", false, "BODY");
        public final static Property Date = new Property(5, String.class, "Date", false, "DATE");
        public final static Property Len = new Property(6, String.class, "Len", false, "LEN");
        public final static Property ImageUrl = new Property(7, String.class, "ImageUrl", false, "IMAGE_URL");
        public final static Property Url = new Property(8, String.class, "Url", false, "URL");
        public final static Property Grade = new Property(9, int.class, "Grade", false, "GRADE");
        public final static Property Score = new Property(10, float.class, "Score", false, "SCORE");
    }

    public FavoriteDao(DaoConfig config) {
        super(config);
    }

    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creating the table when it already exists makes the SQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite assign the _id when none is bound, and it never reuses the id
        // of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"UserFavorite\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ID\" INTEGER NOT NULL ," + // 1: DataId
                "\"VIEW_TYPE\" INTEGER NOT NULL ," + // 2: ViewType
                "\"TITLE\" TEXT," + // 3: Title
                "\"BODY\" TEXT," + // 4: Body
                "\"DATE\" TEXT," + // 5: Date
                "\"LEN\" TEXT," + // 6: Len
                "\"IMAGE_URL\" TEXT," + // 7: ImageUrl
                "\"URL\" TEXT," + // 8: Url
                "\"GRADE\" INTEGER NOT NULL ," + // 9: Grade
                "\"SCORE\" REAL NOT NULL );"); // 10: Score
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserFavorite\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Favorite entity) {
        // The statement can be reused, and null fields are skipped below; clearing first makes
        // every skipped parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert stores NULL and SQLite generates the
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive columns are always bound; only object fields can be skipped.
        stmt.bindLong(2, entity.getDataId());
        stmt.bindLong(3, entity.getViewType());

        String Title = entity.getTitle();
        // A null string is left unbound and stored as SQL NULL, which readEntity turns back into
        // null.
        if (Title != null) {
            stmt.bindString(4, Title);
        }

        String Body = entity.getBody();
        if (Body != null) {
            stmt.bindString(5, Body);
        }

        String Date = entity.getDate();
        if (Date != null) {
            stmt.bindString(6, Date);
        }

        String Len = entity.getLen();
        if (Len != null) {
            stmt.bindString(7, Len);
        }

        String ImageUrl = entity.getImageUrl();
        if (ImageUrl != null) {
            stmt.bindString(8, ImageUrl);
        }

        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(9, Url);
        }
        stmt.bindLong(10, entity.getGrade());
        // The float score is widened to a double for the REAL column and read back with getFloat.
        stmt.bindDouble(11, entity.getScore());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Favorite entity) {
        // Wraps the platform statement so that one binding routine serves both statement types.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column i is read at
        // offset + i.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which matches the column order;
        // nullable TEXT columns become null fields.
        Favorite entity = new Favorite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // DataId
            cursor.getInt(offset + 2), // ViewType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Body
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Len
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ImageUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Url
            cursor.getInt(offset + 9), // Grade
            cursor.getFloat(offset + 10) // Score
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        // Refills an existing entity in place from the same columns, instead of building a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.getInt(offset + 1));
        entity.setViewType(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBody(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLen(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGrade(cursor.getInt(offset + 9));
        entity.setScore(cursor.getFloat(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Favorite entity, long rowId) {
        // Runs after an insert, so the entity carries its new key and hasKey returns true from
        // then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Favorite entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Favorite entity) {
        // Unlike getKey, this reads the entity directly, so it expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing rows.
        return true;
    }

}
