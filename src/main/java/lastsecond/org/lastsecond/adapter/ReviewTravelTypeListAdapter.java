/*
 * Shows Property items as one-line rows and reports row clicks with the item, the clicked view and
 * its position. getView reuses the row passed in when there is one and keeps its ViewHolder in the
 * view tag. It then rebinds the title and the click listener each time.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.Property;

import org.telvarel.LastSecond.R;

public class ReviewTravelTypeListAdapter extends CustomAdapter<Property> {
    private int LastSelection = -1;
    int TextColor = R.color.colorPrimaryText;
    int SelectedTextColor = R.color.colorPrimary;
    onItemClickCallback mListener;

    public ReviewTravelTypeListAdapter(Context mContext, List<Property> mData, int mTextColor, int mSelectedTextColor, onItemClickCallback listener) {
        super(mContext, mData);
        mListener = listener;
        TextColor = mTextColor;
        SelectedTextColor = mSelectedTextColor;
    }

    /**
     * Returns the property's name rather than the Property object, so callers of getItem get a
     * string.
     */
    @Override
    public Object getItem(int i) {
        return data.get(i).name;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder holder;
        final int position = i;

        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_keyvalue, null);
            holder = new ViewHolder();
            holder.mTitle = (TextView) view.findViewById(android.support.v4.R.id.title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Property Item = data.get(position);
        holder.mTitle.setText(Item.name);
        // A new listener is set on every bind, so a reused row reports the Property at its current
        // position rather than the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(Item, v, position);
            }
        });
        return view;
    }


    /**
     * This constructor leaves TextColor and SelectedTextColor at their field defaults.
     */
    public ReviewTravelTypeListAdapter(Context mContext, List<Property> mData, onItemClickCallback listener) {
        super(mContext, mData);
        mListener = listener;
    }

    public class ViewHolder {
        public View rootView;
        public TextView mTitle;
    }

}
