/*
 * Lazily builds one shared greenDAO session over the FavoritesDB.db SQLite file and returns it
 * from getSession. The first call opens the database writable, creates any missing tables and
 * caches the session in a static field for later calls.
 */
package lastsecond.org.lastsecond.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class DBProvider {

    private static DaoSession daoSession;

    static final String TABLE_NAME ="UserFavorite";
    static final String DATABASE_NAME = "FavoritesDB.db";

    private static void InitDB(Context cnt){
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(cnt, DATABASE_NAME);
        Database db = helper.getWritableDb();
        DaoMaster.createAllTables(db, true);
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public static DaoSession getSession(Context cnt){
        if (daoSession==null)
            InitDB(cnt);
        return DBProvider.daoSession;
    }
}
