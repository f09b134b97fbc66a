/*
 * Binds a list of UserVideo items to RecyclerView rows. The GeneralListAdapter base holds the
 * context, the data list and the click listener. onCreateViewHolder inflates one row layout, and
 * ViewHolder looks up its child views once. onBindViewHolder fills in the text and counts, loads
 * the thumbnail and avatar with Picasso, and sets a click handler that reports the item and its
 * position.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import lastsecond.org.lastsecond.model.UserVideo;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

/**
 * Data, mContext and mListener used below are not declared here, so they come from
 * GeneralListAdapter.
 */
public class VideoListAdapter extends GeneralListAdapter<UserVideo, VideoListAdapter.ViewHolder> {
    /**
     * A null listener is allowed; the click handler checks it before each call.
     */
    public VideoListAdapter(Context mContext, List<UserVideo> mData, onItemClickCallback listener) {

        super(mContext, mData, listener);
    }

    /**
     * Caches the row's child views so each bind reuses them instead of searching the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView mImage;
        public ImageView mSmallImage;
        public TextView mTitle;
        public TextView mUserName;
        public TextView mPublishDatetime;
        public TextView mViewCount;
        public TextView mLikeCount;
        public TextView mDownloadCount;
        public TextView mDuration;
        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.mImage = (ImageView) rootView.findViewById(R.id.image);
            this.mSmallImage = (ImageView) rootView.findViewById(R.id.small_image);
            this.mViewCount = (TextView) rootView.findViewById(R.id.ViewCount);
            this.mTitle = (TextView) rootView.findViewById(R.id.title);
            this.mUserName = (TextView) rootView.findViewById(R.id.user_name);
            this.mPublishDatetime = (TextView) rootView.findViewById(R.id.publishDatetime);
            this.mViewCount = (TextView) rootView.findViewById(R.id.view_count);
            this.mLikeCount = (TextView) rootView.findViewById(R.id.like_count);
            this.mDownloadCount = (TextView) rootView.findViewById(R.id.download_count);
            this.mDuration = (TextView) rootView.findViewById(R.id.duration);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the root's layout params resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_info, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position and item are final so the click handler below captures the values of this bind.
        final UserVideo item = Data.get(position);
        // title and publishDatetime are trimmed directly, so a null value in either throws here.
        holder.mTitle.setText(item.title.trim());
        UtilView.SetText(holder.mUserName, item.author, View.INVISIBLE);
        holder.mPublishDatetime.setText(item.publishDatetime.trim());
        // Each count shows as "<label> <value>"; for example, the R.string.like label with
        // likeCount 12 gives "<label> 12".
        holder.mViewCount.setText(String.format("%s %s", mContext.getString(R.string.visible), item.viewCount));
        holder.mLikeCount.setText(String.format("%s %s", mContext.getString(R.string.like), item.likeCount));
        holder.mDownloadCount.setText(String.format("%s %s", mContext.getString(R.string.arrows), item.downloadCount));
        holder.mDuration.setText(item.duration);
        // An empty or null imageUrl skips loading and, like a failed load, shows the launcher icon
        // instead.
        if (UtilView.isNotNullOrEmpty(item.imageUrl)) {
            Picasso.with(mContext)
                    .load(item.imageUrl)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.mImage);
        } else {
            // Holders are recycled, so a pending load started for an earlier item could finish
            // later and replace the placeholder; cancelling it first prevents that.
            Picasso.with(mContext).cancelRequest(holder.mImage);
            holder.mImage.setImageResource(R.mipmap.ic_launcher);
        }
        // The visibility is set on both branches because a recycled holder may still be hidden
        // from a previous item with no avatar.
        if (UtilView.isNotNullOrEmpty(item.avatar)) {
            holder.mSmallImage.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(item.avatar)
                    .error(R.mipmap.profile_user)
                    .into(holder.mSmallImage);
        } else {
            holder.mSmallImage.setVisibility(View.GONE);
        }
        // This replaces the listener from the holder's previous bind. mListener is read when the
        // click happens, not when the row is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(item, view, position);
                }
            }
        });
    }
}
