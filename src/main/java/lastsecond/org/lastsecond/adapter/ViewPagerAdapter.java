/*
 * Backs a ViewPager with fragments kept in three parallel lists filled by addFrag, so index i
 * gives the fragment, title and icon glyph of page i. Pages appear in the order they were added.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages, each with a title and an icon-font glyph, in the order they were added.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mIconList = new ArrayList<>();
    private final List<String> mTitleList = new ArrayList<>();

    public ViewPagerAdapter(Context context, FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void addFrag(Fragment fragment, String icon, String title) {
        // All three lists grow together so their indexes stay aligned; asking for a position that
        // was never added throws IndexOutOfBoundsException.
        mFragmentList.add(fragment);
        mIconList.add(icon);
        mTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }

    public CharSequence getPageIcon(int position) {
        return mIconList.get(position);
    }
}
