package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.SearchResult;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

/**
 * One SearchResult per row, shown as a title. A click passes the item and its position to the
 * listener.
 */
public class SearchResultListAdapter extends GeneralListAdapter<SearchResult, SearchResultListAdapter.ViewHolder> {

    public SearchResultListAdapter(Context mContext, List<SearchResult> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        
        public TextView mTitle;
        
        public ViewHolder(View v) {
            super(v);
            rootView = v;
            mTitle = (TextView) v.findViewById(android.support.v4.R.id.title);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_result, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SearchResult item = Data.get(position);

        // The listener is replaced on every bind, so a recycled row reports the item it shows now.
        // The item and position are captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row is rebound before the listener is told about the click.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(item, view, position);
                }
            }
        });

        UtilView.SetText(holder.mTitle, item.value);
    }
}
