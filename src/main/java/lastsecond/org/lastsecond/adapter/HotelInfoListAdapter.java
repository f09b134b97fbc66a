/*
 * Lists the hotels of a tour. Each row shows the name, description, a service icon as text and the
 * service name, plus an extra section that a tap opens or closes. Binding resets the section to
 * closed with the add label, and the click handler flips both label and visibility after notifying
 * the listener. The open state therefore lives only in the views and is lost when a row is
 * rebound.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.TourHotel;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class HotelInfoListAdapter extends GeneralListAdapter<TourHotel, HotelInfoListAdapter.ViewHolder> {

    public HotelInfoListAdapter(Context mContext, List<TourHotel> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tour_leg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TourHotel item = Data.get(position);
        UtilView.SetText(holder.mTitle, item.name);
        UtilView.SetText(holder.mBody, item.description);
        // The item builds the icon from the context as text, so it is shown in a TextView rather
        // than an ImageView.
        UtilView.SetText(holder.mImage, item.GetServiceIcon(mContext));
        UtilView.SetText(holder.mAitplan, item.serviceName);
        // A recycled row starts closed, whatever the previous hotel's section showed.
        holder.extra_item.setVisibility(View.GONE);
        holder.extra.setText(R.string.add);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told about the tap first, and the section toggles whether or not
                // a listener is set.
                if (mListener != null)
                    mListener.onItemClick(item, v, position);

                // The label is chosen from the visibility before it changes: a closed section gets
                // the remove label and then opens, and an open one gets the add label and then
                // closes.
                holder.extra.setText(holder.extra_item.getVisibility() == View.GONE ? mContext.getResources().getString(R.string.remove) : mContext.getResources().getString(R.string.add));

                holder.extra_item.setVisibility(holder.extra_item.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);


            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView mExtra, mAitplan, mBody, mTitle, mImage;
        public View extra_item;
        public TextView extra;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mExtra = rootView.findViewById(R.id.extra);
            mAitplan = rootView.findViewById(R.id.airplan);
            mBody = rootView.findViewById(R.id.body);
            mTitle = rootView.findViewById(R.id.title_fa);
            mImage = rootView.findViewById(R.id.image);
            extra_item = rootView.findViewById(R.id.extra_item);
            extra = rootView.findViewById(R.id.extra);
        }
    }


}
