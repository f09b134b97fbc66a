/*
 * Base for fragments that show a list in a RecyclerView, page by page, with a hook for loading
 * pages. onCreate reads the column count before onCreateView uses it to choose the layout manager.
 * onCreateView also attaches the adapter that the subclass builds. The first load starts in
 * onViewCreated. Later pages come from the scroll listener, and a full reload comes from the
 * swipe-to-refresh gesture. Subclasses override LoadData to fill Data and then call
 * BeforLoadingData, SuccessfulLoadData or FailLoadingData, which keep the progress bar and the
 * refresh spinner in step.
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

public abstract class GeneralListFragment<T> extends BaseFragment {
    protected RecyclerView mRecyclerView;
    protected GeneralListAdapter mAdapter;
    /**
     * Backing list shared with the subclass's adapter; subclasses fill it, and DoClear empties it.
     */
    protected ArrayList<T> Data = new ArrayList<>();
    protected OnInteractionListener mInteractionListener;
    protected onItemClickCallback mListener;
    /**
     * Page number used for the first load, for reloads and for resetting the paging listener.
     */
    int PagingStart = 0;
    protected View progressBar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays 1 unless the "column-count" argument overrides it; a missing key yields 0, which
     * getLayoutManager also treats as a single column.
     */
    private int mColumnCount = 1;
    int OdlCount = 0;
    EndlessRecyclerOnScrollListener pagingListener;
    View root;
    protected ExpandableLayout mExpandableSortLayout;
    public GeneralListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt("column-count");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root = inflater.inflate(getLayoutView(), container, false);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.grid_view);
        progressBar = root.findViewById(R.id.progress);

        LinearLayoutManager mLayoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The paging listener forwards each page number it reports to LoadData, appending rather
        // than clearing (ClearOldData false).
        pagingListener=new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                LoadData(current_page, false);
            }
        };

        pagingListener.setMax_page(100);
        mRecyclerView.addOnScrollListener(pagingListener);

        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        // The adapter is created only after the layout manager is set, and OnAdapterCreated runs
        // after setAdapter, so that hook sees a fully wired RecyclerView.
        mAdapter=CreateAdapter();
        mRecyclerView.setAdapter(mAdapter);
        OnAdapterCreated();
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        // The layout may have no refresh view, so every later use of it is null-checked.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ReloadData();
                }
            });
        }

        // Called last so subclasses can rely on every field above being bound.
        InitView(root);

        return root;
    }
    protected void OnAdapterCreated(){}
    @NonNull
    protected LinearLayoutManager getLayoutManager() {
        // GridLayoutManager extends LinearLayoutManager, so both branches fit the return type; for
        // example, a column-count of 3 gives a three-column grid, and 0 or 1 gives a vertical
        // list.
        return mColumnCount <= 1 ? new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) : new GridLayoutManager(getContext(), mColumnCount);
    }
    protected int getLayoutView(){return R.layout.fragment_general_list;}
    protected abstract GeneralListAdapter CreateAdapter();
    protected void InitView(View Root){}
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof onItemClickCallback) {
            mListener = (onItemClickCallback) context;
        }
        if (context instanceof OnInteractionListener) {
            mInteractionListener = (OnInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mInteractionListener = null;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initial load of the first page, kept apart from old data.
        LoadData(PagingStart, false);
    }

    private void ShowProgressBar(int Visible) {
        if (progressBar != null) {
            progressBar.setVisibility(Visible);
        }
    }

    protected void SuccessfulLoadData() {
        // Subclasses change Data before calling this; the adapter is refreshed here and both
        // loading indicators are cleared.
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        ShowProgressBar(View.GONE);
    }

    protected void LoadData(int PageNumber, Boolean ClearOldData) {
    }

    protected void ReloadData() {
        LoadData(PagingStart, true);
    }

    public void BeforLoadingData() {
        // When a swipe refresh started this load, its spinner already shows, so the central
        // progress bar stays hidden to avoid two indicators.
        if (this.mSwipeRefreshLayout != null && this.mSwipeRefreshLayout.isRefreshing()) {
            ShowProgressBar(View.GONE);
        } else {
            ShowProgressBar(View.VISIBLE);
        }
    }

    protected void FailLoadingData(Throwable throwable) {
        // A null throwable skips the crash report and only clears the indicators.
        if (throwable != null) {
            CrashManager.ReportCrash(throwable);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        ShowProgressBar(View.GONE);
    }

    public void DoClear(Boolean ClearOldData) {
        if (ClearOldData) {
            // Clearing Data, resetting the paging listener to PagingStart and notifying the
            // adapter together let the next load start again from the first page.
            Data.clear();
            pagingListener.reset(PagingStart,true);
            mAdapter.notifyDataSetChanged();
            OdlCount = 0;
        }
    }

    public void InitSortList(View root, final onItemClickCallback mcallback)
    {
        LinearLayoutManager mSortLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView mSortRecyclerView = (RecyclerView) root.findViewById(R.id.grid_sortlist);
        mSortRecyclerView.setLayoutManager(mSortLayoutManager);
        ArrayList<KeyValue> sortlist = new ArrayList<KeyValue>();
        initSortData(sortlist);
        KeyValueListAdapter SortAdapter = new KeyValueListAdapter(getContext(), sortlist, R.color.white, R.color.colorPrimaryText, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                // A null callback turns item clicks into no-ops instead of failing.
                if (mcallback != null)
                    mcallback.onItemClick(obj,view,Position);
            }
        });
        mSortRecyclerView.setAdapter(SortAdapter);
    }

    /**
     * Each entry holds a key and a display label; subclasses override this to supply other sort
     * options.
     */
    protected void initSortData(ArrayList<KeyValue> sortlist) {
        sortlist.add(new KeyValue(0, "latest", "آخرین مطالب"));
        sortlist.add(new KeyValue(0, "views", "بیشترین بازدید"));
        sortlist.add(new KeyValue(0, "likesCount", "محبوب ترین"));
        sortlist.add(new KeyValue(0, "commentsCount", "بیشترین نظر"));
    }
    protected void ToggleSortMenu() {
        // Does nothing until a subclass assigns the sort layout.
        if (mExpandableSortLayout != null)
            mExpandableSortLayout.toggle();
    }
}
