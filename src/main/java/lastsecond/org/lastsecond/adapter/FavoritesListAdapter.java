/*
 * Shows saved favorites of several kinds in one list. Each Favorite's ViewType picks the row
 * layout, and binding fills only the views that layout contains. Tapping a row opens the
 * favorite's URL. Tapping the icon deletes the favorite through FavoriteManager and removes the
 * row at its current adapter position. Data is the list reference passed to the constructor and is
 * changed in place, so the caller's list loses the entry too.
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

import lastsecond.org.lastsecond.db.FavoriteManager;
import lastsecond.org.lastsecond.model.Favorite;
import lastsecond.org.lastsecond.util.UtilIntent;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class FavoritesListAdapter extends GeneralListAdapter<Favorite, FavoritesListAdapter.ViewHolder> {

    public FavoritesListAdapter(Context mContext, List<Favorite> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    public FavoritesListAdapter(Context mContext, List<Favorite> mData, onItemClickCallback listener, boolean misChild) {
        super(mContext, mData, listener);
    }


    @Override
    public FavoritesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 to 3 select the tour, hotel, news and travelogue layouts. Any other value
        // matches no case and keeps the tour layout assigned here.
        int LayoutID = R.layout.list_item_fave_tour;
        switch (viewType)
        {
            case 0: LayoutID=R.layout.list_item_fave_tour;break;
            case 1: LayoutID=R.layout.list_item_fave_hotel;break;
            case 2: LayoutID=R.layout.list_item_fave_news;break;
            case 3: LayoutID=R.layout.list_item_fave_travelogue;break;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutID, parent, false);
        return new FavoritesListAdapter.ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the item, so onCreateViewHolder receives the same number
        // that selects the layout.
        return Data.get(position).ViewType;
    }

    public void SetColor(ViewHolder holder, int BackgroundColor, int color) {

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Favorite item = Data.get(position);
        UtilView.SetHtmlText(holder.mTitle, item.Title);
        UtilView.SetHtmlText(holder.mBody, item.Body);
        UtilView.SetText(holder.mDate, item.Date);
        UtilView.SetText(holder.mLen, item.Len);
        // Only some layouts contain the grade and score views; in the others findViewById left
        // these fields null.
        if (holder.mGrade != null)
            holder.mGrade.setRating(item.Grade);
        if (holder.mScore != null) {
            UtilView.SetText(holder.mScore, String.valueOf(item.Score));
            holder.mScore.setBackgroundResource(UtilView.GetScoreBackground(item.Score));
        }
        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favorite is deleted by its DataId together with its ViewType, and the row is
                // removed only when DeleteFave reports success.
                boolean result = FavoriteManager.DeleteFave(mContext, item.DataId, item.ViewType);
                // the bound position goes stale once earlier items are removed
                int current = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an item in the adapter, so no
                // index is removed.
                if (result && current != RecyclerView.NO_POSITION) {
                    // remove(int) deletes by index. notifyItemRemoved then animates only that row
                    // and shifts the later ones, instead of rebinding the whole list.
                    Data.remove(current);
                    notifyItemRemoved(current);
                }


            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows with a null or empty URL ignore clicks.
                if (UtilView.isNotNullOrEmpty(item.Url))
                    UtilIntent.StartDirectUri(mContext, item.Url);
            }
        });

        // Only layouts with an image view load a picture, and profile_user is shown if loading
        // fails or there is no picture.
        if ((holder.mImageView != null) && UtilView.isNotNullOrEmpty(item.ImageUrl)) {
            Picasso.with(mContext).load(item.ImageUrl).
                    error(R.mipmap.profile_user).
                    fit().
                    into(holder.mImageView);

        } else if (holder.mImageView != null) {
            Picasso.with(mContext).cancelRequest(holder.mImageView);
            holder.mImageView.setImageResource(R.mipmap.profile_user);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView mTitle, mBody, mLen,mDate, mScore;
        public RatingBar mGrade;
        public ImageView mIcon, mImageView;

        /**
         * Every ID is looked up whatever layout was inflated. Grade, score and image stay null
         * where absent, which binding checks. Icon is used unchecked, so all four layouts must
         * contain R.id.icon.
         */
        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mIcon = rootView.findViewById(R.id.icon);
            mImageView = rootView.findViewById(R.id.imageView);
            mTitle = rootView.findViewById(R.id.title);
            mBody = rootView.findViewById(R.id.body);
            mLen = rootView.findViewById(R.id.len);
            mDate = rootView.findViewById(R.id.date);
            mScore=rootView.findViewById(R.id.score);
            mGrade=rootView.findViewById(R.id.grade);

        }
    }


}
