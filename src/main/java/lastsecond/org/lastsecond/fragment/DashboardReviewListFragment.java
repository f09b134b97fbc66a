/*
 * Lists the user's reviews, with a toggle between hotel and agency reviews. The full review set
 * arrives once through a main-thread bus event and is kept in Reviews. Each toggle press copies
 * the chosen group into the shared Data list and calls SuccessfulLoadData to refresh the list.
 * Tapping a review opens its link.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import lastsecond.org.lastsecond.adapter.DashboardReviewListAdapter;
import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.busEvent.MessageEventUserReview;
import lastsecond.org.lastsecond.model.UserReview;
import lastsecond.org.lastsecond.model.UserReviews;
import lastsecond.org.lastsecond.util.UtilIntent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telvarel.LastSecond.R;

public class DashboardReviewListFragment extends GeneralListBusFragment<UserReview> {

    /**
     * Holds both groups from the last event. It is null until the first event, and until then a
     * toggle press only empties the list.
     */
    UserReviews Reviews;

    private Button mBtnHotelReview;
    private Button mBtnAgencyReview;


    @Override
    protected GeneralListAdapter CreateAdapter() {
        // Prefers the hosting listener and passes it the review along with its link. Without a
        // listener, the link is opened directly as a VIEW intent. Objects that are not UserReview
        // are ignored.
        return new DashboardReviewListAdapter(getContext(), Data, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                if (obj != null && obj instanceof UserReview) {
                    UserReview Review = (UserReview) obj;
                    if (mInteractionListener != null) {
                        mInteractionListener.onInteraction(Intent.ACTION_VIEW, Review.link, Review);
                    } else {
                        UtilIntent.StartDirectUri(getContext(), Intent.ACTION_VIEW, Review.link);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_general_list_with_tab_review;
    }

    @Override
    protected void InitView(View Root) {
        super.InitView(Root);
        mBtnHotelReview = (Button) root.findViewById(R.id.btn_hotel_review);
        mBtnAgencyReview = (Button) root.findViewById(R.id.btn_agency_review);
        mBtnHotelReview.setOnClickListener(v -> OnChangeSelected(true));
        mBtnAgencyReview.setOnClickListener(v -> OnChangeSelected(false));
    }


    /**
     * true selects hotel and false selects agency. The two buttons get opposite selected states
     * and text colours, so exactly one looks active. Data is cleared first, so a missing group
     * leaves an empty list rather than the other group's items.
     */
    void OnChangeSelected(Boolean Selected){
        mBtnHotelReview.setSelected(Selected);
        mBtnAgencyReview.setSelected(!Selected);
        mBtnHotelReview.setTextColor(getContext().getResources().getColor(Selected?R.color.white:R.color.colorDisableText));
        mBtnAgencyReview.setTextColor(getContext().getResources().getColor(Selected?R.color.colorDisableText:R.color.white));
        Data.clear();
        if(Selected && Reviews!=null && Reviews.hotel!=null)
        {
            Data.addAll(Reviews.hotel);
        }else if(!Selected && Reviews!=null && Reviews.agency!=null)
        {
            Data.addAll(Reviews.agency);
        }
        SuccessfulLoadData();
    }


    /**
     * Each new event resets the toggle to hotel reviews, whichever group was selected before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(MessageEventUserReview e) {
        if(e.Data!=null){
            Reviews=e.Data;
            OnChangeSelected(true);
        }
    }


}
