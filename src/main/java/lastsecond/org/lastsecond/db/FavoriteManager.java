/*
 * Keeps the user's favorites in the local Favorite table and shows their state on a TextView label
 * and star icon. A row is identified by the pair of item id and EntityType ordinal. Exists counts
 * matching rows. ToggleFave either deletes an existing pair or inserts a Favorite built by the
 * CreateFavorite overload for the type, while InitFave only paints the current state. GetData
 * lists all rows of one type.
 */
package lastsecond.org.lastsecond.db;

import android.content.Context;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;

import java.util.List;

import lastsecond.org.lastsecond.model.Articel;
import lastsecond.org.lastsecond.model.Favorite;
import lastsecond.org.lastsecond.model.HotelDetails;
import lastsecond.org.lastsecond.model.Model;
import lastsecond.org.lastsecond.model.TourDetails;
import lastsecond.org.lastsecond.util.AddressManager;
import lastsecond.org.lastsecond.util.CrashManager;

import org.telvarel.LastSecond.R;

public class FavoriteManager {

    /**
     * A query failure is logged and reported as not saved, so the button then offers to add the
     * item.
     */
    private static boolean Exists(Context cnt, int ID, int Type){
        try {
            long count = DBProvider.getSession(cnt).getFavoriteDao().queryBuilder()
                    .where(FavoriteDao.Properties.DataId.eq(ID)
                            , FavoriteDao.Properties.ViewType.eq(Type))
                    .count();
            return (count > 0);
        }catch (Exception e)
        {
            CrashManager.LogCrash(e);
            return false;
        }
    }

    /**
     * A null view is ignored; otherwise a saved pair shows the remove label with a gold star, and
     * an unsaved one shows the add label with a white star.
     */
    public static void InitFave(Context cnt, TextView mFave
            , int ID, EntityType Type ){
        if (mFave != null) {
            Boolean Exists = Exists(cnt, ID, Type.ordinal());
            mFave.setText(Exists ? cnt.getString(R.string.remove_from_fave) : cnt.getString(R.string.add_to_fave));
            mFave.setCompoundDrawablesWithIntrinsicBounds(0, 0, Exists? R.drawable.ic_action_star_small_gold: R.drawable.ic_action_star_small_white, 0);
        }
    }

    public static void ToggleFave(Context cnt, TextView mFave
            , int ID, EntityType Type, Model data){
        if (mFave != null){
            try {
                boolean faveState = Exists(cnt, ID, Type.ordinal());
                //Remove from fave
                if (faveState) {
                    // After a delete the item shows as unsaved, because DeleteFave returns true;
                    // with no data to copy from, nothing is inserted.
                    faveState = !FavoriteManager.DeleteFave(cnt, ID, Type.ordinal());
                } else if (data == null)
                {
                    faveState = false;
                }else {
                    // If no case matches, the value stays 0 and the item shows as not saved.
                    // insert returns the new row id, so a positive id means the row was written.
                    long newItemID = 0;
                    switch (Type){
                        case TOUR:
                            // The cast follows Type, so data must be the matching model class;
                            // otherwise the exception lands in the catch below and the label is
                            // left as it was.
                            newItemID = DBProvider.getSession(cnt).insert(FavoriteManager.CreateFavorite((TourDetails)data));
                            break;
                        case HOTEL:
                            newItemID = DBProvider.getSession(cnt).insert(FavoriteManager.CreateFavorite((HotelDetails)data));
                            break;
                        case NEWS:
                            // News and travelogues share the Articel model, and the type passed on
                            // picks the image and body fields.
                            newItemID = DBProvider.getSession(cnt).insert(FavoriteManager.CreateFavorite((Articel)data, EntityType.NEWS));
                            break;
                        case Travelogues:
                            newItemID = DBProvider.getSession(cnt).insert(FavoriteManager.CreateFavorite((Articel)data, EntityType.Travelogues));
                            break;
                    }
                    faveState = (newItemID>0);
                }
                mFave.setText(faveState  ? cnt.getString(R.string.remove_from_fave) : cnt.getString(R.string.add_to_fave));
                mFave.setCompoundDrawablesWithIntrinsicBounds(0, 0, faveState ? R.drawable.ic_action_star_small_gold: R.drawable.ic_action_star_small_white, 0);
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }
        }
    }

    /**
     * Removes every row with this data id and view type without detaching cached entities. It
     * returns true whether or not a row matched, and a database error reaches the caller.
     */
    public static boolean DeleteFave(Context cnt, int ID, int Type){
        DBProvider.getSession(cnt).getFavoriteDao().queryBuilder()
                .where(FavoriteDao.Properties.DataId.eq(ID)
                        , FavoriteDao.Properties.ViewType.eq(Type))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * For NEWS, image and body come from imageUrl and body; for any other type they come from
     * avatar and author. The URL is built from the type with the item id as the id parameter.
     */
    public static lastsecond.org.lastsecond.model.Favorite CreateFavorite(Articel item, EntityType Type)
    {
        lastsecond.org.lastsecond.model.Favorite fav = new Favorite();
        fav.DataId = item.id;
        fav.ImageUrl = Type == EntityType.NEWS ? item.imageUrl: item.avatar ;
        fav.Title = item.title;
        fav.Body = Type == EntityType.NEWS ? item.body: item.author;
        fav.Date = item.publishDatetime;
        fav.ViewType = Type.ordinal();
        fav.Url = AddressManager.getIntenAddress(Type,"id",String.valueOf(item.id));
        return fav;
    }

    /**
     * Body joins the agency and company names with a newline. Date is the first itinerary's start,
     * so the itinerary list must not be empty. Len is the night count, a newline and a fixed
     * suffix.
     */
    public static lastsecond.org.lastsecond.model.Favorite CreateFavorite(TourDetails item)
    {
        lastsecond.org.lastsecond.model.Favorite fav = new Favorite();
        fav.DataId = item.id;
        fav.ImageUrl = item.image;
        fav.Title = item.title;
        fav.Body = item.agency.title_fa + "\n" + item.company.name;
        fav.Date= item.itineraries.get(0).decorated_start_date;
        fav.Len= item.nights+"\n\u0634\u0628 ";
        fav.ViewType = EntityType.TOUR.ordinal();
        fav.Url = AddressManager.getIntenAddress(EntityType.TOUR,"id",String.valueOf(item.id));
        return fav;
    }

    /**
     * Title joins title_fa and title_en with a newline, and the grade count and average review
     * score fill Grade and Score.
     */
    public static lastsecond.org.lastsecond.model.Favorite CreateFavorite(HotelDetails item)
    {
        Favorite fav = new Favorite();
        fav.DataId = item.id;
        fav.ImageUrl = item.logo;
        fav.Title = item.title_fa + "\n" + item.title_en;
        fav.Body = item.address_fa;
        fav.Grade = item.grade.count;
        fav.Score= item.average_review_score;
        fav.ViewType = EntityType.HOTEL.ordinal();
        fav.Url = AddressManager.getIntenAddress(EntityType.HOTEL,"id",String.valueOf(item.id));
        return fav;
    }

    /**
     * Returns the rows whose view type equals type, or null when the query throws, so callers must
     * handle null as well as an empty list.
     */
    public static List<Favorite> GetData(Context cnt, int type){
        List<lastsecond.org.lastsecond.model.Favorite> res =null;
        try {
            res= DBProvider.getSession(cnt).getFavoriteDao().queryBuilder()
                    .where(FavoriteDao.Properties.ViewType.eq(type))
                    .list();
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
        return res;
    }

}
