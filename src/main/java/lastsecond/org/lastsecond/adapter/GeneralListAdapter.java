/*
 * Base for the list adapters: it holds the context, the backing list and an optional click
 * listener. The item count is the list size, or zero when Data is null.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class GeneralListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> Data;
    /**
     * Package-private so subclasses read it directly; it stays null with the two-argument
     * constructor, so subclasses check it before calling onItemClick.
     */
    onItemClickCallback mListener;

    public GeneralListAdapter(Context mContext, List<T> mData) {
        this.mContext = mContext;
        this.Data = mData;

    }

    public GeneralListAdapter(Context mContext, List<T> mData, onItemClickCallback listener) {
        this.mContext = mContext;
        this.Data = mData;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return Data != null ? Data.size() : 0;
    }
}
