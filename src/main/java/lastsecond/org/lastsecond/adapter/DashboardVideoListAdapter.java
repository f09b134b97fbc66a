/*
 * Binds each UserVideo to a list row holding an embedded JZVideoPlayerStandard, plus the title,
 * author, publish time, view count and like count. Every row is inflated from one layout. On bind,
 * the player is set up with the video URL in list-window mode and Picasso fills its thumbnail. Row
 * clicks go to the optional listener kept by GeneralListAdapter, together with the item and its
 * bound position.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.squareup.picasso.Picasso;

import java.util.List;

import lastsecond.org.lastsecond.model.UserVideo;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

/**
 * Relies on GeneralListAdapter for mContext, the shared Data list, mListener and the item count.
 */
public class DashboardVideoListAdapter extends GeneralListAdapter<UserVideo, DashboardVideoListAdapter.ViewHolder> {

    public DashboardVideoListAdapter(Context mContext, List<UserVideo> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Reads the shared Data list by index, so whoever changes that list must notify the
        // adapter before the next bind.
        final UserVideo item = Data.get(position);
        holder.mTitle.setText(item.title);
        UtilView.SetText(holder.mUserName, item.author, View.INVISIBLE);
        holder.mPublishDatetime.setText(item.publishDatetime);
        // Each count line is the localized label, a space, then the value; a viewCount of 120
        // shows the R.string.visible text followed by " 120".
        holder.mViewCount.setText(String.format("%s %s", mContext.getString(R.string.visible), item.viewCount));
        holder.mLikeCount.setText(String.format("%s %s", mContext.getString(R.string.like), item.likeCount));
        // screen mode 1: player shown inside a list
        holder.mVideoPlayer.setUp(item.videoUrl
                , JZVideoPlayer.SCREEN_WINDOW_LIST
                , item.title);
        // The thumbnail is requested only for a non-empty URL. Without one or on load failure the
        // launcher icon is shown, and fit() scales the image to the thumbnail view's size.
        if (UtilView.isNotNullOrEmpty(item.imageUrl))
                Picasso.with(holder.mVideoPlayer.getContext()).load(item.imageUrl).
                        error(R.mipmap.ic_launcher).
                        fit().
                        into(holder.mVideoPlayer.thumbImageView);
        else {
            // Cancelling stops an image load started while this recycled holder showed another
            // video from finishing later and replacing the launcher icon.
            Picasso.with(holder.mVideoPlayer.getContext()).cancelRequest(holder.mVideoPlayer.thumbImageView);
            holder.mVideoPlayer.thumbImageView.setImageResource(R.mipmap.ic_launcher);
        }
        // A new listener is set on every bind so that the click reports the item and position of
        // the current binding, not those of the row's earlier contents.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; with none set, the click does nothing.
                if (mListener != null)
                    mListener.onItemClick(item, view, position);
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public JZVideoPlayerStandard mVideoPlayer;
        public TextView mTitle, mUserName, mPublishDatetime, mViewCount,mLikeCount;


        /**
         * Child views are looked up once per holder so that binding does no findViewById calls; an
         * ID absent from list_item_video leaves its field null.
         */
        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mVideoPlayer = rootView.findViewById(R.id.videoplayer);
            mViewCount = rootView.findViewById(R.id.ViewCount);
            mTitle = rootView.findViewById(R.id.title);
            mUserName = rootView.findViewById(R.id.user_name);
            mPublishDatetime = rootView.findViewById(R.id.publishDatetime);
            mViewCount = rootView.findViewById(R.id.view_count);
            mLikeCount = rootView.findViewById(R.id.like_count);
        }
    }


}
