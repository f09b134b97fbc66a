/*
 * Binds Category items to colored cards and marks one card as selected. selectedPosition starts at
 * 0, so the first card is marked before any tap. A tap moves the marker to the tapped row, rebinds
 * all rows and then reports the item to the listener. Card colors cycle through the category_color
 * integer array, which is read once in the constructor.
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

import lastsecond.org.lastsecond.model.Category;

import org.telvarel.LastSecond.R;

public class CategoryListAdapter extends GeneralListAdapter<Category, CategoryListAdapter.ViewHolder> {
	/**
	 * Holds the index of the marked row; it is an index into Data, not an item, so it keeps
	 * pointing at the same index if the list contents change.
	 */
	int selectedPosition = 0;
	int[] colorList;

	public CategoryListAdapter (Context mContext, List<Category> mData, onItemClickCallback listener) {
		super(mContext, mData, listener);
		colorList = mContext.getResources().getIntArray(R.array.category_color);
	}

	@Override
	public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category, parent, false);
		return new ViewHolder(view);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public CardView Cradview;
		public TextView mTitle;
		public View mSelected;

		public ViewHolder (View rootView) {
			super(rootView);
			Cradview = (CardView) rootView.findViewById(R.id.card_view);
			mTitle = (TextView) rootView.findViewById(android.support.v4.R.id.title);
			mSelected = (View) rootView.findViewById(R.id.selected);
		}
	}

	@Override
	public void onBindViewHolder (final ViewHolder holder, final int position) {
		final Category item = Data.get(position);

		holder.mTitle.setText(item.title);
		holder.mSelected.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
		// The modulo wraps around the palette; with 4 colors, position 5 gets colorList[1]. The
		// array must not be empty, because position % 0 throws ArithmeticException.
		holder.Cradview.setCardBackgroundColor(colorList[position % colorList.length]);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				selectedPosition = position;
				// The full rebind is needed so the previously marked row hides its marker and the
				// tapped row shows it.
				notifyDataSetChanged();
				if (mListener != null)
					mListener.onItemClick(item, view, position);
			}
		});

	}
}
