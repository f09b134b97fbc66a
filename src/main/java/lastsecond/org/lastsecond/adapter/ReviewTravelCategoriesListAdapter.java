/*
 * Shows travel categories as cards with a name and a formatted review count, with one card
 * highlighted. Tapping a card makes it the selection, refreshes every card and notifies the
 * listener with the category and a null view. Each bind chooses colors by comparing its position
 * with the stored selection.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.ReviewTravelCategory;
import lastsecond.org.lastsecond.util.UtilFormat;

import org.telvarel.LastSecond.R;

/**
 * Adapter class which displays {@link ReviewTravelCategory} grid/list using a RecyclerView
 */
public class ReviewTravelCategoriesListAdapter extends GeneralListAdapter<ReviewTravelCategory, ReviewTravelCategoriesListAdapter.ViewHolder> {

    /**
     * Highlighted card index; it starts at the first card, so that card is highlighted before any
     * tap.
     */
    int selectedPosition = 0;

    public ReviewTravelCategoriesListAdapter(Context mContext, List<ReviewTravelCategory> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_review_category, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ReviewTravelCategory item = Data.get(position);

        holder.Root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Selection changes first, then the full refresh recolors every card, so the old
                // card loses its highlight.
                selectedPosition = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    // The listener gets no view here, only the category and its position.
                    mListener.onItemClick(item, null, position);
                }
            }
        });


        // Selected card: dark peach background with white text; any other card: white background
        // with the default text color. After tapping card 3, only card 3 is peach.
        if (position == selectedPosition) {
            int color = mContext.getResources().getColor(R.color.white);
            SetColor(holder, mContext.getResources().getColor(R.color.dark_peach), color);
        } else {
            int color = mContext.getResources().getColor(R.color.textColor);
            SetColor(holder, mContext.getResources().getColor(R.color.white), color);
        }

        holder.mTitle.setText(item.travel_category_name);
        // The review count is formatted through UtilFormat rather than shown raw.
        holder.mCount.setText(UtilFormat.getNumberFormat(item.reviews_count));
    }

    /**
     * Applies one background to the card and one text color to both labels, so title and count
     * always match.
     */
    public void SetColor(ViewHolder holder, int BackgroundColor, int color) {
        holder.Root.setCardBackgroundColor(BackgroundColor);
        holder.mTitle.setTextColor(color);
        holder.mCount.setTextColor(color);

    }


    class ViewHolder extends RecyclerView.ViewHolder {


        public View rootView;
        public TextView mTitle;
        public TextView mCount;

        /**
         * The card with id root is both the click target and the view whose background marks
         * selection.
         */
        public CardView Root;

        public ViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;
            this.mTitle = (TextView) rootView.findViewById(android.support.v4.R.id.title);
            this.mCount = (TextView) rootView.findViewById(R.id.count);
            this.Root = (CardView) rootView.findViewById(R.id.root);

        }
    }
}
