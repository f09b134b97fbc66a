/*
 * Lists travelogues page by page, filtered by a location the user drills into and by a chosen
 * sort. A breadcrumb trail (mLocationHistory) appears in a vertical list, and the horizontal
 * category list shows the children of the current location, fetched by LoadlocationData. Picking a
 * child sets locationId and starts both a child fetch and a list reload; the child joins the trail
 * only if it has children of its own. Picking a breadcrumb entry trims the trail back to it.
 * LoadData sends locationId and SortParam as query parameters and cancels any request still in
 * flight.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.KeyValueListAdapter;
import lastsecond.org.lastsecond.adapter.SublocationListAdapter;
import lastsecond.org.lastsecond.adapter.TraveloguesListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.model.Articel;
import lastsecond.org.lastsecond.model.DataItemsRespnose;
import lastsecond.org.lastsecond.model.DataListRespnose;
import lastsecond.org.lastsecond.model.KeyValue;
import lastsecond.org.lastsecond.model.Sublocation;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.AddressManager;
import lastsecond.org.lastsecond.util.UtilFormat;
import lastsecond.org.lastsecond.util.UtilIntent;
import lastsecond.org.lastsecond.util.UtilView;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TraveloguesListFragment extends GeneralListFragment<Articel> {
    private TextView mCaption;
    private TextView mSubtitleCaption;
    private TextView mSubtitle;
    private TextView mCount;
    protected RecyclerView mCategoryRecyclerView;
    protected RecyclerView mSublocationRecyclerView;
    protected KeyValueListAdapter mLocationHistoryAdapter;
    protected SublocationListAdapter mlocationAdapter;
    /**
     * Defaults to 1, and LoadData sends location_id only for values above 1, so 1 means no
     * location filter.
     */
    int locationId = 1;
    /**
     * The child last picked in the category list. LoadlocationData adds it to the trail once its
     * own child list comes back non-empty, and a breadcrumb click clears it.
     */
    Sublocation LastSelectedLocation = null;
    /**
     * Every entry is a Sublocation: the starting location added in InitLocationHistory, then each
     * picked child added in LoadlocationData.
     */
    List<KeyValue> mLocationHistory = new ArrayList<>();
    private ExpandableLayout mExpandableSublocationList;
    String SortParam;
    View filterbox;
    private View mSearchbox;
   private TextView mSublocationview;
    /**
     * The travelogue request in flight, kept so the next LoadData can cancel it.
     */
    Call<DataItemsRespnose<Articel>> call;

    @Override
    protected GeneralListAdapter CreateAdapter() {
        return new TraveloguesListAdapter(getContext(), Data, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                // Opens the details screen through an app address built from the item's query
                // parameters, and passes the article itself as the ARTICLE extra.
                if (obj!=null&& obj instanceof Articel)
                {
                    Articel item =(Articel) obj;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AddressManager.getIntenAddress("traveloguedetails", item.ToQueryParam())));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ARTICLE", (Serializable)obj);
                    UtilIntent.StartDirectUri(TraveloguesListFragment.this.getContext(),intent);

                }
            }
        });
    }
    @Override
    protected int getLayoutView() {
        return R.layout.fragment_general_list_with_sublocation;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView must run first, because every lookup below reads from root.
        super.onCreateView(inflater, container, savedInstanceState);
        filterbox =
        root.findViewById(R.id.filterbox);
        filterbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleSortMenu();
            }
        });



        mCaption = root.findViewById(R.id.caption);
        mCount = root.findViewById(R.id.count);

        mSubtitleCaption = root.findViewById(R.id.subtitle_caption);
        mSubtitle = root.findViewById(R.id.subtitle);
        mSubtitleCaption.setText("سفرنامه های");
        mCaption.setText("سفرنامه");
        mSublocationview=root.findViewById(R.id.sublocationview);
        mCategoryRecyclerView = root.findViewById(R.id.category_list);
        mSublocationRecyclerView = root.findViewById(R.id.sublocation_list);
        // With reverseLayout set to true, the first child is placed at the end of the row.
        mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mSublocationRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mExpandableSortLayout=root.findViewById(R.id.expandable_sort_layout);
        mExpandableSublocationList=root.findViewById(R.id.expandable_sublocation_list);
        // Picking a sort option closes the menu, stores the option's key as SortParam and reloads
        // the list with that sort.
        InitSortList(root, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                ToggleSortMenu();
                KeyValue newSelect = (KeyValue) obj;
                SortParam = newSelect.Key;
                ReloadData();
            }
        });

