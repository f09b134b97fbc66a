/*
 * Builds a tabbed pager of favorites with one FavoritesListFragment page per entity type:
 * travelogues, news, hotels and tours. InitData runs from onCreateView once both views are found.
 * It creates the pages, attaches the adapter and ties the TabLayout to the pager, so the tabs
 * follow the pages.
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
import lastsecond.org.lastsecond.db.EntityType;

import org.telvarel.LastSecond.R;

public class FavoritesFragment extends BaseFragment {
    private ViewPagerAdapter mAppSectionsPagerAdapter;
    private ViewPager mViewPager;
    TabLayout tabLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View RootView = inflater.inflate(R.layout.fragment_tab_page, container, false);
        mViewPager = (ViewPager) RootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) RootView.findViewById(R.id.tabs);
        InitData();
        return RootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void InitData(){
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        mAppSectionsPagerAdapter = new ViewPagerAdapter(getContext(), getChildFragmentManager());

        mAppSectionsPagerAdapter.addFrag(FavoritesListFragment.newInstance(EntityType.Travelogues),getString(R.string.padnote),"سفرنامه");
        mAppSectionsPagerAdapter.addFrag(FavoritesListFragment.newInstance(EntityType.NEWS),getString(R.string.buildings),"خبر");
        mAppSectionsPagerAdapter.addFrag(FavoritesListFragment.newInstance(EntityType.HOTEL),getString(R.string.placeholder),"هتل ها");
        mAppSectionsPagerAdapter.addFrag(FavoritesListFragment.newInstance(EntityType.TOUR),getString(R.string.placeholder),"تورها");

        mViewPager.setAdapter(mAppSectionsPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        // Opens on the last page; with four pages that is index 3, the tour favorites.
        mViewPager.setCurrentItem(mAppSectionsPagerAdapter.getCount()-1);
        // A limit equal to the page count, four here, keeps every page alive instead of destroying
        // the ones that go off screen.
        mViewPager.setOffscreenPageLimit(mAppSectionsPagerAdapter.getCount());
    }
 }
