/*
 * Shows tour filter headers in a recycler list, filled from MessageEventTourFilter events posted
 * on the event bus. The adapter is built over the shared Data list, so the handler refills that
 * list in place and then calls SuccessfulLoadData.
 */
package lastsecond.org.lastsecond.fragment;

import android.os.Bundle;

import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.TourFilterListAdapter;
import lastsecond.org.lastsecond.busEvent.MessageEventTourFilter;
import lastsecond.org.lastsecond.model.TourFilterHeader;
import lastsecond.org.lastsecond.model.TourFilterItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telvarel.LastSecond.R;

/**
 * A fragment representing a list of Items.
 */
public class TourFilterListFragment extends GeneralListBusFragment<TourFilterHeader<TourFilterItem>> {

    @Override
    protected GeneralListAdapter CreateAdapter() {
        return new TourFilterListAdapter(getContext(), Data, null);
    }

    /**
     * MAIN and sticky, so this runs on the main thread, which owns the list and its views, and
     * also receives the last filter event posted before the fragment registered.
     */
    @Subscribe(sticky = true , threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventAsync(MessageEventTourFilter e)
    {
        // A null or empty event is ignored, so the list already shown stays unchanged.
        if(e.Data!=null && e.Data.size()>0) {
            // The adapter was given this same list object in CreateAdapter, so the list is cleared
            // and refilled rather than replaced.
            Data.clear();
            Data.addAll(e.Data);
            SuccessfulLoadData();
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_recyclerview_list;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TourFilterListFragment() {
    }

    @SuppressWarnings("unused")
    public static TourFilterListFragment newInstance(int columnCount) {
        TourFilterListFragment fragment = new TourFilterListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }
}
