/*
 * Hosts the user's dashboard as four tabbed pages and feeds them from one backend call.
 * onCreateView builds the pager and tabs. onActivityCreated then requests the dashboard info and,
 * on success, posts its reviews, travelogues and videos as three separate bus events for the
 * matching list fragments to consume. Back presses are forwarded to whichever page is currently
 * shown.
 */
package lastsecond.org.lastsecond.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lastsecond.org.lastsecond.adapter.ViewPagerAdapter;
import lastsecond.org.lastsecond.busEvent.BusProvider;
import lastsecond.org.lastsecond.busEvent.MessageEventTravelogues;
import lastsecond.org.lastsecond.busEvent.MessageEventUserReview;
import lastsecond.org.lastsecond.busEvent.MessageEventVideos;
import lastsecond.org.lastsecond.model.UserDashboardInfo;
import lastsecond.org.lastsecond.service.ServiceAdapter;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardReviewFragment extends BaseFragment {

    private ViewPager mViewPager;
    private ViewPagerAdapter mAppSectionsPagerAdapter;
    TabLayout tabLayout;
    private View mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View RootView = inflater.inflate(R.layout.fragment_tab_page, container, false);
        mViewPager = (ViewPager) RootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) RootView.findViewById(R.id.tabs);
        mProgressBar=RootView.findViewById(R.id.progressBar);
        InitData();
        return RootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoadData();

    }

    /**
     * Events are posted only for a successful response with a body. Each event carries its part as
     * received, and the shown list fragments ignore null Data. A failure just hides the progress
     * bar, so the pages keep whatever they already showed.
     */
    public void LoadData(){
        mProgressBar.setVisibility(View.VISIBLE);
        ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).DashboardInfo().enqueue(new Callback<UserDashboardInfo>() {
            @Override
            public void onResponse(Call<UserDashboardInfo> call, Response<UserDashboardInfo> response) {
                mProgressBar.setVisibility(View.GONE);
                if(response.isSuccessful() && response.body()!=null){
                    BusProvider.getInstance().post(new MessageEventUserReview(response.body().reviews));
                    BusProvider.getInstance().post(new MessageEventTravelogues(response.body().travelogues));
                    BusProvider.getInstance().post(new MessageEventVideos(response.body().videos));

                }
            }

            @Override
            public void onFailure(Call<UserDashboardInfo> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Pages are added in the same order the tabs appear, and every page gets the same padnote
     * title string plus its own label.
     */
    private void InitData() {
        mAppSectionsPagerAdapter = new ViewPagerAdapter(
                getContext(), getChildFragmentManager());



        mAppSectionsPagerAdapter.addFrag(new DashboardVideoListFragment(),getString(R.string.padnote),"ویدیوها");
        mAppSectionsPagerAdapter.addFrag(new DashboardTraveloguesListFragment(),getString(R.string.padnote),"سفرنامه");
        mAppSectionsPagerAdapter.addFrag(new DashboardReviewListFragment(),getString(R.string.padnote),"نقد و بررسی ها");
        mAppSectionsPagerAdapter.addFrag(new UserNotificationsListFragment(),getString(R.string.padnote),"اعلانات");

        mViewPager.setAdapter(mAppSectionsPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        // getCount() - 1 selects the last page, index 3 of 4, which is the notifications list.
        mViewPager.setCurrentItem(mAppSectionsPagerAdapter.getCount() - 1);
        // Setting the offscreen limit to the page count keeps every page created instead of
        // destroying pages that are swiped away, so each one stays able to receive the posted
        // events.
        mViewPager.setOffscreenPageLimit(mAppSectionsPagerAdapter.getCount());
    }

    @Override
    public boolean onBackClick() {
        // Delegates to the visible page's own onBackClick. The cast expects every page added in
        // InitData to be a BaseFragment.
        return (((BaseFragment) mAppSectionsPagerAdapter.getItem(mViewPager.getCurrentItem()))).onBackClick();
    }

}
