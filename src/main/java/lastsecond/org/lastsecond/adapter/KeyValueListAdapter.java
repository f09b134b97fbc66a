/*
 * Lists KeyValue titles and marks the last tapped row by drawing its text in a selected color.
 * LastSelection holds that row's index, with -1 meaning none. It changes on a tap or through
 * SetLastSelected. Colors come from the resource IDs given to the constructor, or from the
 * defaults, and are applied during binding.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.KeyValue;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class KeyValueListAdapter extends GeneralListAdapter<KeyValue, KeyValueListAdapter.ViewHolder> {
    private int LastSelection =-1;
    /**
     * These are color resource IDs, resolved with getColor at bind time.
     */
    int TextColor =R.color.colorPrimaryText;
    int SelectedTextColor =R.color.colorPrimary;

    public KeyValueListAdapter(Context mContext, List<KeyValue> mData, int mTextColor, int mSelectedTextColor, onItemClickCallback listener) {
        super(mContext, mData, listener);
        TextColor=mTextColor;
        SelectedTextColor=mSelectedTextColor;
    }

    public KeyValueListAdapter(Context mContext, List<KeyValue> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_keyvalue, parent, false);
        return new ViewHolder(view);
    }

    public void SetLastSelected()
    {
        // Marks the last row as selected; with an empty list the index is -1, so nothing is
        // highlighted. The adapter is not notified, so the change shows on the next bind.
        LastSelection=getItemCount()-1;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final KeyValue item = Data.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rebind requested here runs on a later layout pass, after LastSelection is
                // set below, so the tapped row turns to the selected color and the old one
                // reverts.
                notifyDataSetChanged();
                LastSelection=position;
                if (mListener != null)
                    mListener.onItemClick(item, view, position);
            }
        });
        // The color is set on every bind, so a recycled row never keeps the highlight of the row
        // it showed before.
        holder.mTitle.setTextColor(mContext.getResources().getColor(position==LastSelection?SelectedTextColor:TextColor));
        UtilView.SetText(holder.mTitle, item.Title);

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView mTitle;


        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mTitle = rootView.findViewById(R.id.title);

        }
    }


}