mSearchbox=root.findViewById(R.id.searchbox);
mSearchbox.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        if (mInteractionListener!=null)
            mInteractionListener.onInteraction(Intent.ACTION_VIEW, AddressManager.getIntenAddress("search"),null);
    }
});

        mSublocationview=root.findViewById(R.id.sublocationview);
        mSublocationview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sublocation view, the subtitle and the subtitle caption all toggle the
                // breadcrumb panel.
                mExpandableSublocationList.toggle();
            }
        });
        mSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpandableSublocationList.toggle();
            }
        });
        mSubtitleCaption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpandableSublocationList.toggle();
            }
        });
        // The argument arrives as a string and is parsed with 1 as the fallback.
        if (getArguments() != null && getArguments().containsKey("location_id")) {
            String prams = getArguments().getString("location_id", "");
            locationId = UtilFormat.IntTryParse(prams, 1);
        }

        return root;
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has read location_id, so the first breadcrumb entry carries the
        // final locationId.
        InitLocationHistory();

    }

    private void InitLocationHistory() {

        mLocationHistory.add(new Sublocation(locationId, "همه", "همه"));
        mLocationHistoryAdapter = new KeyValueListAdapter(getContext(), mLocationHistory, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                LastSelectedLocation = null;
                // Counts the entries after the clicked one. For example, with 4 entries and
                // Position 1, len is 2, and the loop removes the last two, which leaves the
                // clicked entry last.
                int len = mLocationHistory.size() - Position - 1;

                for (
                        int i = 0; i < len; i++)

                {
                    mLocationHistory.remove(mLocationHistory.size() - 1);
                }
                mLocationHistoryAdapter.notifyDataSetChanged();
                mExpandableSublocationList.collapse();
                // The clicked entry is now last, so it becomes the current location, and both the
                // children and the travelogues reload for it.
                if (mLocationHistory.size() > 0) {
                    locationId = mLocationHistory.get(mLocationHistory.size() - 1).id;
                    LoadlocationData();
                    ReloadData();

                    // The cast holds because only Sublocation objects are ever added to the trail.
                    Sublocation loc=(Sublocation)mLocationHistory.get(mLocationHistory.size() - 1);
                    if(loc!=null) {
                        mSubtitle.setText(loc.Title);
                        mCount.setText(String.valueOf(loc.Count));
                    }


                }

            }
        });
        mSublocationRecyclerView.setAdapter(mLocationHistoryAdapter);
        LoadlocationData();
    }

    protected void LoadlocationData() {
        ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).travelogueSubLocation(locationId)
                .enqueue(new Callback<DataListRespnose<Sublocation>>() {
                    @Override
                    public void onResponse(Call<DataListRespnose<Sublocation>> call, Response<DataListRespnose<Sublocation>> response) {
                        // An empty child list leaves both the category list and the trail
                        // unchanged, so a location with no children never enters the trail.
                        if (response.isSuccessful() && response.body() != null && response.body().items.size() > 0) {
                            if (LastSelectedLocation != null) {
                                mLocationHistory.add(LastSelectedLocation);
                                mLocationHistoryAdapter.SetLastSelected();
                                mLocationHistoryAdapter.notifyDataSetChanged();
                            }

                            // Each non-empty response replaces the category adapter with one that
                            // holds the new children.
                            mlocationAdapter = new SublocationListAdapter(getContext(), response.body().items, new onItemClickCallback() {
                                @Override
                                public void onItemClick(Object obj, View view, int Position) {

                                    // Picking a child filters the travelogues by it right away,
                                    // while the trail waits for the child's own list in
                                    // LoadlocationData.
                                    LastSelectedLocation = (Sublocation) obj;
                                    locationId = LastSelectedLocation.id;
                                    mSubtitle.setText(LastSelectedLocation.Title);
                                    mCount.setText(String.valueOf(LastSelectedLocation.Count));
                                    LoadlocationData();
                                    ReloadData();

                                }
                            });
                            mCategoryRecyclerView.setAdapter(mlocationAdapter);
                        }

                    }

                    @Override
                    public void onFailure(Call<DataListRespnose<Sublocation>> call, Throwable t) {
                        // A failed child-location fetch is reported through the list's shared
                        // failure handling.
                        FailLoadingData(t);
                    }
                });
    }


    @Override
    protected void LoadData(int PageNumber, Boolean ClearOldData) {
        super.LoadData(PageNumber, ClearOldData);
        this.BeforLoadingData();
        Map<String, String> data = new HashMap<String, String>();

        // With locationId 1 and no sort chosen, the request carries only the page number.
        if (locationId > 1) data.put("location_id", String.valueOf(locationId));
        if (UtilView.isNotNullOrEmpty(SortParam))
            data.put("sort", SortParam);
        // Retrofit reports a cancelled call through onFailure, which then leaves the loading state
        // to the newer request.
        if(call!=null)
            call.cancel();
         call = ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT)
                .Travelogues(PageNumber, data);
        call.enqueue(new Callback<DataItemsRespnose<Articel>>() {
                    @Override
                    public void onResponse(Call<DataItemsRespnose<Articel>> call, Response<DataItemsRespnose<Articel>> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().items != null && response.body().items.data != null) {
                            // Old rows are cleared only after new data arrives, so a failed reload
                            // keeps the previous list. The count shows the server's total rather
                            // than the number of rows loaded.
                            DoClear(ClearOldData);
                            Data.addAll(response.body().items.data);
                            mCount.setText(String.valueOf(response.body().items.total));
                            SuccessfulLoadData();
                        } else
                            FailLoadingData(null);
                    }

                    @Override
                    public void onFailure(Call<DataItemsRespnose<Articel>> call, Throwable t) {
                        if (call.isCanceled())
                            return;
                        FailLoadingData(t);
                    }
                });
    }
}
