/*
 * Shows hotel results. Each row has a logo, Persian and English titles, an address, the average
 * review score, a recommendation percentage and the review count. The average score appears as a
 * number on a score-colored background and as a star bar. A separate rating comes from the hotel's
 * grade. Every value comes from the Hotel at the bound position in Data, and row clicks go to the
 * optional listener with that hotel and position.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import lastsecond.org.lastsecond.model.Hotel;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class HotelListAdapter extends GeneralListAdapter<Hotel, HotelListAdapter.ViewHolder> {

    public HotelListAdapter(Context mContext, List<Hotel> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hotel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Hotel item = Data.get(position);
        // The logo is loaded on every bind; a failed load shows the launcher icon, and fit()
        // scales the picture to the image view.
        Picasso.with(mContext).load(item.logo).error(R.mipmap.ic_launcher).fit().into(holder.mImage);
        // title_fa, title_en and address_fa must be non-null, because trim() is called on each
        // before display.
        UtilView.SetText(holder.mTitleFa, item.title_fa.trim());
        UtilView.SetText(holder.mTitleEn, item.title_en.trim());
        UtilView.SetText(holder.mLocation, item.address_fa.trim(), View.VISIBLE);
        UtilView.SetText(holder.mRank, String.valueOf(item.average_review_score));
        holder.mRank.setBackgroundResource(UtilView.GetScoreBackground(item.average_review_score));
        String Color = UtilView.GetScoreColorString(item.average_review_score);
        // The score is taken as out of 5 and cut down, not rounded, to a whole percentage: a score
        // of 4 gives 4 / 5 * 100 = 80.
        String Percent = String.valueOf((int)(item.average_review_score / 5f * 100));
        // The %% yields a literal percent sign after the number. The font tag colors the number by
        // score, which is why the text is set as HTML.
        String text = String.format("پیشنهاد <font color='%s'>%s%%</font> کاربران", Color, Percent);
        UtilView.SetHtmlText(holder.mRecommend, text);
        // The review count is followed by a fixed Persian label.
        UtilView.SetText(holder.mCommentCount, String.valueOf(item.reviews_count) + " نظر");
        holder.mRankProgress.setRating(item.average_review_score);
        // When grade is null the star bar is emptied.
        if (item.grade != null) {
            // The grade's count sets the stars in mRating, separately from the average score shown
            // in mRankProgress.
            holder.mRating.setRating(item.grade.count);
        } else {
            holder.mRating.setRating(0);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onItemClick(item, view, position);
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView mLocation, mTitleFa, mTitleEn;
        public TextView mRecommend;
        public TextView mCommentCount, mRank;
        public RatingBar mRankProgress;
        public ImageView mImage;
        public RatingBar mRating;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mImage = rootView.findViewById(R.id.image);
            mTitleFa = rootView.findViewById(R.id.title_fa);
            mTitleEn = rootView.findViewById(R.id.title_en);
            mRating = rootView.findViewById(R.id.Rating);
            mLocation = rootView.findViewById(R.id.name);
            mCommentCount = rootView.findViewById(R.id.comment_count);
            mRank = rootView.findViewById(R.id.rank);
            mRankProgress = rootView.findViewById(R.id.rank_progress);
            mRecommend = rootView.findViewById(R.id.recommend);
        }
    }


}
