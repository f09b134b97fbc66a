package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.Sublocation;

import org.telvarel.LastSecond.R;

/**
 * Sublocations shown as coloured cards. At most one is marked as selected through
 * selectedPosition; -1 means none.
 */
public class SublocationListAdapter extends GeneralListAdapter<Sublocation, SublocationListAdapter.ViewHolder> {
    int selectedPosition = -1;
    int[] colorList;

    public SublocationListAdapter(Context mContext, List<Sublocation> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
        // Without a context, colorList stays null and onBindViewHolder skips both the selection
        // marker and the card colour.
        if (mContext != null)
            colorList = mContext.getResources().getIntArray(R.array.category_color);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitle;

        public View mSelected; // Shown for the selected sublocation

        public CardView Cradview;

        public ViewHolder(View v) {
            super(v);
            Cradview = (CardView) v.findViewById(R.id.card_view);
            mTitle = (TextView) v.findViewById(android.support.v4.R.id.title);
            mSelected = v.findViewById(R.id.selected);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category, parent, false);
        return new ViewHolder(v);
    }

    /**
     * A newly added sublocation becomes the selected one. This method does not notify the adapter,
     * so the caller must refresh the list to show it.
     */
    public void AddSublocation(Sublocation item) {
        Data.add(item);
        selectedPosition = getItemCount() - 1;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Sublocation item = Data.get(position);

        holder.mTitle.setText(item.Title);

        // Colours cycle through category_color by position. With 4 colours, row 5 uses index 1 (5
        // % 4). The marker and colour are set only when both the view and the colours exist.
        if (holder.mSelected != null && colorList != null && colorList.length > 0) {
            holder.mSelected.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            holder.Cradview.setCardBackgroundColor(colorList[position % colorList.length]);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving the selection here and refreshing the whole list hides the marker on the
                // previously selected row.
                selectedPosition = position;
                notifyDataSetChanged();

                if (mListener != null)
                    mListener.onItemClick(item, view, position);
            }
        });
    }
}
