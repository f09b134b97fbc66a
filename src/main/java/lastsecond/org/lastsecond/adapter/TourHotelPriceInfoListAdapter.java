/*
 * Renders each hotel segment as a row with its title and a multi-line price block, one line per
 * price in the segment. onCreateViewHolder inflates the row layout and caches its two text views
 * in ViewHolder. onBindViewHolder then fills them from the segment at the given position, read
 * from Data, which the base class receives through the constructor.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.Price;
import lastsecond.org.lastsecond.model.Segment;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class TourHotelPriceInfoListAdapter
                extends GeneralListAdapter<Segment, TourHotelPriceInfoListAdapter.ViewHolder> {

    public TourHotelPriceInfoListAdapter(Context mContext,
                    List<Segment> mData,
                    onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hotel_price, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Segment item = Data.get(position);

        UtilView.SetText(holder.mName, item.segment_title);
        String PriceValue = "";
        // Each price adds its formatted value, a space, its currency name and a newline, so two
        // prices give "v1 c1\nv2 c2\n" before the trim below. A null values list throws here,
        // since a for-each over null fails.
        for(Price value : item.values)
             PriceValue += value.GetValueFormated() + " " + value.currency_name + "\n";
        // drop the trailing line break
        if(UtilView.isNotNullOrEmpty(PriceValue))
            PriceValue = PriceValue.substring(0, PriceValue.length() - 1);
        UtilView.SetText(holder.mValue, PriceValue);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView mName;
        public TextView mValue;

        public ViewHolder(View view) {
            super(view);
            rootView = view;

            mName = (TextView) rootView.findViewById(R.id.name);
            mValue = (TextView) rootView.findViewById(R.id.value);
        }
    }
}
