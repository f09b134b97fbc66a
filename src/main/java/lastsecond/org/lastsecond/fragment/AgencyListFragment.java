/*
 * Shows a paged list of agencies from the backend and adds a sort menu. The base
 * GeneralListFragment calls LoadData for each page. This subclass supplies the adapter, a layout
 * with a filter box and the request itself. Tapping the filter box calls ToggleSortMenu, and
 * picking a sort entry stores its key in SortParam and calls ReloadData, so every later page uses
 * the same sort. Each load cancels the previous call, and a cancelled call's failure is ignored,
 * so only the newest request updates Data.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import lastsecond.org.lastsecond.adapter.AgencyListAdapter;
import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.KeyValueListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.model.Agency;
import lastsecond.org.lastsecond.model.Articel;
import lastsecond.org.lastsecond.model.DataItemsRespnose;
import lastsecond.org.lastsecond.model.KeyValue;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.UtilIntent;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgencyListFragment extends GeneralListFragment<Agency> {


    /**
     * Bound in onCreateView; tapping it calls ToggleSortMenu.
     */
    View filterbox;
    /**
     * Empty means no "sort" entry is added to the request map.
     */
    String SortParam = "";

    /**
     * The latest request, kept so the next LoadData can cancel it before starting another.
     */
    Call<DataItemsRespnose<Agency>> call;

    @Override
    protected GeneralListAdapter CreateAdapter() {
        return new AgencyListAdapter(getContext(), Data, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                if (obj!=null && obj instanceof Articel){
                    Articel articel = (Articel)obj;
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US,"lastsecond://AgenciesDetails?%s",articel.ToQueryParam())));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("ARTICLE",(Serializable)obj);
                    UtilIntent.StartDirectUri(getContext(),i);
                }
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_general_list_with_search_filter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lookups below read root, so they have to come after the base call.
        super.onCreateView(inflater, container, savedInstanceState);


        filterbox=root.findViewById(R.id.filterbox);
        filterbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleSortMenu();
            }
        });
        InitSortList(root);
        return root;
    }



    /**
     * Fills the grid_sortlist RecyclerView with fixed sort choices in a vertical list.
     */
    public  void InitSortList(View root){

        LinearLayoutManager mSortLayoutManager;
        mSortLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        RecyclerView mSortRecyclerView = (RecyclerView)root.findViewById(R.id.grid_sortlist);

        mSortRecyclerView.setLayoutManager(mSortLayoutManager);

        ArrayList<KeyValue> sortlist = new ArrayList<>();
        // Each Key is sent to the server as typed, trailing space included, and the third argument
        // is the Persian caption shown in the menu.
        sortlist.add(new KeyValue(0,"latest ","آخرین مطالب"));
        sortlist.add(new KeyValue(0,"views ","بیشترین بازدید"));
        sortlist.add(new KeyValue(0,"likesCount ","محبوب ترین"));
        sortlist.add(new KeyValue(0,"commentsCount ","بیشترین نظر"));

        KeyValueListAdapter SortAdapter = new KeyValueListAdapter(getContext(),sortlist,new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                // The chosen Key becomes SortParam before ReloadData is called, so the reload
                // already requests the new order.
                ToggleSortMenu();
                KeyValue sort = (KeyValue)obj;
                SortParam = sort.Key;
                ReloadData();
            }
        });
        mSortRecyclerView.setAdapter(SortAdapter);
    }

    @Override
    protected void LoadData(final int PageNumber, final Boolean ClearOldData) {
        super.LoadData(PageNumber, ClearOldData);
        BeforLoadingData();
        Map<String, String> data = new HashMap<>();
        // For example, after picking the second entry the map is {sort="views "}; while SortParam
        // is empty the map stays empty.
        if (UtilView.isNotNullOrEmpty(SortParam)){
            data.put("sort",SortParam);
        }
        // Cancelling the old call keeps a slower earlier response from landing after a newer one.
        // Its onFailure then sees isCanceled and returns without reporting an error.
        if (call!=null)
            call.cancel();

        call = ServiceAdapter.GetService(getContext(),ServiceAdapter.LASTSECONDBKENDPOINT).Agencies(PageNumber,data);
        call.enqueue(new Callback<DataItemsRespnose<Agency>>() {
            @Override
            public void onResponse(Call<DataItemsRespnose<Agency>> call, Response<DataItemsRespnose<Agency>> response) {
                // A reply counts only if the body, items and items.data are all non-null. Anything
                // else goes to FailLoadingData with no throwable.
                if (response.isSuccessful() && response.body()!=null && response.body().items!=null && response.body().items.data!=null) {
                    DoClear(ClearOldData);
                    // New rows are appended after the optional clear, so a page that isn't the
                    // first one extends the list already shown.
                    Data.addAll(response.body().items.data);
                    SuccessfulLoadData();
                } else
                    FailLoadingData(null);
            }

            @Override
            public void onFailure(Call<DataItemsRespnose<Agency>> call, Throwable throwable) {
                if (call.isCanceled())
                    return;
                FailLoadingData(throwable);
            }
        });
    }
}
