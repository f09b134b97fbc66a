/*
 * Shows push messages as rows with a plain title, an HTML body and an optional image; a tap hands
 * the message and its position to the listener. The image prefers the small URL and falls back to
 * the big one, is loaded with Picasso scaled to fit the view, and is hidden when loading fails.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import lastsecond.org.lastsecond.fcm.Fcm_Msg;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

/**
 * Messages list adapter
 */
public class MessageListAdapter extends GeneralListAdapter<Fcm_Msg, MessageListAdapter.ViewHolder> {


    public MessageListAdapter(Context mContext, List<Fcm_Msg> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_message, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Final so the click listener below can use the message bound at this position.
        final Fcm_Msg item = Data.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(item, view, position);
                }
            }
        });


        UtilView.SetText(holder.mTitle, item.Title);

        UtilView.SetHtmlText(holder.mBody, item.Body);

        String imageUrl;
        // Example: empty small URL and a set big URL loads the big one; both empty leads to the
        // clearing branch below.
        if (UtilView.isNotNullOrEmpty(item.SmallImageUrl))
            imageUrl = item.SmallImageUrl;
        else
            imageUrl = item.BigImageUrl;


        // Nothing is loaded when the layout has no image view; when neither URL is set the image
        // is cleared.
        if (holder.mImage != null && UtilView.isNotNullOrEmpty(imageUrl)) {
            // Shown again on every load because an earlier failed load may have hidden this
            // recycled view.
            holder.mImage.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(imageUrl)
                    .fit()
                    .into(holder.mImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // A failed load hides the image view rather than leaving an empty box.
                            holder.mImage.setVisibility(View.GONE);
                        }
                    });
        } else if (holder.mImage != null) {
            // Cancelling stops a pending load for an earlier message from filling the view after
            // it is cleared.
            Picasso.with(mContext).cancelRequest(holder.mImage);
            holder.mImage.setImageDrawable(null);
        }
    }


    /**
     * Caches the row's views; the image view may be absent from the layout, which the bind checks
     * allow for.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mTitle;
        public TextView mBody;
        public ImageView mImage;


        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.mImage = (ImageView) rootView.findViewById(android.support.design.R.id.image);

            this.mTitle = (TextView) rootView.findViewById(android.support.v4.R.id.title);
            this.mBody = (TextView) rootView.findViewById(R.id.body);

        }
    }
}
