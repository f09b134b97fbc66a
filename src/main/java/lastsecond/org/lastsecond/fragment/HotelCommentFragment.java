/*
 * Shows review statistics for one hotel: a score ring, the review count, category chips,
 * per-aspect scores and the comments, all from one HotelReview request. The request is built from
 * three fields that the handlers share: Id, review_category and review_period. onCreateView reads
 * Id and binds every view before onActivityCreated makes the first request. Clicking a category
 * chip sets review_category, and clicking a sort-list entry sets review_period. Either click calls
 * LoadData again, and the response rebuilds the lists. The comment button opens the review page
 * for signed-in users and the login screen for everyone else.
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
import android.widget.Button;
import android.widget.TextView;

import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lastsecond.org.lastsecond.adapter.KeyValueListAdapter;
import lastsecond.org.lastsecond.adapter.ReviewTravelCategoriesListAdapter;
import lastsecond.org.lastsecond.adapter.ReviewTravelCommentListAdapter;
import lastsecond.org.lastsecond.adapter.ReviewTravelScoreListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.KeyValue;
import lastsecond.org.lastsecond.model.Review;
import lastsecond.org.lastsecond.model.ReviewResult;
import lastsecond.org.lastsecond.model.ReviewScore;
import lastsecond.org.lastsecond.model.ReviewTravelCategory;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.AddressManager;
import lastsecond.org.lastsecond.util.UtilIntent;
import lastsecond.org.lastsecond.util.UtilView;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotelCommentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays 0 when there are no arguments or no "id" key; it is sent unchanged as the hotel id.
     */
    int Id;
    String review_category;
    /**
     * Starts at "0", the key of the first sort-list entry, so the first request matches the
     * default period option.
     */
    String review_period="0";
    private ExpandableLayout mExpandableSortLayout;
    private ColorfulRingProgressView mCrpv;
    private RecyclerView mReviewCategoriesGrid;
    private RecyclerView mReviewTravelGrid;
    private RecyclerView mReviewCommentGrid;
    private TextView mCategoryTitle;
    private TextView mCommentbox;
    private Button mSortbox;
    private TextView mScoreCaption;
    private TextView mReviewCount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            // getInt returns -1 only when the key is present but does not hold an int.
            if (getArguments().containsKey("id")) {
                Id = getArguments().getInt("id", -1);
            }
        }
        View root = inflater.inflate(R.layout.fragment_hotel_comment, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mCrpv and the grids are already bound when the request
        // starts.
        LoadData(Id);
    }

    protected void LoadData(int Id) {
        mCrpv.animateIndeterminate();
        // Only non-empty filters go into the query map; on the first load only review_period=0 is
        // sent.
        Map<String, String> data = new HashMap<>();
        if (UtilView.isNotNullOrEmpty(review_category))
            data.put("review_category", review_category);
        if (UtilView.isNotNullOrEmpty(review_period))
            data.put("review_period", review_period);
        ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).HotelReview(Id, data).enqueue(new Callback<DataRespnose<ReviewResult>>() {
                                                                                                                       @Override
                                                                                                                       public void onResponse(Call<DataRespnose<ReviewResult>> call, Response<DataRespnose<ReviewResult>> response) {
                                                                                                                           // Retrofit delivers the response asynchronously, so
                                                                                                                           // the fragment may already be detached, and
                                                                                                                           // getContext below needs it attached.
                                                                                                                           if (!isAdded()) return;
                                                                                                                           mCrpv.stopAnimateIndeterminate();
                                                                                                                           // A failed or empty response only stops the ring
                                                                                                                           // animation; the views keep what the previous load
                                                                                                                           // showed.
                                                                                                                           if (response.isSuccessful() && response.body() != null && response.body().item != null) {
                                                                                                                               mCrpv.setStartAngle(90);
                                                                                                                               mCrpv.setPercent(response.body().item.progress());
                                                                                                                               // GetScoreColor maps the average score to a color
                                                                                                                               // resource id, and getColor turns it into a color;
                                                                                                                               // both ends of the ring gradient get the same color,
                                                                                                                               // so the ring is drawn in one color.
                                                                                                                               int Color = getContext().getResources().getColor(UtilView.GetScoreColor(response.body().item.averageReviewScore));
                                                                                                                               mCrpv.setFgColorEnd(Color);
                                                                                                                               mCrpv.setFgColorStart(Color);
                                                                                                                               NumberFormat formatter = NumberFormat.getNumberInstance();
                                                                                                                               // At most two decimals are shown; for example, 8.456
                                                                                                                               // is rounded to 8.46, with digits in the default
                                                                                                                               // locale.
                                                                                                                               formatter.setMaximumFractionDigits(2);
                                                                                                                               // The total is written only when no category filter
                                                                                                                               // is set, so after a chip is picked the count keeps
                                                                                                                               // showing the unfiltered total.
                                                                                                                               if(!UtilView.isNotNullOrEmpty(review_category) && response.body().item.reviews!=null)
                                                                                                                                mReviewCount.setText( formatter.format(response.body().item.reviews.total));
                                                                                                                               mScoreCaption.setText(formatter.format(response.body().item.averageReviewScore) );
                                                                                                                               mScoreCaption.setTextColor(Color);
                                                                                                                               // Chips are rebuilt only for unfiltered results, so
                                                                                                                               // the full category list stays visible after one is
                                                                                                                               // selected.
                                                                                                                               if (!UtilView.isNotNullOrEmpty(review_category))
                                                                                                                                   initReviewCategoriesGrid(response.body().item.categoryCounts);
                                                                                                                               // The score and comment lists are replaced on every
                                                                                                                               // successful response, filtered or not.
                                                                                                                               InitReviewTravelGrid(response.body().item.reviewScores);
                                                                                                                               if(response.body().item.reviews!=null && response.body().item.reviews.data!=null)
                                                                                                                                InitReviewCommentGrid(response.body().item.reviews.data);
                                                                                                                           }
                                                                                                                       }

                                                                                                                       @Override
                                                                                                                       public void onFailure(Call<DataRespnose<ReviewResult>> call, Throwable throwable) {
                                                                                                                           mCrpv.stopAnimateIndeterminate();
                                                                                                                       }
                                                                                                                   }

        );

    }

    private void initReviewCategoriesGrid(List<ReviewTravelCategory> categoryCounts) {
        ReviewTravelCategoriesListAdapter CategoryAdapter = new ReviewTravelCategoriesListAdapter(getContext(), categoryCounts, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                ReviewTravelCategory item = (ReviewTravelCategory) obj;
                // Kept as a string so that LoadData can put it straight into the query map; once
                // it is set, later responses skip the count and the chip rebuild.
                review_category = String.valueOf(item.travel_category);
                mCategoryTitle.setText("(" + item.travel_category_name + ")");
                // The period filter in review_period is kept, so both filters apply together.
                LoadData(Id);
            }
        });
        mReviewCategoriesGrid.setAdapter(CategoryAdapter);
    }

    private void InitReviewTravelGrid(List<ReviewScore> reviewScores) {
        // Passing null as the callback leaves these rows without a click handler.
        ReviewTravelScoreListAdapter ScoreAdapter = new ReviewTravelScoreListAdapter(getContext(), reviewScores, null);
        mReviewTravelGrid.setAdapter(ScoreAdapter);
    }

    private void InitReviewCommentGrid(List<Review> reviews) {
        ReviewTravelCommentListAdapter ReviewAdapter = new ReviewTravelCommentListAdapter(getContext(), reviews, null);
        mReviewCommentGrid.setAdapter(ReviewAdapter);
    }

    private void initView(View root) {
        mReviewCount = (TextView) root.findViewById(R.id.review_count);
        mScoreCaption = (TextView) root.findViewById(R.id.score_caption);
        mCategoryTitle = (TextView) root.findViewById(R.id.category_title);
        mReviewCategoriesGrid = (RecyclerView) root.findViewById(R.id.review_categories_grid);
        mReviewTravelGrid = (RecyclerView) root.findViewById(R.id.review_travel_grid);
        mReviewCommentGrid = (RecyclerView) root.findViewById(R.id.review_comment_grid);
        mReviewCategoriesGrid.setHasFixedSize(true);
        // Nested scrolling is turned off on all three lists so they do not handle nested scroll
        // events themselves.
        mReviewCategoriesGrid.setNestedScrollingEnabled(false);
        mReviewTravelGrid.setHasFixedSize(true);
        mReviewTravelGrid.setNestedScrollingEnabled(false);
        mReviewCommentGrid.setHasFixedSize(true);
        mReviewCommentGrid.setNestedScrollingEnabled(false);

        // A horizontal layout with reverseLayout true places the first chip at the right edge.
        mReviewCategoriesGrid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mReviewTravelGrid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mReviewCommentGrid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mCrpv = (ColorfulRingProgressView) root.findViewById(R.id.crpv);
        mCommentbox = (TextView) root.findViewById(R.id.commentbox);
        mSortbox = (Button) root.findViewById(R.id.sortbox);
        mExpandableSortLayout = (ExpandableLayout)root.findViewById(R.id.expandable_sort_layout);
        mExpandableSortLayout.setOnClickListener(this);
        mSortbox.setOnClickListener(this);
        mCommentbox.setOnClickListener(this);
        InitSortList(root);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commentbox:
                // A non-null token counts as signed in; otherwise the login screen is shown
                // instead.
                if (UserManager.getInstance(getContext()).mUserToken != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AddressManager.getIntenAddress("reviewhotel", "id=" + String.valueOf(Id))));
                    UtilIntent.StartDirectUri(getContext(), intent);
                } else {
                    UtilIntent.ShowLogin(getContext());
                }
                break;
            case R.id.sortbox:
                    ToggleSortMenu();
                break;

        }
    }
     /**
      * Same toggle as GeneralListFragment's; this class extends BaseFragment, so it keeps its own
      * copy.
      */
     protected void ToggleSortMenu() {
        if (mExpandableSortLayout != null)
            mExpandableSortLayout.toggle();
    }

    public void InitSortList(View root)
    {
        LinearLayoutManager mSortLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView mSortRecyclerView = (RecyclerView) root.findViewById(R.id.grid_sortlist);
        mSortRecyclerView.setLayoutManager(mSortLayoutManager);
        ArrayList<KeyValue> sortlist = new ArrayList<KeyValue>();
        initSortData(sortlist);
        KeyValueListAdapter SortAdapter = new KeyValueListAdapter(getContext(), sortlist, R.color.white, R.color.colorPrimaryText, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                // The menu collapses before reloading, so the chosen option closes it.
                mExpandableSortLayout.collapse();
                KeyValue value=(KeyValue) obj;
                // The entry's Key is sent exactly as stored as review_period; the category filter
                // stays as it was.
                review_period=value.Key;
                LoadData(Id);
            }
        });
        mSortRecyclerView.setAdapter(SortAdapter);
    }

    /**
     * Keys go into the request as review_period values; the first key, "0", matches the field's
     * initial value.
     */
    protected void initSortData(ArrayList<KeyValue> sortlist) {
        sortlist.add(new KeyValue(0, "0", "تمامی زمانها"));
        sortlist.add(new KeyValue(0, "1", "1 ماه اخیر"));
        sortlist.add(new KeyValue(0, "3", "3 ماه اخیر"));
        sortlist.add(new KeyValue(0, "6", "6 ماه اخیر"));
        sortlist.add(new KeyValue(0, "12 ", "یکسال اخیر"));
    }
}
