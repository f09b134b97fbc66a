/*
 * Binds Amenity items to rows that show only a name, using the shared GeneralListAdapter base. A
 * tap first asks the RecyclerView to rebind every row, then passes the item, the view and the
 * position to the listener, if one was given.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.Amenity;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class AmenityListAdapter extends GeneralListAdapter<Amenity, AmenityListAdapter.ViewHolder> {
	public AmenityListAdapter (Context mContext, List<Amenity> mData, onItemClickCallback listener) {
		super(mContext, mData, listener);
	}

	@Override
	public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_amenity, parent, false);
		return new ViewHolder(view);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public View rootView;
		public TextView mTitle;

		public ViewHolder (View rootView) {
			super(rootView);
			this.rootView = rootView;
			mTitle = (TextView) rootView.findViewById(R.id.title);
		}
	}

	@Override
	public void onBindViewHolder (final ViewHolder holder, final int position) {
		final Amenity item = Data.get(position);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				// The full refresh runs before the callback, so every visible row is rebound on
				// each tap, even though this adapter holds no per-row state of its own.
				notifyDataSetChanged();
				if (mListener != null)
					mListener.onItemClick(item, view, position);
			}
		});
		// The title is set after the click listener, using the amenity's name field.
		UtilView.SetText(holder.mTitle, item.name);
	}
}
