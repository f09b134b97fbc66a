/*
 * Shows one hotel's details, identified by the id query parameter of the launching URI. onCreate
 * binds all views in initView, starts an asynchronous request through ServiceAdapter and attaches
 * a comments fragment for the same id. The response is stored in hotelDetails and rendered by
 * ShowInfo. The contact and map handlers check hotelDetails for null, while favorite and share
 * pass it on as it is. A collapsing app bar fades in the toolbar title only near full collapse.
 */
package lastsecond.org.lastsecond.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lastsecond.org.lastsecond.App;
import lastsecond.org.lastsecond.adapter.AmenityListAdapter;
import lastsecond.org.lastsecond.adapter.GalleryImageListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.busEvent.BusProvider;
import lastsecond.org.lastsecond.busEvent.MessageEventHotelCommentLoad;
import lastsecond.org.lastsecond.db.EntityType;
import lastsecond.org.lastsecond.db.FavoriteManager;
import lastsecond.org.lastsecond.fragment.HotelCommentFragment;
import lastsecond.org.lastsecond.model.Amenity;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.HotelDetails;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.Constans;
import lastsecond.org.lastsecond.util.CrashManager;
import lastsecond.org.lastsecond.util.UtilFormat;
import lastsecond.org.lastsecond.util.UtilImage;
import lastsecond.org.lastsecond.util.UtilIntent;
import lastsecond.org.lastsecond.util.UtilView;

