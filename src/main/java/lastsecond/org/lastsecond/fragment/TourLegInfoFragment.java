package lastsecond.org.lastsecond.fragment;

import android.os.Bundle;

import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.TourLegInfoListAdapter;
import lastsecond.org.lastsecond.busEvent.MessageEventLegs;
import lastsecond.org.lastsecond.model.Leg;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telvarel.LastSecond.R;

/**
 * A fragment representing a list of Items.
 */
public class TourLegInfoFragment extends GeneralListBusFragment<Leg> {
    @Override
    protected GeneralListAdapter CreateAdapter() {
        return new TourLegInfoListAdapter(getContext(), Data, null);
    }

    /**
     * MAIN and sticky, so this runs on the main thread, which owns the list and its views, and
     * also sees legs posted before the fragment registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventAsync(MessageEventLegs e)
    {
        // A null or empty list, or one whose first item is not a Leg, is ignored and the current
        // rows are kept.
        if(e.Data!=null && e.Data.size()>0 && e.Data.get(0) instanceof Leg) {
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
    public TourLegInfoFragment() {
    }

    @SuppressWarnings("unused")
    public static TourLegInfoFragment newInstance(int columnCount) {
        TourLegInfoFragment fragment = new TourLegInfoFragment();
        Bundle args = new Bundle();
        // The column count travels in the arguments under "column-count".
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }
}
