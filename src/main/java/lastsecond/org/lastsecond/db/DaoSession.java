/*
 * Holds one DAO per entity for a database connection. The constructor clones each DaoConfig from
 * the map, gives it an identity scope of the requested type, and builds Fcm_MsgDao and FavoriteDao
 * on it. It then registers each DAO under its entity class, so the session's generic calls such as
 * insert can find it.
 */
package lastsecond.org.lastsecond.db;

import java.util.Map;

import lastsecond.org.lastsecond.fcm.Fcm_Msg;
import lastsecond.org.lastsecond.model.Favorite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig fcm_MsgDaoConfig;
    private final DaoConfig favoriteDaoConfig;

    private final Fcm_MsgDao fcm_MsgDao;
    private final FavoriteDao favoriteDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope, so the scope set up here belongs to this
        // session and not to the shared map entry.
        fcm_MsgDaoConfig = daoConfigMap.get(Fcm_MsgDao.class).clone();
        fcm_MsgDaoConfig.initIdentityScope(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        fcm_MsgDao = new Fcm_MsgDao(fcm_MsgDaoConfig, this);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);

        registerDao(Fcm_Msg.class, fcm_MsgDao);
        registerDao(Favorite.class, favoriteDao);
    }

    /**
     * Empties both identity scopes, so later loads read rows from the database instead of
     * returning cached entity objects.
     */
    public void clear() {
        fcm_MsgDaoConfig.clearIdentityScope();
        favoriteDaoConfig.clearIdentityScope();
    }

    public Fcm_MsgDao getFcm_MsgDao() {
        return fcm_MsgDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

}
