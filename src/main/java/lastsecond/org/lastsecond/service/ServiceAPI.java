/*
 * Declares the app's REST endpoints as a Retrofit interface. Retrofit builds each request from the
 * method's annotations and returns a Call, which the caller executes or enqueues. The paths are
 * relative, so they resolve against the base URL of the Retrofit instance that creates this
 * interface. Most responses come wrapped in the model envelope types, filled by whatever converter
 * that instance uses. Paged lists take a page query parameter, plus extra filters passed as a
 * QueryMap.
 */
package lastsecond.org.lastsecond.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lastsecond.org.lastsecond.fcm.Gcm_User;
import lastsecond.org.lastsecond.model.Agency;
import lastsecond.org.lastsecond.model.Articel;
import lastsecond.org.lastsecond.model.Category;
import lastsecond.org.lastsecond.model.Comment;
import lastsecond.org.lastsecond.model.DataItemsRespnose;
import lastsecond.org.lastsecond.model.DataListRespnose;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.DataResponseBase;
import lastsecond.org.lastsecond.model.Errors;
import lastsecond.org.lastsecond.model.Hotel;
import lastsecond.org.lastsecond.model.HotelDetails;
import lastsecond.org.lastsecond.model.LikeResult;
import lastsecond.org.lastsecond.model.MenuMain;
import lastsecond.org.lastsecond.model.ReviewParams;
import lastsecond.org.lastsecond.model.ReviewPost;
import lastsecond.org.lastsecond.model.ReviewResult;
import lastsecond.org.lastsecond.model.SearchFullResult;
import lastsecond.org.lastsecond.model.SearchResult;
import lastsecond.org.lastsecond.model.Sublocation;
import lastsecond.org.lastsecond.model.Tour;
import lastsecond.org.lastsecond.model.TourDetails;
import lastsecond.org.lastsecond.model.User;
import lastsecond.org.lastsecond.model.UserDashboardInfo;
import lastsecond.org.lastsecond.model.UserNotification;
import lastsecond.org.lastsecond.model.UserToken;
import lastsecond.org.lastsecond.model.UserVideo;
import lastsecond.org.lastsecond.sectionModel.Section;
import lastsecond.org.lastsecond.sectionModel.SectionItem;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ServiceAPI {

    @POST("get_user_details")
    Call<DataRespnose<User>> UserDetails();


    /**
     * The User object is written by the configured converter as the request body.
     */
    @POST("profile")
    Call<DataRespnose<User>> EditProfile(@Body User user);

    /**
     * The three fields are sent form-encoded in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("password")
    Call<DataRespnose<User>> ChangePassword(@Field("old_password") String old_password,
                                            @Field("password") String password,
                                            @Field("password_confirmation") String password_confirmation);

    @POST("dashboard")
    Call<UserDashboardInfo> DashboardInfo();

    /// Region {  Home  }
    @GET("homepage")
    Call<ArrayList<Section<SectionItem>>> GetHomeSections();

    /**
     * The id replaces the path segment, so GetSections(7) requests sections/7.
     */
    @GET("sections/{id}")
    Call<ArrayList<Section<SectionItem>>> GetSections(@Path("id") int id);

    /**
     * The page and map entries all become query parameters; page 2 with q=x gives
     * agencies?page=2&q=x. Retrofit throws if the map holds a null key or value.
     */
    @GET("agencies")
    Call<DataItemsRespnose<Agency>> Agencies(@Query("page") int pindex, @QueryMap Map<String, String> param);

    /**
     * Both values are URL-encoded into the path, so GetMenus("a", 3) requests menus/a/3.
     */
    @GET("menus/{market}/{version}")
    Call<MenuMain> GetMenus(@Path("market") String market, @Path("version") int version);

    /// EndRegion


    @GET("tours")
    Call<DataItemsRespnose<Tour>> tours(@Query("page") int page, @QueryMap Map<String, String> param);

    @GET("tours/get_menus")
    Call<DataListRespnose<Category>> ToursCategory();


    /// Region {  News  }

    @GET("news")
    Call<DataItemsRespnose<Articel>> News(@Query("page") int page, @QueryMap Map<String, String> param);

    @GET("news/{id}")
    Call<DataRespnose<Articel>> NewsDetails(@Path("id") int id);

    @GET("news/get_menus")
    Call<DataListRespnose<Category>> NewsCategory();
    /// EndRegion

    @GET("hotels")
    Call<DataItemsRespnose<Hotel>> hotels(@Query("page") int pindex, @QueryMap Map<String, String> param);

    /**
     * Returns one hotel with its full details, wrapped in the single-item envelope.
     */
    @GET("hotels/{id}")
    Call<DataRespnose<HotelDetails>> HotelDetails(@Path("id") int id);

    /**
     * Filters for the review list go in the query map next to the hotel id in the path.
     */
    @GET("hotels/get_reviews/{id}")
    Call<DataRespnose<ReviewResult>> HotelReview(@Path("id") int id, @QueryMap Map<String, String> param);

    @GET("travelogues")
    Call<DataItemsRespnose<Articel>> Travelogues(@Query("page") int pindex, @QueryMap Map<String, String> param);

    @GET("travelogues/{id}")
    Call<DataRespnose<Articel>> TraveloguesDetails(@Path("id") int id);


    @FormUrlEncoded
    @POST("register")
    Call<DataResponseBase> Register(@Field("first_name") String first_name,
                                    @Field("last_name") String last_name,
                                    @Field("email") String email);

    /**
     * regid is sent together with the login fields, and the reply wraps a UserToken.
     */
    @FormUrlEncoded
    @POST("login")
    Call<DataRespnose<UserToken>> Login(@Field("username") String username,
                                        @Field("password") String password,
                                        @Field("regid") String regid);

    @FormUrlEncoded
    @POST("forgot")
    Call<DataResponseBase> Forgot(@Field("email") String email);

    /**
     * The Gcm_User object is the JSON body; the reply lists any validation errors.
     */
    @POST("gcm")
    Call<DataListRespnose<Errors>> GcmRegister(@Body Gcm_User param);

    @GET("search/suggest")
    Call<DataListRespnose<SearchResult>> SearchSuggest(@QueryMap Map<String, String> param);

    @GET("search/suggest-location")
    Call<DataListRespnose<SearchResult>> SearchSuggestLocation(@QueryMap Map<String, String> param);

    @GET("search/results")
    Call<DataRespnose<SearchFullResult>> SearchResult(@QueryMap Map<String, String> param);



    /**
     * type fills the first path segment and is URL-encoded, so it must be a single segment.
     * GetComments("news", 5, 1) sends the same request as NewsComments(5, 1):
     * news/get_comments/5?page=1.
     */
    @GET("{path}/get_comments/{id}")
    Call<DataListRespnose<Comment>> GetComments(@Path("path") String type, @Path("id") int id, @Query("page") int page);

    @GET("news/get_comments/{id}")
    Call<DataListRespnose<Comment>> NewsComments(@Path("id") int id, @Query("page") int page);

    /**
     * Comment fields go as query parameters, not as a body, and the reply envelope has no type
     * argument.
     */
    @POST("comments/create_comment/{type}/{id}")
    Call<DataRespnose> PostComment(@Path("type") String type, @Path("id") int id, @QueryMap Map<String, String> param);

    @POST("like/{type}/{id}")
    Call<DataRespnose<LikeResult>> LikeComment(@Path("type") String type, @Path("id") int id);

    /**
     * Posting and reading review parameters share one path; the verb alone tells the server which
     * one is meant.
     */
    @POST("reviews/{type}/{id}")
    Call<DataListRespnose<Errors>> PostReviewParams(@Path("type") String type, @Path("id") int id, @Body ReviewPost param);

    @GET("reviews/{type}/{id}")
    Call<DataRespnose<ReviewParams>> ReviewParams(@Path("type") String type, @Path("id") int id);

    /// Region {  Hotel  }

    @GET("hotels/sublocations")
    Call<List<Sublocation>> HotelSubLocation(@Query("location_id") int location_id);

    /// Region {  Tours  }

    @GET("tours/sublocations")
    Call<DataListRespnose<Sublocation>> TourSubLocation(@Query("location_id") int location_id);

    @GET("tours/show/{id}")
    Call<DataRespnose<TourDetails>> TourDetails(@Path("id") int id);


    /// Region {  Travelogue  }

    @GET("travelogues/sublocations")
    Call<DataListRespnose<Sublocation>> travelogueSubLocation(@Query("location_id") int location_id);

    /// Region {  Notifications  }
    @GET("notifications")
    Call<DataItemsRespnose<UserNotification>> Notifications(@Query("page") int page);

    /**
     * Call<Void> throws the response body away, so only the HTTP status tells the caller whether
     * it worked.
     */
    @POST("notifications/{id}/opened")
    Call<Void> OpenedFCM(@Path("id") int id, @Body Gcm_User body);

    @POST("notifications/{id}/delivered")
    Call<Void> DeliveredFCM(@Path("id") int id, @Body Gcm_User body);

    /**
     * The video is a ready-made part. Retrofit turns each element of locations into its own part
     * named locations[], so three ids give three parts.
     */
    @Multipart
    @POST("videos")
    Call<DataListRespnose<Errors>> UploadVideo(@Part MultipartBody.Part video,
                                               @Part("title") String title,
                                               @Part("content") String content,
                                               @Part("locations[]") int[] locations,
                                               @Part("agree") int agree);

    @GET("videos")
    Call<DataItemsRespnose<UserVideo>> Videos(@Query("page") int page);

    @GET("videos/{id}")
    Call<DataRespnose<UserVideo>> VideoDetails(@Path("id") int id);

    /**
     * A GET on this path takes only the review id and returns the base envelope.
     */
    @GET("reviews/{id}/hit")
    Call<DataResponseBase> ReviewHit(@Path("id") int review_id);

}
