/*
 * Hotel list screen that narrows results by a drill-down location hierarchy and a sort key.
 * Picking a child location sets locationId, asks the server for that location's children through
 * LoadlocationData and reloads hotels through LoadData. When children come back, the picked
 * location is appended to mLocationHistory, which the breadcrumb list shows. Tapping a breadcrumb
 * trims the history back to it and reloads both lists. locationId, SortParam and the history are
 * shared by all of these callbacks, and each loader cancels its own pending request before
 * starting another.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.HotelListAdapter;
import lastsecond.org.lastsecond.adapter.KeyValueListAdapter;
import lastsecond.org.lastsecond.adapter.SublocationListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.model.DataItemsRespnose;
import lastsecond.org.lastsecond.model.Hotel;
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

public class HotelListFragment extends GeneralListFragment<Hotel> {

    protected RecyclerView mCategoryRecyclerView;
    protected RecyclerView mSublocationRecyclerView;
    protected KeyValueListAdapter mLocationHistoryAdapter;
    protected SublocationListAdapter mlocationAdapter;
    private ExpandableLayout mExpandableSublocationList;
    private TextView mSubtitleCaption;
    private TextView mCaption;
    private TextView mSubtitle;
    private TextView mCount;
    private View mSearchbox;
    private TextView mFilterbox;
    private TextView mSublocationview;
    /**
     * Key of the chosen sort entry; it is sent as the sort query value only when not empty.
     */
    String SortParam;
    /**
     * Location whose hotels and children are loaded. The value 1 acts as the unfiltered root:
     * LoadData sends location_id only when it is above 1.
     */
    int locationId = 1;
    /**
     * Breadcrumb trail shown in the sublocation list. Index 0 is the entry made from the starting
     * locationId, and later entries are Sublocation objects appended as the user drills down.
     */
    List<KeyValue> mLocationHistory = new ArrayList<KeyValue>();
    /**
     * Child picked most recently and not yet in the history. LoadlocationData appends it only if
     * that child turns out to have children of its own, and a breadcrumb tap clears it.
     */
    Sublocation LastSelectedLocation = null;
    /**
     * True only while LoadData cancels the previous request; the next request starts with it
     * false. onFailure reports an error only while this is false and the call was not cancelled.
     */
    boolean UserCancel = false;
    /**
     * The pending hotel-page request, cancelled when LoadData starts a newer one.
     */
    Call<DataItemsRespnose<Hotel>> call;
    /**
     * The in-flight sublocation request, kept so the next LoadlocationData can cancel it first.
     */
    Call<List<Sublocation>> locationCall;

    @Override
    protected GeneralListAdapter CreateAdapter() {
        // Tapping a hotel opens its details through a view intent whose address comes from
        // AddressManager with the hotel's query parameters; taps carrying null or a non-Hotel
        // object are ignored.
        return new HotelListAdapter(this.getContext(), Data, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                if (obj != null && obj instanceof Hotel) {
                    Hotel Hotel = (Hotel) obj;
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AddressManager.getIntenAddress("hoteldetails", Hotel.ToQueryParam())));
                    UtilIntent.StartDirectUri(getContext(), intent);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // This first listener is replaced further down, where the same view gets a listener that
        // toggles the sublocation list instead of the sort menu.
        root.findViewById(R.id.sublocationview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToggleSortMenu();
            }
        });
        // The views looked up below are used without null checks, so the root layout must contain
        // each of these ids.
        mCaption = (TextView) root.findViewById(R.id.caption);
        mCount = (TextView) root.findViewById(R.id.count);
        mSubtitleCaption = (TextView) root.findViewById(R.id.subtitle_caption);
        mSubtitle = (TextView) root.findViewById(R.id.subtitle);
        mSubtitleCaption.setText("هتل های");
        mCaption.setText("هتل");
        mCategoryRecyclerView = (RecyclerView) root.findViewById(R.id.category_list);
        mSublocationRecyclerView = (RecyclerView) root.findViewById(R.id.sublocation_list);
        // The category row is horizontal with reverse layout, so its items are laid out starting
        // from the opposite edge.
        mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mSublocationRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mExpandableSortLayout = (ExpandableLayout) root.findViewById(R.id.expandable_sort_layout);
        mExpandableSublocationList = (ExpandableLayout) root.findViewById(R.id.expandable_sublocation_list);

        // Picking a sort option closes the menu, keeps the option's Key as SortParam and reloads
        // the hotel list through ReloadData.
        InitSortList(root, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                ToggleSortMenu();
                KeyValue value = (KeyValue) obj;
                SortParam = value.Key;
                ReloadData();
            }
        });

        mFilterbox = (TextView) root.findViewById(R.id.filterbox);
        mFilterbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToggleSortMenu();
            }
        });
        mSublocationview = (TextView) root.findViewById(R.id.sublocationview);
        mSublocationview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mExpandableSublocationList.toggle();
            }
        });
        // The subtitle and its caption open the same sublocation list as the sublocation view.
        mSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mExpandableSublocationList.toggle();
            }
        });
        mSubtitleCaption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mExpandableSublocationList.toggle();
            }
        });
        mSearchbox = root.findViewById(R.id.searchbox);
        mSearchbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInteractionListener != null)
                    mInteractionListener.onInteraction(Intent.ACTION_VIEW, AddressManager.getIntenAddress("search"), null);
            }
        });
        // location_id arrives as a string argument and is parsed with 1 as the fallback, the same
        // value as the field's default. This runs before onActivityCreated builds the history, so
        // the first breadcrumb uses the parsed id.
        if (getArguments() != null && getArguments().containsKey("location_id")) {
            String prams = getArguments().getString("location_id", "");
            locationId = UtilFormat.IntTryParse(prams, 1);
        }
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // InitLocationHistory needs both locationId from the arguments and the sublocation
        // RecyclerView found in onCreateView, so it runs here, after the view exists.
        InitLocationHistory();
    }

    private void InitLocationHistory() {
        // The root breadcrumb carries the starting locationId, so tapping it returns to the first
        // location.
        mLocationHistory.add(new Sublocation(locationId, "همه", "همه"));
        mLocationHistoryAdapter = new KeyValueListAdapter(this.getContext(), mLocationHistory, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                // Cleared so the LoadlocationData call below does not append a stale pick to the
                // trimmed history.
                LastSelectedLocation = null;
                // Entries after the tapped one are dropped from the end. For a history of 4 and a
                // tap at position 1, len is 2, leaving positions 0 and 1; a tap on the last entry
                // removes nothing and just reloads it.
                int len = mLocationHistory.size() - Position - 1;
                for (int i = 0; i < len; i++) {
                    mLocationHistory.remove(mLocationHistory.size() - 1);
                }
                mLocationHistoryAdapter.notifyDataSetChanged();
                mExpandableSublocationList.collapse();
                if (mLocationHistory.size() > 0) {
                    // The tapped entry is now last, so its id becomes the current location for
                    // both reloads.
                    locationId = mLocationHistory.get(mLocationHistory.size() - 1).id;
                    LoadlocationData();
                    ReloadData();
                    // Index 0 is a Sublocation as well, so this cast holds for every entry the
                    // shown code adds.
                    Sublocation loc = (Sublocation) mLocationHistory.get(mLocationHistory.size() - 1);
                    if (loc != null) {
                        mSubtitle.setText(loc.Title);
                        mCount.setText(String.valueOf(loc.Count));
                    }
                }
            }
        });
        // LoadlocationData fills the category row with the root's children; LastSelectedLocation
        // is still null here, so nothing is appended.
        mSublocationRecyclerView.setAdapter(mLocationHistoryAdapter);
        LoadlocationData();
    }

    /**
     * Fetches the children of locationId. Only a successful, non-empty response touches the
     * history or replaces the category row. A request still pending is cancelled, so only the
     * newest pick joins the history.
     */
    protected void LoadlocationData() {
        if (locationCall != null) locationCall.cancel();
        (locationCall = ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT)
                .HotelSubLocation(locationId))
                .enqueue(new Callback<List<Sublocation>>() {
                    @Override
                    public void onResponse(Call<List<Sublocation>> call, Response<List<Sublocation>> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                            // The picked child becomes a breadcrumb only now that it is known to
                            // have children. A leaf pick changes locationId and the hotel list but
                            // leaves the history and category row as they were.
                            if (LastSelectedLocation != null) {
                                mLocationHistory.add(LastSelectedLocation);
                                mLocationHistoryAdapter.SetLastSelected();
                                mLocationHistoryAdapter.notifyDataSetChanged();
                            }
                            // Each tap on a child repeats the drill-down: it updates the subtitle
                            // and count from the child, then loads the child's own children and
                            // its hotels.
                            mlocationAdapter = new SublocationListAdapter(getContext(), response.body(), new onItemClickCallback() {
                                @Override
                                public void onItemClick(Object obj, View view, int Position) {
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
                    public void onFailure(Call<List<Sublocation>> call, Throwable throwable) {
                        // A sublocation failure goes through the same failure path as the hotel
                        // list; a cancelled request reports nothing.
                        if (!call.isCanceled()) FailLoadingData(throwable);
                    }
                });
    }


    @Override
    protected void LoadData(int PageNumber, final Boolean ClearOldData) {
        super.LoadData(PageNumber, ClearOldData);
        // For locationId 1 no location_id is sent, so the server gets no location filter; sort is
        // added only when SortParam holds a value.
        Map<String, String> data = new HashMap<>();
        if (locationId > 1) data.put("location_id", String.valueOf(locationId));
        if (UtilView.isNotNullOrEmpty(SortParam)) data.put("sort", SortParam);
        // Only the newest request should fill Data. The old one is cancelled, and its failure
        // callback is silenced by isCanceled.
        if (call != null) {
            UserCancel = true;
            call.cancel();
        }
        UserCancel = false;
        BeforLoadingData();
        call =
                ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT)
                        .hotels(PageNumber, data);
        call.enqueue(new Callback<DataItemsRespnose<Hotel>>() {
            @Override
            public void onResponse(Call<DataItemsRespnose<Hotel>> call, Response<DataItemsRespnose<Hotel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // ClearOldData is passed to DoClear only here, after a successful body
                    // arrives.
                    DoClear(ClearOldData);
                    // The count label takes the server's total field, replacing the location count
                    // set when a child was picked.
                    mCount.setText(String.valueOf(response.body().items.total));
                    Data.addAll(response.body().items.data);
                    SuccessfulLoadData();
                } else {
                    // A non-success status or empty body reaches the failure path with no
                    // throwable.
                    FailLoadingData(null);
                }
            }

            @Override
            public void onFailure(Call<DataItemsRespnose<Hotel>> call, Throwable throwable) {
                if (!call.isCanceled() && !UserCancel) FailLoadingData(throwable);
            }
        });
    }

    @Override
    protected void initSortData(ArrayList<KeyValue> sortlist) {
        // Entries for the sort menu; when one is picked, its Key is sent unchanged as the sort
        // parameter.
        sortlist.add(new KeyValue(0, "latest_reviews", "آخرین نقد و بررسی"));
        sortlist.add(new KeyValue(0, "reviews", "تعداد نقد و بررسی"));
        sortlist.add(new KeyValue(0, "score", "امتیاز نقد و بررسی"));
        sortlist.add(new KeyValue(0, "recommended", "پیشنهاد شده"));
        sortlist.add(new KeyValue(0, "grade", "ستاره هتل"));
        sortlist.add(new KeyValue(0, "name", "نام هتل"));
    }


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_general_list_with_sublocation;
    }

}
