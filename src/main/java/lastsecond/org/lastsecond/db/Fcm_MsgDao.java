/*
 * Maps Fcm_Msg objects to rows of the FCM__MSG SQLite table for greenDAO. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity's fields into
 * statement slots 1 to 15, and readKey and the two readEntity methods read them back from a cursor
 * at a given offset. The CREATE statement, the bind slots, the cursor offsets and the Properties
 * ordinals all share one column order, so changing a column means changing all four. After an
 * insert, the generated row id is written back into the entity.
 */
package lastsecond.org.lastsecond.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import lastsecond.org.lastsecond.fcm.Fcm_Msg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class Fcm_MsgDao extends AbstractDao<Fcm_Msg, Long> {

    /**
     * Must match the quoted table name in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "FCM__MSG";

    public Fcm_MsgDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used by DaoSession, which passes itself so the DAO is tied to that session.
     */
    public Fcm_MsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MESSAGE_ID, VIEW_TYPE and MESSAGE_TYPE are NOT NULL because they map to primitive ints.
        // SHOULD_SAVE and EXPIRE_DATE are nullable INTEGERs holding 0 or 1 and epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"FCM__MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 1: MessageId
                "\"TITLE\" TEXT," + // 2: Title
                "\"BODY\" TEXT," + // 3: Body
                "\"BIG_IMAGE_URL\" TEXT," + // 4: BigImageUrl
                "\"SMALL_IMAGE_URL\" TEXT," + // 5: SmallImageUrl
                "\"ACTION\" TEXT," + // 6: Action
                "\"URL\" TEXT," + // 7: Url
                "\"HTML\" TEXT," + // 8: Html
                "\"VIEW_TYPE\" INTEGER NOT NULL ," + // 9: ViewType
                "\"MESSAGE_TYPE\" INTEGER NOT NULL ," + // 10: MessageType
                "\"RECIVE_REPORT_URL\" TEXT," + // 11: ReciveReportUrl
                "\"CLICK_REPORT_URL\" TEXT," + // 12: ClickReportUrl
                "\"SHOULD_SAVE\" INTEGER," + // 13: ShouldSave
                "\"EXPIRE_DATE\" INTEGER);"); // 14: ExpireDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent causes no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FCM__MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Fcm_Msg entity) {
        // The statement is reused for each entity. A null field skips its bind, so clearing first
        // makes that slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so SQLite assigns the next AUTOINCREMENT key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each bind slot is the column index plus one; for example, MessageId is column 1 and slot
        // 2.
        stmt.bindLong(2, entity.getMessageId());

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(3, Title);
        }

        String Body = entity.getBody();
        if (Body != null) {
            stmt.bindString(4, Body);
        }

        String BigImageUrl = entity.getBigImageUrl();
        if (BigImageUrl != null) {
            stmt.bindString(5, BigImageUrl);
        }

        String SmallImageUrl = entity.getSmallImageUrl();
        if (SmallImageUrl != null) {
            stmt.bindString(6, SmallImageUrl);
        }

        String Action = entity.getAction();
        if (Action != null) {
            stmt.bindString(7, Action);
        }

        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(8, Url);
        }

        String Html = entity.getHtml();
        if (Html != null) {
            stmt.bindString(9, Html);
        }
        stmt.bindLong(10, entity.getViewType());
        stmt.bindLong(11, entity.getMessageType());

        String ReciveReportUrl = entity.getReciveReportUrl();
        if (ReciveReportUrl != null) {
            stmt.bindString(12, ReciveReportUrl);
        }

        String ClickReportUrl = entity.getClickReportUrl();
        if (ClickReportUrl != null) {
            stmt.bindString(13, ClickReportUrl);
        }

        // Stored as 1 or 0, while null stays NULL, so all three states survive a round trip.
        Boolean ShouldSave = entity.getShouldSave();
        if (ShouldSave != null) {
            stmt.bindLong(14, ShouldSave ? 1l: 0l);
        }

        // Stored as milliseconds from getTime, and readEntity rebuilds the Date from the same
        // long.
        Date ExpireDate = entity.getExpireDate();
        if (ExpireDate != null) {
            stmt.bindLong(15, ExpireDate.getTime());
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for Android's SQLiteStatement, so
     * any change to one must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Fcm_Msg entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMessageId());

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(3, Title);
        }

        String Body = entity.getBody();
        if (Body != null) {
            stmt.bindString(4, Body);
        }

        String BigImageUrl = entity.getBigImageUrl();
        if (BigImageUrl != null) {
            stmt.bindString(5, BigImageUrl);
        }

        String SmallImageUrl = entity.getSmallImageUrl();
        if (SmallImageUrl != null) {
            stmt.bindString(6, SmallImageUrl);
        }

        String Action = entity.getAction();
        if (Action != null) {
            stmt.bindString(7, Action);
        }

        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(8, Url);
        }

        String Html = entity.getHtml();
        if (Html != null) {
            stmt.bindString(9, Html);
        }
        stmt.bindLong(10, entity.getViewType());
        stmt.bindLong(11, entity.getMessageType());

        String ReciveReportUrl = entity.getReciveReportUrl();
        if (ReciveReportUrl != null) {
            stmt.bindString(12, ReciveReportUrl);
        }

        String ClickReportUrl = entity.getClickReportUrl();
        if (ClickReportUrl != null) {
            stmt.bindString(13, ClickReportUrl);
        }

        Boolean ShouldSave = entity.getShouldSave();
        if (ShouldSave != null) {
            stmt.bindLong(14, ShouldSave ? 1L: 0L);
        }

        Date ExpireDate = entity.getExpireDate();
        if (ExpireDate != null) {
            stmt.bindLong(15, ExpireDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset shifts every column index; with offset 3, for example, the id is read from
        // cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Fcm_Msg readEntity(Cursor cursor, int offset) {
        // Builds the entity in constructor order. Nullable columns are checked with isNull, while
        // the three NOT NULL int columns are read directly. ShouldSave becomes true for any
        // nonzero stored value.
        Fcm_Msg entity = new Fcm_Msg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // MessageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Body
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // BigImageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // SmallImageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Action
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Html
            cursor.getInt(offset + 9), // ViewType
            cursor.getInt(offset + 10), // MessageType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ReciveReportUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ClickReportUrl
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // ShouldSave
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)) // ExpireDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Fcm_Msg entity, int offset) {
        // Overwrites every field of an existing entity from the same columns the constructor path
        // reads, so both readers must list the columns alike.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBody(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBigImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSmallImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAction(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHtml(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setViewType(cursor.getInt(offset + 9));
        entity.setMessageType(cursor.getInt(offset + 10));
        entity.setReciveReportUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setClickReportUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShouldSave(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setExpireDate(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
     }

    @Override
    protected final Long updateKeyAfterInsert(Fcm_Msg entity, long rowId) {
        // Copies SQLite's new row id into the entity, so later updates and deletes find it by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Fcm_Msg entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Fcm_Msg entity) {
        // Unlike getKey, this dereferences entity, so it must not be null; a null id means the
        // entity has no row key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls on these entities.
        return true;
    }

    /** Properties of entity Fcm_Msg.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset and is one less than the bind slot. The true flag
         * marks Id as the primary key, and the last argument is the column name used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, int.class, "MessageId", false, "MESSAGE_ID");
        public final static Property Title = new Property(2, String.class, "Title", false, "TITLE");
        public final static Property Body = new Property(3, String.class, "Body", false, "BODY");
        public final static Property BigImageUrl = new Property(4, String.class, "BigImageUrl", false, "BIG_IMAGE_URL");
        public final static Property SmallImageUrl = new Property(5, String.class, "SmallImageUrl", false, "SMALL_IMAGE_URL");
        public final static Property Action = new Property(6, String.class, "Action", false, "ACTION");
        public final static Property Url = new Property(7, String.class, "Url", false, "URL");
        public final static Property Html = new Property(8, String.class, "Html", false, "HTML");
        public final static Property ViewType = new Property(9, int.class, "ViewType", false, "VIEW_TYPE");
        public final static Property MessageType = new Property(10, int.class, "MessageType", false, "MESSAGE_TYPE");
        public final static Property ReciveReportUrl = new Property(11, String.class, "ReciveReportUrl", false, "RECIVE_REPORT_URL");
        public final static Property ClickReportUrl = new Property(12, String.class, "ClickReportUrl", false, "CLICK_REPORT_URL");
        /**
         * Declared as Boolean rather than boolean, matching the nullable SHOULD_SAVE column.
         */
        public final static Property ShouldSave = new Property(13, Boolean.class, "ShouldSave", false, "SHOULD_SAVE");
        public final static Property ExpireDate = new Property(14, java.util.Date.class, "ExpireDate", false, "EXPIRE_DATE");
    }

}
