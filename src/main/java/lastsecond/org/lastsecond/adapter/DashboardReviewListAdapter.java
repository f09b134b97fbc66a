/*
 * Binds UserReview entries to list_item_user_review rows. Each row shows the title, the subtitle,
 * a month-and-year label and the day taken from the review's date, and the average score as stars.
 * When the layout has a score view, the score also appears as formatted text on a background
 * chosen by its value. Tapping a row passes the item and its position to the listener, if one was
 * given.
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

import java.util.List;

import lastsecond.org.lastsecond.model.UserReview;
import lastsecond.org.lastsecond.util.UtilFormat;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class DashboardReviewListAdapter extends GeneralListAdapter<UserReview, DashboardReviewListAdapter.ViewHolder> {
	public DashboardReviewListAdapter (Context mContext, List<UserReview> mData, onItemClickCallback listener) {
		super(mContext, mData, listener);
	}

	/**
	 * The holder is static, so it keeps no reference to the adapter and only caches the row's
	 * views.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public View rootView;

		public ImageView mIcon;
		public ImageView mImageView;
		public TextView mTitle;
		public TextView mBody;
		public TextView mMonth;
		public TextView mDay;
		public TextView mScore;
		public RatingBar mGrade;

		public ViewHolder (View rootView) {
			super(rootView);
			this.rootView = rootView;
			mIcon = (ImageView) rootView.findViewById(R.id.icon);
			mImageView = (ImageView) rootView.findViewById(R.id.imageView);
			mTitle = (TextView) rootView.findViewById(R.id.title);
			mBody = (TextView) rootView.findViewById(R.id.body);
			mMonth = (TextView) rootView.findViewById(R.id.month);
			mDay = (TextView) rootView.findViewById(R.id.day);
			mScore = (TextView) rootView.findViewById(R.id.score);
			mGrade = (RatingBar) rootView.findViewById(R.id.grade);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_review, parent, false);
		return new ViewHolder(v);
	}

	public void SetColor (ViewHolder holder, int BackgroundColor, int color) {
	}

	@Override
	public void onBindViewHolder (ViewHolder holder, final int position) {
		final UserReview item = Data.get(position);
		UtilView.SetText(holder.mTitle, item.title);
		UtilView.SetText(holder.mBody, item.subtitle);
		// item.date must be non-null; the label joins month_name and year with a single space.
		UtilView.SetText(holder.mMonth, item.date.month_name + " " + item.date.year);
		UtilView.SetText(holder.mDay, item.date.day);
		holder.mGrade.setRating(item.average_score);
		// The null check lets layouts without a score view use this adapter.
		if (holder.mScore != null) {
			UtilView.SetText(holder.mScore, UtilFormat.getNumberFormat(item.average_score, 1));
			// The text and the background both come from average_score, so they always show the
			// same score.
			holder.mScore.setBackgroundResource(UtilView.GetScoreBackground(item.average_score));
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				if (mListener != null)
					mListener.onItemClick(item, view, position);
			}
		});
	}
}
