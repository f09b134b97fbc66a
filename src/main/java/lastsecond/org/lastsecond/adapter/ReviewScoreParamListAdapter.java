/*
 * Lists review score parameters, each as a title with a seek bar, and writes the user's drags back
 * into the bound score object. Binding stores the item on the holder, so the seek bar listener,
 * which is set once when the holder is created, updates whichever item the holder currently shows.
 * SetColor tints a holder's bar on request.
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
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.ReviewScore;

import org.telvarel.LastSecond.R;

/**
 * Adapter class which displays {@link ReviewScore} grid/list using a RecyclerView
 */
public class ReviewScoreParamListAdapter extends GeneralListAdapter<ReviewScore, ReviewScoreParamListAdapter.ViewHolder> {


    public ReviewScoreParamListAdapter(Context mContext, List<ReviewScore> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_review_score_param, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        ReviewScore item = Data.get(position);
        // The listener writes to this field; setting progress from code reports fromUser as false,
        // so binding does not write the score back.
        holder.item = item;
        holder.mTitle.setText(item.title);
        // The seek bar position comes from the model's progress() value.
        holder.mScore.setProgress(item.progress());
    }


    /**
     * Assumes the progress drawable is a LayerDrawable with at least three layers; layer 0 is
     * tinted grey and layer 2 takes the given color, while layer 1 is left untouched. Any other
     * drawable type fails the cast.
     */
    public void SetColor(ViewHolder holder, int color) {
        LayerDrawable progressBarDrawable = (LayerDrawable) holder.mScore.getProgressDrawable();
        Drawable backgroundDrawable = progressBarDrawable.getDrawable(0);
        Drawable progressDrawable = progressBarDrawable.getDrawable(2);
        backgroundDrawable.setColorFilter(ContextCompat.getColor(mContext, R.color.grey), PorterDuff.Mode.SRC_IN);
        progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Static, so the holder reaches its data only through the item field, not through the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        public View rootView;
        public TextView mTitle;
        public SeekBar mScore;

        ReviewScore item;

        public ViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;
            this.mScore = (SeekBar) rootView.findViewById(R.id.score);
            this.mScore.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Only drags by the user change the score; progress set by code is ignored
                    // here.
                    if (fromUser)
                        item.setScore(progress);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            this.mTitle = (TextView) rootView.findViewById(android.support.v4.R.id.title);
        }
    }
}
