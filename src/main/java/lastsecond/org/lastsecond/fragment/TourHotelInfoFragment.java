package lastsecond.org.lastsecond.fragment;

import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.TourHotelInfoListAdapter;
import lastsecond.org.lastsecond.busEvent.MessageEventBundel;
import lastsecond.org.lastsecond.model.Bundle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telvarel.LastSecond.R;

/**
 * A fragment representing a list of Items.
 */
public class TourHotelInfoFragment extends GeneralListBusFragment<Bundle> {
    @Override
    protected GeneralListAdapter CreateAdapter() {
        return new TourHotelInfoListAdapter(getContext(), Data, null);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_recyclerview_list;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TourHotelInfoFragment() {
    }

    // The column count is not passed on to this fragment.
    @SuppressWarnings("unused")
    public static TourHotelInfoFragment newInstance(int columnCount) {
        return new TourHotelInfoFragment();
    }
    /**
     * MAIN runs this on the main thread, which owns the list and its views. It is sticky, so
     * bundles posted before the page registered still arrive.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDataHotelLoad(MessageEventBundel e)
    {
        // Only the first element is checked to be the model Bundle, not android.os.Bundle.
        if(e.Data!=null && e.Data.size()>0 && e.Data.get(0) instanceof Bundle ) {
            // Called with the incoming item count before the list is replaced.
            SetCache(e.Data.size());
            Data.clear();
            Data.addAll(e.Data);
            SuccessfulLoadData();
        }
    }

}
