/*
 * Renders traveler reviews as cards showing the author with a round avatar, title, text, like
 * count, travel category and date, average rating and a collapsible panel of per-parameter scores.
 * The toggle opens or closes the panel and switches the text between three lines and full length;
 * each opening reports a hit to the backend, and the first opening after a bind builds a nested
 * score list. The like button sends a request through ServiceAdapter, and the response updates the
 * review's count and, if the holder still shows that position, the count, label and color. Bind
 * and the toggle handler share the review's InitScoreList flag.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.DataResponseBase;
import lastsecond.org.lastsecond.model.LikeResult;
import lastsecond.org.lastsecond.model.Review;
import lastsecond.org.lastsecond.model.ReviewScore;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.CrashManager;
import lastsecond.org.lastsecond.util.UtilView;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter class which displays {@link Review} grid/list using a RecyclerView
 */
public class ReviewTravelCommentListAdapter extends GeneralListAdapter<Review, ReviewTravelCommentListAdapter.ViewHolder> {


    public ReviewTravelCommentListAdapter(Context mContext, List<Review> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_review_comment, parent, false);

        return new ViewHolder(v, mContext);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Review item = Data.get(position);

        // The certified badge shows only for certified reviews and is removed from layout
        // otherwise.
        holder.mCertified.setVisibility(item.is_certified ? View.VISIBLE : View.GONE);
        // Content and title are trimmed, so both must be non-null or binding throws.
        holder.expand_text_view.setText(item.content.trim());
        UtilView.SetText(holder.mTitle, item.title.trim());
        // Like count goes through String.valueOf, while the user counts are passed to SetText as
        // they are.
        UtilView.SetText(holder.mLikecount, String.valueOf(item.likes_count));
        UtilView.SetText(holder.mUserLikeCount, item.user_likes_count);
        UtilView.SetText(holder.mUserReviewCount, item.user_reviews_count);
        UtilView.SetText(holder.mTravelCategory, String.valueOf(item.travel_category));
        // Month text, a space, then the year; %d needs an integer year, or String.format throws.
        UtilView.SetText(holder.mTravelDate, String.format("%s %d", item.travel_month, item.travel_year));

        // The star bar shows the review's average score.
        holder.mRankProgress.setRating(item.average_score);
        // A reused holder may still show another review's open score list; it starts closed, and
        // the first open builds this review's list in it.
        item.InitScoreList = false;
        holder.review_user_scor_list.setAdapter(null);
        holder.expandable_score.collapse();
        // Collapsed state: down arrow label and text clipped to three lines, matching the closed
        // panel.
        holder.toggle_collapse.setText(R.string.arrow_down_sign_to_navigate);
        holder.expand_text_view.setMaxLines(3);
        holder.toggle_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The score list is built lazily on the first open, and only when the review has
                // parameters. The flag is stored on the review and cleared on each bind, so the
                // list is built once per binding of that review.
                if (item.parameters != null && item.parameters.size() > 0 && !item.InitScoreList) {
                    InitReviewTravelGrid(holder, item.parameters);
                    item.InitScoreList = true;
                }
                // The panel state is read before the toggle at the end, so not expanded means this
                // click opens it; a hit is sent on each opening and none on closing.
                if (!holder.expandable_score.isExpanded())
                    Hit(item.id);

