/*
 * Runs one search request for a phrase and location and turns the response into tabs. newInstance
 * stores the two values as arguments, and onCreate reads them back. onCreateView inflates the
 * layout, links an empty pager adapter to the tab strip through InitData, then calls LoadData.
 * When the response arrives, each result group that has data (travelogues, posts, hotels, tours)
 * adds a list fragment page to the adapter and posts its items on the shared bus, where that list
 * fragment's subscriber appends them. The pager then switches to the last page added.
 */
package lastsecond.org.lastsecond.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import lastsecond.org.lastsecond.adapter.ViewPagerAdapter;
import lastsecond.org.lastsecond.busEvent.BusProvider;
import lastsecond.org.lastsecond.busEvent.MessageEventHotel;
import lastsecond.org.lastsecond.busEvent.MessageEventNews;
import lastsecond.org.lastsecond.busEvent.MessageEventTour;
import lastsecond.org.lastsecond.busEvent.MessageEventTravel;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.SearchFullResult;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultFragment extends BaseFragment {

    /**
     * Search inputs; they stay null when the fragment was created without an arguments bundle.
     */
    String phrase;
    String location;
    TabLayout tabLayout;
    private ViewPager mViewPager;
    private ViewPagerAdapter mAppSectionsPagerAdapter;
    private View mProgressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            phrase = bundle.getString("phrase");
            location = bundle.getString("location");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View RootView = inflater.inflate(R.layout.fragment_tab_page, container, false);
        mViewPager = (ViewPager) RootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) RootView.findViewById(R.id.tabs);
        mProgressBar = RootView.findViewById(R.id.progressBar);
        // InitData must run before LoadData, because the response callback adds pages to the
        // adapter that InitData creates.
        InitData();
        LoadData(phrase, location);
        return RootView;
    }

    /**
     * Puts only non-null, non-empty values into the query map, so with both inputs empty the
     * request is sent with an empty map. The progress view stays visible until the callback runs.
     */
    public void LoadData(String phrase, String location) {
        Map<String, String> data = new HashMap<>();
        if (UtilView.isNotNullOrEmpty(phrase)) {
            data.put("phrase", phrase);
        }
        if (UtilView.isNotNullOrEmpty(location)) {
            data.put("location", location);
        }
        mProgressBar.setVisibility(View.VISIBLE);
        ServiceAdapter.GetService(this.getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).SearchResult(data).enqueue(new Callback<DataRespnose<SearchFullResult>>() {
            @Override
            public void onResponse(Call<DataRespnose<SearchFullResult>> call, Response<DataRespnose<SearchFullResult>> response) {
                // The response can arrive after the fragment is detached; returning here keeps
                // getString and the child-fragment adapter from being used on a detached fragment,
                // and leaves the progress view as it is.
                if (!isAdded()) return;
                mProgressBar.setVisibility(View.GONE);
                // An unsuccessful response or a missing body or item adds no page and only hides
                // the progress view.
                if (response.isSuccessful() && response.body() != null && response.body().item != null) {
                    if (response.body().item.travelogue != null && response.body().item.travelogue.data != null && response.body().item.travelogue.data.size() > 0) {
                        // Tabs appear in the order of these checks: travelogue, post, hotel, tour.
                        // The new list fragment gets no arguments; its rows come only from the bus
                        // event posted right after.
                        mAppSectionsPagerAdapter.addFrag(new SearchResultTraveloguesListFragment(), getString(R.string.padnote), "سفرنامه");
                        mAppSectionsPagerAdapter.notifyDataSetChanged();
                        BusProvider.getInstance().post(new MessageEventTravel(response.body().item.travelogue.data));
                    }
                    if (response.body().item.post != null && response.body().item.post.data != null && response.body().item.post.data.size() > 0) {
                        mAppSectionsPagerAdapter.addFrag(new SearchResultNewsListFragment(), getString(R.string.buildings), "خبر");
                        mAppSectionsPagerAdapter.notifyDataSetChanged();
                        BusProvider.getInstance().post(new MessageEventNews(response.body().item.post.data));
                    }
                    if (response.body().item.hotel != null && response.body().item.hotel.data != null && response.body().item.hotel.data.size() > 0) {
                        mAppSectionsPagerAdapter.addFrag(new SearchResultHotelListFragment(), getString(R.string.placeholder), "هتل ها");
                        mAppSectionsPagerAdapter.notifyDataSetChanged();
                        BusProvider.getInstance().post(new MessageEventHotel(response.body().item.hotel.data));
                    }
                    if (response.body().item.tour != null && response.body().item.tour.data != null && response.body().item.tour.data.size() > 0) {
                        mAppSectionsPagerAdapter.addFrag(new SearchResultTourListFragment(), getString(R.string.placeholder), "تورها");
                        mAppSectionsPagerAdapter.notifyDataSetChanged();
                        BusProvider.getInstance().post(new MessageEventTour(response.body().item.tour.data));
                    }
                    // Selects the last page added; for example, with travelogue and hotel results
                    // the count is 2, so page 1 (hotels) is shown.
                    mViewPager.setCurrentItem(mAppSectionsPagerAdapter.getCount() - 1);
                }
            }

            @Override
            public void onFailure(Call<DataRespnose<SearchFullResult>> call, Throwable t) {
                // A failed call only hides the progress view and shows no message or page.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The adapter starts empty and is filled in LoadData. An offscreen limit of 4 keeps up to four
     * pages on each side alive, so every page this screen can add stays created at once.
     */
    private void InitData() {
        mAppSectionsPagerAdapter = new ViewPagerAdapter(getContext(), getChildFragmentManager());
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mAppSectionsPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Keeping phrase and location in the arguments bundle lets them survive recreation; onCreate
     * reads them back.
     */
    public static SearchResultFragment newInstance(String phrase, String location) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("phrase", phrase);
        args.putString("location", location);
        fragment.setArguments(args);
        return fragment;
    }
}
