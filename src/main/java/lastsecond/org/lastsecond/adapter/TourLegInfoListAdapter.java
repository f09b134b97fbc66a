/*
 * Binds tour legs to expandable rows that show the leg's stay, place and carrier, plus a hidden
 * travel panel that a tap opens or closes. onBindViewHolder first clears the fields a recycled row
 * may carry and then fills them from the leg. It also installs a click handler that reports the
 * tap to the listener before toggling the panel. Only legs with travel data get the toggle; for
 * the others the toggle label is hidden.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.Leg;
import lastsecond.org.lastsecond.util.AnimationUtils;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class TourLegInfoListAdapter extends GeneralListAdapter<Leg, TourLegInfoListAdapter.ViewHolder> {

    public TourLegInfoListAdapter(Context mContext,
                                  List<Leg> mData,
                                  onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tour_leg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Leg item = Data.get(position);

        // The handler captures this row's leg, holder and position, so each bind replaces the
        // handler left by the row's earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(item, v, position);
                // toggle the travel details panel
                if(item.travel != null)
                {
                    // The label is chosen from the visibility read before expand or collapse runs:
                    // a closed panel gets the remove string as it opens, and an open one gets the
                    // add string as it closes.
                    holder.extra.setText((holder.extra_item.getVisibility() == View.GONE) ? mContext.getResources().getString(R.string.remove) : mContext.getResources().getString(R.string.add));
                    if (holder.extra_item.getVisibility() == View.GONE)
                        AnimationUtils.expand(holder.extra_item);
                    else
                        AnimationUtils.collapse(holder.extra_item);
                }
            }
        });

        // A recycled row must not keep the previous leg's stay and place.
        holder.mImage.setText("");
        holder.mTitle.setText("");
        holder.mDuration.setText("");
        holder.mBody.setText("");
        // Without a location, the stay, title and place stay blank from the reset above.
        if(item.location != null) {
            if (item.location.stay != null) {
                UtilView.SetText(holder.mImage,mContext.getString(item.location.stay.GetTypeCodeImage()));
                UtilView.SetText(holder.mTitle, item.location.stay.GetTypeCodeTitle(),View.VISIBLE);
                // A duration of exactly "0" shows as empty text. Any other duration is joined to
                // the stay type by a space, so a duration of 3 gives "3 " followed by the type.
                UtilView.SetText(holder.mDuration, "0".equals(item.location.stay.duration) ? "" :item.location.stay.duration + " " + item.location.stay.type,View.VISIBLE);

            }
            UtilView.SetText(holder.mBody, item.location.name);
        }

        // With no company, the name and its divider turn INVISIBLE rather than GONE, so the row
        // keeps their space.
        if(UtilView.isNotNullOrEmpty(item.company)) {
             UtilView.SetText(holder.mAirplan,item.company);
             holder.airplan_divider.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mAirplan.setVisibility(View.INVISIBLE);
            holder.airplan_divider.setVisibility(View.INVISIBLE);
        }
        // A recycled row starts closed, whatever the previous leg's panel showed.
        holder.extra_item.setVisibility(View.GONE);
        holder.extra.setText(R.string.add);
        // Each travel field is null-checked and passes null to SetText when absent. Company and
        // time get a fixed label and a line break before their value.
        if(item.travel != null) {

            holder.extra.setVisibility(View.VISIBLE);

            UtilView.SetText(holder.mArrival, item.travel.arrival != null ? item.travel.arrival.name : null);
            UtilView.SetText(holder.mDeparture, item.travel.departure != null ? item.travel.departure.name : null);
            UtilView.SetText(holder.mAirclass, item.travel.classType != null ? item.travel.classType.name : null);
            UtilView.SetText(holder.mCompany, item.travel.company != null ? "هواپیمایی" + "\n" +  item.travel.company.name : null);
            UtilView.SetText(holder.mTime, item.travel.time != null ? "ساعت پرواز" + "\n" + item.travel.time : null);
        }
        else
            holder.extra.setVisibility(View.INVISIBLE);

    }
    /**
     * Caches every view the row binds, looked up once per inflated row; mExtra and extra both come
     * from the same id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView mExtra;
        public TextView mAirplan;
        public TextView mArrival;
        public TextView mDeparture;
        public TextView mAirclass;
        public TextView mCompany;
        public TextView mTime;
        public TextView mBody;
        public TextView mTitle;
        public TextView mDuration;
        public TextView mImage;
        public TextView extra;
        public View extra_item;
        public View airplan_divider;


        public ViewHolder(View view) {
            super(view);
            rootView = view;

            mExtra = (TextView) rootView.findViewById(R.id.extra);
            mAirplan = (TextView) rootView.findViewById(R.id.airplan);
            mArrival = (TextView) rootView.findViewById(R.id.arrival);
            mDeparture = (TextView) rootView.findViewById(R.id.departure);
            mAirclass = (TextView) rootView.findViewById(R.id.airclass);
            mCompany = (TextView) rootView.findViewById(R.id.company);
            mTime = (TextView) rootView.findViewById(R.id.time);
            mBody = (TextView) rootView.findViewById(R.id.body);
            mTitle = (TextView) rootView.findViewById(R.id.title);
            mDuration = (TextView) rootView.findViewById(R.id.duration);
            mImage = (TextView) rootView.findViewById(R.id.image);
            extra_item = rootView.findViewById(R.id.extra_item);
            airplan_divider = rootView.findViewById(R.id.airplan_divider);
            extra = (TextView) rootView.findViewById(R.id.extra);



        }
    }
}
