/*
 * Abstract base for paged RecyclerView lists with optional pull-to-refresh and an optional sort
 * list. onCreateView inflates getLayoutView, picks a linear or grid layout from the "column-count"
 * argument, attaches the subclass adapter, and wires scrolling and refresh to LoadData.
 * onViewCreated then asks for the first page. LoadData does nothing here, and this class never
 * calls BeforLoadingData, DoClear, SuccessfulLoadData or FailLoadingData, so an overriding
 * LoadData decides when to call them.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lastsecond.org.lastsecond.adapter.EndlessRecyclerOnScrollListener;
import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.KeyValueListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.model.KeyValue;
import lastsecond.org.lastsecond.util.CrashManager;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.telvarel.LastSecond.R;

/**
 * General list fragment with paging, pull to refresh and an expandable sort list.
 */
public abstract class GeneralListBusFragment<T> extends BaseBusFragment{
    protected RecyclerView mRecyclerView;
    protected GeneralListAdapter mAdapter;
    /**
     * Item list shared with the adapter from CreateAdapter; after changing it, the adapter must be
     * notified, as SuccessfulLoadData does.
     */
    protected ArrayList<T> Data=new ArrayList<>();
    protected View progressBar;
    View root;
    protected onItemClickCallback mListener;
    protected OnInteractionListener mInteractionListener;
    SwipeRefreshLayout mSwipeRefreshLayout;
    EndlessRecyclerOnScrollListener pagingListener;
    int PagingStart=0;
    private int mColumnCount = 1;
    int OdlCount=0;
    protected ExpandableLayout mExpandableSortLayout;

    public GeneralListBusFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // With no "column-count" key getInt returns 0, which getLayoutManager treats as a
            // single-column list; with no arguments at all the count stays 1.
            mColumnCount = getArguments().getInt("column-count");
        }
        setHasOptionsMenu(true);
    }

    /**
     * Called once per onCreateView, after the layout manager and paging listener are set up; the
     * result becomes mAdapter.
     */
    protected abstract GeneralListAdapter CreateAdapter();
    protected void OnAdapterCreated(){}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(getLayoutView(), container, false);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.grid_view);
        progressBar = root.findViewById(R.id.progress);

        final LinearLayoutManager mLayoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Scrolling near the end asks for the next page without clearing the items already shown.
        pagingListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                LoadData(current_page, false);
            }
        };
        pagingListener.setMax_page(100);
        mRecyclerView.addOnScrollListener(pagingListener);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = CreateAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Hook for subclasses that need mAdapter; it runs right after the adapter is attached and
        // before InitView.
        OnAdapterCreated();
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        // The refresh layout is optional, so layouts without R.id.swipeRefreshLayout just have no
        // pull-to-refresh.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(
                    R.color.colorPrimary,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ReloadData();
                }
            });
        }
        InitView(root);
        return root;
    }

    @NonNull
    protected LinearLayoutManager getLayoutManager() {
        // GridLayoutManager is a LinearLayoutManager, so both fit the return type; for example, a
        // count of 3 gives a three-column grid, while 0 or 1 gives a vertical list.
        if (mColumnCount <= 1) {
            return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        } else {
            return new GridLayoutManager(getContext(), mColumnCount);
        }
    }

    protected int getLayoutView(){
        return  R.layout.fragment_recyclerview_list;
    }
    protected void InitView(View Root){}
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity gets clicks and interactions only if it implements these interfaces;
        // onDetach clears both references.
        if (context instanceof onItemClickCallback) {
            mListener =(onItemClickCallback)context;
        }
        if (context instanceof OnInteractionListener) {
            mInteractionListener = (OnInteractionListener) context;
        }
       }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mInteractionListener =null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load from PagingStart, page 0, without clearing.
        LoadData(PagingStart,false);
    }
    private void ShowProgressBar(int Visible){
        if (progressBar != null)
            progressBar.setVisibility(Visible);
    }
    protected void LoadData(int PageNumber,Boolean ClearOldData) {
    }
    protected void ReloadData(){
        LoadData(PagingStart,true);
    }
    public void BeforLoadingData() {
        // While pull-to-refresh shows its own spinner, the centre progress view stays hidden so
        // that only one indicator appears.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
            ShowProgressBar(View.GONE);
        else
            ShowProgressBar(View.VISIBLE);
    }

    protected void SuccessfulLoadData() {
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);//refresh layout is off
        ShowProgressBar(View.GONE);
    }

    /**
     * Reports the error and stops both indicators, leaving Data and the adapter as they were.
     */
    protected void FailLoadingData(Throwable throwable) {
        CrashManager.ReportCrash(throwable);
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
        ShowProgressBar(View.GONE);
    }
    public void DoClear(Boolean ClearOldData){
        // False does nothing; true empties Data, rewinds the paging listener to PagingStart,
        // redraws the now empty list and resets OdlCount.
        if (ClearOldData) {
            Data.clear();
            pagingListener.reset(PagingStart, true);
            mAdapter.notifyDataSetChanged();
            OdlCount = 0;
        }
    }
    public  void InitSortList(View root,final  onItemClickCallback mcallback){
        final LinearLayoutManager mSortLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The given root must contain R.id.grid_sortlist; clicks on its items are passed to
        // mcallback when one is given.
        RecyclerView mSortRecyclerView = (RecyclerView) root.findViewById(R.id.grid_sortlist);
        mSortRecyclerView.setLayoutManager(mSortLayoutManager);
        ArrayList<KeyValue> sortlist=new ArrayList<>();
        initSortData(sortlist);
        KeyValueListAdapter SortAdapter = new KeyValueListAdapter(getContext(), sortlist,R.color.white,R.color.colorPrimaryText, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                if (mcallback!=null)
                    mcallback.onItemClick(obj,view,Position);
            }
        });
        mSortRecyclerView.setAdapter(SortAdapter);
    }
    /**
     * Subclasses can override this to offer other sort options; each entry pairs 0 with a sort key
     * string and a label.
     */
    protected void initSortData(ArrayList<KeyValue> sortlist){
        sortlist.add(new KeyValue(0,"latest","آخرین مطالب"));
        sortlist.add(new KeyValue(0,"views","بیشترین بازدید"));
        sortlist.add(new KeyValue(0,"likesCount","محبوب ترین"));
        sortlist.add(new KeyValue(0,"commentsCount","بیشترین نظر"));
    }
    protected void ToggleSortMenu(){
        // Stays null unless a subclass assigns it, and while it is null this call does nothing.
        if (mExpandableSortLayout!=null) {
            mExpandableSortLayout.toggle();
        }
    }
    protected  void SetCache(int Size){
        mRecyclerView.setItemViewCacheSize(Size);
        // Replaces the default pool with a new empty one of its own, alongside the off-screen
        // cache of Size item views.
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool() );

    }
}
