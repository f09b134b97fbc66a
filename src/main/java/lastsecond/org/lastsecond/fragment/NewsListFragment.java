/*
 * Shows a paged list of articles with a horizontal category strip and four sort tabs above it.
 * Choosing a tab or a category writes the shared sort or CategoryID field and then calls the
 * inherited ReloadData. LoadData builds its query from those two fields, so a filter stays in
 * effect for later loads until another choice replaces it. Only one article request is held in
 * call, and each new load cancels the one before it. Tapping an article opens a view intent whose
 * address comes from AddressManager and the article's query parameters, while the category list is
 * requested from onViewCreated.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import lastsecond.org.lastsecond.adapter.CategoryListAdapter;
import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.NewsListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.model.Articel;
import lastsecond.org.lastsecond.model.Category;
import lastsecond.org.lastsecond.model.DataItemsRespnose;
import lastsecond.org.lastsecond.model.DataListRespnose;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.AddressManager;
import lastsecond.org.lastsecond.util.UtilIntent;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListFragment extends GeneralListFragment<Articel> {

    /**
     * Horizontal category strip. It has no adapter until the category request succeeds.
     */
    protected RecyclerView mCategoryRecyclerView;
    protected CategoryListAdapter mCategoryAdapter;
    TabLayout tabLayout;


    /**
     * An empty value means no category filter, because LoadData leaves out categoryId when this is
     * null or empty. It holds the tapped category's id as a string.
     */
    String CategoryID = "";
    /**
     * Sent as the sort parameter. It starts as "latest", which matches the tab at position 0.
     */
    String sort = "latest";


    @Override
    protected GeneralListAdapter CreateAdapter() {
        // Data is the inherited list the adapter shows, and LoadData appends each page of results
        // to it.
        return new NewsListAdapter(getContext(), Data, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                // Clicks on anything other than an Articel are ignored.
                if (obj != null && obj instanceof Articel) {
                    Articel articel = (Articel) obj;
                    // The "newsdetails" key and the article's ToQueryParam result are passed to
                    // AddressManager, which builds the URI the intent views.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AddressManager.getIntenAddress("newsdetails", articel.ToQueryParam()

                    )));
                    UtilIntent.StartDirectUri(getContext(), intent);
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        mCategoryRecyclerView = (RecyclerView) root.findViewById(R.id.category_list);
        LinearLayoutManager categoryLinerManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mCategoryRecyclerView.setLayoutManager(categoryLinerManager);

        //create general tab
        tabLayout = (TabLayout) root.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("آخرین اخبار"));
        tabLayout.addTab(tabLayout.newTab().setText("بیشترین بازدید"));
        tabLayout.addTab(tabLayout.newTab().setText("محبوب ترین"));
        tabLayout.addTab(tabLayout.newTab().setText("بیشترین نظر"));
        // The listener is attached only after the tabs are added. As a result, the automatic
        // selection of the first added tab does not start a reload.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0 to 3 map to the sort keys in the order the tabs were added
                // above. Reordering the addTab calls requires reordering these cases to match.
                switch (tab.getPosition()) {
                    case 0:
                        sort = "latest";
                        break;
                    case 1:
                        sort = "views";
                        break;
                    case 2:
                        sort = "likesCount";
                        break;
                    case 3:
                        sort = "commentsCount";
                        break;
                }
                // A reload happens only on a new selection, because reselecting the current tab
                // runs the empty onTabReselected.
                ReloadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so mCategoryRecyclerView is already bound when the
        // category response arrives.
        LoadCategoryData();
    }


    protected void LoadCategoryData() {
        ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).NewsCategory().enqueue(new Callback<DataListRespnose<Category>>() {
            @Override
            public void onResponse(Call<DataListRespnose<Category>> call, Response<DataListRespnose<Category>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A new adapter is built on each successful response and holds that response's
                    // items.
                    mCategoryAdapter = new CategoryListAdapter(getContext(), response.body().items, new onItemClickCallback() {
                        @Override
                        public void onItemClick(Object obj, View view, int Position) {
                            Category category = (Category) obj;
                            // Choosing a category keeps the current sort, so both filters go into
                            // the next LoadData together.
                            CategoryID = String.valueOf(category.id);
                            ReloadData();
                        }
                    });
                    mCategoryRecyclerView.setAdapter(mCategoryAdapter);
                }
            }

            @Override
            public void onFailure(Call<DataListRespnose<Category>> call, Throwable throwable) {
                // Category failures use the same failure handler as article loads.
                FailLoadingData(throwable);
            }
        });
    }

    /**
     * The latest article request, kept so the next load can cancel it if it is still pending.
     */
    Call<DataItemsRespnose<Articel>> call;

    @Override
    protected void LoadData(int PageNumber, final Boolean ClearOldData) {
        // The superclass runs first with the same arguments, and only then is this request built.
        super.LoadData(PageNumber, ClearOldData);
        Map<String, String> data = new HashMap<>();
        // Example: CategoryID "7" with sort "views" gives the map {categoryId=7, sort=views}.
        if (UtilView.isNotNullOrEmpty(CategoryID)) {
            data.put("categoryId", CategoryID);
        }
        if (UtilView.isNotNullOrEmpty(sort)) {
            data.put("sort", sort);
        }
        BeforLoadingData();
        // Cancelling the older request keeps a slow response for an earlier filter from landing
        // after the newer one.
        if (call != null) {
            call.cancel();
        }
        call = ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).News(PageNumber, data);
        call.enqueue(new Callback<DataItemsRespnose<Articel>>() {
            @Override
            public void onResponse(Call<DataItemsRespnose<Articel>> call, Response<DataItemsRespnose<Articel>> response) {
                // A response that lacks items or items.data counts as a failure and is reported
                // with a null cause.
                if (response.isSuccessful() && response.body() != null && response.body().items != null && response.body().items.data != null) {
                    // DoClear runs only after a usable response has arrived, so a failed load
                    // never reaches it.
                    DoClear(ClearOldData);
                    Data.addAll(response.body().items.data);
                    SuccessfulLoadData();
                } else
                    FailLoadingData(null);
            }

            @Override
            public void onFailure(Call<DataItemsRespnose<Articel>> call, Throwable throwable) {
                // A call cancelled by a newer load leaves the loading state to that load.
                if (call.isCanceled())
                    return;
                FailLoadingData(throwable);
            }
        });

    }


    @Override
    protected int getLayoutView() {
        // This layout must contain category_list and tabs, which onCreateView looks up.
        return R.layout.fragment_general_list_with_tab_category;
    }
}
