/*
 * Binds articles to rows showing title, HTML body, view count and an image; a tap passes the
 * article and its position to the listener. The image is loaded with Picasso, scaled to the view's
 * size, with the launcher icon shown when loading fails.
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

import lastsecond.org.lastsecond.model.Articel;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

/**
 * News list adapter
 */
public class NewsListAdapter extends GeneralListAdapter<Articel, NewsListAdapter.ViewHolder> {


    public NewsListAdapter(Context mContext, List<Articel> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_news, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Articel item = Data.get(position);

        UtilView.SetText(holder.mTitle, item.title);
        UtilView.SetHtmlText(holder.mBody, item.body);
        // Unlike title and body, the view count is set straight on the view, not through the
        // UtilView helpers.
        holder.mViewCount.setText(item.viewCount);

        // fit() makes Picasso wait until the image view has been measured and then resizes the
        // image to those bounds.
        Picasso.with(mContext)
                .load(item.imageUrl)
                .error(R.mipmap.ic_launcher)
                .fit()
                .into(holder.mImage);


        // The listener keeps the position as it was at bind time and passes it with the article.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(item, view, position);
                }
            }
        });



    }



    /**
     * Looks up the row's views once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mTitle;
        public TextView mBody;
        public ImageView mImage;
        public TextView mViewCount;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.mTitle = (TextView) rootView.findViewById(android.support.v4.R.id.title);
            this.mBody = (TextView) rootView.findViewById(R.id.body);
            this.mImage = (ImageView) rootView.findViewById(android.support.design.R.id.image);
            this.mViewCount = (TextView) rootView.findViewById(R.id.ViewCount);

        }
    }
}
