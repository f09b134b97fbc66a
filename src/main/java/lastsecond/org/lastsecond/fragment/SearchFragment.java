/*
 * Provides a search screen with two fields, a location and a phrase, each with its own suggestion
 * list that the server fills as the user types in or focuses that field. The two suggestion panels
 * share the screen, and each request collapses the other kind's expandable panel. Each kind keeps
 * its own pending call, and a new request cancels the previous one of the same kind. Text that the
 * code itself puts into a field from a picked suggestion is wrapped in SetSuspend(true) and
 * SetSuspend(false) calls. Results leave the fragment only through the inherited
 * mInteractionListener, either as a picked suggestion's address or as a full-results address built
 * when the search button is pressed.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import lastsecond.org.lastsecond.adapter.SearchResultListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.model.DataListRespnose;
import lastsecond.org.lastsecond.model.SearchResult;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.AddressManager;
import lastsecond.org.lastsecond.util.UtilView;
import lastsecond.org.lastsecond.widget.AfterTextChanged;
import lastsecond.org.lastsecond.widget.CustomeEditText;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends BaseFragment implements View.OnClickListener {
    private CustomeEditText mLocation;
    private CustomeEditText mSearchItem;
    private Button mSearch;


    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View RootView = inflater.inflate(R.layout.fragment_search, container, false);
        initView(RootView);
        return RootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus moves to the search button on every resume, so neither text field holds it when
        // the screen comes back.
        mLocation.clearFocus();
        mSearch.requestFocus();
    }

    private void initView(View RootView) {
        mLocation = (CustomeEditText) RootView.findViewById(R.id.location);
        mSearchItem = (CustomeEditText) RootView.findViewById(R.id.searchitem);
        mSearch = (Button) RootView.findViewById(R.id.btn_search);
        mSearch.setOnClickListener(this);
        // Both fields are put in suspend mode while their listeners are attached and taken out of
        // it at the end of initView.
        mLocation.SetSuspend(true);
        mSearchItem.SetSuspend(true);
        // Typing in the phrase field requests phrase suggestions for the current location and the
        // new text.
        mSearchItem.addTextChangedListener(new AfterTextChanged(mSearchItem, new AfterTextChanged.IAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable editable) {
                LoadSearchSuggest(mLocation.getText().toString(), editable.toString());
            }
        }));
        // Typing in the location field requests location suggestions for that text alone.
        mLocation.addTextChangedListener(new AfterTextChanged(mLocation, new AfterTextChanged.IAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable editable) {
                LoadSearchSuggestLocation(editable.toString());
            }
        }));


        // Gaining focus requests suggestions for the field's current text, even if the text has
        // not changed.
        mLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LoadSearchSuggestLocation(mLocation.getText().toString());
                }
            }
        });

        mSearchItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LoadSearchSuggest(mLocation.getText().toString(), mSearchItem.getText().toString());
                }
            }
        });
        mSuggestlocation = (RecyclerView) RootView.findViewById(R.id.Suggestlocation);
        mExpandableSuggestlocation = (ExpandableLayout) RootView.findViewById(R.id.expandable_Suggestlocation);
        mSuggestlocation.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSuggestGrid = (RecyclerView) RootView.findViewById(R.id.SuggestGrid);
        mExpandableSuggest = (ExpandableLayout) RootView.findViewById(R.id.expandable_Suggest);
        mSuggestGrid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mClearLocation = (TextView) RootView.findViewById(R.id.clear_location);
        mClearSearchItem = (TextView) RootView.findViewById(R.id.clear_searchItem);
        mClearSearchItem.setOnClickListener(this);
        mClearLocation.setOnClickListener(this);
        mLocation.SetSuspend(false);
        mSearchItem.SetSuspend(false);
        mLocation.requestFocus();
    }

    /**
     * The pending location-suggestion request. Each new request cancels and replaces it.
     */
    Call<DataListRespnose<SearchResult>> CallSuggestLocation;

    private void LoadSearchSuggestLocation(String Location) {
        Map<String, String> data = new HashMap<>();
        // Empty location text sends no location parameter rather than an empty one.
        if (UtilView.isNotNullOrEmpty(Location)) {
            data.put("location", Location);
        }
        if (CallSuggestLocation != null) {
            CallSuggestLocation.cancel();
        }
        CallSuggestLocation = ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).SearchSuggestLocation(data);
        // The phrase panel collapses as soon as the request is sent, before any response arrives.
        mExpandableSuggest.collapse();
        CallSuggestLocation.enqueue(new Callback<DataListRespnose<SearchResult>>() {
            @Override
            public void onResponse(Call<DataListRespnose<SearchResult>> call, Response<DataListRespnose<SearchResult>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The location panel opens only when items is non-null, so a null list leaves
                    // it collapsed.
                    if (response.body().items != null) {
                        mExpandableSuggestlocation.expand();
                        mSuggestlocation.setAdapter(new SearchResultListAdapter(getContext(), response.body().items, new onItemClickCallback() {
                            @Override
                            public void onItemClick(Object obj, View view, int Position) {
                                // Picking a location closes its panel, moves focus to the phrase
                                // field and sets the location text inside SetSuspend calls. It
                                // then requests phrase suggestions for the chosen location.
                                SearchResult item = (SearchResult) obj;
                                mExpandableSuggestlocation.collapse();
                                mSearchItem.requestFocus();
                                mLocation.SetSuspend(true);
                                mLocation.setText(item.value);
                                mLocation.SetSuspend(false);
                                LoadSearchSuggest(mLocation.getText().toString(), mSearchItem.getText().toString());
                            }
                        }));

                    }
                }
            }

            // Failures, cancellations included, are ignored and leave both panels as they are.
            @Override
            public void onFailure(Call<DataListRespnose<SearchResult>> call, Throwable throwable) {

            }
        });
    }


    Call<DataListRespnose<SearchResult>> callSuggest;
    private RecyclerView mSuggestGrid;
    private ExpandableLayout mExpandableSuggest;
    private RecyclerView mSuggestlocation;
    private ExpandableLayout mExpandableSuggestlocation;

    private void LoadSearchSuggest(String Location, String phrase) {
        Map<String, String> data = new HashMap<>();
        // Unlike the location request, this one always sends both parameters, even when they are
        // empty.
        data.put("location", Location);
        data.put("phrase", phrase);
        if (callSuggest != null) {
            callSuggest.cancel();
        }
        callSuggest = ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).SearchSuggest(data);
        // Requesting phrase suggestions closes the location panel.
        mExpandableSuggestlocation.collapse();
        callSuggest.enqueue(new Callback<DataListRespnose<SearchResult>>() {
            @Override
            public void onResponse(Call<DataListRespnose<SearchResult>> call, Response<DataListRespnose<SearchResult>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The panel expands on any successful response with a body, and the adapter
                    // receives items as it came.
                    mExpandableSuggest.expand();
                    mSuggestGrid.setAdapter(new SearchResultListAdapter(getContext(), response.body().items, new onItemClickCallback() {
                        @Override
                        public void onItemClick(Object obj, View view, int Position) {
                            SearchResult item = (SearchResult) obj;
                            mSearchItem.SetSuspend(true);
                            mSearchItem.setText(item.value);
                            mSearchItem.SetSuspend(false);
                            // A picked phrase fills the field. It is passed on as a view action
                            // only when it has a non-empty address and a listener is attached.
                            if (mInteractionListener != null && UtilView.isNotNullOrEmpty(item.address)) {
                                mInteractionListener.onInteraction(Intent.ACTION_VIEW, item.address, null);
                            }
                        }
                    }));
                }
            }

            @Override
            public void onFailure(Call<DataListRespnose<SearchResult>> call, Throwable throwable) {

            }
        });
    }

    private TextView mClearLocation;
    private TextView mClearSearchItem;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // A search needs a location; the phrase may be empty. Both are encoded: for example,
                // phrase "a b" and location "c&d" give "phrase=a%20b&location=c%26d".
                if (mInteractionListener != null && UtilView.isNotNullOrEmpty(mLocation.getText().toString())) {
                    String Url = AddressManager.getIntenAddress("searchfullresult", String.format(Locale.US, "%s=%s&%s=%s", "phrase", Uri.encode(mSearchItem.getText().toString()), "location", Uri.encode(mLocation.getText().toString())));
                    mInteractionListener.onInteraction(Intent.ACTION_VIEW, Url, null);
                }
                break;
            // Clearing calls setText directly, unlike the suggestion picks, which wrap setText in
            // SetSuspend calls.
            case R.id.clear_location:
                mLocation.setText("");
                break;
            case R.id.clear_searchItem:
                mSearchItem.setText("");
                break;
        }
    }
}
