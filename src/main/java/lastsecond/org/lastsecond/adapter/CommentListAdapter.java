/*
 * Renders a comment thread as nested RecyclerViews: each row shows one comment and, when it has
 * children, a new child CommentListAdapter inside that row. Taps on child rows are relayed to this
 * adapter's listener, so one callback receives taps from every nesting level. The like button
 * calls the backend through ServiceAdapter and stores the returned count on the shared Comment
 * object. The row's tag, set to the bound item, lets the asynchronous reply check whether the
 * holder still shows that comment. Taps on the reply button go straight to the listener.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.Comment;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.LikeResult;
import lastsecond.org.lastsecond.service.ServiceAdapter;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentListAdapter extends GeneralListAdapter<Comment, CommentListAdapter.ViewHolder> {
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public View rootView;
		public ImageView mUserAvatar;
		public TextView mUserName;
		public TextView mCreatedAt;
		public TextView mContent;
		public TextView mLikecount;
		public TextView mLike;
		public TextView mReplay;
		public RecyclerView child_comments;
		public CardView mCardView;

		public ViewHolder (View rootView) {
			super(rootView);
			this.rootView = rootView;
			mUserAvatar = (ImageView) rootView.findViewById(R.id.user_avatar);
			mUserName = (TextView) rootView.findViewById(R.id.user_name);
			mCreatedAt = (TextView) rootView.findViewById(R.id.created_at);
			mContent = (TextView) rootView.findViewById(R.id.content);
			mLikecount = (TextView) rootView.findViewById(R.id.likecount);
			mLike = (TextView) rootView.findViewById(R.id.like);
			mReplay = (TextView) rootView.findViewById(R.id.replay);
			child_comments = (RecyclerView) rootView.findViewById(R.id.child_comments);
			mCardView = (CardView) rootView.findViewById(R.id.card_view);

		}
	}

	/**
	 * When true, this adapter draws nested rows; only the four-argument constructor sets it, and
	 * child adapters always pass true.
	 */
	boolean isChild = false;

	public CommentListAdapter (Context mContext, List<Comment> mData, onItemClickCallback listener) {
		super(mContext, mData, listener);
		isChild = false;
	}

	public CommentListAdapter (Context mContext, List<Comment> mData, onItemClickCallback listener, boolean misChild) {
		super(mContext, mData, listener);
		isChild = misChild;

	}

	@Override
	public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder (final ViewHolder holder, final int position) {
		final Comment item = Data.get(position);
		// content must not be null, because trim() is called on it directly.
		holder.mContent.setText(item.content.trim());
		holder.mCreatedAt.setText(item.created_at);
		holder.mLikecount.setText(String.valueOf(item.likes_count));
		holder.mUserName.setText(item.user_name);
		// Only nested rows change their card color, to the grey resource.
		if (isChild)
			holder.mCardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.grey));
		if (item.children != null && item.children.size() > 0) {
			// A new child adapter is built on every bind, and each child adapter does the same for
			// its own children, so the nesting goes as deep as the data does.
			CommentListAdapter childAdapter = new CommentListAdapter(mContext, item.children, new onItemClickCallback() {
				@Override
				public void onItemClick (Object obj, View view, int Position) {
					Comment ChildItem = (Comment) obj;
					// The position relayed here is the child's index within its own list, not the
					// parent row's position.
					if (ChildItem != null && mListener != null)
						mListener.onItemClick(ChildItem, view, Position);
				}
			}, true);
			holder.child_comments.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
			// With nested scrolling off, the inner list moves with the outer list instead of
			// scrolling on its own.
			holder.child_comments.setNestedScrollingEnabled(false);
			holder.child_comments.setHasFixedSize(true);
			holder.child_comments.setAdapter(childAdapter);
		} else {
			// Clearing the adapter keeps a recycled holder from still showing the children of the
			// comment it held before.
			holder.child_comments.setAdapter(null);
		}
		// The tag records which comment this holder shows now; the like callback compares against
		// it after the network reply.
		holder.itemView.setTag(item);
		// The like label and color are reset on every bind, so a recycled row does not keep
		// another comment's liked look; the liked state itself is not stored, so a rebind always
		// shows the unliked style.
		holder.mLike.setText(R.string.like);
		holder.mLike.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryText));
		holder.mLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				// The request sends the type "comment" and the comment id, and Retrofit delivers
				// the result later through this callback; a failure leaves the row unchanged.
				ServiceAdapter.GetService(mContext, ServiceAdapter.LASTSECONDBKENDPOINT).LikeComment("comment", item.id).enqueue(new Callback<DataRespnose<LikeResult>>() {
					@Override
					public void onResponse (Call<DataRespnose<LikeResult>> call, Response<DataRespnose<LikeResult>> response) {
						if (response.isSuccessful() && response.body() != null && response.body().item != null) {
							// The new count is written to the model before the tag check, so the
							// Comment stays current even when its row has been reused.
							item.likes_count = response.body().item.new_likes_count;
							// the row may have been recycled for another comment meanwhile
							if (holder.itemView.getTag() != item)
								return;
							holder.mLikecount.setText(String.valueOf(item.likes_count));
							// increase set to true means the comment is now liked, so the label
							// and the primary color switch to the liked state.
							holder.mLike.setText(response.body().item.increase ? R.string.liked : R.string.like);
							holder.mLike.setTextColor(mContext.getResources().getColor(response.body().item.increase ? R.color.colorPrimary : R.color.colorPrimaryText));
						}

					}

					@Override
					public void onFailure (Call<DataRespnose<LikeResult>> call, Throwable throwable) {

					}
				});
			}
		});

		holder.mReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				if (mListener != null)
					mListener.onItemClick(item, view, position);

			}
		});
	}
}
