/*
 * Home screen that fetches a list of sections from the home-sections endpoint and shows them in
 * one vertical RecyclerView through MainSectionNestedAdapter. requestData drives every load: first
 * view creation, pull-to-refresh and the retry button all call it, and its callbacks refill Data
 * and stop the spinners. When a load fails and nothing is on screen, the empty panel offers a
 * retry with a message chosen by network state.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.AddressManager;
import lastsecond.org.lastsecond.util.UtilNetwork;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainSectionNestedListFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    MainSectionNestedAdapter mAdapter;
    /**
     * Sections shown by mAdapter; requestData clears and refills this same list object rather than
     * assigning a new one.
     */
    ArrayList<Section<SectionItem>> Data = new ArrayList<>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    FloatingActionButton fab;
    private View progress;
    protected View empty;
    Button btnTryAgain;
    TextView txtTryAgain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated here, and the value returned by the superclass call above is not
        // used.
        final View root = inflater.inflate(R.layout.fragment_general_list_with_search, container, false);
        initBaseViews(root);
        initViews(root);
        return root;
    }

    /**
     * The retry button is optional in the empty panel; when present it reloads with the progress
     * view shown.
     */
    protected void initBaseViews(View root) {
        empty = root.findViewById(R.id.empty);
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
    private void initViews(View root) {
        progress = root.findViewById(R.id.progress);
        View search = root.findViewById(R.id.searchbox);
        if (search != null)
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInteractionListener != null)
                        mInteractionListener.onInteraction(Intent.ACTION_VIEW, AddressManager.getIntenAddress("search"), null);
                }
            });
        //create linear layout manager
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        //recycler view manager
        mRecyclerView = (RecyclerView) root.findViewById(R.id.grid_view);
        // Fixed size tells RecyclerView that adapter changes never alter its own dimensions, so it
        // can skip resizing itself on updates.
        mRecyclerView.setHasFixedSize(true);
        //set layout manager
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        //create section adapter
        mAdapter = new MainSectionNestedAdapter(getContext(), Data,mInteractionListener);
        mRecyclerView.setAdapter(mAdapter);

        // Keeps up to 20 off-screen item views ready so they return without rebinding.
        mRecyclerView.setItemViewCacheSize(20);

        // Nested scrolling is off, so this list does not pass scroll deltas to an enclosing
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh passes false because the swipe spinner already shows progress.
                    requestData(false);
                }
            });
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only on a fresh start; when saved state is present no request is made here.
        if (savedInstanceState == null) requestData(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void requestData(Boolean ShowProgress) {
        // Progress is shown only for first loads and retries, and hidden for swipe refresh.
        progress.setVisibility(ShowProgress ? View.VISIBLE : View.GONE);
        Call<ArrayList<Section<SectionItem>>> call = ServiceAdapter.GetService(getContext(), ServiceAdapter.HOMESECTIONSBKENDPOINT).GetHomeSections();
        call.enqueue(new Callback<ArrayList<Section<SectionItem>>>() {
            @Override
            public void onResponse(Call<ArrayList<Section<SectionItem>>> call, Response<ArrayList<Section<SectionItem>>> arrayListResponse) {
                // Any response, even an error status, hides the empty panel first; ShowTrayAgain
                // may show it again.
                empty.setVisibility(View.GONE);
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                if (arrayListResponse.isSuccessful() && arrayListResponse.body() != null) {
                    // A successful body replaces all sections at once, so a refresh never appends
                    // duplicates.
                    Data.clear();
                    Data.addAll(arrayListResponse.body());
                    mAdapter.notifyDataSetChanged();
                } else ShowTrayAgain();
                progress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ArrayList<Section<SectionItem>>> call, Throwable throwable) {
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                progress.setVisibility(View.INVISIBLE);
                ShowTrayAgain();
            }
        });
    }

    /**
     * The empty panel appears only when no sections are shown, so a failed refresh keeps earlier
     * content visible. The message depends on whether UtilNetwork reports the device online.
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

}
