/*
 * Binds tours to list rows showing the title, nights, agency and company, minimum prices and start
 * date, and forwards row taps to the listener given at construction. Each bind sets every text
 * view from the tour at the position, so no text from a recycled row's earlier tour remains.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.Tour;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class TourListAdapter extends GeneralListAdapter<Tour, TourListAdapter.ViewHolder> {

    public TourListAdapter(Context mContext,
                           List<Tour> mData,
                           onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tour, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Tour item = Data.get(position);

        // Body joins the agency and company names with a newline. With only an agency the text
        // ends in that newline, and with neither it is empty.
        String Body = "";
        if(item.agency != null)
            Body += item.agency.name + "\n";
        if(item.company != null)
            Body +=  item.company.name;

        holder.mBody.setText(Body);

        holder.mTitle.setText(item.title);
        holder.mLen.setText(item.nights);

        if(item.minPrice != null && item.minPrice.size() > 0) {
            String Pice = "";
            // Prices are separated by "\n+\n" and the last gets none, so two prices give "p1
            // c1\n+\np2 c2".
            for(int i = 0 ; i <= item.minPrice.size() - 1 ; i++)
                Pice +=  item.minPrice.get(i).GetValueFormated() + " " +  item.minPrice.get(i).currency_name + ((i < item.minPrice.size() - 1) ? "\n+\n" : "");
            UtilView.SetText(holder.mPrice, Pice);
        } else
            UtilView.SetText(holder.mPrice, null, View.INVISIBLE);
        // decorated_start_date must not be null, because its month name and day are read without a
        // check.
        holder.mDate.setText(item.decorated_start_date.month_name);
        holder.mDateDay.setText(item.decorated_start_date.day);

        // The click handler reports this row's tour and position to the listener when one was
        // given.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onItemClick(item, view, position);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView mPrice;
        public TextView mDate;
        public TextView mDateDay;
        public TextView mLen;
        public TextView mBody;
        public TextView mTitle;

        public ViewHolder(View view) {
            super(view);
            rootView = view;

            mPrice = (TextView) rootView.findViewById(R.id.price);
            mDate = (TextView) rootView.findViewById(R.id.date);
            mDateDay = (TextView) rootView.findViewById(R.id.date_day);
            mLen = (TextView) rootView.findViewById(R.id.len);
            mBody = (TextView) rootView.findViewById(R.id.body);
            mTitle = (TextView) rootView.findViewById(R.id.title);
        }
    }
}
