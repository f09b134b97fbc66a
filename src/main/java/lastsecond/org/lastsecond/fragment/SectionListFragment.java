/*
 * Fetches a list of sections for a numeric id from the backend and shows them in a vertical
 * recycler view, with pull-to-refresh and a try-again panel. onCreateView inflates the layout,
 * binds the empty panel and the list, then reads id from the arguments. onViewCreated sends the
 * first request. requestData fills the Data list that MainSectionNestedAdapter reads, and
 * ShowTrayAgain shows the empty panel only while that list has nothing to show. The search box
 * asks the host, through mInteractionListener, to open the search address.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import lastsecond.org.lastsecond.sectionModel.MainSectionNestedAdapter;
import lastsecond.org.lastsecond.sectionModel.Section;
import lastsecond.org.lastsecond.sectionModel.SectionItem;
import lastsecond.org.lastsecond.service.ServiceAPI;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.AddressManager;
import lastsecond.org.lastsecond.util.UtilFormat;
import lastsecond.org.lastsecond.util.UtilNetwork;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SectionListFragment extends BaseFragment {


    /**
     * Shared with mAdapter and replaced in full on each successful response.
     */
    ArrayList<Section<SectionItem>> Data = new ArrayList<>();
    MainSectionNestedAdapter mAdapter;
    /**
     * Section id passed to GetSections; stays 1 when no "id" argument is given.
     */
    int id = 1;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    protected View empty;
    Button btnTryAgain;
    TextView txtTryAgain;
    private View progress;

    public SectionListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_general_list, container, false);
        initBaseViews(rootView);
        initViews(rootView);
        if (getArguments() != null && getArguments().containsKey("id")) {
            // The argument is a string; one that does not parse falls back to 1, so "7" gives 7
            // and "abc" gives 1. This happens before onViewCreated sends the first request.
            id = UtilFormat.IntTryParse(getArguments().getString("id", "1"), 1);
        }
        return rootView;
    }

    /**
     * Finds the empty panel and, inside it, the retry button and message. A retry click requests
     * again with the central progress view shown; without the button there is simply no retry.
     */
    protected void initBaseViews(View rootView) {
        empty = rootView.findViewById(R.id.empty);
        btnTryAgain = (Button) empty.findViewById(R.id.btnTryAgain);
        txtTryAgain = (TextView) empty.findViewById(R.id.txtTryAgain);
        if (btnTryAgain != null) {
            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData(true);
                }
            });
        }
    }

    private void initViews(View rootView) {
        progress = rootView.findViewById(R.id.progress);
        // The search box is optional; a tap does nothing while no interaction listener is
        // attached.
        View sarchBox = rootView.findViewById(R.id.searchbox);
        if (sarchBox != null) {
            sarchBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInteractionListener != null) {
                        mInteractionListener.onInteraction(Intent.ACTION_VIEW, AddressManager.getIntenAddress("search"), null);
                    }
                }
            });
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.grid_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // This list gets its own new view pool instead of one shared with other lists.
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // The adapter gets the listener value held at this moment, along with the shared Data
        // list.
        mAdapter = new MainSectionNestedAdapter(getContext(), Data, mInteractionListener);
        mRecyclerView.setAdapter(mAdapter);
        // Keeps up to 20 off-screen item views ready before they are recycled.
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe shows its own spinner, so the central progress view stays hidden.
                    requestData(false);
                }
            });
            mSwipeRefreshLayout.setColorSchemeResources(
                    R.color.colorPrimary,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads on a fresh start, and after a restore with saved state that brought back no
        // sections (a recreated fragment starts with an empty list).
        if (savedInstanceState == null || Data.isEmpty())
            requestData(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void requestData(Boolean showProgress) {
        // Shows the central progress view only when asked; a swipe refresh passes false.
        progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        // LASTSECONDBKENDPOINT holds the remote config's Constans.EndPoint.
        ServiceAPI service = ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT);
        Call<ArrayList<Section<SectionItem>>> call = service.GetSections(id);
        call.enqueue(new Callback<ArrayList<Section<SectionItem>>>() {
            @Override
            public void onResponse(Call<ArrayList<Section<SectionItem>>> call, Response<ArrayList<Section<SectionItem>>> response) {
                // The empty panel is hidden on every response; ShowTrayAgain brings it back if the
                // body cannot be used.
                empty.setVisibility(View.GONE);
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
                // Clearing first makes a refresh replace sections rather than duplicate them. An
                // unsuccessful response or a null body keeps the sections already shown.
                if (response.isSuccessful() && response.body() != null) {
                    Data.clear();
                    Data.addAll(response.body());
                    mAdapter.notifyDataSetChanged();
                } else
                    ShowTrayAgain();
                // INVISIBLE keeps the progress view's space in the layout, unlike the GONE used
                // when it starts hidden.
                progress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ArrayList<Section<SectionItem>>> call, Throwable t) {
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
                progress.setVisibility(View.INVISIBLE);
                ShowTrayAgain();
            }
        });
    }

    /**
     * The panel appears only when the adapter has no items, so a failed refresh over existing
     * sections leaves them on screen. The message depends on whether the device is online: a retry
     * prompt if it is, a connection message if not.
     */
    public void ShowTrayAgain() {
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            empty.setVisibility(View.VISIBLE);
            if (UtilNetwork.isOnline(getContext()))
                txtTryAgain.setText(R.string.tray_again_msg);
            else
                txtTryAgain.setText(R.string.internet_fail_msg);
        }

    }

    /**
     * The id is stored as a string and parsed to an int in onCreateView.
     */
    public static SectionListFragment newInstance(String id) {
        SectionListFragment fragment = new SectionListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

}
