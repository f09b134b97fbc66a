package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.TourFilterItem;

import org.telvarel.LastSecond.R;

/**
 * Checkbox list of filter options. Toggling writes isSelected into the item itself, so the parent
 * header counting the same list sees the change.
 */
public class TourFilterItemListAdapter extends GeneralListAdapter<TourFilterItem, TourFilterItemListAdapter.ViewHolder> {

    public TourFilterItemListAdapter(Context mContext, List<TourFilterItem> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public CheckBox mCheckedTextView;
        public TextView mTitle;

        public ViewHolder(View v) {
            super(v);
            rootView = v;
            mCheckedTextView = (CheckBox) v.findViewById(R.id.checkedTextView);
            mTitle = (TextView) v.findViewById(android.support.v4.R.id.title);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tour_filter_item, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TourFilterItem item = Data.get(position);

        // Name "Pool" with Count 12 gives "Pool (12)". %d needs Count to be an integer type.
        holder.mTitle.setText(String.format("%s (%d)", item.Name, item.Count));

        // Detach the listener of a recycled view so it does not change the previously bound item
        holder.mCheckedTextView.setOnCheckedChangeListener(null);
        // The state is set while no listener is attached, so binding never reports a change.
        holder.mCheckedTextView.setChecked(item.isSelected);

        holder.mCheckedTextView.setOnCheckedChangeListener((v, Checked) -> {
            item.isSelected = Checked;
            // The title colour follows the check state right away, without a rebind.
            holder.mTitle.setTextColor(mContext.getResources().getColor(item.isSelected ? R.color.colorAccent : R.color.colorSecondryText));

            if (mListener != null)
                mListener.onItemClick(item, v, position);
        });

        // The same colour rule is applied at bind time, so a recycled row does not keep the
        // previous item's colour.
        holder.mTitle.setTextColor(mContext.getResources().getColor(item.isSelected ? R.color.colorAccent : R.color.colorSecondryText));
    }
}