                // Both label and line limit come from the state before the toggle: opening gives
                // the up arrow and unlimited lines, closing gives the down arrow and three lines.
                holder.toggle_collapse.setText(holder.expandable_score.isExpanded() ?
                        R.string.arrow_down_sign_to_navigate : R.string.navigate_up_arrow);
                holder.expand_text_view.setMaxLines(holder.expandable_score.isExpanded() ? 3 : Integer.MAX_VALUE);
                // Toggled last so that every check above sees the state from before the click.
                holder.expandable_score.toggle();
            }
        });


        // Name and avatar come from the review's user; without one the name is cleared and the
        // profile image shown. The avatar is cropped to a circle, and the profile image is shown
        // while loading and after a failed load.
        if (item.user != null) {
            UtilView.SetText(holder.mUserName, item.user.full_name);


            Picasso.with(mContext)
                    .load(item.user.avatar)
                    .error(R.mipmap.profile_user)
                    .placeholder(R.mipmap.profile_user)
                    .transform(new CropCircleTransformation())
                    .into(holder.mUserAvatar);
        } else {
            holder.mUserName.setText("");
            // Cancelling keeps a pending avatar load for an earlier user from replacing the
            // default image.
            Picasso.with(mContext).cancelRequest(holder.mUserAvatar);
            holder.mUserAvatar.setImageResource(R.mipmap.profile_user);
        }

        // Each tap sends a like request for this review; nothing changes on screen until the
        // server answers with the new count and whether the like was added.
        holder.mLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceAdapter.GetService(mContext, ServiceAdapter.LASTSECONDBKENDPOINT)
                        .LikeComment("review", item.id)
                        .enqueue(new Callback<DataRespnose<LikeResult>>() {
                            @Override
                            public void onResponse(Call<DataRespnose<LikeResult>> call, Response<DataRespnose<LikeResult>> response) {
                                if (response.isSuccessful() && response.body() != null && response.body().item != null) {
                                    // The model count is updated even when the holder has moved
                                    // on, so the next bind of this review shows it.
                                    item.likes_count = response.body().item.new_likes_count;
                                    // The holder may show another review by now.
                                    if (holder.getAdapterPosition() != position)
                                        return;
                                    holder.mLikecount.setText(String.valueOf(item.likes_count));

                                    // A like that was added shows the liked label in the primary
                                    // color; a removed one shows the like label in the primary
                                    // text color.
                                    holder.mLike.setText(response.body().item.increase ? R.string.liked : R.string.like);
                                    holder.mLike.setTextColor(
                                            mContext.getResources().getColor(response.body().item.increase ? R.color.colorPrimary : R.color.colorPrimaryText));
                                }

                            }

                            // A failed like request leaves the count and label as they were.
                            @Override
                            public void onFailure(Call<DataRespnose<LikeResult>> call, Throwable throwable) {

                            }
                        });
            }
        });

    }

    /**
     * Reports a view of the review with the given id; a successful answer does nothing further and
     * a network failure goes to CrashManager.
     */
    private void Hit(int id) {

        ServiceAdapter.GetService(mContext, ServiceAdapter.LASTSECONDBKENDPOINT)
                .ReviewHit(id).enqueue(new Callback<DataResponseBase>() {
            @Override
            public void onResponse(Call<DataResponseBase> call, Response<DataResponseBase> response) {
                if (response.isSuccessful()) {

                }
            }

            @Override
            public void onFailure(Call<DataResponseBase> call, Throwable throwable) {
                CrashManager.ReportCrash(throwable);

            }
        });
    }

    /**
     * Builds the nested score list: vertical layout, fixed size, and nested scrolling off so the
     * outer list does the scrolling. The score adapter gets no click listener, and each call
     * replaces any adapter set before.
     */
    private void InitReviewTravelGrid(ViewHolder holder, List<ReviewScore> reviewScores) {


        holder.review_user_scor_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        holder.review_user_scor_list.setHasFixedSize(true);

        // set if there would be scroll or not

        holder.review_user_scor_list.setNestedScrollingEnabled(false);
        //Setting Adapter to RecyclerView
        holder.review_user_scor_list.setAdapter(new ReviewTravelScoreListAdapter(mContext, reviewScores, null));


    }

    /**
     * Static holder that looks up every card view once at creation; bind and the click handlers
     * only read these fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mTitle;
        public TextView mContent;
        public TextView mLikecount;

        public ImageView mUserAvatar;
        public TextView mUserName;
        public TextView mUserLikeCount;
        public TextView mUserReviewCount;
        public TextView mTravelCategory;
        public TextView mTravelDate;
        public View mCertified;
        public TextView mLike;

        /**
         * The expandable panel holds the score list; the review text's line limit follows its open
         * or closed state.
         */
        public ExpandableLayout expandable_score;
        public TextView expand_text_view;


        public CardView mCardView;
        public RatingBar mRankProgress;

        public TextView toggle_collapse;
        /**
         * Nested list filled by InitReviewTravelGrid and emptied on each bind.
         */
        public RecyclerView review_user_scor_list;

        public ViewHolder(View rootView, Context context) {
            super(rootView);

            this.rootView = rootView;

            this.mCertified = (View) rootView.findViewById(R.id.certified);

            this.mUserAvatar = (ImageView) rootView.findViewById(R.id.user_avatar);
            this.mUserName = (TextView) rootView.findViewById(R.id.user_name);
            this.mUserLikeCount = (TextView) rootView.findViewById(R.id.user_likecount);
            this.mUserReviewCount = (TextView) rootView.findViewById(R.id.user_reviewcount);

            this.mTravelCategory = (TextView) rootView.findViewById(R.id.travel_category);
            this.mTravelDate = (TextView) rootView.findViewById(R.id.travel_date);

            this.mTitle = (TextView) rootView.findViewById(android.support.v4.R.id.title);
            this.mContent = (TextView) rootView.findViewById(R.id.content);
            this.mLikecount = (TextView) rootView.findViewById(R.id.likecount);
            this.mLike = (TextView) rootView.findViewById(R.id.like);
            this.mCardView = (CardView) rootView.findViewById(R.id.card_view);
            this.mRankProgress = (RatingBar) rootView.findViewById(R.id.rank_progress);
            this.expand_text_view = (TextView) rootView.findViewById(R.id.expand_text_view);
            this.expandable_score = (ExpandableLayout) rootView.findViewById(R.id.expandable_score);

            this.review_user_scor_list = (RecyclerView) rootView.findViewById(R.id.review_user_scor_list);
            this.toggle_collapse = (TextView) rootView.findViewById(R.id.toggle_collapse);
        }
    }

}
