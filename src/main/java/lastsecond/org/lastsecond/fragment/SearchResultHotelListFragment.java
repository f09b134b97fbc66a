package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.HotelListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.busEvent.MessageEventHotel;
import lastsecond.org.lastsecond.model.Hotel;
import lastsecond.org.lastsecond.util.UtilIntent;

import org.greenrobot.eventbus.Subscribe;
import org.telvarel.LastSecond.R;

public class SearchResultHotelListFragment extends GeneralListBusFragment<Hotel> {
    @Override
    protected GeneralListAdapter CreateAdapter() {
        // The adapter is handed the same Data list that onDataLoad fills, so added hotels appear
        // after notifyDataSetChanged.
        return new HotelListAdapter(getContext(), Data, new onItemClickCallback() {
            @Override
            public void onItemClick(Object currentItem, View view, int Position) {
                // Taps on a null or non-Hotel item are ignored.
                if (currentItem == null || !(currentItem instanceof Hotel))
                    return;
                Hotel hotel = (Hotel) currentItem;
                // The hotel's ToQueryParam result becomes the link's query string; Locale.US keeps
                // the formatting the same whatever the device locale.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US,"lastsecond://HotelDetails?%s", hotel.ToQueryParam())));
                UtilIntent.StartDirectUri(getContext(), intent);
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_general_recycleview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates root and finds mRecyclerView, so the list settings can only be
        // applied after this call.
        root = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        return root;
    }

    @Subscribe
    public void onDataLoad(MessageEventHotel event) {
        // Items are appended, not replaced, so a second event for the same fragment adds its
        // hotels after the earlier ones.
        if (event != null) {
            Data.addAll(event.Data);
            mAdapter.notifyDataSetChanged();
        }
    }
}
