/*
 * Shows the user's travelogues from a main-thread bus event and opens a travelogue's detail page
 * when one is tapped. The handler replaces the whole shared Data list and refreshes it, so the
 * last event wins.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.view.View;

import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.TraveloguesListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.busEvent.MessageEventTravelogues;
import lastsecond.org.lastsecond.model.Articel;
import lastsecond.org.lastsecond.model.UserReviews;
import lastsecond.org.lastsecond.util.AddressManager;
import lastsecond.org.lastsecond.util.UtilIntent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardTraveloguesListFragment extends GeneralListBusFragment<Articel> {

    UserReviews Reviews;
    @Override
    protected GeneralListAdapter CreateAdapter() {
        // Builds the detail address from the travelogue's own query parameters and starts it
        // directly as a VIEW intent, without going through the hosting listener.
        return new TraveloguesListAdapter(getContext(), Data, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                if (obj != null && obj instanceof Articel) {
                    final Articel articel = (Articel) obj;

                    UtilIntent.StartDirectUri(getContext(), Intent.ACTION_VIEW, AddressManager.getIntenAddress("traveloguedetails", articel.ToQueryParam()));

                }
            }
        });
    }

    @Override
    protected void InitView(View Root) {
        super.InitView(Root);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(MessageEventTravelogues e) {
        // Null Data is ignored and the current list stays; an empty list does clear it.
        if(e.Data!=null){
            Data.clear();
            Data.addAll(e.Data);
            SuccessfulLoadData();
        }
    }

}
