/*
 * Shows filter groups as header rows, each with a two-column nested list of its TourFilterItem
 * children and a count of how many are selected. Each bind gives the nested list a fresh
 * TourFilterItemListAdapter. Its callback recounts the selected children and passes the header,
 * not the child, to this adapter's listener with the header's position. Tapping a header opens or
 * closes the nested list, and the clear action unselects every child of that header before
 * notifying the listener.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.TourFilterHeader;
import lastsecond.org.lastsecond.model.TourFilterItem;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

import solid.collectors.ToList;
import solid.stream.Stream;

public class TourFilterListAdapter extends GeneralListAdapter<TourFilterHeader<TourFilterItem>, TourFilterListAdapter.ViewHolder> {

    public TourFilterListAdapter(Context mContext, List<TourFilterHeader<TourFilterItem>> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView mSelected, mClearFilter, mCount, mExpand, mTitle, mLogo;
        public View mDivider;
        public RecyclerView mChildlist;

        public ViewHolder(Context context, View v) {
            super(v);
            rootView = v;
            mLogo = (TextView) v.findViewById(R.id.logo);
            mTitle = (TextView) v.findViewById(android.support.v4.R.id.title);
            mSelected = (TextView) v.findViewById(R.id.selected);
            mCount = (TextView) v.findViewById(R.id.count);
            mExpand = (TextView) v.findViewById(R.id.expand);
            mClearFilter = (TextView) v.findViewById(R.id.clear_filter);

            mDivider = v.findViewById(R.id.divider);
            mChildlist = (RecyclerView) v.findViewById(R.id.childlist);
            // Two columns, so the children lay out in pairs across the row.
            mChildlist.setLayoutManager(new GridLayoutManager(context, 2));
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tour_filter, parent, false);
        return new ViewHolder(mContext, v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TourFilterHeader<TourFilterItem> item = Data.get(position);
        // The first header has no divider above it.
        holder.mDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        UtilView.SetText(holder.mTitle, item.Title);
        UtilView.SetText(holder.mCount, String.format("(%d)", item.Child.size()));

        // Counts the selected children by filtering on isSelected. With 5 children of which 2 are
        // checked, the count label shows (5), the selected label shows 2, and the clear action
        // becomes visible.
        int ChildCount = Stream.stream(item.Child).filter(c -> c.isSelected).collect(ToList.toList()).size();
        holder.mClearFilter.setVisibility(ChildCount > 0 ? View.VISIBLE : View.GONE);

        UtilView.SetText(holder.mSelected, String.format("%d", ChildCount));
        UtilView.SetText(holder.mLogo, item.Logo);

        // The expanded state lives only in the nested list's visibility, not in the header item. A
        // reused row keeps the state it last had, and the add or remove label is read from it.
        holder.mExpand.setText(mContext.getResources().getString(holder.mChildlist.getVisibility() == View.GONE ? R.string.add : R.string.remove));

        TourFilterItemListAdapter mAdapter = new TourFilterItemListAdapter(mContext, item.Child, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int mPosition) {
                // Recounts from the shared item.Child list, whose isSelected flags the child
                // adapter has already updated before calling back.
                int ChildCount = Stream.stream(item.Child).filter(c -> c.isSelected).collect(ToList.toList()).size();
                holder.mClearFilter.setVisibility(ChildCount > 0 ? View.VISIBLE : View.GONE);

                UtilView.SetText(holder.mSelected, String.format("%d", ChildCount));

                if (mListener != null)
                    mListener.onItemClick(item, view, position);
            }
        });

        holder.mChildlist.setAdapter(mAdapter);

        // Toggles the nested list and updates the label in the same click, so the label always
        // matches the new visibility.
        holder.itemView.setOnClickListener(v -> {
            holder.mChildlist.setVisibility(holder.mChildlist.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            holder.mExpand.setText(mContext.getResources().getString(holder.mChildlist.getVisibility() == View.GONE ? R.string.add : R.string.remove));
        });

        holder.mClearFilter.setOnClickListener(v -> {
            for (TourFilterItem fi : item.Child) {
                if (fi.isSelected)
                    fi.isSelected = false;
            }

            // The child flags change directly here, and neither the nested adapter nor the count
            // labels are refreshed in this handler. Posting to the nested list's queue delivers
            // the header to the listener after the current click handling has finished.
            holder.mChildlist.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null)
                        mListener.onItemClick(item, holder.mChildlist, position);
                }
            });
        });
    }
}
