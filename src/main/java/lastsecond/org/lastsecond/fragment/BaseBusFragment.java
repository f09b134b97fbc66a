package lastsecond.org.lastsecond.fragment;

import lastsecond.org.lastsecond.busEvent.BusProvider;

/**
 * A BaseFragment whose @Subscribe methods receive bus events from onStart to onStop, so sticky
 * events arrive once the view exists.
 */
public class BaseBusFragment extends BaseFragment {

    @Override
    public void onStart() {
        super.onStart();
        if (!BusProvider.getInstance().isRegistered(this))
            BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }
}
