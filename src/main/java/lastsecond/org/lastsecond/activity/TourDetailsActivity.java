/*
 * Shows one tour's details, opened from a URI whose id query parameter names the tour. onCreate
 * binds the views, attaches a comment list fragment whose load callback fills the comment count,
 * builds the three-page tab pager, and calls LoadData, which fetches the tour and fills the
 * header. The loaded TourDetails, the first itinerary's legs and the price bundles are posted
 * through BusProvider. Choosing an itinerary in the horizontal list reposts its legs and re-runs
 * UpdateData, which copies that itinerary's date-matched price segments onto the shared bundle
 * objects.
 */
package lastsecond.org.lastsecond.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.util.List;

import lastsecond.org.lastsecond.App;
import lastsecond.org.lastsecond.adapter.ItineraryListAdapter;
import lastsecond.org.lastsecond.adapter.ViewPagerAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.busEvent.BusProvider;
import lastsecond.org.lastsecond.busEvent.MessageEventBundel;
import lastsecond.org.lastsecond.busEvent.MessageEventLegs;
import lastsecond.org.lastsecond.db.EntityType;
import lastsecond.org.lastsecond.db.FavoriteManager;
import lastsecond.org.lastsecond.fragment.CommentListFragment;
import lastsecond.org.lastsecond.fragment.TourHotelInfoFragment;
import lastsecond.org.lastsecond.fragment.TourLegInfoFragment;
import lastsecond.org.lastsecond.fragment.TourinfoFragment;
import lastsecond.org.lastsecond.model.BundelPrice;
import lastsecond.org.lastsecond.model.BundelSegment;
import lastsecond.org.lastsecond.model.Comment;
import lastsecond.org.lastsecond.model.DataListRespnose;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.Itinerary;
import lastsecond.org.lastsecond.model.TourDetails;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.Constans;
import lastsecond.org.lastsecond.util.CrashManager;
import lastsecond.org.lastsecond.util.UtilFormat;
import lastsecond.org.lastsecond.util.UtilImage;
import lastsecond.org.lastsecond.util.UtilIntent;
import lastsecond.org.lastsecond.util.UtilView;

import net.andreinc.aleph.AlephFormatter;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * tourDetails stays null until the first successful fetch, and TourID stays 0 until it is read
 * from the opening URI; the click handlers read both fields.
 */
