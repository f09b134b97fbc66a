package lastsecond.org.lastsecond.util;

import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;
import java.util.Set;

import lastsecond.org.lastsecond.db.EntityType;
import lastsecond.org.lastsecond.fragment.AgencyListFragment;
import lastsecond.org.lastsecond.fragment.BaseFragment;
import lastsecond.org.lastsecond.fragment.DashboardFragment;
import lastsecond.org.lastsecond.fragment.DashboardReviewFragment;
import lastsecond.org.lastsecond.fragment.FCMListFragment;
import lastsecond.org.lastsecond.fragment.FavoritesFragment;
import lastsecond.org.lastsecond.fragment.HotelListFragment;
import lastsecond.org.lastsecond.fragment.MainSectionNestedListFragment;
import lastsecond.org.lastsecond.fragment.NewsListFragment;
import lastsecond.org.lastsecond.fragment.SearchFragment;
import lastsecond.org.lastsecond.fragment.SearchResultFragment;
import lastsecond.org.lastsecond.fragment.SectionListFragment;
import lastsecond.org.lastsecond.fragment.TourListFragment;
import lastsecond.org.lastsecond.fragment.TraveloguesListFragment;
import lastsecond.org.lastsecond.fragment.UserNotificationsListFragment;
import lastsecond.org.lastsecond.fragment.VideoListFragment;

public class AddressManager {

    public static final String Scheme = "lastsecond://";

    //App Sections
    public static final String TraveloguesList = "travelogueslist";
    public static final String TourList = "tourslist";
    public static final String HotelList = "hotelslist";
    public static final String AgencyList = "agencieslist";
    public static final String VideoList = "videoslist";
    public static final String NewsList = "newslist";
    public static final String NewsDetails = "newsdetails";
    public static final String TraveloguesDetails = "traveloguedetails";
    public static final String TourDetails = "tourdetails";
    public static final String AgencyDetails = "agencydetails";
    public static final String HotelDetails = "hoteldetails";
    public static final String VideoDetails = "videoplayer";

    //App Main Menu
    public static final String Dashboard = "dashboard";
    public static final String MessageList = "fcmlist";
    public static final String Home = "home";
    public static final String ReviewHotel = "reviewhotel";
    public static final String NotificationsList = "notificationslist";
    public static final String Search = "search";
    public static final String SearchFullResult = "searchfullresult";
    public static final String Favorites = "favorites";
    public static final String Section = "sections";
    public static final String DashboardReview = "dashboardreview";



    public static String getIntenAddress(EntityType Address, Boolean Details) {
        String url = "";

        switch (Address) {
            case TOUR:
                if (Details)
                    url = String.format(Locale.US, "%s%s", Scheme, TourDetails);
                else
                    url = String.format(Locale.US, "%s%s", Scheme, TourList);
                break;
            case HOTEL:
                if (Details)
                    url = String.format(Locale.US, "%s%s", Scheme, HotelDetails);
                else
                    url = String.format(Locale.US, "%s%s", Scheme, HotelList);
                break;
            case NEWS:
                if (Details)
                    url = String.format(Locale.US, "%s%s", Scheme, NewsDetails);
                else
                    url = String.format(Locale.US, "%s%s", Scheme, NewsList);
                break;
            case Travelogues:
                if (Details)
                    url = String.format(Locale.US, "%s%s", Scheme, TraveloguesDetails);
                else
                    url = String.format(Locale.US, "%s%s", Scheme, TraveloguesList);
                break;
        }

        return url;
    }

    public static String getIntenAddress(String Address, String Params) {
        return String.format(Locale.US, "%s%s?%s", Scheme, Address, Params);
    }

    public static String getIntenAddress(String Address) {
        return String.format(Locale.US, "%s%s", Scheme, Address);
    }

    public static String getIntenAddress(EntityType Address, String Field, String OjectArguments) {
        String url = getIntenAddress(Address, true);
        return String.format("%s?%s=%s", url, Field, OjectArguments);
    }

    public static BaseFragment GetFragment(String Url) {
        Uri uri = Uri.parse(Url);
        return GetFragment(uri);
    }

    /**
     * Returns null when the host matches no case, including the details hosts and reviewhotel, so
     * callers must handle a null fragment.
     */
    public static BaseFragment GetFragment(Uri uri) {

        BaseFragment baseFragment = null;

        String Host = uri.getHost();

        // The host is lower-cased before matching, so every constant used as a case must itself be
        // lower-case. A URI with no host makes getHost return null, and toLowerCase then throws.
        switch (Host.toLowerCase()) {
            case Home:
                baseFragment = new MainSectionNestedListFragment();
                break;
            case NewsList:
                baseFragment = new NewsListFragment();
                break;
            case TraveloguesList:
                baseFragment = new TraveloguesListFragment();
                break;
            case TourList:
                baseFragment = new TourListFragment();
                break;
            case HotelList:
                baseFragment = new HotelListFragment();
                break;
            case AgencyList:
                baseFragment = new AgencyListFragment();
                break;
            case Favorites:
                baseFragment = new FavoritesFragment();
                break;
            case DashboardReview:
                baseFragment = new DashboardReviewFragment();
                break;
            case Dashboard:
                baseFragment = new DashboardFragment();
                break;
            case MessageList:
                baseFragment = new FCMListFragment();
                break;
            case NotificationsList:
                baseFragment = new UserNotificationsListFragment();
                break;
            case VideoList:
                baseFragment = new VideoListFragment();
                break;
            case Search:
                baseFragment = new SearchFragment();
                break;
            case Section:
                String Id = uri.getQueryParameter("id");
                baseFragment = SectionListFragment.newInstance(Id);
                break;
            case SearchFullResult:
                String phrase = uri.getQueryParameter("phrase");
                String location = uri.getQueryParameter("location");
                baseFragment = SearchResultFragment.newInstance(phrase, location);
                break;
        }

        // Every non-empty query parameter name is copied as a string argument. Id, phrase and
        // location therefore also reach the fragment under the same keys that
        // Constans.ARG_ITEM_ID, ARG_ITEM_PHRASE and ARG_ITEM_LOCATION use. If a name repeats,
        // getQueryParameter returns only its first value.
        if (baseFragment != null) {
            Bundle bundle = new Bundle();
            Set<String> Parameters = uri.getQueryParameterNames();
            for (String s : Parameters)
                if (UtilView.isNotNullOrEmpty(s))
                    bundle.putString(s, uri.getQueryParameter(s));
            baseFragment.setArguments(bundle);
        }

        return baseFragment;
    }

}
