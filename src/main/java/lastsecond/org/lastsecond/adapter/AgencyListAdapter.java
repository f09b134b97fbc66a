/*
 * Binds Agency items to list_item_agency rows, using the GeneralListAdapter base, which supplies
 * the context, the Data list and the click listener. Each row shows the logo, which Picasso loads
 * from logoLink, along with the Persian title, the English title and the Persian address. Tapping
 * a row passes the item, the tapped view and the position to the listener, if one was given.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import lastsecond.org.lastsecond.model.Agency;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class AgencyListAdapter extends GeneralListAdapter<Agency, AgencyListAdapter.ViewHolder> {
	public AgencyListAdapter (Context mContext, List<Agency> mData, onItemClickCallback listener) {
		super(mContext, mData, listener);
	}

	@Override
	public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_agency, parent, false);
		return new ViewHolder(view);
	}

	/**
	 * The holder looks up each child view once for every inflated row, so binding a recycled row
	 * does not search the view tree again.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		public View rootView;
		public ImageView mImage;
		public TextView mTitleEn;
		public RatingBar mRating;
		public TextView mLocation;
		public TextView mCommentCount;
		public TextView mRank;
		public RatingBar mRankProgress;
		public TextView mRecommend;
		public TextView mTitleFa;

		public ViewHolder (View rootView) {
			super(rootView);
			this.rootView = rootView;
			mImage = (ImageView) rootView.findViewById(android.support.design.R.id.image);
			mTitleFa = (TextView) rootView.findViewById(R.id.title_fa);
			mTitleEn = (TextView) rootView.findViewById(R.id.title_en);
			mRating = (RatingBar) rootView.findViewById(R.id.Rating);
			// The view with id name receives the Persian address text during binding.
			mLocation = (TextView) rootView.findViewById(R.id.name);
			mCommentCount = (TextView) rootView.findViewById(R.id.comment_count);
			mRank = (TextView) rootView.findViewById(R.id.rank);
			mRankProgress = (RatingBar) rootView.findViewById(R.id.rank_progress);
			mRecommend = (TextView) rootView.findViewById(R.id.recommend);
		}
	}

	@Override
	public void onBindViewHolder (final ViewHolder holder, final int position) {
		final Agency item = Data.get(position);

		// fit() scales the image to the ImageView's laid-out size and waits for layout before
		// loading, and error() shows the launcher icon if the logo fails to load.
		Picasso.with(mContext).load(item.logoLink).error(R.mipmap.ic_launcher).fit().into(holder.mImage);
		UtilView.SetText(holder.mTitleFa, item.title_fa);
		UtilView.SetText(holder.mTitleEn, item.title_en);
		UtilView.SetText(holder.mLocation, item.address_fa);

		// The click listener is replaced on every bind because holders are reused, so the captured
		// item and position always belong to the current binding; the null check allows the
		// adapter to be built without a callback.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				if (mListener != null)
					mListener.onItemClick(item, view, position);
			}
		});
	}
}