public class TourDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    int TourID = 0;
    TourDetails tourDetails;
    private TextView mAgencePhone, mAgenceName;
    private View mShare;
    private View mComment;
    private TextView mFave;
    private TextView mTitle;
    private TextView mCommentcount;
    ImageView mImage;
    View progressBar;
    private EasyFlipView mFlipComment;
    private View mSendComment;
    private TextView mSubTitle, mPhoneCall;
    private ViewPagerAdapter mAppSectionsPagerAdapter;
    private ViewPager mViewPager;
    TabLayout tabLayout;
    RecyclerView itinerary_grid_view;
    ItineraryListAdapter mItineraryListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_details);
        // initView must run before LoadData, which uses progressBar and mFave found there.
        initView();


        if (savedInstanceState == null) {

            if (getIntent() != null && getIntent().getData() != null) {
                // With a default of 0, an id that cannot be parsed yields TourID 0, and that id is
                // still loaded.
                TourID = UtilFormat.IntTryParse(getIntent().getData().getQueryParameter("id"), 0);

                //Add commentlist
                CommentListFragment comments = new CommentListFragment();
                // Arguments are set before the fragment is committed, since a fragment's arguments
                // can only be set before it is added.
                Bundle commentarg = new Bundle();
                commentarg.putInt("id", TourID);
                commentarg.putString("path", "tours");
                commentarg.putString("type", "tour");
                comments.setArguments(commentarg);

                comments.setLoadDataCallback(new Callback<DataListRespnose<Comment>>() {
                    @Override
                    public void onResponse(Call<DataListRespnose<Comment>> call, Response<DataListRespnose<Comment>> response) {
                        // The count shown is the size of the returned list, e.g. 4 comments give
                        // "4"; an unsuccessful response, a null body or a null list blanks it, as
                        // does a failure.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().items != null)
                                mCommentcount.setText(String.valueOf(response.body().items.size()));
                            else
                                mCommentcount.setText("");
                        } else
                            mCommentcount.setText("");
                    }

                    @Override
                    public void onFailure(Call<DataListRespnose<Comment>> call, Throwable throwable) {
                        mCommentcount.setText("");
                    }
                });

                // replace swaps out any fragment already in comment_container; commit is
                // asynchronous, so the fragment attaches after onCreate goes on.
                getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.comment_container, comments).
                        commit();

                LoadData(TourID);
            } else {
                // Without a data URI there is no tour id to show, so the screen closes.
                finish();
            }
        } else {
            // On recreation the comment fragment is restored, but the tour is not: it is read and
            // fetched again.
            TourID = UtilFormat.IntTryParse(getIntent().getData().getQueryParameter("id"), 0);
            LoadData(TourID);
        }
        // Found here rather than in initView; it is only used from the LoadData callback, which
        // Retrofit runs on the main thread after onCreate has returned.
        itinerary_grid_view = (RecyclerView) findViewById(R.id.itinerary_grid_view);

        mAppSectionsPagerAdapter = new ViewPagerAdapter(this, getSupportFragmentManager());
        // Three pages in this order; InitTabLayout later reads each page's title and icon text
        // back from this adapter for the custom tab views.
        mAppSectionsPagerAdapter.addFrag(new TourinfoFragment(), getString(R.string.padnote), "اطلاعات سفر");
        mAppSectionsPagerAdapter.addFrag(TourHotelInfoFragment.newInstance(1), getString(R.string.buildings), "قیمت هتل ها");
        mAppSectionsPagerAdapter.addFrag(TourLegInfoFragment.newInstance(1), getString(R.string.placeholder), "برنامه سفر");

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mAppSectionsPagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, so InitTabLayout must come after it
        // to find tabs to customise.
        tabLayout.setupWithViewPager(mViewPager);
        InitTabLayout(tabLayout);

        // With three pages this selects index 2, the leg-info page; because it runs after
        // InitTabLayout, the change goes through its listener and the tabs are recolored.
        mViewPager.setCurrentItem(mAppSectionsPagerAdapter.getCount() - 1);
        // A limit equal to the page count keeps every page's fragment alive instead of recreating
        // it on swipe.
        mViewPager.setOffscreenPageLimit(mAppSectionsPagerAdapter.getCount());

    }

    /**
     * FavoriteManager is set up before the request, so the favorite view reflects this id even if
     * the fetch fails.
     */
    public void LoadData(final int id) {
        progressBar.setVisibility(View.VISIBLE);
        FavoriteManager.InitFave(this, mFave, id, EntityType.TOUR);
        ServiceAdapter.GetService(this, ServiceAdapter.LASTSECONDBKENDPOINT).
                TourDetails(id).
                enqueue(new Callback<DataRespnose<TourDetails>>() {
                    @Override
                    public void onResponse(Call<DataRespnose<TourDetails>> call, Response<DataRespnose<TourDetails>> response) {
                        // Hidden on every outcome; an unsuccessful response or a missing item
                        // leaves the screen without details and posts nothing.
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful() && response.body() != null && response.body().item != null) {
                            tourDetails = response.body().item;
                            ShowInfo();
                            // Posted sticky on the bus before the legs and bundle events that
                            // follow.
                            BusProvider.getInstance().postSticky(tourDetails);

                            if (tourDetails.itineraries != null && tourDetails.itineraries.size() > 0) {
                                InitItinerary(tourDetails.itineraries);

                                if (tourDetails.itineraries.get(0).legs != null && tourDetails.itineraries.get(0).legs.size() > 0) {
                                    // The agency's company name is written onto the first leg of
                                    // the first itinerary, changing the model before the legs are
                                    // posted; the item click handler does the same for the chosen
                                    // itinerary.
                                    if (tourDetails.company != null)
                                        tourDetails.itineraries.get(0).legs.get(0).company = tourDetails.company.name;

                                    BusProvider.getInstance().postSticky(new MessageEventLegs(tourDetails.itineraries.get(0).legs));
                                }

                                // response.body().item is the same object as tourDetails, so this
                                // prices the bundles for the first itinerary, the one whose legs
                                // were just posted.
                                UpdateData(response.body().item.itineraries.get(0));
                            }

                        }
                    }


                    @Override
                    public void onFailure(Call<DataRespnose<TourDetails>> call, Throwable throwable) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Fills the header from tourDetails and does nothing before a load. The phone line shows the
     * first telephone as code and number, e.g. 021 and 1234 give "021 - 1234"; with no agency or
     * no phones those views are not touched.
     */
    public void ShowInfo() {
        if (tourDetails != null) {
            if (tourDetails.agency != null) {
                UtilView.SetText(mAgenceName, tourDetails.agency.title_fa);

                if (tourDetails.agency.telephone != null && tourDetails.agency.telephone.size() > 0)
                    UtilView.SetText(mAgencePhone, tourDetails.agency.telephone.get(0).code + " - " + tourDetails.agency.telephone.get(0).number);
            }
            UtilImage.ShowImage(this, mImage, tourDetails.image);
            UtilView.SetText(mTitle, tourDetails.title);
            UtilView.SetText(mSubTitle, tourDetails.subtitle);
        }
    }

    /**
     * For each bundle, every price entry whose itinerary_start_date equals the itinerary's
     * start_date is searched for a segment list with the bundle's id, and that list becomes the
     * bundle's Segments; if several match, the last wins, and a bundle with no match keeps
     * Segments from an earlier call. For example, with bundles 5 and 7 and prices for dates A and
     * B, choosing the B itinerary gives bundle 5 the segments listed under id 5 in B's entry.
     */
    private void UpdateData(Itinerary itinerary) {
        if (tourDetails.bundles != null && tourDetails.prices != null) {
            for (lastsecond.org.lastsecond.model.Bundle b : tourDetails.bundles) {

                for (BundelPrice bp : tourDetails.prices)
                    if (bp.itinerary_start_date.equals(itinerary.start_date))
                        for (BundelSegment bs : bp.bundles)
                            if (bs.bundle_id == b.id)
                                b.Segments = bs.segments;


            }
        }
        // The same bundle objects are posted again after each update; a null or empty list posts
        // nothing.
        if (tourDetails.bundles != null && tourDetails.bundles.size() > 0) {
            BusProvider.getInstance().postSticky(new MessageEventBundel(tourDetails.bundles));
        }
    }

    /**
     * Builds the horizontal itinerary picker; clicking an item makes it the current itinerary for
     * the legs and bundle events, as LoadData does for the first one.
     */
    private void InitItinerary(List<Itinerary> mData) {


        mItineraryListAdapter = new ItineraryListAdapter(this, mData, new onItemClickCallback() {

            @Override
            public void onItemClick(Object obj, View view, int Position) {
                Itinerary itinerary = (Itinerary) obj;
                if (itinerary != null && itinerary.legs != null && itinerary.legs.size() > 0 && tourDetails.company != null)
                    itinerary.legs.get(0).company = tourDetails.company.name;

                BusProvider.getInstance().postSticky(new MessageEventLegs(itinerary.legs));
                UpdateData(itinerary);

            }
        });

        // reverseLayout true puts item 0 at the far end of the horizontal row, so the items run
        // from right to left.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);

        itinerary_grid_view.setLayoutManager(mLayoutManager);
        itinerary_grid_view.setAdapter(mItineraryListAdapter);
    }

    /**
     * Replaces each tab's default view with custom_tab_title and recolors its title and icon text
     * when the selection changes; the listener finds the TextViews again through
     * tab.getCustomView(), so every tab needs the custom view set by the loop.
     */
    private void InitTabLayout(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            // Inflated without a parent, so the layout parameters on the root of custom_tab_title
            // are not applied.
            View newTab = LayoutInflater.from(this).inflate(R.layout.custom_tab_title, null);

            // Set the text to the tab
            TextView text = (TextView) newTab.findViewById(android.support.v4.R.id.title);
            TextView icon = (TextView) newTab.findViewById(android.support.v4.R.id.icon);
            text.setText(mAppSectionsPagerAdapter.getPageTitle(i));
            icon.setText(mAppSectionsPagerAdapter.getPageIcon(i));
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(newTab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView text = (TextView) tab.getCustomView().findViewById(android.support.v4.R.id.title);
                TextView icon = (TextView) tab.getCustomView().findViewById(android.support.v4.R.id.icon);
                icon.setTextColor(getResources().getColor(R.color.tabSelectedTextColor));
                text.setTextColor(getResources().getColor(R.color.tabSelectedTextColor));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = (TextView) tab.getCustomView().findViewById(android.support.v4.R.id.title);
                TextView icon = (TextView) tab.getCustomView().findViewById(android.support.v4.R.id.icon);
                icon.setTextColor(getResources().getColor(R.color.tabTextColor));
                text.setTextColor(getResources().getColor(R.color.tabTextColor));
                // Tab unselected
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tab reselected
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only delegates to the default handling; no menu item is handled here.
        return super.onOptionsItemSelected(menuItem);
    }

    private void initView() {

        progressBar = findViewById(R.id.progressBar);
        mImage = (ImageView) findViewById(R.id.image);
        mSubTitle = (TextView) findViewById(R.id.subtitle);
        mTitle = (TextView) findViewById(android.support.v4.R.id.title);
        mAgenceName = (TextView) findViewById(R.id.agenceName);
        mAgencePhone = (TextView) findViewById(R.id.agencePhone);
        mPhoneCall = (TextView) findViewById(R.id.phonecall);
        // Shared by the dial button, the phone text and the agency name; it does nothing until
        // details with at least one phone are loaded. ACTION_DIAL only opens the dialer with the
        // number filled in, so no call permission is needed.
        View.OnClickListener call = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tourDetails != null && tourDetails.agency != null && tourDetails.agency.telephone != null && tourDetails.agency.telephone.size() > 0) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // Unlike the shown text, code and number are joined with no separator, e.g.
                    // 021 and 1234 become tel:0211234.
                    callIntent.setData(Uri.parse("tel:" + tourDetails.agency.telephone.get(0).code + tourDetails.agency.telephone.get(0).number));
                    startActivity(callIntent);
                }
            }
        };

        mPhoneCall.setOnClickListener(call);
        mAgencePhone.setOnClickListener(call);
        mAgenceName.setOnClickListener(call);

        // These four views route to this activity's onClick, which switches on the view id.
        mShare = findViewById(R.id.share);
        mShare.setOnClickListener(this);
        mComment = findViewById(R.id.comment);
        mComment.setOnClickListener(this);
        mFlipComment = (EasyFlipView) findViewById(R.id.flip_comment);
        mSendComment = findViewById(R.id.send_comment);
        mSendComment.setOnClickListener(this);
        mCommentcount = (TextView) findViewById(R.id.commentcount2);
        mFave = (TextView) findViewById(R.id.fave);
        mFave.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                Share();
                break;
            case R.id.comment:
                mFlipComment.flipTheView();
                break;
            case R.id.send_comment:
                // Posting a comment needs a logged-in user token; without one the login screen is
                // opened instead.
                if (UserManager.getInstance(this).mUserToken != null) {
                    UserManager.getInstance(this).PostComment(getSupportFragmentManager(), this, "tour", TourID);
                } else {
                    UtilIntent.ShowLogin(this);
                }
                break;
            case R.id.fave:
                // tourDetails is passed as it is, so it is null if the toggle comes before the
                // tour has loaded.
                FavoriteManager.ToggleFave(this, mFave, TourID, EntityType.TOUR, tourDetails);
                break;
        }
    }

    /**
     * Fills the remote-config share template with the loaded tour bound as item, then turns the
     * HTML into plain text before sharing; any exception along the way is logged and the share is
     * skipped.
     */
    public void Share() {
        try {
            StringBuilder sb = new StringBuilder(App.getRemoteConfig().getString(Constans.TourSharePattern));
            String result = AlephFormatter.str(sb
                    .toString())
                    .arg("item", tourDetails)
                    .fmt();

            final String ShareText = Html.fromHtml(result).toString();
            UtilIntent.ShareText(this, ShareText);
        } catch (Exception ex) {
            CrashManager.LogCrash(ex);
        }

    }
}
