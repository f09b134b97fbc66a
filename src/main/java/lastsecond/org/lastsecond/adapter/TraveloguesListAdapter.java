/*
 * Binds travelogue articles to rows with a title, HTML body, author, publish time, view and like
 * counts, a cover image and a round author avatar, and forwards taps to the listener. Images are
 * fetched through Picasso into the row's two image views. Every bind either starts a new load for
 * a view or cancels the old one before showing a placeholder.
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

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import lastsecond.org.lastsecond.model.Articel;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class TraveloguesListAdapter extends GeneralListAdapter<Articel, TraveloguesListAdapter.ViewHolder> {

    public TraveloguesListAdapter(Context mContext,
                              List<Articel> mData,
                              onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    @Override
    public TraveloguesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_travelogue, parent, false);
        return new TraveloguesListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TraveloguesListAdapter.ViewHolder holder, final int position) {

        final Articel item = Data.get(position);

        // The body is trimmed of surrounding whitespace before it is rendered as HTML; a null body
        // throws here.
        UtilView.SetHtmlText(holder.mBody, item.body.trim());

        holder.mTitle.setText(item.title);
        UtilView.SetText(holder.mUserName, item.author,View.INVISIBLE);
        holder.mPublishDatetime.setText(item.publishDatetime);
        // Each count follows its localized label with one space between, such as the view label
        // followed by " 42".
        holder.mViewCount.setText(String.format("%s %s",mContext.getString(R.string.visible),item.viewCount));
        holder.mLikeCount.setText(String.format("%s %s",mContext.getString(R.string.like),item.likeCount));

        // Images load only for a non-empty URL. Without one, or if loading fails, the launcher icon
        // or profile placeholder is shown instead. fit() scales the image to the view's laid-out size.
        if(UtilView.isNotNullOrEmpty(item.imageUrl))
            Picasso.with(mContext)
                    .load(item.imageUrl)
                    .error(R.mipmap.ic_launcher)
                    .fit()
                    .into(holder.mImage);
        else {
            // Cancelling first stops a load still running for this view's earlier article from
            // replacing the placeholder when it finishes.
            Picasso.with(mContext).cancelRequest(holder.mImage);
            holder.mImage.setImageResource(R.mipmap.ic_launcher);
        }

        // The avatar takes the same path as the cover image, but is cropped to a circle and falls
        // back to the profile picture.
        if(UtilView.isNotNullOrEmpty(item.avatar))
            Picasso.with(mContext)
                    .load(item.avatar)
                    .error(R.mipmap.profile_user)
                    .transform(new CropCircleTransformation())
                    .fit()
                    .into(holder.mSmallImage);
        else {
            Picasso.with(mContext).cancelRequest(holder.mSmallImage);
            holder.mSmallImage.setImageResource(R.mipmap.profile_user);
        }

        // A tap reports this row's article and position to the listener, if one was given.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onItemClick(item, view, position);
            }
        });
    }

    /**
     * Holds the row's views, looked up once per inflated row. mViewCount is assigned twice, and
     * the second lookup, view_count, is the one kept.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ImageView mImage;
        public TextView mViewCount;
        public TextView mLikeCount;
        public TextView mTitle;
        public TextView mBody;
        public ImageView mSmallImage;
        public TextView mUserName;
        public TextView mPublishDatetime;


        public ViewHolder(View view) {
            super(view);
            rootView = view;

            mImage = (ImageView) rootView.findViewById(R.id.image);
            mViewCount = (TextView) rootView.findViewById(R.id.ViewCount);
            mTitle = (TextView) rootView.findViewById(R.id.title);
            mBody = (TextView) rootView.findViewById(R.id.body);
            mSmallImage = (ImageView) rootView.findViewById(R.id.small_image);
            mUserName = (TextView) rootView.findViewById(R.id.user_name);
            mPublishDatetime = (TextView) rootView.findViewById(R.id.publishDatetime);
            mViewCount = (TextView) rootView.findViewById(R.id.view_count);
            mLikeCount = (TextView) rootView.findViewById(R.id.like_count);


        }
    }
}
