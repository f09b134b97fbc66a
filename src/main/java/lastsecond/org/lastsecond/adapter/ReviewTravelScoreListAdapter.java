/*
 * Binds a list of ReviewScore items to rows that show a title, a formatted numeric score, a
 * progress bar and a score icon, all tinted by a color chosen from the score. onCreateViewHolder
 * inflates each row and the ViewHolder caches its views. onBindViewHolder refills them on every
 * bind and calls SetColor first, so a recycled row takes the tint of the item it now shows.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.List;

import lastsecond.org.lastsecond.model.ReviewScore;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class ReviewTravelScoreListAdapter extends GeneralListAdapter<ReviewScore, ReviewTravelScoreListAdapter.ViewHolder> {

    public ReviewTravelScoreListAdapter(Context mContext, List<ReviewScore> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_review_score, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ReviewScore item = Data.get(position);
        // UtilView.GetScoreColor gives a color resource id for the score, which getColor turns
        // into a color int before the icon and progress bar are tinted.
        SetColor(holder, mContext.getResources().getColor(UtilView.GetScoreColor(item.getScore())));

        holder.mTitle.setText(item.title);
        // The formatter uses the default locale and keeps at most two decimals with no forced
        // trailing zeros, so 8.456 shows as 8.46 and 7.0 as 7.
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(0);

        holder.mScore.setText(formatter.format(item.getScore()));

        holder.mProgressBar.setProgress(item.progress());
        holder.mIcon.setText(UtilView.GetScoreSlim(item.getScore()));
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mScore;
        public ProgressBar mProgressBar;
        public TextView mTitle, mIcon;

        public ViewHolder(View v) {
            super(v);
            rootView = v;
            mIcon = (TextView) v.findViewById(android.support.v4.R.id.icon);
            mScore = (TextView) v.findViewById(R.id.score);
            mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            mTitle = (TextView) v.findViewById(android.support.v4.R.id.title);
        }
    }

    public void SetColor(ViewHolder holder, int color) {
        holder.mIcon.setTextColor(color);
        // The cast needs the progress bar's drawable to be a LayerDrawable with at least three
        // layers. Layer 0 is tinted grey, layer 2 takes the score color, and layer 1 is left
        // unchanged.
        LayerDrawable progressBarDrawable = (LayerDrawable) holder.mProgressBar.getProgressDrawable();
        Drawable backgroundDrawable = progressBarDrawable.getDrawable(0);
        Drawable progressDrawable = progressBarDrawable.getDrawable(2);

        backgroundDrawable.setColorFilter(ContextCompat.getColor(mContext, R.color.grey), PorterDuff.Mode.SRC_IN);
        progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

}
