/*
 * Shows a paged list of tours for a location and lets the user drill into sublocations, change the
 * sort order, and narrow the loaded rows with a client-side filter sheet. LoadSublocationData
 * drives navigation: it reloads tours through LoadData and fetches the child sublocations.
 * mSublocations keeps the path taken, so a tap on an earlier entry trims the path back to it. Each
 * tour response copies Data into BackupData and rebuilds the filter groups on a worker thread,
 * then posts them to InitFilterList. Applying the sheet runs FilterData over BackupData and swaps
 * the result into Data, and RefreshFilterData narrows the option groups after each tap on an
 * option. The five filter groups are addressed by position, so GenerateFilterlist and FilterData
 * must keep the same order.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.KeyValueListAdapter;
import lastsecond.org.lastsecond.adapter.SublocationListAdapter;
import lastsecond.org.lastsecond.adapter.TourFilterListAdapter;
import lastsecond.org.lastsecond.adapter.TourListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.model.DataItemsRespnose;
import lastsecond.org.lastsecond.model.DataListRespnose;
import lastsecond.org.lastsecond.model.KeyValue;
import lastsecond.org.lastsecond.model.Location;
import lastsecond.org.lastsecond.model.Sublocation;
import lastsecond.org.lastsecond.model.Tour;
import lastsecond.org.lastsecond.model.TourFilterHeader;
import lastsecond.org.lastsecond.model.TourFilterItem;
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

import solid.collectors.ToList;
import solid.collectors.ToSolidList;
import solid.functions.Action1;
import solid.stream.Stream;

/**
 * Uses Data, mAdapter, mRecyclerView, pagingListener, mExpandableSortLayout and
 * mInteractionListener from GeneralListFragment; LoadData here adds the tour request and
 * everything built from each response.
 */
public class TourListFragment extends GeneralListFragment<Tour> {
    private TextView mSublocationview;
    private ExpandableLayout mExpandableSublocationList;
    private TextView mFilterbox;
    protected RecyclerView mCategoryRecyclerView;
    protected RecyclerView mSublocationRecyclerView;
    protected SublocationListAdapter mSublocationAdapter;
    protected KeyValueListAdapter mHistoryAdapter;
    private View mSearchbox;
    private TextView mCaption;
    private TextView mSubtitle;
    private TextView mCount;
    private TextView mSubtitleCaption;
    /**
     * Location whose tours and sublocations are requested. The default 1 is never sent as
     * location_id, so it gives an unfiltered tour list. It is overwritten by the fragment
     * argument, a sublocation tap or a breadcrumb tap.
     */
    int LocationId = 1;
    /**
     * Breadcrumb of locations shown by mHistoryAdapter, oldest first, whose last entry is the
     * current location. Sublocation entries fit in it because Sublocation is assignable to
     * KeyValue.
     */
    List<KeyValue> mSublocations = new ArrayList<>();
    /**
     * Sublocation just tapped, appended to mSublocations only once its own children arrive; a
     * breadcrumb tap sets it to null so the reload appends nothing.
     */
    Sublocation LastSelectedLocation = null;
    String SortParam;
    Call<DataItemsRespnose<Tour>> call;
    Call<DataListRespnose<Sublocation>> sublocationCall;

