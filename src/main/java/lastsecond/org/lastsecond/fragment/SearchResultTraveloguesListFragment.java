/*
 * Lists travelogues from a search and opens one in a details screen when tapped. The base class
 * holds Data, the recycler view and the adapter from CreateAdapter. MessageEventTravel events on
 * the bus are the only source of rows, appended in onDataLoad. Unlike the other result lists, the
 * link intent also carries the whole item as an extra.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.Locale;

import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.TraveloguesListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.busEvent.MessageEventTravel;
import lastsecond.org.lastsecond.model.Articel;
import lastsecond.org.lastsecond.util.UtilIntent;

import org.greenrobot.eventbus.Subscribe;
import org.telvarel.LastSecond.R;

public class SearchResultTraveloguesListFragment extends GeneralListBusFragment<Articel> {
    @Override
    protected GeneralListAdapter CreateAdapter() {
        return new TraveloguesListAdapter(getContext(), Data, new onItemClickCallback() {
            @Override
            public void onItemClick(Object currentItem, View view, int Position) {
                // Only non-null Articel items lead anywhere; other taps are ignored.
                if (currentItem == null || !(currentItem instanceof Articel))
                    return;
                Articel travelog = (Articel) currentItem;
                // ToQueryParam supplies the TravelogueDetails query, formatted with Locale.US.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, "lastsecond://TravelogueDetails?%s", travelog.ToQueryParam())));
                // NEW_TASK lets the link start even when the context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The receiving screen gets the article both in the link and as the "ARTICLE"
                // extra; the cast throws ClassCastException unless Articel implements
                // Serializable.
                intent.putExtra("ARTICLE",(Serializable) currentItem);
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
        // The list settings below need mRecyclerView, which exists only after the base view is
        // built.
        root = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        return root;
    }

    @Subscribe
    public void onDataLoad(MessageEventTravel event) {
        // New travelogues are added after the existing ones; nothing is cleared first.
        if (event != null) {
            Data.addAll(event.Data);
            mAdapter.notifyDataSetChanged();
        }
    }
}
