/*
 * Shows the date ranges of an itinerary as selectable cards, each with a start and an end split
 * into a date part and a name part. One card at a time is highlighted, tracked by
 * selectedPosition. It starts at 0, so the first card is selected before any tap. A tap stores the
 * new position, rebinds all cards and then informs the optional listener, passing a null view.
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

import lastsecond.org.lastsecond.model.Itinerary;

import org.telvarel.LastSecond.R;

public class ItineraryListAdapter extends GeneralListAdapter<Itinerary, ItineraryListAdapter.ViewHolder> {
    /**
     * Index into Data of the highlighted card.
     */
    int selectedPosition = 0;


    public ItineraryListAdapter(Context mContext, List<Itinerary> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
    }


    @Override
    public ItineraryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_date_range, parent, false);
        return new ItineraryListAdapter.ViewHolder(v);
    }

    /**
     * Takes resolved color values, not resource IDs, and applies them to the card background and
     * all four date texts.
     */
    public void SetColor(ViewHolder holder, int BackgroundColor, int color) {
        holder.Root.setCardBackgroundColor(BackgroundColor);
        holder.mDate.setTextColor(color);
        holder.mDateName.setTextColor(color);
        holder.mDate2.setTextColor(color);
        holder.mDateName2.setTextColor(color);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Itinerary item = Data.get(position);

        holder.Root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // A full rebind is needed because the previously highlighted card, wherever it is,
                // must switch back to the unselected colors.
                notifyDataSetChanged();
                if (mListener != null)
                    mListener.onItemClick(item, null, position);
            }
        });

        if (position == selectedPosition) {

            // The selected card gets white text on dark peach; the others get the text color on
            // white.
            int color = mContext.getResources().getColor(R.color.white);
            SetColor(holder, mContext.getResources().getColor(R.color.dark_peach), color);
        } else {
            int color = mContext.getResources().getColor(R.color.textColor);
            SetColor(holder, mContext.getResources().getColor(R.color.white), color);

        }
        // limited_start_date and limited_end_date must be non-null. Each is split on single
        // spaces: for "A B", mDate gets A and mDateName gets B, and later parts are ignored. With
        // no space, both views keep the text they already had.
        String[] result = item.limited_start_date.split(" ");
        if (result.length > 1) {
            holder.mDateName.setText(result[1]);
            holder.mDate.setText(result[0]);
        }
        result = item.limited_end_date.split(" ");
        if (result.length > 1) {
            holder.mDateName2.setText(result[1]);
            holder.mDate2.setText(result[0]);
        }


    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView mDate, mDateName, mDate2, mDateName2;
        public CardView Root;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mDate = rootView.findViewById(R.id.date);
            mDateName = rootView.findViewById(R.id.date_name);
            mDate2 = rootView.findViewById(R.id.date2);
            mDateName2 = rootView.findViewById(R.id.date_name2);
            Root = rootView.findViewById(R.id.root);
        }
    }


}