    RecyclerView filter_list;
    TextView tour_filter_applay;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Tour count reported by the last response, compared with BackupData.size() to decide whether
     * opening the filter sheet needs a full reload.
     */
    int Total=0;
    /**
     * Page size sent with the tour request, where 0 omits the parameter. It is set to Total once
     * the filter box is opened on a partial list and is not reset afterwards.
     */
    int per_page=0;
    /**
     * Copy of the rows loaded so far, before any filter. Both callers of FilterData pass this
     * list, so a new selection is applied to the full set and not to an already filtered Data.
     */
    ArrayList<Tour> BackupData=new ArrayList<>();
    /**
     * The five filter groups in the order GenerateFilterlist builds them. InitFilterList refills
     * this list in place and then only notifies the adapter it was given to.
     */
    List<TourFilterHeader<TourFilterItem>> mFilterData=new ArrayList<>();

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_general_list_with_sublocation_buttomsheet;
    }

    @Override
    protected GeneralListAdapter CreateAdapter() {
        // Tapping a tour opens the tour details address built from the tour's query parameters; a
        // click that carries anything other than a Tour is ignored.
        return new TourListAdapter(getContext(), Data, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                if (obj != null && (obj instanceof Tour)) {
                    Tour Item = (Tour) obj;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AddressManager.getIntenAddress("tourdetails", Item.ToQueryParam())));
                    UtilIntent.StartDirectUri(getContext(), intent);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);


        ((TextView) root.findViewById(R.id.sortbox)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToggleSortMenu();
            }
        });





        // The filter sheet cannot be hidden, only collapsed or expanded; its callback does nothing
        // on state changes or slides.
        View bottom_sheet = root.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Filter groups are stacked vertically, and the view cache of 5 equals the number of
        // groups GenerateFilterlist produces.
        filter_list = root.findViewById(R.id.filter_list);
        filter_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        filter_list.setHasFixedSize(true);
        filter_list.setItemViewCacheSize(5);

        tour_filter_applay = root.findViewById(R.id.tour_filter_applay);
        // Applies the current selections to BackupData and replaces Data with the result.
        // FilterResult is null while no filter groups exist yet; in that case the list stays as it
        // is and the sheet is only collapsed.
        tour_filter_applay.setOnClickListener(v -> {
            List<Tour> FilterResult = FilterData(BackupData, mFilterData);
            if(FilterResult!=null){
                Data.clear();
                Data.addAll(FilterResult);
                // The filtered rows come from memory, so the paging listener gets a max page of 0
                // and the list scrolls back to its top.
                pagingListener.setMax_page(0);
                mRecyclerView.scrollToPosition(0);
                mAdapter.notifyDataSetChanged();
                try{
                    // When any option in any group is selected, the label shows the number of
                    // matching tours, for example 12 for 12 tours left. With no selection it goes
                    // back to the plain label. Any exception here is swallowed.
                    boolean hasfilter=Stream.stream(mFilterData).any(p->Stream.stream(p.Child).any(c->c.isSelected));
                    if(hasfilter) {
                        mFilterbox.setText(String.format("فیلترها (%d)",FilterResult.size()));
                    }else{
                        mFilterbox.setText("فیلترها");
                    }
                }catch (Exception ex){

                }

            }
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });


        mCaption = (TextView) root.findViewById(R.id.caption);
        mCount = (TextView) root.findViewById(R.id.count);
        this.mSubtitleCaption = (TextView) root.findViewById(R.id.subtitle_caption);
        mSubtitle = (TextView) root.findViewById(R.id.subtitle);
        mSubtitleCaption.setText("تور های");
        mCaption.setText("تور");
        mCategoryRecyclerView = (RecyclerView)root.findViewById(R.id.category_list);
        mSublocationRecyclerView = (RecyclerView)root.findViewById(R.id.sublocation_list);
        // The category row is horizontal with reverseLayout set to true, so its items are laid out
        // from the opposite edge.
        mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mSublocationRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mExpandableSortLayout = (ExpandableLayout) root.findViewById(R.id.expandable_sort_layout);
        mExpandableSublocationList=(ExpandableLayout) root.findViewById(R.id.expandable_sublocation_list);

        // Choosing a sort option closes the menu, stores the option's key as the sort parameter
        // and reloads the tours.
        InitSortList(root, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                ToggleSortMenu();
                KeyValue Item=(KeyValue)obj;
                SortParam=Item.Key;
                ReloadData();
            }
        });

        mFilterbox=(TextView)root.findViewById(R.id.filterbox);
        // Before the sheet opens, the whole result is requested as one page if fewer rows are held
        // than the server reported. With Total 45 and 20 rows loaded, per_page becomes 45, and
        // that reload rebuilds BackupData and the filter groups. The sheet expands at once, before
        // that response arrives.
        mFilterbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BackupData.size()<Total){
                    per_page=Total;
                    ReloadData();
                }
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        mSublocationview=(TextView)root.findViewById(R.id.sublocationview);
        // The sublocation label, the subtitle and the subtitle caption all toggle the same
        // breadcrumb panel.
        mSublocationview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mExpandableSublocationList.toggle();
            }
        });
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

        mSearchbox=root.findViewById(R.id.searchbox);
        // Search is handed to the hosting interaction listener; without one the tap does nothing.
        mSearchbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInteractionListener!=null){
                    mInteractionListener.onInteraction(Intent.ACTION_VIEW, AddressManager.getIntenAddress("search"),null );
                }
            }
        });




        // Read last, so LocationId is set before onViewCreated seeds the breadcrumb with it. A
        // missing argument leaves 1, and an unparsable one falls back to 1 through IntTryParse's
        // default.
        if (getArguments() != null) {
            if (getArguments().containsKey("location_id")) {
                String param = getArguments().getString("location_id", "1");
                LocationId = UtilFormat.IntTryParse(param, 1);
            }
        }




        return root;
    }



    @Override
    public boolean onBackClick() {
        // Back first collapses an open or moving sheet and reports the press as handled; only when
        // the sheet is already collapsed does back pass through.
        if(bottomSheetBehavior.getState()!=BottomSheetBehavior.STATE_COLLAPSED){
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The root entry of the breadcrumb carries the starting LocationId.
        mSublocations.add(new KeyValue(LocationId,"همه","همه"));
        mHistoryAdapter=new KeyValueListAdapter(getContext(), mSublocations, new onItemClickCallback() {
            // Tapping breadcrumb entry Position drops every later entry. With 4 entries and
            // Position 1, len is 2, so the last two entries are removed and 2 remain. The new last
            // entry becomes the current location and is reloaded; because LastSelectedLocation is
            // null, nothing is appended again.
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                LastSelectedLocation=null;
                int len=mSublocations.size() - Position - 1;
                for (int i=0;i<len;i++){
                    mSublocations.remove(mSublocations.size()-1);
                }
                mHistoryAdapter.notifyDataSetChanged();
                mExpandableSublocationList.collapse();
                if(mSublocations.size()>0){
                    LocationId=mSublocations.get(mSublocations.size()-1).id;
                    mSubtitle.setText(mSublocations.get(mSublocations.size()-1).Title);
                    LoadSublocationData();
                }
            }
        });
        mSublocationRecyclerView.setAdapter(mHistoryAdapter);
        // Starts the first tour and sublocation load for the starting location.
        LoadSublocationData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }





    /**
     * Tours are reloaded first for the new LocationId; the sublocation request runs in parallel.
     * A sublocation request still pending is cancelled, so only the newest pick joins the history.
     */
    protected void LoadSublocationData(){
        ReloadData();
        if (sublocationCall != null) sublocationCall.cancel();
        sublocationCall = ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).TourSubLocation(LocationId);
        sublocationCall.enqueue(new Callback<DataListRespnose<Sublocation>>() {
            @Override
            public void onResponse(Call<DataListRespnose<Sublocation>> call, Response<DataListRespnose<Sublocation>> response) {
                // A breadcrumb entry and a new category list appear only when the location has
                // children. For a leaf location the tours are still reloaded, but the previous
                // category buttons stay and the location does not join the breadcrumb.
                if(response.isSuccessful() && response.body()!=null && response.body().items!=null && response.body().items.size()>0) {
                    if(LastSelectedLocation!=null){
                        mSublocations.add(LastSelectedLocation);
                        mHistoryAdapter.notifyDataSetChanged();
                    }
                    mSublocationAdapter = new SublocationListAdapter(getContext(), response.body().items, new onItemClickCallback() {
                        @Override
                        public void onItemClick(Object obj, View view, int Position) {
                            LastSelectedLocation=(Sublocation)obj;
                            mSubtitle.setText(LastSelectedLocation.Title);
                            LocationId=LastSelectedLocation.id;
                            LoadSublocationData();

                        }
                    });
                    mCategoryRecyclerView.setAdapter(mSublocationAdapter);
                }
            }

            @Override
            public void onFailure(Call<DataListRespnose<Sublocation>> call, Throwable throwable) {
                // A request cancelled because a newer pick replaced it is not reported as a
                // failure.
                if (!call.isCanceled()) FailLoadingData(throwable);
            }
        });
    }

    @Override
    protected void LoadData(int PageNumber,Boolean ClearOldData) {
        super.LoadData(PageNumber,ClearOldData);
        BeforLoadingData();
        Map<String, String> data = new HashMap<>();
        // LocationId values of 1 and below send no location_id; sort and per_page are sent only
        // when set.
        if(LocationId>1){
            data.put("location_id",String.valueOf(LocationId));
        }
        if(UtilView.isNotNullOrEmpty(SortParam)){
            data.put("sort", SortParam);
        }
        if(per_page>0){
            data.put("per_page", String.valueOf(per_page));
        }
        call=ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).tours(PageNumber,data);
        call.enqueue(new Callback<DataItemsRespnose<Tour>>() {
            @Override
            public void onResponse(Call<DataItemsRespnose<Tour>> call, Response<DataItemsRespnose<Tour>> response) {
                // Rows are applied only when the body carries a data list, yet SuccessfulLoadData
                // runs for every response, including unsuccessful ones.
                if(response.isSuccessful() && response.body()!=null && response.body().items!=null && response.body().items.data!=null ) {
                    Total = response.body().items.total;
                    DoClear(ClearOldData);
                    mCount.setText(String.valueOf(response.body().items.total));
                    // The server's last_page is stored minus one; for example, last_page 3 gives a
                    // max page of 2.
                    pagingListener.setMax_page(response.body().items.last_page - 1);
                    Data.addAll(response.body().items.data);

                    // BackupData mirrors Data after each page, so filtering sees every page loaded
                    // so far.
                    BackupData.clear();
                    BackupData.addAll(Data);
                    // Build the filter list off the main thread from a copy of the rows, then
                    // publish it on the UI thread. The executor's thread ends after this one task.
                    List<Tour> Tours = new ArrayList<>(Data);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            List<TourFilterHeader<TourFilterItem>> FilterData=GenerateFilterlist(Tours);
                            new Handler(Looper.getMainLooper()).post(() -> InitFilterList(FilterData));
                        }
                    });
                    executor.shutdown();
                }
                SuccessfulLoadData();
            }

            @Override
            public void onFailure(Call<DataItemsRespnose<Tour>> call, Throwable throwable) {
                FailLoadingData(throwable);
            }
        });
    }

    /**
     * Builds the five filter groups from the given tours in the fixed order airline, agency,
     * nights, source, destination, which FilterData reads by index. Each distinct option appears
     * once, with a count of how often it occurs. Any exception stops the build and returns the
     * groups and options gathered up to that point.
     */
    private List<TourFilterHeader<TourFilterItem>> GenerateFilterlist(List<Tour> mData) {
        List<TourFilterHeader<TourFilterItem>> FilterData =new ArrayList<>();
        try {
            TourFilterHeader<TourFilterItem> CompanyItem = new TourFilterHeader<>(getContext().getResources().getString(R.string.tag), "نام ایرلاین", true);
            FilterData.add(CompanyItem);
            TourFilterHeader<TourFilterItem> AgenceItem = new TourFilterHeader<>(getContext().getResources().getString(R.string.briefcase), "نام آژانس", false);
            FilterData.add(AgenceItem);
            TourFilterHeader<TourFilterItem> StayItem = new TourFilterHeader<>(getContext().getResources().getString(R.string.weather), "مدت اقامت", false);
            FilterData.add(StayItem);
            TourFilterHeader<TourFilterItem> SourceItem = new TourFilterHeader<>(getContext().getResources().getString(R.string.placeholder), "مبدا", false);
            FilterData.add(SourceItem);
            TourFilterHeader<TourFilterItem> DestinationItem = new TourFilterHeader<>(getContext().getResources().getString(R.string.placeholder), "مقصد", false);
            FilterData.add(DestinationItem);
            for (Tour item : mData) {
                // A nights value that does not parse gets Id 0 here, as in FilterData.
                if (UtilView.isNotNullOrEmpty(item.nights)) {
                    CheckItem(StayItem, new TourFilterItem(UtilFormat.IntTryParse(item.nights, 0), item.nights + " شب"));
                }
                if (item.company != null) {
                    CheckItem(CompanyItem, new TourFilterItem(item.company.id, item.company.name));
                }
                if (item.agency != null) {
                    CheckItem(AgenceItem, new TourFilterItem(item.agency.id, item.agency.name));
                }
                if (item.source != null) {
                    CheckItem(SourceItem, new TourFilterItem(item.source.id, item.source.name));
                }
                if (item.locations != null) {
                    // A tour counts once for each destination it lists.
                    for (Location location : item.locations) {
                        CheckItem(DestinationItem, new TourFilterItem(location.id, location.name));
                    }
                }
            }
            // Nights ascending by value, the other groups by occurrence count descending
            StayItem.Child = Stream.stream(StayItem.Child).sort((t1, t2) -> ((t1.Id == t2.Id) ? 0 : ((t1.Id > t2.Id) ? 1 : -1))).collect(ToSolidList.toSolidList());
            CompanyItem.Child = Stream.stream(CompanyItem.Child).sort((t1, t2) -> ((t1.Count == t2.Count) ? 0 : ((t1.Count > t2.Count) ? -1 : 1))).collect(ToSolidList.toSolidList());
            AgenceItem.Child = Stream.stream(AgenceItem.Child).sort((t1, t2) -> ((t1.Count == t2.Count) ? 0 : ((t1.Count > t2.Count) ? -1 : 1))).collect(ToSolidList.toSolidList());
            SourceItem.Child = Stream.stream(SourceItem.Child).sort((t1, t2) -> ((t1.Count == t2.Count) ? 0 : ((t1.Count > t2.Count) ? -1 : 1))).collect(ToSolidList.toSolidList());
            DestinationItem.Child = Stream.stream(DestinationItem.Child).sort((t1, t2) -> ((t1.Count == t2.Count) ? 0 : ((t1.Count > t2.Count) ? -1 : 1))).collect(ToSolidList.toSolidList());
        }catch (Exception ex){

        }
        return FilterData;
    }

    /**
     * Keeps a tour only if, for every group with a selection, it matches at least one selected
     * option, so options within a group are alternatives and groups combine. With airlines A and B
     * and 7 nights selected, an A tour of 5 nights is dropped. Returns null when no groups exist
     * yet; otherwise it returns a new list and leaves mData unchanged.
     */
    public List<Tour> FilterData(List<Tour> mData,List<TourFilterHeader<TourFilterItem>> mFilterData) {
        ArrayList<Tour> mNewData;
        if(mFilterData==null || mFilterData.isEmpty()) {
            mNewData=null;
        }
        else{

            mNewData = new ArrayList<>();
            List<TourFilterItem> Airlinefilterlist=Stream.stream(mFilterData.get(0).Child).filter(c->c.isSelected).collect(ToList.toList());
            List<TourFilterItem> Agencifilterlist=Stream.stream(mFilterData.get(1).Child).filter(c->c.isSelected).collect(ToList.toList());
            List<TourFilterItem> Nightslist=Stream.stream(mFilterData.get(2).Child).filter(c->c.isSelected).collect(ToList.toList());
            List<TourFilterItem> Sourcelist=Stream.stream(mFilterData.get(3).Child).filter(c->c.isSelected).collect(ToList.toList());
            List<TourFilterItem> Destlist=Stream.stream(mFilterData.get(4).Child).filter(c->c.isSelected).collect(ToList.toList());
            Long StartTime=System.nanoTime();
            mNewData.addAll(mData);
            // One probe item is reused for every lookup; contains compares through
            // TourFilterItem.equals with only the probe's Id set.
            TourFilterItem searchItem = new TourFilterItem(0,"");
            // A tour with no company, agency or source matches no option of that group.
            for (Tour item : mData) {
                if(item.company!=null) searchItem.Id=item.company.id;
                if(Airlinefilterlist.size()>0 && (item.company==null || !Airlinefilterlist.contains(searchItem))){
                    mNewData.remove(item);
                }
                if(item.agency!=null) searchItem.Id=item.agency.id;
                if(Agencifilterlist.size()>0 && (item.agency==null || !Agencifilterlist.contains(searchItem))){
                    mNewData.remove(item);
                }
                // A nights value that does not parse gets Id 0 here, as in GenerateFilterlist.
                searchItem.Id=UtilFormat.IntTryParse(item.nights,0);
                if(Nightslist.size()>0 && !Nightslist.contains(searchItem)){
                    mNewData.remove(item);
                }
                if(item.source!=null) searchItem.Id=item.source.id;
                if(Sourcelist.size()>0 && (item.source==null || !Sourcelist.contains(searchItem))){
                    mNewData.remove(item);
                }
                // The destination filter keeps a tour that lists no destinations. Any other tour
                // is dropped when the loop runs past its last location without a match.
                if(Destlist.size()>0 && item.locations!=null && item.locations.size()>0){
                    int i;
                    for (i=0; i<item.locations.size();i++){
                        searchItem.Id=item.locations.get(i).id;
                        if(Destlist.contains(searchItem)){
                            break;
                        }
                    }
                    if(i==item.locations.size()){
                        mNewData.remove(item);
                    }
                }
            }
            // Logs the filtering time in nanoseconds at debug level.
            FirebaseCrash.logcat(Log.DEBUG, "LastSecondTime", String.valueOf(System.nanoTime()-StartTime));


        }
        return  mNewData;
    }

    /**
     * Runs after an option tap in group position. It filters BackupData with the current
     * selections and rebuilds every group from the matching tours, so the other groups offer only
     * options still present. Selections carry over by Id, and a selected option that no longer
     * occurs drops out with its entry.
     */
    public void RefreshFilterData(int position){
        List<Tour> FilterResult = FilterData(BackupData, mFilterData);

        List<TourFilterHeader<TourFilterItem>> mNewFilterData = GenerateFilterlist(FilterResult);
        for(int i=0; i<mFilterData.size(); i++) {
            int finalI = i;
            Stream.stream(mFilterData.get(i).Child).filter(f->f.isSelected).forEach((Action1<TourFilterItem>) t -> {
                for(TourFilterItem item:mNewFilterData.get(finalI).Child){
                    if(item.Id== t.Id){
                        item.isSelected=true;
                    }
                }
            });
        }
        // Keep the full option list of the group that has an active selection
        if(Stream.stream(mFilterData.get(position).Child).filter(f->f.isSelected).collect(ToList.toList()).size()>0){
            // The old option objects are reused here, so this group keeps the selections and
            // counts from the wider list.
            mNewFilterData.get(position).Child=new ArrayList<>();
            mNewFilterData.get(position).Child.addAll(mFilterData.get(position).Child);
        }
        InitFilterList(mNewFilterData);
    }
    /**
     * Touches views, so it runs on the main thread, which LoadData ensures by posting through the
     * main looper. The adapter is created once; later calls only refill mFilterData and notify it.
     */
    public void InitFilterList(List<TourFilterHeader<TourFilterItem>> FilterData){
        mFilterData.clear();
        mFilterData.addAll(FilterData);
        if(FilterAdapter ==null){
            FilterAdapter =new TourFilterListAdapter(getContext(), mFilterData, new onItemClickCallback() {
                @Override
                public void onItemClick(Object obj, View view, int Position) {
                    RefreshFilterData(Position);
                }
            });
            filter_list.setAdapter(FilterAdapter);
        } else{
            FilterAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Adds item to the group if no equal option exists, otherwise increments the existing option's
     * Count. Equality is TourFilterItem.equals, the same test FilterData relies on.
     */
    private void CheckItem(TourFilterHeader<TourFilterItem> header,TourFilterItem item) {
        int index=header.Child.indexOf(item);
        if (index<0){
            header.Child.add(item);
        }
        else{
            header.Child.get(index).Count++;
        }
    }
    /**
     * Null until the first InitFilterList call.
     */
    TourFilterListAdapter FilterAdapter;
}
