/*
 * Holds shared string constants: log tags, lookup key names, option names and the keys used for
 * fragment argument bundles. Many fields are public static but not final, so any code can reassign
 * them at runtime. Those keys then no longer match what other code expects.
 */
package lastsecond.org.lastsecond.util;

public class Constans {


    //Debug
    public static final String Debug_TAG = "LastSecond Debug";
    public static final String ERROR_TAG = "LastSecond Error";


    /**
     * Matches "#" followed by a run of word characters or a run of non-word characters. In
     * "#travel", group 1 is "travel".
     */
    public static String INSTAGRAM_HASHTAG = "#(\\w+|\\W+)";
    /**
     * This is the same scheme that AddressManager.Scheme uses, but without the "://" suffix.
     */
    public static String AppScheme = "lastsecond";

    /**
     * The value of each key constant here is simply its own name. Renaming a field therefore does
     * not change the stored or looked-up key, but editing the string does.
     */
    public static String ApiKey = "ApiKey";

    public static String USerTokenKEY = "USerTokenKEY";

    public static final String All = "All";
    public static final String Developer = "Developer";
    public static final String Market = "Market";
    public static final String DeveloperMode = "DeveloperMode";

    public static String HtmlTempleate = "HtmlTempleate";
    public static String EndPoint = "EndPoint";
    public static String HomeSectionsEndPoint = "HomeSectionsEndPoint";
    public static String RemoteConfigCacheExpiration = "RemoteConfigCacheExpiration";

    /**
     * These are final, unlike the neighbouring keys, so they can be used as switch cases or
     * compile-time constants.
     */
    public static final String CommentTitleMinLen =  "CommentTitleMinLen";
    public static final String CommentBodyMinLen = "CommentBodyMinLen";
    public static final String VideoUploadTerms =  "Video_Upload_Terms";

    public static String VideoSharePattern = "VideoSharePattern";
    public static String NewsSharePattern = "NewsSharePattern";
    public static String TraveloguesSharePattern = "TraveloguesSharePattern";
    public static String TourSharePattern = "TourSharePattern";
    public static String HotelSharePattern = "HotelSharePattern";

    public static String ContactUrl = "ContactUrl";

    public static String TelegramUrl = "TelegramUrl";
    public static String InstagramUrl = "InstagramUrl";

    public static String TelegramCaption = "TelegramCaption";
    public static String InstagramCaption = "InstagramCaption";


    /**
     * Key and value names for recording whether the messaging token was sent to the server.
     */
    public static final String SENT_TOKEN_TO_SERVER = "sendTokenToServer";
    public static final String TOKEN = "token";

    public static final String DEBUG = "DEBUG";
    public static String Year = "Year";
    /**
     * Bundle keys for fragment arguments. "id", "phrase" and "location" must stay equal to the
     * query parameter names that AddressManager.GetFragment copies into arguments.
     */
    public static final String ARG_COLUMN_COUNT = "column-count";
    public static final String ARG_ITEM_PHRASE = "phrase";
    public static final String ARG_ITEM_LOCATION = "location";
    public static final String ARG_ITEM_SORT = "sort";
    public static final String ARG_ITEM_POSITION = "position";
    public static final String ARG_ITEM_HTML = "HTML";
    public static final String ARG_ITEM_OPEN_URL_IN_APP = "openurlinapp";
    public static final String ARG_ITEM_URL = "url";
    public static final String ARG_ITEM_CONTENT = "content";
    public static final String ARG_ITEM_TITLE = "title";
    public static final String ARG_ITEM_EXIT = "exit";

    public static final String ARG_ITEM_ThumbImageURL = "thumb_image_url";
    public static final String ARG_ITEM_LOCATION_ID = "location_id";
    public static final String ARG_ITEM_REVIEW_PERIOD = "review_period";
    public static final String ARG_ITEM_REVIEW_CATEGORY = "review_category";

    public static final String ARG_ITEM_ID = "id";
    public static final String ARG_ITEM_USER_NAME = "user_name";
    public static final String ARG_ITEM_USER_EMAIL = "user_email";
    public static final String ARG_ITEM_ARTICLE = "ARTICLE";

    public static final String ARG_TYPE = "type";
    public static final String ARG_PARENT_ID = "parent_id";
    public static final String ARG_PATH = "path";
}