import net.andreinc.aleph.AlephFormatter;
import net.cachapa.expandablelayout.ExpandableLayout;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotelDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Two lists filled from the same amenities data, split by amenity type in ShowInfo.
     */
    private RecyclerView amenity_grid_view;
    private RecyclerView amenity_sport_grid_view;
    /**
     * Null until the details request succeeds; the contact and map handlers check for that and
     * skip their action.
     */
    HotelDetails hotelDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_details);
        initView();
        // Data is requested on every creation, recreation included, since the details are not saved.
        if (getIntent() != null && getIntent().getData() != null) {
            // Passes 0 as the fallback value for an absent or unparsable id.
            ID = UtilFormat.IntTryParse(getIntent().getData().getQueryParameter("id"), 0);
            LoadData(ID);
        } else {
            finish();
        }

        // The comments fragment is added on first creation only. On recreation the fragment manager
        // restores it with its id; replacing it would drop it while its reviews are still loading.
        if (savedInstanceState == null) {
            HotelCommentFragment frag = new HotelCommentFragment();
            Bundle b = new Bundle();
            // The fragment receives the same id, so the comments belong to the hotel shown.
            b.putSerializable("id", ID);
            frag.setArguments(b);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, frag).commit();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * The parameter drives the request, while the favorite state is set up from the ID field,
     * which onCreate assigns first; both hold the same value when called from onCreate.
     */
    public void LoadData(int ID) {
        progressBar.setVisibility(View.VISIBLE);

        // The favorite indicator is initialized before the request, so it does not wait on the
        // network.
        FavoriteManager.InitFave(this, mFave, this.ID, EntityType.HOTEL);

        ServiceAdapter.GetService(this, ServiceAdapter.LASTSECONDBKENDPOINT).HotelDetails(ID)
                .enqueue(new Callback<DataRespnose<HotelDetails>>() {
                    @Override
                    public void onResponse(Call<DataRespnose<HotelDetails>> call, Response<DataRespnose<HotelDetails>> response) {
                        progressBar.setVisibility(View.GONE);
                        // Only a successful response with a non-null item is rendered; otherwise
                        // the progress view is hidden and the fields stay unfilled.
                        if (response.isSuccessful() && response.body() != null
                                && response.body().item != null
                                ) {
                            hotelDetails = response.body().item;
                            ShowInfo(hotelDetails);
                        }
                    }

                    @Override
                    public void onFailure(Call<DataRespnose<HotelDetails>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Hotel id for this screen; stays 0 until onCreate parses the URI.
     */
    int ID = 0;

    public void ShowInfo(HotelDetails info) {
        if (info != null) {
            UtilImage.ShowImage(this, mImage, info.logo);

            UtilView.SetText(mTitleFa, info.title_fa);
            UtilView.SetText(mToolbarTitle, info.title_fa);

            UtilView.SetText(mTitleEn, info.title_en);

            if (info.location != null) {
                UtilView.SetText(mHotelLocation, info.location.name, View.INVISIBLE);

            }
            if (info.grade != null) {
                mGrade.setRating(info.grade.count);
            } else {
                mGrade.setVisibility(View.INVISIBLE);
            }
            // The same average score feeds this text, its color and the rating bar below.
            UtilView.SetText(mAverageReviewScore, String.valueOf(info.average_review_score));
            mAverageReviewScore.setTextColor(getResources().getColor(UtilView.GetScoreColor(info.average_review_score)));

            // The review count is formatted by UtilFormat and followed by a fixed text label.
            UtilView.SetText(mCommentCount, UtilFormat.getNumberFormat(info.reviews_count) + " نظر");

            mAverageReviewScoreProgress.setRating(info.average_review_score);

        }

        if (info.gallery != null) {
            UtilView.SetText(mPicCount, String.valueOf(info.gallery.size()));
            GalleryImageListAdapter mAdapter = new GalleryImageListAdapter(this, info.gallery);
            mAdapter.setItemClickCallback(new onItemClickCallback() {
                @Override
                public void onItemClick(Object obj, View view, int Position) {
                    // Opens the image viewer through a custom-scheme URI; position is the tapped
                    // index, so tapping the third picture sends position=2.
                    String ImageView = "lastsecond://ImageView?url=" + info.GetGalleryUrl() + "&position=" + String.valueOf(Position);
                    UtilIntent.StartChooserUri(HotelDetailsActivity.this, ImageView);
                }
            });
            image_grid_view.setAdapter(mAdapter);
        }

        if (info.amenities != null) {
            List<Amenity> amenities = new ArrayList<>();
            List<Amenity> sportAmenities = new ArrayList<>();

            for (Amenity amenity :
                    info.amenities) {

                // Type 1 goes to the general list; every other type, unknown ones included, goes
                // to the sport list.
                if (amenity.type == 1) {
                    amenities.add(amenity);
                } else {
                    sportAmenities.add(amenity);
                }
            }

            amenity_grid_view.setAdapter(new AmenityListAdapter(HotelDetailsActivity.this, amenities, null));
            amenity_sport_grid_view.setAdapter(new AmenityListAdapter(HotelDetailsActivity.this, sportAmenities, null));
        }

        // Each contact entry is shown only when its data exists, so the popup never offers an
        // empty phone, site or email.
        mPhoneContact.setVisibility(hotelDetails.telephone != null && hotelDetails.telephone.size() > 0 ? View.VISIBLE : View.GONE);
        mWebsiteContact.setVisibility(UtilView.isNotNullOrEmpty(hotelDetails.website) ? View.VISIBLE : View.GONE);
        mEmailContact.setVisibility(UtilView.isNotNullOrEmpty(hotelDetails.email) ? View.VISIBLE : View.GONE);
    }

    ImageView mImage;
    private TextView mTitleFa;
    private TextView mTitleEn;

    RecyclerView image_grid_view;

    private TextView mHotelLocation;

    private RatingBar mAverageReviewScoreProgress;
    private RatingBar mGrade;
    private TextView mPicCount;
    private TextView mCommentCount;
    private TextView mFave;
    private TextView mContact;
    private TextView mAverageReviewScore;
    private View mShare;
    private TextView mToolbarTitle;


    private View progressBar;
    private ExpandableLayout mExpandablePopUpContact;
    private TextView mPhoneContact;
    private TextView mWebsiteContact;
    private TextView mEmailContact;

    private void initView() {

        setUpActionBar((Toolbar) findViewById(R.id.toolbar));

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of the bar collapsed. An offset of -180 in a 200 range gives 0.9, shown
                // at alpha 0.9; at -100 it is 0.5, below the 0.8 threshold, so the title stays
                // hidden.
                float percentage = Math.abs(verticalOffset / (float) appBarLayout.getTotalScrollRange());
                mToolbarTitle.setAlpha(percentage > 0.8 ? percentage : 0);
            }
        });
        mToolbarTitle = (TextView) findViewById(R.id.toolbartitle);

        progressBar = findViewById(R.id.progressBar);

        mImage = (ImageView) findViewById(R.id.image);

        mTitleFa = (TextView) findViewById(R.id.title_fa);
        mTitleEn = (TextView) findViewById(R.id.title_en);

        image_grid_view = (RecyclerView) findViewById(R.id.image_grid_view);
        // Horizontal layout with reverseLayout true, so items start from the far end.
        image_grid_view.setLayoutManager(new LinearLayoutManager(HotelDetailsActivity.this, LinearLayoutManager.HORIZONTAL, true));
        // Nested scrolling is turned off, leaving vertical scrolling to the enclosing collapsing
        // layout.
        image_grid_view.setNestedScrollingEnabled(false);
        image_grid_view.setHasFixedSize(true);
        mPicCount = (TextView) findViewById(R.id.pic_count);

        amenity_grid_view = (RecyclerView) findViewById(R.id.amenity_grid_view);
        amenity_grid_view.setLayoutManager(new LinearLayoutManager(HotelDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        amenity_grid_view.setNestedScrollingEnabled(false);
        amenity_grid_view.setHasFixedSize(true);


        amenity_sport_grid_view = (RecyclerView) findViewById(R.id.amenity_sport_grid_view);
        amenity_sport_grid_view.setLayoutManager(new LinearLayoutManager(HotelDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        amenity_sport_grid_view.setNestedScrollingEnabled(false);
        amenity_sport_grid_view.setHasFixedSize(true);

        mCommentCount = (TextView) findViewById(R.id.comment_count);


        mAverageReviewScoreProgress = (RatingBar) findViewById(R.id.average_review_score_progress);
        mAverageReviewScore = (TextView) findViewById(R.id.average_review_score);

        findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a sticky load request for this hotel's comments on every tap of the name,
                // before the map step, even when the details have not arrived.
                BusProvider.getInstance().postSticky(new MessageEventHotelCommentLoad(ID));

                if (hotelDetails != null) {
                    // %S formats each coordinate as upper-cased text inside a geo URI.
                    Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH, "geo:%S,%S", hotelDetails.latitude, hotelDetails.longitude));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Limited to the Google Maps package; if no activity resolves, resolveActivity
                    // returns null and nothing opens.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    if (mapIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(mapIntent);
                    }
                }


            }
        });

        mContact = (TextView) findViewById(R.id.contact);
        mExpandablePopUpContact = (ExpandableLayout) findViewById(R.id.expandable_pop_up_contact);
        mContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the contact popup; onClick collapses it again after any contact choice.
                mExpandablePopUpContact.toggle();
            }
        });

        mHotelLocation = (TextView) findViewById(R.id.hotel_location);

        mPhoneContact = (TextView) findViewById(R.id.phone_contact);
        mWebsiteContact = (TextView) findViewById(R.id.website_contact);
        mEmailContact = (TextView) findViewById(R.id.email_contact);

        mPhoneContact.setOnClickListener(this);
        mWebsiteContact.setOnClickListener(this);
        mEmailContact.setOnClickListener(this);

        mGrade = (RatingBar) findViewById(R.id.grade);
        // The grade bar shares the activity click handler, which has no case for it, so a tap only
        // collapses the contact popup.
        mGrade.setOnClickListener(this);

        mShare = findViewById(R.id.share);
        mShare.setOnClickListener(this);
        mFave = (TextView) findViewById(R.id.fave);
        mFave.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_default, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_share:
                // After sharing, the item still passes on to BaseActivity's handler.
                Share();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The collapse runs first for every click handled here, fave and share included.
        mExpandablePopUpContact.collapse();

        switch (v.getId()) {
            case R.id.phone_contact:
                if (hotelDetails != null && hotelDetails.telephone != null && hotelDetails.telephone.size() > 0) {
                    //Intent.ACTION_DIAL embeds the number passed to it in a "tel:" scheme.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // Dials only the first listed number, with code and number joined: code 021
                    // and number 1234567 become tel:0211234567.
                    callIntent.setData(Uri.parse("tel:" + hotelDetails.telephone.get(0).code + hotelDetails.telephone.get(0).number));
                    startActivity(callIntent);
                }
                break;
            case R.id.website_contact:
                if (hotelDetails != null && UtilView.isNotNullOrEmpty(hotelDetails.website)) {
                    Intent callIntent = new Intent(Intent.ACTION_VIEW);
                    callIntent.setData(Uri.parse(hotelDetails.website));
                    startActivity(callIntent);
                }
                break;
            case R.id.email_contact:
                if (hotelDetails != null && UtilView.isNotNullOrEmpty(hotelDetails.email)) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + hotelDetails.email)); // only email apps should handle this

                    startActivity(intent);
                }
                break;
            case R.id.fave:
                ToggleFave();
                break;
            case R.id.share:
                Share();
                break;

        }
    }

    public void ToggleFave() {
        // Passes hotelDetails, which is still null if the request has not succeeded.
        FavoriteManager.ToggleFave(this, mFave, ID, EntityType.HOTEL, hotelDetails);
    }

    public void Share() {
        try {
            // The share template comes from Remote Config and is filled in with the hotel object
            // under the name item.
            final String template = App.getRemoteConfig().getString(Constans.HotelSharePattern);
            final String result = AlephFormatter.str(template).arg("item", hotelDetails).fmt();
            // Html.fromHtml turns the markup in the filled template into plain text before
            // sharing.
            String ShareText = Html.fromHtml(result).toString();
            UtilIntent.ShareText(this, ShareText);
        } catch (Exception ex) {
            // Any exception while building or sending the text is logged and the share is dropped.
            CrashManager.LogCrash(ex);
        }
    }
}
