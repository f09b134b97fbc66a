/*
 * Binds user notifications to rows that show each notification's text as HTML, coloured by whether
 * it has been read, and reports taps to the listener. Each bind sets the click handler, the text
 * and the colour again from the item at that position.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.UserNotification;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class UserNotificationsListAdapter extends GeneralListAdapter<UserNotification, UserNotificationsListAdapter.ViewHolder> {

    public UserNotificationsListAdapter(Context mContext,
                                        List<UserNotification> mData,
                                        onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    @Override
    public UserNotificationsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_notification, parent, false);
        return new UserNotificationsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserNotificationsListAdapter.ViewHolder holder, final int position) {

        final UserNotification item = Data.get(position);

        // The handler captures the notification and position bound here, replacing any handler
        // left from the row's earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onItemClick(item, view, position);
            }
        });

        UtilView.SetHtmlText(holder.mTitle, item.text);

        // Read notifications use the primary text colour and unread ones the secondary colour.
        // Setting the colour on every bind keeps a recycled row from showing the previous item's
        // shade.
        holder.mTitle.setTextColor(mContext.getResources().getColor((item.is_read) ?  R.color.colorPrimaryText : R.color.colorSecondryText));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView mTitle;

        public ViewHolder(View view) {
            super(view);
            rootView = view;

            mTitle = (TextView) rootView.findViewById(R.id.title);
        }
    }
}
