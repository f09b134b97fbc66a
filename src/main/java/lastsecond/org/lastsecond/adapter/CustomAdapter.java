package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a list for ListView and Spinner rows; subclasses supply getItem and getView.
 */
public abstract class CustomAdapter<T> extends BaseAdapter {
    protected List<T> data;
    protected LayoutInflater mInflater;

    public CustomAdapter(Context context, List<T> data) {
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
