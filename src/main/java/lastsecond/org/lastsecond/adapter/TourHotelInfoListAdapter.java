/*
 * Shows tour bundles as rows holding up to two hotels with their ratings and review counts, the
 * first segment's prices, and a horizontal list of per-segment prices. Each row has a front panel
 * that slides sideways over a body panel. The SlideRight flag on the Bundle keeps that state, so
 * binding restores it without animation, and a tap flips it and animates through ToggleSlider.
 * Tapping a hotel name opens that hotel through UtilIntent.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.Bundle;
import lastsecond.org.lastsecond.model.Price;
import lastsecond.org.lastsecond.model.TourHotel;
import lastsecond.org.lastsecond.util.AnimationUtils;
import lastsecond.org.lastsecond.util.UtilIntent;
import lastsecond.org.lastsecond.util.UtilView;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.telvarel.LastSecond.R;

public class TourHotelInfoListAdapter extends GeneralListAdapter<Bundle, TourHotelInfoListAdapter.ViewHolder> {

    public TourHotelInfoListAdapter(Context mContext, List<Bundle> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        /**
         * Fields with a 2 suffix belong to the bundle's second hotel and sit inside mInfo2.
         */
        public TextView mScore, mScore2, mIcon, mIcon2, mComment, mComment2, mName, mName2, mBb, mBb2, mPrice;
        public View mInfo2, mBodyInfo, mRoot, mPriceLayout;
        public RecyclerView mPriceList;
        public ImageView mSlide;
        public RatingBar mRating, mRating2;
        public ExpandableLayout mExpandableLayout;


        public ViewHolder(View v) {
            super(v);
            rootView = v;

            mPriceList = (RecyclerView) v.findViewById(R.id.price_list);

            mSlide = (ImageView) v.findViewById(R.id.slide);

            mPrice = (TextView) v.findViewById(R.id.price);
            mScore = (TextView) v.findViewById(R.id.score);
            mIcon = (TextView) v.findViewById(android.support.v4.R.id.icon);
            mName = (TextView) v.findViewById(R.id.name);
            mComment = (TextView) v.findViewById(R.id.comment);
            mBb = (TextView) v.findViewById(R.id.bb);
            mRating = (RatingBar) v.findViewById(R.id.Rating);

            mScore2 = (TextView) v.findViewById(R.id.score2);
            mIcon2 = (TextView) v.findViewById(R.id.icon2);
            mName2 = (TextView) v.findViewById(R.id.name2);
            mInfo2 = v.findViewById(R.id.info2);
            mComment2 = (TextView) v.findViewById(R.id.comment2);
            mBb2 = (TextView) v.findViewById(R.id.bb2);
            mRating2 = (RatingBar) v.findViewById(R.id.Rating2);

            mBodyInfo = v.findViewById(R.id.body_info);
            mRoot = v.findViewById(R.id.root);
            mPriceLayout = v.findViewById(R.id.price_layout);
            mExpandableLayout = (ExpandableLayout) v.findViewById(R.id.expandable_layout);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tour_hotel, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Bundle item = Data.get(position);

        // Builds the segment price list only when the bundle has segments; otherwise the list is
        // emptied.
        InitBundelPriceList(holder, item);

        // A reused row shows this bundle's slide state, without animating.
        holder.mSlide.setImageResource(item.SlideRight ? R.drawable.ic_action_arrow_right : R.drawable.ic_action_arrow_left);
        // The offset equals the body panel's current width. Before the row has been laid out that
        // width is 0, so the panel is not moved.
        holder.mRoot.setTranslationX(item.SlideRight ? holder.mBodyInfo.getWidth() : 0);

        // The arrow and the price area share one listener. Either tap flips SlideRight on the
        // bundle itself, so the state survives recycling.
        View.OnClickListener sliderListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.SlideRight = !item.SlideRight;
                ToggleSlider(holder, item);
            }
        };

        holder.mSlide.setOnClickListener(sliderListener);
        holder.mPriceLayout.setOnClickListener(sliderListener);

        // Fills the main hotel fields from hotels.get(0). The review count is shown followed by a
        // fixed text label, and the score background comes from UtilView.GetScoreBackground.
        if (item.hotels != null && item.hotels.size() > 0) {
            TourHotel tourHotel = item.hotels.get(0);

            UtilView.SetText(holder.mName, tourHotel.name);
            UtilView.SetText(holder.mBb, tourHotel.serviceName);
            UtilView.SetText(holder.mIcon, tourHotel.GetServiceIcon(mContext));
            UtilView.SetText(holder.mComment, String.valueOf(tourHotel.reviewsCount) + " نظر");
            UtilView.SetText(holder.mScore, String.valueOf(tourHotel.score));
            // The grade's count is used as the number of stars shown.
            holder.mRating.setRating(tourHotel.grade.count);
            holder.mScore.setBackgroundResource(UtilView.GetScoreBackground(tourHotel.score));

            holder.mName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The hotel is looked up in the list at click time rather than being captured
                    // at bind time.
                    UtilIntent.ShowHotel(mContext, item.hotels.get(0));
                }
            });
        }

        // A second hotel makes the mInfo2 block visible. Otherwise the block is hidden, so a
        // reused row does not keep showing the previous bundle's second hotel.
        if (item.hotels != null && item.hotels.size() > 1) {
            holder.mInfo2.setVisibility(View.VISIBLE);

            TourHotel tourHotel2 = item.hotels.get(1);

            UtilView.SetText(holder.mName2, tourHotel2.name);
            UtilView.SetText(holder.mBb2, tourHotel2.serviceName);
            UtilView.SetText(holder.mIcon2, tourHotel2.GetServiceIcon(mContext));
            UtilView.SetText(holder.mComment2, String.valueOf(tourHotel2.reviewsCount) + " نظر");
            UtilView.SetText(holder.mScore2, String.valueOf(tourHotel2.score));
            holder.mRating2.setRating(tourHotel2.grade.count);
            holder.mScore2.setBackgroundResource(UtilView.GetScoreBackground(tourHotel2.score));

            holder.mName2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UtilIntent.ShowHotel(mContext, item.hotels.get(1));
                }
            });
        } else {
            holder.mInfo2.setVisibility(View.GONE);
        }

        // Only the first segment's prices are listed here, one per line as formatted value and
        // currency name. Two prices build "v1 c1\nv2 c2\n", and the trailing break is then cut.
        if (item.Segments != null && item.Segments.size() > 0 && item.Segments.get(0).values != null) {
            String PriceValue = "";
            for (Price value : item.Segments.get(0).values) {
                PriceValue += value.GetValueFormated() + " " + value.currency_name + "\n";
            }

            // Drop the trailing line break
            if (PriceValue.length() > 0)
                PriceValue = PriceValue.substring(0, PriceValue.length() - 1);
            UtilView.SetText(holder.mPrice, PriceValue);
        } else
            UtilView.SetText(holder.mPrice, null, View.INVISIBLE);
    }

    /**
     * Sets the arrow from the already flipped flag, then animates the front panel by the body
     * panel's width: right when SlideRight is true, left otherwise.
     */
    private void ToggleSlider(ViewHolder holder, Bundle item) {
        holder.mSlide.setImageResource(item.SlideRight ? R.drawable.ic_action_arrow_right : R.drawable.ic_action_arrow_left);

        if (item.SlideRight)
            AnimationUtils.slideToRight(holder.mRoot, holder.mBodyInfo.getWidth());
        else
            AnimationUtils.slideToLeft(holder.mRoot, holder.mBodyInfo.getWidth());
    }

    /**
     * Each bind builds a new price adapter over all segments, with no click listener. It is laid
     * out horizontally with reverseLayout set, so the first segment sits at the end side of the
     * list. Setting the adapter to null clears any rows a reused holder showed for an earlier
     * bundle.
     */
    private void InitBundelPriceList(ViewHolder holder, Bundle item) {
        if (item.Segments != null && item.Segments.size() > 0) {
            TourHotelPriceInfoListAdapter adapter = new TourHotelPriceInfoListAdapter(mContext, item.Segments, null);

            holder.mPriceList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true));
            holder.mPriceList.setAdapter(adapter);
        } else
            holder.mPriceList.setAdapter(null);
    }
}
